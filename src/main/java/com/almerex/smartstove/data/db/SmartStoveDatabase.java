/*
 * Declares the Room database type whose three abstract accessors hand out the DAOs for stoves,
 * stove states and users; SmartStoveDatabase_Impl supplies them.
 */
package com.almerex.smartstove.data.db;

import androidx.room.RoomDatabase;

import com.almerex.smartstove.data.db.dao.StoveDao;
import com.almerex.smartstove.data.db.dao.StoveStateDao;
import com.almerex.smartstove.data.db.dao.UserDao;

public abstract class SmartStoveDatabase  extends RoomDatabase {

    public abstract StoveDao stoveDao();
    public abstract StoveStateDao stoveStateDao();
    public abstract UserDao userDao();
}
