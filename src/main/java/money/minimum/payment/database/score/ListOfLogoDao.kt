package money.minimum.payment.database.score

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ListOfLogoDao {
    @Insert
    fun setListOfLogoModel(listOfLogoModel: ListOfLogoModel?)
    /**
     * Reads only row id 1. The update rewrites jSon in all rows.
     */
    @Query("SELECT * from listoflogo WHERE id = 1 LIMIT 1")
    fun getListOfLogoModel(): ListOfLogoModel?
    @Query("UPDATE listoflogo SET jSon = :json")
    fun updateListOfLogoModel(json: String?)
}
