/*
 * Gson target that pairs a root-package Meta with a single WalletData read from the "data" key.
 */
package money.minimum.payment.models.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class WalletModel {

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null
    @SerializedName("data")
    @Expose
    var walletData: WalletData? = null
}
