/*
 * Wraps one CompanyInfoData from the JSON data key together with the reply's meta block.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class CompanyInfoModel {
    @Expose
    @SerializedName("data")
    var companyInfoData: CompanyInfoData? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
