/*
 * Keeps one JSON text record in the list_of_i_can_pay_product table through Room, with an id and a
 * count stored as text. The constructor builds a reusable insert adapter and a shared update
 * statement once, and each write runs inside its own transaction that rolls back if the statement
 * throws. Reads look only at the row with id 1, so a row inserted under another id is rewritten by
 * the update but never returned.
 */
package money.minimum.payment.database.canpay;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ListOfICanPayProductDao_Impl implements ListOfICanPayProductDao {
  // Every statement below is bound to this database, and it opens each transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ListOfICanPayProductModel> __insertionAdapterOfListOfICanPayProductModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateListOfICanPayProductModel;

  public ListOfICanPayProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of failing.
    this.__insertionAdapterOfListOfICanPayProductModel = new EntityInsertionAdapter<ListOfICanPayProductModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `list_of_i_can_pay_product` (`id`,`jSon`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListOfICanPayProductModel value) {
        // Absent fields are bound as SQL NULL; a present id is unboxed into a long for bindLong.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getJSon() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJSon());
        }
        if (value.getCountICan() == null) {
          stmt.bindNull(3);
        } else {
          // count is written as text, matching the getString read below.
          stmt.bindString(3, value.getCountICan());
        }
      }
    };
    this.__preparedStmtOfUpdateListOfICanPayProductModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this rewrites jSon in every row of the table, not only row 1.
        final String _query = "UPDATE list_of_i_can_pay_product SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setListOfICanPayProductModel(final ListOfICanPayProductModel listOfICanPayProductModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfListOfICanPayProductModel.insert(listOfICanPayProductModel);
      // Only a transaction marked successful commits; if insert throws, this is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateListOfICanPayProductModel(final String jSon) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListOfICanPayProductModel.acquire();
    int _argIndex = 1;
    if (jSon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jSon);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released in finally, so a failed update does not keep it held and
      // it can be reused.
      __preparedStmtOfUpdateListOfICanPayProductModel.release(_stmt);
    }
  }

  @Override
  public ListOfICanPayProductModel getListOfICanPayProductModel() {
    final String _sql = "SELECT * FROM list_of_i_can_pay_product WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final int _cursorIndexOfCountICan = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final ListOfICanPayProductModel _result;
      // Row 1 is mapped; without it the result is null.
      if(_cursor.moveToFirst()) {
        _result = new ListOfICanPayProductModel();
        final Integer _tmpId;
        // getInt reads a NULL column as 0, so this check keeps a NULL id as null rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpJSon;
        _tmpJSon = _cursor.getString(_cursorIndexOfJSon);
        _result.setJSon(_tmpJSon);
        final String _tmpCountICan;
        _tmpCountICan = _cursor.getString(_cursorIndexOfCountICan);
        _result.setCountICan(_tmpCountICan);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
