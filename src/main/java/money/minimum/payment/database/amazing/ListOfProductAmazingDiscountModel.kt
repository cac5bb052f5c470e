package money.minimum.payment.database.amazing

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the istOfProductAmazingDiscount table (as created in AppDatabase_Impl)
@Entity(tableName = "istOfProductAmazingDiscount")
class ListOfProductAmazingDiscountModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null
}
