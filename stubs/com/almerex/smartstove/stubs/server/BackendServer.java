// Stand-in for the stove cloud backend: answers every LoginService and LoggedService call from memory, as no run may reach the real one.
package com.almerex.smartstove.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Accounts, tokens, stoves, their parameters and shares, kept in memory for as long as the server runs.
 * Logged calls need a token from POST auth in the X-AUTH-TOKEN header, otherwise they get 401.
 */
public class BackendServer {

    private static final List<String> NUMBER_PARAMETERS = Arrays.asList("alarmCode", "targetWaterTemp", "mainFanMode",
            "targetCan1Temp", "waterTemp", "can2FanMode", "targetRoomTemp", "smokeTemp", "mainFanSpeed", "productType",
            "weekChronoEnabled", "can2FanSpeed", "machineState", "targetPower", "can1FanSpeed", "power", "can1FanMode",
            "targetCan2Temp", "roomTemp");
    private static final List<String> SETTINGS_PARAMETERS = Arrays.asList("targetRoomTemp", "targetWaterTemp", "targetPower",
            "can1FanMode", "can2FanMode", "mainFanMode", "mainFanSpeed", "machineState");
    private static final String[] CRONO_FIELDS = {"Enabled", "Temp", "Power", "StartTime", "EndTime", "Days"};
    private static final long SAMPLE_STEP = 10 * 60 * 1000L;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Stove> stoves = new LinkedHashMap<>();
    private int lastId;

    private static class Account {
        String id;
        String email;
        String password;
        String firstName;
        String lastName;
        long privacyAccepted;
        String status = "ACTIVE";
        String appLanguage = "en";
    }

    private static class Stove {
        String id;
        String owner;
        String resourceId;
        String applicationId;
        String macAddress;
        String secureCode;
        String name;
        String type;
        String frontFan;
        int backFanNumber;
        Double minThreshold;
        Double maxThreshold;
        String position;
        String locality;
        String country;
        String zipCode;
        boolean online = true;
        final Map<String, String> shares = new LinkedHashMap<>();
        final Map<String, Double> numbers = new HashMap<>();
        final JsonObject crono = new JsonObject();
        final Map<String, Integer> clock = new HashMap<>();
    }

    private static class HttpError extends RuntimeException {
        final int code;
        final JsonObject body;

        HttpError(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }

