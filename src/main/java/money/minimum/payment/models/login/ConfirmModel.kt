/*
 * Pairs the entered code with the mobile number, both as strings, under the keys code and mobile.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of auth/otpconfirm.
 */
class ConfirmModel {
    @Expose
    @SerializedName("code")
    var code: String? = null

    @Expose
    @SerializedName("mobile")
    var mobile: String? = null
}
