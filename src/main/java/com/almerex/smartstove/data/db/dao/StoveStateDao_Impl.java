/*
 * Stores and reads rows of the stove_state table through a RoomDatabase. Writes use one of two
 * paths. The first is an insert adapter that binds all twenty-two StoveStateBean columns with
 * INSERT OR REPLACE. The second is a pair of shared statements, one updating a single stove's
 * crono settings and one deleting every row; each write runs in its own transaction. Reads come as
 * LiveData of all rows, LiveData of one row by stoveId, or an RxJava Single that errors when no
 * row matches. Every read path maps cursor rows to beans through the one private converter at the
 * end, so column handling lives in one place.
 */
package com.almerex.smartstove.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almerex.smartstove.data.db.bean.StoveStateBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class StoveStateDao_Impl implements StoveStateDao {
  /**
   * Supplied by the caller and never replaced; every transaction, query, executor and invalidation
   * tracker used below comes from this database.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, a bean that collides with an existing row on a uniqueness constraint
   * deletes that row and writes the new one instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStoveStateBean;

  /**
   * Shared so repeated crono updates reuse one compiled UPDATE; each use must acquire it and
   * release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStoveStateCronoSettings;

  /**
   * Runs DELETE, not a schema change, so rows are removed while the table itself stays in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDropTable;

  public StoveStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoveStateBean = new EntityInsertionAdapter<StoveStateBean>(__db) {
      @Override
      public String createQuery() {
        // This column list fixes the bind positions used in bind(): stoveId is 1,
        // weekChronoEnabled is 14 and roomTemp is 22. Reordering it without renumbering the binds
        // would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `stove_state`(`stoveId`,`settings`,`cronoSettings`,`alarmCode`,`targetWaterTemp`,`mainFanMode`,`targetCan1Temp`,`waterTemp`,`can2FanMode`,`targetRoomTemp`,`smokeTemp`,`mainFanSpeed`,`productType`,`weekChronoEnabled`,`can2FanSpeed`,`machineState`,`targetPower`,`can1FanSpeed`,`power`,`can1FanMode`,`targetCan2Temp`,`roomTemp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoveStateBean value) {
        // Nullable getters are checked first so absent values are stored as SQL NULL; passing a
        // null Integer or Double to bindLong or bindDouble would throw NullPointerException when
        // unboxed.
        if (value.getStoveId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoveId());
        }
        if (value.getSettings() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSettings());
        }
        if (value.getCronoSettings() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCronoSettings());
        }
        if (value.getAlarmCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAlarmCode());
        }
        if (value.getTargetWaterTemp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getTargetWaterTemp());
        }
        if (value.getMainFanMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMainFanMode());
        }
        if (value.getTargetCan1Temp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getTargetCan1Temp());
        }
        if (value.getWaterTemp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getWaterTemp());
        }
        if (value.getCan2FanMode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCan2FanMode());
        }
        if (value.getTargetRoomTemp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getTargetRoomTemp());
        }
        if (value.getSmokeTemp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getSmokeTemp());
        }
        if (value.getMainFanSpeed() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMainFanSpeed());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getProductType());
        }
        // The flag is a primitive boolean, so it has no null branch; SQLite has no boolean type,
        // so it is stored as 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.isWeekChronoEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        if (value.getCan2FanSpeed() == null) {
          stmt.bindNull(15);
        } else {
          // can2FanSpeed is written with bindDouble while mainFanSpeed uses bindLong; the
          // converter reads each back with the matching getter, so both sides must change
          // together.
          stmt.bindDouble(15, value.getCan2FanSpeed());
        }
        if (value.getMachineState() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMachineState());
        }
        if (value.getTargetPower() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getTargetPower());
        }
        if (value.getCan1FanSpeed() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getCan1FanSpeed());
        }
        if (value.getPower() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getPower());
        }
        if (value.getCan1FanMode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCan1FanMode());
        }
        if (value.getTargetCan2Temp() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getTargetCan2Temp());
        }
        if (value.getRoomTemp() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getRoomTemp());
        }
      }
    };
    this.__preparedStmtOfUpdateStoveStateCronoSettings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind position 1 is the new cronoSettings and 2 is the stoveId, matching the order used
        // in updateStoveStateCronoSettings.
        final String _query = "UPDATE stove_state SET cronoSettings = ? WHERE stoveId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDropTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stove_state";
        return _query;
      }
    };
  }

  @Override
  public void insertStoveState(StoveStateBean state) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoveStateBean.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStoveStateList(List<StoveStateBean> stoves) {
    // The whole list is written in one transaction, so if any bean fails to insert, none of the
    // list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoveStateBean.insert(stoves);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStoveStateCronoSettings(String cronoSettings, String stoveId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStoveStateCronoSettings.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null stoveId binds NULL, and since stoveId = NULL is never true in SQL the update then
      // changes no rows; a null cronoSettings clears that column for the matching stove.
      if (cronoSettings == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, cronoSettings);
      }
      _argIndex = 2;
      if (stoveId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, stoveId);
      }
      // The count of changed rows is discarded, so a caller cannot tell whether any stove matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStoveStateCronoSettings.release(_stmt);
    }
  }

  @Override
  public void dropTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTable.acquire();
    __db.beginTransaction();
    try {
      // Removing every row also fires the invalidation tracker for stove_state, so live queries
      // re-run; getAllLive observers then receive an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTable.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StoveStateBean>> getAllLive() {
    // Acquired once and reused by every recomputation of the returned LiveData; this query takes
    // no arguments.
    final String _sql = "SELECT * FROM stove_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<StoveStateBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<StoveStateBean> compute() {
        // The observer is registered on the first compute only, and weakly, so the tracker does
        // not keep this LiveData alive after its users drop it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("stove_state") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to stove_state marks the data stale, which schedules compute() again on
              // the query executor so observers get a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Presized from the cursor's row count; an empty table yields an empty list, never null.
          final List<StoveStateBean> _result = new ArrayList<StoveStateBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StoveStateBean _item;
            _item = __entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveStateBean(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every recompute reuses the same query, so it is released only when this object is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<StoveStateBean> getStoveState(String stoveId) {
    // LIMIT 1 means the cursor holds at most one row, and only that row is read.
    final String _sql = "SELECT * FROM stove_state WHERE stoveId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null stoveId binds NULL, which matches no row in SQL, so the LiveData then emits null.
    if (stoveId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stoveId);
    }
    return new ComputableLiveData<StoveStateBean>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected StoveStateBean compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("stove_state") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final StoveStateBean _result;
          // No matching row gives observers a null value rather than an error, unlike
          // getStoveStateSingle below.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveStateBean(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Single<StoveStateBean> getStoveStateSingle(String stoveId) {
    final String _sql = "SELECT * FROM stove_state WHERE stoveId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stoveId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stoveId);
    }
    // fromCallable runs the query at subscription time on the subscriber's scheduler, and each new
    // subscription re-runs the same bound statement.
    return Single.fromCallable(new Callable<StoveStateBean>() {
      @Override
      public StoveStateBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final StoveStateBean _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveStateBean(_cursor);
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so an empty result is turned into
          // EmptyResultSetException through onError. For example, a stoveId with no row reaches
          // subscribers as an error, not a value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing in finalize ties the statement's lifetime to this Callable, so it stays usable
      // for every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads the cursor's current row into a new StoveStateBean, so the caller must have moved the
   * cursor onto a row first. Columns are looked up by name on each call. When getColumnIndex
   * returns -1 for a column missing from the result, that setter is skipped and the bean keeps its
   * default.
   */
  private StoveStateBean __entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveStateBean(
      Cursor cursor) {
    final int _cursorIndexOfStoveId = cursor.getColumnIndex("stoveId");
    final int _cursorIndexOfSettings = cursor.getColumnIndex("settings");
    final int _cursorIndexOfCronoSettings = cursor.getColumnIndex("cronoSettings");
    final int _cursorIndexOfAlarmCode = cursor.getColumnIndex("alarmCode");
    final int _cursorIndexOfTargetWaterTemp = cursor.getColumnIndex("targetWaterTemp");
    final int _cursorIndexOfMainFanMode = cursor.getColumnIndex("mainFanMode");
    final int _cursorIndexOfTargetCan1Temp = cursor.getColumnIndex("targetCan1Temp");
    final int _cursorIndexOfWaterTemp = cursor.getColumnIndex("waterTemp");
    final int _cursorIndexOfCan2FanMode = cursor.getColumnIndex("can2FanMode");
    final int _cursorIndexOfTargetRoomTemp = cursor.getColumnIndex("targetRoomTemp");
    final int _cursorIndexOfSmokeTemp = cursor.getColumnIndex("smokeTemp");
    final int _cursorIndexOfMainFanSpeed = cursor.getColumnIndex("mainFanSpeed");
    final int _cursorIndexOfProductType = cursor.getColumnIndex("productType");
    final int _cursorIndexOfWeekChronoEnabled = cursor.getColumnIndex("weekChronoEnabled");
    final int _cursorIndexOfCan2FanSpeed = cursor.getColumnIndex("can2FanSpeed");
    final int _cursorIndexOfMachineState = cursor.getColumnIndex("machineState");
    final int _cursorIndexOfTargetPower = cursor.getColumnIndex("targetPower");
    final int _cursorIndexOfCan1FanSpeed = cursor.getColumnIndex("can1FanSpeed");
    final int _cursorIndexOfPower = cursor.getColumnIndex("power");
    final int _cursorIndexOfCan1FanMode = cursor.getColumnIndex("can1FanMode");
    final int _cursorIndexOfTargetCan2Temp = cursor.getColumnIndex("targetCan2Temp");
    final int _cursorIndexOfRoomTemp = cursor.getColumnIndex("roomTemp");

    final StoveStateBean _entity = new StoveStateBean();
    if (_cursorIndexOfStoveId != -1) {
      final String _tmpStoveId;
      _tmpStoveId = cursor.getString(_cursorIndexOfStoveId);
      _entity.setStoveId(_tmpStoveId);
    }
    if (_cursorIndexOfSettings != -1) {
      final String _tmpSettings;
      _tmpSettings = cursor.getString(_cursorIndexOfSettings);
      _entity.setSettings(_tmpSettings);
    }
    if (_cursorIndexOfCronoSettings != -1) {
      final String _tmpCronoSettings;
      _tmpCronoSettings = cursor.getString(_cursorIndexOfCronoSettings);
      _entity.setCronoSettings(_tmpCronoSettings);
    }
    if (_cursorIndexOfAlarmCode != -1) {
      final Integer _tmpAlarmCode;
      // Boxed numeric columns check isNull first, so a stored NULL comes back as null instead of
      // 0. For example, a NULL alarmCode leaves getAlarmCode() null, while a stored 3 yields
      // Integer 3.
      if (cursor.isNull(_cursorIndexOfAlarmCode)) {
        _tmpAlarmCode = null;
      } else {
        _tmpAlarmCode = cursor.getInt(_cursorIndexOfAlarmCode);
      }
      _entity.setAlarmCode(_tmpAlarmCode);
    }
    if (_cursorIndexOfTargetWaterTemp != -1) {
      final Double _tmpTargetWaterTemp;
      if (cursor.isNull(_cursorIndexOfTargetWaterTemp)) {
        _tmpTargetWaterTemp = null;
      } else {
        _tmpTargetWaterTemp = cursor.getDouble(_cursorIndexOfTargetWaterTemp);
      }
      _entity.setTargetWaterTemp(_tmpTargetWaterTemp);
    }
    if (_cursorIndexOfMainFanMode != -1) {
      final Integer _tmpMainFanMode;
      if (cursor.isNull(_cursorIndexOfMainFanMode)) {
        _tmpMainFanMode = null;
      } else {
        _tmpMainFanMode = cursor.getInt(_cursorIndexOfMainFanMode);
      }
      _entity.setMainFanMode(_tmpMainFanMode);
    }
    if (_cursorIndexOfTargetCan1Temp != -1) {
      final Double _tmpTargetCan1Temp;
      if (cursor.isNull(_cursorIndexOfTargetCan1Temp)) {
        _tmpTargetCan1Temp = null;
      } else {
        _tmpTargetCan1Temp = cursor.getDouble(_cursorIndexOfTargetCan1Temp);
      }
      _entity.setTargetCan1Temp(_tmpTargetCan1Temp);
    }
    if (_cursorIndexOfWaterTemp != -1) {
      final Double _tmpWaterTemp;
      if (cursor.isNull(_cursorIndexOfWaterTemp)) {
        _tmpWaterTemp = null;
      } else {
        _tmpWaterTemp = cursor.getDouble(_cursorIndexOfWaterTemp);
      }
      _entity.setWaterTemp(_tmpWaterTemp);
    }
    if (_cursorIndexOfCan2FanMode != -1) {
      final Integer _tmpCan2FanMode;
      if (cursor.isNull(_cursorIndexOfCan2FanMode)) {
        _tmpCan2FanMode = null;
      } else {
        _tmpCan2FanMode = cursor.getInt(_cursorIndexOfCan2FanMode);
      }
      _entity.setCan2FanMode(_tmpCan2FanMode);
    }
    if (_cursorIndexOfTargetRoomTemp != -1) {
      final Double _tmpTargetRoomTemp;
      if (cursor.isNull(_cursorIndexOfTargetRoomTemp)) {
        _tmpTargetRoomTemp = null;
      } else {
        _tmpTargetRoomTemp = cursor.getDouble(_cursorIndexOfTargetRoomTemp);
      }
      _entity.setTargetRoomTemp(_tmpTargetRoomTemp);
    }
    if (_cursorIndexOfSmokeTemp != -1) {
      final Double _tmpSmokeTemp;
      if (cursor.isNull(_cursorIndexOfSmokeTemp)) {
        _tmpSmokeTemp = null;
      } else {
        _tmpSmokeTemp = cursor.getDouble(_cursorIndexOfSmokeTemp);
      }
      _entity.setSmokeTemp(_tmpSmokeTemp);
    }
    if (_cursorIndexOfMainFanSpeed != -1) {
      final Integer _tmpMainFanSpeed;
      if (cursor.isNull(_cursorIndexOfMainFanSpeed)) {
        _tmpMainFanSpeed = null;
      } else {
        _tmpMainFanSpeed = cursor.getInt(_cursorIndexOfMainFanSpeed);
      }
      _entity.setMainFanSpeed(_tmpMainFanSpeed);
    }
    if (_cursorIndexOfProductType != -1) {
      final Integer _tmpProductType;
      if (cursor.isNull(_cursorIndexOfProductType)) {
        _tmpProductType = null;
      } else {
        _tmpProductType = cursor.getInt(_cursorIndexOfProductType);
      }
      _entity.setProductType(_tmpProductType);
    }
    // Any non-zero value decodes as true, so 1 gives true and 0 gives false; there is no isNull
    // branch because the field is a primitive boolean.
    if (_cursorIndexOfWeekChronoEnabled != -1) {
      final boolean _tmpWeekChronoEnabled;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfWeekChronoEnabled);
      _tmpWeekChronoEnabled = _tmp != 0;
      _entity.setWeekChronoEnabled(_tmpWeekChronoEnabled);
    }
    if (_cursorIndexOfCan2FanSpeed != -1) {
      final Double _tmpCan2FanSpeed;
      if (cursor.isNull(_cursorIndexOfCan2FanSpeed)) {
        _tmpCan2FanSpeed = null;
      } else {
        _tmpCan2FanSpeed = cursor.getDouble(_cursorIndexOfCan2FanSpeed);
      }
      _entity.setCan2FanSpeed(_tmpCan2FanSpeed);
    }
    if (_cursorIndexOfMachineState != -1) {
      final Integer _tmpMachineState;
      if (cursor.isNull(_cursorIndexOfMachineState)) {
        _tmpMachineState = null;
      } else {
        _tmpMachineState = cursor.getInt(_cursorIndexOfMachineState);
      }
      _entity.setMachineState(_tmpMachineState);
    }
    if (_cursorIndexOfTargetPower != -1) {
      final Integer _tmpTargetPower;
      if (cursor.isNull(_cursorIndexOfTargetPower)) {
        _tmpTargetPower = null;
      } else {
        _tmpTargetPower = cursor.getInt(_cursorIndexOfTargetPower);
      }
      _entity.setTargetPower(_tmpTargetPower);
    }
    if (_cursorIndexOfCan1FanSpeed != -1) {
      final Double _tmpCan1FanSpeed;
      if (cursor.isNull(_cursorIndexOfCan1FanSpeed)) {
        _tmpCan1FanSpeed = null;
      } else {
        _tmpCan1FanSpeed = cursor.getDouble(_cursorIndexOfCan1FanSpeed);
      }
      _entity.setCan1FanSpeed(_tmpCan1FanSpeed);
    }
    if (_cursorIndexOfPower != -1) {
      final Integer _tmpPower;
      if (cursor.isNull(_cursorIndexOfPower)) {
        _tmpPower = null;
      } else {
        _tmpPower = cursor.getInt(_cursorIndexOfPower);
      }
      _entity.setPower(_tmpPower);
    }
    if (_cursorIndexOfCan1FanMode != -1) {
      final Integer _tmpCan1FanMode;
      if (cursor.isNull(_cursorIndexOfCan1FanMode)) {
        _tmpCan1FanMode = null;
      } else {
        _tmpCan1FanMode = cursor.getInt(_cursorIndexOfCan1FanMode);
      }
      _entity.setCan1FanMode(_tmpCan1FanMode);
    }
    if (_cursorIndexOfTargetCan2Temp != -1) {
      final Double _tmpTargetCan2Temp;
      if (cursor.isNull(_cursorIndexOfTargetCan2Temp)) {
        _tmpTargetCan2Temp = null;
      } else {
        _tmpTargetCan2Temp = cursor.getDouble(_cursorIndexOfTargetCan2Temp);
      }
      _entity.setTargetCan2Temp(_tmpTargetCan2Temp);
    }
    if (_cursorIndexOfRoomTemp != -1) {
      final Double _tmpRoomTemp;
      if (cursor.isNull(_cursorIndexOfRoomTemp)) {
        _tmpRoomTemp = null;
      } else {
        _tmpRoomTemp = cursor.getDouble(_cursorIndexOfRoomTemp);
      }
      _entity.setRoomTemp(_tmpRoomTemp);
    }
    // A new bean is built on every call, so the rows of a list never share an instance.
    return _entity;
  }
}
