/*
 * One wallet transaction as Gson reads it from JSON: type_id, type_name and amount fill nullable
 * fields, which stay null when their keys are absent.
 */
package money.minimum.payment.models.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One wallet transaction; typeId 0..4 picks the icon.
 */
class Datum {
    @Expose
    @SerializedName("type_id")
    var typeId: Int? = null

    @Expose
    @SerializedName("type_name")
    var typeName: String? = null

    @Expose
    @SerializedName("amount")
    var amount: Int? = null
}
