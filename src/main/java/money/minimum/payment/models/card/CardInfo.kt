package money.minimum.payment.models.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Owner details of a bank card; null until they are added with CardInformationsModel.
 */
class CardInfo {
    @Expose
    @SerializedName("national_code")
    var nationalCode: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("family")
    var family: String? = null
}
