/*
 * Wallet settings that Gson parses and Parcelable lets pass between Android components.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order. Android
 * uses CREATOR to rebuild instances.
 */
package money.minimum.payment.models.wallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data() : Parcelable {

    @SerializedName("wallet_name")
    @Expose
    var walletName: String? = null
    @SerializedName("wallet_key")
    @Expose
    var walletKey: String? = null
    @SerializedName("need_password")
    @Expose
    var needPassword: Boolean? = null
    @SerializedName("default_amount")
    @Expose
    var defaultAmount: Int? = null
    @SerializedName("lock_amount")
    @Expose
    var lockAmount: Boolean? = null

    /**
     * Reads fields in the exact order writeToParcel wrote them. The safe casts give null rather
     * than throwing if a stored value has another type.
     */
    constructor(parcel: Parcel) : this() {
        walletName = parcel.readString()
        walletKey = parcel.readString()
        needPassword = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        defaultAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        lockAmount = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walletName)
        parcel.writeString(walletKey)
        // writeValue stores a type tag before the value, so a null Boolean or Int comes back as
        // null, not false or 0.
        parcel.writeValue(needPassword)
        parcel.writeValue(defaultAmount)
        parcel.writeValue(lockAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }

}
