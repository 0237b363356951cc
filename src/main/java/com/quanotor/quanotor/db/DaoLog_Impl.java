/*
 * Stores, trims and reads rows of the logs table through a RoomDatabase passed in at construction.
 * The constructor compiles three write statements once: an insert that skips conflicting rows, a
 * delete by id, and a trim that keeps only the 200 highest ids. Each write method runs inside its
 * own transaction, so a failure rolls the change back. Reads come two ways: getLog returns
 * LiveData over the newest 200 rows that re-queries whenever the logs table changes, and getLogAll
 * blocks and returns every row, newest first.
 */
package com.quanotor.quanotor.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanotor.quanotor.obj_db.DBlog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DaoLog_Impl implements DaoLog {
    /**
     * Shared database handle; every statement and query below is built against it and runs on its
     * connection.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DBlog> __insertionAdapterOfDBlog;

    private final EntityDeletionOrUpdateAdapter<DBlog> __deletionAdapterOfDBlog;

    /**
     * One compiled trim statement reused across calls; deleteMoreLogs must acquire it before use
     * and release it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMoreLogs;

    public DaoLog_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBlog = new EntityInsertionAdapter<DBlog>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity whose id was never set is not
                // inserted with a literal 0; OR IGNORE makes a conflicting row be skipped silently
                // instead of throwing.
                return "INSERT OR IGNORE INTO `logs` (`id`,`date_create`,`msg`,`slotsim`,`tip`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBlog value) {
                // Placeholders are 1-based and follow the column order of the query above: id,
                // date_create, msg, slotsim, tip.
                stmt.bindLong(1, value.id);
                // Nullable strings need an explicit bindNull, while the int fields are bound
                // directly.
                if (value.date_create == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.date_create);
                }
                if (value.msg == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.msg);
                }
                stmt.bindLong(4, value.slotsim);
                stmt.bindLong(5, value.tip);
            }
        };
        this.__deletionAdapterOfDBlog = new EntityDeletionOrUpdateAdapter<DBlog>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `logs` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBlog value) {
                // Only the id is bound, so the other fields of the passed object do not affect
                // which row is removed.
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteMoreLogs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Finds the smallest id among the 200 highest and deletes everything below it.
                // Example: with ids 1 to 250 the inner set is 51 to 250, its minimum is 51, so ids
                // 1 to 50 are removed; with 200 rows or fewer nothing is deleted, and on an empty
                // table min is NULL so the comparison matches nothing.
                final String _query = "delete from logs where id<(select min(id) from (select id from logs order by id desc limit 200) as f)";
                return _query;
            }
        };
    }

    @Override
    public void insertLog(DBlog log) {
        // Rejects a call made from inside a suspending transaction, since this method blocks on
        // the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBlog.insert(log);
            // Marking success before endTransaction is what commits; if insert throws, this line
            // is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteLog(DBlog log) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the delete for this one object; an id that matches no row changes
            // nothing.
            __deletionAdapterOfDBlog.handle(log);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMoreLogs() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, after
        // endTransaction, so it goes back for reuse even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMoreLogs.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMoreLogs.release(_stmt);
        }
    }

    @Override
    public LiveData<List<DBlog>> getLog() {
        // The limit of 200 matches the trim in deleteMoreLogs, so once trimming has run this list
        // holds exactly the rows that remain.
        final String _sql = "select * from logs order by id desc limit 200";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Registers the callable against the logs table; it runs again whenever that table is
        // invalidated, so the write methods here refresh active observers. The false argument
        // means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"logs"}, false, new Callable<List<DBlog>>() {
            @Override
            public List<DBlog> call() throws Exception {
                // The same _statement is reused on every re-run, which is why it is not released
                // after this query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
                    final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
                    final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
                    final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
                    // Capacity is preset from the row count so the list does not regrow while
                    // filling; an empty table yields an empty list.
                    final List<DBlog> _result = new ArrayList<DBlog>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DBlog _item;
                        _item = new DBlog();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
                        _item.msg = _cursor.getString(_cursorIndexOfMsg);
                        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
                        _item.tip = _cursor.getInt(_cursorIndexOfTip);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query only when the callable itself is garbage collected,
                // because the LiveData may re-run it until then.
                _statement.release();
            }
        });
    }

    @Override
    public List<DBlog> getLogAll() {
        // Same mapping as getLog but with no row limit and no observation; it runs on the calling
        // thread and returns a snapshot.
        final String _sql = "select * from logs order by id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails fast if the result lacks any column the mapping expects.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
            final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
            final List<DBlog> _result = new ArrayList<DBlog>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBlog _item;
                _item = new DBlog();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
                _item.msg = _cursor.getString(_cursorIndexOfMsg);
                _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
                _item.tip = _cursor.getInt(_cursorIndexOfTip);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing the cursor and releasing the query in finally returns both even when mapping
            // throws.
            _statement.release();
        }
    }

}
