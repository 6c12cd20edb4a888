// Stand-in backend replacing the app's server, which can't be had: its in-memory data (accounts, sessions, sent codes, settings), seeded from stubs/com/garvinex/backend/seed.json.
package com.garvinex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** The server's state. Handlers run with it locked, so its members need no locking of their own. */
public final class Store {

    /** An account: a login phone, an optional password, and the agent record the old system kept for it. */
    public static final class User {
        public String userId;
        public String phone;
        public String nationCode = "86";
        public String password;
        public String userName;
        public String nickName;
        public String gender = "0";
        public String headimgurl = "";
        /** The phone on the agent record when it differs from the login phone (one-key login then asks to unify them). */
        public String agentPhone;
        /** May use the testers' simulate-login. */
        public boolean tester;
        public List<AgentCode> agentCodes = new ArrayList<>();
    }

    public static final class AgentCode {
        public String agentName;
        public String agentCode;
    }

    /** A WeChat identity the WeChat side knows, and the phone it is bound to here (null: not bound). */
    public static final class WeChatUser {
        public String uid;
        public String unionid;
        public String nickname;
        public String headimgurl = "";
        public String phone;
    }

    /** A code sent by SMS ("sms"), by voice call ("voice") or drawn in a picture ("image"). */
    public static final class SentCode {
        public int codeID;
        public String phone;
        public String channel;
        public String code;
        public long expiresAt;
        public boolean used;
    }

    /** A click-the-characters picture: the characters to click, in order, and where each was drawn. */
    public static final class SelectCaptcha {
        public String id;
        public List<String> chars = new ArrayList<>();
        public List<int[]> boxes = new ArrayList<>();
        public boolean used;
    }

    /** A shop keeper's order: type "1" bought for the own shop, "2" a team order; its state is one of {@link OrderEndpoints#STATES}. */
    public static final class Order {
        public String orderId;
        public String userId;
        public String type = "1";
        public String brandId = "1";
        public String state = "1";
    }

    public static final class Session {
        public String userId;
        public long issuedAt;
    }

    /** The seed file's shape. */
    static final class Seed {
        long tokenRefreshSeconds = 7200;
        int codeExpireMinutes = 5;
        int verifiedPhoneMinutes = 10;
        List<User> users = new ArrayList<>();
        List<WeChatUser> wechatUsers = new ArrayList<>();
        Map<String, String> wechatCodes = new LinkedHashMap<>();
        Map<String, String> carrierTickets = new LinkedHashMap<>();
        List<JsonObject> config = new ArrayList<>();
        JsonObject notice = new JsonObject();
        Map<String, String> pages = new LinkedHashMap<>();
    }

