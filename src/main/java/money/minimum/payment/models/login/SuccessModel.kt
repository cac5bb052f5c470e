/*
 * Wraps the shared Meta, whose status and message Gson reads from the meta key.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

/**
 * Response that carries only meta.
 */
class SuccessModel {
    @Expose
    @SerializedName("meta")
    var meta: Meta? = null
}
