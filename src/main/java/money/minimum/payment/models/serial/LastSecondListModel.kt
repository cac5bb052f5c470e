/*
 * Decodes a paged list of Datum entries with links. Unlike BuySerialModel and
 * ShowBoughtSerialModel, its meta uses the Meta type from the card package.
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class LastSecondListModel {

    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
