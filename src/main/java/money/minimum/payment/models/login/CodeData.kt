/*
 * Holds a token string and a nullable flag read from the show_invitation_code key.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CodeData {
    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("show_invitation_code")
    var showInvitationCode: Boolean? = null
}
