/*
 * Carries the card owner's name, national code and birth date for one card_id, each as a nullable
 * value sent under its JSON key.
 */
package money.minimum.payment.models.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of bankcard/info. The birth fields hold a Persian date.
 */
class CardInformationsModel {
    @Expose
    @SerializedName("card_id")
    var cardId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("family")
    var family: String? = null

    /**
     * Day, month and year are sent as three separate strings, not as one date string.
     */
    @Expose
    @SerializedName("birth_day")
    var birthDay: String? = null

    @Expose
    @SerializedName("birth_month")
    var birthMonth: String? = null

    @Expose
    @SerializedName("birth_year")
    var birthYear: String? = null

    @Expose
    @SerializedName("national_code")
    var nationalCode: String? = null
}
