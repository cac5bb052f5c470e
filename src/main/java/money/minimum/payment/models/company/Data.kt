/*
 * Splits companies into two JSON lists, top and bottom, each of CompanyDatum and null when absent.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {

    @Expose
    @SerializedName("bottom")
    var bottom: List<CompanyDatum>? = null

    @Expose
    @SerializedName("top")
    var top: List<CompanyDatum>? = null

}
