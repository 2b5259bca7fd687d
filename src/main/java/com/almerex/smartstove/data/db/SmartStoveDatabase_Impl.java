/*
 * Implements SmartStoveDatabase for Room by building the SQLite open helper that creates, opens
 * and checks the stove, stove_state and user tables, and by handing out one DAO instance of each
 * kind. On first creation the open helper's delegate creates all three tables plus
 * room_master_table. When the schema is checked, it compares each live table with the expected
 * columns and throws IllegalStateException on any mismatch. onOpen records the opened database and
 * starts the invalidation tracker, which watches the same three tables. clearAllTables empties
 * every table in one transaction, then checkpoints and vacuums the file.
 */
package com.almerex.smartstove.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.almerex.smartstove.data.db.dao.StoveDao;
import com.almerex.smartstove.data.db.dao.StoveDao_Impl;
import com.almerex.smartstove.data.db.dao.StoveStateDao;
import com.almerex.smartstove.data.db.dao.StoveStateDao_Impl;
import com.almerex.smartstove.data.db.dao.UserDao;
import com.almerex.smartstove.data.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartStoveDatabase_Impl extends SmartStoveDatabase {
  // Each DAO field is volatile so that a thread reading it outside the lock in the accessors below
  // sees a fully built instance; it stays null until first requested.
  private volatile StoveDao _stoveDao;

  private volatile StoveStateDao _stoveStateDao;

  private volatile UserDao _userDao;

  // Room calls this while the database is built; it wraps the delegate below in a RoomOpenHelper
  // callback and asks the configured factory for a platform open helper, so table creation,
  // opening and schema checks all run through that delegate.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 1, and RoomOpenHelper receives the two hash strings
    // that follow the delegate so it can compare them with what room_master_table stores when the
    // file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs when the file has no schema yet, and IF NOT EXISTS keeps a repeat run harmless. The
      // column types and NOT NULL flags here must stay identical to the expectations in
      // validateMigration, or that check will throw.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stove` (`id` TEXT NOT NULL, `resourceId` TEXT, `owner` INTEGER NOT NULL, `name` TEXT, `minThreshold` REAL, `maxThreshold` REAL, `autoMinThreshold` REAL, `autoMaxThreshold` REAL, `permission` TEXT, `position` TEXT, `locality` TEXT, `type` TEXT, `frontFan` TEXT, `backFanNumber` INTEGER NOT NULL, `macAddress` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stove_state` (`stoveId` TEXT NOT NULL, `settings` TEXT, `cronoSettings` TEXT, `alarmCode` INTEGER, `targetWaterTemp` REAL, `mainFanMode` INTEGER, `targetCan1Temp` REAL, `waterTemp` REAL, `can2FanMode` INTEGER, `targetRoomTemp` REAL, `smokeTemp` REAL, `mainFanSpeed` INTEGER, `productType` INTEGER, `weekChronoEnabled` INTEGER NOT NULL, `can2FanSpeed` REAL, `machineState` INTEGER, `targetPower` INTEGER, `can1FanSpeed` REAL, `power` INTEGER, `can1FanMode` INTEGER, `targetCan2Temp` REAL, `roomTemp` REAL, PRIMARY KEY(`stoveId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`pk` TEXT NOT NULL, `id` TEXT, `firstName` TEXT, `lastName` TEXT, `privacyAccepted` INTEGER NOT NULL, `email` TEXT, `username` TEXT, `status` TEXT, `appLanguage` TEXT, PRIMARY KEY(`pk`))");
        // room_master_table holds a single row with the fixed id 42 that carries the schema
        // identity hash; INSERT OR REPLACE overwrites any earlier row, so after creation the
        // stored hash is the one written here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"80e8206b9005c1b89f7da7c000ac7efc\")");
      }

      // Drops the three entity tables but leaves room_master_table in place; RoomOpenHelper uses
      // this on a destructive fallback, after which createAllTables rebuilds the schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `stove`");
        _db.execSQL("DROP TABLE IF EXISTS `stove_state`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
      }

      // Forwards the creation event to each callback registered on the builder, in list order; the
      // null check covers a builder that registered none.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is recorded first so this database object uses the connection just opened, then
      // the invalidation tracker sets up its tracking on that connection, and builder callbacks
      // run last, once both steps are done.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Reads each table's actual layout with TableInfo.read and compares it with the expected
      // map; any difference in a column's name, type, NOT NULL flag or primary-key position
      // throws, and the message shows both layouts.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 15 matches the fifteen stove columns. In each Column the third argument is the
        // NOT NULL flag and the fourth is the 1-based position in the primary key, with 0 meaning
        // not part of it, so here only id has key position 1.
        final HashMap<String, TableInfo.Column> _columnsStove = new HashMap<String, TableInfo.Column>(15);
        _columnsStove.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsStove.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0));
        _columnsStove.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        _columnsStove.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsStove.put("minThreshold", new TableInfo.Column("minThreshold", "REAL", false, 0));
        _columnsStove.put("maxThreshold", new TableInfo.Column("maxThreshold", "REAL", false, 0));
        _columnsStove.put("autoMinThreshold", new TableInfo.Column("autoMinThreshold", "REAL", false, 0));
        _columnsStove.put("autoMaxThreshold", new TableInfo.Column("autoMaxThreshold", "REAL", false, 0));
        _columnsStove.put("permission", new TableInfo.Column("permission", "TEXT", false, 0));
        _columnsStove.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsStove.put("locality", new TableInfo.Column("locality", "TEXT", false, 0));
        _columnsStove.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsStove.put("frontFan", new TableInfo.Column("frontFan", "TEXT", false, 0));
        _columnsStove.put("backFanNumber", new TableInfo.Column("backFanNumber", "INTEGER", true, 0));
        _columnsStove.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
        // No foreign keys or indices are expected, so a live table that has gained an index or a
        // foreign key also fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStove = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStove = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStove = new TableInfo("stove", _columnsStove, _foreignKeysStove, _indicesStove);
        // TableInfo.read queries the live database; for a missing table it finds no columns, so
        // the comparison fails and throws.
        final TableInfo _existingStove = TableInfo.read(_db, "stove");
        if (! _infoStove.equals(_existingStove)) {
          throw new IllegalStateException("Migration didn't properly handle stove(com.almerex.smartstove.data.db.bean.StoveBean).\n"
                  + " Expected:\n" + _infoStove + "\n"
                  + " Found:\n" + _existingStove);
        }
        // The same check for stove_state expects 22 columns, with stoveId as the sole primary key
        // and weekChronoEnabled as the only other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsStoveState = new HashMap<String, TableInfo.Column>(22);
        _columnsStoveState.put("stoveId", new TableInfo.Column("stoveId", "TEXT", true, 1));
        _columnsStoveState.put("settings", new TableInfo.Column("settings", "TEXT", false, 0));
        _columnsStoveState.put("cronoSettings", new TableInfo.Column("cronoSettings", "TEXT", false, 0));
        _columnsStoveState.put("alarmCode", new TableInfo.Column("alarmCode", "INTEGER", false, 0));
        _columnsStoveState.put("targetWaterTemp", new TableInfo.Column("targetWaterTemp", "REAL", false, 0));
        _columnsStoveState.put("mainFanMode", new TableInfo.Column("mainFanMode", "INTEGER", false, 0));
        _columnsStoveState.put("targetCan1Temp", new TableInfo.Column("targetCan1Temp", "REAL", false, 0));
        _columnsStoveState.put("waterTemp", new TableInfo.Column("waterTemp", "REAL", false, 0));
        _columnsStoveState.put("can2FanMode", new TableInfo.Column("can2FanMode", "INTEGER", false, 0));
        _columnsStoveState.put("targetRoomTemp", new TableInfo.Column("targetRoomTemp", "REAL", false, 0));
        _columnsStoveState.put("smokeTemp", new TableInfo.Column("smokeTemp", "REAL", false, 0));
        _columnsStoveState.put("mainFanSpeed", new TableInfo.Column("mainFanSpeed", "INTEGER", false, 0));
        _columnsStoveState.put("productType", new TableInfo.Column("productType", "INTEGER", false, 0));
        _columnsStoveState.put("weekChronoEnabled", new TableInfo.Column("weekChronoEnabled", "INTEGER", true, 0));
        _columnsStoveState.put("can2FanSpeed", new TableInfo.Column("can2FanSpeed", "REAL", false, 0));
        _columnsStoveState.put("machineState", new TableInfo.Column("machineState", "INTEGER", false, 0));
        _columnsStoveState.put("targetPower", new TableInfo.Column("targetPower", "INTEGER", false, 0));
        _columnsStoveState.put("can1FanSpeed", new TableInfo.Column("can1FanSpeed", "REAL", false, 0));
        _columnsStoveState.put("power", new TableInfo.Column("power", "INTEGER", false, 0));
        _columnsStoveState.put("can1FanMode", new TableInfo.Column("can1FanMode", "INTEGER", false, 0));
        _columnsStoveState.put("targetCan2Temp", new TableInfo.Column("targetCan2Temp", "REAL", false, 0));
        _columnsStoveState.put("roomTemp", new TableInfo.Column("roomTemp", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoveState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoveState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoveState = new TableInfo("stove_state", _columnsStoveState, _foreignKeysStoveState, _indicesStoveState);
        final TableInfo _existingStoveState = TableInfo.read(_db, "stove_state");
        if (! _infoStoveState.equals(_existingStoveState)) {
          throw new IllegalStateException("Migration didn't properly handle stove_state(com.almerex.smartstove.data.db.bean.StoveStateBean).\n"
                  + " Expected:\n" + _infoStoveState + "\n"
                  + " Found:\n" + _existingStoveState);
        }
        // user has nine columns keyed by pk; id is a plain nullable TEXT column, and
        // privacyAccepted is the only NOT NULL column besides pk.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(9);
        _columnsUser.put("pk", new TableInfo.Column("pk", "TEXT", true, 1));
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsUser.put("privacyAccepted", new TableInfo.Column("privacyAccepted", "INTEGER", true, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUser.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsUser.put("appLanguage", new TableInfo.Column("appLanguage", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.almerex.smartstove.data.db.bean.UserBean).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
      }
    }, "80e8206b9005c1b89f7da7c000ac7efc", "643282b3e8dad75a59162f6e516635c4");
    // The helper takes the file name from the configuration, which is smartstove_db when the
    // database is built through DatabaseManager.init, and routes create, open and upgrade events
    // through the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes are tracked so that observers of queries over them are
  // notified; a table added to the schema has to be listed here as well.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "stove","stove_state","user");
  }

  // assertNotMainThread throws when called on the main thread. The three DELETEs share one
  // transaction, so the tables are emptied together or not at all.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stove`");
      _db.execSQL("DELETE FROM `stove_state`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a DELETE throws, and it commits only if
      // setTransactionSuccessful was reached. The FULL checkpoint then writes logged pages back to
      // the main file. VACUUM, which SQLite refuses inside a transaction, is skipped while an
      // outer transaction is still open, so free space is reclaimed only when this call is the
      // outermost.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves the common case, and the second null check
  // inside the lock stops two threads that both saw null from building two StoveDao_Impl
  // instances.
  @Override
  public StoveDao stoveDao() {
    if (_stoveDao != null) {
      return _stoveDao;
    } else {
      synchronized(this) {
        if(_stoveDao == null) {
          _stoveDao = new StoveDao_Impl(this);
        }
        return _stoveDao;
      }
    }
  }

  // Uses the same lazy single-instance pattern as stoveDao, guarded by the same lock on this
  // database object.
  @Override
  public StoveStateDao stoveStateDao() {
    if (_stoveStateDao != null) {
      return _stoveStateDao;
    } else {
      synchronized(this) {
        if(_stoveStateDao == null) {
          _stoveStateDao = new StoveStateDao_Impl(this);
        }
        return _stoveStateDao;
      }
    }
  }

  // The same pattern for the user DAO; all three accessors lock on this database object, so
  // first-time creation of different DAOs happens one at a time.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
