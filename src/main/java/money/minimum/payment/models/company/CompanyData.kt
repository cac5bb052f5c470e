/*
 * Maps a company's contact and store-link JSON keys to nullable String properties. Every value,
 * including the phone number, is kept as text and not parsed.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Contact details of a company.
 */
class CompanyData {
    @Expose
    @SerializedName("shop_address")
    var shopAddress: String? = null

    @Expose
    @SerializedName("email_address")
    var emailAddress: String? = null

    @Expose
    @SerializedName("instagram_address")
    var instagramAddress: String? = null

    @Expose
    @SerializedName("telegram_address")
    var telegramAddress: String? = null

    @Expose
    @SerializedName("phone_number")
    var phoneNumber: String? = null

    @Expose
    @SerializedName("web_address")
    var webAddress: String? = null

    @Expose
    @SerializedName("cafe_link")
    var cafeLink: String? = null

    @Expose
    @SerializedName("google_link")
    var googleLink: String? = null

    @Expose
    @SerializedName("myket_address")
    var myketAddress: String? = null
}
