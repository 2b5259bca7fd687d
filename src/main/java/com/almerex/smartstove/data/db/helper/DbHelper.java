/*
 * Builds a Completable that, once subscribed, drops the stove state, stove and user tables in that
 * order inside one database transaction, so the three drops commit together; nothing runs when the
 * Completable is created.
 */
package com.almerex.smartstove.data.db.helper;

import com.almerex.smartstove.data.db.SmartStoveDatabase;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.completable.CompletableFromAction;

public class DbHelper
{

    public static Completable dropDb(final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run() throws Exception
            {
                database.beginTransaction();
                database.stoveStateDao().dropTable();
                database.stoveDao().dropTable();
                database.userDao().dropTable();
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }

}
