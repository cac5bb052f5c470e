/*
 * Holds one entry of LevelModel's data list. Gson fills each nullable property from its snake_case
 * key and leaves it null when the key is absent.
 */
package money.minimum.payment.models.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LevelDatum {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("event_name")
    var eventName: String? = null

    /**
     * step and step_count are independent Ints, and nothing here keeps step within step_count. A
     * number outside the Int range makes Gson fail.
     */
    @Expose
    @SerializedName("step")
    var step: Int? = null

    @Expose
    @SerializedName("step_count")
    var stepCount: Int? = null

    @Expose
    @SerializedName("step_name")
    var stepName: String? = null

    @Expose
    @SerializedName("scenario_logo_address")
    var scenarioLogoAddress: String? = null

    /**
     * is_passed is an Int here, while LogoDatum reads the same key as a Boolean, so a JSON true or
     * false cannot be decoded into this property.
     */
    @Expose
    @SerializedName("is_passed")
    var isPassed: Int? = null

    @Expose
    @SerializedName("score")
    var score: Int? = null

}
