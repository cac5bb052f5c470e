/*
 * Gson fills this wrapper from a response, with meta as Meta and the data array as a list of
 * LevelDatum.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import money.minimum.payment.models.Meta

class LevelModel {
    @Expose
    @SerializedName("meta")
    var meta: Meta? = null

    @Expose
    @SerializedName("data")
    var levelData: List<LevelDatum>? = null

}
