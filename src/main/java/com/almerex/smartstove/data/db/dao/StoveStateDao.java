package com.almerex.smartstove.data.db.dao;

import androidx.lifecycle.LiveData;

import com.almerex.smartstove.data.db.bean.StoveStateBean;

import io.reactivex.Single;

import java.util.List;

public interface StoveStateDao {

    void insertStoveState(StoveStateBean stoveState);

    void insertStoveStateList(List<StoveStateBean> stoveStateBeanList);

    void dropTable();

    /**
     * Live query to get all stove states
     * @return LiveData of the stove states
     */
    LiveData<List<StoveStateBean>> getAllLive();

    /**
     * Live query to get a stove state
     * @param stoveId stove id
     * @return LiveData of the stove state
     */
    LiveData<StoveStateBean> getStoveState(String stoveId);

    /**
     * Query to get a stove state.
     * @param stoveId stove id
     * @return Single of the stove state
     */
    Single<StoveStateBean> getStoveStateSingle(String stoveId);

    /**
     * Query to update the crono settings of a stove
     * @param cronoSettings new crono settings
     * @param stoveId stove id
     */
    void updateStoveStateCronoSettings(String cronoSettings, String stoveId);

}
