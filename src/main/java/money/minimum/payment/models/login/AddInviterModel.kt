package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

/**
 * Response of user/addinviter; only meta is sent.
 */
class AddInviterModel {
    @Expose
    @SerializedName("meta")
    var meta: Meta? = null
}
