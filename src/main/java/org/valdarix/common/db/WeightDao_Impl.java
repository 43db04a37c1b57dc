/*
 * Stores and reads WeightRecordBean rows of the weight_record table through the RoomDatabase given
 * to the constructor. insert hands the bean to the insertion adapter built there, which binds the
 * bean's four fields into a prepared insert statement. queryWeightRecordList binds the user id
 * into a select and turns each cursor row into a new bean. Both methods assert they are not inside
 * a suspending transaction before touching the database.
 */
package org.valdarix.common.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the weight_record rows (WeightRecordBean), written the way Room 2.3.0 generates it.
 * Every call blocks the calling thread; writes run in their own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WeightDao_Impl implements WeightDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WeightRecordBean> __insertionAdapterOfWeightRecordBean;

  public WeightDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeightRecordBean = new EntityInsertionAdapter<WeightRecordBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0): an id of 0 (a new bean) is written as NULL, so the database numbers the
        // row itself.
        return "INSERT OR ABORT INTO `weight_record` (`id`,`userId`,`weightValue`,`recordTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeightRecordBean value) {
        // Placeholders follow the column list of the insert: 1 id, 2 userId, 3 weightValue, 4
        // recordTime.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as NULL explicitly instead of being passed on as null.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // The bean's Float weight is widened to double for binding and read back with getFloat in
        // the query.
        stmt.bindDouble(3, value.getWeightValue());
        if (value.getRecordTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordTime());
        }
      }
    };
  }

  @Override
  public void insert(final WeightRecordBean bean) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, for example on an ABORT conflict, setTransactionSuccessful is skipped
    // and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeightRecordBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WeightRecordBean> queryWeightRecordList(final String userId) {
    final String _sql = "SELECT * FROM weight_record WHERE userId = ? ORDER BY id";
    // The statement has one argument slot and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and "userId = NULL" matches no row in SQL, so the list comes back
    // empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "weightValue");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final List<WeightRecordBean> _result = new ArrayList<WeightRecordBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WeightRecordBean _item;
        _item = new WeightRecordBean();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        _item.setWeightValue(_cursor.getFloat(_cursorIndexOfWeightValue));
        final String _tmpRecordTime;
        if (_cursor.isNull(_cursorIndexOfRecordTime)) {
          _tmpRecordTime = null;
        } else {
          _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        }
        _item.setRecordTime(_tmpRecordTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
