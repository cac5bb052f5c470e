/*
 * Gson fills this record for one listed item with prices, discount, category, photos and company
 * details. Every field is nullable and stays null when its key is absent.
 */
package money.minimum.payment.models.amazing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Category
import money.minimum.payment.models.Photo

class Datum {
    @SerializedName("before_price")
    @Expose
    var beforePrice: Int? = null

    @SerializedName("bookmark")
    @Expose
    var bookmark: Boolean? = null

    @SerializedName("category")
    @Expose
    var category: Category? = null

    /**
     * Typed Any, so Gson keeps whatever JSON value appears: a string becomes a String, a number a
     * Double, an object a map. Readers must check the type before use.
     */
    @SerializedName("company_cafe_link")
    @Expose
    var companyCafeLink: Any? = null

    @SerializedName("company_google_link")
    @Expose
    var companyGoogleLink: Any? = null

    @SerializedName("company_id")
    @Expose
    var companyId: Int? = null

    @SerializedName("company_link")
    @Expose
    var companyLink: Any? = null

    @SerializedName("company_name")
    @Expose
    var companyName: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * A numeric flag rather than a Boolean, so Gson expects a JSON number here.
     */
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

    /**
     * Kept as text, unlike the Int price fields, so Gson does no numeric parsing of it.
     */
    @SerializedName("rial_price")
    @Expose
    var rialPrice: String? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("type")
    @Expose
    var type: Int? = null

}
