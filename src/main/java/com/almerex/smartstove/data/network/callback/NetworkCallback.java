/*
 * Receives network outcomes; by default unauthorized and unreachable become onError with codes 401
 * and -1, and onFinally does nothing.
 */
package com.almerex.smartstove.data.network.callback;

public abstract class NetworkCallback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(int errorCode, String message);

    public void onUnauthorized() {
        onError(401, null);
    }

    public void onNetworkUnavailable() {
        onError(-1, null);
    }

    public void onFinally() {
    }
}
