/*
 * Implements the app's Room database over two tables, BlockEntity and ImageEntity, at schema
 * version 2. createOpenHelper builds the callback that creates, drops, opens and checks the
 * tables, and the factory from the builder's configuration turns that callback into the open
 * helper. onOpen stores the connection and starts the invalidation tracker that
 * createInvalidationTracker set up for the same two tables. clearAllTables empties both tables in
 * one transaction. blockDao and imageDao each create their DAO lazily, once per database object,
 * under this object's lock.
 */
package com.fentara.tinymall.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database DB.build opens: Room.databaseBuilder(context, BizBaseCreator.class, ...) loads this
 * class by the name BizBaseCreator_Impl. It creates the two tables with exactly the columns that
 * BlockDao_Impl and ImageDao_Impl read and write, checks an existing file against them on open, and
 * hands out one instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BizBaseCreator_Impl extends BizBaseCreator {
  // Volatile so that a thread reading it outside the lock in blockDao sees a fully built
  // BlockDao_Impl; it is null until the first call.
  private volatile BlockDao _blockDao;

  // Same rule as _blockDao, for imageDao.
  private volatile ImageDao _imageDao;

  // Room calls this when the database is first used, and the returned helper drives the callbacks
  // below. The first string after the delegate is the identity hash that createAllTables writes
  // into room_master_table; on each open Room compares the stored value with it and refuses the
  // file when they differ.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 must match @Database(version = 2) in BizBaseCreator; MIGRATION_1_2 in DB brings
    // a version 1 file up to these columns.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs only for a new file, and IF NOT EXISTS keeps it harmless when a table is already
      // there. Nullable columns belong to object fields (Integer, String) and NOT NULL columns to
      // primitive ones; onValidateSchema repeats this column by column.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlockEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `blockId` TEXT, `blockNo` TEXT, `headUpImg` TEXT, `lookDownImg` TEXT, `materialName` TEXT, `userId` TEXT, `orgId` TEXT, `stoneImg` TEXT, `totalCount` INTEGER NOT NULL, `mmGrade` INTEGER NOT NULL, `mmHigh` REAL NOT NULL, `mmLong` REAL NOT NULL, `mmWeight` REAL NOT NULL, `mmWidth` REAL NOT NULL, `mmVolume` TEXT, `downloadSize` REAL NOT NULL, `headUpImgTotalSize` REAL NOT NULL, `downloadStatus` INTEGER NOT NULL, `json` TEXT)");
        // pid has no foreign key, so deleting a BlockEntity row leaves its ImageEntity rows in
        // place. isHeadUp holds the boolean as 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pid` INTEGER, `url` TEXT, `appFilePath` TEXT, `localPath` TEXT, `isHeadUp` INTEGER NOT NULL, `imageIndex` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `angel` REAL NOT NULL, `downloadStatus` INTEGER NOT NULL)");
        // Row 42 is where Room keeps the identity hash; INSERT OR REPLACE makes a repeated run
        // overwrite the row instead of failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00da1629e043086209530393815669f6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it rebuilds the file instead of migrating. Once both tables are
        // gone, each registered callback is told through onDestructiveMigration; mCallbacks is
        // null when the builder registered none.
        _db.execSQL("DROP TABLE IF EXISTS `BlockEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, so the callbacks see the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised and before the callbacks run,
        // since both use this connection.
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
        // Runs before any migration step, such as MIGRATION_1_2; this schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to do after migrating; Room then checks the result with onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the tables found in the file with the ones created above; a mismatch after a
      // migration makes Room throw instead of reading columns that are not there.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 20 is the column count of BlockEntity. Each Column takes the name, the
        // declared type, the not-null flag, the position in the primary key (0 for none) and the
        // default value. id is at position 1 and nullable, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsBlockEntity = new HashMap<String, TableInfo.Column>(20);
        _columnsBlockEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("blockId", new TableInfo.Column("blockId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("blockNo", new TableInfo.Column("blockNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("headUpImg", new TableInfo.Column("headUpImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("lookDownImg", new TableInfo.Column("lookDownImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("materialName", new TableInfo.Column("materialName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("orgId", new TableInfo.Column("orgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("stoneImg", new TableInfo.Column("stoneImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // totalCount comes from an int field, so not-null is true; a file whose column allows NULL
        // fails the comparison.
        _columnsBlockEntity.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("mmGrade", new TableInfo.Column("mmGrade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("mmHigh", new TableInfo.Column("mmHigh", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("mmLong", new TableInfo.Column("mmLong", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("mmWeight", new TableInfo.Column("mmWeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("mmWidth", new TableInfo.Column("mmWidth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("mmVolume", new TableInfo.Column("mmVolume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("downloadSize", new TableInfo.Column("downloadSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("headUpImgTotalSize", new TableInfo.Column("headUpImgTotalSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockEntity.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added to the table by hand also
        // makes the check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockEntity = new TableInfo("BlockEntity", _columnsBlockEntity, _foreignKeysBlockEntity, _indicesBlockEntity);
        final TableInfo _existingBlockEntity = TableInfo.read(_db, "BlockEntity");
        // Example: if the file's BlockEntity lacks the json column, the TableInfo read from the
        // file has no json entry, equals returns false, and the message shows both the expected
        // and the found description.
        if (! _infoBlockEntity.equals(_existingBlockEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BlockEntity(com.fentara.tinymall.entity.BlockEntity).\n"
                  + " Expected:\n" + _infoBlockEntity + "\n"
                  + " Found:\n" + _existingBlockEntity);
        }
        // The same check for ImageEntity's 11 columns; angel is REAL because its field is a float.
        final HashMap<String, TableInfo.Column> _columnsImageEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsImageEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("pid", new TableInfo.Column("pid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("appFilePath", new TableInfo.Column("appFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("isHeadUp", new TableInfo.Column("isHeadUp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("imageIndex", new TableInfo.Column("imageIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("angel", new TableInfo.Column("angel", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageEntity.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageEntity = new TableInfo("ImageEntity", _columnsImageEntity, _foreignKeysImageEntity, _indicesImageEntity);
        final TableInfo _existingImageEntity = TableInfo.read(_db, "ImageEntity");
        if (! _infoImageEntity.equals(_existingImageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ImageEntity(com.fentara.tinymall.entity.ImageEntity).\n"
                  + " Expected:\n" + _infoImageEntity + "\n"
                  + " Found:\n" + _existingImageEntity);
        }
        // Both tables match, so Room goes on to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "00da1629e043086209530393815669f6", "bc2e6f937846a849b0f355544c738b17");
    // configuration.name is the file name given to the builder, and a null name gives an in-memory
    // database. The helper factory, also taken from the builder, decides how the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. The table names
    // listed last are the ones whose writes notify observers, so a table left off that list would
    // notify no one.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BlockEntity","ImageEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BlockEntity`");
      _db.execSQL("DELETE FROM `ImageEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws, so the transaction is always ended. The
      // checkpoint then writes the WAL back into the main file. VACUUM, which SQLite rejects
      // inside a transaction, runs only when the caller has no outer transaction still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Neither DAO uses a type converter.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BlockDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ImageDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public BlockDao blockDao() {
    // Once the DAO exists, this check returns it without locking. The second null check inside the
    // lock keeps two threads that both saw null from creating two instances: if A and B both miss
    // here, A builds the DAO under the lock, and B then finds it set and returns A's instance.
    if (_blockDao != null) {
      return _blockDao;
    } else {
      synchronized(this) {
        if(_blockDao == null) {
          _blockDao = new BlockDao_Impl(this);
        }
        return _blockDao;
      }
    }
  }

  @Override
  public ImageDao imageDao() {
    // Same double-checked pattern as blockDao, on the same lock, so creating one DAO briefly
    // blocks creating the other.
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }
}
