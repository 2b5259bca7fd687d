/*
 * Holds the database user as LiveData for UserDetailsFragment. The query runs once, in the
 * constructor, so every observer of one ViewModel instance shares the same LiveData.
 */
package com.almerex.smartstove.ui.dashboard.user.details;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.UserBean;

public class UserDetailsViewModel extends ViewModel {

    private LiveData<UserBean> mUserBeanLiveData;

    public UserDetailsViewModel() {
        init();
    }

    private void init() {
        mUserBeanLiveData = DatabaseManager
                .getDatabase().userDao().getUserLive();
    }

    public LiveData<UserBean> getUserBeanLiveData() {
        return mUserBeanLiveData;
    }
}
