/*
 * Gson response wrapper: a Data of top, middle and bottom entries plus a Meta, each null if
 * absent.
 */
package money.minimum.payment.models.adver

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import money.minimum.payment.models.Meta

class GetAdverByIndexModel {
    @SerializedName("data")
    @Expose
    var data: Data? = null

    @SerializedName("meta")
    @Expose
    var meta: Meta? = null

}
