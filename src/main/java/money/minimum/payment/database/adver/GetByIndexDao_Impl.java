/*
 * Keeps one JSON text in the getByIndex table and reads it back. The constructor builds the
 * insertion adapter and the shared update statement once against the given database, and each call
 * reuses them. setGetByIndexModel writes a whole row with replace-on-conflict,
 * updateGetByIndexModel overwrites the jSon text, and getGetByIndexModel reads back only the row
 * whose id is 1. Each write runs in its own transaction, and every method first asserts that it is
 * not inside a suspending transaction.
 */
package money.minimum.payment.database.adver;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GetByIndexDao_Impl implements GetByIndexDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GetByIndexModel> __insertionAdapterOfGetByIndexModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGetByIndexModel;

  public GetByIndexDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGetByIndexModel = new EntityInsertionAdapter<GetByIndexModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a model whose id already exists swaps out the old row,
        // so repeated writes with id 1 still leave a single row with that id.
        return "INSERT OR REPLACE INTO `getByIndex` (`id`,`jSon`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetByIndexModel value) {
        // The id is a boxed value and may be null, so it is bound as SQL NULL rather than unboxed,
        // which would throw.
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
    this.__preparedStmtOfUpdateGetByIndexModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, the new text goes into every row of the table, not only into the
        // row with id 1.
        final String _query = "UPDATE getByIndex SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setGetByIndexModel(final GetByIndexModel getByIndexModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGetByIndexModel.insert(getByIndexModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGetByIndexModel(final String jSon) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after endTransaction. This returns it for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGetByIndexModel.acquire();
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
      __preparedStmtOfUpdateGetByIndexModel.release(_stmt);
    }
  }

  @Override
  public GetByIndexModel getGetByIndexModel() {
    final String _sql = "SELECT * FROM getByIndex WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The columns are found by name, so the column order of SELECT * does not matter, and a
      // missing column throws instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final GetByIndexModel _result;
      // Only row 1 is read; without it the result is null.
      if(_cursor.moveToFirst()) {
        _result = new GetByIndexModel();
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether the read succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
