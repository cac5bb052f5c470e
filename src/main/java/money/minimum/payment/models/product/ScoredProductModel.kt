/*
 * Gson envelope for a paged list response, where the data array becomes scoredData. Its Meta comes
 * from the card package, not the models.Meta used by ShowProductByIdModel.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class ScoredProductModel() {
    @SerializedName("links")
    @Expose
    var links: Links? = null
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null
    @SerializedName("data")
    @Expose
    var scoredData: List<ScoredDatum>? = null
}
