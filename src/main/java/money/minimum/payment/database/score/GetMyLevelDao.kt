/*
 * Caches the user level JSON in get_my_level; reading myLevelModel selects row id 1, and assigning
 * to it inserts a row.
 */
package money.minimum.payment.database.score

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetMyLevelDao {
    @get:Query("SELECT * from get_my_level WHERE id = 1 LIMIT 1")
    @set:Insert
    var myLevelModel: GetMyLevelModel?
    @Query("UPDATE get_my_level SET jSon = :json")
    fun updateMyLevelModel(json: String?)
}
