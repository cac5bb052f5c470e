/*
 * Pairs a Coupon with its remaining_time and remaining_percent counts; LastSecondListModel holds a
 * list of these under "data".
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {

    @SerializedName("coupon")
    @Expose
    var coupon: Coupon? = null

    @SerializedName("remaining_time")
    @Expose
    var remainingTime: Int? = null

    @SerializedName("remaining_percent")
    @Expose
    var remainingPercent: Int? = null
}
