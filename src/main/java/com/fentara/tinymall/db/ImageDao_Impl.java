/*
 * Stores and reads ImageEntity rows in the ImageEntity table through a shared RoomDatabase.
 * Insert, update and delete-by-pid each run as one statement inside a transaction that commits
 * only when the statement returns normally. The three read methods bind their arguments to a
 * pooled RoomSQLiteQuery, walk the resulting cursor and copy every column onto a new ImageEntity.
 * The list reads return rows ordered by imageIndex ascending, and the single-row read returns null
 * when nothing matches.
 */
package com.fentara.tinymall.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentara.tinymall.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public final class ImageDao_Impl implements ImageDao {
    /**
     * Database shared by every method here; it supplies the transactions, and the adapters and
     * shared statement are built against it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;
    private final EntityDeletionOrUpdateAdapter<ImageEntity> __updateAdapterOfImageEntity;
    /**
     * One compiled delete statement reused across calls; each use must pair acquire with release
     * so the next call can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteImageByPid;

    public ImageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row clashing on a unique or primary key is removed and the
                // new one written, so inserting an entity whose key already exists overwrites that
                // row instead of failing.
                return "INSERT OR REPLACE INTO `ImageEntity` (`id`,`pid`,`url`,`appFilePath`,`localPath`,`isHeadUp`,`imageIndex`,`width`,`height`,`angel`,`downloadStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
                // Placeholder positions 1 to 11 must follow the column list in createQuery
                // exactly; a null boxed field is bound as SQL NULL rather than unboxed.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getPid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getPid());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getAppFilePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppFilePath());
                }
                if (value.getLocalPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalPath());
                }
                // The boolean is stored as 1 or 0; the readers below turn it back with a nonzero
                // test.
                stmt.bindLong(6, value.isHeadUp() ? 1 : 0);
                stmt.bindLong(7, value.getImageIndex());
                stmt.bindLong(8, value.getWidth());
                stmt.bindLong(9, value.getHeight());
                // Written as a double but read back with getFloat, so the stored value is whatever
                // the float getter returns widened.
                stmt.bindDouble(10, value.getAngel());
                stmt.bindLong(11, value.getDownloadStatus());
            }
        };
        this.__updateAdapterOfImageEntity = new EntityDeletionOrUpdateAdapter<ImageEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and throw, leaving
                // earlier rows in the same transaction untouched; the row to change is chosen by
                // the old id in the WHERE clause.
                return "UPDATE OR ABORT `ImageEntity` SET `id` = ?,`pid` = ?,`url` = ?,`appFilePath` = ?,`localPath` = ?,`isHeadUp` = ?,`imageIndex` = ?,`width` = ?,`height` = ?,`angel` = ?,`downloadStatus` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getPid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getPid());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getAppFilePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppFilePath());
                }
                if (value.getLocalPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalPath());
                }
                stmt.bindLong(6, value.isHeadUp() ? 1 : 0);
                stmt.bindLong(7, value.getImageIndex());
                stmt.bindLong(8, value.getWidth());
                stmt.bindLong(9, value.getHeight());
                stmt.bindDouble(10, value.getAngel());
                stmt.bindLong(11, value.getDownloadStatus());
                // Parameter 12 feeds the WHERE clause; a null id binds NULL, and since id = NULL
                // is never true in SQL, updating an entity without an id changes no row.
                if (value.getId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteImageByPid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is the pid whose rows are all deleted; zero matching rows
                // is not an error.
                return "delete from ImageEntity where pid = ?";
            }
        };
    }

    @Override
    public long insert(ImageEntity imageEntity) {
        // Room throws here if the caller is already inside a coroutine-based transaction, where
        // this blocking call is not allowed.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the SQLite rowid of the written row, or -1 when the insert reports no row.
            long _result = this.__insertionAdapterOfImageEntity.insertAndReturnId(imageEntity);
            // Marking success before endTransaction is what commits; if the insert throws, this
            // line is skipped and endTransaction rolls back.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(ImageEntity imageEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter reports how many rows changed, but that count is dropped, so callers
            // cannot tell whether the id matched.
            this.__updateAdapterOfImageEntity.handle(imageEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteImageByPid(int pid) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken from the shared slot and bound before the transaction opens; the
        // finally block ends the transaction first and then releases it, so it is handed back even
        // when the delete throws.
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteImageByPid.acquire();
        stmt.bindLong(1, pid);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteImageByPid.release(stmt);
        }
    }

    @Override
    public List<ImageEntity> queryList(int pid, Boolean isHeadUp) {
        // The same Boolean fills placeholders 2 and 3: a null makes "? is null" true and disables
        // the filter, otherwise only rows with isHeadUp equal to 1 or 0 pass. For example,
        // queryList(7, null) returns every row with pid 7, while queryList(7, true) keeps only
        // those whose isHeadUp is 1.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ImageEntity where pid = ? and (? is null or isHeadUp = ?) order by imageIndex asc", 3);
        _statement.bindLong(1, pid);
        if (isHeadUp == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, isHeadUp ? 1 : 0);
        }
        if (isHeadUp == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindLong(3, isHeadUp ? 1 : 0);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor is read in place with no cancellation signal; the query runs outside any
        // explicit transaction.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // instead of reading the wrong field.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfAppFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "appFilePath");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfIsHeadUp = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeadUp");
            int _cursorIndexOfImageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "imageIndex");
            int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            int _cursorIndexOfAngel = CursorUtil.getColumnIndexOrThrow(_cursor, "angel");
            int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            // Capacity is sized from the row count, which may be zero, giving an empty list rather
            // than null.
            List<ImageEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageEntity _item = new ImageEntity();
                // id and pid map to boxed Integers, so a NULL column becomes null instead of 0.
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                _item.setPid(_cursor.isNull(_cursorIndexOfPid) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPid)));
                // getString yields null for NULL text columns, so no isNull check is needed for
                // these three fields.
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _item.setAppFilePath(_cursor.getString(_cursorIndexOfAppFilePath));
                _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
                // Any nonzero value reads as true; a NULL reads as 0 and so as false.
                _item.setHeadUp(_cursor.getInt(_cursorIndexOfIsHeadUp) != 0);
                _item.setImageIndex(_cursor.getInt(_cursorIndexOfImageIndex));
                _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _item.setAngel(_cursor.getFloat(_cursorIndexOfAngel));
                _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and both happen
            // even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ImageEntity> queryListByDownloadStatus(int pid, Boolean isHeadUp, int downloadStatus) {
        // Same optional isHeadUp filter as queryList, plus an exact match on downloadStatus; with
        // isHeadUp null, only pid and downloadStatus narrow the rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ImageEntity where pid = ? and (? is null or isHeadUp = ?) and downloadStatus = ? order by imageIndex asc", 4);
        _statement.bindLong(1, pid);
        if (isHeadUp == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, isHeadUp ? 1 : 0);
        }
        if (isHeadUp == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindLong(3, isHeadUp ? 1 : 0);
        }
        // downloadStatus is compared with =, so there is no wildcard value that returns every
        // status.
        _statement.bindLong(4, downloadStatus);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfAppFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "appFilePath");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfIsHeadUp = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeadUp");
            int _cursorIndexOfImageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "imageIndex");
            int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            int _cursorIndexOfAngel = CursorUtil.getColumnIndexOrThrow(_cursor, "angel");
            int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            List<ImageEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ImageEntity _item = new ImageEntity();
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                _item.setPid(_cursor.isNull(_cursorIndexOfPid) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPid)));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _item.setAppFilePath(_cursor.getString(_cursorIndexOfAppFilePath));
                _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
                _item.setHeadUp(_cursor.getInt(_cursorIndexOfIsHeadUp) != 0);
                _item.setImageIndex(_cursor.getInt(_cursorIndexOfImageIndex));
                _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _item.setAngel(_cursor.getFloat(_cursorIndexOfAngel));
                _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ImageEntity query(int pid, boolean isHeadUp, String url, int imgIndex) {
        // Here isHeadUp is a plain boolean and always filters; a null url binds NULL and, as url =
        // NULL never holds, the query then finds no row. LIMIT 1 keeps only the first match when
        // several share these four values.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ImageEntity where pid = ? and isHeadUp = ? and url = ? and imageIndex = ? limit 1", 4);
        _statement.bindLong(1, pid);
        _statement.bindLong(2, isHeadUp ? 1 : 0);
        if (url == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, url);
        }
        _statement.bindLong(4, imgIndex);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfAppFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "appFilePath");
            int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            int _cursorIndexOfIsHeadUp = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeadUp");
            int _cursorIndexOfImageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "imageIndex");
            int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            int _cursorIndexOfAngel = CursorUtil.getColumnIndexOrThrow(_cursor, "angel");
            int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            ImageEntity _result = null;
            // moveToFirst is false on an empty result, so _result stays null and the caller must
            // handle a null return.
            if (_cursor.moveToFirst()) {
                _result = new ImageEntity();
                _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                _result.setPid(_cursor.isNull(_cursorIndexOfPid) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPid)));
                _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.setAppFilePath(_cursor.getString(_cursorIndexOfAppFilePath));
                _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
                _result.setHeadUp(_cursor.getInt(_cursorIndexOfIsHeadUp) != 0);
                _result.setImageIndex(_cursor.getInt(_cursorIndexOfImageIndex));
                _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _result.setAngel(_cursor.getFloat(_cursorIndexOfAngel));
                _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
            }
            // Only the first matching row is mapped; with no ORDER BY, which row that is among
            // duplicates is up to SQLite.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
