/*
 * A card entry parsed by Gson, with a nested WalletData under "data", made Parcelable to pass
 * between Android components. The Parcel constructor reads back what writeToParcel wrote, in the
 * same order, and the nested WalletData is handled by its own Parcelable code.
 */
package money.minimum.payment.models.wallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletCardModel() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("type")
    @Expose
    var type: Int? = null
    @SerializedName("logo_address")
    @Expose
    var logoAddress: String? = null
    @SerializedName("card_number")
    @Expose
    var cardNumber: String? = null
    @SerializedName("color")
    @Expose
    var color: String? = null
    @SerializedName("data")
    @Expose
    var walletData: WalletData? = null

    /**
     * The read order must match writeToParcel: changing one without the other shifts every later
     * read onto the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        logoAddress = parcel.readString()
        cardNumber = parcel.readString()
        color = parcel.readString()
        // Passes WalletData's class loader so the nested CREATOR can be found; a null that
        // writeParcelable wrote reads back as null.
        walletData = parcel.readParcelable(WalletData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(type)
        parcel.writeString(logoAddress)
        parcel.writeString(cardNumber)
        parcel.writeString(color)
        parcel.writeParcelable(walletData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletCardModel> {
        override fun createFromParcel(parcel: Parcel): WalletCardModel {
            return WalletCardModel(parcel)
        }

        override fun newArray(size: Int): Array<WalletCardModel?> {
            return arrayOfNulls(size)
        }
    }

}
