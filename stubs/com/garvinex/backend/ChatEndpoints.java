// Stand-in backend replacing the app's server, which can't be had: the customer-service chat (agents, conversations, messages, quick replies, transfers), the shop's customers and VIPs, the shop keepers' notices and the platform's customer service.
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state lives in the seed's "chat" object: agents (the accounts that serve customers, with
 * whether each is online), customers (the shops' customers: shop, VIP, visits, invitations),
 * chats (agent, customer, unread count, messages), orders (the customers' group-sale orders at the
 * shops), replies (quick replies: the platform's defaults and each agent's own), notices and the
 * platform's customer service. Times in the seed are days or minutes ago.
 */
public final class ChatEndpoints {
    private ChatEndpoints() {
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        b.route("/Message/ChatAPP/GetServiceInfo", ChatEndpoints::serviceInfo);
        b.route("/Message/ChatAPP/GetChatList", ChatEndpoints::chatList);
        b.route("/LiveHost/LiveHost/IMInputTargetUser", ChatEndpoints::importCustomer);
        b.route("/Message/ChatAPP/OpenChat", ChatEndpoints::openChat);
        b.route("/Message/ChatAPP/SendMsg", ChatEndpoints::sendMsg);
        b.route("/Message/ChatAPP/GetCustomerInfo", ChatEndpoints::customerInfo);
        b.route("/Message/ChatAPP/GetQuickReplies", ChatEndpoints::replies);
        b.route("/Message/ChatAPP/InsertQuickReply", ChatEndpoints::addReply);
        b.route("/Message/ChatAPP/UpdateQuickReply", ChatEndpoints::editReply);
        b.route("/Message/ChatAPP/DeleteQuickReply", ChatEndpoints::deleteReplies);
        b.route("/Message/ChatAPP/GetOnlineService", ChatEndpoints::onlineAgents);
        b.route("/Message/ChatAPP/TransferService", ChatEndpoints::transfer);
        b.route("/Message/ChatAPP/EndChat", ChatEndpoints::endChat);
        b.route("/Message/ChatAPP/GetRecommendedOrder", ChatEndpoints::recommendedOrders);
        b.route("/message/chatapp/GetNoticeList", ChatEndpoints::notices);
        b.route("/MiniMiBuy/ShopCustomerApp/GetShopCustomerList", ChatEndpoints::customers);
        b.route("/MiniMiBuy/ShopCustomerApp/GetHeadTotal", ChatEndpoints::headTotals);
        b.route("/MiniMiBuy/ShopCustomerApp/SendVIPIdentity", ChatEndpoints::sendVip);
        b.route("/MiniMiBuy/ShopApp/ShopVipList", ChatEndpoints::vips);
        b.route("/MiniMiBuy/ShopApp/GetInviteesList", ChatEndpoints::invitees);
        b.route("/PersonCenter/TeamAgent/GetCustomerServiceV2", ChatEndpoints::platformService);
        b.route("/Message/ChatAPP/UpdateChatTopState", ChatEndpoints::pin);
        b.route("/Message/ChatApp/GetUnread", ChatEndpoints::unread);
        b.route("/Message/ChatAPP/UpdateServiceState", ChatEndpoints::online);
        b.route("/message/chatapp/GetChatByCustomer", ChatEndpoints::chatOfCustomer);
    }

    /** The chat state as kept (the seed's "chat"), its seeded messages given ids, times and contents; for tests. */
    public static JsonObject chat(Store s) {
        synchronized (s) {
            return data(s);
        }
    }

    /**
     * The customer of an open chat writes to its agent, as the customer's own app does: the chat
     * keeps the text, one more unread for the agent, and the IM service delivers it from the
     * customer to the agent. False when there is no such open chat.
     */
    public static boolean customerSays(Store s, String chatId, String text) {
        String customer, agent;
        synchronized (s) {
            JsonObject chat = chatById(s, chatId);
            if (chat == null || ended(chat)) return false;
            customer = str(chat, "customer");
            agent = str(chat, "service");
            String time = LocalDateTime.now().format(TIME);
            store(s, chat, customer, upload(chat, customer, 1, text, time), null, time, null);
            chat.addProperty("unread", num(chat, "unread") + 1);
        }
        V2TIMManager.getInstance().sendTextFrom(customer, agent, text);
        return true;
    }

    // ------------------------------------------------------------------ the model

    static JsonObject data(Store s) {
        JsonObject d = s.seed.chat;
        if (!d.has("nextMsgId")) {
            d.addProperty("nextMsgId", 1);
            for (JsonObject c : list(d, "chats"))
                for (JsonObject m : list(c, "messages")) {
                    String time = LocalDateTime.now().minusMinutes(m.get("minutesAgo").getAsLong()).format(TIME);
                    int type = m.has("card") ? 2 : m.has("image") ? 3 : 1;
                    String element = type == 2 ? m.get("card").toString() : type == 3 ? ToolsEndpoints.url(s, str(m, "image")) : str(m, "text");
                    store(s, c, str(m, "from"), upload(c, str(m, "from"), type, element, time), null, time, m);
                }
        }
        return d;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> r = new ArrayList<>();
        if (!o.has(key)) o.add(key, new JsonArray());
        for (JsonElement e : o.getAsJsonArray(key)) r.add(e.getAsJsonObject());
        return r;
    }

    static String str(JsonObject o, String key) {
        return MineEndpoints.str(o, key);
    }

    static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static boolean ended(JsonObject chat) {
        return chat.has("ended") && chat.get("ended").getAsBoolean();
    }

    static String daysAgo(JsonObject o, String key) {
        return LocalDate.now().minusDays(num(o, key)).atTime(10, 0).format(TIME);
    }

    /** Whether the account serves customers, and whether it is online (seed agents: userId -> 1 online / 0 offline). */
    static boolean isAgent(Store s, String userId) {
        return data(s).getAsJsonObject("agents").has(userId);
    }

    static JsonObject customer(Store s, String userId) {
        for (JsonObject c : list(data(s), "customers")) if (str(c, "userId").equals(userId)) return c;
        return null;
    }

    static JsonObject chatById(Store s, String chatId) {
        for (JsonObject c : list(data(s), "chats")) if (str(c, "chatId").equals(chatId)) return c;
        return null;
    }

    /** The agent's open chat with the customer, or null. */
    static JsonObject openChatOf(Store s, String agent, String customer) {
        for (JsonObject c : list(data(s), "chats"))
            if (str(c, "service").equals(agent) && str(c, "customer").equals(customer) && !ended(c)) return c;
        return null;
    }

    /** The agent's open chat of that id, or null. */
    static JsonObject myChat(Store s, Store.User me, String chatId) {
        JsonObject c = chatById(s, chatId);
        return c != null && str(c, "service").equals(me.userId) && !ended(c) ? c : null;
    }

    /** A message's content as the app uploads it (UploadMsgBean: the chat, and obj.content the message as UploadMsgSubContentBean: element type 1 text, 2 custom, 3 image). */
    static String upload(JsonObject chat, String from, int type, String element, String time) {
        String id = "m" + Math.abs((element + time).hashCode());
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.addProperty("elementType", type);
        content.addProperty("elementStr", element);
        content.addProperty("extra", "");
        content.addProperty("isRead", true);
        content.addProperty("sendUserId", from);
        content.addProperty("receiveUserId", from.equals(str(chat, "customer")) ? str(chat, "service") : str(chat, "customer"));
        content.addProperty("imgWidth", 0);
        content.addProperty("imgHeight", 0);
        JsonObject obj = new JsonObject();
        obj.addProperty("unique", id);
        obj.addProperty("content", content.toString());
        obj.addProperty("sendTime", time);
        JsonObject upload = new JsonObject();
        upload.addProperty("v", 1);
        upload.addProperty("chatId", str(chat, "chatId"));
        upload.add("obj", obj);
        upload.addProperty("isRobot", 0);
        return upload.toString();
    }

    /** Keeps a message in the chat (into m, or a new row): its id, sender, content as uploaded, unique id and time. */
    static JsonObject store(Store s, JsonObject chat, String from, String content, String unique, String time, JsonObject m) {
        JsonObject d = s.seed.chat;
        int id = d.get("nextMsgId").getAsInt();
        d.addProperty("nextMsgId", id + 1);
        if (m == null) {
            m = new JsonObject();
            chat.getAsJsonArray("messages").add(m);
        }
        m.addProperty("msgId", id);
        m.addProperty("from", from);
        m.addProperty("content", content);
        m.addProperty("unique", unique != null ? unique : "s" + id);
        m.addProperty("createTime", time);
        return m;
    }

    static String name(Store s, String userId) {
        JsonObject c = customer(s, userId);
        if (c != null) return str(c, "nickName");
        Store.User u = s.usersById.get(userId);
        return u == null ? "" : u.nickName != null && !u.nickName.isEmpty() ? u.nickName : u.userName;
    }

    /** The customer's orders at the shop, newest first. */
    static List<JsonObject> ordersOf(Store s, String customer, String shop) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list(data(s), "orders")) if (str(o, "customer").equals(customer) && str(o, "shop").equals(shop)) r.add(o);
        r.sort(Comparator.comparingInt(o -> num(o, "daysAgo")));
        return r;
    }

    static double amount(JsonObject order) {
        double t = 0;
        for (JsonObject g : list(order, "goods")) t += g.get("disgood_price").getAsDouble() * num(g, "good_count");
        return CartEndpoints.money(t);
    }

    /** The dates a time filter of the customer pages covers ("yyyy/MM/dd" or "yyyy-MM-dd"; a blank end is the start's day); null for no filter. */
    static LocalDate[] range(Req req) {
        String start = req.get("starttime").trim().replace('/', '-'), end = req.get("endtime").trim().replace('/', '-');
        if (start.isEmpty()) return null;
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
        LocalDate from = LocalDate.parse(start, f);
        return new LocalDate[]{from, end.isEmpty() ? from : LocalDate.parse(end, f)};
    }

    static boolean within(LocalDate[] range, int daysAgo) {
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        return range == null || !day.isBefore(range[0]) && !day.isAfter(range[1]);
    }

    /** The customer's figures at the shop within the range: visits, orders, money, last visit and order, invitees. */
    static Map<String, Object> figures(Store s, JsonObject c, String shop, LocalDate[] range) {
        int visits = 0, lastVisit = Integer.MAX_VALUE, orders = 0, lastOrder = Integer.MAX_VALUE;
        double money = 0;
        for (JsonElement v : c.has("visits") ? c.getAsJsonArray("visits") : new JsonArray()) {
            if (!within(range, v.getAsInt())) continue;
            visits++;
            lastVisit = Math.min(lastVisit, v.getAsInt());
        }
        for (JsonObject o : ordersOf(s, str(c, "userId"), shop)) {
            if (!within(range, num(o, "daysAgo"))) continue;
            orders++;
            money += amount(o);
            lastOrder = Math.min(lastOrder, num(o, "daysAgo"));
        }
        int invitees = 0;
        for (JsonObject x : list(data(s), "customers")) if (str(x, "invitedBy").equals(str(c, "userId"))) invitees++;
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("visits", visits);
        f.put("lastVisit", lastVisit);
        f.put("orders", orders);
        f.put("money", CartEndpoints.money(money));
        f.put("lastOrder", lastOrder);
        f.put("invitees", invitees);
        return f;
    }

    static String dayText(int daysAgo) {
        return daysAgo == Integer.MAX_VALUE ? "" : LocalDate.now().minusDays(daysAgo).toString();
    }

    /** The shop's customers (those whose shop is the account), with the name or phone searched for. */
    static List<JsonObject> shopCustomers(Store s, Store.User me, String search) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : list(data(s), "customers"))
            if (str(c, "shop").equals(me.userId) && (search.isEmpty() || str(c, "nickName").contains(search) || str(c, "phone").contains(search))) r.add(c);
        return r;
    }

    /** VIP of this shop (vip "own"), of another (vip "other"), or none. */
    static int isVip(JsonObject c) {
        return str(c, "vip").isEmpty() ? 0 : 1;
    }

    static int isOwnedVip(JsonObject c) {
        return "own".equals(str(c, "vip")) ? 1 : 0;
    }

    // ------------------------------------------------------------------ chats

    /** GetServiceInfo (chatId, isBound): whether the account serves customers, its online state, and whether the chat is its own. */
    static Reply serviceInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject agents = data(s).getAsJsonObject("agents");
        boolean agent = agents.has(me.userId);
        return Reply.ok(Map.of("isService", agent ? 1 : 0, "serviceState", agent ? agents.get(me.userId).getAsInt() : 0,
                "isBound", myChat(s, me, req.get("chatId")) != null ? 1 : 0));
    }

    /** A conversation row (ConversationInfo as the server sends it). */
    static Map<String, Object> conversation(Store s, JsonObject chat) {
        JsonObject c = customer(s, str(chat, "customer"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", str(chat, "chatId"));
        r.put("customerUserId", str(chat, "customer"));
        r.put("nickName", c == null ? "" : str(c, "nickName"));
        r.put("headImgUrl", c == null ? "" : ToolsEndpoints.url(s, str(c, "headImgUrl")));
        r.put("serverUnRead", num(chat, "unread"));
        return r;
    }

    /** GetChatList (search, pageIndex, pageSize): the agent's open chats, pinned first, then by their last message, the customer's name searched for. */
    static Reply chatList(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!isAgent(s, me.userId)) return Reply.fail("您不是客服");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : list(data(s), "chats"))
            if (str(c, "service").equals(me.userId) && !ended(c) && name(s, str(c, "customer")).contains(req.get("search").trim())) mine.add(c);
        mine.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "top")).thenComparing(ChatEndpoints::lastTime, Comparator.reverseOrder()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject c : ToolsEndpoints.page(mine, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 20))) rows.add(conversation(s, c));
        return Reply.page(rows, mine.size());
    }

    /** UpdateChatTopState (id the chat, state 1 pinned / 0 not): the agent pins its open chat to the top of its list, or unpins it. */
    static Reply pin(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject chat = myChat(s, me, req.get("id"));
        if (chat == null) return Reply.fail("会话已结束");
        chat.addProperty("top", "1".equals(req.get("state").trim()) ? 1 : 0);
        return Reply.ok(true);
    }

    /** GetUnread: the customers' messages the agent has not read in its open chats. */
    static Reply unread(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        int n = 0;
        for (JsonObject c : list(data(s), "chats")) if (str(c, "service").equals(me.userId) && !ended(c)) n += num(c, "unread");
        return Reply.ok(n);
    }

    /** UpdateServiceState (state 1 online / 0 offline): the agent's online state, which transfers to it look at. */
    static Reply online(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!isAgent(s, me.userId)) return Reply.fail("您不是客服");
        data(s).getAsJsonObject("agents").addProperty(me.userId, "1".equals(req.get("state").trim()) ? 1 : 0);
        return Reply.ok(true);
    }

    /** GetChatByCustomer (customerUserId): the agent's open chat with the customer (ConversationInfo rows, none without one), as a new conversation in the list. */
    static Reply chatOfCustomer(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject chat = openChatOf(s, me.userId, req.get("customerUserId").trim());
        return Reply.ok(chat == null ? List.of() : List.of(conversation(s, chat)));
    }

    /** When the chat's last message was sent ("" for none). */
    static String lastTime(JsonObject chat) {
        List<JsonObject> m = list(chat, "messages");
        return m.isEmpty() ? "" : str(m.get(m.size() - 1), "createTime");
    }

    /** IMInputTargetUser (targetUserId): the customer is imported into the IM service, so a chat with them can start. */
    static Reply importCustomer(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject c = customer(s, req.get("targetUserId"));
        if (c == null) return Reply.fail("顾客不存在");
        c.addProperty("imImported", true);
        return Reply.ok(true);
    }

    /**
     * OpenChat (serverUserId, customerUserId, msgId, pageIndex, pageSize): the agent's chat with the
     * customer (a new one when there is none open), read; a page of its messages before msgId (all
     * for 0), newest page first, each page oldest first.
     */
    static Reply openChat(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!isAgent(s, me.userId)) return Reply.fail("您不是客服");
        JsonObject customer = customer(s, req.get("customerUserId"));
        if (customer == null) return Reply.fail("顾客不存在");
        JsonObject chat = openChatOf(s, me.userId, str(customer, "userId"));
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("chatId", String.valueOf(7001 + list(data(s), "chats").size()));
            chat.addProperty("customer", str(customer, "userId"));
            chat.addProperty("service", me.userId);
            chat.addProperty("ended", false);
            chat.add("messages", new JsonArray());
            data(s).getAsJsonArray("chats").add(chat);
        }
        chat.addProperty("unread", 0);
        int before = ToolsEndpoints.num(req, "msgId", 0);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject m : list(chat, "messages")) if (before <= 0 || num(m, "msgId") < before) older.add(0, m);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject m : ToolsEndpoints.page(older, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 20))) rows.add(0, message(s, chat, m));
        return Reply.ok(Map.of("chatId", str(chat, "chatId"), "msgList", rows));
    }

    /** A message as OpenChat lists it (ChatMsgBeanServer): position 1 for the agents' side, 0 for the customer's. */
    static Map<String, Object> message(Store s, JsonObject chat, JsonObject m) {
        String from = str(m, "from");
        JsonObject c = customer(s, from);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("agencyType", List.of());
        r.put("chatId", Integer.parseInt(str(chat, "chatId")));
        r.put("content", str(m, "content"));
        r.put("createTime", str(m, "createTime"));
        r.put("headImgUrl", c == null ? "" : ToolsEndpoints.url(s, str(c, "headImgUrl")));
        r.put("isAgency", c == null ? 0 : num(c, "isAgency"));
        r.put("isOwnedVip", c == null ? 0 : isOwnedVip(c));
        r.put("isRead", 1);
        r.put("isVip", c == null ? 0 : isVip(c));
        r.put("msgId", num(m, "msgId"));
        r.put("nickName", name(s, from));
        r.put("position", c == null ? 1 : 0);
        r.put("senderType", c == null ? 1 : 0);
        r.put("senderUserId", Integer.parseInt(from));
        r.put("uniqueId", str(m, "unique"));
        return r;
    }

    /** SendMsg (request: UploadMsgBean JSON): a message of the agent in its open chat, kept once per unique id. */
    static Reply sendMsg(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject upload;
        try {
            upload = JsonParser.parseString(req.get("request")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("消息格式错误");
        }
        JsonObject chat = myChat(s, me, str(upload, "chatId"));
        if (chat == null) return Reply.fail("会话已结束");
        JsonObject obj = upload.getAsJsonObject("obj");
        for (JsonObject m : list(chat, "messages")) if (str(m, "unique").equals(str(obj, "unique"))) return Reply.ok(true);
        store(s, chat, me.userId, upload.toString(), str(obj, "unique"), str(obj, "sendTime"), null);
        return Reply.ok(true);
    }

    /** GetCustomerInfo (userId): the customer's profile (CustomerInfo) as this shop sees it. */
    static Reply customerInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject c = customer(s, req.get("userId"));
        if (c == null) return Reply.fail("顾客不存在");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("agencyCode", List.of());
        r.put("agencyType", List.of());
        r.put("areaStr", str(c, "areaStr"));
        r.put("fair_userid", Integer.parseInt(me.userId));
        r.put("headImgUrl", ToolsEndpoints.url(s, str(c, "headImgUrl")));
        r.put("identityStr", str(c, "identityStr"));
        r.put("integral", num(c, "integral"));
        r.put("isAgency", num(c, "isAgency"));
        r.put("isOwnedVip", isOwnedVip(c));
        r.put("isSilence", 0);
        r.put("isVip", isVip(c));
        r.put("nickName", str(c, "nickName"));
        r.put("oldServer", str(c, "oldServer"));
        r.put("oldServerCode", str(c, "oldServerCode"));
        r.put("orderQuantity", ordersOf(s, str(c, "userId"), me.userId).size());
        r.put("ownedStore", str(c, "ownedStore"));
        r.put("phone", str(c, "phone"));
        r.put("realName", str(c, "realName"));
        r.put("visitTimes", figures(s, c, me.userId, null).get("visits"));
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ quick replies

    static List<JsonObject> repliesOf(Store s, Store.User me) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : list(data(s), "replies")) if (num(x, "isDefault") == 1 || str(x, "owner").equals(me.userId)) r.add(x);
        return r;
    }

    /** GetQuickReplies: the platform's default replies, then the agent's own. */
    static Reply replies(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject x : repliesOf(s, me)) rows.add(Map.of("id", num(x, "id"), "replyMsg", str(x, "replyMsg"), "isDefault", num(x, "isDefault")));
        return Reply.ok(rows);
    }

    /** InsertQuickReply (msg): a reply of the agent's own. */
    static Reply addReply(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String msg = req.get("msg").trim();
        if (msg.isEmpty()) return Reply.fail("请输入内容");
        int id = 1;
        for (JsonObject x : list(data(s), "replies")) id = Math.max(id, num(x, "id") + 1);
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("replyMsg", msg);
        x.addProperty("isDefault", 0);
        x.addProperty("owner", me.userId);
        data(s).getAsJsonArray("replies").add(x);
        return Reply.ok(id);
    }

    /** UpdateQuickReply (id, msg): the agent changes one of its own replies; the defaults stay. */
    static Reply editReply(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String msg = req.get("msg").trim();
        if (msg.isEmpty()) return Reply.fail("请输入内容");
        for (JsonObject x : repliesOf(s, me)) {
            if (!String.valueOf(num(x, "id")).equals(req.get("id"))) continue;
            if (num(x, "isDefault") == 1) return Reply.fail("默认回复不能修改");
            x.addProperty("replyMsg", msg);
            return Reply.ok(true);
        }
        return Reply.fail("快捷回复不存在");
    }

    /** DeleteQuickReply (id: ids joined by ","): removes those of the agent's own replies. */
    static Reply deleteReplies(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<String> ids = List.of(req.get("id").split(","));
        JsonArray kept = new JsonArray();
        for (JsonObject x : list(data(s), "replies"))
            if (!(str(x, "owner").equals(me.userId) && ids.contains(String.valueOf(num(x, "id"))))) kept.add(x);
        data(s).add("replies", kept);
        return Reply.ok(true);
    }

    // ------------------------------------------------------------------ transfer and end

    /** GetOnlineService: the other agents online now. */
    static Reply onlineAgents(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> a : data(s).getAsJsonObject("agents").entrySet()) {
            Store.User u = s.usersById.get(a.getKey());
            if (a.getValue().getAsInt() == 1 && !a.getKey().equals(me.userId) && u != null)
                rows.add(Map.of("headImgUrl", u.headimgurl, "nickName", name(s, u.userId), "serviceUserId", u.userId));
        }
        return Reply.ok(rows);
    }

    /** TransferService (chatId, targetUserId): the agent's open chat goes to another agent who is online. */
    static Reply transfer(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject chat = myChat(s, me, req.get("chatId"));
        if (chat == null) return Reply.fail("会话已结束");
        String to = req.get("targetUserId");
        JsonObject agents = data(s).getAsJsonObject("agents");
        if (to.equals(me.userId) || !agents.has(to) || agents.get(to).getAsInt() != 1) return Reply.fail("该客服不在线");
        if (openChatOf(s, to, str(chat, "customer")) != null) return Reply.fail("该客服已在与此顾客会话");
        chat.addProperty("service", to);
        return Reply.ok(true);
    }

    /** EndChat (chatId): the agent's open chat ends. */
    static Reply endChat(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject chat = myChat(s, me, req.get("chatId"));
        if (chat == null) return Reply.fail("会话已结束");
        chat.addProperty("ended", true);
        return Reply.ok(true);
    }

    /** GetRecommendedOrder (chatId, productName, productType, pageIndex, pageSize): the chat's customer's orders at this shop of that type, their goods' names searched for (ChatSelectOrderBean rows). */
    static Reply recommendedOrders(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject chat = myChat(s, me, req.get("chatId"));
        if (chat == null) return Reply.fail("会话已结束");
        String name = req.get("productName").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(s, str(chat, "customer"), me.userId)) {
            boolean named = name.isEmpty();
            for (JsonObject g : list(o, "goods")) named |= str(g, "goodName").contains(name);
            if (named && num(o, "goodType") == ToolsEndpoints.num(req, "productType", 1)) found.add(o);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject o : ToolsEndpoints.page(found, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10))) {
            List<Map<String, Object>> goods = new ArrayList<>();
            int count = 0, price = 0;
            for (JsonObject g : list(o, "goods")) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : g.keySet()) m.put(k, g.get(k).isJsonPrimitive() && g.get(k).getAsJsonPrimitive().isString() ? ToolsEndpoints.url(s, g.get(k).getAsString()) : g.get(k));
                m.put("good_name", str(g, "goodName"));
                goods.add(m);
                count += num(g, "good_count");
                price += num(g, "good_price") * num(g, "good_count");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("FullGiftData", List.of());
            r.put("MarkupData", List.of());
            r.put("buy_number", count);
            r.put("buy_numberStr", count + "件");
            r.put("code", str(o, "orderNo"));
            r.put("creattime", daysAgo(o, "daysAgo"));
            r.put("disgood_price", (int) amount(o));
            r.put("goodList", goods);
            r.put("goodsList", goods);
            r.put("goodType", num(o, "goodType"));
            r.put("good_count", count);
            r.put("good_price", price);
            r.put("headimg", "");
            r.put("id", str(o, "id"));
            r.put("isenterprise", 0);
            r.put("templatetitle", "");
            r.put("businessID", "");
            r.put("orderNo", str(o, "orderNo"));
            r.put("orderTime", daysAgo(o, "daysAgo"));
            r.put("orderAmount", amount(o));
            r.put("stateStr", str(o, "stateStr"));
            rows.add(r);
        }
        return Reply.page(rows, found.size());
    }

    /** GetNoticeList (pageIndex, pageSize): the shop keepers' notices, newest first (ChatShopperNotificationBean rows). */
    static Reply notices(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> all = list(data(s), "notices");
        all.sort(Comparator.comparingInt(n -> num(n, "daysAgo")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject n : ToolsEndpoints.page(all, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10))) {
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"id", "type", "state", "click_actiontype"}) r.put(k, num(n, k));
            for (String k : new String[]{"title", "introduction", "content", "click_goto"}) r.put(k, str(n, k));
            r.put("imgUrl", ToolsEndpoints.url(s, str(n, "imgUrl")));
            r.put("createtime", daysAgo(n, "daysAgo"));
            rows.add(r);
        }
        return Reply.page(rows, all.size());
    }

    // ------------------------------------------------------------------ customers and VIPs

    /**
     * GetShopCustomerList (index, length, headType, searchType, searchValue, sorttype, sort,
     * starttime, endtime): the shop's customers (headType 1 all, 2 its VIPs, 3 those who bought, 4
     * those who came within the dates), their figures within the dates, sorted by sorttype (1 last
     * order, 2 last visit, 3 money, 4 orders, 5 visits, 6 points, 7 invitees) asc or desc.
     */
    static Reply customers(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        LocalDate[] range = range(req);
        int head = ToolsEndpoints.num(req, "headType", 1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject c : shopCustomers(s, me, req.get("searchValue").trim())) {
            Map<String, Object> f = figures(s, c, me.userId, range);
            if (head == 2 && isOwnedVip(c) == 0 || head == 3 && (int) f.get("orders") == 0 || head == 4 && (int) f.get("visits") == 0) continue;
            Map<String, Object> all = figures(s, c, me.userId, null);
            JsonObject chat = openChatOf(s, me.userId, str(c, "userId"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("addr", str(c, "areaStr"));
            r.put("agentL", "");
            r.put("consumptionAmount", f.get("money"));
            r.put("consumptionCount", f.get("orders"));
            r.put("customerUserId", Integer.parseInt(str(c, "userId")));
            r.put("headImgUrl", ToolsEndpoints.url(s, str(c, "headImgUrl")));
            r.put("inconsume", (int) f.get("orders") > 0 ? 1 : 0);
            r.put("integralNum", num(c, "integral"));
            r.put("isAgent", num(c, "isAgency"));
            r.put("isCustomer", 1);
            r.put("isOwnedVip", isOwnedVip(c));
            r.put("isSend", isVip(c) == 0 && num(c, "isAgency") == 0 ? 1 : 0);
            r.put("isVip", isVip(c));
            r.put("lastConsumptionTime", dayText((int) f.get("lastOrder")));
            r.put("lastVisitTime", dayText((int) f.get("lastVisit")));
            r.put("nickName", str(c, "nickName"));
            r.put("phone", str(c, "phone"));
            r.put("sconsumptionAmount", String.valueOf(CartEndpoints.money((double) all.get("money") + (c.has("otherSpent") ? c.get("otherSpent").getAsDouble() : 0))));
            r.put("sconsumptionCount", (int) all.get("orders") + num(c, "otherOrders"));
            r.put("svisitCount", all.get("visits"));
            r.put("unread", chat == null ? 0 : num(chat, "unread"));
            r.put("visitCount", f.get("visits"));
            r.put("inviteeQty", String.valueOf(f.get("invitees")));
            r.put("chatId", chat == null ? "" : str(chat, "chatId"));
            r.put("_sort", sortKey(ToolsEndpoints.num(req, "sorttype", 3), f, c));
            rows.add(r);
        }
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(r -> (double) r.get("_sort"));
        rows.sort("asc".equalsIgnoreCase(req.get("sort")) ? by : by.reversed());
        rows.forEach(r -> r.remove("_sort"));
        return Reply.page(ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "index", 1), ToolsEndpoints.num(req, "length", 10)), rows.size());
    }

    /** The value a customer row is sorted by; times count as how recent they are. */
    static double sortKey(int sortType, Map<String, Object> f, JsonObject c) {
        switch (sortType) {
            case 1: return -(int) f.get("lastOrder");
            case 2: return -(int) f.get("lastVisit");
            case 4: return (int) f.get("orders");
            case 5: return (int) f.get("visits");
            case 6: return num(c, "integral");
            case 7: return (int) f.get("invitees");
            default: return (double) f.get("money");
        }
    }

    /** GetHeadTotal (searchValue, starttime, endtime): the shop's customers, its VIPs, the money they spent and their visits within the dates. */
    static Reply headTotals(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        LocalDate[] range = range(req);
        int vips = 0, visits = 0;
        double money = 0;
        List<JsonObject> all = shopCustomers(s, me, req.get("searchValue").trim());
        for (JsonObject c : all) {
            Map<String, Object> f = figures(s, c, me.userId, range);
            vips += isOwnedVip(c);
            visits += (int) f.get("visits");
            money += (double) f.get("money");
        }
        return Reply.ok(List.of(Map.of("id", 1, "name", "顾客总数", "count", all.size()), Map.of("id", 2, "name", "店内VIP", "count", vips),
                Map.of("id", 3, "name", "店内消费", "count", CartEndpoints.money(money)), Map.of("id", 4, "name", "店内到访", "count", visits)));
    }

    /** SendVIPIdentity (sendUserId): the shop makes one of its customers who is no VIP (and no agent) its VIP, from today. */
    static Reply sendVip(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject c = customer(s, req.get("sendUserId"));
        if (c == null || !str(c, "shop").equals(me.userId)) return Reply.fail("不是本店顾客");
        if (isVip(c) == 1) return Reply.fail("该顾客已是VIP");
        if (num(c, "isAgency") == 1) return Reply.fail("代理不能赠送VIP");
        c.addProperty("vip", "own");
        c.addProperty("vipDaysAgo", 0);
        return Reply.ok(true);
    }

    /**
     * ShopVipList (pageIndex, pageSize, type, customerName, sortType, sortWay): the shop's VIPs
     * (type 0 those made this month, 1 all) with the name searched for, sorted by sortType (1 since
     * when, 2 visits, 3 money, 4 invitees) asc or desc; with the count of all and of this month's.
     */
    static Reply vips(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        LocalDate monthStart = YearMonth.now().atDay(1);
        int total = 0, fresh = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject c : shopCustomers(s, me, "")) {
            if (isOwnedVip(c) == 0) continue;
            boolean thisMonth = !LocalDate.now().minusDays(num(c, "vipDaysAgo")).isBefore(monthStart);
            total++;
            if (thisMonth) fresh++;
            if (ToolsEndpoints.num(req, "type", 0) == 0 && !thisMonth || !str(c, "nickName").contains(req.get("customerName").trim())) continue;
            Map<String, Object> f = figures(s, c, me.userId, null);
            JsonObject chat = openChatOf(s, me.userId, str(c, "userId"));
            List<JsonObject> msgs = chat == null ? List.of() : list(chat, "messages");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("AgentCode", str(c, "oldServerCode"));
            r.put("AgentLevel", "");
            r.put("AgentName", str(c, "oldServer"));
            r.put("IsAgent", num(c, "isAgency") == 1);
            r.put("allPriceTotal", f.get("money"));
            r.put("buyCount", f.get("orders"));
            r.put("cardId", 0);
            r.put("createOn", daysAgo(c, "vipDaysAgo"));
            r.put("footCount", f.get("visits"));
            r.put("id", Integer.parseInt(str(c, "userId")));
            r.put("inviteeQty", f.get("invitees"));
            r.put("isRead", chat == null || num(chat, "unread") == 0 ? 1 : 0);
            r.put("message", msgs.isEmpty() ? "" : str(msgs.get(msgs.size() - 1), "content"));
            r.put("mimUserId", Integer.parseInt(str(c, "userId")));
            r.put("morderTotal", f.get("money"));
            r.put("newMessageCount", chat == null ? 0 : num(chat, "unread"));
            r.put("userHeadUrl", ToolsEndpoints.url(s, str(c, "headImgUrl")));
            r.put("userId", Integer.parseInt(str(c, "userId")));
            r.put("userName", str(c, "nickName"));
            r.put("chatId", chat == null ? "" : str(chat, "chatId"));
            int sort = ToolsEndpoints.num(req, "sortType", 1);
            r.put("_sort", sort == 2 ? (double) (int) f.get("visits") : sort == 3 ? (double) f.get("money") : sort == 4 ? (double) (int) f.get("invitees") : (double) -num(c, "vipDaysAgo"));
            rows.add(r);
        }
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(r -> (double) r.get("_sort"));
        rows.sort("asc".equalsIgnoreCase(req.get("sortWay")) ? by : by.reversed());
        rows.forEach(r -> r.remove("_sort"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("CustomerTotal", total);
        r.put("NewCustomerTotal", fresh);
        r.put("shopCustomer", ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 20)));
        return Reply.ok(r);
    }

    /** GetInviteesList (pushUserId): the customers that customer invited (CustomerInviteEntity rows). */
    static Reply invitees(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject c : list(data(s), "customers")) {
            if (!str(c, "invitedBy").equals(req.get("pushUserId"))) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("areaStr", str(c, "areaStr"));
            r.put("createOn", daysAgo(c, "joinedDaysAgo"));
            r.put("headImgUrl", ToolsEndpoints.url(s, str(c, "headImgUrl")));
            r.put("isOwnVip", isOwnedVip(c));
            r.put("isVip", isVip(c));
            r.put("nickName", str(c, "nickName"));
            r.put("phone", str(c, "phone"));
            r.put("userId", Integer.parseInt(str(c, "userId")));
            rows.add(r);
        }
        return Reply.ok(rows);
    }

    // ------------------------------------------------------------------ platform customer service

    /**
     * GetCustomerServiceV2: the platform's service agents with their kinds of service, and the
     * account's authorization in each brand (its level from its identities, its code from its
     * agent codes: MZ for beauty, DJK for health).
     */
    static Reply platformService(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject svc = data(s).getAsJsonObject("service");
        List<Map<String, Object>> agents = new ArrayList<>();
        for (JsonObject a : list(svc, "agents")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : a.keySet()) m.put(k, a.get(k).getAsJsonPrimitive().isString() ? ToolsEndpoints.url(s, a.get(k).getAsString()) : a.get(k).getAsInt());
            agents.add(m);
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonObject t : list(svc, "types")) types.add(Map.of("text", str(t, "text"), "value", num(t, "value")));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("AgentRes", agents);
        r.put("ServiceTypeList", types.isEmpty() ? null : types);
        r.put("presentMzInfo", present(s, me, "3", "MZ"));
        r.put("presentDjkInfo", present(s, me, "4", "DJK"));
        return Reply.ok(r);
    }

    static Map<String, Object> present(Store s, Store.User me, String brand, String codePrefix) {
        JsonObject i = MineEndpoints.identity(s, me, brand);
        String code = "";
        for (Store.AgentCode a : me.agentCodes) if (a.agentCode.startsWith(codePrefix)) code = a.agentCode;
        return Map.of("authCode", code, "levelId", i == null ? 1 : i.get("Levelid").getAsInt(), "levelName", i == null ? "" : str(i, "levelName"));
    }
}
