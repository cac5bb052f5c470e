/*
 * Carries a single card number under the JSON key card_number, for Gson to read or write.
 */
package money.minimum.payment.models.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CardNumberModel {

    @Expose
    @SerializedName("card_number")
    var cardNumber: String? = null

}
