/*
 * Gson target for one entry of a scored product list. It uses the same JSON keys as ProductData,
 * minus coin_cash_back, money_cash_back and product_url, so those values are dropped if the server
 * sends them. Unlike ProductData it does not implement Parcelable.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.Photo

class ScoredDatum {

    /**
     * Gson matches by key name, so the order of these fields has no effect on parsing.
     */
    @SerializedName("id")
    @Expose
     var id: Int? = null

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

    @SerializedName("about_product")
    @Expose
     var aboutProduct: String? = null

    @SerializedName("hints_product")
    @Expose
     var hintsProduct: String? = null

    @SerializedName("most_know")
    @Expose
     var mostKnow: String? = null

    @SerializedName("is_active")
    @Expose
     var isActive: Int? = null

    @SerializedName("bookmark")
    @Expose
     var bookmark: Boolean? = null

    @SerializedName("photos")
    @Expose
    var photos: List<Photo>?=null

    /**
     * Gson parses the coupon directly as a nested JSON object here, with no string step like the
     * one ProductData uses in its parcel.
     */
    @SerializedName("coupon")
    @Expose
    var coupon: CouponsDatum?=null

}
