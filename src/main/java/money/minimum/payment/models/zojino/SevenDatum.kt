/*
 * Holds one score-table row that Gson fills from JSON and that can also pass between Android
 * components as a Parcelable. writeToParcel flattens the eight fields in a fixed order. The parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both sides must
 * change together.
 */
package money.minimum.payment.models.zojino

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SevenDatum() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("group_name")
    @Expose
    var groupName: String? = null
    @SerializedName("logo_address")
    @Expose
    var logoAddress: String? = null
    @SerializedName("banner_address")
    @Expose
    var bannerAddress: String? = null
    @SerializedName("score")
    @Expose
    var score: Int? = null
    @SerializedName("show_time")
    @Expose
    var showTime: String? = null
    @SerializedName("item_color")
    @Expose
    var itemColor: String? = null
    @SerializedName("info")
    @Expose
    var info: String? = null

    /**
     * Reads must mirror writeToParcel's order exactly, because swapping two string reads would
     * silently put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        // writeValue records null as well as numbers, so readValue can return null here, and as?
        // Int also yields null for any non-Int value.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        groupName = parcel.readString()
        logoAddress = parcel.readString()
        bannerAddress = parcel.readString()
        score = parcel.readValue(Int::class.java.classLoader) as? Int
        showTime = parcel.readString()
        itemColor = parcel.readString()
        info = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(groupName)
        parcel.writeString(logoAddress)
        parcel.writeString(bannerAddress)
        parcel.writeValue(score)
        parcel.writeString(showTime)
        parcel.writeString(itemColor)
        parcel.writeString(info)
    }

    /**
     * Zero, since no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the field named CREATOR to rebuild SevenDatum instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SevenDatum> {
        override fun createFromParcel(parcel: Parcel): SevenDatum {
            return SevenDatum(parcel)
        }

        override fun newArray(size: Int): Array<SevenDatum?> {
            return arrayOfNulls(size)
        }
    }
}
