/*
 * Gson response wrapper pairing the app Data under "data" with a Meta under "meta".
 */
package money.minimum.payment.models.app

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Meta

class VersionModel {
    @SerializedName("data")
    @Expose
    var data: Data? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
