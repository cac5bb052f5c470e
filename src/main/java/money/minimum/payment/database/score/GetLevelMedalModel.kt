package money.minimum.payment.database.score

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the getLevelMedal table (as created in AppDatabase_Impl)
@Entity(tableName = "getLevelMedal")
class GetLevelMedalModel {
    // Primary key without auto increment, as in the table's CREATE statement
    @PrimaryKey
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null
}
