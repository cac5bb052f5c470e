/*
 * Holds one product as Gson maps it from JSON keys, and lets it travel between Android components
 * as a Parcelable. The secondary constructor reads the fields back in exactly the order
 * writeToParcel writes them, and the CREATOR companion sends all unparcelling through that
 * constructor. Boxed numbers and the Boolean go through writeValue so that nulls survive the round
 * trip. Photos travel as a typed list and the coupon as a JSON string.
 */
package money.minimum.payment.models.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.Photo

class ProductData() : Parcelable {
    @SerializedName("company_id")
    @Expose
    var companyId: Int? = null

    @SerializedName("company_name")
    @Expose
    var companyName: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: Int? = null

    @SerializedName("category_name")
    @Expose
    var categoryName: String? = null

    @SerializedName("category_logo")
    @Expose
    var categoryLogo: String? = null

    @SerializedName("amazing_id")
    @Expose
    var amazingId: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("is_product")
    @Expose
    var isProduct: Int? = null

    @SerializedName("information")
    @Expose
    var information: String? = null

    @SerializedName("coin_cash_back")
    @Expose
    var coinCashBack: Int? = null

    @SerializedName("money_cash_back")
    @Expose
    var moneyCashBack: Int? = null

    @SerializedName("about_product")
    @Expose
    var aboutProduct: String? = null

    @SerializedName("hints_product")
    @Expose
    var hintsProduct: String? = null

    @SerializedName("most_know")
    @Expose
    var mostKnow: String? = null

    @SerializedName("product_url")
    @Expose
    var productUrl: String? = null

    @SerializedName("is_active")
    @Expose
    var isActive: Int? = null

    @SerializedName("bookmark")
    @Expose
    var bookmark: Boolean? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("coupon")
    @Expose
    var coupon :CouponsDatum?=null

    @SerializedName("photos")
    @Expose
    var photos: List<Photo>?=null


    /**
     * Parcel reads are positional, so this order must match writeToParcel field for field.
     * Changing one side only makes every later read land on the wrong value. The as? casts give
     * null instead of throwing when a slot held null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        companyId = parcel.readValue(Int::class.java.classLoader) as? Int
        companyName = parcel.readString()
        categoryId = parcel.readValue(Int::class.java.classLoader) as? Int
        categoryName = parcel.readString()
        categoryLogo = parcel.readString()
        amazingId = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        isProduct = parcel.readValue(Int::class.java.classLoader) as? Int
        information = parcel.readString()
        coinCashBack = parcel.readValue(Int::class.java.classLoader) as? Int
        moneyCashBack = parcel.readValue(Int::class.java.classLoader) as? Int
        aboutProduct = parcel.readString()
        hintsProduct = parcel.readString()
        mostKnow = parcel.readString()
        productUrl = parcel.readString()
        isActive = parcel.readValue(Int::class.java.classLoader) as? Int
        bookmark = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Passing Photo as the creator relies on Photo's companion object implementing
        // Parcelable.Creator, the same one writeTypedList pairs with.
        photos = parcel.createTypedArrayList(Photo)
        // CouponsDatum is not Parcelable, so the coupon travels as its JSON.
        coupon = Gson().fromJson(parcel.readString(), CouponsDatum::class.java)

    }

    /**
     * The fixed order starts with id even though id is declared near the end. The constructor has
     * to read in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(companyId)
        parcel.writeString(companyName)
        parcel.writeValue(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryLogo)
        parcel.writeValue(amazingId)
        parcel.writeString(name)
        parcel.writeValue(isProduct)
        parcel.writeString(information)
        parcel.writeValue(coinCashBack)
        parcel.writeValue(moneyCashBack)
        parcel.writeString(aboutProduct)
        parcel.writeString(hintsProduct)
        parcel.writeString(mostKnow)
        parcel.writeString(productUrl)
        parcel.writeValue(isActive)
        parcel.writeValue(bookmark)
        parcel.writeTypedList(photos)
        parcel.writeString(Gson().toJson(coupon))
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for the Parcelable framework to find it. newArray only
     * allocates null slots for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<ProductData> {
        override fun createFromParcel(parcel: Parcel): ProductData {
            return ProductData(parcel)
        }

        override fun newArray(size: Int): Array<ProductData?> {
            return arrayOfNulls(size)
        }
    }

}
