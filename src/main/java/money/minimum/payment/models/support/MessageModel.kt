/*
 * Gson writes it as JSON with the single key message.
 */
package money.minimum.payment.models.support

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of support.
 */
class MessageModel {
    @Expose
    @SerializedName("message")
    var message: String? = null
}
