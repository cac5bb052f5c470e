/*
 * Wraps the vote-list response, with links and meta beside a data array of Datum entries.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class GetVotesModel {

    @SerializedName("links")
    @Expose
    var links: Links? = null
    /**
     * This Meta is the card package's type, not the models.Meta used by the winner-table models.
     */
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null
    @SerializedName("data")
    @Expose
    var data: MutableList<Datum>? = null

}
