/*
 * Gson reads update details into these fields: a change description, a force flag and the new
 * version as an integer.
 */
package money.minimum.payment.models.app

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("change_info")
    @Expose
    var changeInfo: String? = null

    @SerializedName("is_force")
    @Expose
    var isForce: Boolean? = null

    @SerializedName("new_version")
    @Expose
    var newVersion: Int? = null

}
