/*
 * Groups three Datum entries under the JSON keys "top", "middle" and "bottom"; any missing key
 * leaves its field null.
 */
package money.minimum.payment.models.adver

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("bottom")
    @Expose
    var bottom: Datum? = null

    @SerializedName("middle")
    @Expose
    var middle: Datum? = null

    @SerializedName("top")
    @Expose
    var top: Datum? = null

}
