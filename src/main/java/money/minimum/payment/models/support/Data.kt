package money.minimum.payment.models.support

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The message just sent, as the server stored it.
 */
class Data {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null
}
