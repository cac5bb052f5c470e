/*
 * Caches the level medal JSON in getlevelmedal; reading levelMedalModel selects row id 1, and
 * assigning to it inserts a row.
 */
package money.minimum.payment.database.score

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetLevelMedalDao {
    /**
     * The getter returns null when no row has id 1.
     */
    @get:Query("SELECT * from getlevelmedal WHERE id = 1 LIMIT 1")
    @set:Insert
    var levelMedalModel: GetLevelMedalModel?
    @Query("UPDATE getlevelmedal SET jSon = :json")
    fun updateLevelMedalModel(json: String?)
}
