package money.minimum.payment.database.category

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the get_list_of_categories table
@Entity(tableName = "get_list_of_categories")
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
