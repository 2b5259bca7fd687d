/*
 * Wraps the stove backend and a maps geocoding endpoint behind one lazily created singleton. Its
 * methods turn arguments into request bodies and enqueue asynchronous Retrofit calls, each adapted
 * to the caller's callback by BaseCallback. The constructor builds three clients: one without
 * credentials for login, registration and password reset; one that adds the stored access token to
 * every request and logs in again when a request is challenged; and one for geocoding. Both
 * backend clients read the same base URL resource. The access token and credentials live in
 * UserDataManager, so authenticated calls depend on them having been saved there.
 */
package com.almerex.smartstove.data.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.almerex.smartstove.data.R;
import com.almerex.smartstove.data.models.StoveCronoModel;
import com.almerex.smartstove.data.models.StoveOpState;
import com.almerex.smartstove.data.network.callback.BaseCallback;
import com.almerex.smartstove.data.network.callback.CreateStoveNetworkCallback;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.logs.RetrofitTimberLogger;
import com.almerex.smartstove.data.network.request.AddSharedWithUserRequest;
import com.almerex.smartstove.data.network.request.AuthRequest;
import com.almerex.smartstove.data.network.request.ChangeLanguageRequest;
import com.almerex.smartstove.data.network.request.ChangePasswordRequest;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.request.RegistrationRequest;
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
import com.almerex.smartstove.data.network.response.AuthResponse;
import com.almerex.smartstove.data.network.response.CreateStove409Response;
import com.almerex.smartstove.data.network.response.StoveOnLineResponse;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.network.response.StoveStatsResponse;
import com.almerex.smartstove.data.network.response.UserResponse;
import com.almerex.smartstove.data.network.response.google_maps.GeocodeResponse;
import com.almerex.smartstove.data.network.service.GoogleMapsJavascriptService;
import com.almerex.smartstove.data.network.service.LoggedService;
import com.almerex.smartstove.data.network.service.LoginService;
import com.almerex.smartstove.data.preferences.UserDataManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class NetworkFramework {

    /**
     * Topic used for schedule commands; the parameter keys are built from the separate prefix
     * below, not from this topic string.
     */
    private static final String CMD_CRONO_TOPIC = "crono";
    /**
     * setCronoParams joins this prefix, the slot number and one of the suffixes below, so slot id
     * 0 yields keys such as chrono1Enabled and chrono1Temp.
     */
    private static final String CMD_CRONO_PARAMS_PREFIX = "chrono";
    private static final String CMD_CRONO_PARAM_ENABLED_SUFFIX = "Enabled";
    private static final String CMD_CRONO_PARAM_TEMPERATURE_SUFFIX = "Temp";
    private static final String CMD_CRONO_PARAM_STARTTIME_SUFFIX = "StartTime";
    private static final String CMD_CRONO_PARAM_ENDTIME_SUFFIX = "EndTime";
    private static final String CMD_CRONO_PARAM_POWER_SUFFIX = "Power";
    private static final String CMD_CRONO_PARAM_DAYS_SUFFIX = "Days";

    /**
     * Single shared instance, created by the first getInstance call and dropped by clearInstance.
     */
    private static NetworkFramework instance;
    private LoginService mLoginService;
    private LoggedService mLoggedService;
    private GoogleMapsJavascriptService mGMapsService;

    /**
     * Synchronized so that concurrent first calls build only one set of clients. The context is
     * used only inside the constructor to read endpoint strings and is not kept, and later calls
     * ignore their context argument.
     */
    public static synchronized NetworkFramework getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkFramework(context);
        }
        return instance;
    }

    /**
     * After this the next getInstance builds fresh clients; objects that already hold the old
     * instance keep using it.
     */
    public static void clearInstance() {
        instance = null;
    }

    private NetworkFramework(Context context) {

        // One logging interceptor is shared by all three clients, so every request and response
        // goes through the same logger.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(RetrofitTimberLogger.getInstance());

        Gson gson = GsonBuilderFactory.getGson();

        // Client for calls made before a token exists. It has no authenticator, so the synchronous
        // re-login below cannot trigger itself again.
        OkHttpClient housesHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        Retrofit housesRetrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.apiEndpoint))
                .client(housesHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        mLoginService = housesRetrofit.create(LoginService.class);


        // OkHttp calls this when a response asks for authentication (HTTP 401). It logs in again
        // with the username and password stored in UserDataManager, saves the new token and
        // retries the failed request with it. Returning null hands the failure back to the
        // original caller.
        Authenticator authenticator = new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                if (responseCount(response) >= 2) {
                    return null; // If we've failed 2 times, give up.
                }

                // Runs synchronously on the thread of the failed call and goes through the
                // unauthenticated login service.
                retrofit2.Call<AuthResponse> call = mLoginService.auth(new AuthRequest(UserDataManager.getInstance().getUserUsername(), UserDataManager.getInstance().getUserPassword()));
                retrofit2.Response<AuthResponse> authResponse = call.execute();
                if (authResponse.isSuccessful() && authResponse.body() != null) {
                    UserDataManager.getInstance().setAccessToken(authResponse.body().getToken());

                    // header replaces the token the interceptor already added, so the retry
                    // carries only the new one.
                    return response.request().newBuilder()
                            .header("X-AUTH-TOKEN", UserDataManager.getInstance().getAccessToken())
                            .build();
                } else
                    return null;
            }
        };

        // Attaches the current token to each outgoing request. When none is stored, the request
        // goes out without it, and if it is challenged the authenticator above fetches one.
        Interceptor mTokenInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                if (!TextUtils.isEmpty(UserDataManager.getInstance().getAccessToken())) {
                    builder.addHeader("X-AUTH-TOKEN", UserDataManager.getInstance().getAccessToken());
                }

                return chain.proceed(builder.build());
            }
        };

        // The token interceptor is added before logging, so logged requests already show the token
        // header.
        OkHttpClient housesHttpClientLogged = new OkHttpClient.Builder()
                .addInterceptor(mTokenInterceptor)
                .addInterceptor(loggingInterceptor)
                .authenticator(authenticator)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        Retrofit housesRetrofitLogged = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.apiEndpoint))
                .client(housesHttpClientLogged)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        mLoggedService = housesRetrofitLogged.create(LoggedService.class);


        // Geocoding client: no token or authenticator, with the same timeouts and logger as the
        // others.
        OkHttpClient mapsClientLogged = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        Retrofit housesGogleMaps = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.googleMapsJavascriptEndpoint))
                .client(mapsClientLogged)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        mGMapsService = housesGogleMaps.create(GoogleMapsJavascriptService.class);
    }

    /**
     * Counts this response plus each earlier one in its chain of prior responses. Example: the
     * first 401 has no prior response, so the count is 1 and a re-login is tried. If the retried
     * request is also rejected, its prior response is the first one, the count is 2 and the
     * authenticator stops.
     */
    private int responseCount(Response response) {

        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }

        return result;
    }

    /*

    ################# NO AUTH REQUIRED ####################

    */
    public void login(String username, String password, NetworkCallback<AuthResponse> callback) {
        // Uses the unauthenticated client, so neither the token interceptor nor the authenticator
        // takes part.
        mLoginService.auth(new AuthRequest(username, password)).enqueue(new BaseCallback<>(callback));
    }

    public void register(String email, String password, String language, String firstName, String lastName, boolean privacyAccepted, NetworkCallback<UserResponse> callback) {
        // The request constructor takes language last, unlike this method's parameter order.
        mLoginService.register(new RegistrationRequest(email, password, firstName, lastName, privacyAccepted, language)).enqueue(new BaseCallback<>(callback));
    }

    public void resetPassword(String email, NetworkCallback<Void> callback) {
        mLoginService.resetPassword(email).enqueue(new BaseCallback<>(callback));
    }

    /*

    ################# AUTH REQUIRED ####################

     */

    public void userDetails(NetworkCallback<UserResponse> callback) {
        mLoggedService.userDetails().enqueue(new BaseCallback<>(callback));
    }

    public void updateUserDetails(String firstName, String lastName, NetworkCallback<UserResponse> callback) {
        mLoggedService.changeUserDetails(new UpdateUserRequest(firstName, lastName)).enqueue(new BaseCallback<>(callback));
    }

    public void changePassword(String oldPassword, String newPassword, NetworkCallback<Void> callback) {
        mLoggedService.changePassword(new ChangePasswordRequest(oldPassword, newPassword)).enqueue(new BaseCallback<>(callback));
    }

    public void updatePushToken(String token, String deviceId, NetworkCallback<Void> callback) {
        mLoggedService.updatePushToken(new UpdatePushTokenRequest(token, deviceId)).enqueue(new BaseCallback<>(callback));
    }

    public void changeLanguage(String language, NetworkCallback<Void> callback) {
        mLoggedService.changeLanguage(new ChangeLanguageRequest(language)).enqueue(new BaseCallback<>(callback));
    }

    /**
     * List results from the backend arrive wrapped in NetworkResult, whose data field holds the
     * payload.
     */
    public void stoves(NetworkCallback<NetworkResult<List<StoveResponse>>> callback) {
        mLoggedService.stoves().enqueue(new BaseCallback<>(callback));
    }

    public void isOnLine(String code, NetworkCallback<StoveOnLineResponse> callback) {
        mLoggedService.isOnLine(code).enqueue(new BaseCallback<>(callback));
    }

    public void stoveParameters(String code, NetworkCallback<NetworkResult<List<StoveParameterDataResponse>>> callback) {
        // Asks for a fixed, comma-separated list of parameter names; any new field the app reads
        // must be added to this string.
        mLoggedService.getStoveParameters(code, "settings,cronoSettings,alarmCode,targetWaterTemp,mainFanMode,targetCan1Temp,waterTemp,can2FanMode,targetRoomTemp,smokeTemp,mainFanSpeed,productType,weekChronoEnabled,can2FanSpeed,machineState,targetPower,can1FanSpeed,power,can1FanMode,targetCan2Temp,roomTemp").enqueue(new BaseCallback<>(callback));
    }

    public void stoveStats(String code, long end, long start, NetworkCallback<NetworkResult<List<StoveStatsResponse>>> callback) {
        // Requests AVG values with interval string h for the given range. stoveMonthlyStats
        // differs only by sending d, and both pass end before start, matching the request
        // constructor's order.
        mLoggedService.getStoveStats(code, new StoveStatsRequest("AVG", "h", end, start)).enqueue(new BaseCallback<>(callback));
    }

    public void stoveMonthlyStats(String code, long end, long start, NetworkCallback<NetworkResult<List<StoveStatsResponse>>> callback) {
        mLoggedService.getStoveStats(code, new StoveStatsRequest("AVG", "d", end, start)).enqueue(new BaseCallback<>(callback));
    }

    public void createStove(CreateStoveRequest request, CreateStoveNetworkCallback<NetworkResult<StoveResponse>> callback) {
        // Subclasses BaseCallback to treat HTTP 409 (conflict) specially: the error body is parsed
        // into CreateStove409Response and passed to onError409 instead of the normal error path.
        // Returning true marks the code as handled. On a parse IOException, or for any other code,
        // handling falls through to the base class.
        mLoggedService.createStove(request).enqueue(new BaseCallback<NetworkResult<StoveResponse>>(callback) {
            @Override
            public boolean handleErrorCode(int errorCode, retrofit2.Response<NetworkResult<StoveResponse>> response) {

                if (errorCode == 409) {

                    if (response.errorBody() == null) {
                        Timber.w("Empty error body found while parsing 409 response body");
                    }

                    try {

                        CreateStove409Response error409Response = GsonBuilderFactory.getGson().fromJson(response.errorBody().string(), CreateStove409Response.class);
                        callback.onError409(error409Response);

                        return true;

                    } catch (IOException e) {
                        Timber.e(e, "Error parsing 409 error body");
                    }
                }

                return super.handleErrorCode(errorCode, response);
            }
        });
    }

    public void updateAccessoryStove(String code, UpdateAccessoryRequest request, NetworkCallback<NetworkResult<StoveResponse>> callback) {
        mLoggedService.updateAccessoryStove(code, request).enqueue(new BaseCallback<>(callback));
    }

    public void updateDisplayStove(String code, UpdateDisplayRequest request, NetworkCallback<NetworkResult<StoveResponse>> callback) {
        mLoggedService.updateDisplayStove(code, request).enqueue(new BaseCallback<>(callback));
    }

    public void removeStove(String code, NetworkCallback<NetworkResult<Boolean>> callback) {
        mLoggedService.removeStove(code).enqueue(new BaseCallback<>(callback));
    }

    public void getStoveSharedWithUsers(String code, NetworkCallback<NetworkResult<List<String>>> callback) {
        mLoggedService.getStoveSharedWithUsers(code).enqueue(new BaseCallback<>(callback));
    }

    public void shareStoveWithUser(String stoveCode, String userEmail, NetworkCallback<AddSharedWithUserResponse> callback) {
        // The share is always requested with WRITE access, and the stove code goes both in the
        // path and in the body.
        mLoggedService.addStoveSharedWithUser(stoveCode, new AddSharedWithUserRequest(userEmail, stoveCode, "WRITE")).enqueue(new BaseCallback<>(callback));
    }

    public void unshareStoveWithUser(String stoveCode, String userEmail, NetworkCallback<NetworkResult<Boolean>> callback) {
        mLoggedService.removeStoveSharedWithUser(stoveCode, new RemoveSharedWithUserRequest(userEmail)).enqueue(new BaseCallback<>(callback));
    }

    /*

    ####################### SEND STOVE COMMANDS ###################

     */

    private void sendCommand(String code, String topic, NetworkCallback<NetworkResult<Void>> callback, Pair<String, Object>... params) {

        // Every command carries the send time in milliseconds under timestamp. It is added first,
        // so a param with the same key would replace it, and duplicate param keys keep the last
        // value.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("timestamp", System.currentTimeMillis());
        for (Pair<String, Object> param : params)
            parameters.put(param.first, param.second);

        mLoggedService.sendCommand(code, topic, parameters).enqueue(new BaseCallback<>(callback));
    }

    public void setTemperature(String code, boolean isRoomTemp, double temperature, NetworkCallback<NetworkResult<Void>> callback) {
        // The target key depends on the flag: room temperature when true, water temperature
        // otherwise, both under the settings topic.
        sendCommand(code, "settings", callback, new Pair<>(isRoomTemp ? "targetRoomTemp" : "targetWaterTemp", temperature));
    }

    public void setPower(String code, int power, NetworkCallback<NetworkResult<Void>> callback) {
        sendCommand(code, "settings", callback, new Pair<>("targetPower", power));
    }

    public void setSpeed(String code, Integer can1FanMode, Integer can2FanMode, Integer mainFanMode, Integer mainFanSpeed, NetworkCallback<NetworkResult<Void>> callback) {

        // All four fan values go in one command; null Integers are still put into the map as keys
        // with null values.
        sendCommand(code, "settings",
                callback,
                new Pair<>("can1FanMode", can1FanMode),
                new Pair<>("can2FanMode", can2FanMode),
                new Pair<>("mainFanMode", mainFanMode),
                new Pair<>("mainFanSpeed", mainFanSpeed)
        );
    }

    public void setTime(String code, Calendar calendar, NetworkCallback<NetworkResult<Void>> callback) {

        // Calendar numbers days from Sunday as 1. This remaps them to Monday as 1 through Sunday
        // as 7, e.g. Monday (2) becomes 1 and Sunday (1) becomes 7.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        weekDay = weekDay == Calendar.SUNDAY ? 7 : (weekDay - 1);

        // Month is shifted by one because Calendar months start at 0. The year is sent as a string
        // of its digits after the first two, so a four-digit year becomes two digits.
        sendCommand(code, "time", callback, new Pair<>("day", calendar.get(Calendar.DAY_OF_MONTH)),
                new Pair<>("month", calendar.get(Calendar.MONTH) + 1),
                new Pair<>("year", String.valueOf(calendar.get(Calendar.YEAR)).substring(2)),
                new Pair<>("hour", calendar.get(Calendar.HOUR_OF_DAY)),
                new Pair<>("minute", calendar.get(Calendar.MINUTE)),
                new Pair<>("weekday", weekDay));
    }

    public void setMachineState(String code, StoveOpState state, NetworkCallback<NetworkResult<Void>> callback) {
        // The command carries the value returned by getValue, not the enum itself.
        sendCommand(code, "settings", callback, new Pair<>("machineState", state.getValue()));
    }

    public void setCronoEnabled(String code, boolean enabled, NetworkCallback<NetworkResult<Void>> callback) {
        // The flag is sent as the string 1 or 0 rather than a boolean, the same way setCronoParams
        // sends each slot's enabled flag.
        sendCommand(code, CMD_CRONO_TOPIC, callback, new Pair<>("chronoEnabled", (enabled ? "1" : "0")));
    }

    public void setCronoParams(String code, StoveCronoModel crono, NetworkCallback<NetworkResult<Void>> callback) {

        // Slot ids are zero-based here while keys are one-based: id 2 gives prefix chrono3.
        String prefix = CMD_CRONO_PARAMS_PREFIX + (crono.getId() + 1);

        sendCommand(code, CMD_CRONO_TOPIC, callback, new Pair<>((prefix + CMD_CRONO_PARAM_ENABLED_SUFFIX), (crono.isEnabled() ? "1" : "0")),
                new Pair<>((prefix + CMD_CRONO_PARAM_TEMPERATURE_SUFFIX), crono.getTemp()),
                new Pair<>((prefix + CMD_CRONO_PARAM_STARTTIME_SUFFIX), crono.getStartTime()),
                new Pair<>((prefix + CMD_CRONO_PARAM_ENDTIME_SUFFIX), crono.getEndTime()),
                new Pair<>((prefix + CMD_CRONO_PARAM_POWER_SUFFIX), crono.getPower()),
                new Pair<>((prefix + CMD_CRONO_PARAM_DAYS_SUFFIX), crono.getDays()));
    }

    public void setStoveName(String stoveCode, String stoveName, NetworkCallback<NetworkResult<StoveResponse>> callback) {
        mLoggedService.setStoveName(stoveCode, new SetStoveNameRequest(stoveName)).enqueue(new BaseCallback<>(callback));
    }

    public void setStovePosition(String code, SetStovePositionRequest params, NetworkCallback<NetworkResult<StoveResponse>> callback) {
        mLoggedService.setStovePosition(code, params).enqueue(new BaseCallback<>(callback));
    }

    public void setThresholds(String stoveCode, Double adjPowerMax, Double adjPowerMin, NetworkCallback<NetworkResult<StoveResponse>> callback) {
        // The request constructor takes the minimum first, so the two thresholds are swapped
        // relative to this method's parameters.
        mLoggedService.setStoveThresholds(stoveCode, new SetThresholdsRequest(adjPowerMin, adjPowerMax)).enqueue(new BaseCallback<>(callback));
    }

    public void geocodeLatLng(double latitude, double longitude, NetworkCallback<GeocodeResponse> callback) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale. %f prints
        // six decimals, so 45.5 and 9.25 become 45.500000,9.250000.
        mGMapsService.geocode(String.format(Locale.ROOT, "%f,%f", latitude, longitude)).enqueue(new BaseCallback<>(callback));
    }
}
