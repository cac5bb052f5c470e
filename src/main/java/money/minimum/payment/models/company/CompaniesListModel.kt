/*
 * Holds a mutable list of CompanyDatum under data, with links and meta. The Kotlin field
 * companyMeta still maps to the JSON key meta.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class CompaniesListModel {

    @Expose
    @SerializedName("meta")
    var companyMeta: Meta? = null

    @Expose
    @SerializedName("data")
    var data: MutableList<CompanyDatum>? = null

    @Expose
    @SerializedName("links")
    var links: Links? = null

}
