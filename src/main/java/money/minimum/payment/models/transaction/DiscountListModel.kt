/*
 * Gson target for a paged list of purchased discounts with card-package Meta and Links.
 */
package money.minimum.payment.models.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class DiscountListModel {
    /**
     * The JSON key "data" lands in a property named datumBought, so Kotlin code must use that
     * name.
     */
    @SerializedName("data")
    @Expose
    var datumBought: List<DatumBought>? = null


    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null
}
