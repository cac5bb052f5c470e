package money.minimum.payment.database.score

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetLevelMedalDao {
    @Insert
    fun setLevelMedalModel(getLevelMedalModel: GetLevelMedalModel?)
    /**
     * Reads row id 1 only. The update below touches every row.
     */
    @Query("SELECT * from getlevelmedal WHERE id = 1 LIMIT 1")
    fun getLevelMedalModel(): GetLevelMedalModel?
    @Query("UPDATE getlevelmedal SET jSon = :json")
    fun updateLevelMedalModel(json: String?)
}
