/*
 * Gson fills this wrapper from a response with meta, using the card package's Meta type, and with
 * data as a list of Datum.
 */
package money.minimum.payment.models.jeton

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.card.Meta

class JetonListModel {
    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

    @Expose
    @SerializedName("data")
    var data: List<Datum>? = null

}
