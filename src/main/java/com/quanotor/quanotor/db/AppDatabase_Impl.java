package com.quanotor.quanotor.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with schema version 7 and the tables sms_send, sms_receive, logs and pays. Each
 * DAO is created lazily, once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile DaoSmsSend _daoSmsSend;

  private volatile DaoSmsReceive _daoSmsReceive;

  private volatile DaoLog _daoLog;

  private volatile DaoPay _daoPay;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 7 is the schema version. When the stored version differs, Room runs migrations or, if
    // allowed, drops and recreates the tables through dropAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These definitions must match onValidateSchema exactly. A column changed here without the
        // matching check fails validation on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_send` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_create` TEXT, `date_send` TEXT, `date_deliv` TEXT, `date_error` TEXT, `phone` TEXT, `msg` TEXT, `status` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `is_deliv` INTEGER NOT NULL, `slotsim` INTEGER NOT NULL, `parts` INTEGER NOT NULL, `tip_send` INTEGER NOT NULL, `id_from_app` TEXT, `status_app` INTEGER NOT NULL, `priority` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_receive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `phone` TEXT, `msg` TEXT, `is_read` INTEGER NOT NULL, `slotsim` INTEGER NOT NULL, `tip_send` INTEGER NOT NULL, `dir` TEXT, `id_from_app` TEXT, `status_app` INTEGER NOT NULL, `del` INTEGER NOT NULL)");
        // Unique on id_from_app: a second row with the same non-null id_from_app conflicts. SQLite
        // unique indexes still allow several NULLs.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_receive_id_from_app` ON `sms_receive` (`id_from_app`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_create` TEXT, `msg` TEXT, `slotsim` INTEGER NOT NULL, `tip` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pays` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `date_create` TEXT, `productId` TEXT, `purchaseTime` TEXT, `autoRenewing` INTEGER, `purchaseToken` TEXT, `price` REAL NOT NULL, `dop` TEXT, `tip` INTEGER NOT NULL, `is_read` INTEGER NOT NULL)");
        // orderId is NOT NULL and unique, so each purchase order can be stored only once.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pays_orderId` ON `pays` (`orderId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is compared with the one passed to RoomOpenHelper on every
        // open. A mismatch stops the open, so both must change together with the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3a33a31b9540f478eabbb3fd1342eb0d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sms_send`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_receive`");
        _db.execSQL("DROP TABLE IF EXISTS `logs`");
        _db.execSQL("DROP TABLE IF EXISTS `pays`");
        // Callbacks hear about the destructive migration only after all four tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and the invalidation tracker are set up before the user onOpen callbacks,
        // so queries and LiveData already work inside them.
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
        // Removes full-text sync triggers before a migration; none of these tables is full-text.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema for sms_send. Column arguments are name, SQL type, NOT NULL, and
        // position in the primary key (0 means not part of it). The map capacity equals the column
        // count, 16.
        final HashMap<String, TableInfo.Column> _columnsSmsSend = new HashMap<String, TableInfo.Column>(16);
        _columnsSmsSend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("date_create", new TableInfo.Column("date_create", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("date_send", new TableInfo.Column("date_send", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("date_deliv", new TableInfo.Column("date_deliv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("date_error", new TableInfo.Column("date_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("is_deliv", new TableInfo.Column("is_deliv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("slotsim", new TableInfo.Column("slotsim", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("parts", new TableInfo.Column("parts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("tip_send", new TableInfo.Column("tip_send", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("id_from_app", new TableInfo.Column("id_from_app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("status_app", new TableInfo.Column("status_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsSend.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsSend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmsSend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmsSend = new TableInfo("sms_send", _columnsSmsSend, _foreignKeysSmsSend, _indicesSmsSend);
        final TableInfo _existingSmsSend = TableInfo.read(_db, "sms_send");
        // Any difference in columns, types, nullability or indexes makes the open fail with the
        // Expected/Found text below.
        if (! _infoSmsSend.equals(_existingSmsSend)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_send(com.quanotor.quanotor.obj_db.DBSmsSend).\n"
                  + " Expected:\n" + _infoSmsSend + "\n"
                  + " Found:\n" + _existingSmsSend);
        }
        final HashMap<String, TableInfo.Column> _columnsSmsReceive = new HashMap<String, TableInfo.Column>(11);
        _columnsSmsReceive.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("slotsim", new TableInfo.Column("slotsim", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("tip_send", new TableInfo.Column("tip_send", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("dir", new TableInfo.Column("dir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("id_from_app", new TableInfo.Column("id_from_app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("status_app", new TableInfo.Column("status_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsReceive.put("del", new TableInfo.Column("del", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsReceive = new HashSet<TableInfo.ForeignKey>(0);
        // The unique index is part of the expected schema, so a database missing it fails
        // validation too.
        final HashSet<TableInfo.Index> _indicesSmsReceive = new HashSet<TableInfo.Index>(1);
        _indicesSmsReceive.add(new TableInfo.Index("index_sms_receive_id_from_app", true, Arrays.asList("id_from_app")));
        final TableInfo _infoSmsReceive = new TableInfo("sms_receive", _columnsSmsReceive, _foreignKeysSmsReceive, _indicesSmsReceive);
        final TableInfo _existingSmsReceive = TableInfo.read(_db, "sms_receive");
        if (! _infoSmsReceive.equals(_existingSmsReceive)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_receive(com.quanotor.quanotor.obj_db.DBSmsReceive).\n"
                  + " Expected:\n" + _infoSmsReceive + "\n"
                  + " Found:\n" + _existingSmsReceive);
        }
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(5);
        _columnsLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("date_create", new TableInfo.Column("date_create", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("slotsim", new TableInfo.Column("slotsim", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("tip", new TableInfo.Column("tip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(_db, "logs");
        if (! _infoLogs.equals(_existingLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "logs(com.quanotor.quanotor.obj_db.DBlog).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsPays = new HashMap<String, TableInfo.Column>(11);
        _columnsPays.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("date_create", new TableInfo.Column("date_create", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("purchaseTime", new TableInfo.Column("purchaseTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // autoRenewing is the only nullable integer column in pays; price is a NOT NULL REAL.
        _columnsPays.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("dop", new TableInfo.Column("dop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("tip", new TableInfo.Column("tip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPays.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPays = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPays = new HashSet<TableInfo.Index>(1);
        _indicesPays.add(new TableInfo.Index("index_pays_orderId", true, Arrays.asList("orderId")));
        final TableInfo _infoPays = new TableInfo("pays", _columnsPays, _foreignKeysPays, _indicesPays);
        final TableInfo _existingPays = TableInfo.read(_db, "pays");
        if (! _infoPays.equals(_existingPays)) {
          return new RoomOpenHelper.ValidationResult(false, "pays(com.quanotor.quanotor.obj_db.DBpay).\n"
                  + " Expected:\n" + _infoPays + "\n"
                  + " Found:\n" + _existingPays);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3a33a31b9540f478eabbb3fd1342eb0d", "7ee3454eb09040f20417652816b3ae05");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to these tables notify observers, such as the LiveData from DaoLog.getLog().
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sms_send","sms_receive","logs","pays");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since clearing and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sms_send`");
      _db.execSQL("DELETE FROM `sms_receive`");
      _db.execSQL("DELETE FROM `logs`");
      _db.execSQL("DELETE FROM `pays`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies the write-ahead log into the main file so that VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller holds an outer transaction,
      // the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoSmsSend smsModel() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO is
    // set. The second check inside the lock keeps one DAO per database.
    if (_daoSmsSend != null) {
      return _daoSmsSend;
    } else {
      synchronized(this) {
        if(_daoSmsSend == null) {
          _daoSmsSend = new DaoSmsSend_Impl(this);
        }
        return _daoSmsSend;
      }
    }
  }

  @Override
  public DaoSmsReceive smsModelReceive() {
    if (_daoSmsReceive != null) {
      return _daoSmsReceive;
    } else {
      synchronized(this) {
        if(_daoSmsReceive == null) {
          _daoSmsReceive = new DaoSmsReceive_Impl(this);
        }
        return _daoSmsReceive;
      }
    }
  }

  @Override
  public DaoLog log() {
    if (_daoLog != null) {
      return _daoLog;
    } else {
      synchronized(this) {
        if(_daoLog == null) {
          _daoLog = new DaoLog_Impl(this);
        }
        return _daoLog;
      }
    }
  }

  @Override
  public DaoPay pay() {
    if (_daoPay != null) {
      return _daoPay;
    } else {
      synchronized(this) {
        if(_daoPay == null) {
          _daoPay = new DaoPay_Impl(this);
        }
        return _daoPay;
      }
    }
  }
}
