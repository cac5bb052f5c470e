/*
 * Caches a wallet transaction list as JSON, plus a count, in the get_transactions_list_wallet
 * table using the Room database passed to the constructor. setTransactionsListModel writes id,
 * jSon and count together with INSERT OR REPLACE. updateTransactionsListModel changes only jSon
 * and leaves count as it was. getTransactionsListModel reads back the row with id 1, or null. A
 * row must be set first, because the update alters nothing in an empty table.
 */
package money.minimum.payment.database.transactionwallet;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Written by hand in Room's generated form (no annotation processor runs): data access for the
 * get_transactions_list_wallet table as created in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GetTransactionsListWalletDao_Impl implements GetTransactionsListWalletDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GetTransactionsListWalletModel> __insertionAdapterOfGetTransactionsListWalletModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTransactionsListModel;

  public GetTransactionsListWalletDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGetTransactionsListWalletModel = new EntityInsertionAdapter<GetTransactionsListWalletModel>(__db) {
      @Override
      public String createQuery() {
        // Three placeholders are bound in column order by bind below. A row with an existing id is
        // replaced, count included.
        return "INSERT OR REPLACE INTO `get_transactions_list_wallet` (`id`,`jSon`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetTransactionsListWalletModel value) {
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
        // count is a nullable Integer, so null is stored as NULL instead of being unboxed, which
        // would throw.
        if (value.getCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCount());
        }
      }
    };
    this.__preparedStmtOfUpdateTransactionsListModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only jSon is set, so after a set with count 5 followed by an update, count still reads
        // 5. With no WHERE, every row changes.
        final String _query = "UPDATE get_transactions_list_wallet SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setTransactionsListModel(final GetTransactionsListWalletModel getTransactionsListWalletModel) {
    __db.assertNotSuspendingTransaction();
    // Putting the single insert in a transaction lets endTransaction roll it back if insert
    // throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGetTransactionsListWalletModel.insert(getTransactionsListWalletModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTransactionsListModel(final String json) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransactionsListModel.acquire();
    int _argIndex = 1;
    if (json == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, json);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTransactionsListModel.release(_stmt);
    }
  }

  @Override
  public GetTransactionsListWalletModel getTransactionsListModel() {
    final String _sql = "SELECT * FROM get_transactions_list_wallet WHERE id = ? LIMIT 1";
    // A pooled query sized for one argument, released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id of the single cached row, bound as a parameter.
    _statement.bindLong(_argIndex, 1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      // Looked up before moveToFirst, so a missing count column throws even when no row matches.
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final GetTransactionsListWalletModel _result;
      if(_cursor.moveToFirst()) {
        _result = new GetTransactionsListWalletModel();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpJSon;
        _tmpJSon = _cursor.getString(_cursorIndexOfJSon);
        _result.setJSon(_tmpJSon);
        final Integer _tmpCount;
        // Checked before getInt, which would read NULL as 0 and hide a count that was never set.
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _result.setCount(_tmpCount);
      } else {
        // No row has id 1, for example before the first set.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
