/*
 * Carries a single nullable coupon_id for a request or response body.
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CouponIdModel {

    @SerializedName("coupon_id")
    @Expose
    var couponId: Int? = null
}
