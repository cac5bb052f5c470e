/*
 * Holds a category's id, name and logo address, the same keys as the top-level Category class.
 */
package money.minimum.payment.models.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("logo_address")
    var logoAddress: String? = null
}
