/*
 * Gson-mapped body that holds only an "amount", kept as a nullable Long.
 */
package money.minimum.payment.models.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChargeWalletModel {
    @SerializedName("amount")
    @Expose
    var amount: Long? = null
}
