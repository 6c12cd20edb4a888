// Stand-in backend replacing the app's server, which can't be had: the exchange zones (coupons, group red packets), the pre-stored and purchase tickets, the preferential zone, the puzzle gold's orders and withdrawals, the moon cake pick-up.
package com.garvinex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ExchangeEndpoints {
    private ExchangeEndpoints() {
    }

    /** A ticket or zone order: what was bought, by whom, for how much, and whether it was paid. */
    public static final class Ticket {
        public String orderId;
        public String userId;
        /** "520" pre-stored tickets, "recharge" purchase tickets, "preferential" zone goods. */
        public String kind;
        public double amount;
        public double gift;
        public final Map<String, Integer> goods = new LinkedHashMap<>();
        public boolean paid;
        /** A zone order's brand, account chosen (payType 1 mixed, 2 balance, 0 online), address, when it was made and, once cancelled, why. */
        public String brandId;
        public int payType;
        public CartEndpoints.Address address;
        public String createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        public String cancelReason;
    }

    /** An exchange made with a coupon (or the group red packets): the coupon, the goods and the shop order it ships with. */
    public static final class Exchange {
        public String orderId;
        public String userId;
        public String couponId;
        public String brandId;
        public final Map<String, Integer> goods = new LinkedHashMap<>();
        public double price;
        /** What is left to pay after the coupon or red packets. */
        public double toPay;
        /** The address the exchange ships to, and a fixed (group) exchange order's remark. */
        public CartEndpoints.Address address;
        public String remark = "";
    }

    /** A puzzle gold withdrawal: the gold, the channel (1 WeChat, 2 Alipay) and the account. */
    public static final class Withdrawal {
        public String userId;
        public double gold;
        public int payType;
        public String account;
        public String name;
    }

    /** What this group keeps (the seed's "exchange" holds coupons, goods, tiers, gold, puzzle orders). */
    public static final class Data {
        public final List<Exchange> exchanges = new ArrayList<>();
        public final List<Ticket> tickets = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        int nextId = 70000;
    }

    static void register(Backend b) {
        b.route("/OrderGoods/ActivityOther/GetActivityStateV2", ExchangeEndpoints::activityState);
        b.route("/OrderGoods/ActivityOther/GetExchangeListV2", ExchangeEndpoints::coupons);
        b.route("/OrderGoods/ActivityOther/GetGoodListV2", ExchangeEndpoints::goods);
        b.route("/OrderGoods/ActivityOther/GetSubtotalUnPayV2", (req, s) -> unpaid(req, s, req.get("brandId"), false));
        b.route("/OrderGoods/ActivityOther/CreateOrderSubtotalV2", ExchangeEndpoints::exchange);
        b.route("/OrderGoods/ActivityOther/GetAgentOrderNum", ExchangeEndpoints::agentOrder);
        b.route("/OrderGoods/FixedExchange/GetAgentOrderNum", ExchangeEndpoints::agentOrder);
        b.route("/OrderGoods/FixedExchange/GetRedBalance", ExchangeEndpoints::redBalance);
        b.route("/OrderGoods/FixedExchange/GetFixedGoodList", ExchangeEndpoints::groupGoods);
        b.route("/OrderGoods/FixedExchange/GetFixedExchangeOrderUnPay", (req, s) -> unpaid(req, s, "group", false));
        b.route("/OrderGoods/FixedExchange/IsFixedExchange", (req, s) -> unpaid(req, s, "group", true));
        b.route("/OrderGoods/FixedExchange/CreateFixedExchangeOrderV2", ExchangeEndpoints::groupExchange);
        b.route("/OrderGoods/FixedExchange/ConfirmFixedExchangeOrder", ExchangeEndpoints::fixedConfirm);
        b.route("/OrderGoods/FixedExchange/CreateFixedExchangeOrder", ExchangeEndpoints::fixedOrder);
        b.route("/OrderGoods/FixedExchange/GetFixedExchangeOrderDetails", ExchangeEndpoints::fixedDetail);
        b.route("/OrderGoods/FixedExchange/CancelFixedExchangeOrder", ExchangeEndpoints::fixedCancel);
        b.route("/OrderGoods/ActivityOther/CancelOrder", ExchangeEndpoints::fixedCancel);
        b.route("/OrderGoods/FixedExchange/PayFixedExchangeOrder", ExchangeEndpoints::payOnline);
        b.route("/OrderGoods/ActivityOther/PaySubtotalOrder", ExchangeEndpoints::payOnline);
        b.route("/OrderGoods/FixedExchange/GetBuyRedList", ExchangeEndpoints::redRecords);
        b.route("/OnlyOnce/MidFestival/GetMidFestival", ExchangeEndpoints::moonCake);
        b.route("/OrderGoods/ActivityOther/CreateCouponsOrder", ExchangeEndpoints::preTickets);
        b.route("/TeamAgent/Recharge/GetMixedAmount", (req, s) -> me(req, s) == null ? Reply.loginExpired() : Reply.ok(mixed(s, me(req, s))));
        b.route("/TeamAgent/Recharge/GetMixedAccountPics", (req, s) -> me(req, s) == null ? Reply.loginExpired() : Reply.ok(pics(s)));
        b.route("/TeamAgent/Recharge/GetRechargeDiscountConfig", (req, s) -> me(req, s) == null ? Reply.loginExpired() : Reply.ok(list(s, "rechargeTiers")));
        b.route("/TeamAgent/Recharge/RechargeAmountOrder_V1", ExchangeEndpoints::rechargeOrder);
        b.route("/TeamAgent/Recharge/PayRechargeOrder", ExchangeEndpoints::payOnline);
        b.route("/TeamAgent/Recharge/RechargePayV2", ExchangeEndpoints::payOnline);
        b.route("/TeamAgent/Recharge/GetBrandMoney", ExchangeEndpoints::brandMoney);
        b.route("/TeamAgent/Recharge/RechargeAmountOrder", ExchangeEndpoints::brandRechargeOrder);
        b.route("/TeamAgent/Recharge/PreWechatPay", ExchangeEndpoints::payOnline);
        b.route("/TeamAgent/Recharge/PreAliPay", ExchangeEndpoints::payOnline);
        b.route("/OrderGoods/ActivityOther/PayOrderSubtotal", ExchangeEndpoints::payOnline);
        b.route("/OrderGoods/PreferentialZone/GetPreferentialZone", ExchangeEndpoints::preferentialZones);
        b.route("/OrderGoods/PreferentialZone/GetPreferentialZoneGoodsList", ExchangeEndpoints::preferentialGoods);
        b.route("/OrderGoods/PreferentialZone/ConfirmPreferentialZoneOrder", (req, s) -> preferentialOrder(req, s, false));
        b.route("/OrderGoods/PreferentialZone/CreatePreferentialZoneOrder", (req, s) -> preferentialOrder(req, s, true));
        b.route("/OrderGoods/PreferentialZone/PayPreferentialZoneOrder", ExchangeEndpoints::payOnline);
        b.route("/OrderGoods/PreferentialZone/PrePayPreferentialZoneOrder", ExchangeEndpoints::payOnline);
        b.route("/OrderGoods/PreferentialZone/PayAccountBalanceOrder", ExchangeEndpoints::preferentialByAccount);
        b.route("/OrderGoods/PreferentialZone/SuccessOrder", (req, s) -> me(req, s) == null ? Reply.loginExpired() : Reply.ok(Map.of("isPrompt", false)));
        b.route("/OrderGoods/PreferentialZone/GetPreferentialZoneGoodsDetails", ExchangeEndpoints::preferentialGood);
        b.route("/OrderGoods/PreferentialZone/GetGenerallotteryList", ExchangeEndpoints::preferentialChances);
        b.route("/OrderGoods/PreferentialZone/GetPreferentialZoneOrderList", ExchangeEndpoints::preferentialOrders);
        b.route("/OrderGoods/PreferentialZone/GetPreferentialZoneOrderDetails", ExchangeEndpoints::preferentialDetail);
        b.route("/OrderGoods/PreferentialZone/CancelOrder", ExchangeEndpoints::preferentialCancel);
        b.route("/OrderGoods/RetailZone/GetRetailZoneOrderList", ExchangeEndpoints::retailOrders);
        b.route("/OrderGoods/RetailZone/GetRetailZoneOrderDetails", ExchangeEndpoints::retailDetail);
        b.route("/OrderGoods/RetailZone/CancelOrder", ExchangeEndpoints::retailCancel);
        b.route("/OrderGoods/RetailZone/SuccessOrder", (req, s) -> me(req, s) == null ? Reply.loginExpired()
                : retail(s, me(req, s), req.get("orderId")) == null ? Reply.fail("订单不存在") : Reply.ok(Map.of("isPrompt", false)));
        b.route("/OrderGoods/FixedExchange/GetFixedExchangeOrderList", ExchangeEndpoints::fixedOrders);
        b.route("/OrderGoods/FixedExchange/CancelFixedExchangeOrderV2", ExchangeEndpoints::fixedCancel);
        b.route("/MVPuzzle/Cash/GetCashList", ExchangeEndpoints::cashList);
        b.route("/MVPuzzle/Cash/GetCashDetails", ExchangeEndpoints::cashDetail);
        b.route("/MVPuzzle/Cash/UpdateCashOrders", ExchangeEndpoints::updateCash);
        b.route("/MVPuzzle/Cash/PayCashLog", ExchangeEndpoints::cashPay);
        b.route("/MVPuzzle/Mo/PaySwitch", (req, s) -> me(req, s) == null ? Reply.loginExpired() : Reply.ok(Map.of("platform", seed(s).get("withdrawalPlatform").getAsInt())));
        b.route("/MVPuzzle/Mo/WithdrawalAccountGold", ExchangeEndpoints::withdraw);
    }

    // ------------------------------------------------------------------ helpers

    static Store.User me(Req req, Store s) {
        return s.userByToken(req.token());
    }

    static JsonObject seed(Store s) {
        return s.seed.exchange;
    }

    static List<JsonObject> list(Store s, String key) {
        List<JsonObject> r = new ArrayList<>();
        if (seed(s).has(key)) for (JsonElement e : seed(s).getAsJsonArray(key)) r.add(e.getAsJsonObject());
        return r;
    }

    /** A per-account number of the seed (mixed: the purchase-ticket account, gold: the puzzle gold). */
    static double amount(Store s, String key, Store.User me) {
        JsonObject m = seed(s).getAsJsonObject(key);
        return m != null && m.has(me.userId) ? m.get(me.userId).getAsDouble() : 0;
    }

    static void setAmount(Store s, String key, Store.User me, double v) {
        if (!seed(s).has(key)) seed(s).add(key, new JsonObject());
        seed(s).getAsJsonObject(key).addProperty(me.userId, CartEndpoints.money(v));
    }

    static double mixed(Store s, Store.User me) {
        return amount(s, "mixed", me);
    }

    static List<Map<String, Object>> pics(Store s) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (JsonObject p : list(s, "mixedPics")) r.add(Map.of("description", CartEndpoints.url(s, p.get("description").getAsString())));
        return r;
    }

    static String id(Store s) {
        return String.valueOf(s.zones.nextId++);
    }

    /** The goods list a request sends ([{key: id, count: n}]) as id -> count; null when it is not such a list. */
    static Map<String, Integer> counts(String json, String idKey, String countKey) {
        Map<String, Integer> r = new LinkedHashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                int n = o.get(countKey).getAsInt();
                if (n > 0) r.merge(o.get(idKey).getAsString(), n, Integer::sum);
            }
        } catch (RuntimeException bad) {
            return null;
        }
        return r;
    }

    static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject o : rows) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    // ------------------------------------------------------------------ exchange zones

    /** The user's coupons of a brand and source not yet used (seed exchange.coupons). */
    static List<JsonObject> couponsOf(Store s, Store.User me, String brandId, String source) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : list(s, "coupons"))
            if (me.userId.equals(c.get("userId").getAsString()) && !c.has("used") && (brandId == null || brandId.equals(c.get("brandId").getAsString()))
                    && (source == null || source.equals(c.get("source").getAsString()))) r.add(c);
        return r;
    }

    /** GetActivityStateV2: which exchange zones the user takes part in (holds coupons of the brand). */
    static Reply activityState(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isActivity", 0);
        r.put("isExchange", 0);
        r.put("isExchangeMz", couponsOf(s, me, "3", null).isEmpty() ? 0 : 1);
        r.put("isExchangeDjk", couponsOf(s, me, "4", null).isEmpty() ? 0 : 1);
        r.put("isPlaceOrder", 0);
        r.put("signUp", 0);
        return Reply.ok(r);
    }

    /** GetExchangeListV2 (source, brandId): the user's unused coupons (ExchangeCouponEntity). */
    static Reply coupons(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : couponsOf(s, me, req.get("brandId"), req.get("source"))) {
            JsonObject o = c.deepCopy();
            o.remove("userId");
            r.add(o);
        }
        return Reply.ok(r);
    }

    /** GetGoodListV2 (source, brandId, pageIndex from 1, pageSize): the zone's goods (ExchangeGoodsEntity). */
    static Reply goods(Req req, Store s) {
        if (me(req, s) == null) return Reply.loginExpired();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : list(s, "goods"))
            if (g.get("brandId").getAsString().equals(req.get("brandId")) && g.get("source").getAsString().equals(req.get("source"))) all.add(g);
        int page = Math.max(1, parse(req.get("pageIndex"), 1)), size = Math.max(1, parse(req.get("pageSize"), 10));
        return Reply.page(ToolsEndpoints.page(all, page, size), all.size());
    }

    static int parse(String v, int otherwise) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** GetSubtotalUnPayV2 / GetFixedExchangeOrderUnPay / IsFixedExchange: an exchange of the brand (or the group) left unpaid blocks a new one. */
    static Reply unpaid(Req req, Store s, String brandId, boolean fixed) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        Exchange open = open(s, me, brandId);
        r.put("isBox", open != null);
        r.put("msgInfo", open == null ? "" : fixed ? "您有未支付的兑换订单，请先支付或取消后再兑换" : "您有一笔兑换订单待支付补差价，请先完成支付");
        r.put("agentOrderId", open == null ? "" : open.orderId);
        r.put("orderId", open == null ? "" : open.orderId);
        return Reply.ok(r);
    }

    static Exchange open(Store s, Store.User me, String brandId) {
        Exchange open = null;
        for (Exchange e : s.zones.exchanges)
            if (e.userId.equals(me.userId) && e.brandId.equals(brandId) && e.toPay > 0 && "1".equals(s.orders.get(e.orderId).state)) open = e;
        return open;
    }

    /** GetAgentOrderNum: the user's latest own shop order waiting to ship, which exchanged goods go out with. */
    static Reply agentOrder(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Store.Order last = null;
        for (Store.Order o : s.orders.values())
            if (o.userId.equals(me.userId) && "1".equals(o.type) && ("3".equals(o.state) || "4".equals(o.state))) last = o;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("txtMsg", last == null ? "您暂无待发货的订货订单，兑换商品需随订货订单一起发货，请先采购" : null);
        r.put("agentOrderId", last == null ? "" : last.orderId);
        r.put("agentOrderNum", last == null ? "" : "SK" + last.orderId);
        return Reply.ok(r);
    }

    /**
     * The goods of an exchange checked against the zone's list: each one known, in stock and
     * within the coupon's limit; the stock goes down. Returns the price or a refusal.
     */
    static Object take(Store s, List<JsonObject> zone, Map<String, Integer> wanted, JsonObject coupon) {
        Object price = price(zone, wanted, coupon);
        if (price instanceof Reply) return price;
        restock(zone, wanted, -1);
        return price;
    }

    /** The goods' stock going down (-1) or back (1), their sales the other way. */
    static void restock(List<JsonObject> zone, Map<String, Integer> goods, int way) {
        for (Map.Entry<String, Integer> w : goods.entrySet()) {
            JsonObject g = find(zone, "good_id", w.getKey());
            g.addProperty("stockNum", g.get("stockNum").getAsInt() + way * w.getValue());
            g.addProperty("sold_count", g.get("sold_count").getAsInt() - way * w.getValue());
        }
    }

    /** The price of an exchange's goods, each one known, in stock and within the coupon's limit, or a refusal. */
    static Object price(List<JsonObject> zone, Map<String, Integer> wanted, JsonObject coupon) {
        if (wanted == null || wanted.isEmpty()) return Reply.fail("请选择结算商品");
        double price = 0;
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JsonObject g = find(zone, "good_id", w.getKey());
            if (g == null) return Reply.fail("商品不存在");
            if (w.getValue() > g.get("stockNum").getAsInt()) return Reply.fail(g.get("good_name").getAsString() + "库存不足");
            if (coupon != null && coupon.has("buyRule")) for (JsonElement e : coupon.getAsJsonArray("buyRule")) {
                JsonObject rule = e.getAsJsonObject();
                if (rule.get("goodsId").getAsString().equals(w.getKey()) && w.getValue() > rule.get("buyMaxNum").getAsInt())
                    return Reply.fail(g.get("good_name").getAsString() + "本券限兑" + rule.get("buyMaxNum").getAsInt() + "件");
            }
            price += g.get("good_price").getAsDouble() * w.getValue();
        }
        return CartEndpoints.money(price);
    }

    static Reply made(Store s, Store.User me, String brandId, String couponId, Map<String, Integer> wanted, double price, double covered) {
        Exchange e = record(s, me, "1", brandId, couponId, wanted, price, covered);
        return Reply.ok(Map.of("orderId", e.orderId, "agentOrderId", e.orderId), "兑换成功");
    }

    /** An exchange kept with its order (type "1" a shop order it ships with, "8" a fixed exchange order of its own), to the account's address. */
    static Exchange record(Store s, Store.User me, String type, String brandId, String couponId, Map<String, Integer> wanted, double price, double covered) {
        Exchange e = new Exchange();
        e.userId = me.userId;
        e.couponId = couponId;
        e.brandId = brandId;
        e.goods.putAll(wanted);
        e.price = price;
        e.toPay = CartEndpoints.money(Math.max(0, price - covered));
        e.address = address(s, me);
        Store.Order o = s.addOrder(me, type, e.toPay > 0 ? "1" : "3");
        o.brandId = brandId;
        if (e.address != null) CartEndpoints.shipTo(o, e.address);
        e.orderId = o.orderId;
        s.zones.exchanges.add(e);
        return e;
    }

    /** The account's exchange kept with this order, or null. */
    static Exchange exchangeOf(Store s, Store.User me, String orderId) {
        for (Exchange e : s.zones.exchanges) if (e.userId.equals(me.userId) && e.orderId.equals(orderId.trim())) return e;
        return null;
    }

    /** An exchange's goods as its order's exchange zone goods (ProductBean rows, sourceType 4). */
    static List<Map<String, Object>> goodsRows(Store s, Exchange e) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> w : e.goods.entrySet()) {
            JsonObject g = find(list(s, "group".equals(e.brandId) ? "groupGoods" : "goods"), "good_id", w.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderId", Integer.parseInt(e.orderId));
            row.put("productID", Integer.parseInt(w.getKey()));
            row.put("productName", g.get("good_name").getAsString());
            row.put("productUrl", CartEndpoints.url(s, g.get("good_url").getAsString()));
            row.put("productContent", g.get("specifications").getAsString());
            row.put("price", g.get("good_price").getAsDouble());
            row.put("productCount", w.getValue());
            row.put("sourceType", 4);
            row.put("deliveryMethod", 1);
            rows.add(row);
        }
        return rows;
    }

    /** CreateOrderSubtotalV2 (exchangeId, goodList [{good_id, good_count}]): the coupon is used up (no change given), the rest is left to pay. */
    static Reply exchange(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject coupon = find(couponsOf(s, me, null, null), "id", req.get("exchangeId").trim());
        if (coupon == null) return Reply.fail("请选择兑换券");
        String brandId = coupon.get("brandId").getAsString(), source = coupon.get("source").getAsString();
        if (open(s, me, brandId) != null) return Reply.fail("您有一笔兑换订单待支付补差价，请先完成支付");
        List<JsonObject> zone = new ArrayList<>();
        for (JsonObject g : list(s, "goods"))
            if (g.get("brandId").getAsString().equals(brandId) && g.get("source").getAsString().equals(source)) zone.add(g);
        Object price = take(s, zone, counts(req.get("goodList"), "good_id", "good_count"), coupon);
        if (price instanceof Reply) return (Reply) price;
        coupon.addProperty("used", true);
        return made(s, me, brandId, coupon.get("id").getAsString(), counts(req.get("goodList"), "good_id", "good_count"), (Double) price, coupon.get("money").getAsDouble());
    }

    /** GetRedBalance: the group exchange red packets the user has left and has used. */
    static Reply redBalance(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        return Reply.ok(Map.of("redBalance", String.valueOf(amount(s, "redBalance", me)), "redUsedBalance", String.valueOf(amount(s, "redUsed", me))));
    }

    static Reply groupGoods(Req req, Store s) {
        return me(req, s) == null ? Reply.loginExpired() : Reply.ok(list(s, "groupGoods"));
    }

    /** CreateFixedExchangeOrderV2 (goodsList [{goodsId, goodsCount}]): the red packets pay what they cover, the rest is left to pay. */
    static Reply groupExchange(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Integer> wanted = counts(req.get("goodsList"), "goodsId", "goodsCount");
        Object price = take(s, list(s, "groupGoods"), wanted, null);
        if (price instanceof Reply) return (Reply) price;
        return made(s, me, "group", "", wanted, (Double) price, spend(s, me, (Double) price));
    }

    /** The group red packets an exchange of [price] uses (all it needs, at most all there are), moved to the used ones; a negative price gives them back. */
    static double spend(Store s, Store.User me, double price) {
        double red = amount(s, "redBalance", me), used = Math.min(red, price);
        setAmount(s, "redBalance", me, red - used);
        setAmount(s, "redUsed", me, amount(s, "redUsed", me) + used);
        return used;
    }

    /** The account's receiving address: its default one, else the last it added. */
    static CartEndpoints.Address address(Store s, Store.User me) {
        CartEndpoints.Address a = null;
        for (CartEndpoints.Address x : s.shop.addresses) if (x.userId.equals(me.userId) && (a == null || x.state == 20)) a = x;
        return a;
    }

    /** The goods of a fixed exchange (ExchangeZoneGroupGoodsBean rows) from the group zone's list. */
    static List<Map<String, Object>> fixedRows(Store s, Map<String, Integer> goods) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> w : goods.entrySet()) {
            JsonObject g = find(list(s, "groupGoods"), "good_id", w.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goodsId", w.getKey());
            row.put("goodsName", g.get("good_name").getAsString());
            row.put("goodsImg", CartEndpoints.url(s, g.get("good_url").getAsString()));
            row.put("goodsPrice", g.get("good_price").getAsString());
            row.put("goodsCount", w.getValue());
            row.put("goodsSpecifications", g.get("specifications").getAsString());
            row.put("goodsActEffect", g.get("actEffect").getAsString());
            row.put("originalPrice", g.get("good_price").getAsString());
            row.put("isFirst", false);
            row.put("isShowPrice", 1);
            row.put("deliveryMethod", g.get("deliveryMethod").getAsInt());
            rows.add(row);
        }
        return rows;
    }

    /** ConfirmFixedExchangeOrder (goodsList [{goodsId, goodsCount}]): the goods priced, the red packets they would use, what is left to pay and the address (null when the account has none). */
    static Reply fixedConfirm(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Integer> wanted = counts(req.get("goodsList"), "goodsId", "goodsCount");
        Object price = price(list(s, "groupGoods"), wanted, null);
        if (price instanceof Reply) return (Reply) price;
        double used = Math.min(amount(s, "redBalance", me), (Double) price);
        CartEndpoints.Address a = address(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("name", a == null ? "" : a.uname);
        r.put("phone", a == null ? "" : a.pho);
        r.put("fullAddress", a == null ? null : a.region_name + a.region_name2 + a.region_name3 + a.addr_detail);
        r.put("goodsList", fixedRows(s, wanted));
        r.put("postage", "0");
        r.put("redBagBalance", OrderEndpoints.money(used));
        r.put("payAmount", CartEndpoints.money((Double) price - used));
        return Reply.ok(r);
    }

    /** CreateFixedExchangeOrder (goodsList, remark): an order of its own to the account's address, the red packets paying what they cover, the rest left to pay; one left unpaid blocks the next. */
    static Reply fixedOrder(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        if (open(s, me, "group") != null) return Reply.fail("您有未支付的兑换订单，请先支付或取消后再兑换");
        CartEndpoints.Address a = address(s, me);
        if (a == null) return Reply.fail("请填写收货地址");
        Map<String, Integer> wanted = counts(req.get("goodsList"), "goodsId", "goodsCount");
        Object price = take(s, list(s, "groupGoods"), wanted, null);
        if (price instanceof Reply) return (Reply) price;
        Exchange e = record(s, me, "8", "group", "", wanted, (Double) price, spend(s, me, (Double) price));
        e.remark = req.get("remark");
        return Reply.ok(Map.of("isFullAddress", true, "orderId", e.orderId, "orderNum", "DH" + e.orderId));
    }

    /** A fixed exchange order of the account, or null. */
    static Exchange fixed(Store s, Store.User me, String orderId) {
        for (Exchange e : s.zones.exchanges)
            if (e.userId.equals(me.userId) && e.orderId.equals(orderId.trim()) && "8".equals(s.orders.get(e.orderId).type)) return e;
        return null;
    }

    /** The order states a fixed exchange order shows: the order's state, the app's code (GroupOrderStatus) and text. */
    static final String[][] FIXED_STATES = {{"1", "0", "待付款"}, {"3", "20", "待发货"}, {"5", "30", "已发货"}, {"6", "100", "已完成"}, {"7", "99", "已取消"}};

    /** GetFixedExchangeOrderDetails (orderId): the order's state, address, goods, red packets used and what is left to pay; unpaid, it lapses 30 minutes after it was made. */
    static Reply fixedDetail(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Exchange e = fixed(s, me, req.get("orderId"));
        if (e == null) return Reply.fail("订单不存在");
        Store.Order o = s.orders.get(e.orderId);
        String[] state = FIXED_STATES[0];
        for (String[] st : FIXED_STATES) if (st[0].equals(o.state)) state = st;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", Integer.parseInt(state[1]));
        r.put("stateTxt", state[2]);
        r.put("name", e.address.uname);
        r.put("phone", e.address.pho);
        r.put("fullAddress", e.address.region_name + e.address.region_name2 + e.address.region_name3 + e.address.addr_detail);
        r.put("goodsList", fixedRows(s, e.goods));
        r.put("postage", "0");
        r.put("redBagBalance", OrderEndpoints.money(e.price - e.toPay));
        r.put("payAmount", e.toPay);
        r.put("totalAmount", e.price);
        r.put("createTimes", o.createTime);
        r.put("remark", e.remark);
        r.put("waybillList", null);
        r.put("orderNum", "DH" + e.orderId);
        r.put("overdueTimes", OrderEndpoints.created(o).getTime() + 30 * 60_000L);
        r.put("brandId", o.brandId);
        r.put("cancelReasons", o.cancelReason);
        return Reply.ok(r);
    }

    /** CancelFixedExchangeOrder(V2) / ActivityOther CancelOrder (orderId, reasons): an exchange order not shipped yet is cancelled, its red packets (or coupon) and goods come back. */
    static Reply fixedCancel(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Exchange e = exchangeOf(s, me, req.get("orderId"));
        if (e == null) return Reply.fail("订单不存在");
        Store.Order o = s.orders.get(e.orderId);
        if (!"1".equals(o.state) && !"3".equals(o.state)) return Reply.fail("订单状态已变更，请刷新");
        o.state = "7";
        o.cancelReason = req.get("reasons").trim();
        boolean group = "group".equals(e.brandId);
        if (group) spend(s, me, -CartEndpoints.money(e.price - e.toPay)); else find(list(s, "coupons"), "id", e.couponId).remove("used");
        restock(list(s, group ? "groupGoods" : "goods"), e.goods, 1);
        return Reply.ok(null, "取消订单成功");
    }

    /** GetBuyRedList (start: the page from 1, length): the group red packets bought (seed exchange.redRecords) and those the account's exchanges used, newest first. */
    static Reply redRecords(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        List<Object> rows = new ArrayList<>();
        for (JsonObject r : list(s, "redRecords")) {
            if (!r.get("userId").getAsString().equals(me.userId)) continue;
            JsonObject o = r.deepCopy();
            o.remove("userId");
            rows.add(0, o);
        }
        for (Exchange e : s.zones.exchanges) {
            Store.Order o = s.orders.get(e.orderId);
            if (!e.userId.equals(me.userId) || !"group".equals(e.brandId) || e.price - e.toPay <= 0 || "7".equals(o.state)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderNumList", List.of(("8".equals(o.type) ? "DH" : "SK") + e.orderId));
            row.put("typeStr", "兑换商品");
            row.put("redBalance", OrderEndpoints.money(e.price - e.toPay));
            row.put("startTime", o.createTime);
            row.put("endTime", "");
            row.put("incomeType", 2);
            row.put("state", 0);
            rows.add(0, row);
        }
        int page = Math.max(1, parse(req.get("start"), 1)), size = Math.max(1, parse(req.get("length"), 10));
        return Reply.page(ToolsEndpoints.page(rows, page, size), rows.size());
    }

    // ------------------------------------------------------------------ tickets

    /** CreateCouponsOrder (buyCount, payType 1 WeChat / 2 Alipay): pre-stored tickets of 520 each, to be paid online. */
    static Reply preTickets(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        int count = parse(req.get("buyCount"), 0);
        if (count < 1) return Reply.fail("请您选择预存订货券");
        if (CartEndpoints.level(s, me, 3) <= 1) return Reply.fail("520为爱加冕活动为店主专享，请先开启店铺");
        Ticket t = ticket(s, me, "520", 520.0 * count, 0);
        t.goods.put("520", count);
        Map<String, Object> wechat = new LinkedHashMap<>();
        for (String k : new String[]{"appid", "partnerid", "nonceStr", "timeStamp", "sign"}) wechat.put(k, "");
        wechat.put("prepayid", "pre" + t.orderId);
        wechat.put("package", "Sign=WXPay");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("alipay", "");
        r.put("wechat", wechat);
        r.put("isPay", 0);
        return Reply.ok(r);
    }

    static Ticket ticket(Store s, Store.User me, String kind, double amount, double gift) {
        Ticket t = new Ticket();
        t.orderId = id(s);
        t.userId = me.userId;
        t.kind = kind;
        t.amount = CartEndpoints.money(amount);
        t.gift = gift;
        s.zones.tickets.add(t);
        return t;
    }

    /** RechargeAmountOrder_V1 (dataStr [{goodsPrice, goodsCount, giftAmount}]): purchase tickets of the configured tiers, up to 300000. */
    static Reply rechargeOrder(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Integer> wanted = counts(req.get("dataStr"), "goodsPrice", "goodsCount");
        if (wanted == null || wanted.isEmpty()) return Reply.fail("请您选择采购券");
        double total = 0, gift = 0;
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JsonObject tier = null;
            for (JsonObject t : list(s, "rechargeTiers")) if (t.get("goodsPrice").getAsDouble() == Double.parseDouble(w.getKey())) tier = t;
            if (tier == null) return Reply.fail("采购券面额不存在");
            total += tier.get("goodsPrice").getAsDouble() * w.getValue();
        }
        if (total > 300000) return Reply.fail("为保证您的账户安全，本次采购券充值活动限30万！");
        for (JsonObject t : list(s, "rechargeTiers")) if (total >= t.get("goodsPrice").getAsDouble()) gift = t.get("giftAmount").getAsDouble();
        Ticket t = ticket(s, me, "recharge", total, gift);
        t.goods.putAll(wanted);
        return Reply.ok(Map.of("orderId", t.orderId));
    }

    /** GetBrandMoney: the account's brand accounts (MoneyEndpoints) by brand (BrandBalance: id, the brand's name, balance), shown where a brand's purchase tickets are bought. */
    static Reply brandMoney(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> r = new ArrayList<>();
        for (JsonObject a : MoneyEndpoints.accountsOf(s, me)) {
            JsonObject b = CartEndpoints.brand(s, a.get("BrandId").getAsInt());
            r.add(Map.of("id", a.get("BrandId").getAsInt(), "name", b == null ? "" : b.get("brandName").getAsString(),
                    "balance", MoneyEndpoints.shown(a).get("TotalBalance").getAsDouble()));
        }
        return Reply.ok(r);
    }

    /** RechargeAmountOrder (brandId, dataStr [{goodsPrice, goodsCount}]): the older page's purchase tickets of one of the account's brands, at that page's face values, up to 300000. */
    static Reply brandRechargeOrder(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        if (MoneyEndpoints.account(s, me, req.get("brandId").trim()) == null) return Reply.fail("您暂无该品牌账户");
        Map<String, Integer> wanted = counts(req.get("dataStr"), "goodsPrice", "goodsCount");
        if (wanted == null || wanted.isEmpty()) return Reply.fail("请您选择采购券");
        double total = 0;
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            if (!w.getKey().matches("\\d+(\\.\\d+)?")) return Reply.fail("采购券面额不存在");
            total += Double.parseDouble(w.getKey()) * w.getValue();
        }
        if (total > 300000) return Reply.fail("为保证您的账户安全，本次采购券充值活动限30万！");
        Ticket t = ticket(s, me, "recharge", total, 0);
        t.goods.putAll(wanted);
        return Reply.ok(Map.of("orderId", t.orderId));
    }

    /**
     * PayRechargeOrder, RechargePayV2, PreWechatPay, PreAliPay (a ticket order), PayPreferentialZoneOrder,
     * PrePayPreferentialZoneOrder, PayFixedExchangeOrder and PaySubtotalOrder, PayOrderSubtotal (what an exchange leaves to
     * pay) (orderId, payType): online payment is not available here; the order stays unpaid.
     */
    static Reply payOnline(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Ticket t = null;
        for (Ticket x : s.zones.tickets) if (x.orderId.equals(req.get("orderId").trim()) && x.userId.equals(me.userId)) t = x;
        if (t == null && exchangeOf(s, me, req.get("orderId")) == null) return Reply.fail("订单不存在");
        String type = req.get("payType").trim();
        return Reply.fail(req.path.endsWith("AliPay") || "2".equals(type) || "4".equals(type) ? "支付宝支付暂不可用，订单未支付" : "微信支付暂不可用，订单未支付");
    }

    // ------------------------------------------------------------------ preferential zone

    /** GetPreferentialZone: each brand's zone with its end and the user's valid orders (paid, not cancelled) it rests on. */
    static Reply preferentialZones(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        int orders = 0;
        for (Store.Order o : s.orders.values()) if (o.userId.equals(me.userId) && !"1".equals(o.state) && !"7".equals(o.state)) orders++;
        List<Map<String, Object>> r = new ArrayList<>();
        for (JsonObject z : list(s, "preferentialZones"))
            r.add(Map.of("brandId", z.get("brandId").getAsString(), "count", orders,
                    "endTimes", System.currentTimeMillis() + z.get("days").getAsLong() * 86_400_000L));
        return Reply.ok(r);
    }

    static List<JsonObject> preferentialOf(Store s, String brandId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject g : list(s, "preferentialGoods")) if (g.get("brandId").getAsString().equals(brandId)) r.add(g);
        return r;
    }

    static Reply preferentialGoods(Req req, Store s) {
        if (me(req, s) == null) return Reply.loginExpired();
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject g : preferentialOf(s, req.get("brandId"))) {
            JsonObject o = g.deepCopy();
            o.addProperty("chooseNum", 0);
            r.add(o);
        }
        return Reply.ok(r);
    }

    /**
     * ConfirmPreferentialZoneOrder / CreatePreferentialZoneOrder (brandId, goodsList [{goodsId, goodsCount}], payType
     * 1 mixed account / 2 balance / 0 online): the goods within stock and limits, sent to the default address; a
     * created order the chosen account covers is paid from it at once.
     */
    static Reply preferentialOrder(Req req, Store s, boolean create) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Integer> wanted = counts(req.get("goodsList"), "goodsId", "goodsCount");
        if (wanted == null || wanted.isEmpty()) return Reply.fail("请选择商品");
        double total = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JsonObject g = find(preferentialOf(s, req.get("brandId")), "goodsId", w.getKey());
            if (g == null) return Reply.fail("商品不存在");
            if (w.getValue() > g.get("stockNum").getAsInt()) return Reply.fail(g.get("goodsName").getAsString() + "库存不足");
            if (w.getValue() > g.get("chooseMax").getAsInt()) return Reply.fail(g.get("goodsName").getAsString() + "限购" + g.get("chooseMax").getAsInt() + "件");
            total += g.get("goodsPrice").getAsDouble() * w.getValue();
            rows.add(preferentialRow(s, g, w.getValue()));
        }
        total = CartEndpoints.money(total);
        if (!create) {
            CartEndpoints.Address a = address(s, me);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("accountBalance", me.balance);
            r.put("discountAmount", 0);
            r.put("fullAddress", a == null ? "" : a.region_name + a.region_name2 + a.region_name3 + a.addr_detail);
            r.put("goodsList", rows);
            r.put("goodsTotalAmount", total);
            r.put("mixedAmount", mixed(s, me));
            r.put("name", a == null ? "" : a.uname);
            r.put("payAmount", total);
            r.put("phone", a == null ? "" : a.pho);
            r.put("postage", 0);
            r.put("redBalance", 0);
            return Reply.ok(r);
        }
        Ticket t = ticket(s, me, "preferential", total, 0);
        t.goods.putAll(wanted);
        t.brandId = req.get("brandId").trim();
        t.payType = parse(req.get("payType"), 0);
        t.address = address(s, me);
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JsonObject g = find(preferentialOf(s, req.get("brandId")), "goodsId", w.getKey());
            g.addProperty("stockNum", g.get("stockNum").getAsInt() - w.getValue());
        }
        payFrom(s, me, t, req.get("payType").trim());
        return Reply.ok(Map.of("orderId", t.orderId, "orderNum", "TH" + t.orderId, "paySuccess", t.paid ? 1 : 0));
    }

    /** Pays a zone order from the account [payType] names (1 the purchase-ticket account, 2 the balance) when it covers the order; whether it is paid. */
    static boolean payFrom(Store s, Store.User me, Ticket t, String payType) {
        if ("1".equals(payType) && mixed(s, me) >= t.amount) {
            setAmount(s, "mixed", me, mixed(s, me) - t.amount);
            t.paid = true;
        } else if ("2".equals(payType) && me.balance >= t.amount) {
            me.balance = CartEndpoints.money(me.balance - t.amount);
            t.paid = true;
        }
        return t.paid;
    }

    /** PayAccountBalanceOrder (orderId, depayType as payFrom's payType, password): an unpaid preferential order paid from the account once the pay password checks. */
    static Reply preferentialByAccount(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Ticket t = null;
        for (Ticket x : s.zones.tickets) if (x.orderId.equals(req.get("orderId").trim()) && x.userId.equals(me.userId) && "preferential".equals(x.kind)) t = x;
        if (t == null) return Reply.fail("订单不存在");
        if (t.paid) return Reply.fail("订单已支付");
        String refusal = CartEndpoints.payPasswordRefusal(s, me, req.get("password"));
        s.shop.secretKeys.remove(me.userId);
        if (refusal != null) return Reply.fail(refusal);
        return payFrom(s, me, t, req.get("depayType").trim()) ? Reply.ok(null, "支付成功") : Reply.fail("账户余额不足");
    }

    /** A goods line of a preferential order (ExchangeZoneGroupGoodsBean, and the list's PreferentialGoodListEntity). */
    static Map<String, Object> preferentialRow(Store s, JsonObject g, int count) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("goodsId", g.get("goodsId").getAsString());
        row.put("goodsName", g.get("goodsName").getAsString());
        row.put("goodsImg", CartEndpoints.url(s, g.get("goodsUrl").getAsString()));
        row.put("goodsPrice", g.get("goodsPrice").getAsString());
        row.put("goodsCount", count);
        row.put("goodsSpecifications", g.get("specifications").getAsString());
        row.put("goodsActEffect", g.get("actEffect").getAsString());
        row.put("originalPrice", g.get("originalPrice").getAsString());
        row.put("isFirst", false);
        row.put("isShowPrice", 1);
        row.put("deliveryMethod", g.get("deliveryMethod").getAsInt());
        row.put("postage", 0);
        return row;
    }

    /** GetPreferentialZoneGoodsDetails (goodsId): one goods of the zone (PreferentialGoodDetail) and how many of it the zone's orders not cancelled hold. */
    static Reply preferentialGood(Req req, Store s) {
        if (me(req, s) == null) return Reply.loginExpired();
        JsonObject g = find(list(s, "preferentialGoods"), "goodsId", req.get("goodsId").trim());
        if (g == null) return Reply.fail("商品不存在");
        JsonObject brand = CartEndpoints.brand(s, g.get("brandId").getAsInt());
        String img = CartEndpoints.url(s, g.get("goodsUrl").getAsString());
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"actEffect", "goodsCode", "goodsName", "selloutImg", "specifications"}) r.put(k, g.get(k).getAsString());
        r.put("goodsId", g.get("goodsId").getAsInt());
        r.put("goodsPrice", (int) Math.round(g.get("goodsPrice").getAsDouble()));
        r.put("originalPrice", (int) Math.round(g.get("originalPrice").getAsDouble()));
        r.put("goodsUrl", img);
        r.put("bannerImg", img);
        r.put("bannerImgList", List.of(img));
        r.put("chooseMax", g.get("chooseMax").getAsInt());
        r.put("chooseMin", 1);
        r.put("stockNum", g.get("stockNum").getAsInt());
        r.put("brandId", g.get("brandId").getAsInt());
        r.put("goodsBrand", brand == null ? "" : brand.get("brandName").getAsString());
        for (String k : new String[]{"evaReport", "inCertificate", "recordSel", "goodsDetails"}) r.put(k, "");
        int ordered = 0;
        for (Ticket t : s.zones.tickets) if ("preferential".equals(t.kind) && t.cancelReason == null) ordered += t.goods.getOrDefault(g.get("goodsId").getAsString(), 0);
        r.put("buyedCountStr", String.valueOf(ordered));
        return Reply.ok(r);
    }

    /** The zone orders' states (GroupOrderStatus): 0 to pay, 20 to ship once paid, 99 cancelled. */
    static int state(Ticket t) {
        return t.cancelReason != null ? 99 : t.paid ? 20 : 0;
    }

    static String stateTxt(int state) {
        return state == 99 ? "已取消" : state == 20 ? "待发货" : state == 100 ? "已完成" : "待付款";
    }

    /** The list's tabs (stateType -1 all, 1 to pay, 2 to review, 5 to ship, 3 done, 4 cancelled) as order states; counted as state1..state5 by the tab's number. */
    static final int[][] ZONE_TABS = {{1, 0}, {2, 10}, {3, 100}, {4, 99}, {5, 20}};

    /**
     * A page (start from 1, length) of zone orders of one tab (stateType) as the order list reads them
     * (PreferentialOrderEntity: orderList rows and the count of each tab).
     */
    static Reply zonePage(Req req, List<Map<String, Object>> orders) {
        int tabType = parse(req.get("stateType"), -1), wanted = -1;
        for (int[] tab : ZONE_TABS) if (tab[0] == tabType) wanted = tab[1];
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int[] tab : ZONE_TABS) counts.put("state" + tab[0], (int) orders.stream().filter(o -> (Integer) o.get("state") == tab[1]).count());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : orders) if (wanted == -1 || (Integer) o.get("state") == wanted) rows.add(0, o);
        int page = Math.max(1, parse(req.get("start"), 1)), size = Math.max(1, parse(req.get("length"), 10));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderList", ToolsEndpoints.page(rows, page, size));
        r.put("orderStateCount", counts);
        return Reply.ok(r);
    }

    static List<Ticket> preferentialOrdersOf(Store s, Store.User me) {
        List<Ticket> r = new ArrayList<>();
        for (Ticket t : s.zones.tickets) if (t.userId.equals(me.userId) && "preferential".equals(t.kind)) r.add(t);
        return r;
    }

    static Ticket preferential(Store s, Store.User me, String orderId) {
        for (Ticket t : preferentialOrdersOf(s, me)) if (t.orderId.equals(orderId.trim())) return t;
        return null;
    }

    /** A preferential order as its list row and detail show it (PreferentialOrderListEntity, PreferentialOrderDetailEntity). */
    static Map<String, Object> preferentialView(Store s, Store.User me, Ticket t) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map.Entry<String, Integer> w : t.goods.entrySet()) goods.add(preferentialRow(s, find(preferentialOf(s, t.brandId), "goodsId", w.getKey()), w.getValue()));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderId", Integer.parseInt(t.orderId));
        r.put("orderNum", "TH" + t.orderId);
        r.put("brandId", Integer.parseInt(t.brandId));
        r.put("state", state(t));
        r.put("stateTxt", stateTxt(state(t)));
        r.put("goodsList", goods);
        r.put("totalAmount", t.amount);
        r.put("payAmount", t.amount);
        r.put("createTimes", t.createTime);
        r.put("overdueTimes", state(t) == 0 ? zoneOverdue(t.createTime) : 0);
        r.put("cancelReasons", t.cancelReason == null ? "" : t.cancelReason);
        r.put("name", t.address == null ? "" : t.address.uname);
        r.put("phone", t.address == null ? "" : t.address.pho);
        r.put("fullAddress", t.address == null ? "" : t.address.region_name + t.address.region_name2 + t.address.region_name3 + t.address.addr_detail);
        r.put("payMixedAmount", t.paid && t.payType == 1 ? t.amount : 0);
        r.put("payAccountBalance", t.paid && t.payType == 2 ? t.amount : 0);
        r.put("mixedAmount", mixed(s, me));
        r.put("accountBalance", me.balance);
        for (String k : new String[]{"postage", "redBalance", "addRebateAmount", "discountAmount", "useCouponsAmount", "bcAmount"}) r.put(k, 0);
        r.put("remark", "");
        r.put("waybillList", new ArrayList<>());
        r.put("payType", 0); // nothing is paid online here
        return r;
    }

    /** An unpaid zone order lapses 30 minutes after it was made ("yyyy-MM-dd HH:mm:ss"). */
    static long zoneOverdue(String createTime) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createTime).getTime() + 30 * 60_000L;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** GetPreferentialZoneOrderList (stateType, start, length): the user's preferential orders, newest first. */
    static Reply preferentialOrders(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Ticket t : preferentialOrdersOf(s, me)) all.add(preferentialView(s, me, t));
        return zonePage(req, all);
    }

    static Reply preferentialDetail(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Ticket t = preferential(s, me, req.get("orderId"));
        return t == null ? Reply.fail("订单不存在") : Reply.ok(preferentialView(s, me, t));
    }

    /** CancelOrder (orderId, reasons): an unpaid preferential order is cancelled, its goods go back into stock. */
    static Reply preferentialCancel(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Ticket t = preferential(s, me, req.get("orderId"));
        if (t == null) return Reply.fail("订单不存在");
        if (state(t) != 0) return Reply.fail("订单状态已变更，请刷新");
        t.cancelReason = req.get("reasons").trim();
        for (Map.Entry<String, Integer> w : t.goods.entrySet()) {
            JsonObject g = find(preferentialOf(s, t.brandId), "goodsId", w.getKey());
            g.addProperty("stockNum", g.get("stockNum").getAsInt() + w.getValue());
        }
        return Reply.ok(null, "取消订单成功");
    }

    /**
     * GetGenerallotteryList (brandId, start, length): the chances to buy in the zone, one per valid order the
     * account placed (as GetPreferentialZone counts them), oldest first; the zone's orders of the brand not
     * cancelled use them up in turn (state 1 to use, 2 used).
     */
    static Reply preferentialChances(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandId").trim();
        int used = 0;
        for (Ticket t : preferentialOrdersOf(s, me)) if (brand.equals(t.brandId) && t.cancelReason == null) used++;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Order o : s.orders.values()) {
            if (!o.userId.equals(me.userId) || "1".equals(o.state) || "7".equals(o.state)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderNums", OrderEndpoints.orderNo(o));
            row.put("startTime", o.createTime);
            row.put("count", 1);
            row.put("state", rows.size() < used ? 2 : 1);
            rows.add(row);
        }
        int page = Math.max(1, parse(req.get("start"), 1)), size = Math.max(1, parse(req.get("length"), 10));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("unuseCount", Math.max(0, rows.size() - used));
        r.put("useCount", Math.min(rows.size(), used));
        r.put("pzList", ToolsEndpoints.page(rows, page, size));
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ retail zone

    /** The account's retail zone orders (seed exchange.retailOrders; the retail page places them), as the list and detail read them. */
    static List<JsonObject> retailOf(Store s, Store.User me) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list(s, "retailOrders")) if (o.get("userId").getAsString().equals(me.userId)) r.add(o);
        return r;
    }

    static JsonObject retail(Store s, Store.User me, String orderId) {
        return find(retailOf(s, me), "orderId", orderId.trim());
    }

    static Map<String, Object> retailView(Store s, Store.User me, JsonObject o) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"postage", "redBalance", "addRebateAmount", "discountAmount", "useCouponsAmount", "bcAmount", "payMixedAmount", "payAccountBalance"}) r.put(k, 0);
        r.put("remark", "");
        r.put("cancelReasons", "");
        for (String k : o.keySet()) if (!"userId".equals(k)) r.put(k, o.get(k));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("goodsList")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("goodsImg", CartEndpoints.url(s, g.get("goodsImg").getAsString()));
            goods.add(g);
        }
        r.put("goodsList", goods);
        r.put("state", o.get("state").getAsInt());
        r.put("stateTxt", stateTxt(o.get("state").getAsInt()));
        r.put("overdueTimes", o.get("state").getAsInt() == 0 ? zoneOverdue(o.get("createTimes").getAsString()) : 0);
        r.put("mixedAmount", mixed(s, me));
        r.put("accountBalance", me.balance);
        r.put("waybillList", new ArrayList<>());
        r.put("payType", 0);
        return r;
    }

    /** GetRetailZoneOrderList (stateType, start, length): the user's retail zone orders, newest first. */
    static Reply retailOrders(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject o : retailOf(s, me)) all.add(retailView(s, me, o));
        return zonePage(req, all);
    }

    static Reply retailDetail(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject o = retail(s, me, req.get("orderId"));
        return o == null ? Reply.fail("订单不存在") : Reply.ok(retailView(s, me, o));
    }

    /** CancelOrder (orderId, reasons): an unpaid retail order is cancelled. */
    static Reply retailCancel(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject o = retail(s, me, req.get("orderId"));
        if (o == null) return Reply.fail("订单不存在");
        if (o.get("state").getAsInt() != 0) return Reply.fail("订单状态已变更，请刷新");
        o.addProperty("state", 99);
        o.addProperty("cancelReasons", req.get("reasons").trim());
        return Reply.ok(null, "取消订单成功");
    }

    // ------------------------------------------------------------------ exchanges' orders

    /**
     * GetFixedExchangeOrderList (stateType 1 to pay, 2 to ship, 3 shipped, 4 cancelled; start, length): the
     * account's fixed exchange orders, newest first, with the count of each (GroupOrderList).
     */
    static Reply fixedOrders(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        String[] tabs = {"1", "3", "5", "7"};
        int wanted = parse(req.get("stateType"), 1);
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int i = 1; i <= 5; i++) counts.put("state" + i, 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Exchange e : s.zones.exchanges) {
            Store.Order o = s.orders.get(e.orderId);
            if (fixed(s, me, e.orderId) == null) continue;
            for (int i = 0; i < tabs.length; i++) if (tabs[i].equals(o.state)) counts.put("state" + (i + 1), (Integer) counts.get("state" + (i + 1)) + 1);
            if (wanted < 1 || wanted > tabs.length || !tabs[wanted - 1].equals(o.state)) continue;
            String[] state = FIXED_STATES[0];
            for (String[] st : FIXED_STATES) if (st[0].equals(o.state)) state = st;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("orderId", e.orderId);
            row.put("state", Integer.parseInt(state[1]));
            row.put("stateTxt", state[2]);
            row.put("orderNum", "DH" + e.orderId);
            row.put("payAmount", e.toPay);
            row.put("totalAmount", OrderEndpoints.money(e.price));
            row.put("overdueTimes", OrderEndpoints.created(o).getTime() + 30 * 60_000L);
            row.put("goodsList", fixedRows(s, e.goods));
            rows.add(0, row);
        }
        int page = Math.max(1, parse(req.get("start"), 1)), size = Math.max(1, parse(req.get("length"), 10));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderStateCount", counts);
        r.put("orderList", ToolsEndpoints.page(rows, page, size));
        return Reply.ok(r);
    }

    /**
     * The exchange an order is (OrderDetailEntity.btnFixOrder): actType 1 for the group's red packets, else a zone
     * coupon's; state 2 with the difference left to pay, 3 paid and waiting to ship, 0 when the order is no exchange
     * or can't be cancelled any more.
     */
    static Map<String, Object> fixOrderInfo(Store s, Store.Order o) {
        Exchange e = exchangeOf(s, s.usersById.get(o.userId), o.orderId);
        boolean open = e != null && "1".equals(o.type) && ("1".equals(o.state) || "3".equals(o.state));
        Map<String, Object> fix = new LinkedHashMap<>();
        fix.put("actType", e != null && "group".equals(e.brandId) ? 1 : 0);
        fix.put("state", !open ? 0 : "1".equals(o.state) ? 2 : 3);
        fix.put("fixedOrderId", e == null ? "" : e.orderId);
        fix.put("goodsAmount", e == null ? "0" : OrderEndpoints.money(e.price));
        fix.put("deductionAmount", e == null ? "0" : OrderEndpoints.money(e.price - e.toPay));
        fix.put("payAmount", e == null ? 0.0 : e.toPay);
        return fix;
    }

    // ------------------------------------------------------------------ puzzle gold

    static final String[][] CASH_STATES = {{"0", "待付款"}, {"10", "已支付"}, {"30", "已发货"}, {"99", "已取消"}, {"100", "已完成"}};

    static String stateText(String state) {
        for (String[] st : CASH_STATES) if (st[0].equals(state)) return st[1];
        return "";
    }

    static JsonObject cashView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("userId");
        v.addProperty("stateTxt", stateText(o.get("state").getAsString()));
        int count = 0;
        for (JsonElement e : o.getAsJsonArray("cashdateilList")) count += e.getAsJsonObject().get("cou").getAsInt();
        v.addProperty("count", count);
        return v;
    }

    static List<JsonObject> cashOf(Store s, Store.User me) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list(s, "puzzleOrders")) if (o.get("userId").getAsString().equals(me.userId)) r.add(o);
        return r;
    }

    /** GetCashList (pageIndex, state): the user's puzzle exchange orders in a state, with the tab texts counting each state. */
    static Reply cashList(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        List<JsonObject> rows = new ArrayList<>();
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int i = 0; i < CASH_STATES.length; i++) {
            int n = 0;
            for (JsonObject o : cashOf(s, me)) if (o.get("state").getAsString().equals(CASH_STATES[i][0])) n++;
            // stateTxt4 names the cancelled tab, stateTxt5 the finished one
            counts.put("stateTxt" + (i + 1), CASH_STATES[i][1] + (n > 0 ? "(" + n + ")" : ""));
        }
        for (JsonObject o : cashOf(s, me)) if (o.get("state").getAsString().equals(req.get("state").trim())) rows.add(cashView(o));
        int page = Math.max(1, parse(req.get("pageIndex"), 1));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("cashList", ToolsEndpoints.page(rows, page, 10));
        r.put("counts", counts);
        return Reply.page(r, rows.size());
    }

    static Reply cashDetail(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject o = find(cashOf(s, me), "id", req.get("cashId").trim());
        return o == null ? Reply.fail("订单不存在") : Reply.ok(cashView(o));
    }

    /** UpdateCashOrders (cashId, type 1 confirm receipt of a shipped order / 2 cancel an unpaid one, reason). */
    static Reply updateCash(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject o = find(cashOf(s, me), "id", req.get("cashId").trim());
        if (o == null) return Reply.fail("订单不存在");
        String state = o.get("state").getAsString(), type = req.get("type").trim();
        if ("1".equals(type) && "30".equals(state)) o.addProperty("state", 100);
        else if ("2".equals(type) && "0".equals(state)) {
            o.addProperty("state", 99);
            o.addProperty("reason", req.get("reason"));
        } else return Reply.fail("订单状态已变更，请刷新");
        return Reply.ok(o.get("state").getAsInt());
    }

    /** PayCashLog (cashId, payType): the postage of an unpaid puzzle order, kept as a page payment (WebEndpoints, seed webOrders) whose applyId the postage pay paths take. */
    static Reply cashPay(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject o = find(cashOf(s, me), "id", req.get("cashId").trim());
        if (o == null) return Reply.fail("订单不存在");
        if (!"0".equals(o.get("state").getAsString())) return Reply.fail("订单状态已变更，请刷新");
        String applyId = "PC" + o.get("id").getAsString();
        JsonObject pay = new JsonObject();
        pay.addProperty("userId", me.userId);
        pay.addProperty("amount", o.get("payment").getAsDouble());
        pay.addProperty("state", "unpaid");
        s.seed.webOrders.putIfAbsent(applyId, pay);
        return Reply.ok(Map.of("applyId", applyId));
    }

    /** WithdrawalAccountGold (bolg, payType, accountStr, nickName): gold within the user's and the single withdrawal's limits goes out; an Alipay account is kept as the account's. */
    static Reply withdraw(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        double gold;
        try {
            gold = Double.parseDouble(req.get("bolg").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("提现金额有误");
        }
        double min = seed(s).get("withdrawalMin").getAsDouble(), max = seed(s).get("withdrawalMax").getAsDouble();
        if (gold < min) return Reply.fail("单次提现不能少于" + (int) min + "金币");
        if (gold > max) return Reply.fail("单次提现不能超过" + (int) max + "金币");
        if (gold > amount(s, "gold", me)) return Reply.fail("金币余额不足");
        if (req.get("accountStr").trim().isEmpty()) return Reply.fail("请填写提现账号");
        setAmount(s, "gold", me, amount(s, "gold", me) - gold);
        Withdrawal w = new Withdrawal();
        w.userId = me.userId;
        w.gold = gold;
        w.payType = parse(req.get("payType"), 0);
        w.account = req.get("accountStr").trim();
        w.name = req.get("nickName");
        s.zones.withdrawals.add(w);
        if (w.payType == 2) MineEndpoints.profile(s, me).addProperty("aliAccount", w.account);
        return Reply.ok(amount(s, "gold", me), "提交兑换申请成功");
    }

    // ------------------------------------------------------------------ moon cakes

    /** GetMidFestival: the account's moon cake order to pick up at its bank (seed exchange.moonCakes). */
    static Reply moonCake(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject m = seed(s).has("moonCakes") ? seed(s).getAsJsonObject("moonCakes") : new JsonObject();
        return m.has(me.userId) ? Reply.ok(m.get(me.userId)) : Reply.fail("暂无月饼提货订单");
    }

    /** The puzzle gold an account holds, for tests. */
    public static double gold(Store s, String userId) {
        synchronized (s) {
            return amount(s, "gold", s.usersById.get(userId));
        }
    }
}
