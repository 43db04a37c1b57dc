/*
 * Stores and reads BlockEntity rows in a SQLite table through Room, mapping twenty columns onto
 * the entity's getters and setters. The two writes run as single-statement transactions on the
 * shared RoomDatabase: an insert that replaces conflicting rows, and a delete by id. Each read
 * binds its user (and block) parameters into a pooled query, runs it through DBUtil, and rebuilds
 * entities column by column. The three list reads share one mapping and differ only in their
 * downloadStatus filter: none, equal to 2, or one of 0, 1, 3, 4. Every read closes its cursor and
 * returns its pooled query in a finally block, even when mapping throws.
 */
package com.fentara.tinymall.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentara.tinymall.entity.BlockEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockDao_Impl implements BlockDao {
  // Database handle shared by every method. All statements compile against it, and all
  // transactions begin and end on it.
  private final RoomDatabase __db;

  // Holds the compiled insert statement so repeated inserts reuse it. It is built once here, and
  // bind() fills it for each entity.
  private final EntityInsertionAdapter<BlockEntity> __insertionAdapterOfBlockEntity;

  // One compiled delete statement reused across calls. Each call must acquire it and release it
  // afterwards so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockById;

  public BlockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in this SQL fixes the parameter positions used by bind() below. Adding or
    // moving a column means changing both the list and every bind index, or values land in the
    // wrong columns. OR REPLACE means that a row conflicting with an existing one on a unique
    // constraint removes the old row instead of failing the insert.
    this.__insertionAdapterOfBlockEntity = new EntityInsertionAdapter<BlockEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BlockEntity` (`id`,`blockId`,`blockNo`,`headUpImg`,`lookDownImg`,`materialName`,`userId`,`orgId`,`stoneImg`,`totalCount`,`mmGrade`,`mmHigh`,`mmLong`,`mmWeight`,`mmWidth`,`mmVolume`,`downloadSize`,`headUpImgTotalSize`,`downloadStatus`,`json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockEntity value) {
        // A null id is written as NULL rather than 0, so the stored row carries no id value from
        // the entity.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getBlockId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBlockId());
        }
        if (value.getBlockNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBlockNo());
        }
        if (value.getHeadUpImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadUpImg());
        }
        if (value.getLookDownImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLookDownImg());
        }
        if (value.getMaterialName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMaterialName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        if (value.getOrgId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrgId());
        }
        if (value.getStoneImg() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoneImg());
        }
        // No null check for these numeric columns, so they are always written as numbers. bindLong
        // widens the values to 64 bits.
        stmt.bindLong(10, value.getTotalCount());
        stmt.bindLong(11, value.getMmGrade());
        // Dimensions are bound with bindDouble, but the read methods use getFloat. A value that
        // needs double precision therefore comes back rounded to float.
        stmt.bindDouble(12, value.getMmHigh());
        stmt.bindDouble(13, value.getMmLong());
        stmt.bindDouble(14, value.getMmWeight());
        stmt.bindDouble(15, value.getMmWidth());
        // mmVolume is text, not a number, so it takes the same nullable string path as the other
        // string fields.
        if (value.getMmVolume() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMmVolume());
        }
        // Sizes use the same double-in, float-out path as the dimensions above.
        stmt.bindDouble(17, value.getDownloadSize());
        stmt.bindDouble(18, value.getHeadUpImgTotalSize());
        stmt.bindLong(19, value.getDownloadStatus());
        if (value.getJson() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getJson());
        }
      }
    };
    // The single placeholder is bound per call in deleteBlockById. The statement is compiled once
    // and shared.
    this.__preparedStmtOfDeleteBlockById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from BlockEntity where id = ?";
        return _query;
      }
    };
  }

  // Writes one entity and returns the row id that insertAndReturnId reports for it. The
  // transaction commits only if setTransactionSuccessful runs. If the insert throws,
  // endTransaction in the finally block rolls it back and the exception reaches the caller.
  @Override
  public long insert(final BlockEntity blockEntity) {
    // Guards against a blocking call made from inside a suspending Room transaction. It throws
    // instead of running outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of OR REPLACE, a conflicting row is replaced and the id returned belongs to the
      // newly written row.
      final long _result = __insertionAdapterOfBlockEntity.insertAndReturnId(blockEntity);
      // This must come before endTransaction. Without it, endTransaction discards the insert even
      // though no error occurred.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockById(final int id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement. It must be handed back by release() in the finally block, or the
    // shared slot stays taken.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Runs inside the transaction so the delete commits only when setTransactionSuccessful
      // follows without an exception.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned whether the delete
      // succeeded or threw.
      __preparedStmtOfDeleteBlockById.release(_stmt);
    }
  }

  @Override
  public BlockEntity selectByBlockId(final String blockId, final String userId) {
    final String _sql = "select * from BlockEntity where blockId = ? and userId = ?";
    // Borrows a pooled query sized for two arguments. It goes back to the pool through release()
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (blockId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blockId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs without a transaction. A concurrent write between two calls can change what
    // the next call sees.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the order `select *` returns. A missing column throws here instead of
      // producing a half-filled entity.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfBlockNo = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNo");
      final int _cursorIndexOfHeadUpImg = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImg");
      final int _cursorIndexOfLookDownImg = CursorUtil.getColumnIndexOrThrow(_cursor, "lookDownImg");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfStoneImg = CursorUtil.getColumnIndexOrThrow(_cursor, "stoneImg");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfMmGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "mmGrade");
      final int _cursorIndexOfMmHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mmHigh");
      final int _cursorIndexOfMmLong = CursorUtil.getColumnIndexOrThrow(_cursor, "mmLong");
      final int _cursorIndexOfMmWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWeight");
      final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWidth");
      final int _cursorIndexOfMmVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "mmVolume");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfHeadUpImgTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImgTotalSize");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final BlockEntity _result;
      // An empty cursor makes moveToFirst return false, which is how no match turns into a null
      // result.
      if (_cursor.moveToFirst()) {
        _result = new BlockEntity();
        final Integer _tmpId;
        // The isNull check keeps a NULL id as null, because getInt on a NULL column would yield 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        // getString returns null for a NULL column, so these string fields need no separate null
        // check.
        _result.setBlockId(_cursor.getString(_cursorIndexOfBlockId));
        _result.setBlockNo(_cursor.getString(_cursorIndexOfBlockNo));
        _result.setHeadUpImg(_cursor.getString(_cursorIndexOfHeadUpImg));
        _result.setLookDownImg(_cursor.getString(_cursorIndexOfLookDownImg));
        _result.setMaterialName(_cursor.getString(_cursorIndexOfMaterialName));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _result.setStoneImg(_cursor.getString(_cursorIndexOfStoneImg));
        // The numeric columns are read without an isNull check. A NULL stored in one of them would
        // read as 0.
        _result.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _result.setMmGrade(_cursor.getInt(_cursorIndexOfMmGrade));
        // getFloat narrows the stored value to float, matching what the entity setters accept.
        _result.setMmHigh(_cursor.getFloat(_cursorIndexOfMmHigh));
        _result.setMmLong(_cursor.getFloat(_cursorIndexOfMmLong));
        _result.setMmWeight(_cursor.getFloat(_cursorIndexOfMmWeight));
        _result.setMmWidth(_cursor.getFloat(_cursorIndexOfMmWidth));
        _result.setMmVolume(_cursor.getString(_cursorIndexOfMmVolume));
        _result.setDownloadSize(_cursor.getFloat(_cursorIndexOfDownloadSize));
        _result.setHeadUpImgTotalSize(_cursor.getFloat(_cursorIndexOfHeadUpImgTotalSize));
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.setJson(_cursor.getString(_cursorIndexOfJson));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlockEntity> queryList(final String userId) {
    final String _sql = "select * from BlockEntity where userId = ?";
    // Pooled query with one argument slot, released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name-based lookups as in selectByBlockId. They fail fast if the table lacks any expected
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfBlockNo = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNo");
      final int _cursorIndexOfHeadUpImg = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImg");
      final int _cursorIndexOfLookDownImg = CursorUtil.getColumnIndexOrThrow(_cursor, "lookDownImg");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfStoneImg = CursorUtil.getColumnIndexOrThrow(_cursor, "stoneImg");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfMmGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "mmGrade");
      final int _cursorIndexOfMmHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mmHigh");
      final int _cursorIndexOfMmLong = CursorUtil.getColumnIndexOrThrow(_cursor, "mmLong");
      final int _cursorIndexOfMmWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWeight");
      final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWidth");
      final int _cursorIndexOfMmVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "mmVolume");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfHeadUpImgTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImgTotalSize");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      // Presized from getCount so the list does not grow while rows are added. With zero rows the
      // loop below never runs.
      final List<BlockEntity> _result = new ArrayList<BlockEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and ends the loop
      // after the last row.
      while (_cursor.moveToNext()) {
        final BlockEntity _item;
        _item = new BlockEntity();
        final Integer _tmpId;
        // Same NULL-to-null handling for id as in selectByBlockId, since getInt would otherwise
        // give 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setBlockId(_cursor.getString(_cursorIndexOfBlockId));
        _item.setBlockNo(_cursor.getString(_cursorIndexOfBlockNo));
        _item.setHeadUpImg(_cursor.getString(_cursorIndexOfHeadUpImg));
        _item.setLookDownImg(_cursor.getString(_cursorIndexOfLookDownImg));
        _item.setMaterialName(_cursor.getString(_cursorIndexOfMaterialName));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setStoneImg(_cursor.getString(_cursorIndexOfStoneImg));
        // Numeric columns map without null checks, so NULL values surface as 0.
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setMmGrade(_cursor.getInt(_cursorIndexOfMmGrade));
        _item.setMmHigh(_cursor.getFloat(_cursorIndexOfMmHigh));
        _item.setMmLong(_cursor.getFloat(_cursorIndexOfMmLong));
        _item.setMmWeight(_cursor.getFloat(_cursorIndexOfMmWeight));
        _item.setMmWidth(_cursor.getFloat(_cursorIndexOfMmWidth));
        _item.setMmVolume(_cursor.getString(_cursorIndexOfMmVolume));
        _item.setDownloadSize(_cursor.getFloat(_cursorIndexOfDownloadSize));
        _item.setHeadUpImgTotalSize(_cursor.getFloat(_cursorIndexOfHeadUpImgTotalSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _item.setJson(_cursor.getString(_cursorIndexOfJson));
        // A fresh entity is created for each row, so no two list items share state.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path, matching the other reads.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlockEntity> queryOverList(final String userId) {
    // The status value is fixed in the SQL, so changing which statuses count here means editing
    // this string rather than passing a parameter.
    final String _sql = "select * from BlockEntity where userId = ? and downloadStatus = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and the result is then an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction, like the other reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based column lookups as the other reads, which throw if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfBlockNo = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNo");
      final int _cursorIndexOfHeadUpImg = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImg");
      final int _cursorIndexOfLookDownImg = CursorUtil.getColumnIndexOrThrow(_cursor, "lookDownImg");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfStoneImg = CursorUtil.getColumnIndexOrThrow(_cursor, "stoneImg");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfMmGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "mmGrade");
      final int _cursorIndexOfMmHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mmHigh");
      final int _cursorIndexOfMmLong = CursorUtil.getColumnIndexOrThrow(_cursor, "mmLong");
      final int _cursorIndexOfMmWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWeight");
      final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWidth");
      final int _cursorIndexOfMmVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "mmVolume");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfHeadUpImgTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImgTotalSize");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      // Presized list. When nothing matches, an empty list is returned.
      final List<BlockEntity> _result = new ArrayList<BlockEntity>(_cursor.getCount());
      // Iterates every matching row, building one entity per row.
      while (_cursor.moveToNext()) {
        final BlockEntity _item;
        _item = new BlockEntity();
        final Integer _tmpId;
        // Keeps a NULL id as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setBlockId(_cursor.getString(_cursorIndexOfBlockId));
        _item.setBlockNo(_cursor.getString(_cursorIndexOfBlockNo));
        _item.setHeadUpImg(_cursor.getString(_cursorIndexOfHeadUpImg));
        _item.setLookDownImg(_cursor.getString(_cursorIndexOfLookDownImg));
        _item.setMaterialName(_cursor.getString(_cursorIndexOfMaterialName));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setStoneImg(_cursor.getString(_cursorIndexOfStoneImg));
        // Numeric fields map as in queryList, with NULL reading as 0.
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setMmGrade(_cursor.getInt(_cursorIndexOfMmGrade));
        _item.setMmHigh(_cursor.getFloat(_cursorIndexOfMmHigh));
        _item.setMmLong(_cursor.getFloat(_cursorIndexOfMmLong));
        _item.setMmWeight(_cursor.getFloat(_cursorIndexOfMmWeight));
        _item.setMmWidth(_cursor.getFloat(_cursorIndexOfMmWidth));
        _item.setMmVolume(_cursor.getString(_cursorIndexOfMmVolume));
        _item.setDownloadSize(_cursor.getFloat(_cursorIndexOfDownloadSize));
        _item.setHeadUpImgTotalSize(_cursor.getFloat(_cursorIndexOfHeadUpImgTotalSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _item.setJson(_cursor.getString(_cursorIndexOfJson));
        // Rows are appended in the order the cursor returns them, and the query sets no order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query whether mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlockEntity> queryPauseList(final String userId) {
    // The accepted statuses are listed in the SQL itself. Keep this set and the value in
    // queryOverList in step if statuses change.
    final String _sql = "select * from BlockEntity where userId = ? and downloadStatus in (0,1,3,4)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the userId comparison never true, so the list comes back empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs without a transaction, so consecutive calls may see different rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name-based lookups as in the other reads, failing fast on a missing column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfBlockNo = CursorUtil.getColumnIndexOrThrow(_cursor, "blockNo");
      final int _cursorIndexOfHeadUpImg = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImg");
      final int _cursorIndexOfLookDownImg = CursorUtil.getColumnIndexOrThrow(_cursor, "lookDownImg");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
      final int _cursorIndexOfStoneImg = CursorUtil.getColumnIndexOrThrow(_cursor, "stoneImg");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCount");
      final int _cursorIndexOfMmGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "mmGrade");
      final int _cursorIndexOfMmHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mmHigh");
      final int _cursorIndexOfMmLong = CursorUtil.getColumnIndexOrThrow(_cursor, "mmLong");
      final int _cursorIndexOfMmWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWeight");
      final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mmWidth");
      final int _cursorIndexOfMmVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "mmVolume");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfHeadUpImgTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "headUpImgTotalSize");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      // The list is sized to the row count up front. It is empty, not null, when nothing matches.
      final List<BlockEntity> _result = new ArrayList<BlockEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlockEntity _item;
        _item = new BlockEntity();
        final Integer _tmpId;
        // isNull keeps a missing id as null, because getInt alone would turn it into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setBlockId(_cursor.getString(_cursorIndexOfBlockId));
        _item.setBlockNo(_cursor.getString(_cursorIndexOfBlockNo));
        _item.setHeadUpImg(_cursor.getString(_cursorIndexOfHeadUpImg));
        _item.setLookDownImg(_cursor.getString(_cursorIndexOfLookDownImg));
        _item.setMaterialName(_cursor.getString(_cursorIndexOfMaterialName));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setOrgId(_cursor.getString(_cursorIndexOfOrgId));
        _item.setStoneImg(_cursor.getString(_cursorIndexOfStoneImg));
        // As in the other reads, numeric columns read NULL as 0.
        _item.setTotalCount(_cursor.getInt(_cursorIndexOfTotalCount));
        _item.setMmGrade(_cursor.getInt(_cursorIndexOfMmGrade));
        _item.setMmHigh(_cursor.getFloat(_cursorIndexOfMmHigh));
        _item.setMmLong(_cursor.getFloat(_cursorIndexOfMmLong));
        _item.setMmWeight(_cursor.getFloat(_cursorIndexOfMmWeight));
        _item.setMmWidth(_cursor.getFloat(_cursorIndexOfMmWidth));
        _item.setMmVolume(_cursor.getString(_cursorIndexOfMmVolume));
        _item.setDownloadSize(_cursor.getFloat(_cursorIndexOfDownloadSize));
        _item.setHeadUpImgTotalSize(_cursor.getFloat(_cursorIndexOfHeadUpImgTotalSize));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _item.setJson(_cursor.getString(_cursorIndexOfJson));
        // Each row gets its own new entity before being appended in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned on every exit path, as in the other
      // reads.
      _cursor.close();
      _statement.release();
    }
  }
}
