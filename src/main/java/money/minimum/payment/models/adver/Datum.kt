/*
 * Gson can fill one entry from JSON, and Android can pass the same object through a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. Android uses
 * CREATOR to rebuild instances from a Parcel and to allocate typed arrays of them.
 */
package money.minimum.payment.models.adver

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum() : Parcelable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("image_address")
    @Expose
    var imageAddress: String? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    @SerializedName("link")
    @Expose
    var link: String? = null

    @SerializedName("view_counter")
    @Expose
    var viewCounter: Int? = null

    @SerializedName("unique_view_counter")
    @Expose
    var uniqueViewCounter: Int? = null

    @SerializedName("is_active")
    @Expose
    var isActive: Int? = null

    @SerializedName("adver_position")
    @Expose
    var adverPosition: Int? = null


    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Int fields go through
     * readValue, so a null written by writeValue comes back as null, and the safe cast yields null
     * if the value read is not an Int.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        imageAddress = parcel.readString()
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        link = parcel.readString()
        viewCounter = parcel.readValue(Int::class.java.classLoader) as? Int
        uniqueViewCounter = parcel.readValue(Int::class.java.classLoader) as? Int
        isActive = parcel.readValue(Int::class.java.classLoader) as? Int
        adverPosition = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Int fields use writeValue rather than writeInt, so nulls survive the round trip. A new field
     * must be added both here and in the Parcel constructor, at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(imageAddress)
        parcel.writeValue(type)
        parcel.writeString(link)
        parcel.writeValue(viewCounter)
        parcel.writeValue(uniqueViewCounter)
        parcel.writeValue(isActive)
        parcel.writeValue(adverPosition)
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
