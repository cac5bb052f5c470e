/*
 * Gson maps a single nullable string property to and from the invitation_code JSON key.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InvitationCodeModel {
    @Expose
    @SerializedName("invitation_code")
    var invitationCode: String? = null

}
