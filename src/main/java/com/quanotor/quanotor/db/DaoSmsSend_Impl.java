/*
 * Stores and queries rows of the sms_send table through Room on top of SQLite, mapping each row to
 * a DBSmsSend object with sixteen columns. Writes go through adapters and shared statements built
 * once in the constructor. Each write runs in its own transaction that is marked successful only
 * after the statement finishes, so an exception rolls it back. Reads take a pooled query, copy
 * each cursor row into a new DBSmsSend, then close the cursor and return the query to the pool in
 * a finally block. The selections and bulk updates key on status, tip_send and slotsim, so status
 * values written by one method decide which rows the others later pick up.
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

import com.quanotor.quanotor.obj_db.DBSmsSend;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DaoSmsSend against one RoomDatabase. Every method calls
 * assertNotSuspendingTransaction first and then works synchronously, so all of them block the
 * calling thread until SQLite is done.
 */
@SuppressWarnings("unchecked")
public final class DaoSmsSend_Impl implements DaoSmsSend {
  /**
   * Database shared by every adapter and statement below. All transactions begin and end on it,
   * and each shared statement is compiled against it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert used by insertSmsSend. The statement is compiled once and reused.
   */
  private final EntityInsertionAdapter<DBSmsSend> __insertionAdapterOfDBSmsSend;

  /**
   * Deletes by primary key only. Every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DBSmsSend> __deletionAdapterOfDBSmsSend;

  /**
   * Rewrites all sixteen columns of the row whose id matches the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<DBSmsSend> __updateAdapterOfDBSmsSend;

  /**
   * Bulk status reset used by setClearActiveTask, with one placeholder for date_error.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetClearActiveTask;

  /**
   * Age-based status reset used by getUpOldSms, with two placeholders: the date_error text and a
   * datetime modifier.
   */
  private final SharedSQLiteStatement __preparedStmtOfGetUpOldSms;

