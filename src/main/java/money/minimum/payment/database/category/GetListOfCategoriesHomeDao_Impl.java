/*
 * Keeps the home-screen categories as a single JSON string in the get_list_of_categories_home
 * table, keyed by id with no count column. A model is written through an insert-or-replace
 * adapter, and the shared update statement overwrites jSon across the whole table. Every write
 * runs in its own transaction. Reading returns the row with id 1 as a model.
 */
package money.minimum.payment.database.category;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GetListOfCategoriesHomeDao_Impl implements GetListOfCategoriesHomeDao {
  private final RoomDatabase __db;

  // Built once in the constructor, this adapter binds only id and jSon, since this table has no
  // count column.
  private final EntityInsertionAdapter<GetListOfCategoriesHomeModel> __insertionAdapterOfGetListOfCategoriesHomeModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateListOfCategoriesHome;

  public GetListOfCategoriesHomeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGetListOfCategoriesHomeModel = new EntityInsertionAdapter<GetListOfCategoriesHomeModel>(__db) {
      @Override
      public String createQuery() {
        // An insert whose key matches an existing row replaces that row.
        return "INSERT OR REPLACE INTO `get_list_of_categories_home` (`id`,`jSon`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetListOfCategoriesHomeModel value) {
        // A null id or jSon is bound as SQL NULL; a present id is passed to bindLong as a long.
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
    this.__preparedStmtOfUpdateListOfCategoriesHome = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Lacking a WHERE clause, the update changes jSon in every row, not just id 1.
        final String _query = "UPDATE get_list_of_categories_home SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setListOfCategoriesHome(final GetListOfCategoriesHomeModel getListOfCategoriesHomeModel) {
    // Room asserts here that this blocking call is not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGetListOfCategoriesHomeModel.insert(getListOfCategoriesHomeModel);
      // Without this call endTransaction would roll back the insert, which is what happens when
      // insert throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateListOfCategoriesHome(final String jSon) {
    __db.assertNotSuspendingTransaction();
    // The reusable compiled statement is acquired here and must be released once it has run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListOfCategoriesHome.acquire();
    int _argIndex = 1;
    if (jSon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jSon);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the UPDATE; the number of affected rows it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally so the shared statement is freed even when the update throws.
      __preparedStmtOfUpdateListOfCategoriesHome.release(_stmt);
    }
  }

  @Override
  public GetListOfCategoriesHomeModel getListOfCategoriesHome() {
    final String _sql = "SELECT * FROM get_list_of_categories_home WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final GetListOfCategoriesHomeModel _result;
      // Without row 1 the result is null, so callers must handle a missing result.
      if(_cursor.moveToFirst()) {
        _result = new GetListOfCategoriesHomeModel();
        final Integer _tmpId;
        // getInt would turn a NULL id into 0, so the check keeps it as null instead.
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
      // The cursor is closed and the pooled query released on every path out of the try block.
      _cursor.close();
      _statement.release();
    }
  }
}
