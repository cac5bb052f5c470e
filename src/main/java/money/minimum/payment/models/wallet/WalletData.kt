/*
 * Wallet details (owner name, wallet name, key, default amount, balance) that Gson parses and
 * Parcelable lets move between Android components. The Parcel constructor must read the fields in
 * the order writeToParcel writes them. CREATOR is the entry point Android uses to rebuild it.
 */
package money.minimum.payment.models.wallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletData() : Parcelable {

    @SerializedName("user_name")
    @Expose
    var userName: String? = null
    @SerializedName("wallet_name")
    @Expose
    var walletName: String? = null
    /**
     * Here wallet_key is an Int, unlike the String in Data and WalletKeyModel, so values don't
     * pass between them without conversion.
     */
    @SerializedName("wallet_key")
    @Expose
    var walletKey: Int? = null
    @SerializedName("default_amount")
    @Expose
    var defaultAmount: Int? = null
    @SerializedName("balance")
    @Expose
    var balance: Int? = null

    /**
     * The two strings use readString and the three Ints use readValue, mirroring writeToParcel, so
     * null Ints survive the round trip and are not turned into 0.
     */
    constructor(parcel: Parcel) : this() {
        userName = parcel.readString()
        walletName = parcel.readString()
        walletKey = parcel.readValue(Int::class.java.classLoader) as? Int
        defaultAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        balance = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeString(walletName)
        parcel.writeValue(walletKey)
        parcel.writeValue(defaultAmount)
        parcel.writeValue(balance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletData> {
        override fun createFromParcel(parcel: Parcel): WalletData {
            return WalletData(parcel)
        }

        override fun newArray(size: Int): Array<WalletData?> {
            return arrayOfNulls(size)
        }
    }
}