  /**
   * Fixed-cutoff purge used by delSms. It takes no placeholders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelSms;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSMSSendID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSMSSendID;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDataStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDataStatusNoRoot;

  /**
   * Builds every write statement up front; nothing is executed here. Each SharedSQLiteStatement
   * compiles its SQL on first acquire and is then reused while no other call holds it.
   */
  public DaoSmsSend_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind order must follow the column list in createQuery exactly. Index 1 is id, indexes 2 to
    // 16 follow the remaining columns in order, and a shift would write values into the wrong
    // columns.
    this.__insertionAdapterOfDBSmsSend = new EntityInsertionAdapter<DBSmsSend>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new object with id 0 gets a key picked by
        // SQLite instead of a literal 0. OR IGNORE means a constraint conflict, such as an
        // existing id, drops the row without an error, and insertSmsSend gives the caller no way
        // to tell.
        return "INSERT OR IGNORE INTO `sms_send` (`id`,`date_create`,`date_send`,`date_deliv`,`date_error`,`phone`,`msg`,`status`,`is_read`,`is_deliv`,`slotsim`,`parts`,`tip_send`,`id_from_app`,`status_app`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSmsSend value) {
        // The raw id is bound here; the SQL, not Java, performs the 0-to-NULL swap.
        stmt.bindLong(1, value.id);
        // Nullable text fields bind SQL NULL rather than an empty string. This pattern repeats for
        // every String column.
        if (value.date_create == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date_create);
        }
        if (value.date_send == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date_send);
        }
        if (value.date_deliv == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date_deliv);
        }
        if (value.date_error == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.date_error);
        }
        if (value.phone == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.phone);
        }
        if (value.msg == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.msg);
        }
        stmt.bindLong(8, value.status);
        final int _tmp;
        // is_read is a Java boolean stored as an integer: true becomes 1 and false becomes 0. The
        // readers reverse this with a non-zero test.
        _tmp = value.is_read ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.is_deliv);
        stmt.bindLong(11, value.slotsim);
        stmt.bindLong(12, value.parts);
        stmt.bindLong(13, value.tip_send);
        if (value.id_from_app == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.id_from_app);
        }
        stmt.bindLong(15, value.status_app);
        // priority is bound with bindLong and read back with getLong, so the full long range
        // round-trips.
        stmt.bindLong(16, value.priority);
      }
    };
    // Used for both the single and list forms of deleteSMSSend. A missing id simply deletes
    // nothing.
    this.__deletionAdapterOfDBSmsSend = new EntityDeletionOrUpdateAdapter<DBSmsSend>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sms_send` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSmsSend value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Update with seventeen placeholders. The first sixteen set every column, and the seventeenth
    // selects the row by id.
    this.__updateAdapterOfDBSmsSend = new EntityDeletionOrUpdateAdapter<DBSmsSend>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw. The caller's transaction is then not marked
        // successful, so the change is rolled back.
        return "UPDATE OR ABORT `sms_send` SET `id` = ?,`date_create` = ?,`date_send` = ?,`date_deliv` = ?,`date_error` = ?,`phone` = ?,`msg` = ?,`status` = ?,`is_read` = ?,`is_deliv` = ?,`slotsim` = ?,`parts` = ?,`tip_send` = ?,`id_from_app` = ?,`status_app` = ?,`priority` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBSmsSend value) {
        // id is bound both here, at index 1, and at index 17 for the WHERE clause. Because it is
        // the same value, the key is rewritten to itself and the row keeps its id.
        stmt.bindLong(1, value.id);
        if (value.date_create == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date_create);
        }
        if (value.date_send == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date_send);
        }
        if (value.date_deliv == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date_deliv);
        }
        if (value.date_error == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.date_error);
        }
        if (value.phone == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.phone);
        }
        if (value.msg == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.msg);
        }
        stmt.bindLong(8, value.status);
        final int _tmp;
        _tmp = value.is_read ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.is_deliv);
        stmt.bindLong(11, value.slotsim);
        stmt.bindLong(12, value.parts);
        stmt.bindLong(13, value.tip_send);
        if (value.id_from_app == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.id_from_app);
        }
        stmt.bindLong(15, value.status_app);
        stmt.bindLong(16, value.priority);
        // Index 17 feeds WHERE `id` = ?. If no row has this id, nothing changes and no error is
        // raised.
        stmt.bindLong(17, value.id);
      }
    };
    this.__preparedStmtOfSetClearActiveTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every row whose status is 0 or -100 to status -2, sets is_read to 0 and writes the
        // argument into date_error. Example: rows with status 0, -100 and 1 become -2, -2 and 1.
        final String _query = "update sms_send set status=-2, is_read=0, date_error=?  where status=0 or status=-100";
        return _query;
      }
    };
    this.__preparedStmtOfGetUpOldSms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The second placeholder is a SQLite datetime modifier applied to local now. For example,
        // '-30 minutes' sets the cutoff to 30 minutes ago. Rows whose date_create text sorts below
        // that cutoff, and whose status is not 1, -2 or 2, move to -2 with is_read 0. The
        // comparison is text, so it orders correctly only when date_create uses the same
        // 'YYYY-MM-DD HH:MM:SS' layout that datetime returns.
        final String _query = "update sms_send set status=-2, is_read=0, date_error=? where status not in (1,-2,2) and date_create<datetime('now', 'localtime', ? )";
        return _query;
      }
    };
    this.__preparedStmtOfDelSms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows whose date_create is older than 4320 minutes, which is 72 hours, before
        // local now. Status is not checked, and the same text-comparison rule as the age-based
        // reset applies.
        final String _query = "delete from sms_send where date_create< datetime('now', 'localtime',  '-4320 minutes')";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSMSSendID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is is_read first and id second; updateSMSSendID binds in that order.
        final String _query = "update sms_send set is_read=? where id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSMSSendID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by id directly, with no object needed. An unknown id deletes nothing.
        final String _query = "delete from sms_send  where id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDataStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status value fills three placeholders. It is the new status, the test in the CASE,
        // and the status<>? guard. date_deliv receives the given text only when the new status is
        // 2 and becomes '' otherwise. The guard skips rows already at the target status, so a
        // repeated call leaves is_read and date_deliv untouched.
        final String _query = "update sms_send set    status=? , status_app=? , is_read=0  , date_deliv=case when (?=2) then (?) else ('') end   where  id_from_app=?  and  status<>? and tip_send=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDataStatusNoRoot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the update keyed on id_from_app, except the row is matched on the integer id
        // column instead.
        final String _query = "update sms_send set    status=? , status_app=? , is_read=0  , date_deliv=case when (?=2) then (?) else ('') end   where  id=?  and  status<>? and tip_send=? ";
        return _query;
      }
    };
  }

  /**
   * Inserts one row inside its own transaction. A row dropped by OR IGNORE still counts as a
   * successful call.
   */
  @Override
  public void insertSmsSend(final DBSmsSend smsSend) {
    // Room check that this blocking call is not running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBSmsSend.insert(smsSend);
      // Marks success before endTransaction. If insert throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed row by id inside one transaction, so either all deletes commit or none do.
   */
  @Override
  public void deleteSMSSend(final List<DBSmsSend> dbSmsSend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDBSmsSend.handleMultiple(dbSmsSend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-object delete that reuses the same adapter as the list form.
   */
  @Override
  public void deleteSMSSend(final DBSmsSend dbSmsSend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDBSmsSend.handle(dbSmsSend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one row by id. A constraint conflict throws and rolls the change back.
   */
  @Override
  public void updateSMSSend(final DBSmsSend dbSmsSend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDBSmsSend.handle(dbSmsSend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites each listed row in one transaction. A conflict on any element aborts and rolls back
   * the whole list.
   */
  @Override
  public void updateSMSSend(final List<DBSmsSend> dbSmsSend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDBSmsSend.handleMultiple(dbSmsSend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Resets every row at status 0 or -100 in one statement, stamping date_error with the given text
   * or NULL.
   */
  @Override
  public void setClearActiveTask(final String date_error) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction begins. The statement must be released in finally, or
    // the next caller compiles a fresh copy instead of reusing this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetClearActiveTask.acquire();
    int _argIndex = 1;
    if (date_error == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date_error);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even when executeUpdateDelete throws.
      __preparedStmtOfSetClearActiveTask.release(_stmt);
    }
  }

  /**
   * _key is written into date_error, and timemin is the datetime modifier that sets the age
   * cutoff. A NULL or unrecognized modifier makes datetime return NULL, so the comparison matches
   * no rows and nothing is updated.
   */
  @Override
  public void getUpOldSms(final String _key, final String timemin) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfGetUpOldSms.acquire();
    int _argIndex = 1;
    if (_key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _key);
    }
    // Index 2 is the modifier inside datetime('now', 'localtime', ?), not a column value.
    _argIndex = 2;
    if (timemin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timemin);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfGetUpOldSms.release(_stmt);
    }
  }

  /**
   * Purges rows older than the fixed 72-hour window. It takes no arguments and returns no count.
   */
  @Override
  public void delSms() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelSms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelSms.release(_stmt);
    }
  }

  /**
   * Sets is_read on a single row by id, converting the boolean to 1 or 0.
   */
  @Override
  public void updateSMSSendID(final int id, final boolean is_read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSMSSendID.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = is_read ? 1 : 0;
    // is_read goes to placeholder 1 and id to placeholder 2, matching the SQL order rather than
    // the parameter order.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSMSSendID.release(_stmt);
    }
  }

  /**
   * Deletes by primary key without loading the row first.
   */
  @Override
  public void deleteSMSSendID(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSMSSendID.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSMSSendID.release(_stmt);
    }
  }

  /**
   * Updates rows matched by id_from_app. Example: status 2, status_app 5 and date_deliv "x" set
   * status=2, status_app=5, is_read=0, date_deliv='x' on matching rows not already at status 2.
   * With status 1, date_deliv becomes '' whatever text is passed.
   */
  @Override
  public void updateDataStatus(final int id, final String id_from_app, final int status,
      final int status_app, final String date_deliv) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDataStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status_app);
    _argIndex = 3;
    // Placeholder 3 is the CASE test, so status is bound again here rather than date_deliv.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 4;
    if (date_deliv == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date_deliv);
    }
    _argIndex = 5;
    if (id_from_app == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id_from_app);
    }
    _argIndex = 6;
    // Placeholder 6 is the status<>? guard and again takes status.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 7;
    // Placeholder 7 is the tip_send filter, and it receives the id argument.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDataStatus.release(_stmt);
    }
  }

  /**
   * Same binding scheme as updateDataStatus. Here id_activ is matched against the id column and
   * the id argument against tip_send.
   */
  @Override
  public void updateDataStatusNoRoot(final int id, final int id_activ, final int status,
      final int status_app, final String date_deliv) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDataStatusNoRoot.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status_app);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 4;
    if (date_deliv == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date_deliv);
    }
    _argIndex = 5;
    // Placeholder 5 is the row's id column, filled from id_activ.
    _stmt.bindLong(_argIndex, id_activ);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDataStatusNoRoot.release(_stmt);
    }
  }

  /**
   * Returns every row, with no WHERE or ORDER BY, so row order is whatever SQLite yields. An empty
   * table returns an empty list, never null.
   */
  @Override
  public List<DBSmsSend> getSms() {
    final String _sql = "select  * from sms_send ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop. A missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      // The list is presized to the row count, so a large table is held in memory all at once.
      final List<DBSmsSend> _result = new ArrayList<DBSmsSend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBSmsSend _item;
        _item = new DBSmsSend();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _item.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _item.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _item.date_error = _cursor.getString(_cursorIndexOfDateError);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any non-zero is_read value reads as true, mirroring the 1/0 written by the adapters.
        _item.is_read = _tmp != 0;
        _item.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _item.parts = _cursor.getInt(_cursorIndexOfParts);
        _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _item.priority = _cursor.getLong(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to 500 rows that have is_read 0 and a status other than 0, oldest id first. Rows at
   * status 0 are never included.
   */
  @Override
  public List<DBSmsSend> getSmsStatus() {
    // Rows only enter this result after a status update resets is_read to 0, and only leave it
    // when is_read is set through updateSMSSendID or a full update. The limit caps each batch at
    // 500.
    final String _sql = "select * from sms_send where is_read=0 and status<>0 order by id limit 500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final List<DBSmsSend> _result = new ArrayList<DBSmsSend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBSmsSend _item;
        _item = new DBSmsSend();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _item.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _item.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _item.date_error = _cursor.getString(_cursorIndexOfDateError);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_read = _tmp != 0;
        _item.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _item.parts = _cursor.getInt(_cursorIndexOfParts);
        _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _item.priority = _cursor.getLong(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row ordered by ascending id, unlike getSms, which leaves order undefined.
   */
  @Override
  public List<DBSmsSend> getSmsStatusAll() {
    final String _sql = "select * from sms_send order by id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final List<DBSmsSend> _result = new ArrayList<DBSmsSend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBSmsSend _item;
        _item = new DBSmsSend();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _item.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _item.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _item.date_error = _cursor.getString(_cursorIndexOfDateError);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_read = _tmp != 0;
        _item.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _item.parts = _cursor.getInt(_cursorIndexOfParts);
        _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _item.priority = _cursor.getLong(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by primary key and returns null when none matches.
   */
  @Override
  public DBSmsSend getSmsByID(final long id) {
    final String _sql = "select * from sms_send where id=?";
    // The second argument to acquire is the placeholder count; it must match the number of ? in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final DBSmsSend _result;
      // moveToFirst is false on an empty result, which is what selects the null return.
      if(_cursor.moveToFirst()) {
        _result = new DBSmsSend();
        // The key is read back with getInt even though the lookup binds a long id.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _result.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _result.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _result.date_error = _cursor.getString(_cursorIndexOfDateError);
        _result.phone = _cursor.getString(_cursorIndexOfPhone);
        _result.msg = _cursor.getString(_cursorIndexOfMsg);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _result.is_read = _tmp != 0;
        _result.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _result.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _result.parts = _cursor.getInt(_cursorIndexOfParts);
        _result.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _result.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _result.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _result.priority = _cursor.getLong(_cursorIndexOfPriority);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows at status 0 regardless of tip_send, unlike getCountSmsForSend.
   */
  @Override
  public int getCntTask() {
    final String _sql = "select count(*)as task from sms_send where status=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 fallback only applies if the cursor is
      // unexpectedly empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows at status 0, any tip_send, highest priority first and then lowest id.
   */
  @Override
  public List<DBSmsSend> getSmsForSend() {
    // Ties on priority fall back to ascending id, giving insertion order for new rows whose ids
    // SQLite assigned.
    final String _sql = "select * from sms_send where status=0 order by priority desc, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final List<DBSmsSend> _result = new ArrayList<DBSmsSend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBSmsSend _item;
        _item = new DBSmsSend();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _item.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _item.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _item.date_error = _cursor.getString(_cursorIndexOfDateError);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_read = _tmp != 0;
        _item.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _item.parts = _cursor.getInt(_cursorIndexOfParts);
        _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _item.priority = _cursor.getLong(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like getSmsForSend, but only rows with tip_send 0 and at most limit rows.
   */
  @Override
  public List<DBSmsSend> getSmsForSendLimit(final int limit) {
    final String _sql = "select * from sms_send where status=0 and tip_send=0 order by priority desc, id limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite treats a negative LIMIT as no limit, and a limit of 0 returns an empty list.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final List<DBSmsSend> _result = new ArrayList<DBSmsSend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBSmsSend _item;
        _item = new DBSmsSend();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _item.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _item.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _item.date_error = _cursor.getString(_cursorIndexOfDateError);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_read = _tmp != 0;
        _item.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _item.parts = _cursor.getInt(_cursorIndexOfParts);
        _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _item.priority = _cursor.getLong(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows at status -100 whose tip_send equals the id argument, ordered by
   * priority and then id.
   */
  @Override
  public List<DBSmsSend> getWhatsAppForSendLimit(final int limit, final int id) {
    final String _sql = "select * from sms_send where status=-100 and tip_send=? order by priority desc, id limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 is tip_send and takes id; placeholder 2 is LIMIT and takes limit, the reverse
    // of the parameter order.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final List<DBSmsSend> _result = new ArrayList<DBSmsSend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBSmsSend _item;
        _item = new DBSmsSend();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _item.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _item.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _item.date_error = _cursor.getString(_cursorIndexOfDateError);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_read = _tmp != 0;
        _item.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _item.parts = _cursor.getInt(_cursorIndexOfParts);
        _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _item.priority = _cursor.getLong(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as getWhatsAppForSendLimit, except rows are filtered on slotsim instead of tip_send.
   */
  @Override
  public List<DBSmsSend> getDynamicWhatsAppForSendLimit(final int limit, final int slot) {
    final String _sql = "select * from sms_send where status=-100 and slotsim=? order by priority desc, id limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // slot fills the slotsim filter and limit fills LIMIT.
    _statement.bindLong(_argIndex, slot);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
      final int _cursorIndexOfDateSend = CursorUtil.getColumnIndexOrThrow(_cursor, "date_send");
      final int _cursorIndexOfDateDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "date_deliv");
      final int _cursorIndexOfDateError = CursorUtil.getColumnIndexOrThrow(_cursor, "date_error");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsDeliv = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliv");
      final int _cursorIndexOfSlotsim = CursorUtil.getColumnIndexOrThrow(_cursor, "slotsim");
      final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
      final int _cursorIndexOfTipSend = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_send");
      final int _cursorIndexOfIdFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_from_app");
      final int _cursorIndexOfStatusApp = CursorUtil.getColumnIndexOrThrow(_cursor, "status_app");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final List<DBSmsSend> _result = new ArrayList<DBSmsSend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBSmsSend _item;
        _item = new DBSmsSend();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.date_create = _cursor.getString(_cursorIndexOfDateCreate);
        _item.date_send = _cursor.getString(_cursorIndexOfDateSend);
        _item.date_deliv = _cursor.getString(_cursorIndexOfDateDeliv);
        _item.date_error = _cursor.getString(_cursorIndexOfDateError);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.msg = _cursor.getString(_cursorIndexOfMsg);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.is_read = _tmp != 0;
        _item.is_deliv = _cursor.getInt(_cursorIndexOfIsDeliv);
        _item.slotsim = _cursor.getInt(_cursorIndexOfSlotsim);
        _item.parts = _cursor.getInt(_cursorIndexOfParts);
        _item.tip_send = _cursor.getInt(_cursorIndexOfTipSend);
        _item.id_from_app = _cursor.getString(_cursorIndexOfIdFromApp);
        _item.status_app = _cursor.getInt(_cursorIndexOfStatusApp);
        _item.priority = _cursor.getLong(_cursorIndexOfPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows at status 0 with tip_send 0 plus every row at status -100, whatever its tip_send.
   * Example: rows (0,0), (0,1), (-100,3) and (1,0) as (status,tip_send) give 2. Unlike getCntTask,
   * this leaves out status 0 rows whose tip_send is non-zero.
   */
  @Override
  public int getCountSmsForSend() {
    final String _sql = "select count(*) from sms_send where (status=0 and tip_send=0) or (status=-100) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The single count row is read by position 0, since the column is unnamed.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
