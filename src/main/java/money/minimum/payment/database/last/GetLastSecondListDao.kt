/*
 * Caches a JSON payload in getlastsecondlist: insert stores a row, the getter reads only row id 1,
 * and update rewrites jSon everywhere.
 */
package money.minimum.payment.database.last

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetLastSecondListDao {
    @Insert
    fun setLastSecondListModel(getLastSecondListModel: GetLastSecondListModel?)
    /**
     * Returns null when no row has id 1.
     */
    @Query("SELECT * from getlastsecondlist WHERE id = 1 LIMIT 1")
    fun getLastSecondListModel(): GetLastSecondListModel?
    @Query("UPDATE getlastsecondlist SET jSon = :json")
    fun updateLastSecondListModel(json: String?)
}
