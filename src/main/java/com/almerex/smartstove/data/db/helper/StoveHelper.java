/*
 * Wraps stove and stove-state writes as lazy Completables. Each method captures its arguments and
 * returns a CompletableFromAction whose action runs only on subscription, on whichever thread
 * subscribes. Each action opens a transaction on the given database, calls one or two DAO
 * operations, marks the transaction successful and ends it, so the DAO calls of one action commit
 * together.
 */
package com.almerex.smartstove.data.db.helper;

import com.almerex.smartstove.data.db.SmartStoveDatabase;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.models.CronoSettingsModel;
import com.almerex.smartstove.data.network.GsonBuilderFactory;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.completable.CompletableFromAction;

import java.util.List;

public class StoveHelper
{
    public static Completable dropStoveList(final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run() throws Exception
            {
                database.beginTransaction();
                database.stoveDao().dropTable();
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }

    /**
     * Replaces the stored stove list with the given one: the drop and the insert share one
     * transaction, so they commit as a unit rather than committing an empty table between them.
     */
    public static Completable saveStoveList(final List<StoveBean> stoveList, final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run() throws Exception
            {
                database.beginTransaction();
                database.stoveDao().dropTable();
                database.stoveDao().insertStoveList(stoveList);
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }

    /**
     * Writes a single stove through the DAO's insert call rather than a separate update query; how
     * an existing row with the same key is handled is decided by that DAO method.
     */
    public static Completable updateStove(final StoveBean stoveBean, final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run() throws Exception
            {
                database.beginTransaction();
                database.stoveDao().insertStove(stoveBean);
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }

    /**
     * Removes the stove matching stoveId through the stove DAO only; the stove state table is not
     * touched here.
     */
    public static Completable deleteStove(final String stoveId, final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run() throws Exception
            {
                database.beginTransaction();
                database.stoveDao().deleteStove(stoveId);
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }

    public static Completable saveStoveState(final StoveStateBean stoveState, final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run() throws Exception
            {
                database.beginTransaction();
                database.stoveStateDao().insertStoveState(stoveState);
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }

    public static Completable updateStoveStateCronoSettings(final String stoveId, final CronoSettingsModel cronoSettingsModel, final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run()
            {
                database.beginTransaction();
                database.stoveStateDao().updateStoveStateCronoSettings(GsonBuilderFactory.getGson().toJson(cronoSettingsModel), stoveId);
                database.setTransactionSuccessful();
                database.endTransaction();
            }

        });
    }

}
