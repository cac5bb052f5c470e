/*
 * Gson fills this paged list response with Datum items, Links and Meta, each null if its key is
 * absent.
 */
package money.minimum.payment.models.acceprors

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class AcceptorsListModel {
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null

    /**
     * This Meta comes from the card models package, not the Meta used by AcceptorByIdModel.
     */
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