    private static final Pattern CN_MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern OTHER_MOBILE = Pattern.compile("\\d{5,15}");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,20}");

    final SecureRandom random = new SecureRandom();
    final Seed seed;
    /** The server's base URL, put in for {backend} in the settings' urls. */
    String baseUrl = "";
    public final Map<String, User> usersById = new LinkedHashMap<>();
    public final Map<String, WeChatUser> wechatByUid = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<Integer, SentCode> codes = new LinkedHashMap<>();
    public final Map<String, SelectCaptcha> captchas = new LinkedHashMap<>();
    /** Phones whose SMS/voice code was validated, with when. */
    public final Map<String, Long> verifiedPhones = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextCodeId = 1000;
    private int nextUserId = 20000;
    private int nextWeChatUid = 1;
    private int nextOrderId = 50000;

    private Store(Seed seed) {
        this.seed = seed;
        for (User u : seed.users) usersById.put(u.userId, u);
        for (WeChatUser w : seed.wechatUsers) {
            if (w.uid == null) w.uid = "wx" + nextWeChatUid++;
            wechatByUid.put(w.uid, w);
        }
    }

    static Store load(File file) {
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(r, Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + file.getAbsolutePath(), e);
        }
    }

    /** Sets the platform notice (shown while begin < now < end, in epoch ms), as an operator would. */
    public synchronized void setNotice(long beginTime, long endTime, String msg) {
        seed.notice = new JsonObject();
        seed.notice.addProperty("BeginTime", beginTime);
        seed.notice.addProperty("EndTime", endTime);
        seed.notice.addProperty("Msg", msg);
    }

    // ------------------------------------------------------------------ accounts

    public User userByPhone(String phone) {
        for (User u : usersById.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User createUser(String phone, String nationCode) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phone = phone;
        u.nationCode = nationCode.isEmpty() ? "86" : nationCode;
        u.userName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        usersById.put(u.userId, u);
        return u;
    }

    static boolean validPhone(String phone, String nationCode) {
        return nationCode.isEmpty() || "86".equals(nationCode) || "+86".equals(nationCode)
                ? CN_MOBILE.matcher(phone).matches() : OTHER_MOBILE.matcher(phone).matches();
    }

    static boolean validPassword(String password) {
        return PASSWORD.matcher(password).matches();
    }

    // ------------------------------------------------------------------ WeChat

    WeChatUser wechatByCode(String code) {
        String unionid = seed.wechatCodes.remove(code); // a WeChat code is good for one exchange
        if (unionid == null) return null;
        for (WeChatUser w : wechatByUid.values()) if (unionid.equals(w.unionid)) return w;
        return null;
    }

    WeChatUser wechatByPhone(String phone) {
        for (WeChatUser w : wechatByUid.values()) if (phone.equals(w.phone)) return w;
        return null;
    }

    // ------------------------------------------------------------------ sessions

    /** Opens a session for the user and gives its token. */
    public String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder("tk");
        for (byte x : b) sb.append(String.format("%02x", x));
        Session s = new Session();
        s.userId = u.userId;
        s.issuedAt = System.currentTimeMillis();
        sessions.put(sb.toString(), s);
        return sb.toString();
    }

    /** The user whose token this is, or null. */
    public User userByToken(String token) {
        Session s = token.isEmpty() ? null : sessions.get(token);
        return s == null ? null : usersById.get(s.userId);
    }

    boolean tokenDue(String token) {
        Session s = token.isEmpty() ? null : sessions.get(token);
        return s != null && System.currentTimeMillis() - s.issuedAt > seed.tokenRefreshSeconds * 1000;
    }

    /** The app's LoginEntity for a user, with a new session token. */
    Map<String, Object> loginEntity(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", issueToken(u));
        m.put("phone", u.phone);
        m.put("gender", u.gender);
        m.put("userId", u.userId);
        m.put("headimgurl", u.headimgurl);
        m.put("userName", u.userName);
        m.put("nickName", u.nickName);
        return m;
    }

    // ------------------------------------------------------------------ orders

    /** Places an order of this type for the user and leaves it in the state paying, review and shipping would have brought it to. */
    public synchronized Order addOrder(User u, String type, String state) {
        Order o = new Order();
        o.orderId = String.valueOf(nextOrderId++);
        o.userId = u.userId;
        o.type = type;
        o.state = state;
        orders.put(o.orderId, o);
        return o;
    }

    // ------------------------------------------------------------------ codes

    SentCode newCode(String phone, String channel, String code, int minutes) {
        SentCode c = new SentCode();
        c.codeID = nextCodeId++;
        c.phone = phone;
        c.channel = channel;
        c.code = code;
        c.expiresAt = System.currentTimeMillis() + minutes * 60_000L;
        codes.put(c.codeID, c);
        return c;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** The last SMS or voice code sent to a phone (what its owner would read), or null. */
    public synchronized String lastCode(String phone) {
        SentCode last = null;
        for (SentCode c : codes.values()) if (phone.equals(c.phone) && !"image".equals(c.channel)) last = c;
        return last == null ? null : last.code;
    }

    /** The text of a picture code, as a person reading the picture would type it, or null. */
    public synchronized String imageCode(int codeID) {
        SentCode c = codes.get(codeID);
        return c == null || !"image".equals(c.channel) ? null : c.code;
    }

    boolean phoneVerified(String phone) {
        Long at = verifiedPhones.get(phone);
        return at != null && System.currentTimeMillis() - at < seed.verifiedPhoneMinutes * 60_000L;
    }
}
