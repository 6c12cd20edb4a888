// Stand-in backend replacing the app's server, which can't be had: its in-memory data (accounts, sessions, sent codes, settings, lives and their notices, pictures, orders and teams), seeded from stubs/com/garvinex/backend/seed.json.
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
        /** May go live (QueryLivePermission; notices and lives are refused to others). */
        public boolean liveAnchor;
        /** The account balance red packets are paid from, in yuan. */
        public double balance;
        /** The shop (card) id of the account, or null when it has no shop. */
        public Integer shopId;
        /** Imported into the IM service (IMInputUser). */
        public boolean imImported;
        /** Viewers this anchor has muted in all of its lives. */
        public List<String> mutedEverywhere = new ArrayList<>();
        /** The pay password (UpdateUserPwd), or null when none is set. */
        public String payPassword;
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
        /** A team order's buyer: the member of the user's team who placed it (null for the user's own orders). */
        public String buyerId;
        /** When it was placed, "yyyy-MM-dd HH:mm:ss". */
        public String createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        public final List<OrderLine> lines = new ArrayList<>();
        /** How the user reviews a team order in state "1": 1 confirms it, 2 pays it from the balance. */
        public int auditType = 1;
        /** An experience order: paid by the buyer, the user splits (allots) it to a member of the team. */
        public boolean experience;
        /** The team member an experience order was split to. */
        public String splitTo;
        public String cancelReason = "";
        /** The full address it ships to, and the name and phone on that address (the receiver; null: the buyer). */
        public String address = "", receiver, receiverPhone;
        /** The parcels it was shipped in: tracking numbers of seed expressTraces. */
        public final List<String> expressNos = new ArrayList<>();

        public double price() {
            double p = 0;
            for (OrderLine l : lines) p += l.price * l.count;
            return Math.round(p * 100) / 100.0;
        }
    }

    /** A goods line of an order: a seed orderProducts row and how many. */
    public static final class OrderLine {
        public int productId;
        public String name;
        public String image;
        public double price;
        public int count;
    }

    /** A member of a user's team (seed team): the sub-agent's level (1 blue, 2 pink, 3 green, as the app numbers them) and when it joined. */
    public static final class Member {
        public String superiorId;
        public String userId;
        public int level;
        public String joined;
    }

    /** A parcel's tracking (seed expressTraces): company, its code, delivery status ("0".."6") and the trace, newest first. */
    public static final class Express {
        public String number;
        public int code;
        public String company;
        public String status;
        public List<Map<String, String>> traces = new ArrayList<>();
    }

    /**
     * An anchor's live. It begins as a notice (state 0; CreateLiveNotice) or is started at once
     * (LiveCreateStart); state 1 is on air, 2 ended. The notice's id is the live's id, as the app
     * uses them.
     */
    public static final class Live {
        public int id;
        public String userId;
        public boolean fromNotice;
        public String name = "";
        /** The planned start, "yyyy-MM-dd HH:mm" (the notice's time; for a direct live its start). */
        public String datetime = "";
        public String cover = "";
        public String poster = "";
        public List<String> images = new ArrayList<>();
        /** The managers' user ids. */
        public List<String> managers = new ArrayList<>();
        public List<Prize> prizes = new ArrayList<>();
        public List<LiveGoods> goods = new ArrayList<>();
        public int state;
        public boolean deleted;
        public long createdAt, startedAt, endedAt;
        public String roomId = "";
        public String serverUrl = "";
        public long hot;
        public int likes;
        public int shares;
        public int orderCount;
        public double orderMoney;
        /** Everyone who came in, by user id, in order of coming. */
        public final Map<String, Viewer> viewers = new LinkedHashMap<>();
        /** Viewers muted in this live. */
        public final List<String> muted = new ArrayList<>();
        public final List<PrizeDraw> draws = new ArrayList<>();
        public final List<RedPacket> redPackets = new ArrayList<>();
    }

    /** A goods row of the catalogue (seed liveGoods, by Type and id) put into a live, with the live's settings for it. */
    public static final class LiveGoods {
        public int goodsId;
        public int type;
        public int isRecommend;
        public Integer multiple;
        public int isCheck;
        /** When its countdown ends, "yyyy-MM-dd HH:mm:ss", or null. */
        public String duration;
        public Long intervals;
        public int sort;
    }

    public static final class Prize {
        public int id;
        public String name = "";
        public double price;
        public String image = "";
    }

    /** A prize given out in a live: how many, and the viewers drawn for it (no more than were there). */
    public static final class PrizeDraw {
        public int prizeId;
        public int number;
        public final List<String> winners = new ArrayList<>();
        public long at;
    }

    /** A red packet: category 1 cash, 2 gifts (one packet per gift); type 1 open, 2 opened with a password. */
    public static final class RedPacket {
        public int id;
        public int category;
        public int type;
        public double amount;
        public int number;
        public String password = "";
        /** What each packet holds, in cents, taken in order by the viewers who grab. */
        public final List<Long> shares = new ArrayList<>();
        public final List<Grab> grabs = new ArrayList<>();
        public long at;
    }

    public static final class Grab {
        public String userId;
        public double money;
        public long at;
    }

    public static final class Viewer {
        public String userId;
        public long enteredAt;
        public boolean present = true;
    }

    /** A picture this server hands out (uploads, generated codes, the seed's pictures). */
    public static final class Picture {
        public final String type;
        public final byte[] bytes;

        Picture(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Goods taken out of the Marvel store's inventory (CreatePickUpOrder): product id -> count. */
    public static final class Pickup {
        public int orderId;
        public String orderNo;
        public String userId;
        public int addressId;
        public String createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        public final Map<Integer, Integer> goods = new LinkedHashMap<>();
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
        /** The goods the anchors can sell in a live: LiveOrderBean rows ({backend} in a url becomes the server's base URL). */
        List<JsonObject> liveGoods = new ArrayList<>();
        /** The gift grades of gift red packets (RedPkgGiftListResult rows). */
        List<JsonObject> giftGrades = new ArrayList<>();
        /** The viewers (user ids) who come into every live when it starts, standing in for the mini program's audience. */
        List<String> liveViewers = new ArrayList<>();
        /** Plain pictures this server serves: path -> colour "#rrggbb" (the digits in the name are drawn on it). */
        Map<String, String> pictures = new LinkedHashMap<>();
        /** The goods of the home tab, the brand halls, the search and the goods details (HomeEndpoints; {backend} in a url becomes the server's base URL). */
        List<JsonObject> homeGoods = new ArrayList<>();
        /** The parent goods types of the brand hall (TypeValueBean rows). */
        List<JsonObject> homeTypes = new ArrayList<>();
        /** The banners of the home goods rows and the brand halls (ProductImgBean rows with the brandId they belong to). */
        List<JsonObject> homeBanners = new ArrayList<>();
        /** The home tab's activities (HomeActivityBean rows with place top/promotion/official and the identity levels they show to). */
        List<JsonObject> homeActivities = new ArrayList<>();
        /** The home tab's configured entries (GetConfigurationBean rows). */
        List<JsonObject> homeConfig = new ArrayList<>();
        /** The shop keepers' identities per brand (IdentityEntity rows) by user id; an account without any is a new user in both brands. */
        Map<String, List<JsonObject>> homeIdentities = new LinkedHashMap<>();
        /** The purchase coupons each account holds per brand (CouponAmountBean rows) by user id. */
        Map<String, List<JsonObject>> couponAmounts = new LinkedHashMap<>();
        /** The brands' introductions (BrandInformationEntity: description, imgUrl) by brand id. */
        Map<String, JsonObject> homeBrandInfo = new LinkedHashMap<>();
        /** The activity plugin the app may load (ActivityPluginEntity: isUsePlugin, pluginVersion, pluginUrl). */
        JsonObject homeActivityPlugin = new JsonObject();
        /** The double-twelve lottery: endTime "yyyy-MM-dd HH:mm:ss" and each account's draws left (luckNums by user id). */
        JsonObject homeDoubleTwelve = new JsonObject();
        /** The mentors' tags (TagEntity rows). */
        List<JsonObject> mentorTags = new ArrayList<>();
        /** The mentors a shop keeper can bind (MentorsEntity rows with the tag values they carry). */
        List<JsonObject> mentors = new ArrayList<>();
        /** The brands shop keepers order from (BrandBean with brandConfig). */
        List<JsonObject> skBrands = new ArrayList<>();
        /** The goods they order (Product rows with levePirces, soldNum and stock). */
        List<JsonObject> skProducts = new ArrayList<>();
        /** The users' shipping addresses. */
        List<CartEndpoints.Address> skAddresses = new ArrayList<>();
        /** The checkout's activities (gifts, add-on goods, rewards), new-agent gift-bag coupons and pre-stored red packets (CartEndpoints). */
        JsonObject skCheckout = new JsonObject();
        /** The user centre's record of each account by user id: bankName, bankCardNum, idCardNum, address, upPhone (its service provider), miBeans, userEwm, payEwm, showDeviceId. */
        Map<String, JsonObject> mineProfiles = new LinkedHashMap<>();
        /** Each account's month targets per brand (TargetMoney, SettledDate...) by user id. */
        Map<String, JsonObject> mineTargets = new LinkedHashMap<>();
        /** The Mine tab's banners (brandId, newImgurl, newTitle, newTitleFu). */
        List<JsonObject> mineBanners = new ArrayList<>();
        /** The medal of each MZ level (Title, content1, content2, content4 the words of content2 shown in colour, img). */
        Map<String, JsonObject> medals = new LinkedHashMap<>();
        /** The published app versions (UpdateEntity rows; systemType 1 Android). */
        List<JsonObject> appVersions = new ArrayList<>();
        /** The help centre's articles (id, type 0 question / 1 update, Title, Content as HTML). */
        List<JsonObject> helpArticles = new ArrayList<>();
        /** The goods orders are made of: {productId, name, image, price} ({backend} in image becomes the base URL). */
        List<OrderLine> orderProducts = new ArrayList<>();
        /** The orders and applications the H5 pages pay for (userId, amount, state) by their id (WebEndpoints), and the puzzle orders' postage ExchangeEndpoints' PayCashLog adds. */
        Map<String, JsonObject> webOrders = new LinkedHashMap<>();
        /** The teams: who is whose sub-agent. */
        List<Member> team = new ArrayList<>();
        /** Orders placed before the server started (the team members' own orders): userId, type, state, daysAgo, lines {productId, count}. */
        List<JsonObject> orders = new ArrayList<>();
        /** A member without an order for this many days counts as not ordering; for cancelAfterDays as about to lose the shop. */
        int notOrderedDays = 30;
        int cancelAfterDays = 90;
        /** The couriers' tracking of the parcels shipped. */
        List<Express> expressTraces = new ArrayList<>();
        /** The activity prizes shipped to each account (logisticsId, activityName, addressId, goods as GoodsModel rows, expressNos of expressTraces) by user id. */
        Map<String, List<JsonObject>> actLogistics = new LinkedHashMap<>();
        /** Each account's brand accounts (BrandId, AgentId, BrandName, PresentBalance, NonBalance, isArea, isOpen) by user id. */
        Map<String, List<JsonObject>> moneyAccounts = new LinkedHashMap<>();
        /** Each account's flow rows (BillBean with brandId, type and money) by user id; withdrawals add theirs. */
        Map<String, List<JsonObject>> moneyBills = new LinkedHashMap<>();
        /** The withdrawal limits (minMoney, maxMoney). */
        JsonObject moneyWithdrawal = new JsonObject();
        /** The banks withdrawals go to (WithDrawBankEntity rows). */
        List<JsonObject> moneyBanks = new ArrayList<>();
        /** Each account's coupons (MyCoupon rows with brandId) by user id. */
        Map<String, List<JsonObject>> moneyCoupons = new LinkedHashMap<>();
        /** Each account's Marvel store account (pickupAccountBalance, the records of its money in and out) by user id. */
        Map<String, JsonObject> marvelAccounts = new LinkedHashMap<>();
        /** How the goods held came into the store and went out before the server started (productID, type 2 in / 1 out, orderNo, count, daysAgo for its day, expireTime) by user id. */
        Map<String, List<JsonObject>> marvelRecords = new LinkedHashMap<>();
        /** YeePay's withdrawal address list: the regions (YiBaoDicEntity rows) under each parent code, "" for the provinces. */
        JsonObject yeePayRegions = new JsonObject();
        /** The goods each account holds in the Marvel store (MarvelInventory rows) by user id. */
        Map<String, List<JsonObject>> marvelInventory = new LinkedHashMap<>();
        /** The exchange zones' coupons and goods, the ticket tiers, the preferential zone, the puzzle gold and its orders (ExchangeEndpoints). */
        JsonObject exchange = new JsonObject();
        /** The trials (Oid, OName, OImage, OCount, OType 1 coming / 2 running / 3 ended, startDays, endDays, SpareA and ORule as HTML), their applications (Aoid, userId, status, likedBy...) and reports (Poid, userId, likedBy...) (ToolsEndpoints). */
        List<JsonObject> trials = new ArrayList<>(), trialApplies = new ArrayList<>(), trialReports = new ArrayList<>();
        /** The tools' banners, MD University's course groups (with their videos), articles (LableId 2 Q&A, 3 marketing), Q&A tags, goods reports (goodsId of homeGoods), picture albums (parentId) and video materials. */
        List<JsonObject> toolBanners = new ArrayList<>(), toolCourses = new ArrayList<>(), toolEssays = new ArrayList<>(), toolTags = new ArrayList<>(),
                toolReports = new ArrayList<>(), toolPictures = new ArrayList<>(), toolVideos = new ArrayList<>();
        /** The Mi-bean mall's goods (id, title, image, miprice, exhibitionPrice, stock...; MiBeanEndpoints). */
        List<JsonObject> miGoods = new ArrayList<>();
        /** The material zone's goods (id, brandId, name, image, price, buyNum, stock...). */
        List<JsonObject> materialGoods = new ArrayList<>();
        /** Each account's material account (MaterialSubEntity rows without usableAmount, oldest first) by user id. */
        Map<String, List<JsonObject>> materialLimits = new LinkedHashMap<>();
        /** Each account's Mi-bean records before today (MiRecordListEntity rows, oldest first) by user id. */
        Map<String, List<JsonObject>> miRecords = new LinkedHashMap<>();
        /** The lines the daily sign-in shows. */
        List<String> miSouls = new ArrayList<>();
        /** The Mine tab's business (BusinessEndpoints): agents {phone: BindAgentInfo with accreditCode, weChat, levelName, boundTo}, licenses {userId: imgUrl}. */
        JsonObject business = new JsonObject();
        /** The integral mall's goods (IntegralGoodBean rows) and each account's points per brand (IntegralEndpoints). */
        JsonObject integral = new JsonObject();
        /** The customer-service chat, the shops' customers and VIPs, the notices and the platform's customer service (ChatEndpoints). */
        JsonObject chat = new JsonObject();
        /** The group-sale orders of the shop keepers' customers, the express companies, the shop keepers' stock and what each ID card picture shows (GroupSaleEndpoints). */
        JsonObject groupSale = new JsonObject();
        /** The Mine tab's further assets (MoneyEndpoints): income rows and the customers who took the Super-V coupon codes, by user id. */
        JsonObject assets = new JsonObject();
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
    /** The shop keepers' carts, settlements, bills and addresses (CartEndpoints). */
    public final CartEndpoints.Data shop = new CartEndpoints.Data();
    /** The pick-ups from the Marvel store (MoneyEndpoints). */
    public final List<Pickup> pickups = new ArrayList<>();
    /** The exchanges, tickets and withdrawals (ExchangeEndpoints). */
    public final ExchangeEndpoints.Data zones = new ExchangeEndpoints.Data();
    private int nextCodeId = 1000;
    private int nextUserId = 20000;
    private int nextWeChatUid = 1;
    private int nextOrderId = 50000;
    public final Map<Integer, Live> lives = new LinkedHashMap<>();
    /** The mentor (id) each account has bound (BindingMiUser), by user id. */
    public final Map<String, Integer> mentorOf = new LinkedHashMap<>();
    /** Each account's search words, newest last (GetSelData adds, DelHistory clears), by user id. */
    public final Map<String, List<String>> searchHistory = new LinkedHashMap<>();
    /** Each account's searches in each lab of the tools (ToolsEndpoints), newest last, by "userId/labid". */
    public final Map<String, List<String>> toolSearches = new LinkedHashMap<>();
    /** The pictures served, by path ("/files/..."). */
    public final Map<String, Picture> pictures = new LinkedHashMap<>();
    /** The key IM user signatures are made with. */
    final byte[] imSecret = new byte[32];
    int nextLiveId = 100;
    int nextPrizeId = 1;
    int nextRedPacketId = 1;

    private Store(Seed seed) {
        this.seed = seed;
        for (User u : seed.users) usersById.put(u.userId, u);
        for (WeChatUser w : seed.wechatUsers) {
            if (w.uid == null) w.uid = "wx" + nextWeChatUid++;
            wechatByUid.put(w.uid, w);
        }
        random.nextBytes(imSecret);
        shop.addresses.addAll(seed.skAddresses);
        shop.checkout = seed.skCheckout;
        for (JsonObject o : seed.orders) {
            Order order = addOrder(usersById.get(o.get("userId").getAsString()), o.get("type").getAsString(), o.get("state").getAsString());
            order.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - o.get("daysAgo").getAsLong() * 86_400_000L));
            o.getAsJsonArray("lines").forEach(l -> order.lines.add(orderLine(l.getAsJsonObject().get("productId").getAsInt(), l.getAsJsonObject().get("count").getAsInt())));
        }
        seed.pictures.forEach((path, colour) -> pictures.put("/" + path, LiveEndpoints.plainPicture(path, Integer.parseInt(colour.substring(1), 16))));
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

    /** The user centre's record of an account (seed mineProfiles), or null. */
    public synchronized JsonObject mineProfile(String userId) {
        return seed.mineProfiles.get(userId);
    }

    /** An account's brand account (seed moneyAccounts), or null. */
    public synchronized JsonObject moneyAccount(String userId, String brandId) {
        for (JsonObject a : seed.moneyAccounts.getOrDefault(userId, new ArrayList<>())) if (brandId.equals(a.get("BrandId").getAsString())) return a;
        return null;
    }

    /** An account's identity in a brand ("3" MZ, "4" DJK; seed homeIdentities, with its level there), or null. */
    public synchronized JsonObject homeIdentity(String userId, String brandId) {
        for (JsonObject i : seed.homeIdentities.getOrDefault(userId, new ArrayList<>())) if (brandId.equals(i.get("Brandid").getAsString())) return i;
        return null;
    }

    /** Publishes a new version of the app for a system (1 Android), as the release desk would. */
    public synchronized void publishVersion(int systemType, int version, String versionName) {
        JsonObject v = new JsonObject();
        v.addProperty("id", seed.appVersions.size() + 1);
        v.addProperty("systemType", systemType);
        v.addProperty("version", version);
        v.addProperty("versionName", versionName);
        v.addProperty("forceUpdate", 0);
        v.addProperty("size", "");
        v.addProperty("publishTime", java.time.LocalDate.now().toString());
        v.addProperty("remark", "");
        v.addProperty("downloadUrl", "{backend}files/app/shopkeeper-" + versionName + ".apk");
        seed.appVersions.add(v);
    }

    /** The trials' applications and reports as kept (seed trialApplies, trialReports). */
    public synchronized List<JsonObject> trialApplies() {
        return seed.trialApplies;
    }

    public synchronized List<JsonObject> trialReports() {
        return seed.trialReports;
    }

    /** An MD University course as kept (its WatchNum and likedBy), or null. */
    public synchronized JsonObject course(int id) {
        JsonObject[] c = ToolsEndpoints.findCourse(this, id);
        return c == null ? null : c[1];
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

    /** A line of count of the seed orderProducts row with this id. */
    public OrderLine orderLine(int productId, int count) {
        for (OrderLine p : seed.orderProducts) {
            if (p.productId != productId) continue;
            OrderLine l = new OrderLine();
            l.productId = productId;
            l.name = p.name;
            l.image = p.image;
            l.price = p.price;
            l.count = count;
            return l;
        }
        throw new IllegalArgumentException("no order product " + productId);
    }

    /** The members of this user's team. */
    public List<Member> team(String superiorId) {
        List<Member> out = new ArrayList<>();
        for (Member m : seed.team) if (m.superiorId.equals(superiorId)) out.add(m);
        return out;
    }

    // ------------------------------------------------------------------ lives

    /** The live (or notice) with this id, or null. */
    public synchronized Live live(int id) {
        return lives.get(id);
    }

    /** A viewer comes into a live on air (as from the mini program); false when it is not on air or the viewer is its anchor. */
    public synchronized boolean enterLive(int liveId, User u) {
        Live l = lives.get(liveId);
        if (l == null || l.state != 1 || u == null || u.userId.equals(l.userId)) return false;
        Viewer v = l.viewers.get(u.userId);
        if (v == null) {
            v = new Viewer();
            v.userId = u.userId;
            l.viewers.put(u.userId, v);
        }
        v.enteredAt = System.currentTimeMillis();
        v.present = true;
        return true;
    }

    /** A viewer leaves a live. */
    public synchronized void leaveLive(int liveId, User u) {
        Live l = lives.get(liveId);
        Viewer v = l == null || u == null ? null : l.viewers.get(u.userId);
        if (v != null) v.present = false;
    }

    /** A viewer in the live grabs a red packet (with its password when it has one): the money got, or null (none left, grabbed before, wrong password, not there). */
    public synchronized Double grabRedPacket(int redPacketId, User u, String password) {
        for (Live l : lives.values()) {
            for (RedPacket r : l.redPackets) {
                if (r.id != redPacketId) continue;
                Viewer v = u == null ? null : l.viewers.get(u.userId);
                if (l.state != 1 || v == null || !v.present || r.grabs.size() >= r.shares.size()) return null;
                if (r.type == 2 && !r.password.equals(password)) return null;
                for (Grab g : r.grabs) if (g.userId.equals(u.userId)) return null;
                Grab g = new Grab();
                g.userId = u.userId;
                g.money = r.shares.get(r.grabs.size()) / 100.0;
                g.at = System.currentTimeMillis();
                r.grabs.add(g);
                // cash goes to the balance; a gift is a shop voucher of that value
                if (r.category == 1) u.balance = Math.round(u.balance * 100 + r.shares.get(r.grabs.size() - 1)) / 100.0;
                return g.money;
            }
        }
        return null;
    }

    /**
     * A viewer orders count of a goods row put into a live on air: the row's stock (Inventory of its
     * goods) goes down and the live's order count and money up. False when the live is not on air,
     * the goods is not in it, or the stock is short.
     */
    public synchronized boolean buyInLive(int liveId, User buyer, int goodsId, int count) {
        Live l = lives.get(liveId);
        if (l == null || l.state != 1 || buyer == null || count < 1) return false;
        LiveGoods in = null;
        for (LiveGoods g : l.goods) if (g.goodsId == goodsId) in = g;
        JsonObject row = in == null ? null : catalogueRow(in.type, in.goodsId);
        if (row == null) return false;
        List<JsonObject> items = new ArrayList<>();
        if (row.has("goodsList") && row.get("goodsList").isJsonArray())
            row.getAsJsonArray("goodsList").forEach(e -> items.add(e.getAsJsonObject()));
        for (JsonObject it : items) if (it.has("Inventory") && it.get("Inventory").getAsInt() < count) return false;
        for (JsonObject it : items) if (it.has("Inventory")) it.addProperty("Inventory", it.get("Inventory").getAsInt() - count);
        double coupon = row.has("couponprice") ? row.get("couponprice").getAsDouble() : 0;
        String priceKey = coupon > 0 && row.has("actualprice") ? "actualprice" : "totalprice";
        double price = row.has(priceKey) ? row.get(priceKey).getAsDouble() : 0;
        if (row.has("soldNum")) row.addProperty("soldNum", row.get("soldNum").getAsInt() + count);
        l.orderCount++;
        l.orderMoney = Math.round(l.orderMoney * 100 + price * count * 100) / 100.0;
        return true;
    }

    /** A viewer shares a live. */
    public synchronized void shareLive(int liveId) {
        Live l = lives.get(liveId);
        if (l != null) l.shares++;
    }

    /** The catalogue's goods row of this Type and id, or null. */
    JsonObject catalogueRow(int type, int id) {
        for (JsonObject row : seed.liveGoods) {
            if (row.get("id").getAsInt() == id && row.get("Type").getAsInt() == type) return row;
        }
        return null;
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

    /** An H5 page's order or application (seed webOrders) by its id, or null. */
    public synchronized JsonObject webOrder(String id) {
        return seed.webOrders.get(id);
    }

    /** The Mi-bean mall's and material zone's carts and orders, the Mi-bean records and sign-ins (MiBeanEndpoints). */
    public final MiBeanEndpoints.Data mi = new MiBeanEndpoints.Data();

    /** The business record under [key] (BusinessEndpoints: agents, licenses), made empty when missing. */
    public synchronized JsonObject business(String key) {
        if (!seed.business.has(key)) seed.business.add(key, new JsonObject());
        return seed.business.getAsJsonObject(key);
    }

    /** The asset record under [key] (MoneyEndpoints: income, couponCodeOrders, links), made empty when missing. */
    public synchronized JsonObject assets(String key) {
        if (!seed.assets.has(key)) seed.assets.add(key, new JsonObject());
        return seed.assets.getAsJsonObject(key);
    }

    /** The integral mall's orders (IntegralEndpoints). */
    public final List<IntegralEndpoints.IntegralOrder> integralOrders = new ArrayList<>();

    /** An account's integral mall points of a brand ("3" beauty, "4" health). */
    public synchronized double integralPoints(String userId, String brand) {
        JsonObject p = seed.integral.getAsJsonObject("points").getAsJsonObject(userId);
        return p != null && p.has(brand) ? p.get(brand).getAsDouble() : 0;
    }
}
