/*
 * Holds one coupon as Gson decodes it from JSON. Every property is nullable, so a key missing from
 * the payload leaves null rather than failing. Datum nests a coupon beside its timing values, and
 * category and photos come from the shared Category and Photo models.
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Category
import money.minimum.payment.models.Photo

class Coupon {

    @SerializedName("amazing_id")
    @Expose
    var amazingId: Int? = null

    @SerializedName("before_price")
    @Expose
    var beforePrice: Int? = null

    @SerializedName("category")
    @Expose
    var category: Category? = null

    /**
     * Typed Any?, so Gson keeps whatever JSON value arrives here, whether a string, number, object
     * or null. Callers must check the type before use, and the two link fields below work the same
     * way.
     */
    @SerializedName("company_cafe_link")
    @Expose
    var companyCafeLink: Any? = null

    @SerializedName("company_google_link")
    @Expose
    var companyGoogleLink: Any? = null

    @SerializedName("company_link")
    @Expose
    var companyLink: Any? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * Decoded as an Int, not a Boolean, despite the is_ prefix; isProduct below is typed the same
     * way.
     */
    @SerializedName("is_bank_discount")
    @Expose
    var isBankDiscount: Int? = null

    @SerializedName("is_product")
    @Expose
    var isProduct: Int? = null

    @SerializedName("percent_discount")
    @Expose
    var percentDiscount: Int? = null

    @SerializedName("photos")
    @Expose
    var photos: List<Photo>? = null

    @SerializedName("price")
    @Expose
    var price: Int? = null

    @SerializedName("product_id")
    @Expose
    var productId: Int? = null

    /**
     * Held as a String while price, beforePrice and afterPrice are Int, so it cannot be combined
     * with them without parsing first.
     */
    @SerializedName("rial_price")
    @Expose
    var rialPrice: String? = null

    @SerializedName("short_description")
    @Expose
    var shortDescription: String? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    @SerializedName("after_price")
    @Expose
    var afterPrice: Int? = null

    @SerializedName("company_name")
    @Expose
    var companyName: String? = null

    @SerializedName("bookmark")
    @Expose
    var bookmark: Boolean? = null

    @SerializedName("rial_discount")
    @Expose
    var rialDiscount: Int? = null

    @SerializedName("show_price")
    @Expose
    var showPrice: Int? = null

    @SerializedName("total_serial_count")
    @Expose
    var totalSerialCount: Int? = null

    @SerializedName("view_counter")
    @Expose
    var viewCounter: Int? = null

    @SerializedName("unique_view_counter")
    @Expose
    var uniqueViewCounter: Int? = null

    @SerializedName("company_id")
    @Expose
    var companyId: Int? = null
}
