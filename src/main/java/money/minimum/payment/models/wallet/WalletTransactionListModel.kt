/*
 * Gson target for a paged wallet transaction list with card-package Meta and Links.
 */
package money.minimum.payment.models.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class WalletTransactionListModel {

    /**
     * Declared as MutableList so callers can add or remove entries in place after parsing.
     */
    @SerializedName("data")
    @Expose
    var data: MutableList<Datum>? = null


    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null

}
