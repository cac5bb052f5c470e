/*
 * Keeps the elected product list as JSON in list_of_elected_product, read back by id 1 and
 * refreshed by the update.
 */
package money.minimum.payment.database.electedList

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ListOfElectedProductDao {
    @Insert
    fun setListOfElectedProduct(listOfElectedProductModel: ListOfElectedProductModel?)
    @Query("SELECT * from list_of_elected_product WHERE id = 1 LIMIT 1")
    fun getListOfElectedProduct(): ListOfElectedProductModel?
    @Query("UPDATE list_of_elected_product SET jSon = :json")
    fun updateListOfElectedProduct(json: String?)
}
