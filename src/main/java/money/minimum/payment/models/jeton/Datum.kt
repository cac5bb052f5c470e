/*
 * Holds one entry of JetonListModel's data list, which Gson fills from snake_case keys. A missing
 * key leaves its property null.
 */
package money.minimum.payment.models.jeton

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("logo_address")
    var logoAddress: String? = null

    /**
     * expire_time stays a raw String, because no date parsing happens in this class.
     */
    @Expose
    @SerializedName("expire_time")
    var expireTime: String? = null

    @Expose
    @SerializedName("remaining")
    var remaining: Int? = null

}
