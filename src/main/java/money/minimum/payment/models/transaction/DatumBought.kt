/*
 * One purchased discount entry as Gson parses it: serial and its id, company links and logo,
 * title, expiry text and a numeric state. Each field is nullable and stays null when its key is
 * absent.
 */
package money.minimum.payment.models.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DatumBought {

    @SerializedName("serial_id")
    @Expose
    var serialId: Int? = null
    /**
     * Typed as Any?, so Gson keeps whatever JSON shape arrives (string, number, map or list)
     * instead of a fixed type.
     */
    @SerializedName("company_cafe_link")
    @Expose
    var companyCafeLink: Any? = null
    @SerializedName("company_google_link")
    @Expose
    var companyGoogleLink: Any? = null
    @SerializedName("company_link")
    @Expose
    var companyLink: String? = null
    @SerializedName("company_logo")
    @Expose
    var companyLogo: String? = null
    @SerializedName("title")
    @Expose
    var title: String? = null
    @SerializedName("expire_date")
    @Expose
    var expireDate: String? = null
    @SerializedName("serial")
    @Expose
    var serial: String? = null
    @SerializedName("state")
    @Expose
    var state: Int? = null

}
