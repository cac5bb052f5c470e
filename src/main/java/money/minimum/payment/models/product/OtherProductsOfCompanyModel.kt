/*
 * Wraps OtherDatum entries from the data array plus a meta object; with no links property, a links
 * key is ignored.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Meta

class OtherProductsOfCompanyModel {

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("data")
    @Expose
    var otherData: List<OtherDatum>? = null

}
