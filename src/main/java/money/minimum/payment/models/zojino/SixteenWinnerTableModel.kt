/*
 * Wraps a response whose data array Gson maps to SixteenDatum rows, with a models.Meta object
 * beside it.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class SixteenWinnerTableModel {

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null
    @SerializedName("data")
    @Expose
    var sixteenData: List<SixteenDatum>? = null

}
