/*
 * Caches categories JSON in get_list_of_categories; reading listOfCategories selects row id 1, and
 * assigning to it inserts a row.
 */
package money.minimum.payment.database.category

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetListOfCategoriesDao {
    @get:Query("SELECT * from get_list_of_categories WHERE id = 1 LIMIT 1")
    @set:Insert
    var listOfCategories: GetListOfCategoriesModel?
    @Query("UPDATE get_list_of_categories SET jSon = :json")
    fun updateListOfCategories(json: String?)
}
