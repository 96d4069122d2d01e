// Stand-in for the game's API server (the back end cannot be had): a small HTTP server on this
// machine doing the real work of the endpoints of network/ApiService. Accounts are kept in memory;
// the ad config is served from the data file ad_config.json beside this class (classpath resource).
// Every answer is JSON {"code", "msg", "data"}: code 200 is success, any other code an error.
// Start: java -cp <classes> com.soldalin.gncolor.server.ApiServer 8765, then run the app with
// -Dapi.url=http://127.0.0.1:8765/ ; tests: new ApiServer().start(port) ... stop().
package com.soldalin.gncolor.server;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {

    static final int OK = 200;
    static final int BAD_PARAMS = 400;
    static final int NOT_LOGGED_IN = 401;
    static final int NOT_FOUND = 404;
    static final int SERVER_ERROR = 500;
    static final int NO_ACCOUNT = 1001;
    static final int WRONG_PASSWORD = 1002;

    static final String AD_CONFIG = "com/soldalin/gncolor/server/ad_config.json";

    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

    /** One account. */
    static class User {
        String uuid;
        String token;
        String account;
        String password;
        String nickname = "";
        String imei;
        String thirdPartyId;
        int visitor;
        int newUser = 1;
        int loginCount;
        long createTime = System.currentTimeMillis() / 1000L;
    }

    /** An error answer: code and message. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, User> usersByUuid = new HashMap<>();
    private final Map<String, User> usersByThirdParty = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private int nextUid = 100001;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new ApiServer().start(port);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts on the given port of this machine's loopback address (0 picks a free one).
     *
     * @return the port it listens on
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        int status = OK;
        try {
            Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                parseParams(readBody(exchange.getRequestBody())).forEach(params::putIfAbsent);
            }
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            switch (endpoint) {
                case "accountRegister":
                    answer = accountRegister(params);
                    break;
                case "login":
                    answer = login(params);
                    break;
                case "updateNickname":
                    answer = updateNickname(params);
                    break;
                case "updateAccountPassword":
                    answer = updateAccountPassword(params);
                    break;
                case "getAdConfig":
                    answer = getAdConfig(params);
                    break;
                default:
                    status = NOT_FOUND;
                    answer = error(NOT_FOUND, "unknown endpoint: " + path);
            }
        } catch (Refusal refusal) {
            answer = error(refusal.code, refusal.getMessage());
        } catch (Exception e) {
            answer = error(SERVER_ERROR, "server error: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Creates an account with a generated account name and password, for a device (imei) or a
     * visitor (test); data holds the user with its account and password.
     */
    synchronized Map<String, Object> accountRegister(Map<String, String> params) {
        User user = newUser();
        user.imei = params.get("imei");
        user.account = "cm" + user.uuid;
        user.password = randomText(8);
        usersByAccount.put(user.account, user);
        Map<String, Object> data = userData(user);
        data.put("password", user.password);
        return success("register success", data);
    }

    /**
     * login_type 2: account and password; login_type 3: the third-party token in code (a first
     * login creates the user).
     */
    synchronized Map<String, Object> login(Map<String, String> params) {
        String type = params.get("login_type");
        User user;
        if ("2".equals(type)) {
            String account = params.get("account");
            String password = params.get("password");
            if (isEmpty(account) || isEmpty(password)) {
                return error(BAD_PARAMS, "account and password are required");
            }
            user = usersByAccount.get(account);
            if (user == null) {
                return error(NO_ACCOUNT, "account does not exist");
            }
            if (!password.equals(user.password)) {
                return error(WRONG_PASSWORD, "wrong password");
            }
            user.newUser = 0;
        } else if ("3".equals(type)) {
            String thirdPartyToken = params.get("code");
            if (isEmpty(thirdPartyToken)) {
                return error(BAD_PARAMS, "login token is required");
            }
            user = usersByThirdParty.get(thirdPartyToken);
            if (user == null) {
                user = newUser();
                user.thirdPartyId = thirdPartyToken;
                user.imei = params.get("imei");
                usersByThirdParty.put(thirdPartyToken, user);
            } else {
                user.newUser = 0;
            }
        } else {
            return error(BAD_PARAMS, "unsupported login_type: " + type);
        }
        user.loginCount++;
        return success("login success", userData(user));
    }

    synchronized Map<String, Object> updateNickname(Map<String, String> params) throws Refusal {
        User user = requestUser(params);
        String nickname = params.get("nickname");
        if (isEmpty(nickname) || nickname.trim().isEmpty()) {
            return error(BAD_PARAMS, "nickname is required");
        }
        user.nickname = nickname.trim();
        return success("nickname changed", userData(user));
    }

    synchronized Map<String, Object> updateAccountPassword(Map<String, String> params) throws Refusal {
        User user = requestUser(params);
        String password = params.get("password");
        if (isEmpty(password) || password.length() < 6) {
            return error(BAD_PARAMS, "password needs at least 6 characters");
        }
        user.password = password;
        return success("password changed", null);
    }

    Map<String, Object> getAdConfig(Map<String, String> params) throws IOException {
        if (isEmpty(params.get("platform"))) {
            return error(BAD_PARAMS, "platform is required");
        }
        InputStream in = ApiServer.class.getClassLoader().getResourceAsStream(AD_CONFIG);
        if (in == null) {
            return error(SERVER_ERROR, "ad config not available");
        }
        try (InputStream input = in) {
            return success("ok", JsonParser.parseString(readBody(input)));
        }
    }

    /**
     * The user the common parameters (uuid and token) name.
     */
    private User requestUser(Map<String, String> params) throws Refusal {
        String uuid = params.get("uuid");
        if (isEmpty(uuid)) {
            throw new Refusal(NOT_LOGGED_IN, "please log in first");
        }
        User user = usersByUuid.get(uuid);
        if (user == null) {
            throw new Refusal(NO_ACCOUNT, "user does not exist");
        }
        if (!user.token.equals(params.get("token"))) {
            throw new Refusal(NOT_LOGGED_IN, "login expired, please log in again");
        }
        return user;
    }

    private User newUser() {
        User user = new User();
        user.uuid = String.valueOf(nextUid++);
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByUuid.put(user.uuid, user);
        return user;
    }

    private Map<String, Object> userData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uuid", user.uuid);
        data.put("token", user.token);
        data.put("account", user.account);
        data.put("nickname", user.nickname);
        data.put("avatar", "");
        data.put("is_vip", 0);
        data.put("visitor", user.visitor);
        data.put("gold", 0);
        data.put("video_num", 0);
        data.put("new_user", user.newUser);
        data.put("create_time", String.valueOf(user.createTime));
        data.put("login_count", user.loginCount);
        data.put("imei", user.imei);
        return data;
    }

    private String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    private static Map<String, Object> success(String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", OK);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static Map<String, String> parseParams(String text) {
        Map<String, String> params = new HashMap<>();
        if (isEmpty(text)) return params;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(key, value);
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
