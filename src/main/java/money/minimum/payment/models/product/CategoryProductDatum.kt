/*
 * Holds one product entry of a list response. Gson fills it from JSON objects whose snake_case
 * keys map to these properties through SerializedName. Every property is nullable and starts as
 * null, so a key missing from the JSON leaves its property null and readers must check each one.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.Photo

class CategoryProductDatum {

    @SerializedName("about_product")
    @Expose
    var aboutProduct: String? = null

    @SerializedName("category_logo")
    @Expose
    var categoryLogo: String? = null

    @SerializedName("category_name")
    @Expose
    var categoryName: String? = null

    @SerializedName("coupon")
    @Expose
    var coupon: CouponsDatum? = null

    @SerializedName("amazing_id")
    @Expose
    var amazingId: Int? = null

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
     * Status flags arrive as JSON numbers, not booleans, and Gson fails to parse a JSON true into
     * this Int property.
     */
    @SerializedName("is_active")
    @Expose
    var isActive: Int? = null

    @SerializedName("is_product")
    @Expose
    var isProduct: Int? = null

    @SerializedName("most_know")
    @Expose
    var mostKnow: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("product_url")
    @Expose
    var productUrl: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: Int? = null

    @SerializedName("company_id")
    @Expose
    var companyId: Int? = null

    @SerializedName("company_name")
    @Expose
    var companyName: String? = null

    /**
     * Cash-back amounts are whole numbers, and Gson rejects a fractional JSON value such as 2.5
     * for an Int property.
     */
    @SerializedName("money_cash_back")
    @Expose
    var moneyCashBack: Int? = null

    @SerializedName("coin_cash_back")
    @Expose
    var coinCashBack: Int? = null

    @SerializedName("photos")
    @Expose
    var photos: List<Photo>? = null

    @SerializedName("bookmark")
    @Expose
    var bookmark: Boolean? = null

}
