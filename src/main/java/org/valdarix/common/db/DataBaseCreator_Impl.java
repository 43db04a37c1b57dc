/*
 * Builds the SQLite open helper for DataBaseCreator: a RoomOpenHelper delegate creates, drops and
 * checks kv_table and weight_record, and passes each database event on to the callbacks registered
 * on the builder. The invalidation tracker watches both tables. clearAllTables empties them in one
 * transaction. kvDao and wrDao each build their DAO on first call and then hand back that same
 * instance for the life of the database object.
 */
package org.valdarix.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The implementation of DataBaseCreator, written the way Room 2.3.0's annotation processor writes
 * it (no processor runs in this build). Room.databaseBuilder loads it by the name
 * "DataBaseCreator_Impl" in DataBaseCreator's package.
 *
 * Schema version 1: kv_table (KVBean) and weight_record (WeightRecordBean). Changing an entity
 * means changing the CREATE statements, onValidateSchema and both hashes below, and raising the
 * version with a migration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DataBaseCreator_Impl extends DataBaseCreator {
  // On open, RoomOpenHelper compares this value with the hash stored in room_master_table; a
  // different stored hash makes the open fail.
  private static final String IDENTITY_HASH = "e6f5b91987abacd0bb4e2c5a344bfc70";

  // A second stored hash that the same identity check also accepts.
  private static final String LEGACY_HASH = "ce6b9ad846ec17989e0df918c5f5dfaf";

  // Built on first kvDao call; volatile so the unlocked read in kvDao sees either null or a fully
  // built object.
  private volatile KVDao _kVDao;

  // Built on first wrDao call, with the same volatile double-checked pattern as _kVDao.
  private volatile WeightDao _weightDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version, and it must match the version in
    // DataBaseCreator's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper writes the identity hash into room_master_table after this.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kv_table` (`beanKey` TEXT NOT NULL, `stringValue` TEXT, `boolValue` INTEGER, `intValue` INTEGER, `floatValue` REAL, `longValue` INTEGER, `byteArray` BLOB, `arrayList` TEXT, PRIMARY KEY(`beanKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `weight_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `weightValue` REAL NOT NULL, `recordTime` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration; after the drop, the tables are
        // created again.
        _db.execSQL("DROP TABLE IF EXISTS `kv_table`");
        _db.execSQL("DROP TABLE IF EXISTS `weight_record`");
        // mCallbacks is null when the builder registered no callbacks, so each loop here is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called once, when a new file has been created; the tables already exist when the
        // callbacks run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored before the tracker is set up on it, so the tracker can
        // record writes made through this connection.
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
        // Removes the triggers Room uses to keep FTS tables in sync. This schema has no FTS
        // tables, so it finds nothing to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      /**
       * Compares the tables found in the file with the ones the entities describe; a database
       * written by another schema is refused rather than read wrongly.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Arguments to each Column: name, type, NOT NULL, position in the primary key (0 for
        // none), default, source. beanKey, for example, is TEXT, NOT NULL and the only key column,
        // matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsKvTable = new HashMap<String, TableInfo.Column>(8);
        _columnsKvTable.put("beanKey", new TableInfo.Column("beanKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvTable.put("stringValue", new TableInfo.Column("stringValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvTable.put("boolValue", new TableInfo.Column("boolValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvTable.put("intValue", new TableInfo.Column("intValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvTable.put("floatValue", new TableInfo.Column("floatValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvTable.put("longValue", new TableInfo.Column("longValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvTable.put("byteArray", new TableInfo.Column("byteArray", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKvTable.put("arrayList", new TableInfo.Column("arrayList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKvTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKvTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKvTable = new TableInfo("kv_table", _columnsKvTable, _foreignKeysKvTable, _indicesKvTable);
        // A missing table reads back with no columns, so it fails the comparison.
        final TableInfo _existingKvTable = TableInfo.read(_db, "kv_table");
        if (! _infoKvTable.equals(_existingKvTable)) {
          // RoomOpenHelper throws with this text, which shows expected and found side by side.
          return new RoomOpenHelper.ValidationResult(false, "kv_table(org.valdarix.common.db.KVBean).\n"
                  + " Expected:\n" + _infoKvTable + "\n"
                  + " Found:\n" + _existingKvTable);
        }
        final HashMap<String, TableInfo.Column> _columnsWeightRecord = new HashMap<String, TableInfo.Column>(4);
        // id is NOT NULL and key column 1, as in PRIMARY KEY AUTOINCREMENT NOT NULL. weightValue
        // is NOT NULL because its column in the CREATE statement is.
        _columnsWeightRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeightRecord.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeightRecord.put("weightValue", new TableInfo.Column("weightValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeightRecord.put("recordTime", new TableInfo.Column("recordTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeightRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeightRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeightRecord = new TableInfo("weight_record", _columnsWeightRecord, _foreignKeysWeightRecord, _indicesWeightRecord);
        final TableInfo _existingWeightRecord = TableInfo.read(_db, "weight_record");
        if (! _infoWeightRecord.equals(_existingWeightRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "weight_record(org.valdarix.common.db.WeightRecordBean).\n"
                  + " Expected:\n" + _infoWeightRecord + "\n"
                  + " Found:\n" + _existingWeightRecord);
        }
        // Reached only when both tables match their entities.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, LEGACY_HASH);
    // configuration.name is the file name the builder was given.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder; by default it is backed by the platform SQLite.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; writes to the
    // two named tables notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "kv_table", "weight_record");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so either both tables end up empty or neither changes.
      _db.execSQL("DELETE FROM `kv_table`");
      _db.execSQL("DELETE FROM `weight_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing first moves the write-ahead log into the main file, so VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public KVDao kvDao() {
    // Fast path without locking. Inside the lock the field is checked again, so two threads racing
    // here still build only one KVDao_Impl.
    if (_kVDao != null) {
      return _kVDao;
    } else {
      synchronized(this) {
        if(_kVDao == null) {
          _kVDao = new KVDao_Impl(this);
        }
        return _kVDao;
      }
    }
  }

  @Override
  public WeightDao wrDao() {
    // Same double-checked pattern as kvDao.
    if (_weightDao != null) {
      return _weightDao;
    } else {
      synchronized(this) {
        if(_weightDao == null) {
          _weightDao = new WeightDao_Impl(this);
        }
        return _weightDao;
      }
    }
  }
}
