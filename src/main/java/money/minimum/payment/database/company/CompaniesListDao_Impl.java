/*
 * Keeps the company list as a single JSON string in company_index. setCompaniesList writes a whole
 * model, updateCompaniesList rewrites only the jSon column, and getCompaniesList reads back the
 * row whose id is 1. Each write runs in its own transaction on the shared RoomDatabase. A model
 * stored under any id other than 1 is never returned by the getter.
 */
package money.minimum.payment.database.company;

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
 * company_index table as created in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CompaniesListDao_Impl implements CompaniesListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CompaniesListModel> __insertionAdapterOfCompaniesListModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCompaniesList;

  public CompaniesListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert. With INSERT OR REPLACE, a model whose id already
    // exists replaces that row instead of failing: inserting id 1 twice leaves one row holding the
    // second jSon.
    this.__insertionAdapterOfCompaniesListModel = new EntityInsertionAdapter<CompaniesListModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `company_index` (`id`,`jSon`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompaniesListModel value) {
        // Unboxing a null Integer into bindLong would throw, so a null id is bound as SQL NULL
        // instead; jSon below follows the same rule.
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
    // There is no WHERE clause, so this sets jSon on every row of company_index; on an empty table
    // it changes nothing and creates no row.
    this.__preparedStmtOfUpdateCompaniesList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE company_index SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setCompaniesList(final CompaniesListModel companiesListModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompaniesListModel.insert(companiesListModel);
      // Marking the transaction successful before endTransaction is what commits it; if insert
      // throws, this step is skipped and the finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCompaniesList(final String json) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompaniesList.acquire();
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
      // Returns the shared statement even when the update throws, so later calls reuse the
      // compiled statement instead of compiling a new one.
      __preparedStmtOfUpdateCompaniesList.release(_stmt);
    }
  }

  @Override
  public CompaniesListModel getCompaniesList() {
    final String _sql = "SELECT * FROM company_index WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id of the single cached row, bound as a parameter.
    _statement.bindLong(_argIndex, 1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final CompaniesListModel _result;
      // If there is no row with id 1, for example on an empty table, the method returns null, and
      // callers must handle a missing cache.
      if(_cursor.moveToFirst()) {
        _result = new CompaniesListModel();
        final Integer _tmpId;
        // Cursor.getInt would read a NULL as 0, so the isNull check keeps a missing id as null.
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
