/*
 * Caches a categories list in the get_list_of_categories table as one JSON string plus a numeric
 * count. A model is saved with insert-or-replace, and the update statement later overwrites only
 * the jSon column in every row. Each write commits in its own transaction, with the shared update
 * statement released afterwards for reuse. Loading maps the row with id 1 back into a model,
 * keeping NULL columns as null.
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
public final class GetListOfCategoriesDao_Impl implements GetListOfCategoriesDao {
  private final RoomDatabase __db;

  // The adapter binds id, jSon and count into the INSERT OR REPLACE statement in that order.
  private final EntityInsertionAdapter<GetListOfCategoriesModel> __insertionAdapterOfGetListOfCategoriesModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateListOfCategories;

  public GetListOfCategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGetListOfCategoriesModel = new EntityInsertionAdapter<GetListOfCategoriesModel>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique key is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `get_list_of_categories` (`id`,`jSon`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetListOfCategoriesModel value) {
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
        if (value.getCount() == null) {
          stmt.bindNull(3);
        } else {
          // Unlike the text count in the other tables, count here is an Integer, unboxed into a
          // long.
          stmt.bindLong(3, value.getCount());
        }
      }
    };
    this.__preparedStmtOfUpdateListOfCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: all rows get the new jSon, while id and count stay as they were.
        final String _query = "UPDATE get_list_of_categories SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setListOfCategories(final GetListOfCategoriesModel getListOfCategoriesModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGetListOfCategoriesModel.insert(getListOfCategoriesModel);
      // Commit happens only when this line is reached; an exception before it makes endTransaction
      // roll back the insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateListOfCategories(final String jSon) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and is given back in the finally block
    // below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListOfCategories.acquire();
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
      // Releasing after endTransaction frees the statement for the next update, even on failure.
      __preparedStmtOfUpdateListOfCategories.release(_stmt);
    }
  }

  @Override
  public GetListOfCategoriesModel getListOfCategories() {
    // Zero bind arguments are acquired because the id 1 filter is written into the SQL itself.
    final String _sql = "SELECT * FROM get_list_of_categories WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      // getColumnIndexOrThrow fails when a column is missing instead of returning a wrong index.
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final GetListOfCategoriesModel _result;
      // Without row 1 the result is null.
      if(_cursor.moveToFirst()) {
        _result = new GetListOfCategoriesModel();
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
        // A NULL count stays null rather than the 0 that getInt would give; for example, a stored
        // NULL yields null.
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        _result.setCount(_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs in finally so the cursor and pooled query are freed on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
