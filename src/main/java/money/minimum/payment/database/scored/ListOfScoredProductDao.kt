/*
 * Caches the scored product list as JSON in listofscoredproduct: insert stores a row, the getter
 * reads row id 1, and update rewrites jSon.
 */
package money.minimum.payment.database.scored

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ListOfScoredProductDao {
    @Insert
    fun setListOfScoredProductModel(listOfScoredProductModel: ListOfScoredProductModel?)
    /**
     * Returns null when no row has id 1; the update that follows has no WHERE clause.
     */
    @Query("SELECT * from listofscoredproduct WHERE id = 1 LIMIT 1")
    fun getListOfScoredProductModel(): ListOfScoredProductModel?
    @Query("UPDATE listofscoredproduct SET jSon = :json")
    fun updateListOfScoredProductModel(json: String?)
}
