package money.minimum.payment.database.card

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Entity with primary key id, stored in the get_user_cards_list table
@Entity(tableName = "get_user_cards_list")
class GetUserCardsListModel {
    // This variable declare as PrimaryKey and Auto incremented
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Int? = null

    @ColumnInfo(name = "jSon")
    var jSon: String? = null

    /**
     * Text column that keeps its inserted value, because the DAO's jSon update leaves it
     * untouched.
     */
    @ColumnInfo(name = "count")
    var count: String? = null
}
