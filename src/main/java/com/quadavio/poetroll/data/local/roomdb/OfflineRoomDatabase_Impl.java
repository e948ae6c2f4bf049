/*
 * Builds and opens the SQLite database behind OfflineRoomDatabase. On first open it creates
 * offline_api_table and Room's master table; on later opens it checks the stored table against the
 * expected columns. createOpenHelper wires a RoomOpenHelper delegate into the configured helper
 * factory. createInvalidationTracker registers the one table so observers hear of writes.
 * clearAllTables empties that table, and OfflineDaoAssess hands out one shared OfflineDataDao_Impl
 * per database object.
 */
package com.quadavio.poetroll.data.local.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Hand-written in the shape Room 2.2.5's annotation processor generates. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineRoomDatabase_Impl extends OfflineRoomDatabase {
  // Volatile, so that a DAO published under the lock is seen fully built by threads that read it
  // without locking in OfflineDaoAssess.
  private volatile OfflineDataDao _offlineDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. RoomOpenHelper compares the identity hash stored in room_master_table with
    // the two hashes passed after the delegate, so the hash inserted by createAllTables must match
    // the first of them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_api_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `api_name` TEXT, `api_response` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row per id, so running creation again overwrites the stored
        // hash instead of failing on the primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1b8f0c2a7e4b9d8c3f6a1e0b2d4c7a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app table is dropped and room_master_table stays. Registered callbacks hear of
        // the destructive migration after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `offline_api_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is given as name, type, not-null flag, position in the primary key (0 when
        // not part of it) and default. Only id is not null, with key position 1. Any difference
        // from what TableInfo.read finds fails validation, with both descriptions in the message.
        final HashMap<String, TableInfo.Column> _columnsOfflineApiTable = new HashMap<String, TableInfo.Column>(3);
        _columnsOfflineApiTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineApiTable.put("api_name", new TableInfo.Column("api_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineApiTable.put("api_response", new TableInfo.Column("api_response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineApiTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineApiTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineApiTable = new TableInfo("offline_api_table", _columnsOfflineApiTable, _foreignKeysOfflineApiTable, _indicesOfflineApiTable);
        final TableInfo _existingOfflineApiTable = TableInfo.read(_db, "offline_api_table");
        if (! _infoOfflineApiTable.equals(_existingOfflineApiTable)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_api_table(com.quadavio.poetroll.data.local.roomdb.OfflineEntity).\n"
                  + " Expected:\n" + _infoOfflineApiTable + "\n"
                  + " Found:\n" + _existingOfflineApiTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d1b8f0c2a7e4b9d8c3f6a1e0b2d4c7a", "9e2c4a6b8d0f1a3c5e7b9d2f4a6c8e0b");
    // configuration.name becomes the database file name; a null name makes the SQLite helper open
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline_api_table");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread. The DELETE runs inside a transaction, while the checkpoint and
    // VACUUM come after endTransaction. VACUUM cannot run inside an open transaction, hence the
    // inTransaction check when this is called within an outer one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offline_api_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OfflineDataDao OfflineDaoAssess() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // under the lock stops two threads that both saw null from building two DAOs.
    if (_offlineDataDao != null) {
      return _offlineDataDao;
    } else {
      synchronized(this) {
        if(_offlineDataDao == null) {
          _offlineDataDao = new OfflineDataDao_Impl(this);
        }
        return _offlineDataDao;
      }
    }
  }
}
