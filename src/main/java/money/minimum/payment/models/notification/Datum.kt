/*
 * Holds one notification's id, title, date and content. notifDate stays the raw string as sent,
 * with no date parsing.
 */
package money.minimum.payment.models.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("notif_date")
    var notifDate: String? = null

    @Expose
    @SerializedName("notif_content")
    var notifContent: String? = null
}
