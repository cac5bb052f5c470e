/*
 * Holds a message, a nullable status flag and an Errors object. Gson fills each one from its JSON
 * key and leaves it null when the key is absent.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TokenMeta {
    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("status")
    var status: Boolean? = null

    @Expose
    @SerializedName("errors")
    var errors: Errors? = null

}
