package money.minimum.payment.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Meta of single-object responses; callers read message only through the raw error body.
 */
class Meta {
    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("status")
    var status: Boolean? = null
}
