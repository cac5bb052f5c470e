/*
 * Holds one company's id, logo, name, cover and both descriptions, each nullable so that a missing
 * key stays null.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompanyDatum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("short_description")
    var shortDescription: String? = null

    @Expose
    @SerializedName("cover")
    var cover: String? = null
}
