/*
 * Gson target for a paged message list with "data" items, "meta" and "links".
 */
package money.minimum.payment.models.support

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class MessageListModel {
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null
}
