/*
 * Keeps one JSON text in the istOfProductAmazingDiscount table and reads it back. The constructor
 * builds an insertion adapter and a shared update statement once against the given database, and
 * each later call reuses them. The set method replaces a whole row by id, the update method
 * rewrites the jSon column, and the get method returns only the row with id 1, or null. Both
 * writes run inside their own transaction, and each method asserts that it is not inside a
 * suspending transaction before touching the database.
 */
package money.minimum.payment.database.amazing;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ListOfProductAmazingDiscountDao_Impl implements ListOfProductAmazingDiscountDao {
  private final RoomDatabase __db;

  /**
   * This adapter owns the INSERT OR REPLACE text and the binding of a model's id and jSon to its
   * two placeholders.
   */
  private final EntityInsertionAdapter<ListOfProductAmazingDiscountModel> __insertionAdapterOfListOfProductAmazingDiscountModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateListOfProductAmazingDiscountModel;

  public ListOfProductAmazingDiscountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListOfProductAmazingDiscountModel = new EntityInsertionAdapter<ListOfProductAmazingDiscountModel>(__db) {
      @Override
      public String createQuery() {
        // On an id clash the existing row is dropped and the new one is written, so saving id 1
        // twice leaves one row holding the second JSON.
        return "INSERT OR REPLACE INTO `istOfProductAmazingDiscount` (`id`,`jSon`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListOfProductAmazingDiscountModel value) {
        // A null id or jSon is bound as SQL NULL, because calling bindLong or bindString on a null
        // would fail.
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
    this.__preparedStmtOfUpdateListOfProductAmazingDiscountModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so every stored row takes the given text.
        final String _query = "UPDATE istOfProductAmazingDiscount SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setListOfProductAmazingDiscountModel(
      final ListOfProductAmazingDiscountModel listOfProductAmazingDiscountModel) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in a transaction that is marked successful only after it returns, so a
    // failing insert is rolled back by endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfListOfProductAmazingDiscountModel.insert(listOfProductAmazingDiscountModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateListOfProductAmazingDiscountModel(final String jSon) {
    __db.assertNotSuspendingTransaction();
    // The pooled statement is bound before the transaction and handed back in the finally block,
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListOfProductAmazingDiscountModel.acquire();
    int _argIndex = 1;
    if (jSon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jSon);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows returned here is ignored, so a call on an empty table changes
      // nothing and reports nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateListOfProductAmazingDiscountModel.release(_stmt);
    }
  }

  @Override
  public ListOfProductAmazingDiscountModel getListOfProductAmazingDiscountModel() {
    // The id is fixed at 1 in the SQL, which is why the query is acquired with zero bound
    // arguments.
    final String _sql = "SELECT * FROM istOfProductAmazingDiscount WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final ListOfProductAmazingDiscountModel _result;
      // No row with id 1 gives null.
      if(_cursor.moveToFirst()) {
        _result = new ListOfProductAmazingDiscountModel();
        final Integer _tmpId;
        // A NULL id is kept as null instead of being read as 0 by getInt.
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
      // Closing the cursor and releasing the query happen even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
