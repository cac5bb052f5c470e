/*
 * Wraps a list of coupon entries that Gson reads from a response's data array, together with its
 * links and meta objects; any absent key leaves its property null.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.Links
import money.minimum.payment.models.card.Meta

class CouponsModel {

    @SerializedName("data")
    @Expose
    var couponsData: List<CouponsDatum>? = null

    @SerializedName("links")
    @Expose
    var links: Links? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
