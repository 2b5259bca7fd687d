/*
 * Adds a handler for a 409 conflict, whose body arrives parsed as CreateStove409Response.
 */
package com.almerex.smartstove.data.network.callback;

import com.almerex.smartstove.data.network.response.CreateStove409Response;

public abstract class CreateStoveNetworkCallback<T> extends NetworkCallback<T> {

    public abstract void onError409(CreateStove409Response error409Response);

}
