/*
 * Stores StoveBean rows in the SQLite table stove through a Room database and reads them back.
 * Writes use one insertion adapter with INSERT OR REPLACE and two shared delete statements, and
 * each write runs inside a begin, setTransactionSuccessful, end transaction. Reads build a
 * RoomSQLiteQuery and wrap it in one of two things. A ComputableLiveData registers a weak
 * invalidation observer on stove and re-runs the query on each change. A Single runs the query
 * once per subscription. Every read turns rows back into beans through the private cursor
 * converter, so the column mapping lives in bind on the write side and the converter on the read
 * side.
 */
package com.almerex.smartstove.data.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almerex.smartstove.data.db.bean.StoveBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class StoveDao_Impl implements StoveDao {
  /**
   * Every operation uses this database, which supplies transactions, the query executor and the
   * invalidation tracker.
   */
  private final RoomDatabase __db;
  
  /**
   * Built once in the constructor and reused for both single and list inserts; its bind method
   * fixes the column order that the insert SQL relies on.
   */
  private final EntityInsertionAdapter<StoveBean> __insertionAdapterOfStoveBean;
  
  /**
   * Shared statement reused across dropTable calls; each acquire must be paired with a release so
   * the next caller can take it. It deletes every row with DELETE, and the table itself stays.
   */
  private final SharedSQLiteStatement __preparedStmtOfDropTable;
  
  /**
   * Shared statement for deleting one row by id; it follows the same acquire and release pairing
   * as the drop statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteStove;
  
  public StoveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoveBean = new EntityInsertionAdapter<StoveBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a bean that clashes with an existing row on a unique or primary key
        // replaces that row instead of raising a conflict error. The fifteen placeholders are
        // filled by bind in exactly the listed column order.
        return "INSERT OR REPLACE INTO `stove`(`id`,`resourceId`,`owner`,`name`,`minThreshold`,`maxThreshold`,`autoMinThreshold`,`autoMaxThreshold`,`permission`,`position`,`locality`,`type`,`frontFan`,`backFanNumber`,`macAddress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoveBean value) {
        // Nullable object fields bind SQL NULL explicitly, because bindString and bindDouble need
        // non-null values.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceId());
        }
        final int _tmp;
        // The boolean owner is stored as integer 1 or 0; the converter reads any non-zero value
        // back as true.
        _tmp = value.isOwner() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // Thresholds are boxed Doubles, so a missing value is stored as NULL rather than 0.0 and
        // comes back as null.
        if (value.getMinThreshold() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getMinThreshold());
        }
        if (value.getMaxThreshold() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getMaxThreshold());
        }
        if (value.getAutoMinThreshold() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getAutoMinThreshold());
        }
        if (value.getAutoMaxThreshold() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getAutoMaxThreshold());
        }
        if (value.getPermission() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPermission());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPosition());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocality());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        if (value.getFrontFan() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFrontFan());
        }
        // backFanNumber is bound directly as a long with no null branch; the converter reads it
        // back with getInt.
        stmt.bindLong(14, value.getBackFanNumber());
        if (value.getMacAddress() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMacAddress());
        }
      }
    };
    this.__preparedStmtOfDropTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stove";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stove WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertStove(final StoveBean stoveBean) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoveBean.insert(stoveBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStoveList(final List<StoveBean> stoveBeanList) {
    __db.beginTransaction();
    try {
      // All beans are written inside one transaction, so a failure on any element rolls back the
      // whole list; an empty list commits with no writes.
      __insertionAdapterOfStoveBean.insert(stoveBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dropTable() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropTable.release(_stmt);
    }
  }

  @Override
  public void deleteStove(final String stoveId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, and id = NULL is never true in SQL, so the delete then removes
      // nothing.
      if (stoveId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, stoveId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStove.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StoveBean>> getAllLive() {
    // Owned stoves come first because owner is stored as 1 or 0 and sorted descending; rows within
    // each group are ordered by name. Example: owned B, shared A, owned A is returned as owned A,
    // owned B, shared A.
    final String _sql = "SELECT * FROM stove ORDER BY owner DESC, name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, and results reach callers only through the
    // returned LiveData.
    return new ComputableLiveData<List<StoveBean>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<StoveBean> compute() {
        // compute runs again after every invalidation, so the observer is created and registered
        // lazily on the first run and only once.
        if (_observer == null) {
          _observer = new Observer("stove") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the stove table marks the LiveData stale, so compute runs again and
              // emits a fresh list.
              invalidate();
            }
          };
          // A weak registration lets the tracker drop the observer once this ComputableLiveData is
          // no longer referenced.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Sized from the row count so the list does not need to grow while rows are added.
          final List<StoveBean> _result = new ArrayList<StoveBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveBean(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Each recompute reuses the same query, so it is returned to the RoomSQLiteQuery pool only
      // when this object is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<StoveBean> getStove(final String stoveId) {
    final String _sql = "SELECT * FROM stove WHERE id = ? LIMIT 1";
    // The id is bound once here, before the LiveData exists, and each recompute reuses that bound
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stoveId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stoveId);
    }
    return new ComputableLiveData<StoveBean>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected StoveBean compute() {
        if (_observer == null) {
          _observer = new Observer("stove") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final StoveBean _result;
          // With no matching row the result is null, so observers see null while the stove is
          // absent and a bean once it is inserted.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveBean(_cursor);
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
  public Single<StoveBean> getStoveSingle(final String stoveId) {
    final String _sql = "SELECT * FROM stove WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stoveId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stoveId);
    }
    // Single.fromCallable defers the query until subscription, and each new subscription runs the
    // query again on the subscriber's scheduler.
    return Single.fromCallable(new Callable<StoveBean>() {
      @Override
      public StoveBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final StoveBean _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveBean(_cursor);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException error
          // whose message carries the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
    });
  }

  @Override
  public Single<Integer> countAll() {
    final String _sql = "SELECT count(*) FROM stove";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // count(*) always yields exactly one non-null row, so an empty table emits 0 rather than
        // an error.
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
    });
  }

  @Override
  public LiveData<Integer> countAllLive() {
    final String _sql = "SELECT count(*) FROM stove";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new Observer("stove") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The count is taken again on every change to stove, so the value follows inserts and
        // deletes and reads 0 on an empty table.
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  /**
   * Maps the cursor's current row to a new StoveBean, looking columns up by name so it works with
   * any projection. A column the cursor lacks gives -1 from getColumnIndex and leaves that field
   * at the StoveBean default. Indexes are looked up again for every row it converts.
   */
  private StoveBean __entityCursorConverter_comAlmerexSmartstoveDataDbBeanStoveBean(
      @NonNull final Cursor cursor) {
    final int columnIndexOfId = cursor.getColumnIndex("id");
    final int columnIndexOfResourceId = cursor.getColumnIndex("resourceId");
    final int columnIndexOfOwner = cursor.getColumnIndex("owner");
    final int columnIndexOfName = cursor.getColumnIndex("name");
    final int columnIndexOfMinThreshold = cursor.getColumnIndex("minThreshold");
    final int columnIndexOfMaxThreshold = cursor.getColumnIndex("maxThreshold");
    final int columnIndexOfAutoMinThreshold = cursor.getColumnIndex("autoMinThreshold");
    final int columnIndexOfAutoMaxThreshold = cursor.getColumnIndex("autoMaxThreshold");
    final int columnIndexOfPermission = cursor.getColumnIndex("permission");
    final int columnIndexOfPosition = cursor.getColumnIndex("position");
    final int columnIndexOfLocality = cursor.getColumnIndex("locality");
    final int columnIndexOfType = cursor.getColumnIndex("type");
    final int columnIndexOfFrontFan = cursor.getColumnIndex("frontFan");
    final int columnIndexOfBackFanNumber = cursor.getColumnIndex("backFanNumber");
    final int columnIndexOfMacAddress = cursor.getColumnIndex("macAddress");
    final StoveBean _entity = new StoveBean();
    if (columnIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(columnIndexOfId);
      _entity.setId(_tmpId);
    }
    if (columnIndexOfResourceId != -1) {
      final String _tmpResourceId;
      _tmpResourceId = cursor.getString(columnIndexOfResourceId);
      _entity.setResourceId(_tmpResourceId);
    }
    if (columnIndexOfOwner != -1) {
      final boolean _tmpOwner;
      final int _tmp;
      _tmp = cursor.getInt(columnIndexOfOwner);
      // Any non-zero integer reads as true, which matches the 1 or 0 written by bind.
      _tmpOwner = _tmp != 0;
      _entity.setOwner(_tmpOwner);
    }
    if (columnIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(columnIndexOfName);
      _entity.setName(_tmpName);
    }
    if (columnIndexOfMinThreshold != -1) {
      final Double _tmpMinThreshold;
      // isNull is checked first so a stored NULL comes back as null instead of a numeric zero that
      // would look like a real threshold.
      if (cursor.isNull(columnIndexOfMinThreshold)) {
        _tmpMinThreshold = null;
      } else {
        _tmpMinThreshold = cursor.getDouble(columnIndexOfMinThreshold);
      }
      _entity.setMinThreshold(_tmpMinThreshold);
    }
    if (columnIndexOfMaxThreshold != -1) {
      final Double _tmpMaxThreshold;
      if (cursor.isNull(columnIndexOfMaxThreshold)) {
        _tmpMaxThreshold = null;
      } else {
        _tmpMaxThreshold = cursor.getDouble(columnIndexOfMaxThreshold);
      }
      _entity.setMaxThreshold(_tmpMaxThreshold);
    }
    if (columnIndexOfAutoMinThreshold != -1) {
      final Double _tmpAutoMinThreshold;
      if (cursor.isNull(columnIndexOfAutoMinThreshold)) {
        _tmpAutoMinThreshold = null;
      } else {
        _tmpAutoMinThreshold = cursor.getDouble(columnIndexOfAutoMinThreshold);
      }
      _entity.setAutoMinThreshold(_tmpAutoMinThreshold);
    }
    if (columnIndexOfAutoMaxThreshold != -1) {
      final Double _tmpAutoMaxThreshold;
      if (cursor.isNull(columnIndexOfAutoMaxThreshold)) {
        _tmpAutoMaxThreshold = null;
      } else {
        _tmpAutoMaxThreshold = cursor.getDouble(columnIndexOfAutoMaxThreshold);
      }
      _entity.setAutoMaxThreshold(_tmpAutoMaxThreshold);
    }
    if (columnIndexOfPermission != -1) {
      final String _tmpPermission;
      _tmpPermission = cursor.getString(columnIndexOfPermission);
      _entity.setPermission(_tmpPermission);
    }
    if (columnIndexOfPosition != -1) {
      final String _tmpPosition;
      _tmpPosition = cursor.getString(columnIndexOfPosition);
      _entity.setPosition(_tmpPosition);
    }
    if (columnIndexOfLocality != -1) {
      final String _tmpLocality;
      _tmpLocality = cursor.getString(columnIndexOfLocality);
      _entity.setLocality(_tmpLocality);
    }
    if (columnIndexOfType != -1) {
      final String _tmpType;
      _tmpType = cursor.getString(columnIndexOfType);
      _entity.setType(_tmpType);
    }
    if (columnIndexOfFrontFan != -1) {
      final String _tmpFrontFan;
      _tmpFrontFan = cursor.getString(columnIndexOfFrontFan);
      _entity.setFrontFan(_tmpFrontFan);
    }
    if (columnIndexOfBackFanNumber != -1) {
      final int _tmpBackFanNumber;
      // Read as a plain int with no null branch, matching how bind writes it.
      _tmpBackFanNumber = cursor.getInt(columnIndexOfBackFanNumber);
      _entity.setBackFanNumber(_tmpBackFanNumber);
    }
    if (columnIndexOfMacAddress != -1) {
      final String _tmpMacAddress;
      _tmpMacAddress = cursor.getString(columnIndexOfMacAddress);
      _entity.setMacAddress(_tmpMacAddress);
    }
    return _entity;
  }
}
