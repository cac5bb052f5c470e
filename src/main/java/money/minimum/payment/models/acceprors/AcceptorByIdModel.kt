/*
 * Gson maps a response into this holder: one Datum under "data" and a Meta under "meta", each null
 * when missing.
 */
package money.minimum.payment.models.acceprors

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Meta

class AcceptorByIdModel {
    @SerializedName("data")
    @Expose
    var data: Datum? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
