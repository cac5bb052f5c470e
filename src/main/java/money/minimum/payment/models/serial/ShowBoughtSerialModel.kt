/*
 * Wraps a response whose "data" key decodes into Data, the non-Parcelable serial record with
 * companyLogo, beside a shared Meta.
 */
package money.minimum.payment.models.serial

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class ShowBoughtSerialModel {

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

    @SerializedName("data")
    @Expose
    var data: Data? = null
}
