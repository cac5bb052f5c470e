/*
 * Holds the vote_score integer from the data object of a save-vote response.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SaveVoteData {

    @SerializedName("vote_score")
    @Expose
    var voteScore: Int? = null

}
