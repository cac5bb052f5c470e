/*
 * Wraps a response whose data array Gson parses into canPayData, with links and meta objects
 * alongside; each property stays null when its key is absent.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class ICanPayProductModel {

    @SerializedName("data")
    @Expose
    var canPayData: List<CanPayDatum>? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
