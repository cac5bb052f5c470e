package money.minimum.payment.models.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One points transaction; type is "earn" for points earned, anything else for points spent. coupon is the coupon title.
 */
class Datum {
    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("amount")
    var amount: Int? = null

    @Expose
    @SerializedName("information")
    var information: String? = null

    @Expose
    @SerializedName("coupon")
    var coupon: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null
}
