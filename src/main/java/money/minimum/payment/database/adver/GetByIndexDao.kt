/*
 * Caches a JSON payload in getByIndex: insert adds a row, the getter reads only row id 1, and
 * update rewrites jSon in every row.
 */
package money.minimum.payment.database.adver

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetByIndexDao {
    @Insert
    fun setGetByIndexModel(getByIndexModel: GetByIndexModel?)
    /**
     * Returns null when no row has id 1.
     */
    @Query("SELECT * from getByIndex WHERE id = 1 LIMIT 1")
    fun getGetByIndexModel(): GetByIndexModel?
    @Query("UPDATE getByIndex SET jSon = :json")
    fun updateGetByIndexModel(json: String?)
}
