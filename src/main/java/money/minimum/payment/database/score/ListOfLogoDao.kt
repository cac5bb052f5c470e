/*
 * Caches the logo list JSON in listoflogo; reading listOfLogoModel selects row id 1, and assigning
 * to it inserts a row.
 */
package money.minimum.payment.database.score

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ListOfLogoDao {
    /**
     * Gives null when no row has id 1.
     */
    @get:Query("SELECT * from listoflogo WHERE id = 1 LIMIT 1")
    @set:Insert
    var listOfLogoModel: ListOfLogoModel?
    @Query("UPDATE listoflogo SET jSon = :json")
    fun updateListOfLogoModel(json: String?)
}
