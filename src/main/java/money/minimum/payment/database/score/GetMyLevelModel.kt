package money.minimum.payment.database.score

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the get_my_level table
@Entity(tableName = "get_my_level")
class GetMyLevelModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null

    /**
     * Nullable Int written only on insert. The DAO's jSon update keeps the old count.
     */
    @ColumnInfo(name = "count")
    var count: Int? = null
}
