/*
 * Wraps a purchase response: Gson fills meta from the "meta" key and serialData, a Parcelable
 * SerialData, from "data".
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class BuySerialModel {

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("data")
    @Expose
    var serialData: SerialData? = null

}
