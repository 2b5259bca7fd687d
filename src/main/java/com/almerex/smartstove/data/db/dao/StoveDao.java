/*
 * Declares the storage operations on StoveBean rows: insert one or many, look up by stove id as
 * LiveData or as a one-shot Single, count, delete by id and drop the table.
 */
package com.almerex.smartstove.data.db.dao;

import androidx.lifecycle.LiveData;

import com.almerex.smartstove.data.db.bean.StoveBean;

import io.reactivex.Single;

import java.util.List;

public interface StoveDao {

    void insertStove(StoveBean stoveBean);

    void insertStoveList(List<StoveBean> stoves);

    LiveData<StoveBean> getStove(String stoveId);

    Single<StoveBean> getStoveSingle(String stoveId);

    LiveData<List<StoveBean>> getAllLive();

    LiveData<Integer> countAllLive();

    Single<Integer> countAll();

    void deleteStove(String stoveId);

    void dropTable();
}
