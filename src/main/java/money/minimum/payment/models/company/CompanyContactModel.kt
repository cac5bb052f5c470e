/*
 * Holds a CompanyData object under the JSON key data plus the reply's meta, and both are null when
 * absent.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class CompanyContactModel {

    @Expose
    @SerializedName("data")
    var companyData: CompanyData? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
