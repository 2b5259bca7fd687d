// Stand-in for the Google Geocoding API: reverse-geocodes the app's "lat,lng" to the nearest town of a small gazetteer, as no run may reach the real one.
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

/**
 * GET maps/api/geocode/json?latlng=lat,lng gives one result: the nearest town of {@link #TOWNS}.
 */
public class GeocodeServer {

    // town, latitude, longitude, postal code, country code, country,
    // administrative area level 1, level 2 (long, short), level 3 (null where the country has none)
    private static final Object[][] TOWNS = {
            {"Pordenone", 45.9564, 12.6615, "33170", "IT", "Italy", "Friuli-Venezia Giulia", "Provincia di Pordenone", "PN", "Pordenone"},
            {"Milano", 45.4642, 9.1900, "20121", "IT", "Italy", "Lombardia", "Città Metropolitana di Milano", "MI", "Milano"},
            {"Trento", 46.0748, 11.1217, "38122", "IT", "Italy", "Trentino-Alto Adige", "Provincia di Trento", "TN", "Trento"},
            {"Innsbruck", 47.2692, 11.4041, "6020", "AT", "Austria", "Tirol", "Innsbruck", "Innsbruck", null},
            {"München", 48.1374, 11.5755, "80331", "DE", "Germany", "Bayern", "Oberbayern", "Oberbayern", "Kreisfreie Stadt München"},
            {"Lyon", 45.7640, 4.8357, "69001", "FR", "France", "Auvergne-Rhône-Alpes", "Rhône", "Rhône", "Lyon"},
    };

    private final Gson gson = new Gson();
    private final HttpServer server;

    public GeocodeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/geocode/json", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Only latlng is read from the query, so a missing or wrong key is ignored, whereas
        // Google's Geocoding API answers REQUEST_DENIED without a valid key.
        String latLng = BackendServer.readQuery(exchange.getRequestURI().getRawQuery()).get("latlng");
        JsonObject body = new JsonObject();
        JsonArray results = new JsonArray();
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        try {
            if (parts.length != 2) throw new NumberFormatException(latLng);
            results.add(nearestTown(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
            body.addProperty("status", "OK");
        } catch (NumberFormatException e) {
            body.addProperty("status", "INVALID_REQUEST");
        }
        body.add("results", results);

        // Like the real API, a bad request still answers 200 with its status in the body
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Always returns the single nearest of the six towns, however far away the point lies, whereas
     * Google's API describes the actual point, often with several results, or answers
     * ZERO_RESULTS.
     */
    private JsonObject nearestTown(double latitude, double longitude) {
        Object[] town = TOWNS[0];
        for (Object[] candidate : TOWNS) {
            if (WeatherServer.distance(candidate, latitude, longitude) < WeatherServer.distance(town, latitude, longitude)) town = candidate;
        }

        JsonArray components = new JsonArray();
        components.add(component((String) town[0], (String) town[0], "locality", "political"));
        if (town[9] != null) components.add(component((String) town[9], (String) town[9], "administrative_area_level_3", "political"));
        components.add(component((String) town[7], (String) town[8], "administrative_area_level_2", "political"));
        components.add(component((String) town[6], (String) town[6], "administrative_area_level_1", "political"));
        components.add(component((String) town[5], (String) town[4], "country", "political"));
        components.add(component((String) town[3], (String) town[3], "postal_code"));

        JsonObject location = new JsonObject();
        location.addProperty("lat", (Double) town[1]);
        location.addProperty("lng", (Double) town[2]);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);

        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", town[3] + " " + town[0] + ", " + town[5]);
        result.add("geometry", geometry);
        return result;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", longName);
        component.addProperty("short_name", shortName);
        JsonArray typeList = new JsonArray();
        for (String type : types) {
            typeList.add(type);
        }
        component.add("types", typeList);
        return component;
    }
}
