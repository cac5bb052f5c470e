/*
 * Carries a single nullable serial_id for a request or response body.
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SerialIdModel {

    @SerializedName("serial_id")
    @Expose
    var serialId: Int? = null
}
