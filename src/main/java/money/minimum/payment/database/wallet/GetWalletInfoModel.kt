package money.minimum.payment.database.wallet

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "walletInfo")
class GetWalletInfoModel {
    /**
     * Nullable key; the DAO reads and relies on id 1.
     */
    @PrimaryKey
    var id: Int? = null
    var jSon:String? = null
    var count: Int? = null

}
