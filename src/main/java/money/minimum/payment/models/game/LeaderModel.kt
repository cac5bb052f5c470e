/*
 * Gson fills this wrapper from a response: the data array becomes a list of LeaderDatum and the
 * meta object becomes Meta.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class LeaderModel {
    @Expose
    @SerializedName("data")
    var leaderData: List<LeaderDatum>? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null
}
