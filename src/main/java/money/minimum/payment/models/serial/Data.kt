/*
 * Describes a bought serial as returned for display. It has the same fields as the Parcelable
 * SerialData plus companyLogo, but is not Parcelable itself.
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("pay_date")
    @Expose
    var payDate: String? = null

    @SerializedName("seller")
    @Expose
    var seller: String? = null

    @SerializedName("description_of_purchase")
    @Expose
    var descriptionOfPurchase: String? = null


    @SerializedName("expire_date")
    @Expose
    var expireDate: String? = null

    /**
     * Only this model has this field; SerialData has no logo field, so code that moves values into
     * SerialData has nowhere to put it.
     */
    @SerializedName("company_logo")
    @Expose
    var companyLogo: String? = null

    @SerializedName("discount_serial")
    @Expose
    var discountSerial: String? = null


    @SerializedName("new_balance")
    @Expose
    var newBalance: Int? = null

    @SerializedName("company_link")
    @Expose
    var companyLink: String? = null

    @SerializedName("company_google_link")
    @Expose
    var companyGoogleLink: String? = null

    @SerializedName("company_cafe_link")
    @Expose
    var companyCafeLink: String? = null


}
