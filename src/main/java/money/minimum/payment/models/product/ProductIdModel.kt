/*
 * Gson model holding one product id under the JSON key product_id.
 */
package money.minimum.payment.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductIdModel {

    @SerializedName("product_id")
    @Expose
    var productId: Int? = null
}
