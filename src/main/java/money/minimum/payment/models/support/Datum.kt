/*
 * One support chat message as Gson reads it from JSON, each key mapped by @SerializedName; a key
 * missing from the JSON leaves its nullable field null.
 */
package money.minimum.payment.models.support

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("is_me")
    var isMe: Boolean? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null
}
