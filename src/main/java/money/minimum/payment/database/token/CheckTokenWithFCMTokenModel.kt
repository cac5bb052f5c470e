package money.minimum.payment.database.token

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the check_token_with_fcm_token table (as created in AppDatabase_Impl)
@Entity(tableName = "check_token_with_fcm_token")
class CheckTokenWithFCMTokenModel {
    // Primary key without auto increment, as in the table's CREATE statement
    @PrimaryKey
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null
}
