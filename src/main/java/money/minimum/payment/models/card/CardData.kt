/*
 * Describes one card, filled by Gson from JSON keys such as card_number and bank_name, and lets it
 * pass between Android components as a Parcelable. Gson builds it through the no-argument
 * constructor. The Parcel constructor and writeToParcel move only some of the fields.
 */
package money.minimum.payment.models.card

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CardData() : Parcelable {

    @Expose
    @SerializedName("card_info")
    var cardInfo: CardInfo? = null

    @Expose
    @SerializedName("logo_address")
    var logoAddress: String? = null

    @Expose
    @SerializedName("cover_address")
    var coverAddress: String? = null

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("bank_name")
    var bankName: String? = null

    @Expose
    @SerializedName("color")
    var color: String? = null

    @Expose
    @SerializedName("card_number")
    var cardNumber: String? = null

    @Expose
    @SerializedName("score")
    var score: Int? = null


    /**
     * Android uses this creator to rebuild CardData objects, and arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CardData> {
        override fun createFromParcel(parcel: Parcel): CardData {
            return CardData(parcel)
        }

        override fun newArray(size: Int): Array<CardData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a changed order would put
     * values into the wrong fields. An id or score written as null comes back as null through the
     * safe cast.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        cardNumber = parcel.readString()
        score = parcel.readValue(Int::class.java.classLoader) as? Int
        bankName = parcel.readString()
        color = parcel.readString()
    }

    /**
     * Only id, cardNumber, score, bankName and color are written, so cardInfo, logoAddress and
     * coverAddress are null on a copy rebuilt from the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(cardNumber)
        parcel.writeValue(score)
        parcel.writeString(bankName)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }
}
