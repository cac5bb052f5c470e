package money.minimum.payment.database.score

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetMyLevelDao {
    @Insert
    fun setMyLevelModel(getMyLevelModel: GetMyLevelModel?)
    /**
     * Returns null until something is inserted. The update never creates a row.
     */
    @Query("SELECT * from getmylevel WHERE id = 1 LIMIT 1")
    fun getMyLevelModel(): GetMyLevelModel?
    @Query("UPDATE getmylevel SET jSon = :json")
    fun updateMyLevelModel(json: String?)
}
