/*
 * Holds a list reply, with Datum items under data plus links and a Meta imported from the card
 * package. Each of the three stays null when its key is absent.
 */
package money.minimum.payment.models.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class CategoryModel {

    @Expose
    @SerializedName("data")
    var data: List<Datum>? = null

    @Expose
    @SerializedName("links")
    var links: Links? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
