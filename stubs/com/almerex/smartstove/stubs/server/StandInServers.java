// Stand-in for the app's three outside servers (stove backend, weather, geocoding): starts the stand-ins on 127.0.0.1 for tests and manual runs.
package com.almerex.smartstove.stubs.server;

import java.io.IOException;

/**
 * Fixed ports, matching the app's string resources:
 * backend http://127.0.0.1:8181/ (apiEndpoint), weather http://127.0.0.1:8182/ (weatherApiEndpoint),
 * geocoding http://127.0.0.1:8183/ (googleMapsJavascriptEndpoint); the weather stand-in accepts only
 * the app id {@link #WEATHER_APP_ID} (weatherApiAppId).
 */
public class StandInServers {

    public static final int BACKEND_PORT = 8181;
    public static final int WEATHER_PORT = 8182;
    public static final int GEOCODE_PORT = 8183;
    public static final String WEATHER_APP_ID = "stand-in-weather-app-id";

    private BackendServer backend;
    private WeatherServer weather;
    private GeocodeServer geocode;

    public void start() throws IOException {
        backend = new BackendServer(BACKEND_PORT);
        weather = new WeatherServer(WEATHER_PORT, WEATHER_APP_ID);
        geocode = new GeocodeServer(GEOCODE_PORT);
        backend.start();
        weather.start();
        geocode.start();
    }

    public void stop() {
        backend.stop();
        weather.stop();
        geocode.stop();
    }

    public static void main(String[] args) throws IOException {
        new StandInServers().start();
        System.out.println("Stand-ins on http://127.0.0.1:" + BACKEND_PORT + "/, :" + WEATHER_PORT + "/, :" + GEOCODE_PORT + "/ (Ctrl-C stops them)");
    }
}
