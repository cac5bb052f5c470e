package money.minimum.payment.database.canpay

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the list_of_i_can_pay_product table
@Entity(tableName = "list_of_i_can_pay_product")
class ListOfICanPayProductModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    /**
     * Holds the cached JSON text unparsed. The DAO update replaces it whole.
     */
    @ColumnInfo(name = "jSon")
    var jSon: String? = null

    /**
     * Stored as text, unlike the Int count used by other tables. The DAO update never changes it.
     */
    @ColumnInfo(name = "count")
    var countICan: String? = null
}
