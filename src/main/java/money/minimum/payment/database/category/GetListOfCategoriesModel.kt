package money.minimum.payment.database.category

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the getlistofcategories table
@Entity(tableName = "getlistofcategories")
class GetListOfCategoriesModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null

    /**
     * Nullable, so a missing count reads back as null rather than zero. The jSon update leaves it
     * unchanged.
     */
    @ColumnInfo(name = "count")
    var count: Int? = null
}
