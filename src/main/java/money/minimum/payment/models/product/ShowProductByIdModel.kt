/*
 * Gson envelope for a single-product response. The data object is parsed into a ProductData, with
 * meta alongside it.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class ShowProductByIdModel {
    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("data")
    @Expose
    var productData: ProductData? = null
}
