/*
 * A Gson model holding the JSON "next" string, null when absent.
 */
package money.minimum.payment.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Links {
    @SerializedName("next")
    @Expose
    var next: String? = null
}
