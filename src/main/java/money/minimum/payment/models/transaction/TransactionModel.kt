/*
 * Gson target for a paged transaction list; Datum resolves within the transaction package, and
 * Meta comes from the card package.
 */
package money.minimum.payment.models.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class TransactionModel {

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
