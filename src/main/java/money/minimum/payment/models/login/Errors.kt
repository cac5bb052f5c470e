/*
 * Each key holds a list of strings. An absent key leaves null rather than an empty list.
 */
package money.minimum.payment.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Errors {
    @Expose
    @SerializedName("national_code")
    var nationalCode: List<String>? = null

    @Expose
    @SerializedName("birth_date")
    var birthDate: List<String>? = null

}
