/*
 * Holds the single object under MyLevelModel's data key. Gson fills each nullable property from
 * its snake_case key, and a missing key leaves null.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyLevelData {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("logo_address")
    var logoAddress: String? = null

    @Expose
    @SerializedName("banner_address")
    var bannerAddress: String? = null

    /**
     * The color string is kept exactly as received, because nothing here parses or checks it.
     */
    @Expose
    @SerializedName("color")
    var color: String? = null

    @Expose
    @SerializedName("is_active")
    var isActive: Boolean? = null

    @Expose
    @SerializedName("level")
    var level: Int? = null

    @Expose
    @SerializedName("score")
    var score: Int? = null

    /**
     * percent_complete is an Int, so a fractional JSON number such as 12.5 fails to decode. No
     * range such as 0 to 100 is enforced here.
     */
    @Expose
    @SerializedName("percent_complete")
    var percentComplete: Int? = null

}
