/*
 * Holds the home category list as JSON in get_list_of_categories_home, with one insert, one read
 * of row id 1 and one update.
 */
package money.minimum.payment.database.category

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetListOfCategoriesHomeDao {
    @Insert
    fun setListOfCategoriesHome(getListOfCategoriesHomeModel: GetListOfCategoriesHomeModel?)
    /**
     * Gives null until a row with id 1 has been inserted; the update that follows rewrites jSon in
     * every row.
     */
    @Query("SELECT * from get_list_of_categories_home WHERE id = 1 LIMIT 1")
    fun getListOfCategoriesHome(): GetListOfCategoriesHomeModel?
    @Query("UPDATE get_list_of_categories_home SET jSon = :json")
    fun updateListOfCategoriesHome(json: String?)
}
