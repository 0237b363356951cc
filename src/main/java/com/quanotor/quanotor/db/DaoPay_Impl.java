/*
 * Writes and reads rows of the pays table, converting between DBpay fields and SQLite column
 * types. The constructor builds two statements: an insert that skips conflicting rows and an
 * update keyed on id that aborts on a constraint violation. Both bind the same eleven columns in
 * the same order, converting date_create through DateConverter and autoRenewing from a nullable
 * Boolean to 1, 0 or NULL. The two read methods map cursor rows back with the inverse conversions;
 * getPays returns every row by descending id, and getPaysFabric returns only rows whose is_read is
 * 0. Every call blocks and runs on the caller's thread.
 */
package com.quanotor.quanotor.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanotor.quanotor.obj_db.DBpay;
import com.quanotor.quanotor.utils.DateConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DaoPay_Impl implements DaoPay {
    /**
     * Database handle shared by both write adapters and the two read queries.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DBpay> __insertionAdapterOfDBpay;

    /**
     * Update adapter; it rewrites every column of the row whose id equals the passed object's id.
     */
    private final EntityDeletionOrUpdateAdapter<DBpay> __updateAdapterOfDBpay;

    public DaoPay_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBpay = new EntityInsertionAdapter<DBpay>(__db) {
            @Override
            public String createQuery() {
                // nullif maps an unset id of 0 to NULL instead of a literal 0; OR IGNORE skips a
                // row that would break a constraint without throwing, so insertPay gives no signal
                // that nothing was written.
                return "INSERT OR IGNORE INTO `pays` (`id`,`orderId`,`date_create`,`productId`,`purchaseTime`,`autoRenewing`,`purchaseToken`,`price`,`dop`,`tip`,`is_read`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBpay value) {
                // Bind positions 1 to 11 follow the column list above; changing one side requires
                // changing the other.
                stmt.bindLong(1, value.id);
                if (value.orderId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.orderId);
                }
                final String _tmp;
                // date_create is stored as the String that DateConverter produces, and a null
                // result is bound as NULL.
                _tmp = DateConverter.dateToTimestamp(value.date_create);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.productId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.productId);
                }
                if (value.purchaseTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.purchaseTime);
                }
                final Integer _tmp_1;
                // The three-way mapping keeps null distinct from false: true binds 1, false binds
                // 0, null binds NULL.
                _tmp_1 = value.autoRenewing == null ? null : (value.autoRenewing ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
                if (value.purchaseToken == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.purchaseToken);
                }
                // price, tip and is_read are bound without a null check.
                stmt.bindDouble(8, value.price);
                if (value.dop == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dop);
                }
                stmt.bindLong(10, value.tip);
                stmt.bindLong(11, value.is_read);
            }
        };
        this.__updateAdapterOfDBpay = new EntityDeletionOrUpdateAdapter<DBpay>(__db) {
            @Override
            public String createQuery() {
                // The id is both set and matched with the same value, so the row keeps its key. OR
                // ABORT makes a constraint violation throw and undo this statement.
                return "UPDATE OR ABORT `pays` SET `id` = ?,`orderId` = ?,`date_create` = ?,`productId` = ?,`purchaseTime` = ?,`autoRenewing` = ?,`purchaseToken` = ?,`price` = ?,`dop` = ?,`tip` = ?,`is_read` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBpay value) {
                // Positions 1 to 11 mirror the insert binding exactly; position 12 feeds the WHERE
                // clause.
                stmt.bindLong(1, value.id);
                if (value.orderId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.orderId);
                }
                final String _tmp;
                _tmp = DateConverter.dateToTimestamp(value.date_create);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.productId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.productId);
                }
                if (value.purchaseTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.purchaseTime);
                }
                final Integer _tmp_1;
                _tmp_1 = value.autoRenewing == null ? null : (value.autoRenewing ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
                if (value.purchaseToken == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.purchaseToken);
                }
                stmt.bindDouble(8, value.price);
                if (value.dop == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dop);
                }
                stmt.bindLong(10, value.tip);
                stmt.bindLong(11, value.is_read);
                // Binding the id again for WHERE means an object whose id matches no row updates
                // nothing.
                stmt.bindLong(12, value.id);
            }
        };
    }

    @Override
    public void insertPay(DBpay pay) {
        // Rejects a call made from inside a suspending transaction, since this method blocks.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
            __insertionAdapterOfDBpay.insert(pay);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updatePay(DBpay obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle executes the update for this one object inside the transaction opened above;
            // success is marked only after it returns.
            __updateAdapterOfDBpay.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DBpay> getPays() {
        final String _sql = "select * from pays order by id desc";
        // Pooled query with zero arguments; it is released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once per call, not per row, and a missing column throws
            // here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
            final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfDop = CursorUtil.getColumnIndexOrThrow(_cursor, "dop");
            final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            // List capacity is preset from the row count; an empty table yields an empty list.
            final List<DBpay> _result = new ArrayList<DBpay>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBpay _item;
                _item = new DBpay();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
                final String _tmp;
                // date_create comes back as a String and is handed to DateConverter.fromTimestamp
                // to rebuild the field.
                _tmp = _cursor.getString(_cursorIndexOfDateCreate);
                _item.date_create = DateConverter.fromTimestamp(_tmp);
                _item.productId = _cursor.getString(_cursorIndexOfProductId);
                _item.purchaseTime = _cursor.getString(_cursorIndexOfPurchaseTime);
                final Integer _tmp_1;
                // isNull is checked first so a NULL autoRenewing stays null instead of reading as
                // 0; any nonzero value then maps to true, so 1 gives true and 0 gives false.
                if (_cursor.isNull(_cursorIndexOfAutoRenewing)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfAutoRenewing);
                }
                _item.autoRenewing = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                _item.price = _cursor.getDouble(_cursorIndexOfPrice);
                _item.dop = _cursor.getString(_cursorIndexOfDop);
                _item.tip = _cursor.getInt(_cursorIndexOfTip);
                _item.is_read = _cursor.getInt(_cursorIndexOfIsRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Cursor and query are both returned in finally, so a mapping error does not hold
            // them.
            _statement.release();
        }
    }

    @Override
    public List<DBpay> getPaysFabric() {
        // Only rows with is_read equal to 0 are returned; there is no ORDER BY, so the query
        // defines no row order.
        final String _sql = "select * from pays where is_read=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfDateCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
            final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfDop = CursorUtil.getColumnIndexOrThrow(_cursor, "dop");
            final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
            // The mapping below matches getPays line for line, so a column change must be made in
            // both loops.
            final List<DBpay> _result = new ArrayList<DBpay>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBpay _item;
                _item = new DBpay();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfDateCreate);
                _item.date_create = DateConverter.fromTimestamp(_tmp);
                _item.productId = _cursor.getString(_cursorIndexOfProductId);
                _item.purchaseTime = _cursor.getString(_cursorIndexOfPurchaseTime);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfAutoRenewing)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfAutoRenewing);
                }
                _item.autoRenewing = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                _item.price = _cursor.getDouble(_cursorIndexOfPrice);
                _item.dop = _cursor.getString(_cursorIndexOfDop);
                _item.tip = _cursor.getInt(_cursorIndexOfTip);
                _item.is_read = _cursor.getInt(_cursorIndexOfIsRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
