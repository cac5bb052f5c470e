/*
 * Gson fills this wrapper from a response with meta as Meta and the data object as ProfileData.
 * Either one may be null.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class ProfileModel {
    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

    @Expose
    @SerializedName("data")
    var profileData: ProfileData? = null

}
