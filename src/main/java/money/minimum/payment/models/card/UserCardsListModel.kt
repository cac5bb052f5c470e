/*
 * Holds a mutable list of CardData from the JSON key data, together with the reply's links and
 * meta objects.
 */
package money.minimum.payment.models.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links

class UserCardsListModel {

    @Expose
    @SerializedName("data")
    var data: MutableList<CardData>? = null

    @Expose
    @SerializedName("links")
    var links: Links? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
