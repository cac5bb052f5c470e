/*
 * Holds a serial purchase result that Gson decodes from JSON and that Android can pass between
 * components as a Parcel. The parcel constructor and writeToParcel handle the same ten fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package money.minimum.payment.models.serial

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SerialData() : Parcelable {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("description_of_purchase")
    @Expose
    var descriptionOfPurchase: String? = null

    @SerializedName("seller")
    @Expose
    var seller: String? = null

    @SerializedName("pay_date")
    @Expose
    var payDate: String? = null

    @SerializedName("new_balance")
    @Expose
    var newBalance: Int? = null

    @SerializedName("expire_date")
    @Expose
    var expireDate: String? = null

    @SerializedName("discount_serial")
    @Expose
    var discountSerial: String? = null

    @SerializedName("company_link")
    @Expose
    var companyLink: String? = null

    @SerializedName("company_google_link")
    @Expose
    var companyGoogleLink: String? = null

    @SerializedName("company_cafe_link")
    @Expose
    var companyCafeLink: String? = null


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        // readValue with a safe cast restores the nullable Int written by writeValue, so a null id
        // comes back as null instead of 0; newBalance is handled the same way.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        descriptionOfPurchase = parcel.readString()
        seller = parcel.readString()
        payDate = parcel.readString()
        newBalance = parcel.readValue(Int::class.java.classLoader) as? Int
        expireDate = parcel.readString()
        discountSerial = parcel.readString()
        companyLink = parcel.readString()
        companyGoogleLink = parcel.readString()
        companyCafeLink = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(descriptionOfPurchase)
        parcel.writeString(seller)
        parcel.writeString(payDate)
        parcel.writeValue(newBalance)
        parcel.writeString(expireDate)
        parcel.writeString(discountSerial)
        parcel.writeString(companyLink)
        parcel.writeString(companyGoogleLink)
        parcel.writeString(companyCafeLink)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unpacking looks up.
     */
    companion object CREATOR : Parcelable.Creator<SerialData> {
        override fun createFromParcel(parcel: Parcel): SerialData {
            return SerialData(parcel)
        }

        override fun newArray(size: Int): Array<SerialData?> {
            return arrayOfNulls(size)
        }
    }

}
