/*
 * Wraps the data array of ElectedDatum entries from a JSON response together with its links and
 * meta objects; absent keys leave properties null.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class ElectedProductModel {

    @SerializedName("data")
    @Expose
    var electedData: List<ElectedDatum>? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
