package money.minimum.payment.database.transactionwallet

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface GetTransactionsListWalletDao {
    @Insert
    fun setTransactionsListModel(getTransactionsListWalletModel: GetTransactionsListWalletModel?)
    /**
     * Room checks this table name at compile time, so it must match the entity's tableName
     * get_transactions_list_wallet.
     */
    @get:Query("SELECT * from get_transactions_list_wallet WHERE id = 1 LIMIT 1")
    val transactionsListModel: GetTransactionsListWalletModel?
    @Query("UPDATE get_transactions_list_wallet SET jSon = :json")
    fun updateTransactionsListModel(json: String?)
}
