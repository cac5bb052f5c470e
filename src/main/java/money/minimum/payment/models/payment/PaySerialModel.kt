/*
 * Wraps a payment response: the data object parses into Data, which carries the payment URL, and
 * meta parses into the models-package Meta.
 */
package money.minimum.payment.models.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Meta

class PaySerialModel {
    @SerializedName("data")
    @Expose
    var data: Data? = null
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
