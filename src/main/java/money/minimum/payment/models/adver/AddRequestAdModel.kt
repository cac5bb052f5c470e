/*
 * Holds two nullable strings that Gson maps to and from the keys "fullname" and "request_text".
 */
package money.minimum.payment.models.adver

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddRequestAdModel {
    @SerializedName("fullname")
    @Expose
    var fullname: String? = null

    @SerializedName("request_text")
    @Expose
    var requestText: String? = null

}
