// Stand-in for the OpenWeather current-weather API: answers the app's one weather call from a small table, as no run may reach the real one.
package com.almerex.smartstove.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET data/2.5/weather?appid=&lat=&lon=&units=metric gives the weather of the nearest place in {@link #PLACES}, in Celsius.
 */
public class WeatherServer {

    // name, latitude, longitude, OpenWeather condition id, condition group, temperature in Celsius
    private static final Object[][] PLACES = {
            {"Pordenone", 45.9564, 12.6615, 800, "Clear", 4.5},
            {"Milan", 45.4642, 9.1900, 701, "Mist", 6.0},
            {"Trento", 46.0748, 11.1217, 801, "Clouds", 3.0},
            {"Innsbruck", 47.2692, 11.4041, 600, "Snow", -2.0},
            {"Munich", 48.1374, 11.5755, 803, "Clouds", 1.5},
            {"Lyon", 45.7640, 4.8357, 500, "Rain", 8.0},
    };

    private final Gson gson = new Gson();
    private final String appId;
    private final HttpServer server;

    public WeatherServer(int port, String appId) throws IOException {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = BackendServer.readQuery(exchange.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        int code = 200;
        if (!appId.equals(query.get("appid"))) {
            code = 401;
            body.addProperty("cod", 401);
            body.addProperty("message", "Invalid API key");
        } else {
            try {
                // The units parameter is never read, so temperatures always come back in Celsius,
                // whereas OpenWeather sends Kelvin unless units=metric or units=imperial is given.
                body = weather(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            } catch (NullPointerException | NumberFormatException e) {
                code = 400;
                body.addProperty("cod", "400");
                body.addProperty("message", "wrong latitude or longitude");
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject weather(double latitude, double longitude) {
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) nearest = place;
        }

        // Conditions carry only id and main, and the body only coord, weather, main.temp, name and
        // cod, whereas OpenWeather also sends description, icon, humidity, pressure, wind and
        // more.
        JsonObject condition = new JsonObject();
        condition.addProperty("id", (Integer) nearest[3]);
        condition.addProperty("main", (String) nearest[4]);
        JsonArray conditions = new JsonArray();
        conditions.add(condition);
        JsonObject main = new JsonObject();
        main.addProperty("temp", (Double) nearest[5]);
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", latitude);
        coord.addProperty("lon", longitude);

        JsonObject body = new JsonObject();
        body.add("coord", coord);
        body.add("weather", conditions);
        body.add("main", main);
        body.addProperty("name", (String) nearest[0]);
        body.addProperty("cod", 200);
        return body;
    }

    static double distance(Object[] place, double latitude, double longitude) {
        double dLat = (Double) place[1] - latitude;
        double dLon = ((Double) place[2] - longitude) * Math.cos(Math.toRadians(latitude));
        return dLat * dLat + dLon * dLon;
    }
}
