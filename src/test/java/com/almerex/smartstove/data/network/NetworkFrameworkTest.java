package com.almerex.smartstove.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.almerex.smartstove.StandInServersTestBase;
import com.almerex.smartstove.data.Assembler;
import com.almerex.smartstove.data.R;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.data.db.helper.StoveHelper;
import com.almerex.smartstove.data.models.CronoSettingsModel;
import com.almerex.smartstove.data.models.StoveCronoModel;
import com.almerex.smartstove.data.network.callback.CreateStoveNetworkCallback;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.request.CreateStoveRequest;
import com.almerex.smartstove.data.network.response.CreateStove409Response;
import com.almerex.smartstove.data.network.response.StoveParameterDataResponse;
import com.almerex.smartstove.data.network.response.StoveResponse;
import com.almerex.smartstove.data.network.response.UserResponse;
import com.almerex.smartstove.data.network.response.WeatherResponse;
import com.almerex.smartstove.data.network.response.google_maps.AddressComponentsItem;
import com.almerex.smartstove.data.network.response.google_maps.GeocodeResponse;
import com.almerex.smartstove.data.preferences.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkFrameworkTest extends StandInServersTestBase {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginThenReloginAfter401() throws Exception {
        String email = loggedInAccount();
        String token = UserDataManager.getInstance().getAccessToken();

        UserDataManager.getInstance().setAccessToken("expired");
        Outcome<UserResponse> details = new Outcome<>();
        mNetwork.userDetails(details);
        assertEquals(email, details.await().getEmail());
        assertNotEquals("expired", UserDataManager.getInstance().getAccessToken());
        assertNotEquals(token, UserDataManager.getInstance().getAccessToken());

        // With a wrong stored password the re-login fails too and the caller sees 401
        UserDataManager.getInstance().setUserPassword("wrong");
        UserDataManager.getInstance().setAccessToken("expired");
        Outcome<UserResponse> refused = new Outcome<>();
        mNetwork.userDetails(refused);
        assertNull(refused.await());
        assertEquals(401, refused.errorCode);
    }

    @Test
    public void stoveListReachesRoom() throws Exception {
        loggedInAccount();
        String stoveId = createStove("AA:00:00:00:00:01", "Kitchen", "10").getId();

        Outcome<NetworkResult<List<StoveResponse>>> stoves = new Outcome<>();
        mNetwork.stoves(stoves);
        StoveHelper.saveStoveList(Assembler.stoveList(stoves.await().getData()), DatabaseManager.getDatabase())
                .subscribeOn(Schedulers.io()).blockingAwait();

        StoveBean stove = DatabaseManager.getDatabase().stoveDao().getStoveSingle(stoveId).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("Kitchen", stove.getName());
        assertTrue(stove.isOwner());
        assertTrue(stove.isAirStove());
    }

    @Test
    public void commandsChangeStoveParameters() throws Exception {
        loggedInAccount();
        String stoveId = createStove("AA:00:00:00:00:02", "Hall", "0").getId();

        StoveStateBean before = stoveState(stoveId);
        assertEquals(Integer.valueOf(0), before.getMachineState());
        assertFalse(before.isWeekChronoEnabled());

        Outcome<NetworkResult<Void>> power = new Outcome<>();
        mNetwork.setPower(stoveId, 4, power);
        power.await();
        Outcome<NetworkResult<Void>> crono = new Outcome<>();
        mNetwork.setCronoParams(stoveId, new StoveCronoModel(1, 21d, 3, 36, 60, 0b11111, true), crono);
        crono.await();
        Outcome<NetworkResult<Void>> week = new Outcome<>();
        mNetwork.setCronoEnabled(stoveId, true, week);
        week.await();

        StoveStateBean after = stoveState(stoveId);
        assertEquals(Integer.valueOf(4), after.getTargetPower());
        assertTrue(after.isWeekChronoEnabled());
        List<StoveCronoModel> cronos = Assembler.stoveCrono(GsonBuilderFactory.getGson()
                .fromJson(after.getCronoSettings(), CronoSettingsModel.class));
        assertTrue(cronos.get(1).isEnabled());
        assertEquals(36, cronos.get(1).getStartTime());
        assertEquals(0b11111, cronos.get(1).getDays());
    }

    @Test
    public void createStoveOwnedByAnotherAccountGives409WithOwner() throws Exception {
        String owner = loggedInAccount();
        createStove("AA:00:00:00:00:03", "Mine", "1");
        loggedInAccount();

        final CountDownLatch done = new CountDownLatch(1);
        final Map<String, Object> seen = new HashMap<>();
        mNetwork.createStove(new CreateStoveRequest("A1", "aa:00:00:00:00:03", "S2", "0", "1234", "Theirs", 0, "1"),
                new CreateStoveNetworkCallback<NetworkResult<StoveResponse>>() {
                    @Override
                    public void onError409(CreateStove409Response error409Response) {
                        seen.put("detail", error409Response.getDetail());
                    }

                    @Override
                    public void onSuccess(NetworkResult<StoveResponse> response) {
                        seen.put("success", response);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        seen.put("error", errorCode);
                    }

                    @Override
                    public void onFinally() {
                        done.countDown();
                    }
                });
        await(done);
        assertEquals(owner, seen.get("detail"));
        assertEquals(1, seen.size());
    }

    @Test
    public void weatherAndGeocodingOfAPosition() throws Exception {
        final CountDownLatch done = new CountDownLatch(2);
        final Map<String, Response<WeatherResponse>> weather = new HashMap<>();
        OpenWeatherAPIManager manager = OpenWeatherAPIManager.getInstance(mContext);
        for (final String appId : new String[]{mContext.getString(R.string.weatherApiAppId), "not-the-app-id"}) {
            manager.getWeather(appId, 45.96f, 12.66f, new Callback<WeatherResponse>() {
                @Override
                public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                    weather.put(appId, response);
                    done.countDown();
                }

                @Override
                public void onFailure(Call<WeatherResponse> call, Throwable t) {
                    done.countDown();
                }
            });
        }
        await(done);
        WeatherResponse body = weather.get(mContext.getString(R.string.weatherApiAppId)).body();
        assertEquals(800, body.getWeather().get(0).getId());
        assertEquals(4.5, body.getMain().getTemp(), 0.001);
        assertNull(weather.get("not-the-app-id").body());

        Outcome<GeocodeResponse> geocode = new Outcome<>();
        mNetwork.geocodeLatLng(47.30, 11.38, geocode);
        Map<String, String> components = new HashMap<>();
        for (AddressComponentsItem item : geocode.await().getResults().get(0).getAddressComponents()) {
            components.put(item.getTypes().get(0), item.getShortName());
        }
        assertEquals("AT", components.get("country"));
        assertEquals("6020", components.get("postal_code"));
        assertEquals(47.2692, geocode.await().getResults().get(0).getGeometry().getLocation().getLat(), 0.0001);
    }

    /**
     * Registers a new account, logs in with it and keeps its credentials and token as the login screen does
     */
    private String loggedInAccount() {
        return logIn(register("user"));
    }

    private StoveResponse createStove(String macAddress, String name, String type) {
        return createStove(new CreateStoveRequest("A1", macAddress, "S1", "1", "1234", name, 1, type));
    }

    private StoveStateBean stoveState(String stoveId) {
        return Assembler.stoveState(stoveId, this.<NetworkResult<List<StoveParameterDataResponse>>>call(cb -> mNetwork.stoveParameters(stoveId, cb)).getData());
    }

    @Override
    protected long waitMillis() {
        return 15000;
    }

    private static void await(CountDownLatch latch) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
        }
    }

    private static class Outcome<T> extends NetworkCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T body;
        int errorCode;

        @Override
        public void onSuccess(T response) {
            body = response;
        }

        @Override
        public void onError(int errorCode, String message) {
            this.errorCode = errorCode;
        }

        @Override
        public void onFinally() {
            done.countDown();
        }

        T await() throws InterruptedException {
            NetworkFrameworkTest.await(done);
            return body;
        }
    }
}
