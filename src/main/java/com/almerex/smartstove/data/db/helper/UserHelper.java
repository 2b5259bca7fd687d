/*
 * Returns a lazy Completable that, on subscription, first copies the user's app language into the
 * UserDataManager singleton and then, in one transaction, calls the user DAO's dropTable and
 * insertUser, so the insert commits together with the drop.
 */
package com.almerex.smartstove.data.db.helper;

import com.almerex.smartstove.data.db.SmartStoveDatabase;
import com.almerex.smartstove.data.db.bean.UserBean;
import com.almerex.smartstove.data.preferences.UserDataManager;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.completable.CompletableFromAction;

public class UserHelper
{
    public static Completable saveUser(final UserBean userBean, final SmartStoveDatabase database)
    {
        return new CompletableFromAction(new Action()
        {
            @Override
            public void run() throws Exception
            {
                UserDataManager.getInstance().setUserLanguage(userBean.getAppLanguage());

                database.beginTransaction();
                database.userDao().dropTable();
                database.userDao().insertUser(userBean);
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }
}
