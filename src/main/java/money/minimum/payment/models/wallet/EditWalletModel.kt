/*
 * Gson writes its four nullable fields under snake_case keys; defaultAmount is a Long, so amounts
 * beyond the Int range keep their value.
 */
package money.minimum.payment.models.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of the wallet info update.
 */
class EditWalletModel {
    @Expose
    @SerializedName("wallet_name")
    var walletName: String? = null

    @Expose
    @SerializedName("password")
    var password: String? = null

    @Expose
    @SerializedName("password_confirmation")
    var passwordConfirmation: String? = null

    @Expose
    @SerializedName("default_amount")
    var defaultAmount: Long? = null
}
