/*
 * Wraps a response whose data array Gson parses into amazingData, beside links and meta objects;
 * absent keys leave their properties null.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class ProductAmazingDiscountModel {

    @SerializedName("data")
    @Expose
    var amazingData: List<AmazingDatum>? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
