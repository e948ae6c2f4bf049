/*
 * Implements the DAO on top of a RoomDatabase. The constructor prepares one insertion adapter and
 * two reusable shared statements on that database. Each write method binds its arguments, runs
 * inside a transaction and, for shared statements, releases the statement when done. The read
 * builds a one-argument pooled query, maps each cursor row to an entity, and closes the cursor and
 * returns the query in a finally block.
 */
package com.quadavio.poetroll.data.local.roomdb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class OfflineDataDao_Impl implements OfflineDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOfflineEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOffLineData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  public OfflineDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineEntity = new EntityInsertionAdapter<OfflineEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds NULL in place of an id of 0, while a nonzero id such as 5 is inserted as
        // given; OR ABORT makes a constraint conflict fail this statement with an exception.
        return "INSERT OR ABORT INTO `offline_api_table`(`id`,`api_name`,`api_response`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineEntity value) {
        // Bind positions follow the column list in createQuery (1 id, 2 api_name, 3 api_response),
        // so changing one means changing the other.
        stmt.bindLong(1, value.getId());
        // Null fields are bound with bindNull rather than passed to bindString, which does not
        // accept null.
        if (value.getApiName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getApiName());
        }
        if (value.getApiResponse() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApiResponse());
        }
      }
    };
    this.__preparedStmtOfUpdateOffLineData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE offline_api_table SET api_response = ? WHERE api_name =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  from offline_api_table";
        return _query;
      }
    };
  }

  @Override
  public void insertOffLineData(OfflineEntity offlineEntity) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached; if
    // the insert throws, the transaction is rolled back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineEntity.insert(offlineEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOffLineData(String apiName, String apiResponse) {
    // The acquired statement is compiled once and shared, so it must be released in finally for
    // later calls to reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOffLineData.acquire();
    __db.beginTransaction();
    try {
      // Argument 1 is the SET value and argument 2 the WHERE value, matching the order of the
      // placeholders in the query.
      int _argIndex = 1;
      if (apiResponse == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, apiResponse);
      }
      _argIndex = 2;
      // A null name binds NULL, and api_name = NULL matches no row in SQL, so nothing is updated.
      if (apiName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, apiName);
      }
      // The count of changed rows is discarded, so a caller cannot tell whether any row matched
      // the name.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOffLineData.release(_stmt);
    }
  }

  @Override
  public void deleteTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      // The statement has no WHERE clause, so every row of the table is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }

  @Override
  public List<OfflineEntity> getApiResponse(String apiName) {
    final String _sql = "Select * from offline_api_table where api_name= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the update, a null name matches nothing and yields an empty list.
    if (apiName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apiName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow fails if the
      // table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfApiName = _cursor.getColumnIndexOrThrow("api_name");
      final int _cursorIndexOfApiResponse = _cursor.getColumnIndexOrThrow("api_response");
      // The list is sized to the row count up front, e.g. room for 1 entity when one row matches.
      final List<OfflineEntity> _result = new ArrayList<OfflineEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineEntity _item;
        final String _tmpApiName;
        _tmpApiName = _cursor.getString(_cursorIndexOfApiName);
        final String _tmpApiResponse;
        _tmpApiResponse = _cursor.getString(_cursorIndexOfApiResponse);
        // The constructor takes only name and response, so the id is read separately and applied
        // through setId.
        _item = new OfflineEntity(_tmpApiName,_tmpApiResponse);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws, returning the query
      // object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
