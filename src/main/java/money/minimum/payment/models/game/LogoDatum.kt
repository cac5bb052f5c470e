/*
 * Holds one entry of LogoModel's data list. It carries two logo address strings, one for each
 * state, plus a passed flag, all nullable.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogoDatum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("enable_logo_address")
    var enableLogoAddress: String? = null

    @Expose
    @SerializedName("disable_logo_address")
    var disableLogoAddress: String? = null

    /**
     * When is_passed is missing, this stays null, so callers must tell null apart from false.
     */
    @Expose
    @SerializedName("is_passed")
    var isPassed: Boolean? = null

}
