/*
 * Retrofit endpoints for the logged-in user. They cover the profile, password, push token and
 * language, then stove listing, online state, parameters, stats, creation, accessory and display
 * updates, removal, sharing, commands and settings. Most stove calls wrap their payload in
 * NetworkResult, but the user calls, the online check and adding a share return bare types, so
 * callers unwrap the two groups differently. Every stove call except listing and creation names
 * the stove by the code path segment.
 */
package com.almerex.smartstove.data.network.service;

import com.almerex.smartstove.data.network.NetworkResult;
import com.almerex.smartstove.data.network.request.AddSharedWithUserRequest;
import com.almerex.smartstove.data.network.request.ChangeLanguageRequest;
import com.almerex.smartstove.data.network.request.ChangePasswordRequest;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.request.RemoveSharedWithUserRequest;
import com.almerex.smartstove.data.network.request.SetStoveNameRequest;
import com.almerex.smartstove.data.network.request.SetStovePositionRequest;
import com.almerex.smartstove.data.network.request.SetThresholdsRequest;
import com.almerex.smartstove.data.network.request.StoveStatsRequest;
import com.almerex.smartstove.data.network.request.UpdateAccessoryRequest;
import com.almerex.smartstove.data.network.request.UpdateDisplayRequest;
import com.almerex.smartstove.data.network.request.UpdatePushTokenRequest;
import com.almerex.smartstove.data.network.request.UpdateUserRequest;
import com.almerex.smartstove.data.network.response.AddSharedWithUserResponse;
import com.almerex.smartstove.data.network.response.StoveOnLineResponse;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.network.response.StoveStatsResponse;
import com.almerex.smartstove.data.network.response.UserResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoggedService {

    @GET("user")
    Call<UserResponse> userDetails();

    @PUT("user")
    Call<UserResponse> changeUserDetails(@Body UpdateUserRequest request);

    /**
     * A Void call has no body to parse, so only the HTTP status tells success. The same holds for
     * the push token and language updates.
     */
    @PUT("user/password")
    Call<Void> changePassword(@Body ChangePasswordRequest request);

    @PUT("user/push-token")
    Call<Void> updatePushToken(@Body UpdatePushTokenRequest request);

    @PUT("user/language")
    Call<Void> changeLanguage(@Body ChangeLanguageRequest request);

    /**
     * Returns every stove of the user as one list inside NetworkResult.
     */
    @GET("stoves")
    Call<NetworkResult<List<StoveResponse>>> stoves();

    /**
     * Answers with a bare StoveOnLineResponse, not a NetworkResult.
     */
    @GET("stoves/{code}/online")
    Call<StoveOnLineResponse> isOnLine(@Path("code") String code);

    /**
     * names is sent as a single query value, so several parameter names must arrive already joined
     * into that one string.
     */
    @GET("stoves/{code}/parameters")
    Call<NetworkResult<List<StoveParameterDataResponse>>> getStoveParameters(@Path("code") String code, @Query("names") String names);

    /**
     * Uses POST so the StoveStatsRequest can travel as a body. It returns the series points
     * wrapped in NetworkResult.
     */
    @POST("stoves/{code}/stats")
    Call<NetworkResult<List<StoveStatsResponse>>> getStoveStats(@Path("code") String code, @Body StoveStatsRequest request);

    @POST("stoves")
    Call<NetworkResult<StoveResponse>> createStove(@Body CreateStoveRequest request);

    @PUT("stoves/{code}/accessory")
    Call<NetworkResult<StoveResponse>> updateAccessoryStove(@Path("code") String code, @Body UpdateAccessoryRequest request);

    @PUT("stoves/{code}/display")
    Call<NetworkResult<StoveResponse>> updateDisplayStove(@Path("code") String code, @Body UpdateDisplayRequest request);

    @DELETE("stoves/{code}")
    Call<NetworkResult<Boolean>> removeStove(@Path("code") String code);

    @GET("stoves/{code}/shares")
    Call<NetworkResult<List<String>>> getStoveSharedWithUsers(@Path("code") String code);

    /**
     * Returns AddSharedWithUserResponse, which maps no fields, so success is the only result.
     */
    @POST("stoves/{code}/shares")
    Call<AddSharedWithUserResponse> addStoveSharedWithUser(@Path("code") String code, @Body AddSharedWithUserRequest request);

    /**
     * Retrofit's DELETE annotation cannot carry a body. The generic HTTP annotation with hasBody
     * set is used instead, so the user to remove can be sent.
     */
    @HTTP(method = "DELETE", path = "stoves/{code}/shares", hasBody = true)
    Call<NetworkResult<Boolean>> removeStoveSharedWithUser(@Path("code") String code, @Body RemoveSharedWithUserRequest request);

    /**
     * The command topic is a second path segment. The parameters map is serialized as a JSON
     * object, so its keys and values go out as given.
     */
    @POST("stoves/{code}/command/{topic}")
    Call<NetworkResult<Void>> sendCommand(@Path("code") String code, @Path("topic") String topic, @Body Map<String, Object> parameters);

    /**
     * The name, position and threshold setters each return the updated stove inside NetworkResult.
     */
    @PUT("stoves/{code}/name")
    Call<NetworkResult<StoveResponse>> setStoveName(@Path("code") String code, @Body SetStoveNameRequest request);

    @PUT("stoves/{code}/position")
    Call<NetworkResult<StoveResponse>> setStovePosition(@Path("code") String code, @Body SetStovePositionRequest request);

    @PUT("stoves/{code}/thresholds")
    Call<NetworkResult<StoveResponse>> setStoveThresholds(@Path("code") String code, @Body SetThresholdsRequest request);
}
