/*
 * Maps DBSmsReceive objects to and from the sms_receive table through Room. The constructor builds
 * one statement adapter per write operation. Each public write method runs its adapter inside a
 * transaction that commits only if the statement finishes, and the two queries rebuild entity
 * objects column by column from a cursor. Every adapter binds fields in the same column order as
 * its SQL, so bind indexes and column lists must change together. The adapters and the shared
 * status statement are created once per instance and reused across calls.
 */
package com.quanotor.quanotor.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanotor.quanotor.obj_db.DBSmsReceive;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoSmsReceive_Impl implements DaoSmsReceive {
    // Database that every adapter, statement and query is bound to; all transactions below begin
    // and end on it.
    private final RoomDatabase __db;

    // Backs insertSms with INSERT OR IGNORE, so a row that hits a constraint conflict, such as an
    // existing id, is dropped without an error and the stored row stays as it was.
    private final EntityInsertionAdapter<DBSmsReceive> __insertionAdapterOfDBSmsReceive;

    private final EntityInsertionAdapter<DBSmsReceive> __insertionAdapterOfDBSmsReceive_1;

    private final EntityDeletionOrUpdateAdapter<DBSmsReceive> __deletionAdapterOfDBSmsReceive;

    private final EntityDeletionOrUpdateAdapter<DBSmsReceive> __updateAdapterOfDBSmsReceive;

    // Reusable UPDATE for updateStatus; each acquire must be matched by a release so the compiled
    // statement can be handed out again.
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    public DaoSmsReceive_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBSmsReceive = new EntityInsertionAdapter<DBSmsReceive>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so an entity whose id was never set is
                // inserted without an explicit key value; a nonzero id is inserted as given.
                return "INSERT OR IGNORE INTO `sms_receive` (`id`,`date`,`phone`,`msg`,`is_read`,`slotsim`,`tip_send`,`dir`,`id_from_app`,`status_app`,`del`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBSmsReceive value) {
                // Placeholder 1 is id; the binds that follow must keep the order of the column
                // list in createQuery, indexes 1 to 11.
                stmt.bindLong(1, value.id);
                // A null String field is bound with bindNull, because bindString does not accept
                // null.
                if (value.date == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.date);
                }
                if (value.phone == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.phone);
                }
                if (value.msg == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.msg);
                }
                final int _tmp;
                // Booleans are stored as integers, true as 1 and false as 0; the queries below
                // read any nonzero value back as true.
                _tmp = value.is_read ? 1 : 0;
                stmt.bindLong(5, _tmp);
                // slotsim and tip_send are primitives, so they are bound directly with no null
                // branch.
                stmt.bindLong(6, value.slotsim);
                stmt.bindLong(7, value.tip_send);
                if (value.dir == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dir);
                }
                if (value.id_from_app == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.id_from_app);
                }
                stmt.bindLong(10, value.status_app);
                stmt.bindLong(11, value.del);
            }
        };
        // Used by insertSmsOrReplace. OR REPLACE deletes a row with the same id and inserts this one.
        this.__insertionAdapterOfDBSmsReceive_1 = new EntityInsertionAdapter<DBSmsReceive>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sms_receive` (`id`,`date`,`phone`,`msg`,`is_read`,`slotsim`,`tip_send`,`dir`,`id_from_app`,`status_app`,`del`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBSmsReceive value) {
                // Binds in the same order as the IGNORE adapter; only the conflict clause in the
                // SQL differs.
                stmt.bindLong(1, value.id);
                if (value.date == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.date);
                }
                if (value.phone == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.phone);
                }
                if (value.msg == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.msg);
                }
                final int _tmp;
                _tmp = value.is_read ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.slotsim);
                stmt.bindLong(7, value.tip_send);
                if (value.dir == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dir);
                }
                if (value.id_from_app == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.id_from_app);
                }
                stmt.bindLong(10, value.status_app);
                stmt.bindLong(11, value.del);
            }
        };
        this.__deletionAdapterOfDBSmsReceive = new EntityDeletionOrUpdateAdapter<DBSmsReceive>(__db) {
            @Override
            public String createQuery() {
                // Matches on id only, so every other field of the passed entity is ignored, and an
                // id that matches no row deletes nothing.
                return "DELETE FROM `sms_receive` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBSmsReceive value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfDBSmsReceive = new EntityDeletionOrUpdateAdapter<DBSmsReceive>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an exception,
                // rather than skipping the row or replacing another one.
                return "UPDATE OR ABORT `sms_receive` SET `id` = ?,`date` = ?,`phone` = ?,`msg` = ?,`is_read` = ?,`slotsim` = ?,`tip_send` = ?,`dir` = ?,`id_from_app` = ?,`status_app` = ?,`del` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBSmsReceive value) {
                stmt.bindLong(1, value.id);
                if (value.date == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.date);
                }
                if (value.phone == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.phone);
                }
                if (value.msg == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.msg);
                }
                final int _tmp;
                _tmp = value.is_read ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.slotsim);
                stmt.bindLong(7, value.tip_send);
                if (value.dir == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dir);
                }
                if (value.id_from_app == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.id_from_app);
                }
                stmt.bindLong(10, value.status_app);
                stmt.bindLong(11, value.del);
                // Placeholder 12 is the WHERE key and gets the same id as placeholder 1, so the
                // row keeps its key while every other column, nulls included, is overwritten from
                // the entity.
                stmt.bindLong(12, value.id);
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The third placeholder repeats the new status so rows that already hold it are
                // left alone. Example: status 3 and id "x" set status_app to 3 on rows with
                // id_from_app "x" and status_app 1 or 2, and skip rows already at 3.
                final String _query = " update sms_receive set  status_app=?  where  id_from_app=?  and  status_app<>? ";
                return _query;
            }
        };
    }

    @Override
    public void insertSms(final DBSmsReceive sms) {
        // Room check that this blocking call is not being made from inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back; otherwise the insert commits.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBSmsReceive.insert(sms);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertSmsOrReplace(final DBSmsReceive sms) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBSmsReceive_1.insert(sms);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSMSSend(final DBSmsReceive sms) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity's id and runs the DELETE built by the deletion adapter.
            __deletionAdapterOfDBSmsReceive.handle(sms);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSMSSend(final DBSmsReceive sms) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE for this entity; the number of changed rows is not passed
            // back to the caller.
            __updateAdapterOfDBSmsReceive.handle(sms);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateStatus(final String id, final int status) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts and released in finally,
        // after endTransaction, so it is returned to the pool even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        // A null id is bound as NULL; id_from_app = NULL is never true in SQL, so the update then
        // changes no rows.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, status);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    @Override
    public List<DBSmsReceive> getSms() {
        // Returns every row with no filter, including rows whose del is nonzero.
        final String _sql = "select * from sms_receive";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws IllegalArgumentException instead of reading from the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
            final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
            final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
            final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
            final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
            final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
            // The list is sized to the cursor's row count; an empty table gives an empty list,
            // never null.
            final List<DBSmsReceive> _result = new ArrayList<DBSmsReceive>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBSmsReceive _item;
                _item = new DBSmsReceive();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.date = _cursor.getString(_cursorIndexOfDate);
                _item.phone = _cursor.getString(_cursorIndexOfPhone);
                _item.msg = _cursor.getString(_cursorIndexOfMsg);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                // Any nonzero stored value becomes true, matching the 1/0 written by the adapters.
                _item.is_read = _tmp != 0;
                _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
                _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
                _item.dir = _cursor.getString(_cursorIndexOfDir);
                _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
                _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
                _item.del = _cursor.getInt(_cursorIndexOfDel);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query object are both released, even when mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DBSmsReceive> getSmsOrderDate() {
        // Returns only rows with del = 0, sorted ascending by the date column and capped at 60;
        // with 100 such rows, the 60 with the lowest date values come back.
        final String _sql = "select * from sms_receive where del=0 order by date limit 60";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
            final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
            final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
            final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
            final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
            final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "del");
            // Column-to-field mapping is the same as in getSms.
            final List<DBSmsReceive> _result = new ArrayList<DBSmsReceive>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBSmsReceive _item;
                _item = new DBSmsReceive();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.date = _cursor.getString(_cursorIndexOfDate);
                _item.phone = _cursor.getString(_cursorIndexOfPhone);
                _item.msg = _cursor.getString(_cursorIndexOfMsg);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _item.is_read = _tmp != 0;
                _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
                _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
                _item.dir = _cursor.getString(_cursorIndexOfDir);
                _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
                _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
                _item.del = _cursor.getInt(_cursorIndexOfDel);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
