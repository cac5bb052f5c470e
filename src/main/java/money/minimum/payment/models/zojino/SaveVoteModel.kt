/*
 * Wraps the save-vote response, made of meta plus a single data object, not a list, parsed into
 * SaveVoteData.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class SaveVoteModel {

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null
    @SerializedName("data")
    @Expose
    var saveVoteData: SaveVoteData? = null

}
