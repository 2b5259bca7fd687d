/*
 * Gives the stove screens a database-backed view of one stove: init opens a stove query and a
 * stove-state query for the given id and zips them into one stream of pairs. Both getters return
 * null until init has run. update writes a state row through the same database, and callers run it
 * off the main thread.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.utils.view_model.ZipLiveData;

public class StoveStateViewModel extends ViewModel {

    private LiveData<StoveBean> mStoveBeanLiveData;
    private ZipLiveData<StoveBean, StoveStateBean> mStoveWithStateLiveData;
    /**
     * Makes init run only once per instance, so a later call with another stove id is ignored and
     * the first stove's queries stay in place.
     */
    private boolean mQueryRun = false;

    public void init(String stoveId) {
        if (mQueryRun) {
            return;
        }
        this.mQueryRun = true;
        mStoveBeanLiveData = DatabaseManager.getDatabase()
                .stoveDao()
                .getStove(stoveId);
        LiveData<StoveStateBean> stoveStateLiveData = DatabaseManager.getDatabase()
                .stoveStateDao()
                .getStoveState(stoveId);
        // The zipped LiveData emits a Pair that holds the stove and its state together.
        this.mStoveWithStateLiveData = new ZipLiveData<>(mStoveBeanLiveData, stoveStateLiveData);
    }

    public LiveData<StoveBean> getStoveBeanLiveData() {
        return mStoveBeanLiveData;
    }

    public LiveData<Pair<StoveBean, StoveStateBean>> getStoveWithStateLiveData() {
        return mStoveWithStateLiveData;
    }

    /**
     * This call writes to the database directly, so callers must keep it off the main thread, as
     * StoveSetPowerFragment does with AsyncTask.
     */
    public void update(StoveStateBean stoveStateBean) {
        DatabaseManager.getDatabase()
                .stoveStateDao()
                .insertStoveState(stoveStateBean);
    }
}
