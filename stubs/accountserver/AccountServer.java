/*
 * Plain stand-in for the maker's account server, which can't be had here. In memory, on loopback:
 * it keeps accounts, third-party logins and tokens, checks the signature the SDK puts on each
 * request, and answers every path of APIService from what it is sent. Errors come back as
 * {"error": code}; the SDK's error_NNNNN strings say what each code means here.
 */
package accountserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AccountServer implements Closeable {

    static final int NO_ACCOUNT = 21001, BAD_PASSWORD = 21002, BAD_ID_CARD = 21003, NAME_TAKEN = 21005,
            BAD_NAME = 21006, BAD_NEW_PASSWORD = 21007, BAD_OLD_PASSWORD = 21008, NO_EMAIL = 21009,
            BAD_EMAIL = 21011, EMAIL_TAKEN = 21012, VERIFIED_ALREADY = 21201, BAD_REAL_NAME = 21202,
            NOT_GUEST = 21204, THIRD_PARTY_TAKEN = 21205, BAD_THIRD_PARTY = 23002, MISSING = 24001,
            BAD_TOKEN = 31001, ID_CHECK_FAILED = 31004, BAD_PTYPE = 31013, NOT_THIRD_PARTY = 31014,
            QUICKREG_OFF = 33301, PLOGIN_OFF = 33302, REGISTER_OFF = 33303, BIND_OFF = 33306,
            BAD_SIGNATURE = 50001, NO_SIGNATURE = 50002, NO_SUCH_PATH = 50003, SERVER_ERROR = 50006,
            BIND_TOKEN_GONE = 50203;

    private static final Pattern NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,19}$");
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private static class Account {
        final String uuid = UUID.randomUUID().toString();
        String userName;
        String password;
        boolean guest;
        String email;
        boolean verified;
        boolean gameAccount = true;
        String thirdParty;
    }

    private static class Session {
        final Account account;
        final int pType;

        Session(Account account, int pType) {
            this.account = account;
            this.pType = pType;
        }
    }

    private static class Refused extends Exception {
        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    private final HttpServer http;
    private final String prefix;
    private final String keyId;
    private final byte[] secret;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> switches = new LinkedHashMap<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byThirdParty = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<String> mails = new ArrayList<>();

    public AccountServer(int port, String apiVersion, String keyId, String secret) throws IOException {
        this.prefix = "/" + apiVersion + "/";
        this.keyId = keyId;
        this.secret = secret.getBytes(StandardCharsets.UTF_8);
        for (String s : new String[]{"bindaccount", "dentityVerification", "userExist", "login", "pBindAccount",
                "pBindHmAccount", "pLogin", "quickreg", "tBindHmAccount", "user_create", "user_update",
                "userInfo", "authenticationVerify", "userRole"}) {
            switches.put(s, 1);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Turns one feature switch of get/initConfig on (1) or off (0). */
    public synchronized void setSwitch(String name, int value) {
        switches.put(name, value);
    }

    /** Adds an account, as one registered earlier would be. */
    public synchronized void addAccount(String userName, String password, String email) {
        Account a = new Account();
        a.userName = userName;
        a.password = password;
        a.email = email;
        byName.put(userName, a);
    }

    /**
     * The name of the account a token was issued for ("" for a third-party login bound to no
     * account), or null for a token this server did not issue.
     */
    public synchronized String userNameOf(String token) {
        Session s = sessions.get(token);
        return s == null ? null : s.account.userName == null ? "" : s.account.userName;
    }

    /** The addresses the password mails went to, oldest first. */
    public synchronized List<String> sentMails() {
        return new ArrayList<>(mails);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            checkSignature(exchange, path);
            if (!path.startsWith(prefix) || !path.endsWith("/@self")) {
                throw new Refused(NO_SUCH_PATH);
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            JsonObject req = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            answer = answer(path.substring(prefix.length(), path.length() - "/@self".length()), req);
            answer.addProperty("error", 0);
        } catch (Refused r) {
            answer = new JsonObject();
            answer.addProperty("error", r.code);
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("error", SERVER_ERROR);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Authorization: "HMS keyId:Base64(HmacSHA1(secret, method + \n + Date + \n + path))". */
    private void checkSignature(HttpExchange exchange, String path) throws Refused {
        String date = exchange.getRequestHeaders().getFirst("Date");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (date == null || auth == null || !auth.startsWith("HMS ")) {
            throw new Refused(NO_SIGNATURE);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            String signed = exchange.getRequestMethod() + "\n" + date + "\n" + path;
            String expected = "HMS " + keyId + ":"
                    + Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
            if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), auth.getBytes(StandardCharsets.UTF_8))) {
                throw new Refused(BAD_SIGNATURE);
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject answer(String call, JsonObject req) throws Refused {
        switch (call) {
            case "get/initConfig":
                return initConfig();
            case "get/login":
                return login(req);
            case "create/user":
                return register(req);
            case "get/quickreg":
                return quickreg();
            case "get/userInfo":
            case "get/user":
                return userInfo(req);
            case "update/user":
                return updateUser(req);
            case "get/retrievePassword":
                return retrievePassword(req);
            case "get/pLogin":
                return thirdPartyLogin(req);
            case "create/pBindAccount":
                return bindThirdPartyToGuest(req);
            case "create/pBindHmAccount":
                return bindThirdPartyToAccount(req);
            case "update/bindaccount":
            case "create/tBindHmAccount":
                return bindGuestToAccount(req, call.equals("update/bindaccount") ? "bindaccount" : "tBindHmAccount");
            case "update/dentityVerification":
            case "update/authenticationVerify":
                return verifyIdentity(req);
            default:
                throw new Refused(NO_SUCH_PATH);
        }
    }

    private JsonObject initConfig() {
        JsonObject o = new JsonObject();
        List<String> on = new ArrayList<>();
        for (Map.Entry<String, Integer> e : switches.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
            if (e.getValue() == 1) {
                on.add(e.getKey());
            }
        }
        o.addProperty("available_map", String.join(",", on));
        return o;
    }

    private JsonObject login(JsonObject req) throws Refused {
        Account a = checkPassword(need(req, "userName"), need(req, "password"));
        return tokenAnswer(a, 0);
    }

    private JsonObject register(JsonObject req) throws Refused {
        on("user_create", REGISTER_OFF);
        Account a = newAccount(req, "userName", "password");
        return tokenAnswer(a, 0);
    }

    private JsonObject quickreg() throws Refused {
        on("quickreg", QUICKREG_OFF);
        Account a = new Account();
        do {
            a.userName = "guest" + (100000 + random.nextInt(900000));
        } while (byName.containsKey(a.userName));
        a.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        a.guest = true;
        byName.put(a.userName, a);
        JsonObject o = tokenAnswer(a, 0);
        o.addProperty("password", a.password);
        return o;
    }

    private JsonObject userInfo(JsonObject req) throws Refused {
        Session s = session(req, BAD_TOKEN);
        Account a = s.account;
        JsonObject o = new JsonObject();
        o.addProperty("uuid", a.uuid);
        o.addProperty("userName", a.userName == null ? "" : a.userName);
        o.addProperty("dentity_verification", a.verified ? 1 : 0);
        o.addProperty("bind_status", a.userName != null && !a.guest ? 1 : 0);
        o.addProperty("pType", s.pType);
        o.addProperty("loginType", s.pType == 0 ? "0" : "1");
        o.addProperty("quick_reg", a.guest ? "1" : "0");
        o.addProperty("have_bind_email", a.email != null ? "1" : "0");
        o.addProperty("gameAccountExists", a.gameAccount ? 1 : 0);
        return o;
    }

    private JsonObject updateUser(JsonObject req) throws Refused {
        on("user_update", BIND_OFF);
        Account a = session(req, BAD_TOKEN).account;
        String email = str(req, "email");
        if (email != null) {
            if (!EMAIL.matcher(email).matches()) {
                throw new Refused(BAD_EMAIL);
            }
            for (Account other : byName.values()) {
                if (other != a && email.equalsIgnoreCase(other.email)) {
                    throw new Refused(EMAIL_TAKEN);
                }
            }
            a.email = email;
        } else {
            String password = need(req, "password");
            if (!need(req, "oldPassword").equals(a.password)) {
                throw new Refused(BAD_OLD_PASSWORD);
            }
            if (!PASSWORD.matcher(password).matches()) {
                throw new Refused(BAD_NEW_PASSWORD);
            }
            a.password = password;
        }
        return new JsonObject();
    }

    private JsonObject retrievePassword(JsonObject req) throws Refused {
        Account a = byName.get(need(req, "userName"));
        if (a == null) {
            throw new Refused(NO_ACCOUNT);
        }
        if (a.email == null) {
            throw new Refused(NO_EMAIL);
        }
        mails.add(a.email);
        return new JsonObject();
    }

    private JsonObject thirdPartyLogin(JsonObject req) throws Refused {
        on("pLogin", PLOGIN_OFF);
        int pType = pType(req);
        String key = thirdPartyKey(req, pType);
        Account a = byThirdParty.get(key);
        if (a == null) {
            a = new Account();
            a.thirdParty = key;
            byThirdParty.put(key, a);
        }
        JsonObject o = tokenAnswer(a, pType);
        o.addProperty("pType", String.valueOf(pType));
        o.addProperty("openId", str(req, "openId"));
        return o;
    }

    /** A guest's game moves to a third-party login; the guest keeps its name but no game. */
    private JsonObject bindThirdPartyToGuest(JsonObject req) throws Refused {
        on("pBindAccount", BIND_OFF);
        Account guest = session(req, BIND_TOKEN_GONE).account;
        int pType = pType(req);
        String key = thirdPartyKey(req, pType);
        if (byThirdParty.containsKey(key)) {
            throw new Refused(THIRD_PARTY_TAKEN);
        }
        Account a = new Account();
        a.thirdParty = key;
        a.verified = guest.verified;
        byThirdParty.put(key, a);
        guest.gameAccount = false;
        return tokenAnswer(a, pType);
    }

    /** The third-party login of the token is linked to an account: an existing one, or with isReg 1 a new one. */
    private JsonObject bindThirdPartyToAccount(JsonObject req) throws Refused {
        on("pBindHmAccount", BIND_OFF);
        Session s = session(req, BIND_TOKEN_GONE);
        if (s.pType == 0 || s.account.thirdParty == null) {
            throw new Refused(NOT_THIRD_PARTY);
        }
        Account a = "1".equals(str(req, "isReg")) ? newAccount(req, "userName", "password")
                : checkPassword(need(req, "userName"), need(req, "password"));
        if (a.thirdParty != null) {
            throw new Refused(THIRD_PARTY_TAKEN);
        }
        a.thirdParty = s.account.thirdParty;
        byThirdParty.put(a.thirdParty, a);
        JsonObject o = tokenAnswer(a, 0);
        o.addProperty("message", "绑定成功");
        return o;
    }

    /** A guest becomes a named account, keeping its game. */
    private JsonObject bindGuestToAccount(JsonObject req, String feature) throws Refused {
        on(feature, BIND_OFF);
        session(req, BIND_TOKEN_GONE);
        Account a = checkPassword(need(req, "oldUserName"), need(req, "oldPassword"));
        if (!a.guest) {
            throw new Refused(NOT_GUEST);
        }
        String name = need(req, "newUserName");
        String password = need(req, "newPassword");
        checkNewAccount(req, name, password);
        byName.remove(a.userName);
        a.userName = name;
        a.password = password;
        a.guest = false;
        a.verified |= "1".equals(str(req, "isIdentification"));
        byName.put(name, a);
        return tokenAnswer(a, 0);
    }

    private JsonObject verifyIdentity(JsonObject req) throws Refused {
        Account a = session(req, BAD_TOKEN).account;
        if (a.verified) {
            throw new Refused(VERIFIED_ALREADY);
        }
        checkIdentity(str(req, "realname"), str(req, "idCard"));
        a.verified = true;
        JsonObject o = new JsonObject();
        o.addProperty("uuid", a.uuid);
        o.addProperty("username", a.userName);
        o.addProperty("message", "实名认证成功");
        return o;
    }

    private Account newAccount(JsonObject req, String nameKey, String passwordKey) throws Refused {
        String name = need(req, nameKey);
        String password = need(req, passwordKey);
        checkNewAccount(req, name, password);
        addAccount(name, password, null);
        Account a = byName.get(name);
        a.verified = "1".equals(str(req, "isIdentification"));
        return a;
    }

    private void checkNewAccount(JsonObject req, String name, String password) throws Refused {
        if (!NAME.matcher(name).matches()) {
            throw new Refused(BAD_NAME);
        }
        if (!PASSWORD.matcher(password).matches()) {
            throw new Refused(BAD_NEW_PASSWORD);
        }
        if (byName.containsKey(name)) {
            throw new Refused(NAME_TAKEN);
        }
        if ("1".equals(str(req, "isIdentification"))) {
            checkIdentity(str(req, "realname"), str(req, "idCard"));
        }
    }

    /** A real name of two characters or more; an 18-character ID whose last character checks the rest. */
    private static void checkIdentity(String realName, String idCard) throws Refused {
        if (realName == null || realName.trim().length() < 2) {
            throw new Refused(BAD_REAL_NAME);
        }
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            throw new Refused(BAD_ID_CARD);
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != ID_CHECKS.charAt(sum % 11)) {
            throw new Refused(ID_CHECK_FAILED);
        }
    }

    private Account checkPassword(String userName, String password) throws Refused {
        Account a = byName.get(userName);
        if (a == null) {
            throw new Refused(NO_ACCOUNT);
        }
        if (!a.password.equals(password)) {
            throw new Refused(BAD_PASSWORD);
        }
        return a;
    }

    private JsonObject tokenAnswer(Account a, int pType) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(a, pType));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("uuid", a.uuid);
        o.addProperty("userName", a.userName);
        return o;
    }

    private Session session(JsonObject req, int refusal) throws Refused {
        String token = str(req, "token");
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new Refused(refusal);
        }
        return s;
    }

    private int pType(JsonObject req) throws Refused {
        String p = need(req, "pType");
        if (!p.matches("[1-4]")) {
            throw new Refused(BAD_PTYPE);
        }
        return Integer.parseInt(p);
    }

    private static String thirdPartyKey(JsonObject req, int pType) throws Refused {
        String pToken = str(req, "pToken");
        if (pToken == null) {
            throw new Refused(BAD_THIRD_PARTY);
        }
        return pType + ":" + pToken;
    }

    private void on(String feature, int refusal) throws Refused {
        if (switches.getOrDefault(feature, 1) == 0) {
            throw new Refused(refusal);
        }
    }

    private static String need(JsonObject req, String key) throws Refused {
        String v = str(req, key);
        if (v == null) {
            throw new Refused(MISSING);
        }
        return v;
    }

    private static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }
}
