/*
 * Holds, per stove id, whether the stove was last reported online, exposed as LiveData for
 * observers.
 */
package com.almerex.smartstove.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

public class DashboardViewModel extends ViewModel {

    private final MutableLiveData<HashMap<String, Boolean>> mStovesOnLine = new MutableLiveData<>(new HashMap<>());

    public LiveData<HashMap<String, Boolean>> getStovesOnLine() {
        return mStovesOnLine;
    }

    public void updateStovesOnLine(String stoveId, boolean isOnLine) {
        // Copying gives observers a new map instance on each update. getValue() is never null
        // here, because the LiveData starts with an empty map.
        HashMap<String, Boolean> stovesOnLine = new HashMap<>(mStovesOnLine.getValue());
        stovesOnLine.put(stoveId, isOnLine);
        // setValue must be called on the main thread, as LiveData requires.
        mStovesOnLine.setValue(stovesOnLine);
    }
}
