/*
 * Gson target for a response that carries a nullable list of Datum items under "data" and a
 * root-package Meta.
 */
package money.minimum.payment.models.slider

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class SliderModel {

    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
