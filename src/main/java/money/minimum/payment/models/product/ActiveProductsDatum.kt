/*
 * One product entry in an active-products list, with the same JSON keys as
 * ActiveProductsByCompanyIdDatum except that category_logo is missing and amazing_id is untyped.
 * Gson builds it through the no-argument constructor that the null defaults give the class, then
 * fills each property from its snake_case key, so any key the response leaves out stays null.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.Photo

class ActiveProductsDatum {
    @SerializedName("about_product")
    @Expose
    var aboutProduct: String? = null
    /**
     * Typed Any, so Gson picks the runtime type from the JSON: a number becomes a Double (5 reads
     * as 5.0), a string a String and an object a map, and callers must check the type before use.
     */
    @SerializedName("amazing_id")
    @Expose
    var amazingId: Any? = null
    @SerializedName("bookmark")
    @Expose
    var bookmark: Boolean? = null
    @SerializedName("category_id")
    @Expose
    var categoryId: Int? = null
    @SerializedName("category_name")
    @Expose
    var categoryName: String? = null
    @SerializedName("coin_cash_back")
    @Expose
    var coinCashBack: Int? = null
    @SerializedName("company_id")
    @Expose
    var companyId: Int? = null
    @SerializedName("company_name")
    @Expose
    var companyName: String? = null
    @SerializedName("coupon")
    @Expose
    var coupon: CouponsDatum? = null
    @SerializedName("hints_product")
    @Expose
    var hintsProduct: String? = null
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("information")
    @Expose
    var information: String? = null
    /**
     * Kept as Int, so a JSON boolean under is_active makes Gson fail the whole parse.
     */
    @SerializedName("is_active")
    @Expose
    var isActive: Int? = null
    @SerializedName("is_product")
    @Expose
    var isProduct: Int? = null
    @SerializedName("money_cash_back")
    @Expose
    var moneyCashBack: Int? = null
    @SerializedName("most_know")
    @Expose
    var mostKnow: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("photos")
    @Expose
    var photos: List<Photo>? = null
    @SerializedName("product_url")
    @Expose
    var productUrl: String? = null

}
