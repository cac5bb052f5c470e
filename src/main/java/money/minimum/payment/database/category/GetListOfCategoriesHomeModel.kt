package money.minimum.payment.database.category

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the get_list_of_categories_home table (as created in AppDatabase_Impl)
@Entity(tableName = "get_list_of_categories_home")
class GetListOfCategoriesHomeModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null
}
