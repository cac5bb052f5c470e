package money.minimum.payment.database.transactionwallet

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the get_transactions_list_wallet table
@Entity(tableName = "get_transactions_list_wallet")
class GetTransactionsListWalletModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null

    /**
     * Nullable and written only on insert. updateTransactionsListModel changes jSon but never this
     * count.
     */
    @ColumnInfo(name = "count")
    var count: Int? = null
}
