/*
 * Top-level Gson shape of a company's active-products response: the array under data fills
 * activeProductsByCompanyIdData, while links and meta fill the paging fields.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class ActiveProductsByCompanyIdModel {
    /**
     * The property name differs from its JSON key, so only the annotation value must match the
     * response; changing it leaves this list null.
     */
    @SerializedName("data")
    @Expose
    var activeProductsByCompanyIdData: List<ActiveProductsByCompanyIdDatum>? = null
    @SerializedName("links")
    @Expose
    var links: Links? = null
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
