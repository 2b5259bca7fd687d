/*
 * Retrofit endpoints used before any token exists: login returns the token, registration returns
 * the new user, and password reset returns nothing to parse.
 */
package com.almerex.smartstove.data.network.service;

import com.almerex.smartstove.data.network.request.AuthRequest;
import com.almerex.smartstove.data.network.request.RegistrationRequest;
import com.almerex.smartstove.data.network.response.AuthResponse;
import com.almerex.smartstove.data.network.response.UserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {

    @POST("auth")
    Call<AuthResponse> auth(@Body AuthRequest request);

    @POST("users")
    Call<UserResponse> register(@Body RegistrationRequest request);

    /**
     * The email travels as a query parameter of this POST, not in a body.
     */
    @POST("users/password-reset")
    Call<Void> resetPassword(@Query("email") String email);
}
