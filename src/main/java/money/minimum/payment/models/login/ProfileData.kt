/*
 * Holds a user's profile as parsed from JSON, with every field nullable, so a missing key is null.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * birthDate is a Persian date "yyyy/MM/dd"; gender is 1 (male) or 2 (female).
 */
class ProfileData {
    /**
     * Read from full_name, while UpdateUserInfoModel sends the name under fullname. Both sides of
     * a round trip have to use their own key.
     */
    @Expose
    @SerializedName("full_name")
    var fullName: String? = null

    @Expose
    @SerializedName("national_code")
    var nationalCode: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("postal_address")
    var postalAddress: String? = null

    @Expose
    @SerializedName("birth_date")
    var birthDate: String? = null

    @Expose
    @SerializedName("avatar_address")
    var avatarAddress: String? = null

    @Expose
    @SerializedName("gender")
    var gender: Int? = null
}
