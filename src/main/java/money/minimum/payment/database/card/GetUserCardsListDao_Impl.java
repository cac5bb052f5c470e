/*
 * Saves and loads a single cached user cards record in the get_user_cards_list table, holding a
 * JSON string and a count kept as text. A full model is written with insert-or-replace, while a
 * later update swaps only the jSon column across the whole table. Both writes run in their own
 * transactions. The read maps the row with id 1 back into a model, or returns null when that row
 * is absent.
 */
package money.minimum.payment.database.card;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GetUserCardsListDao_Impl implements GetUserCardsListDao {
  private final RoomDatabase __db;

  // The insertion adapter prepares its statement once and binds each model's fields into it per
  // insert.
  private final EntityInsertionAdapter<GetUserCardsListModel> __insertionAdapterOfGetUserCardsListModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserCardsList;

  public GetUserCardsListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGetUserCardsListModel = new EntityInsertionAdapter<GetUserCardsListModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `get_user_cards_list` (`id`,`jSon`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetUserCardsListModel value) {
        // Null getters map to SQL NULL so that bindLong and bindString never receive a null value.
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
          // count is stored as text here.
          stmt.bindString(3, value.getCount());
        }
      }
    };
    this.__preparedStmtOfUpdateUserCardsList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The update has no WHERE clause, so every row's jSon receives the new value.
        final String _query = "UPDATE get_user_cards_list SET jSon= ?";
        return _query;
      }
    };
  }

  @Override
  public void setUserCardsList(final GetUserCardsListModel getUserCardsListModel) {
    // This Room check fails fast if a blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and the transaction rolls back.
      __insertionAdapterOfGetUserCardsListModel.insert(getUserCardsListModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserCardsList(final String jSon) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserCardsList.acquire();
    // The single placeholder is bound before the transaction opens; a null jSon stores NULL.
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
      __preparedStmtOfUpdateUserCardsList.release(_stmt);
    }
  }

  @Override
  public GetUserCardsListModel getUserCardsList() {
    // The read is tied to id 1, and LIMIT 1 stops after the first match.
    final String _sql = "SELECT * FROM get_user_cards_list WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups throw if a column is missing rather than reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJSon = CursorUtil.getColumnIndexOrThrow(_cursor, "jSon");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final GetUserCardsListModel _result;
      // If no row has id 1, moveToFirst is false and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new GetUserCardsListModel();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The isNull check keeps a NULL id as null rather than the 0 that getInt would return.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpJSon;
        _tmpJSon = _cursor.getString(_cursorIndexOfJSon);
        _result.setJSon(_tmpJSon);
        final String _tmpCount;
        _tmpCount = _cursor.getString(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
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
