package money.minimum.payment.database.electedList

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the list_of_elected_product table
@Entity(tableName = "list_of_elected_product")
class ListOfElectedProductModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null

    /**
     * Set only at insert time. updateListOfElectedProduct changes jSon but never this count.
     */
    @ColumnInfo(name = "count")
    var count: Int? = null
}
