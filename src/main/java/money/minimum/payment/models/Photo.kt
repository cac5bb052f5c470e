/*
 * A Gson model for one image of a coupon that also implements Parcelable, so it can travel in an
 * Intent or Bundle. The parcel constructor reads the three fields in the same order that
 * writeToParcel writes them.
 */
package money.minimum.payment.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Photo() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("coupon_id")
    @Expose
    var couponId: Int? = null

    @SerializedName("image_address")
    @Expose
    var imageAddress: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue keeps a written null as null, and as? Int turns a non-Int value into null
        // instead of throwing.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        couponId = parcel.readValue(Int::class.java.classLoader) as? Int
        imageAddress = parcel.readString()
    }

    /**
     * The write order must match the read order in the parcel constructor, or the values shift
     * into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(couponId)
        parcel.writeString(imageAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            return Photo(parcel)
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }
}
