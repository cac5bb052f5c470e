/*
 * Gson maps these two nullable properties to and from the fcm_token and device_id JSON keys.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FCMTokenModel {
    @Expose
    @SerializedName("fcm_token")
    var fcmToken: String? = null

    @Expose
    @SerializedName("device_id")
    var deviceId: String? = null

}
