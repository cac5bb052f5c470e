/*
 * Room entity for the getWalletInfo table, keyed by id, with a jSon text column and a count.
 */
package money.minimum.payment.database.wallet

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "getWalletInfo")
class GetWalletInfoModel {
    @PrimaryKey
    @NonNull
    var id: Int? = null
    var jSon:String? = null
    var count: Int? = null

}
