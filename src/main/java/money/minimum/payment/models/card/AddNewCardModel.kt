/*
 * Holds the reply to adding a card, with the new CardData under the JSON key data and a Meta under
 * meta.
 */
package money.minimum.payment.models.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class AddNewCardModel {

    @Expose
    @SerializedName("data")
    var cardData: CardData? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
