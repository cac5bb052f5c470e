/*
 * Holds a single CouponsDatum from the JSON data key and the reply's meta. Both stay null if those
 * keys are missing.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.CouponsDatum
import money.minimum.payment.models.Meta

class CouponByIdModel {

    @Expose
    @SerializedName("data")
    var data: CouponsDatum? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
