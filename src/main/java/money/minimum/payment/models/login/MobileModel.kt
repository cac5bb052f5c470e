package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of auth/sendotp; appSignaler is the SMS Retriever app hash.
 */
class MobileModel {
    @Expose
    @SerializedName("mobile")
    var mobile: String? = null

    @Expose
    @SerializedName("app_signaler")
    var appSignaler: String? = null
}
