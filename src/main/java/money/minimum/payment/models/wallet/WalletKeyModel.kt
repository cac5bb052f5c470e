/*
 * Gson body that holds only a "wallet_key" string, null when absent.
 */
package money.minimum.payment.models.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletKeyModel {
    @SerializedName("wallet_key")
    @Expose
    var walletKey: String? = null
}
