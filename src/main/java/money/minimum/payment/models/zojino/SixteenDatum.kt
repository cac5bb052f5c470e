/*
 * Holds one score-table row like the other datum classes, but without is_active. Gson fills it by
 * the serialized names and leaves absent keys null.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SixteenDatum {

    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("logo_address")
    @Expose
    var logoAddress: String? = null
    @SerializedName("group_name")
    @Expose
    var groupName: String? = null
    @SerializedName("score")
    @Expose
    var score: Int? = null
    @SerializedName("item_color")
    @Expose
    var itemColor: String? = null
    @SerializedName("info")
    @Expose
    var info: String? = null

}
