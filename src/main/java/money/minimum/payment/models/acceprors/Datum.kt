/*
 * Holds one acceptor parsed by Gson, mapping each snake_case JSON key onto a nullable camelCase
 * property, so a missing key leaves its property null.
 */
package money.minimum.payment.models.acceprors

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One acceptor (merchant). isWeb is 1 for an online acceptor whose address is a URL, 0 otherwise.
 */
class Datum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("category_logo")
    var categoryLogo: String? = null

    @Expose
    @SerializedName("category_name")
    var categoryName: String? = null

    @Expose
    @SerializedName("discount")
    var discount: String? = null

    @Expose
    @SerializedName("state")
    var state: String? = null

    /**
     * An Int instead of a Boolean, so null (key absent) is a third case beside 1 and 0.
     */
    @Expose
    @SerializedName("is_web")
    var isWeb: Int? = null

    @Expose
    @SerializedName("address")
    var address: String? = null
}
