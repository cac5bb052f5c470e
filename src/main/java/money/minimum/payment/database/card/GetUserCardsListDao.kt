/*
 * Caches the user cards JSON in get_user_cards_list: insert adds a row, and the property and
 * update work on the stored payload.
 */
package money.minimum.payment.database.card

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetUserCardsListDao {
    @Insert
    fun setUserCardsList(getUserCardsListModel: GetUserCardsListModel?)
    /**
     * Reading userCardsList runs this SELECT and gives null when no row has id 1.
     */
    @get:Query("SELECT * from get_user_cards_list WHERE id = 1 LIMIT 1")
    val userCardsList: GetUserCardsListModel?
    @Query("UPDATE get_user_cards_list SET jSon = :json")
    fun updateUserCardsList(json: String?)
}
