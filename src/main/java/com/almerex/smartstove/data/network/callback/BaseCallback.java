/*
 * Adapts a Retrofit callback to a NetworkCallback, sending each outcome to one handler and then
 * always calling onFinally. Subclasses can override the hooks to handle a successful body or to
 * take over error codes before the default handling.
 */
package com.almerex.smartstove.data.network.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class BaseCallback<R> implements Callback<R> {

    private NetworkCallback<R> mCallback;
    private boolean mHasUnauthorizedCallback = true;

    public BaseCallback(NetworkCallback<R> callback) {
        this(callback, true);
    }

    public BaseCallback(NetworkCallback<R> callback, boolean hasUnauthorizedCallback) {
        mCallback = callback;
        mHasUnauthorizedCallback = hasUnauthorizedCallback;
    }

    @Override
    public void onResponse(Call<R> call, Response<R> response) {

        // The hooks run in the order processResponse, beforeSuccess, onSuccess, so onSuccess sees
        // any change the first two make to the body.
        if (response.isSuccessful()) {
            R body = response.body();
            processResponse(body);
            beforeSuccess(call, body);
            onSuccess(body);
        } else if (!handleErrorCode(response.code(), response)) {
            if (response.code() != 401) {
                mCallback.onError(response.code(), null);
            } else if (mHasUnauthorizedCallback) {
                mCallback.onUnauthorized();
            }
        }


        mCallback.onFinally();
    }

    @Override
    public void onFailure(Call<R> call, Throwable t) {

        Timber.e(t, "Error requesting %1$s", call.request().url().toString());
        mCallback.onNetworkUnavailable();
        mCallback.onFinally();
    }

    protected void onSuccess(R body) {
        mCallback.onSuccess(body);
    }

    protected void beforeSuccess(Call<R> call, R body) {

    }

    public boolean handleErrorCode(int errorCode, Response<R> response) {
        return false;
    }

    public void processResponse(R response) {

    }
}
