package money.minimum.payment.database.category

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetListOfCategoriesDao {
    @Insert
    fun setListOfCategories(getListOfCategoriesHomeModel: GetListOfCategoriesModel?)
    /**
     * Returns null until a first insert. The update alone never creates the row that this reads.
     */
    @Query("SELECT * from getlistofcategories WHERE id = 1 LIMIT 1")
    fun getListOfCategories(): GetListOfCategoriesModel?
    @Query("UPDATE getlistofcategories SET jSon = :json")
    fun updateListOfCategories(json: String?)
}
