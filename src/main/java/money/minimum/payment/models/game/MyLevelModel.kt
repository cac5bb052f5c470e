/*
 * Gson fills this wrapper from a response with meta as Meta. Its data is one MyLevelData object,
 * not a list.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class MyLevelModel {
    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

    @Expose
    @SerializedName("data")
    var myLevelData: MyLevelData? = null

}
