/*
 * Emits a Pair of the latest values of two LiveData sources. Each source's callback stores its
 * value and then tries to re-emit.
 */
package com.almerex.smartstove.utils.view_model;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class ZipLiveData<F,S> extends MediatorLiveData<Pair<F,S>> {
    private F mF = null;
    private S mS = null;

    public ZipLiveData(@NonNull LiveData<F> fLiveData, @NonNull LiveData<S> sLiveData) {
        this.addSource(fLiveData, f -> {
            mF = f;
            update();
        });

        this.addSource(sLiveData, s -> {
            mS = s;
            update();
        });
    }

    private void update() {
        // Nothing is emitted until both sources have delivered a non-null value. A later null from
        // either one sets no new Pair, so observers keep the previous one.
        if(mF != null && mS != null) {
            this.setValue(new Pair<>(mF, mS));
        }
    }
}
