/*
 * Holds one option inside a Datum's in_vote list, parsed by Gson, and fields stay null when keys
 * are absent.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InVote {

    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("group_name")
    @Expose
    var groupName: String? = null
    @SerializedName("logo_address")
    @Expose
    var logoAddress: String? = null
    @SerializedName("my_vote")
    @Expose
    var myVote: Boolean? = null
    /**
     * Whole numbers only, because a fractional percent in JSON would fail Gson's Int parsing.
     */
    @SerializedName("percent")
    @Expose
    var percent: Int? = null

}