        HttpError(int code) {
            this(code, null);
        }
    }

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String json;
        try {
            JsonObject body = readBody(exchange.getRequestBody());
            Object result;
            synchronized (this) {
                result = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        readQuery(exchange.getRequestURI().getRawQuery()), body,
                        exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN"));
            }
            code = result == null ? 204 : 200;
            json = result == null ? null : gson.toJson(result);
        } catch (HttpError e) {
            code = e.code;
            json = e.body == null ? null : gson.toJson(e.body);
        } catch (JsonParseException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
            code = 400;
            json = null;
        }
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String path, Map<String, String> query, JsonObject body, String token) {
        List<String> segments = new ArrayList<>(Arrays.asList(path.replaceAll("^/+|/+$", "").split("/")));
        String code = null;
        String topic = null;
        if (segments.size() > 1 && segments.get(0).equals("stoves")) {
            code = segments.set(1, "{code}");
            if (segments.size() == 4 && segments.get(2).equals("command")) {
                topic = segments.set(3, "{topic}");
            }
        }
        String key = method + " " + String.join("/", segments);

        switch (key) {
            case "POST auth":
                return auth(body);
            case "POST users":
                return register(body);
            case "POST users/password-reset":
                if (!accounts.containsKey(query.get("email"))) throw new HttpError(404);
                System.out.println("Password reset mail for " + query.get("email"));
                return null;
        }

        Account me = sessions.get(token);
        if (me == null) throw new HttpError(401);

        switch (key) {
            case "GET user":
                return userJson(me);
            case "PUT user":
                me.firstName = string(body, "firstName");
                me.lastName = string(body, "lastName");
                return userJson(me);
            case "PUT user/password":
                if (!me.password.equals(string(body, "oldPassword")) || isEmpty(string(body, "newPassword"))) throw new HttpError(400);
                me.password = string(body, "newPassword");
                return null;
            case "PUT user/language":
                if (isEmpty(string(body, "language"))) throw new HttpError(400);
                me.appLanguage = string(body, "language");
                return null;
            case "GET stoves":
                JsonArray list = new JsonArray();
                for (Stove stove : stoves.values()) {
                    if (canUse(stove, me)) list.add(stoveJson(stove, me));
                }
                return data(list);
            case "POST stoves":
                return data(createStove(body, me));
        }

        Stove stove = stoves.get(code);
        if (stove == null || !canUse(stove, me)) throw new HttpError(404);
        boolean owner = stove.owner.equals(me.email);

        switch (key) {
            case "DELETE stoves/{code}":
                if (owner) stoves.remove(stove.id);
                else stove.shares.remove(me.email);
                return data(true);
            case "GET stoves/{code}/online":
                return data(stove.online);
            case "GET stoves/{code}/parameters":
                return data(parameters(stove, query.get("names")));
            case "POST stoves/{code}/stats":
                return data(stats(stove, body));
            case "PUT stoves/{code}/accessory":
                stove.resourceId = string(body, "serial");
                stove.applicationId = string(body, "applicationId");
                return data(stoveJson(stove, me));
            case "PUT stoves/{code}/display":
                stove.macAddress = string(body, "macAddress");
                stove.secureCode = string(body, "secureCode");
                return data(stoveJson(stove, me));
            case "PUT stoves/{code}/name":
                if (isEmpty(string(body, "name"))) throw new HttpError(400);
                stove.name = string(body, "name");
                return data(stoveJson(stove, me));
            case "PUT stoves/{code}/position":
                stove.position = number(body, "latitude") + "," + number(body, "longitude");
                stove.locality = string(body, "locality");
                stove.country = string(body, "country");
                stove.zipCode = string(body, "zipCode");
                return data(stoveJson(stove, me));
            case "PUT stoves/{code}/thresholds":
                stove.minThreshold = number(body, "minThreshold");
                stove.maxThreshold = number(body, "maxThreshold");
                return data(stoveJson(stove, me));
            case "GET stoves/{code}/shares":
                if (!owner) throw new HttpError(403);
                return data(new ArrayList<>(stove.shares.keySet()));
            case "POST stoves/{code}/shares":
                if (!owner) throw new HttpError(403);
                String receiver = string(body, "emailReceiver");
                if (!accounts.containsKey(receiver)) throw new HttpError(404);
                if (receiver.equals(stove.owner)) throw new HttpError(400);
                String permission = string(body, "permissionGranted");
                stove.shares.put(receiver, isEmpty(permission) ? "WRITE" : permission);
                return new JsonObject();
            case "DELETE stoves/{code}/shares":
                if (!owner) throw new HttpError(403);
                return data(stove.shares.remove(string(body, "emailReceiver")) != null);
            case "POST stoves/{code}/command/{topic}":
                command(stove, topic, body);
                return new JsonObject();
        }
        throw new HttpError(404);
    }

    private JsonObject auth(JsonObject body) {
        Account account = accounts.get(string(body, "username"));
        if (account == null || !account.password.equals(string(body, "password"))) throw new HttpError(401);
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    private JsonObject register(JsonObject body) {
        String email = string(body, "email");
        if (isEmpty(email) || isEmpty(string(body, "password"))) throw new HttpError(400);
        if (accounts.containsKey(email)) throw new HttpError(409);
        Account account = new Account();
        account.id = String.valueOf(++lastId);
        account.email = email;
        account.password = string(body, "password");
        account.firstName = string(body, "firstName");
        account.lastName = string(body, "lastName");
        account.privacyAccepted = body.has("privacyAccepted") && body.get("privacyAccepted").getAsBoolean() ? System.currentTimeMillis() : 0;
        if (!isEmpty(string(body, "language"))) account.appLanguage = string(body, "language");
        accounts.put(email, account);
        return userJson(account);
    }

    private JsonObject userJson(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("firstName", account.firstName);
        user.addProperty("lastName", account.lastName);
        user.addProperty("privacyAccepted", account.privacyAccepted);
        user.addProperty("email", account.email);
        user.addProperty("username", account.email);
        user.addProperty("status", account.status);
        user.addProperty("appLanguage", account.appLanguage);
        return user;
    }

    private JsonObject createStove(JsonObject body, Account me) {
        String macAddress = string(body, "macAddress");
        String type = string(body, "type");
        double productType = isEmpty(type) ? 0 : Double.parseDouble(type);
        Stove stove = null;
        for (Stove other : stoves.values()) {
            if (other.macAddress != null && other.macAddress.equalsIgnoreCase(macAddress)) stove = other;
        }
        if (stove != null && !stove.owner.equals(me.email)) {
            JsonObject conflict = new JsonObject();
            conflict.addProperty("detail", stove.owner);
            throw new HttpError(409, conflict);
        }
        if (stove == null) {
            stove = new Stove();
            stove.id = String.valueOf(++lastId);
            stove.owner = me.email;
            stoves.put(stove.id, stove);
            setOffParameters(stove);
        }
        stove.macAddress = macAddress;
        stove.applicationId = string(body, "applicationId");
        stove.resourceId = string(body, "serial");
        stove.frontFan = string(body, "frontFan");
        stove.secureCode = string(body, "secureCode");
        stove.name = string(body, "name");
        stove.backFanNumber = body.has("backFanNumber") ? body.get("backFanNumber").getAsInt() : 0;
        stove.type = type;
        stove.numbers.put("productType", productType);
        return stoveJson(stove, me);
    }

    /**
     * A stove that has just been paired is off: no flame, fans still, chrono off, water and smoke at room temperature.
     */
    private void setOffParameters(Stove stove) {
        double roomTemp = sampleValue(stove.id, System.currentTimeMillis());
        for (String name : NUMBER_PARAMETERS) {
            stove.numbers.put(name, 0d);
        }
        stove.numbers.put("targetRoomTemp", 20d);
        stove.numbers.put("targetCan1Temp", 20d);
        stove.numbers.put("targetCan2Temp", 20d);
        stove.numbers.put("targetWaterTemp", 65d);
        stove.numbers.put("targetPower", 1d);
        stove.numbers.put("waterTemp", roomTemp);
        stove.numbers.put("smokeTemp", roomTemp);
        stove.crono.addProperty("chronoEnabled", 0);
        for (int i = 1; i <= 4; i++) {
            for (String field : CRONO_FIELDS) {
                stove.crono.addProperty("chrono" + i + field, 0);
            }
        }
        stove.crono.addProperty("errorCode", 0);
    }

    private JsonObject stoveJson(Stove stove, Account me) {
        boolean owner = stove.owner.equals(me.email);
        JsonObject json = new JsonObject();
        json.addProperty("id", stove.id);
        json.addProperty("resourceId", stove.resourceId);
        json.addProperty("macAddress", stove.macAddress);
        json.addProperty("owner", owner);
        json.addProperty("name", stove.name);
        json.addProperty("minThreshold", stove.minThreshold);
        json.addProperty("maxThreshold", stove.maxThreshold);
        json.addProperty("permission", owner ? "OWNER" : stove.shares.get(me.email));
        json.addProperty("position", stove.position);
        json.addProperty("locality", stove.locality);
        json.addProperty("type", stove.type);
        json.addProperty("frontFan", stove.frontFan);
        json.addProperty("backFanNumber", stove.backFanNumber);
        return json;
    }

    private JsonArray parameters(Stove stove, String names) {
        List<String> wanted = new ArrayList<>(NUMBER_PARAMETERS);
        wanted.add("settings");
        wanted.add("cronoSettings");
        if (!isEmpty(names)) wanted = Arrays.asList(names.split(","));

        // The room temperature is read live from the stove's sensor series
        stove.numbers.put("roomTemp", sampleValue(stove.id, System.currentTimeMillis()));
        JsonObject settings = new JsonObject();
        for (String name : SETTINGS_PARAMETERS) {
            settings.addProperty(name, stove.numbers.get(name));
        }

        JsonArray result = new JsonArray();
        for (String name : wanted) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("parameter", name);
            if (name.equals("settings")) {
                parameter.addProperty("stringVal", gson.toJson(settings));
            } else if (name.equals("cronoSettings")) {
                parameter.addProperty("stringVal", gson.toJson(stove.crono));
            } else if (stove.numbers.containsKey(name)) {
                parameter.addProperty("doubleVal", stove.numbers.get(name));
            } else {
                continue;
            }
            result.add(parameter);
        }
        return result;
    }

    private void command(Stove stove, String topic, JsonObject body) {
        switch (topic) {
            case "settings":
                for (String name : SETTINGS_PARAMETERS) {
                    Double value = number(body, name);
                    if (value != null) stove.numbers.put(name, value);
                }
                break;
            case "time":
                Map<String, Integer> clock = new HashMap<>();
                for (String field : new String[]{"day", "month", "year", "hour", "minute", "weekday"}) {
                    Double value = number(body, field);
                    if (value == null) throw new HttpError(400);
                    clock.put(field, value.intValue());
                }
                if (clock.get("day") < 1 || clock.get("day") > 31 || clock.get("month") < 1 || clock.get("month") > 12
                        || clock.get("hour") > 23 || clock.get("minute") > 59 || clock.get("weekday") < 1 || clock.get("weekday") > 7) {
                    throw new HttpError(400);
                }
                stove.clock.putAll(clock);
                break;
            case "crono":
                for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                    String name = entry.getKey();
                    if (entry.getValue().isJsonNull() || name.equals("errorCode") || !stove.crono.has(name)) continue;
                    int value = (int) entry.getValue().getAsDouble();
                    stove.crono.addProperty(name, value);
                    if (name.equals("chronoEnabled")) stove.numbers.put("weekChronoEnabled", (double) value);
                }
                break;
            default:
                throw new HttpError(404);
        }
    }

    private JsonArray stats(Stove stove, JsonObject body) {
        if (!"AVG".equals(string(body, "aggregationFunction"))) throw new HttpError(400);
        ChronoUnit unit;
        if ("h".equals(string(body, "aggregationTimeUnit"))) unit = ChronoUnit.HOURS;
        else if ("d".equals(string(body, "aggregationTimeUnit"))) unit = ChronoUnit.DAYS;
        else throw new HttpError(400);
        long start = body.get("start").getAsLong();
        long end = Math.min(body.get("end").getAsLong(), System.currentTimeMillis());

        Map<Long, double[]> buckets = new TreeMap<>();
        for (long time = (Math.floorDiv(start - 1, SAMPLE_STEP) + 1) * SAMPLE_STEP; time <= end; time += SAMPLE_STEP) {
            long bucket = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).truncatedTo(unit).toInstant().toEpochMilli();
            double[] sum = buckets.get(bucket);
            if (sum == null) buckets.put(bucket, sum = new double[2]);
            sum[0] += sampleValue(stove.id, time);
            sum[1]++;
        }

        JsonArray result = new JsonArray();
        for (Map.Entry<Long, double[]> bucket : buckets.entrySet()) {
            JsonObject sample = new JsonObject();
            sample.addProperty("when", bucket.getKey());
            sample.addProperty("doubleVal", Math.round(bucket.getValue()[0] / bucket.getValue()[1] * 100) / 100.0);
            result.add(sample);
        }
        return result;
    }

    /**
     * The room temperature a stove's sensor reports every 10 minutes: a daily swing (coolest at 4:00,
     * warmest at 16:00) around a level of its own, plus a small noise fixed by stove and time.
     */
    private static double sampleValue(String stoveId, long time) {
        ZonedDateTime at = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault());
        double dayFraction = (at.getHour() * 60 + at.getMinute()) / 1440.0;
        int seed = stoveId.hashCode();
        long mixed = (seed * 31L + Math.floorDiv(time, SAMPLE_STEP)) * 0x9E3779B97F4A7C15L;
        double noise = ((mixed >>> 40) % 1000) / 1000.0 - 0.5;
        double value = 19 + Math.floorMod(seed, 5) * 0.5 - 2.5 * Math.cos(2 * Math.PI * (dayFraction - 4 / 24.0)) + noise;
        return Math.round(value * 10) / 10.0;
    }

    private boolean canUse(Stove stove, Account me) {
        return stove.owner.equals(me.email) || stove.shares.containsKey(me.email);
    }

    private JsonObject data(Object value) {
        JsonObject result = new JsonObject();
        result.add("data", gson.toJsonTree(value));
        return result;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Double number(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsDouble();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, read);
        }
        JsonObject body = bytes.size() == 0 ? null : gson.fromJson(bytes.toString("UTF-8"), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    static Map<String, String> readQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }
}
