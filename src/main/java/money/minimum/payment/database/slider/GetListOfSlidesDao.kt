/*
 * Keeps the slide list JSON in getlistofslides, stored by insert, read from row id 1 and refreshed
 * by update.
 */
package money.minimum.payment.database.slider

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetListOfSlidesDao {
    @Insert
    fun setListOfSlidesModel(getListOfSlidesModel: GetListOfSlidesModel?)
    /**
     * Returns null when the table has no row with id 1.
     */
    @Query("SELECT * from getlistofslides WHERE id = 1 LIMIT 1")
    fun getListOfSlidesModel(): GetListOfSlidesModel?
    @Query("UPDATE getlistofslides SET jSon = :json")
    fun updateListOfSlidesModel(json: String?)
}
