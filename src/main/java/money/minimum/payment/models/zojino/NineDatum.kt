/*
 * Holds one row of a score table, filled by Gson from the annotated JSON keys, and any absent key
 * leaves its field null.
 */
package money.minimum.payment.models.zojino

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NineDatum {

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
    /**
     * Typed as Int, not Boolean, so a JSON true or false here would make Gson parsing fail.
     */
    @SerializedName("is_active")
    @Expose
    var isActive: Int? = null
    @SerializedName("info")
    @Expose
    var info: String? = null

}
