/*
 * Room access to the getWalletInfo table: insert replaces any row with the same id, the getter
 * reads only id 1, and the update rewrites jSon on all rows.
 */
package money.minimum.payment.database.wallet

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GetWalletInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setWalletInfoModel(item: GetWalletInfoModel)

    @get:Query("select * from getWalletInfo where id=1")
    val walletInfoModel: GetWalletInfoModel?

    @Query("update getWalletInfo set jSon=:json")
    fun updateWalletInfoModel(json: String)
}
