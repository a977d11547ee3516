/*
 * Stand-in for the property's server (/FHMYSQL/appuser/..., its pages and images), the ad/door
 * API (/api/v1/...) and the push service that opens doors, all on one loopback port. The app's
 * fixed addresses reach it through the JVM proxy setting that start() makes
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port). State lives in memory, seeded from
 * stubs/server/seed.json: codes issued per phone, users and passwords, communities, houses,
 * doors, families and their door permission, door-opening records, notices, ads, villages and
 * the current app version. Replies are {"code":200,"msg":..,"data":..}; refusals carry another
 * code and a msg.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    private static final Path HOME = Paths.get(System.getProperty("standin.home", "stubs/server"));

    private final HttpServer server;
    private final Random random = new Random();
    /** The seed, changed by the requests. */
    public final JsonObject state;
    /** Security codes issued, by phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The code issued last, as the SMS would show it. */
    public volatile String lastCode;
    /** Open commands received by the push service: "alias,houseID,communityID,userID". */
    public final List<String> pushes = new CopyOnWriteArrayList<>();
    /** Every request path in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(HOME.resolve("seed.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a fresh server and points the JVM's proxy setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.contains("/images/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(HOME.resolve("images").resolve(name)));
            } else if (path.endsWith("/download/door.apk")) {
                byte[] apk = new byte[64 * 1024];
                random.nextBytes(apk);
                send(exchange, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("/FHMYSQL/appuser/") && form.containsKey("id")) {
                page(exchange, name, form.get("id"));
            } else {
                JsonObject reply = reply(name, form, exchange.getRequestURI().getPath());
                send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject reply(String name, Map<String, String> form, String path) {
        switch (name) {
            case "getCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(form.get("Phone"), code);
                lastCode = code;
                JsonObject data = new JsonObject();
                data.addProperty("CODE", code);
                return ok(data);
            }
            case "register": {
                String phone = form.get("PHONE");
                if (user(phone) != null) {
                    return error(402, "该手机号已注册");
                }
                if (!form.get("CODE").equals(codes.get(phone))) {
                    return error(401, "验证码错误");
                }
                JsonObject user = new JsonObject();
                user.addProperty("phone", phone);
                user.addProperty("password", form.get("PASSWORD"));
                user.addProperty("name", form.get("NAME"));
                user.addProperty("user_ID", String.valueOf(1000 + state.getAsJsonArray("users").size() + 1));
                user.addProperty("sip", "");
                user.add("houses", new JsonArray());
                state.getAsJsonArray("users").add(user);
                codes.remove(phone);
                return ok(null);
            }
            case "login": {
                JsonObject user = user(form.get("USERNAME"));
                if (user == null) {
                    return error(403, "该手机号未注册");
                }
                if (!user.get("password").getAsString().equals(form.get("PASSWORD"))) {
                    return error(404, "密码错误");
                }
                JsonObject login = new JsonObject();
                login.addProperty("name", user.get("name").getAsString());
                login.addProperty("user_ID", user.get("user_ID").getAsString());
                login.addProperty("sip", user.get("sip").getAsString());
                JsonArray infos = new JsonArray();
                for (JsonElement house : user.getAsJsonArray("houses")) {
                    JsonObject info = house.getAsJsonObject().deepCopy();
                    JsonObject community = community(info.get("communityID").getAsString());
                    JsonObject comunity = new JsonObject();
                    for (String key : new String[] {"communityName", "communityAddress", "description"}) {
                        comunity.add(key, community.get(key));
                    }
                    info.add("comunity", comunity);
                    infos.add(info);
                }
                login.add("managerUserInfo", infos);
                JsonObject data = new JsonObject();
                data.add("user", login);
                return ok(data);
            }
            case "changePassword":
            case "setNewPassword": {
                boolean change = name.equals("changePassword");
                String phone = form.get(change ? "USERNAME" : "PHONE");
                JsonObject user = user(phone);
                if (user == null) {
                    return error(403, "该手机号未注册");
                }
                if (!form.get("CODE").equals(codes.get(phone))) {
                    return error(401, "验证码错误");
                }
                if (change && !user.get("password").getAsString().equals(form.get("OLDPASSWORD"))) {
                    return error(404, "原密码错误");
                }
                user.addProperty("password", form.get(change ? "NEWPASSWORD" : "PASSWORD"));
                codes.remove(phone);
                return ok(null);
            }
            case "getAppUpdate":
                return ok(state.get("version"));
            case "getMachineOfCommunity":
                return ok(wrap("MachineList", community(form.get("CommunityID")).get("doors")));
            case "simpleMessage": {
                JsonObject data = new JsonObject();
                data.addProperty("SystemMessage", state.getAsJsonArray("systemNotices").size());
                data.addProperty("EstateMessage", community(form.get("CommunityID")).getAsJsonArray("notices").size());
                return ok(data);
            }
            case "convenientinforlist": {
                JsonObject data = wrap("convenientinList", community(form.get("CommunityID")).get("convenience"));
                data.add("ImagePath", state.get("imagePath"));
                return ok(data);
            }
            case "getEstatenotice":
                return ok(wrap("estatelist", community(form.get("CommunityID")).get("notices")));
            case "getSystemnotice":
                return ok(wrap("SystemList", state.get("systemNotices")));
            case "getManagerfamilyinfoOpendoor":
                return ok(wrap("FamilyOpendoorList", house("families", form.get("HouseID"))));
            case "changeOpendoor":
                for (JsonElement member : house("families", form.get("HouseID"))) {
                    if (member.getAsJsonObject().get("Fuser_id").getAsString().equals(form.get("Fuser_id"))) {
                        member.getAsJsonObject().addProperty("Opendoor", Boolean.parseBoolean(form.get("Opendoor")));
                        return ok(null);
                    }
                }
                return error(405, "家庭成员不存在");
            case "getOpendoorLog":
                return ok(wrap("opendoorLoglist", house("records", form.get("HouseID"))));
            case "queryAdPhoneByVillage.json": {
                String id = form.get("villageId");
                JsonArray ads = new JsonArray();
                JsonObject community = "-1".equals(id) ? null : community(id);
                for (JsonElement url : community == null ? state.getAsJsonArray("defaultAds") : community.getAsJsonArray("ads")) {
                    ads.add(wrap("url", url));
                }
                return ok(ads);
            }
            case "getVillage.json": {
                JsonElement village = state.getAsJsonObject("villages").get(form.get("sip"));
                return village == null ? error(406, "未知的门口机") : ok(wrap("villageName", village));
            }
            case "pushOpenDoor.json":
                return openDoor(form);
            default:
                throw new IllegalArgumentException("no such path " + path);
        }
    }

    /** The door unit's side: the opening is recorded in the house's log. */
    private JsonObject openDoor(Map<String, String> form) {
        JsonObject community = community(form.get("CommunityID"));
        for (JsonElement door : community.getAsJsonArray("doors")) {
            if (door.getAsJsonObject().get("Alias").getAsString().equals(form.get("Alias"))) {
                pushes.add(form.get("Alias") + "," + form.get("HouseID") + "," + form.get("CommunityID") + "," + form.get("USER_ID"));
                JsonObject record = new JsonObject();
                JsonObject user = null;
                for (JsonElement u : state.getAsJsonArray("users")) {
                    if (u.getAsJsonObject().get("user_ID").getAsString().equals(form.get("USER_ID"))) {
                        user = u.getAsJsonObject();
                    }
                }
                record.add("User_Name", user == null ? null : user.get("name"));
                record.add("MachineName", door.getAsJsonObject().get("Description"));
                record.addProperty("Imagepath", state.get("imagePath").getAsString() + "snapshot.png");
                record.addProperty("Opentime", System.currentTimeMillis());
                house("records", form.get("HouseID")).add(record);
                return ok(null);
            }
        }
        return error(407, "门禁不存在");
    }

    private void page(HttpExchange exchange, String kind, String id) throws IOException {
        List<JsonElement> all = new ArrayList<>();
        state.getAsJsonArray("systemNotices").forEach(all::add);
        for (JsonElement c : state.getAsJsonArray("communities")) {
            c.getAsJsonObject().getAsJsonArray("notices").forEach(all::add);
            c.getAsJsonObject().getAsJsonArray("convenience").forEach(all::add);
        }
        for (JsonElement item : all) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("ID").getAsString().equals(id)) {
                String html = "<html><body><h1>" + o.get("Title").getAsString() + "</h1><p>"
                        + o.get("Content").getAsString() + "</p></body></html>";
                send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        throw new IllegalArgumentException("no " + kind + " " + id);
    }

    private JsonObject user(String phone) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject community(String id) {
        for (JsonElement community : state.getAsJsonArray("communities")) {
            if (community.getAsJsonObject().get("communityID").getAsString().equals(id)) {
                return community.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no community " + id);
    }

    private JsonArray house(String table, String houseID) {
        JsonObject byHouse = state.getAsJsonObject(table);
        if (!byHouse.has(houseID)) {
            byHouse.add(houseID, new JsonArray());
        }
        return byHouse.getAsJsonArray(houseID);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = error(200, "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int split = pair.indexOf('=');
                String key = split < 0 ? pair : pair.substring(0, split);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        split < 0 ? "" : URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
