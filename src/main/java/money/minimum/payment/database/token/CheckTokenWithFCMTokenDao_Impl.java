/*
 * Keeps token JSON in the check_token_with_fcm_token table through the Room database given at
 * construction. setCheckTokenWithFCMTokenModel inserts or replaces a row by its id, and
 * updateCheckTokenWithFCMTokenModel overwrites jSon in place. getCheckTokenWithFCMTokenModel
 * returns the first row found, or null. Each write runs in its own transaction, and the update
 * changes only rows that an earlier set created.
 */
package money.minimum.payment.database.token;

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
 * check_token_with_fcm_token table as created in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckTokenWithFCMTokenDao_Impl implements CheckTokenWithFCMTokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CheckTokenWithFCMTokenModel> __insertionAdapterOfCheckTokenWithFCMTokenModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckTokenWithFCMTokenModel;

  public CheckTokenWithFCMTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckTokenWithFCMTokenModel = new EntityInsertionAdapter<CheckTokenWithFCMTokenModel>(__db) {
      @Override
      public String createQuery() {
        // The id is set by the caller, so setting again with the same id replaces that row, while
        // a different id adds a second row.
        return "INSERT OR REPLACE INTO `check_token_with_fcm_token` (`id`,`jSon`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckTokenWithFCMTokenModel value) {
        // A null Integer can't be unboxed for bindLong, so it is bound as SQL NULL.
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
      }
    };
    this.__preparedStmtOfUpdateCheckTokenWithFCMTokenModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Without a WHERE clause, every stored row receives the same jSon.
        final String _query = "UPDATE check_token_with_fcm_token SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setCheckTokenWithFCMTokenModel(final CheckTokenWithFCMTokenModel checkTokenWithFCMTokenModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckTokenWithFCMTokenModel.insert(checkTokenWithFCMTokenModel);
      // This is skipped if insert throws, so endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCheckTokenWithFCMTokenModel(final String json) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckTokenWithFCMTokenModel.acquire();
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
      // In finally, so the shared statement is handed back even when executeUpdateDelete throws.
      __preparedStmtOfUpdateCheckTokenWithFCMTokenModel.release(_stmt);
    }
  }

  @Override
  public CheckTokenWithFCMTokenModel getCheckTokenWithFCMTokenModel() {
    // The table has no user_token_id column; the row's id is the user's id (set by the caller),
    // so the single cached row is read whatever its id.
    final String _sql = "SELECT * FROM check_token_with_fcm_token LIMIT 1";
    // Zero bind arguments, matching a query that has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final CheckTokenWithFCMTokenModel _result;
      // There is no ORDER BY, so if two rows exist the one returned is whichever SQLite yields
      // first. An empty table gives null.
      if(_cursor.moveToFirst()) {
        _result = new CheckTokenWithFCMTokenModel();
        final Integer _tmpId;
        // getInt would turn a NULL id into 0, so isNull keeps it null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpJSon;
        _tmpJSon = _cursor.getString(_cursorIndexOfJSon);
        _result.setJSon(_tmpJSon);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
