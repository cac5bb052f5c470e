package money.minimum.payment.models.slider

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One home slide. type: 0 opens link as a URL, 1 a product whose id is link, 2 and 3 open dialogs.
 */
class Datum() : Parcelable {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("image_address")
    var imageAddress: String? = null

    @Expose
    @SerializedName("type")
    var type: Int? = null

    @Expose
    @SerializedName("link")
    var link: String? = null

    /**
     * Reads must stay in the same order as writeToParcel: id, imageAddress, type, link.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        imageAddress = parcel.readString()
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        link = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(imageAddress)
        parcel.writeValue(type)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Datum> {
        override fun createFromParcel(parcel: Parcel): Datum {
            return Datum(parcel)
        }

        override fun newArray(size: Int): Array<Datum?> {
            return arrayOfNulls(size)
        }
    }
}
