/*
 * Gson fills this wrapper from a response with links, a data array of LogoDatum and meta. Meta
 * here is the type from the card package.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class LogoModel {
    @Expose
    @SerializedName("links")
    var links: Links? = null

    @Expose
    @SerializedName("data")
    var logoData: List<LogoDatum>? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
