/*
 * Wraps a response whose data array Gson maps to SevenDatum rows, with a models.Meta object beside
 * it.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class SevenWinnerTableModel {

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null
    @SerializedName("data")
    @Expose
    var sevenData: List<SevenDatum>? = null

}
