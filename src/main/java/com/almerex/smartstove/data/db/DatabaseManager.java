/*
 * Holds one process-wide Room database in a static field: init builds it from a Context, and
 * getDatabase returns it, throwing a RuntimeException if init has not run first.
 */
package com.almerex.smartstove.data.db;

import android.content.Context;

import androidx.room.Room;

public class DatabaseManager {

    private static final String DB_NAME = "smartstove_db";

    private static SmartStoveDatabase db;

    public static void init(Context context){
        db = Room.databaseBuilder(context, SmartStoveDatabase.class, DB_NAME).build();
    }

    public static SmartStoveDatabase getDatabase(){
        if(db == null){
            throw new RuntimeException("You should init db using init() method prior to get a db reference");
        }
        return db;
    }
}
