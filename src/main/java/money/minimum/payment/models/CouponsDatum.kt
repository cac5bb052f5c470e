/*
 * A Gson model for one coupon record, where each property maps to the JSON key named in its
 * @SerializedName. @Expose lets a Gson instance built with excludeFieldsWithoutExposeAnnotation
 * read and write the field. Every property is nullable and starts as null, so a key missing from
 * the JSON leaves its property null. The nested category object is parsed into Category and each
 * entry of photos into a Photo.
 */
package money.minimum.payment.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CouponsDatum {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("product_id")
    @Expose
    var productId: Int? = null

    @SerializedName("amazing_id")
    @Expose
    var amazingId: Int? = null

    @SerializedName("company_id")
    @Expose
    var companyId: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("before_price")
    @Expose
    var beforePrice: Int? = null

    @SerializedName("after_price")
    @Expose
    var afterPrice: Int? = null

    /**
     * Typed as Int, so the JSON value must be numeric; a JSON true or false here makes Gson fail
     * to parse the record.
     */
    @SerializedName("with_wallet")
    @Expose
    var withWallet: Int? = null

    @SerializedName("wallet_price")
    @Expose
    var walletPrice: Int? = null

    @SerializedName("price")
    @Expose
    var price: Int? = null

    /**
     * Unlike price, this one is a String, so it must be parsed before any arithmetic.
     */
    @SerializedName("rial_price")
    @Expose
    var rialPrice: String? = null

    @SerializedName("percent_discount")
    @Expose
    var percentDiscount: Int? = null

    @SerializedName("rial_discount")
    @Expose
    var rialDiscount: Int? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

    /**
     * Like withWallet, showPrice and isBankDiscount, this is an Int; the class does not turn it
     * into a Boolean.
     */
    @SerializedName("is_product")
    @Expose
    var isProduct: Int? = null

    @SerializedName("company_link")
    @Expose
    var companyLink: String? = null

    @SerializedName("company_cafe_link")
    @Expose
    var companyCafeLink: String? = null

    @SerializedName("company_google_link")
    @Expose
    var companyGoogleLink: String? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("company_name")
    @Expose
    var companyName: String? = null

    @SerializedName("poser_name")
    @Expose
    var poserName: String? = null

    @SerializedName("show_price")
    @Expose
    var showPrice: Int? = null

    @SerializedName("is_bank_discount")
    @Expose
    var isBankDiscount: Int? = null

    @SerializedName("total_serial_sold")
    @Expose
    var totalSerialSold: Int? = null

    @SerializedName("category")
    @Expose
    var category: Category? = null

    /**
     * Null when the key is absent, which is different from an empty list sent by the server.
     */
    @SerializedName("photos")
    @Expose
    var photos: List<Photo>? = null

    @SerializedName("bookmark")
    @Expose
    var bookmark: Boolean? = null
}
