/*
 * Caches a JSON payload in check_token_with_fcm_token, with one insert, one read and one update
 * that rewrites jSon in every row.
 */
package money.minimum.payment.database.token

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CheckTokenWithFCMTokenDao {
    @Insert
    fun setCheckTokenWithFCMTokenModel(checkTokenWithFCMTokenModel: CheckTokenWithFCMTokenModel?)
    /**
     * This table is keyed by user_token_id rather than id, so the lookup matches the row whose
     * user_token_id is 1 and returns null if there is none.
     */
    @Query("SELECT * from check_token_with_fcm_token WHERE user_token_id = 1 LIMIT 1")
    fun getCheckTokenWithFCMTokenModel(): CheckTokenWithFCMTokenModel?
    @Query("UPDATE check_token_with_fcm_token SET jSon = :json")
    fun updateCheckTokenWithFCMTokenModel(json: String?)
}
