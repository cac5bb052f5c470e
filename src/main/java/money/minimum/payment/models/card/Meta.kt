/*
 * Holds the current page, last page and total count that Gson reads from a list response.
 */
package money.minimum.payment.models.card

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Paging meta of list responses.
 */
class Meta {
    @Expose
    @SerializedName("current_page")
    var currentPage: Int? = null

    @Expose
    @SerializedName("last_page")
    var lastPage: Int? = null

    @Expose
    @SerializedName("total")
    var total: Int? = null
}
