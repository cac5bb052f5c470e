/*
 * Holds a user's id, phone, cash and invitation code, with the nested profile object parsed into
 * ProfileData.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TokenData {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("cash")
    var cash: Int? = null

    @Expose
    @SerializedName("invitation_code")
    var invitationCode: String? = null

    @Expose
    @SerializedName("profile")
    var profile: ProfileData? = null
}
