/*
 * Keeps a cached JSON payload in the istOfProductAmazingDiscount table, which is read back only
 * through the row whose id is 1.
 */
package money.minimum.payment.database.amazing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ListOfProductAmazingDiscountDao {
    @Insert
    fun setListOfProductAmazingDiscountModel(listOfProductAmazingDiscountModel: ListOfProductAmazingDiscountModel?)
    /**
     * Returns null until a row with id 1 exists; the UPDATE below has no WHERE clause and changes
     * jSon in every row.
     */
    @Query("SELECT * from istOfProductAmazingDiscount WHERE id = 1 LIMIT 1")
    fun getListOfProductAmazingDiscountModel(): ListOfProductAmazingDiscountModel?
    @Query("UPDATE istOfProductAmazingDiscount SET jSon = :json")
    fun updateListOfProductAmazingDiscountModel(json: String?)
}
