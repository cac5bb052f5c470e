/*
 * Holds a single in_vote_id integer mapped by Gson, which stays null when unset.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VoteModel {

    @SerializedName("in_vote_id")
    @Expose
    var inVoteId: Int? = null

}
