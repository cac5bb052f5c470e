/*
 * Holds a Data object, which splits companies into top and bottom lists under data, plus the
 * reply's meta.
 */
package money.minimum.payment.models.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class CompaniesListByIndexModel {

    @Expose
    @SerializedName("data")
    var data: Data? = null

    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

}
