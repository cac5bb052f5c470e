/*
 * Reads and writes slide JSON in the getListOfSlides table through the Room database passed to the
 * constructor. setListOfSlidesModel writes a whole row with INSERT OR REPLACE.
 * updateListOfSlidesModel rewrites only the jSon column, and getListOfSlidesModel reads the row
 * whose id is 1 back into a model, or null. The update changes nothing in an empty table, so a row
 * must be set before an update has any effect.
 */
package money.minimum.payment.database.slider;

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
 * getListOfSlides table as created in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GetListOfSlidesDao_Impl implements GetListOfSlidesDao {
  private final RoomDatabase __db;

  // Compiled once and reused. A row whose id already exists is replaced whole instead of raising a
  // constraint error.
  private final EntityInsertionAdapter<GetListOfSlidesModel> __insertionAdapterOfGetListOfSlidesModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateListOfSlidesModel;

  public GetListOfSlidesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGetListOfSlidesModel = new EntityInsertionAdapter<GetListOfSlidesModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `getListOfSlides` (`id`,`jSon`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetListOfSlidesModel value) {
        // A null Integer can't be unboxed for bindLong, so a null id is bound as SQL NULL.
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
    this.__preparedStmtOfUpdateListOfSlidesModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row gets the new jSon. An empty table is left
        // unchanged.
        final String _query = "UPDATE getListOfSlides SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setListOfSlidesModel(final GetListOfSlidesModel getListOfSlidesModel) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGetListOfSlidesModel.insert(getListOfSlidesModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateListOfSlidesModel(final String json) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListOfSlidesModel.acquire();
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
      // Runs in finally after the transaction ends, so even a failed update frees the shared
      // statement for the next call.
      __preparedStmtOfUpdateListOfSlidesModel.release(_stmt);
    }
  }

  @Override
  public GetListOfSlidesModel getListOfSlidesModel() {
    final String _sql = "SELECT * FROM getListOfSlides WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id of the single cached row, bound as a parameter.
    _statement.bindLong(_argIndex, 1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final GetListOfSlidesModel _result;
      // A table with no row of id 1, such as before the first set, yields null here.
      if(_cursor.moveToFirst()) {
        _result = new GetListOfSlidesModel();
        final Integer _tmpId;
        // Cursor.getInt returns 0 for NULL, so isNull is checked first to keep a missing id as
        // null.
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
