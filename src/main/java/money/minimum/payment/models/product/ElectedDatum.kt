/*
 * Holds one product entry of the list in ElectedProductModel, filled by Gson through the
 * SerializedName keys. Unlike CategoryProductDatum it has no product_url or cash-back properties,
 * so those JSON keys are skipped when parsing into this type.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.Photo

class ElectedDatum {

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
     * is_active and is_product are numeric flags, and Gson rejects a JSON boolean for these Int
     * properties.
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

    @SerializedName("category_id")
    @Expose
    var categoryId: Int? = null

    @SerializedName("company_id")
    @Expose
    var companyId: Int? = null

    @SerializedName("company_name")
    @Expose
    var companyName: String? = null

    @SerializedName("photos")
    @Expose
    var photos: List<Photo>? = null

    /**
     * bookmark is the only boolean here, so a JSON 0 or 1 in this key fails to parse.
     */
    @SerializedName("bookmark")
    @Expose
    var bookmark: Boolean? = null

}
