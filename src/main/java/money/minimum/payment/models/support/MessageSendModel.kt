/*
 * Gson target for a response that wraps one Data object under "data" with a root-package Meta.
 */
package money.minimum.payment.models.support

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class MessageSendModel {

    @SerializedName("data")
    @Expose
    var data: Data? = null
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
