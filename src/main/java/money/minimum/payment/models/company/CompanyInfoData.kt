/*
 * Holds company details parsed from JSON: an Int is_online value, the company id and name, and
 * loosely typed work time and slogan.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompanyInfoData {

    @Expose
    @SerializedName("is_online")
    var isOnline: Int? = null

    @Expose
    @SerializedName("company_id")
    var companyId: Int? = null

    /**
     * Typed as Any, so Gson stores whatever JSON shape arrives, such as a string, number, map or
     * list, and callers must check the type.
     */
    @Expose
    @SerializedName("work_time")
    var workTime: Any? = null

    @Expose
    @SerializedName("slogan")
    var slogan: Any? = null

    @Expose
    @SerializedName("company_name")
    var companyName: String? = null

}
