/*
 * Maps KVBean to and from the rows of kv_table. The insert adapter and the delete statement are
 * built once in the constructor and reused by put and delete. get compiles a pooled query each
 * time and builds a bean from the first row, or returns null when there is none. Nullable columns
 * go through null checks so that NULL comes back as null rather than 0 or false.
 */
package org.valdarix.common.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * Room DAO for the kv_table rows (KVBean), written the way Room 2.3.0 generates it. Every call
 * blocks the calling thread; writes run in their own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KVDao_Impl implements KVDao {
  // The database whose transactions and connection all three calls use.
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds a bean's fields in column order on each put.
  private final EntityInsertionAdapter<KVBean> __insertionAdapterOfKVBean;

  /** Turns the arrayList column to and from its JSON text, as KVBean's @TypeConverters asks. */
  private final KVConverter __kVConverter = new KVConverter();

  // Reusable compiled DELETE for delete(key).
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public KVDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // REPLACE: putting a key already stored overwrites its whole row, so the value columns not
    // set on the new bean become NULL.
    this.__insertionAdapterOfKVBean = new EntityInsertionAdapter<KVBean>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 8 used in bind below.
        return "INSERT OR REPLACE INTO `kv_table` (`beanKey`,`stringValue`,`boolValue`,`intValue`,`floatValue`,`longValue`,`byteArray`,`arrayList`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KVBean value) {
        // beanKey is a NOT NULL primary key, so binding NULL makes the insert fail with a
        // constraint error.
        if (value.getBeanKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBeanKey());
        }
        if (value.getStringValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStringValue());
        }
        // A Boolean is stored as 1 or 0, and null as NULL.
        final Integer _tmp;
        _tmp = value.getBoolValue() == null ? null : (value.getBoolValue() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          // SQLite keeps integers as 64-bit, so Boolean, Integer and Long all go through bindLong.
          stmt.bindLong(3, _tmp);
        }
        if (value.getIntValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getIntValue());
        }
        if (value.getFloatValue() == null) {
          stmt.bindNull(5);
        } else {
          // The float widens to a double on storage and narrows back in get, so 0.1f comes back as
          // 0.1f.
          stmt.bindDouble(5, value.getFloatValue());
        }
        if (value.getLongValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLongValue());
        }
        if (value.getByteArray() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getByteArray());
        }
        // The converter writes a null list as NULL and an empty one as "[]".
        final String _tmp_1;
        _tmp_1 = __kVConverter.objectToString(value.getArrayList());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    // Compiled once and shared; acquire and release in delete hand it out to one caller at a time.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM kv_table WHERE beanKey = ?";
        return _query;
      }
    };
  }

  @Override
  public void put(final KVBean bean) {
    // Room refuses a blocking DAO call made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKVBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String key) {
    __db.assertNotSuspendingTransaction();
    // Hands out the shared statement when it is free, or a new one when another call holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      // A key that is not stored changes no rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is free for the next caller even when the
      // delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public KVBean get(final String key) {
    final String _sql = "SELECT * FROM kv_table WHERE beanKey = ?";
    // Takes a query from Room's pool with room for one argument; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    // false: the cursor is read in place, not copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if a column is missing, rather than reading a wrong index.
      final int _cursorIndexOfBeanKey = CursorUtil.getColumnIndexOrThrow(_cursor, "beanKey");
      final int _cursorIndexOfStringValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stringValue");
      final int _cursorIndexOfBoolValue = CursorUtil.getColumnIndexOrThrow(_cursor, "boolValue");
      final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intValue");
      final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "floatValue");
      final int _cursorIndexOfLongValue = CursorUtil.getColumnIndexOrThrow(_cursor, "longValue");
      final int _cursorIndexOfByteArray = CursorUtil.getColumnIndexOrThrow(_cursor, "byteArray");
      final int _cursorIndexOfArrayList = CursorUtil.getColumnIndexOrThrow(_cursor, "arrayList");
      final KVBean _result;
      // beanKey is the primary key, so at most one row matches; an unknown key gives null.
      if (_cursor.moveToFirst()) {
        _result = new KVBean();
        // No null check is needed, because the column is NOT NULL.
        _result.setBeanKey(_cursor.getString(_cursorIndexOfBeanKey));
        final String _tmpStringValue;
        if (_cursor.isNull(_cursorIndexOfStringValue)) {
          _tmpStringValue = null;
        } else {
          _tmpStringValue = _cursor.getString(_cursorIndexOfStringValue);
        }
        _result.setStringValue(_tmpStringValue);
        final Boolean _tmpBoolValue;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBoolValue)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBoolValue);
        }
        // Any nonzero value reads as true, so a stored 1 gives true, 0 gives false and NULL gives
        // null.
        _tmpBoolValue = _tmp == null ? null : _tmp != 0;
        _result.setBoolValue(_tmpBoolValue);
        final Integer _tmpIntValue;
        if (_cursor.isNull(_cursorIndexOfIntValue)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
        }
        _result.setIntValue(_tmpIntValue);
        final Float _tmpFloatValue;
        if (_cursor.isNull(_cursorIndexOfFloatValue)) {
          _tmpFloatValue = null;
        } else {
          // getFloat narrows the stored REAL back to the bean's Float.
          _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
        }
        _result.setFloatValue(_tmpFloatValue);
        final Long _tmpLongValue;
        if (_cursor.isNull(_cursorIndexOfLongValue)) {
          _tmpLongValue = null;
        } else {
          _tmpLongValue = _cursor.getLong(_cursorIndexOfLongValue);
        }
        _result.setLongValue(_tmpLongValue);
        final byte[] _tmpByteArray;
        if (_cursor.isNull(_cursorIndexOfByteArray)) {
          _tmpByteArray = null;
        } else {
          // The blob is returned as a new byte array read from the cursor.
          _tmpByteArray = _cursor.getBlob(_cursorIndexOfByteArray);
        }
        _result.setByteArray(_tmpByteArray);
        final ArrayList<?> _tmpArrayList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfArrayList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfArrayList);
        }
        // stringToObject gets null for a NULL column and the stored JSON text otherwise.
        _tmpArrayList = __kVConverter.stringToObject(_tmp_1);
        _result.setArrayList(_tmpArrayList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the query goes back to the pool, on both the success and the
      // failure path.
      _cursor.close();
      _statement.release();
    }
  }
}
