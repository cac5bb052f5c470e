/*
 * Holds one vote-list entry that Gson fills from JSON by the serialized names, and a key absent
 * from the response leaves its field null.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {

    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("logo_address")
    @Expose
    var logoAddress: String? = null
    @SerializedName("info")
    @Expose
    var info: String? = null
    @SerializedName("is_end")
    @Expose
    var isEnd: Boolean? = null
    @SerializedName("can_vote")
    @Expose
    var canVote: Boolean? = null
    /**
     * Options offered within this entry, each parsed as an InVote.
     */
    @SerializedName("in_vote")
    @Expose
    var inVote: List<InVote>? = null

}
