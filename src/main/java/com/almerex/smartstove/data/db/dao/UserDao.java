/*
 * Declares user-table access: a replace-on-conflict insert, deletion of all rows, and LiveData of
 * the first row; UserDao_Impl implements it.
 */
package com.almerex.smartstove.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.almerex.smartstove.data.db.bean.UserBean;

@Dao
public interface UserDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertUser(UserBean user);

  @Query("DELETE FROM user")
  void dropTable();

  @Query("SELECT * FROM user LIMIT 1")
  LiveData<UserBean> getUserLive();

}
