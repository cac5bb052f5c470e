/*
 * Holds one entry of LeaderModel's data list. Gson maps each snake_case JSON key to a nullable
 * property, and any key that is absent leaves its property null.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LeaderDatum {
    @Expose
    @SerializedName("user_name")
    var userName: String? = null

    @Expose
    @SerializedName("user_avatar")
    var userAvatar: String? = null

    /**
     * Because this is a nullable Boolean, a missing is_me stays null rather than becoming false.
     */
    @Expose
    @SerializedName("is_me")
    var isMe: Boolean? = null

    @Expose
    @SerializedName("level")
    var level: Int? = null

    @Expose
    @SerializedName("score")
    var score: Int? = null

}
