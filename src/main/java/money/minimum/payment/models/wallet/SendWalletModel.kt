/*
 * Gson body for a wallet transfer: a wallet key, a Long amount and an optional password, each
 * nullable.
 */
package money.minimum.payment.models.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SendWalletModel {

    @SerializedName("wallet_key")
    @Expose
    var walletKey: String? = null
    @SerializedName("amount")
    @Expose
    var amount: Long? = null
    @SerializedName("password")
    @Expose
    var password: String? = null
}
