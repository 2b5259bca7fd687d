/*
 * Stores and reads the user table through a RoomDatabase. insertUser writes one UserBean with
 * INSERT OR REPLACE inside a transaction. dropTable clears every row with a shared DELETE
 * statement. getUserLive exposes the first row as LiveData that re-queries whenever the user table
 * changes. Rows read back pass through one private converter that maps columns to bean setters by
 * name.
 */
package com.almerex.smartstove.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.almerex.smartstove.data.db.bean.UserBean;

import java.util.Set;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  /**
   * Binds the nine user columns; a bean colliding with an existing row on a uniqueness constraint
   * replaces that row rather than being rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserBean;

  private final SharedSQLiteStatement __preparedStmtOfDropTable;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBean = new EntityInsertionAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // Bind positions follow this column list: pk is 1, privacyAccepted is 5 and appLanguage is
        // 9, so reordering it requires renumbering bind().
        return "INSERT OR REPLACE INTO `user`(`pk`,`id`,`firstName`,`lastName`,`privacyAccepted`,`email`,`username`,`status`,`appLanguage`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        if (value.getPk() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPk());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        // privacyAccepted is bound with no null branch, so it is always stored as a number; each
        // of the other eight fields stores SQL NULL when its getter returns null.
        stmt.bindLong(5, value.getPrivacyAccepted());
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getAppLanguage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAppLanguage());
        }
      }
    };
    this.__preparedStmtOfDropTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(UserBean user) {
    // If the insert throws, the transaction ends without being marked successful and nothing is
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserBean.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dropTable() {
    // The shared statement is returned only after the transaction ends, in finally, so a failing
    // delete still releases it.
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
  public LiveData<UserBean> getUserLive() {
    // LIMIT 1 yields at most one row; no ORDER BY is given, so if the table held several users,
    // which one appears is up to SQLite.
    final String _sql = "SELECT * FROM user LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<UserBean>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected UserBean compute() {
        // The observer is created once, on the first compute, and held weakly by the tracker. A
        // write to the user table calls invalidate(), which recomputes on the query executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final UserBean _result;
          // An empty table yields null, so observers must handle a missing user, for example right
          // after dropTable.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comAlmerexSmartstoveDataDbBeanUserBean(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query serves every recompute, so it is released only when this object is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Builds a new UserBean from the cursor's current row, matching columns by name; a column absent
   * from the result (index -1) leaves that field at the bean's default.
   */
  private UserBean __entityCursorConverter_comAlmerexSmartstoveDataDbBeanUserBean(
      Cursor cursor) {
    final int _cursorIndexOfPk = cursor.getColumnIndex("pk");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfFirstName = cursor.getColumnIndex("firstName");
    final int _cursorIndexOfLastName = cursor.getColumnIndex("lastName");
    final int _cursorIndexOfPrivacyAccepted = cursor.getColumnIndex("privacyAccepted");
    final int _cursorIndexOfEmail = cursor.getColumnIndex("email");
    final int _cursorIndexOfUsername = cursor.getColumnIndex("username");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfAppLanguage = cursor.getColumnIndex("appLanguage");

    final UserBean _entity = new UserBean();
    if (_cursorIndexOfPk != -1) {
      final String _tmpPk;
      _tmpPk = cursor.getString(_cursorIndexOfPk);
      _entity.setPk(_tmpPk);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfFirstName != -1) {
      final String _tmpFirstName;
      _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
      _entity.setFirstName(_tmpFirstName);
    }
    if (_cursorIndexOfLastName != -1) {
      final String _tmpLastName;
      _tmpLastName = cursor.getString(_cursorIndexOfLastName);
      _entity.setLastName(_tmpLastName);
    }
    // Read with getLong and no isNull check, matching the bind side, which always writes a number
    // here.
    if (_cursorIndexOfPrivacyAccepted != -1) {
      final long _tmpPrivacyAccepted;
      _tmpPrivacyAccepted = cursor.getLong(_cursorIndexOfPrivacyAccepted);
      _entity.setPrivacyAccepted(_tmpPrivacyAccepted);
    }
    if (_cursorIndexOfEmail != -1) {
      final String _tmpEmail;
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
      _entity.setEmail(_tmpEmail);
    }
    if (_cursorIndexOfUsername != -1) {
      final String _tmpUsername;
      _tmpUsername = cursor.getString(_cursorIndexOfUsername);
      _entity.setUsername(_tmpUsername);
    }
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfAppLanguage != -1) {
      final String _tmpAppLanguage;
      _tmpAppLanguage = cursor.getString(_cursorIndexOfAppLanguage);
      _entity.setAppLanguage(_tmpAppLanguage);
    }
    return _entity;
  }
}
