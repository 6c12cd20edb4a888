// Stand-in backend replacing the app's server, which can't be had: the Mi-bean (蜜豆) mall and the material (物料) zone: their goods, carts, orders and payment (Mi-beans; WeChat/Alipay unavailable), the daily sign-in and the Mi-bean records.
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MiBeanEndpoints {
    private MiBeanEndpoints() {
    }

    /** Beans a daily sign-in gives, and the extra for the seventh day running. */
    static final int SIGN_BEANS = 10, SEVENTH_DAY_BEANS = 50;
    /** Beans per yuan when beans pay a material order. */
    static final int BEANS_PER_YUAN = 100;

    /** A cart line: the goods row (seed miGoods or materialGoods id), its count and whether it is chosen for settlement. */
    public static final class Line {
        public int cartId;
        public int productId;
        public int count;
        public boolean chosen = true;
    }

    /** A Mi-bean mall order (price in beans) or a material order (price in yuan, part of it paid with beans). */
    public static final class Order {
        public String orderNum;
        public String orderId;
        public String userId;
        public boolean material;
        public int brandId;
        public int addressId;
        public String remarks = "";
        public final Map<Integer, Integer> goods = new LinkedHashMap<>();
        public double price;
        public int beansUsed;
        public boolean paid;
        /** When it was placed, "yyyy-MM-dd HH:mm:ss". */
        public String createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        /** Set when the order is cancelled (OrderCancel, SetCancelOrder): the reason given. */
        public String cancelReason;
    }

    /** What this group keeps: the two carts and the orders, each user's Mi-bean records and daily sign-ins. */
    public static final class Data {
        public final Map<String, List<Line>> miCarts = new LinkedHashMap<>();
        public final Map<String, List<Line>> materialCarts = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        /** MiRecordListEntity rows (title, date, num, isAdd, source), newest last. */
        public final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
        public final Map<String, LocalDate> signedOn = new LinkedHashMap<>();
        /** Days signed in a row up to signedOn. */
        public final Map<String, Integer> signStreak = new LinkedHashMap<>();
        int nextCartId = 1, nextOrderId = 70000;
    }

    static void register(Backend b) {
        b.route("/MemberAgent/Info/PlayInterGral", MiBeanEndpoints::signIn);
        b.route("/MemberAgent/Info/IsSignIn", MiBeanEndpoints::isSigned);
        b.route("/MemberAgent/InfoS/GetLoginAndAgent", MiBeanEndpoints::loginAndAgent);
        b.route("/MemberAgent/InfoS/GetInterGralList_V2", MiBeanEndpoints::recordList);
        b.route("/MemberAgent/InfoS/GetInterGralLog_V2", MiBeanEndpoints::recordSums);
        b.route("/MiMall/HoneyShop/GetMiProductList", MiBeanEndpoints::miGoodsList);
        b.route("/MiMall/HoneyShop/GetMiProductDeails", MiBeanEndpoints::miDetail);
        b.route("/MiMall/HoneyShop/GetMiCount", MiBeanEndpoints::miCount);
        b.route("/MiMall/HoneyShop/AddShopMallCart", (req, s) -> setCounts(req, s, false));
        b.route("/MiMall/HoneyShop/DelShopMallCarts", MiBeanEndpoints::deleteMiLines);
        b.route("/MiMall/HoneyShop/GetShopMallCartList", MiBeanEndpoints::miCart);
        b.route("/MiMall/HoneyShop/MiConfirmOrder", MiBeanEndpoints::miConfirm);
        b.route("/MiMall/HoneyShop/SetOrder", MiBeanEndpoints::miSubmit);
        b.route("/MiMall/HoneyShop/AgainSetOrder", MiBeanEndpoints::miPay);
        b.route("/MaterialZone/Supplies/ProductList", MiBeanEndpoints::materialList);
        b.route("/MaterialZone/Supplies/ProductDetail", MiBeanEndpoints::materialDetail);
        b.route("/MaterialZone/Supplies/AddSuppliesCarts", (req, s) -> setCounts(req, s, true));
        b.route("/MaterialZone/Supplies/DelSuppliesCarts", MiBeanEndpoints::deleteMaterialLines);
        b.route("/MaterialZone/Supplies/GetSuppliesCartsList", MiBeanEndpoints::materialCart);
        b.route("/MaterialZone/Supplies/SuppliesConfirmOrder", MiBeanEndpoints::materialConfirm);
        b.route("/MaterialZone/Supplies/OrderSubmit", MiBeanEndpoints::materialSubmit);
        b.route("/MaterialZone/Supplies/PreMiDouPay", MiBeanEndpoints::payWithBeans);
        b.route("/MaterialZone/Supplies/PaySuppliesOrder", MiBeanEndpoints::payOnline);
        b.route("/MaterialZone/Supplies/PreWechatPay", MiBeanEndpoints::payOnline);
        b.route("/MaterialZone/Supplies/PreAliPay", MiBeanEndpoints::payOnline);
        b.route("/MaterialZone/Supplies/OrderList", MiBeanEndpoints::materialOrders);
        b.route("/MaterialZone/Supplies/OrderDetailByOrderId", MiBeanEndpoints::materialOrderDetail);
        b.route("/MaterialZone/Supplies/OrderCancel", MiBeanEndpoints::materialCancel);
        b.route("/MaterialZone/Supplies/GetOrderLimit", (req, s) -> materialLimits(req, s, false));
        b.route("/MaterialZone/Supplies/GetOrderLimitList", (req, s) -> materialLimits(req, s, true));
    }

    // ------------------------------------------------------------------ helpers

    /** The account's Mi-beans (its user-centre record's miBeans, which the Mine tab shows too). */
    public static int beans(Store s, Store.User me) {
        JsonObject p = MineEndpoints.profile(s, me);
        return p.has("miBeans") ? p.get("miBeans").getAsInt() : 0;
    }

    /** Adds (or with a negative num takes) beans and writes the record row. */
    static void addBeans(Store s, Store.User me, int num, String title, int source) {
        MineEndpoints.profile(s, me).addProperty("miBeans", beans(s, me) + num);
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        r.addProperty("num", Math.abs(num));
        r.addProperty("isAdd", num >= 0 ? 1 : 0);
        r.addProperty("source", source);
        records(s, me).add(r);
    }

    static List<JsonObject> records(Store s, Store.User me) {
        return s.mi.records.computeIfAbsent(me.userId, k -> {
            List<JsonObject> seeded = new ArrayList<>();
            List<JsonObject> rows = s.seed.miRecords.get(k);
            if (rows != null) for (JsonObject r : rows) seeded.add(r.deepCopy());
            return seeded;
        });
    }

    static JsonObject goods(Store s, boolean material, int id) {
        for (JsonObject g : material ? s.seed.materialGoods : s.seed.miGoods) if (g.get("id").getAsInt() == id) return g;
        return null;
    }

    static List<Line> cart(Store s, Store.User me, boolean material) {
        return (material ? s.mi.materialCarts : s.mi.miCarts).computeIfAbsent(me.userId, k -> new ArrayList<>());
    }

    static Line line(Store s, Store.User me, boolean material, int productId) {
        for (Line l : cart(s, me, material)) if (l.productId == productId) return l;
        return null;
    }

    static String str(JsonObject g, String k) {
        return g.has(k) ? g.get(k).getAsString() : "";
    }

    static String url(Store s, JsonObject g) {
        return CartEndpoints.url(s, str(g, "image"));
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The ids of a delete: "3,7" or "[3,7]". */
    static List<Integer> ids(String v) {
        List<Integer> out = new ArrayList<>();
        for (String p : v.replace("[", "").replace("]", "").split(",")) if (parseInt(p) >= 0) out.add(parseInt(p));
        return out;
    }

    static Order order(Store s, Store.User me, String number) {
        Order o = s.mi.orders.get(number.trim());
        if (o == null) for (Order x : s.mi.orders.values()) if (x.orderId.equals(number.trim())) o = x;
        return o == null || !o.userId.equals(me.userId) ? null : o;
    }

    /** GoodsDetailEntity's cart part: this row's line and the cart's totals (beans for the mall, yuan for materials). */
    static JsonObject cartsDetail(Store s, Store.User me, boolean material, int productId) {
        double sum = 0;
        int count = 0;
        for (Line l : cart(s, me, material)) {
            JsonObject g = goods(s, material, l.productId);
            sum += g.get(material ? "price" : "miprice").getAsDouble() * l.count;
            count += l.count;
        }
        Line mine = line(s, me, material, productId);
        JsonObject c = new JsonObject();
        c.addProperty("CartId", mine == null ? 0 : mine.cartId);
        c.addProperty("SumPrice", CartEndpoints.money(sum));
        c.addProperty("SumCartsCount", count);
        c.addProperty("CartCount", mine == null ? 0 : mine.count);
        return c;
    }

    // ------------------------------------------------------------------ daily sign-in and records

    /**
     * PlayInterGral (type 1001): the day's sign-in, once a day: SIGN_BEANS, and on the seventh day
     * running SEVENTH_DAY_BEANS more (NewMiDou: playDou the day's beans, addDou the extra, totalDou
     * the beans now, isSevenStr the streak, Soul a line of the seed's miSouls).
     */
    static Reply signIn(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        LocalDate today = LocalDate.now(), last = s.mi.signedOn.get(me.userId);
        if (today.equals(last)) return Reply.fail("今日已签到");
        int streak = today.minusDays(1).equals(last) ? s.mi.signStreak.getOrDefault(me.userId, 0) % 7 + 1 : 1;
        s.mi.signedOn.put(me.userId, today);
        s.mi.signStreak.put(me.userId, streak);
        addBeans(s, me, SIGN_BEANS, "每日签到", 1000);
        int extra = streak == 7 ? SEVENTH_DAY_BEANS : 0;
        if (extra > 0) addBeans(s, me, extra, "连续签到7天奖励", 1007);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Soul", s.seed.miSouls.isEmpty() ? "" : s.seed.miSouls.get(streak % s.seed.miSouls.size()));
        m.put("playDou", String.valueOf(SIGN_BEANS + extra));
        m.put("addDou", String.valueOf(extra));
        m.put("totalDou", String.valueOf(beans(s, me)));
        m.put("isSevenStr", extra > 0 ? "连续签到7天，额外获得" + extra + "蜜豆" : "已连续签到" + streak + "天，连续签到7天再送" + SEVENTH_DAY_BEANS + "蜜豆");
        return Reply.ok(m, "签到成功");
    }

    /** IsSignIn: succeeds when the account has signed in today. */
    static Reply isSigned(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        return LocalDate.now().equals(s.mi.signedOn.get(me.userId)) ? Reply.ok(null, "今日已签到") : Reply.fail("今日未签到");
    }

    /** GetLoginAndAgent: agentCode 1 for a shop keeper (a level above new user in a brand), else 0. */
    static Reply loginAndAgent(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        boolean keeper = false;
        for (JsonObject i : HomeEndpoints.identitiesOf(s, me)) keeper |= i.get("Levelid").getAsInt() > 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("agentCode", keeper ? 1 : 0);
        m.put("msg", keeper ? "已是店主" : "");
        return Reply.ok(m);
    }

    /** GetInterGralList_V2 (pageIndex, pageSize): a page of the account's Mi-bean records, newest first, with their count. */
    static Reply recordList(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> all = new ArrayList<>(records(s, me));
        java.util.Collections.reverse(all);
        int size = Math.max(1, parseInt(req.get("pageSize"))), page = Math.max(1, parseInt(req.get("pageIndex")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", all.size());
        m.put("listData", ToolsEndpoints.page(all, page, size));
        return Reply.ok(m);
    }

    /** GetInterGralLog_V2: the beans the account got and spent in all. */
    static Reply recordSums(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        long add = 0, reduce = 0;
        for (JsonObject r : records(s, me)) {
            if (r.get("isAdd").getAsInt() == 1) add += r.get("num").getAsInt(); else reduce += r.get("num").getAsInt();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sumAdd", add);
        m.put("sumReduce", reduce);
        return Reply.ok(m);
    }

    // ------------------------------------------------------------------ the Mi-bean mall

    static JsonObject miRow(Store s, Store.User me, JsonObject g) {
        Line l = line(s, me, false, g.get("id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", g.get("id").getAsString());
        o.addProperty("BrandId", "0");
        o.addProperty("ProductTitle", str(g, "title"));
        o.addProperty("ProductImage", url(s, g));
        o.addProperty("ProductContent", str(g, "content"));
        o.addProperty("RiseCount", 1);
        o.addProperty("ExhibitionPrice", g.get("exhibitionPrice").getAsInt());
        o.addProperty("Miprice", g.get("miprice").getAsInt());
        o.addProperty("Specifications", str(g, "specifications"));
        o.addProperty("Describe", str(g, "describe"));
        o.addProperty("GoodsCount", l == null ? 0 : l.count);
        o.addProperty("CartId", l == null ? "0" : String.valueOf(l.cartId));
        return o;
    }

    /** GetMiProductList: the mall's goods, each with the user's count in the Mi-bean cart. */
    static Reply miGoodsList(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.seed.miGoods) out.add(miRow(s, me, g));
        return Reply.ok(out);
    }

    /** GetMiCount: the account's beans (Count), and the Mi-bean cart's beans and goods. */
    static Reply miCount(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject c = cartsDetail(s, me, false, 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Count", beans(s, me));
        m.put("total_price", c.get("SumPrice").getAsDouble());
        m.put("order_num", c.get("SumCartsCount").getAsString());
        return Reply.ok(m);
    }

    /** GetMiProductDeails (proId): a mall goods (dataDetail), its cart line and the cart's totals, the account's beans. */
    static Reply miDetail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject g = goods(s, false, parseInt(req.get("proId")));
        if (g == null) return Reply.fail("商品不存在");
        JsonObject d = new JsonObject();
        d.addProperty("id", g.get("id").getAsInt());
        d.addProperty("ProductTitle", str(g, "title"));
        d.addProperty("ProductImage", url(s, g));
        d.addProperty("ProductContent", str(g, "content"));
        d.addProperty("ExhibitionPrice", g.get("exhibitionPrice").getAsDouble());
        d.addProperty("Miprice", g.get("miprice").getAsDouble());
        d.addProperty("RiseCount", 1);
        d.addProperty("Specifications", str(g, "specifications"));
        d.addProperty("Describe", str(g, "describe"));
        d.addProperty("TopMessage", str(g, "topMessage"));
        return Reply.ok(detail(s, me, false, d, g.get("id").getAsInt()));
    }

    static JsonObject detail(Store s, Store.User me, boolean material, JsonObject dataDetail, int id) {
        JsonObject o = new JsonObject();
        o.add("dataDetail", dataDetail);
        o.add("cartsDetail", cartsDetail(s, me, material, id));
        o.addProperty("miDouCount", String.valueOf(beans(s, me)));
        o.add("listData", new JsonArray());
        o.add("banners", new JsonArray());
        return o;
    }

    /**
     * AddShopMallCart (data) / AddSuppliesCarts (brandId, data): [{productId, count, state}] sets
     * each goods' count in that cart and whether it is chosen (state 1); the SubmitOrder answer says
     * whether an address must be added before settling (stateCode 1). A brandId other than 0 takes
     * only that brand's materials.
     */
    static Reply setCounts(Req req, Store s, boolean material) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonArray rows = CartEndpoints.array(req.get("data"));
        if (rows == null || rows.size() == 0) return Reply.fail("请添加商品");
        int brand = material ? parseInt(req.get("brandId")) : 0;
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            JsonObject g = goods(s, material, r.get("productId").getAsInt());
            if (g == null) return Reply.fail("商品不存在");
            if (brand > 0 && g.get("brandId").getAsInt() != brand) return Reply.fail("商品不属于该品牌");
            int count = r.get("count").getAsInt();
            if (count <= 0) return Reply.fail("商品数量有误");
            if (count > g.get("stock").getAsInt()) return Reply.fail(str(g, material ? "name" : "title") + "库存不足");
        }
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            int id = r.get("productId").getAsInt();
            Line l = line(s, me, material, id);
            if (l == null) {
                l = new Line();
                l.cartId = s.mi.nextCartId++;
                l.productId = id;
                cart(s, me, material).add(l);
            }
            l.count = r.get("count").getAsInt();
            l.chosen = !r.has("state") || r.get("state").getAsInt() == 1;
        }
        boolean noAddress = CartEndpoints.defaultAddress(s, me) == null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("typeCode", 1);
        m.put("stateCode", noAddress ? 1 : 0);
        m.put("stateMsg", noAddress ? "请先添加收货地址" : "");
        return Reply.ok(m);
    }

    /** DelShopMallCarts (deltype, ids): the lines of those cart ids; deltype 1 with ids 0 empties the cart. */
    static Reply deleteMiLines(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Integer> ids = ids(req.get("ids"));
        if ("1".equals(req.get("deltype").trim()) && ids.contains(0)) cart(s, me, false).clear();
        else if (ids.isEmpty()) return Reply.fail("请选择要删除的商品");
        else cart(s, me, false).removeIf(l -> ids.contains(l.cartId));
        return Reply.ok(null, "删除成功");
    }

    /** GetShopMallCartList: the Mi-bean cart's lines (CartsEntity with its shopmallInfo goods). */
    static Reply miCart(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> out = new ArrayList<>();
        for (Line l : cart(s, me, false)) {
            JsonObject info = miRow(s, me, goods(s, false, l.productId));
            info.addProperty("id", l.productId);
            JsonObject c = new JsonObject();
            c.addProperty("id", l.cartId);
            c.addProperty("state", l.chosen ? 1 : 0);
            c.addProperty("shoppmall_count", l.count);
            c.add("shopmallInfo", info);
            c.addProperty("coverImgBox", "");
            out.add(c);
        }
        return Reply.ok(out);
    }

    static List<Map<String, Object>> addressList(Store s, Store.User me, int addressId) {
        List<Map<String, Object>> out = new ArrayList<>();
        CartEndpoints.Address a = addressId > 0 ? CartEndpoints.address(s, me, String.valueOf(addressId)) : null;
        if (a == null) a = CartEndpoints.defaultAddress(s, me);
        if (a != null) out.add(CartEndpoints.addressRow(a));
        return out;
    }

    /** MiConfirmOrder (addressId): the chosen lines of the Mi-bean cart and the address (that one, else the default). */
    static Reply miConfirm(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Line l : cart(s, me, false)) {
            if (!l.chosen) continue;
            JsonObject g = goods(s, false, l.productId);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("shopmallName", str(g, "title"));
            r.put("ExhibitionPrice", str(g, "exhibitionPrice"));
            r.put("Miprice", str(g, "miprice"));
            r.put("ProductImage", url(s, g));
            r.put("Specifications", str(g, "specifications"));
            r.put("shopmallCount", l.count);
            r.put("shopmallId", l.productId);
            rows.add(r);
        }
        if (rows.isEmpty()) return Reply.fail("请选择要结算的商品");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addressData", addressList(s, me, Math.max(0, parseInt(req.get("addressId")))));
        m.put("listData", rows);
        return Reply.ok(m);
    }

    /** Places an order of the given goods (id -> count) taken out of the cart; the price in beans (mall) or yuan (materials). */
    static Order place(Store s, Store.User me, boolean material, int brandId, Map<Integer, Integer> goodsCounts, int addressId, String remarks) {
        Order o = new Order();
        o.orderId = String.valueOf(s.mi.nextOrderId++);
        o.orderNum = (material ? "WL" : "MD") + o.orderId;
        o.userId = me.userId;
        o.material = material;
        o.brandId = brandId;
        o.addressId = addressId;
        o.remarks = remarks;
        o.goods.putAll(goodsCounts);
        double price = 0;
        for (Map.Entry<Integer, Integer> e : goodsCounts.entrySet()) {
            price += goods(s, material, e.getKey()).get(material ? "price" : "miprice").getAsDouble() * e.getValue();
        }
        o.price = CartEndpoints.money(price);
        cart(s, me, material).removeIf(l -> goodsCounts.containsKey(l.productId));
        s.mi.orders.put(o.orderNum, o);
        return o;
    }

    /** Reads [{idKey, countKey}] rows into goods id -> count, or null when one is not a goods of that kind or its count is wrong. */
    static Map<Integer, Integer> goodsOf(Store s, boolean material, String json, String idKey, String countKey) {
        JsonArray rows = CartEndpoints.array(json);
        if (rows == null) return null;
        Map<Integer, Integer> out = new LinkedHashMap<>();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            int id = r.get(idKey).getAsInt(), n = r.get(countKey).getAsInt();
            if (goods(s, material, id) == null || n <= 0) return null;
            out.merge(id, n, Integer::sum);
        }
        return out;
    }

    /** SetOrder (OrderModel [{ProID, ProCount}], AddressId, Remarks): places a Mi-bean order, unpaid (MiOrderNumber). */
    static Reply miSubmit(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<Integer, Integer> g = goodsOf(s, false, req.get("OrderModel"), "ProID", "ProCount");
        if (g == null || g.isEmpty()) return Reply.fail("请选择要结算的商品");
        int addressId = parseInt(req.get("AddressId"));
        if (CartEndpoints.address(s, me, String.valueOf(addressId)) == null) return Reply.fail("请先添加地址");
        Order o = place(s, me, false, 0, g, addressId, req.get("Remarks"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("MiOrderNumber", o.orderNum);
        m.put("OrderNum", o.orderNum);
        return Reply.ok(m);
    }

    /** AgainSetOrder (MiOrderNumber): pays an unpaid Mi-bean order with the account's beans, all of it or not at all. */
    static Reply miPay(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Order o = order(s, me, req.get("MiOrderNumber"));
        if (o == null || o.material) return Reply.fail("订单不存在");
        if (o.paid) return Reply.fail("订单已支付");
        int price = (int) o.price;
        if (price > beans(s, me)) return Reply.fail("蜜豆不足");
        addBeans(s, me, -price, "蜜豆商城兑换", 1009);
        o.beansUsed = price;
        o.paid = true;
        return Reply.ok(o.orderNum, "支付成功");
    }

    // ------------------------------------------------------------------ the material zone

    /** ProductList (BrandID): the brand's materials, each with the user's count in the material cart. */
    static Reply materialList(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("BrandID").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject g : s.seed.materialGoods) {
            if (!str(g, "brandId").equals(brand)) continue;
            Line l = line(s, me, true, g.get("id").getAsInt());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("ID", str(g, "id"));
            r.put("name", str(g, "name"));
            r.put("specifications", str(g, "specifications"));
            r.put("message", str(g, "message"));
            r.put("price", g.get("price").getAsDouble());
            r.put("url", url(s, g));
            r.put("buyNum", g.get("buyNum").getAsInt());
            r.put("goodsCount", l == null ? 0 : l.count);
            r.put("cartId", l == null ? "0" : String.valueOf(l.cartId));
            out.add(r);
        }
        return Reply.ok(out);
    }

    /** ProductDetail (proId): a material (dataDetail), its cart line and the cart's totals, the account's beans. */
    static Reply materialDetail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject g = goods(s, true, parseInt(req.get("proId")));
        if (g == null) return Reply.fail("商品不存在");
        JsonObject d = new JsonObject();
        d.addProperty("ID", g.get("id").getAsInt());
        d.addProperty("id", g.get("id").getAsInt());
        d.addProperty("Name", str(g, "name"));
        d.addProperty("Url", url(s, g));
        d.addProperty("Describe", str(g, "describe"));
        d.addProperty("Price", g.get("price").getAsDouble());
        d.addProperty("Num", g.get("stock").getAsInt());
        d.addProperty("BuyNum", g.get("buyNum").getAsInt());
        d.addProperty("BrandId", g.get("brandId").getAsInt());
        d.addProperty("Specifications", str(g, "specifications"));
        d.addProperty("suppliesDescribe", str(g, "message"));
        d.addProperty("message", str(g, "message"));
        d.addProperty("ProductContent", str(g, "describe"));
        return Reply.ok(detail(s, me, true, d, g.get("id").getAsInt()));
    }

    /** DelSuppliesCarts (ids "[3,7]" or brand_typeId): those lines, or all of that brand's. */
    static Reply deleteMaterialLines(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brand_typeId").trim();
        List<Integer> ids = ids(req.get("ids"));
        if (brand.isEmpty() && ids.isEmpty()) return Reply.fail("请选择要删除的商品");
        cart(s, me, true).removeIf(l -> brand.isEmpty() ? ids.contains(l.cartId) : str(goods(s, true, l.productId), "brandId").equals(brand));
        return Reply.ok(null, "删除成功");
    }

    /** GetSuppliesCartsList: the material cart by brand (CartsEntity with MaterialProducts rows; carts_state 1 = chosen). */
    static Reply materialCart(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.seed.skBrands) {
            JsonArray rows = new JsonArray();
            for (Line l : cart(s, me, true)) {
                JsonObject g = goods(s, true, l.productId);
                if (g.get("brandId").getAsInt() != b.get("brandId").getAsInt()) continue;
                JsonObject r = new JsonObject();
                r.addProperty("suppliesImg", url(s, g));
                r.addProperty("suppliesName", str(g, "name"));
                r.addProperty("specifications", str(g, "specifications"));
                r.addProperty("brand_typeid", g.get("brandId").getAsInt());
                r.addProperty("message", str(g, "message"));
                r.addProperty("suppliesPrice", g.get("price").getAsDouble());
                r.addProperty("cartsId", l.cartId);
                r.addProperty("supplies_count", l.count);
                r.addProperty("supplies_id", l.productId);
                r.addProperty("carts_state", l.chosen ? 1 : 0);
                r.addProperty("buyNum", g.get("buyNum").getAsInt());
                rows.add(r);
            }
            if (rows.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", b.get("brandId").getAsInt());
            o.addProperty("brandId", b.get("brandId").getAsInt());
            o.addProperty("brandName", b.get("brandName").getAsString());
            o.addProperty("state", 4);
            o.add("cartsList", rows);
            o.addProperty("shoppmall_count", 0);
            o.addProperty("coverImgBox", "");
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** SuppliesConfirmOrder (brandId): the chosen materials of that brand, their count and price, the default address and the beans. */
    static Reply materialConfirm(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject b = CartEndpoints.brand(s, parseInt(req.get("brandId")));
        if (b == null) return Reply.fail("请选择要结算的商品");
        List<Map<String, Object>> rows = new ArrayList<>();
        int count = 0;
        double sum = 0;
        for (Line l : cart(s, me, true)) {
            JsonObject g = goods(s, true, l.productId);
            if (!l.chosen || g.get("brandId").getAsInt() != b.get("brandId").getAsInt()) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("suppliesName", str(g, "name"));
            r.put("suppliesPrice", g.get("price").getAsDouble());
            r.put("suppliesBuyNum", str(g, "sold"));
            r.put("specifications", str(g, "specifications"));
            r.put("message", str(g, "message"));
            r.put("productImage", url(s, g));
            r.put("suppliesCount", l.count);
            r.put("brandTypeId", g.get("brandId").getAsInt());
            r.put("suppliesId", l.productId);
            rows.add(r);
            count += l.count;
            sum += g.get("price").getAsDouble() * l.count;
        }
        if (rows.isEmpty()) return Reply.fail("请选择要结算的商品");
        int lv = CartEndpoints.level(s, me, b.get("brandId").getAsInt());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AgentAddressList", addressList(s, me, 0));
        m.put("Title", b.get("brandName").getAsString());
        m.put("listData", rows);
        m.put("sumCount", count);
        m.put("sumPrice", CartEndpoints.money(sum));
        m.put("miDouCount", beans(s, me));
        m.put("levelName", CartEndpoints.LEVELS[lv]);
        return Reply.ok(m);
    }

    /** OrderSubmit (data [{ProductId, BuyNum}], addressId, orderRemark): places a material order, unpaid (orderNum, orderId). */
    static Reply materialSubmit(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<Integer, Integer> g = goodsOf(s, true, req.get("data"), "ProductId", "BuyNum");
        if (g == null || g.isEmpty()) return Reply.fail("请选择要结算的商品");
        int addressId = parseInt(req.get("addressId"));
        if (CartEndpoints.address(s, me, String.valueOf(addressId)) == null) return Reply.fail("请先添加地址");
        int brandId = goods(s, true, g.keySet().iterator().next()).get("brandId").getAsInt();
        Order o = place(s, me, true, brandId, g, addressId, req.get("orderRemark"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNum", o.orderNum);
        m.put("orderId", o.orderId);
        return Reply.ok(m);
    }

    /**
     * PreMiDouPay (orderNum, miDouCount): beans pay part of what an unpaid material order leaves to pay,
     * BEANS_PER_YUAN to the yuan, no more than the account has nor than what is left; payType 1 when they
     * pay it all (the order is paid), else 2 with orderPrice left to pay online.
     */
    static Reply payWithBeans(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Order o = order(s, me, req.get("orderNum"));
        if (o == null || !o.material) return Reply.fail("订单不存在");
        if (o.cancelReason != null) return Reply.fail("订单已取消");
        if (o.paid) return Reply.fail("订单已支付");
        int n = parseInt(req.get("miDouCount"));
        if (n < 0) return Reply.fail("请输入正确的蜜豆数");
        if (n > beans(s, me)) return Reply.fail("蜜豆不足");
        long most = Math.round(o.price * BEANS_PER_YUAN) - o.beansUsed;
        if (n > most) return Reply.fail("最多抵扣" + most + "蜜豆");
        if (n > 0) addBeans(s, me, -n, "物料订单抵扣", 1011);
        o.beansUsed += n;
        double left = CartEndpoints.money(o.price - o.beansUsed / (double) BEANS_PER_YUAN);
        o.paid = left <= 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payType", o.paid ? 1 : 2);
        m.put("orderId", o.orderId);
        m.put("orderNum", o.orderNum);
        m.put("orderPrice", left);
        return Reply.ok(m);
    }

    /** PaySuppliesOrder (orderId, payType) and PreWechatPay/PreAliPay: the payment services are not reachable from here, so the order stays unpaid. */
    static Reply payOnline(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (order(s, me, req.get("orderId")) == null) return Reply.fail("订单不存在");
        boolean ali = req.path.endsWith("AliPay") || "2".equals(req.get("payType").trim()) || "4".equals(req.get("payType").trim());
        return Reply.fail(ali ? "支付宝支付暂不可用，订单未支付" : "微信支付暂不可用，订单未支付");
    }

    // ------------------------------------------------------------------ material orders

    /** A material order's state as the app's tabs number them: 1 to pay, 2 to ship (paid), 6 cancelled. */
    static String state(Order o) {
        return o.cancelReason != null ? "6" : o.paid ? "2" : "1";
    }

    static String stateName(Order o) {
        return o.cancelReason != null ? "已取消" : o.paid ? "待发货" : "待付款";
    }

    /** The fields a material order's list row (MaterialDataBean) and its detail share. */
    static Map<String, Object> materialRow(Store s, Store.User me, Order o) {
        CartEndpoints.Address a = CartEndpoints.address(s, me, String.valueOf(o.addressId));
        JsonObject b = CartEndpoints.brand(s, o.brandId);
        double beans = o.beansUsed / (double) BEANS_PER_YUAN;
        List<Map<String, Object>> goods = new ArrayList<>();
        int count = 0;
        for (Map.Entry<Integer, Integer> e : o.goods.entrySet()) {
            JsonObject g = goods(s, true, e.getKey());
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", String.valueOf(e.getKey()));
            p.put("brandTypeId", str(g, "brandId"));
            p.put("brand_id", str(g, "brandId"));
            p.put("user_id", o.userId);
            p.put("order_id", o.orderId);
            p.put("product_id", String.valueOf(e.getKey()));
            p.put("product_name", str(g, "name"));
            p.put("product_url", url(s, g));
            p.put("product_price", str(g, "price"));
            p.put("is_limit_product", "0");
            p.put("total_count", String.valueOf(e.getValue()));
            p.put("total_price", String.valueOf(CartEndpoints.money(g.get("price").getAsDouble() * e.getValue())));
            p.put("state", state(o));
            p.put("buy_num", str(g, "buyNum"));
            p.put("limit_num", "0");
            goods.add(p);
            count += e.getValue();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shouldPay", String.valueOf(CartEndpoints.money(o.price - beans)));
        m.put("midouPay", String.valueOf(CartEndpoints.money(beans)));
        m.put("AuthoryCode", me.agentCodes.isEmpty() ? "" : me.agentCodes.get(0).agentCode);
        m.put("id", o.orderId);
        for (String k : new String[]{"trade_type", "alipay_allow_refund", "trade_no", "transaction_id", "prepayId", "express_name", "express_num", "transaction_time"}) m.put(k, "");
        m.put("brand_id", String.valueOf(o.brandId));
        m.put("brandName", b == null ? "" : b.get("brandName").getAsString());
        m.put("order_num", o.orderNum);
        m.put("user_id", o.userId);
        m.put("total_limit_product_count", "0");
        m.put("total_count", String.valueOf(count));
        m.put("mi_dou_pay_count", String.valueOf(o.beansUsed));
        m.put("total_price", String.valueOf(o.price));
        m.put("name", a == null ? "" : a.uname);
        m.put("phone", a == null ? "" : a.pho);
        m.put("province_id", a == null ? "" : a.region_id);
        m.put("province_name", a == null ? "" : a.region_name);
        m.put("city_id", a == null ? "" : a.region_id2);
        m.put("city_name", a == null ? "" : a.region_name2);
        m.put("region_id", a == null ? "" : a.region_id3);
        m.put("region_name", a == null ? "" : a.region_name3);
        m.put("address", a == null ? "" : a.addr_detail);
        m.put("state", state(o));
        m.put("stateName", stateName(o));
        m.put("createdate", o.createTime);
        m.put("remark", o.remarks);
        m.put("ProductList", goods);
        // unpaid, it lapses 30 minutes after it was made (the list counts down to it)
        m.put("overdueTimes", o.paid || o.cancelReason != null ? 0 : LocalDateTime.parse(o.createTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + 30 * 60_000L);
        return m;
    }

    /**
     * OrderList (stateArr, several states comma-separated; brandTypeId; queryStr in the order number and
     * materials' names; PageIndex, PageSize): the user's material orders, newest first, with the count per state.
     */
    static Reply materialOrders(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<String> states = List.of(req.get("stateArr").trim().split(","));
        String brand = req.get("brandTypeId").trim(), search = req.get("queryStr").trim();
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int i = 1; i <= 9; i++) counts.put("State" + i, 0);
        List<Order> found = new ArrayList<>();
        for (Order o : s.mi.orders.values()) {
            if (!o.material || !o.userId.equals(me.userId) || !brand.isEmpty() && !brand.equals(String.valueOf(o.brandId))) continue;
            counts.computeIfPresent("State" + state(o), (k, n) -> (Integer) n + 1);
            if (!req.get("stateArr").trim().isEmpty() && !states.contains(state(o))) continue;
            if (!search.isEmpty() && !o.orderNum.contains(search) && o.goods.keySet().stream().noneMatch(id -> str(goods(s, true, id), "name").contains(search))) continue;
            found.add(0, o);
        }
        int page = Math.max(1, parseInt(req.get("PageIndex"))), size = Math.max(1, OrderEndpoints.intOf(req.get("PageSize"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : ToolsEndpoints.page(found, page, size)) rows.add(materialRow(s, me, o));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OrderStateCount", counts);
        m.put("listData", rows);
        return Reply.ok(m);
    }

    /** OrderDetailByOrderId (orderId): one of the user's material orders (MaterialOrderDetailEntity). */
    static Reply materialOrderDetail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Order o = order(s, me, req.get("orderId"));
        if (o == null || !o.material) return Reply.fail("订单不存在");
        Map<String, Object> m = materialRow(s, me, o);
        m.put("total_price", o.price);
        m.put("levelName", CartEndpoints.LEVELS[CartEndpoints.level(s, me, o.brandId)]);
        m.put("addressAll", m.get("province_name").toString() + m.get("city_name") + m.get("region_name") + m.get("address"));
        return Reply.ok(m);
    }

    /** OrderCancel (orderId, reason): an unpaid material order is cancelled; the beans that paid part of it come back. */
    static Reply materialCancel(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Order o = order(s, me, req.get("orderId"));
        if (o == null || !o.material) return Reply.fail("订单不存在");
        if (!"1".equals(state(o))) return Reply.fail("当前订单状态不能取消");
        o.cancelReason = req.get("reason").trim();
        if (o.beansUsed > 0) addBeans(s, me, o.beansUsed, "物料订单取消退回", 1011);
        o.beansUsed = 0;
        return Reply.ok(o.orderNum, "取消成功");
    }

    /**
     * GetOrderLimit / GetOrderLimitList (pageIndex, pageSize): the material account (seed materialLimits, oldest
     * first): its amount usable (buyAmount: what the rows give, posiAndnega 1, less what they take, 0; lapsed, state
     * 0, and cancelled ones, 3, count for nothing) and, for the list, its rows newest first, each with what was usable after it.
     */
    static Reply materialLimits(Req req, Store s, boolean list) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = new ArrayList<>();
        double usable = 0;
        for (JsonObject r : s.seed.materialLimits.getOrDefault(me.userId, new ArrayList<>())) {
            int state = r.get("state").getAsInt();
            if (state != 0 && state != 3) usable = CartEndpoints.money(usable + (r.get("posiAndnega").getAsInt() == 1 ? 1 : -1) * r.get("amount").getAsDouble());
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : r.keySet()) row.put(k, r.get(k));
            row.put("usableAmount", usable);
            rows.add(0, row);
        }
        int page = Math.max(1, parseInt(req.get("pageIndex"))), size = Math.max(1, OrderEndpoints.intOf(req.get("pageSize"), 10));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("buyAmount", usable);
        m.put("buyAmonutList", list ? ToolsEndpoints.page(rows, page, size) : new ArrayList<>());
        return Reply.ok(m);
    }
}
