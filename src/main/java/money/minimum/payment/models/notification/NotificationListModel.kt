/*
 * Holds one page of a notification list parsed by Gson: the JSON keys data, links and meta fill
 * the three fields, and any key the response omits leaves its field null.
 */
package money.minimum.payment.models.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class NotificationListModel {
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null
    @SerializedName("links")
    @Expose
    var links: Links? = null
    /**
     * This Meta comes from the card package, not the models-package Meta that PaySerialModel uses.
     */
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
