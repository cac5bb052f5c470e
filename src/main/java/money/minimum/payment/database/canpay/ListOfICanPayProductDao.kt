/*
 * Stores a JSON string for list_of_i_can_pay_product as one row that is read back by id 1 and
 * rewritten in place.
 */
package money.minimum.payment.database.canpay

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ListOfICanPayProductDao {
    @Insert
    fun setListOfICanPayProductModel(listOfICanPayProductModel: ListOfICanPayProductModel?)
    @Query("SELECT * from list_of_i_can_pay_product WHERE id = 1 LIMIT 1")
    fun getListOfICanPayProductModel(): ListOfICanPayProductModel?
    @Query("UPDATE list_of_i_can_pay_product SET jSon = :json")
    fun updateListOfICanPayProductModel(json: String?)
}
