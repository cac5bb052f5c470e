/*
 * Gson target for a payment body, where payment_url fills paymentUrl and stays null if absent.
 */
package money.minimum.payment.models.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("payment_url")
    @Expose
    var paymentUrl: String? = null

}
