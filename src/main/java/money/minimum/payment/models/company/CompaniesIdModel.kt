/*
 * Holds one CompanyDatum parsed from the JSON data key, along with the reply's meta block.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class CompaniesIdModel {

    @Expose
    @SerializedName("data")
    var companyDatum: CompanyDatum? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
