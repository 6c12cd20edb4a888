// Stand-in backend replacing the app's server, which can't be had: shop keeper ordering (brands, goods, the ordering cart), settlement with its gifts, add-on goods, new-agent gift bags and pre-stored red packets, order creation, payment (balance with pay password; WeChat/Alipay unavailable; the pay ways offered) and shipping addresses.
package com.garvinex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CartEndpoints {
    private CartEndpoints() {
    }

    /** The level names of Level (1 new user ... 5 flagship). */
    static final String[] LEVELS = {"", "新用户", "超V", "粉卡店", "蓝卡店", "旗舰店"};

    /** A line of a user's ordering cart: the count and whether it is chosen for settlement. */
    public static final class Line {
        public int count;
        public boolean chosen = true;
    }

    /** A shipping address; state 20 marks the default one. */
    public static final class Address {
        public String userId;
        public int id;
        /** The address book: 1 the shop's receiving address, 2 other contacts (addresserType; 0 is taken as 1). */
        public int type = 1;
        public String uname = "", pho = "", phoareacode = "86", countriesarea = "";
        public String region_id = "", region_name = "", region_id2 = "", region_name2 = "", region_id3 = "", region_name3 = "";
        public String addr_detail = "";
        public int state;
    }

    /** A created order's bill: its brand, goods (product id -> count) and what is left to pay. */
    public static final class Bill {
        public int brandId;
        public final Map<Integer, Integer> goods = new LinkedHashMap<>();
        public double price;
        public double paid;
        /** Whether the order was placed to be paid from the balance (isUseAccountBalance). */
        public boolean useBalance;
        public int usedForSelf;
        /** The gifts, add-on goods and rewards the order carries: prize id -> count. */
        public final Map<Integer, Integer> gifts = new LinkedHashMap<>();
        /** The new-agent gift-bag coupon the order used (its gift bag ships with it), 0 for none. */
        public int giftBag;
        /** The add-on goods among the gifts: how many, what they added to the price; the pre-stored red packets taken off it. */
        public int addOnCount;
        public double addOns, redPackets;
    }

    /** What this group keeps: carts, the goods being settled, addresses, bills and pay secret keys. */
    public static final class Data {
        public final Map<String, Map<Integer, Line>> carts = new LinkedHashMap<>();
        /** The brand and goods a user sent to settlement (SettlementOrder), read by SettlementOrderInfo and CreateOrder. */
        final Map<String, Bill> settling = new LinkedHashMap<>();
        public final List<Address> addresses = new ArrayList<>();
        public final Map<String, Bill> bills = new LinkedHashMap<>();
        final Map<String, String> secretKeys = new LinkedHashMap<>();
        /** The checkout's activities, gift bags and red packets (seed skCheckout). */
        public JsonObject checkout;
        /** The phone each user last proved with a code when looking for red packets left under it (GetCarveupAmount). */
        final Map<String, String> carveupPhones = new LinkedHashMap<>();
        /** Ids of new addresses (the seed's are below it). */
        int nextAddressId = 100;
    }

    static void register(Backend b) {
        b.route("/OrderGoods/Product/BrandIdentity", CartEndpoints::brands);
        b.route("/OrderGoods/Product/GetProductList", CartEndpoints::products);
        b.route("/OrderGoods/Product/GetProductActTypeList", (req, s) -> Reply.ok(new ArrayList<>()));
        b.route("/OrderGoods/Product/ShowCartsProduct", CartEndpoints::cartOfBrand);
        b.route("/OrderGoods/Activity/GetActivityBannerWords", (req, s) -> Reply.ok(new LinkedHashMap<>()));
        b.route("/OrderGoods/Product/GetNewProductList", (req, s) -> Reply.ok(new ArrayList<>()));
        b.route("/OrderGoods/Product/GetDetaildata", CartEndpoints::detail);
        b.route("/OrderGoods/Carts/DealCartProductCount", CartEndpoints::setCounts);
        b.route("/OrderGoods/Carts/DeleteCarts", CartEndpoints::deleteLines);
        b.route("/OrderGoods/Carts/GetCarts_Brand", CartEndpoints::carts);
        b.route("/Base/ShopCarts/ShopCartsCounts", CartEndpoints::cartCounts);
        b.route("/OrderGoods/Order/SettlementOrder", CartEndpoints::settle);
        b.route("/OrderGoods/Order/SettlementOrderInfo", CartEndpoints::settlementInfo);
        b.route("/OrderGoods/Activity/GetActivityPrizeList", (req, s) -> prizeList(req, s, "gift"));
        b.route("/OrderGoods/Activity/GetActivityPrizeListAdd", (req, s) -> prizeList(req, s, "add"));
        b.route("/OrderGoods/Activity/GetActivityPrizeListUsuallyAdd", (req, s) -> prizeList(req, s, "usuallyAdd"));
        b.route("/OrderGoods/ActivityOther/GetActivityOtherPrizeList", CartEndpoints::otherPrize);
        b.route("/OrderGoods/ActivityOther/GetNewAgentPrize", CartEndpoints::newAgentPrize);
        b.route("/OrderGoods/Order/GetAgentPhone", CartEndpoints::agentPhone);
        b.route("/OrderGoods/Order/GetCarveupAmount", CartEndpoints::carveupAmount);
        b.route("/OrderGoods/Order/GetBackCarveup", CartEndpoints::takeBackCarveup);
        b.route("/OrderGoods/AgentUser/GetDefaultRecommender", CartEndpoints::defaultReferrer);
        b.route("/TeamAgent/MyCode/GetPushMan", CartEndpoints::referee);
        b.route("/OrderGoods/Order/CreateOrder", CartEndpoints::createOrder);
        b.route("/OrderGoods/Pay/GetSecretkey", CartEndpoints::secretKey);
        b.route("/OrderGoods/Pay/PayAgentOrder", CartEndpoints::payByBalance);
        b.route("/OrderGoods/Pay/PayAgentOrderWay", CartEndpoints::payOnline);
        b.route("/OrderGoods/Pay/OnlinePay_WeChat", CartEndpoints::payOnline);
        b.route("/OrderGoods/Pay/OnlinePay_Alipay", CartEndpoints::payOnline);
        b.route("/Base/Pay/GetPayWayIsOpen", (req, s) -> Reply.ok(s.shop.checkout.get("payWays")));
        b.route("/OrderGoods/Order/SuccessOrderInfo", CartEndpoints::successInfo);
        b.route("/OrderGoods/Order/GetOrderProducts", CartEndpoints::orderProducts);
        b.route("/OrderGoods/Order/SpitOrderProductsToRoomV2", CartEndpoints::splitProducts);
        b.route("/OrderGoods/AgentUser/GetAddressList", CartEndpoints::addressList);
        b.route("/OrderGoods/AgentUser/GetAddressInfo", CartEndpoints::addressInfo);
        b.route("/OrderGoods/AgentUser/AddAgentAddress", CartEndpoints::saveAddress);
        b.route("/OrderGoods/AgentUser/DeleteAddress", CartEndpoints::deleteAddress);
        b.route("/OrderGoods/AgentUser/SetAddressDefault", CartEndpoints::setDefault);
        b.route("/OrderGoods/ExperienceOrder/GetExperienceCode", CartEndpoints::experienceCode);
    }

    // ------------------------------------------------------------------ helpers

    static Store.User mine(Req req, Store s) {
        return s.userByToken(req.token());
    }

    static int level(Store s, Store.User u, int brandId) {
        for (JsonObject i : HomeEndpoints.identitiesOf(s, u)) if (i.get("Brandid").getAsInt() == brandId) return i.get("Levelid").getAsInt();
        return 1;
    }

    static JsonObject product(Store s, int productId) {
        for (JsonObject p : s.seed.skProducts) if (p.get("productID").getAsInt() == productId) return p;
        return null;
    }

    static JsonObject brand(Store s, int brandId) {
        for (JsonObject b : s.seed.skBrands) if (b.get("brandId").getAsInt() == brandId) return b;
        return null;
    }

    /** The two prices (market priceAgo, price after the rebate) of a product at a level: the level's row, else the product's own. */
    static double[] prices(JsonObject p, int level) {
        double[] r = {p.get("priceAgo").getAsDouble(), p.get("price").getAsDouble()};
        for (JsonElement e : p.getAsJsonArray("levePirces")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("LevelId").getAsInt() == level) {
                r[0] = l.get("priceAgo").getAsDouble();
                r[1] = l.get("Price").getAsDouble();
            }
        }
        return r;
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String url(Store s, String u) {
        return u.replace("{backend}", s.baseUrl);
    }

    /** The brand fields and the user's level on them (BrandBean with LevelBean). */
    static JsonObject brandOf(Store s, Store.User me, JsonObject b) {
        JsonObject o = b.deepCopy();
        int lv = level(s, me, b.get("brandId").getAsInt());
        o.addProperty("brandUrl", url(s, o.has("brandUrl") ? o.get("brandUrl").getAsString() : ""));
        o.addProperty("leveCode", lv);
        o.addProperty("leveName", LEVELS[lv]);
        o.addProperty("dataLeveId", lv);
        o.addProperty("realleveCode", lv);
        o.addProperty("realleveName", LEVELS[lv]);
        return o;
    }

    /** A product row as the app's ProductBean/Product read it, priced for the user's level. */
    static JsonObject productRow(Store s, Store.User me, JsonObject p, int count) {
        JsonObject o = new JsonObject();
        int brandId = p.get("brandId").getAsInt();
        double[] pr = prices(p, level(s, me, brandId));
        for (String k : new String[]{"productID", "brandId", "brandTypeId", "productName", "productContent", "productEffect",
                "productValue", "retailPrice", "buyNumBase", "productCode", "levePirces"}) {
            if (p.has(k)) o.add(k, p.get(k));
        }
        o.addProperty("productUrl", url(s, p.get("productUrl").getAsString()));
        o.addProperty("priceAgo", pr[0]);
        o.addProperty("price", pr[1]);
        o.addProperty("cartsProductCount", count);
        o.addProperty("productCount", count);
        o.addProperty("buyedCount", String.valueOf(p.get("soldNum").getAsInt()));
        o.addProperty("displayType", 3);
        o.addProperty("displayTypeImg", "");
        o.addProperty("deliveryTimeStr", "");
        o.addProperty("coverImgBox", "");
        o.addProperty("sort", 0);
        o.addProperty("bannerEntityId", 0);
        return o;
    }

    static Map<Integer, Line> cartOf(Store s, Store.User me) {
        return s.shop.carts.computeIfAbsent(me.userId, k -> new LinkedHashMap<>());
    }

    static JsonArray array(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Address defaultAddress(Store s, Store.User me) {
        Address first = null;
        for (Address a : s.shop.addresses) {
            if (!a.userId.equals(me.userId)) continue;
            if (a.state == 20) return a;
            if (first == null) first = a;
        }
        return first;
    }

    /** The order ships to the address: its full address and, as the receiver, the name and phone on it. */
    static void shipTo(Store.Order o, Address a) {
        o.address = (String) addressRow(a).get("FullAddress");
        o.receiver = a.uname;
        o.receiverPhone = a.pho;
    }

    static Map<String, Object> addressRow(Address a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("addressId", a.id);
        m.put("user_id", Integer.parseInt(a.userId));
        m.put("agent_id", 0);
        m.put("uname", a.uname);
        m.put("pho", a.pho);
        m.put("phoareacode", a.phoareacode);
        m.put("countriesarea", a.countriesarea);
        m.put("region_id", a.region_id);
        m.put("region_name", a.region_name);
        m.put("region_id2", a.region_id2);
        m.put("region_name2", a.region_name2);
        m.put("region_id3", a.region_id3);
        m.put("region_name3", a.region_name3);
        m.put("addr_detail", a.addr_detail);
        m.put("FullAddress", a.region_name + a.region_name2 + a.region_name3 + a.addr_detail);
        m.put("IsAgentAddr", 0);
        m.put("state", a.state);
        m.put("create_date", "");
        m.put("update_date", "");
        m.put("use_date", "");
        return m;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ brands and goods

    /** BrandIdentity: the brands one can order, each with the user's level on it. */
    static Reply brands(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.seed.skBrands) out.add(brandOf(s, me, b));
        return Reply.ok(out);
    }

    /** GetProductList (brandid, productHot): the brand's goods at the user's level prices. */
    static Reply products(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandid").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.seed.skProducts) {
            if (p.get("brandId").getAsString().equals(brand)) out.add(productRow(s, me, p, 0));
        }
        return Reply.ok(out);
    }

    /** ShowCartsProduct (brandid): the cart lines of that brand (CartProduct). */
    static Reply cartOfBrand(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandid").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        cartOf(s, me).forEach((id, line) -> {
            JsonObject p = product(s, id);
            if (p == null || !p.get("brandId").getAsString().equals(brand)) return;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", line.count);
            m.put("productID", id);
            m.put("productName", p.get("productName").getAsString());
            m.put("productValue", p.get("productValue").getAsDouble() * line.count);
            m.put("state", 1);
            out.add(m);
        });
        return Reply.ok(out);
    }

    /** GetDetaildata (productid): a product with its brand's config, the user's prices and the brand's cart totals. */
    static Reply detail(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject p;
        try {
            p = product(s, Integer.parseInt(req.get("productid").trim()));
        } catch (NumberFormatException e) {
            p = null;
        }
        if (p == null) return Reply.fail("商品不存在");
        int brandId = p.get("brandId").getAsInt();
        Line line = cartOf(s, me).get(p.get("productID").getAsInt());
        JsonObject o = brandOf(s, me, brand(s, brandId));
        o.add("config", brand(s, brandId).get("brandConfig"));
        o.add("detail", productRow(s, me, p, line == null ? 0 : line.count));
        JsonArray banners = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.addProperty("bannerUrl", url(s, p.get("productUrl").getAsString()));
        banners.add(banner);
        o.add("banners", banners);
        double total = 0, totalAgo = 0, value = 0;
        int count = 0;
        for (Map.Entry<Integer, Line> e : cartOf(s, me).entrySet()) {
            JsonObject q = product(s, e.getKey());
            if (q == null || q.get("brandId").getAsInt() != brandId) continue;
            double[] pr = prices(q, level(s, me, brandId));
            total += pr[1] * e.getValue().count;
            totalAgo += pr[0] * e.getValue().count;
            value += q.get("productValue").getAsDouble() * e.getValue().count;
            count += e.getValue().count;
        }
        o.addProperty("totalPrice", money(total));
        o.addProperty("totalPriceAgo", money(totalAgo));
        o.addProperty("totalCount", count);
        o.addProperty("totalProductValue", money(value));
        o.addProperty("orderRedbag", money(totalAgo - total));
        o.add("matchProducts", new JsonArray());
        o.addProperty("miDouCount", "0");
        o.add("listData", new JsonArray());
        JsonObject carts = new JsonObject();
        carts.addProperty("CartId", 0);
        carts.addProperty("SumPrice", money(totalAgo));
        carts.addProperty("SumCartsCount", count);
        carts.addProperty("CartCount", count);
        o.add("cartsDetail", carts);
        JsonObject state = new JsonObject();
        state.addProperty("productState", 1);
        state.addProperty("productID", p.get("productID").getAsInt());
        o.add("productState", state);
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ the ordering cart

    /** DealCartProductCount (data: [{productId, count}]): sets each product's count in the cart; a count of 0 takes it out. */
    static Reply setCounts(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        JsonArray rows = array(req.get("data"));
        if (rows == null || rows.size() == 0) return Reply.fail("请添加商品");
        Map<Integer, Line> cart = cartOf(s, me);
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            int id = r.get("productId").getAsInt(), count = r.get("count").getAsInt();
            JsonObject p = product(s, id);
            if (p == null) return Reply.fail("商品不存在");
            if (count < 0) return Reply.fail("商品数量有误");
            if (count > p.get("stock").getAsInt()) return Reply.fail(p.get("productName").getAsString() + "库存不足");
        }
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            int id = r.get("productId").getAsInt(), count = r.get("count").getAsInt();
            if (count == 0) {
                cart.remove(id);
            } else {
                cart.computeIfAbsent(id, k -> new Line()).count = count;
            }
        }
        return Reply.ok(null);
    }

    /** DeleteCarts: data "[ids]" takes those products out; brandId takes out all of that brand's. */
    static Reply deleteLines(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Map<Integer, Line> cart = cartOf(s, me);
        if (!req.get("brandId").isEmpty()) {
            String brand = req.get("brandId").trim();
            cart.keySet().removeIf(id -> product(s, id).get("brandId").getAsString().equals(brand));
            return Reply.ok(null, "删除成功");
        }
        JsonArray ids = array(req.get("data"));
        if (ids == null || ids.size() == 0) return Reply.fail("请选择要删除的商品");
        for (JsonElement e : ids) cart.remove(e.getAsInt());
        return Reply.ok(null, "删除成功");
    }

    /** GetCarts_Brand: the cart grouped by brand (CartsEntity with its ProductBean rows; state 1 = chosen). */
    static Reply carts(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.seed.skBrands) {
            JsonArray rows = new JsonArray();
            cartOf(s, me).forEach((id, line) -> {
                JsonObject p = product(s, id);
                if (p.get("brandId").getAsInt() != b.get("brandId").getAsInt()) return;
                JsonObject row = productRow(s, me, p, line.count);
                row.addProperty("state", line.chosen ? 1 : 2);
                rows.add(row);
            });
            if (rows.size() == 0) continue;
            JsonObject o = brandOf(s, me, b);
            o.addProperty("id", b.get("brandId").getAsInt());
            o.addProperty("state", 4);
            o.add("config", b.get("brandConfig"));
            o.add("carts", rows);
            o.addProperty("coverImgBox", "");
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** ShopCartsCounts: how many goods each cart holds (only the ordering cart is kept here). */
    static Reply cartCounts(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        int n = 0;
        for (Line l : cartOf(s, me).values()) n += l.count;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dinghuoCartsCount", n);
        m.put("miShopCartsCount", 0);
        m.put("miCartsCount", 0);
        m.put("suppliesCount", 0);
        return Reply.ok(m);
    }

    // ------------------------------------------------------------------ settlement and orders

    /**
     * SettlementOrder (brandid, data: [{productID, state, count|Count}]): the chosen goods of one
     * brand (state 1) go to settlement when they reach the brand's minimum; stateCode 1 when the
     * user has no address yet, else 0.
     */
    static Reply settle(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject b;
        try {
            b = brand(s, Integer.parseInt(req.get("brandid").trim()));
        } catch (NumberFormatException e) {
            b = null;
        }
        JsonArray rows = array(req.get("data"));
        if (b == null || rows == null) return Reply.fail("请选择要结算的商品");
        Bill bill = new Bill();
        bill.brandId = b.get("brandId").getAsInt();
        int units = 0;
        Map<Integer, Line> cart = cartOf(s, me);
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            int id = r.get("productID").getAsInt();
            int count = (r.has("count") ? r.get("count") : r.get("Count")).getAsInt();
            boolean chosen = r.get("state").getAsInt() == 1;
            Line line = cart.get(id);
            if (line != null) line.chosen = chosen;
            JsonObject p = product(s, id);
            if (!chosen || count <= 0 || p == null || p.get("brandId").getAsInt() != bill.brandId) continue;
            if (count > p.get("stock").getAsInt()) return Reply.fail(p.get("productName").getAsString() + "库存不足");
            bill.goods.put(id, count);
            units += count * p.get("buyNumBase").getAsInt();
        }
        if (bill.goods.isEmpty()) return Reply.fail("请选择要结算的商品");
        int min = b.getAsJsonObject("brandConfig").get("minCount").getAsInt();
        if (units < min) return Reply.fail(b.get("brandName").getAsString() + "品牌采购订货需" + min + "件商品起订！");
        s.shop.settling.put(me.userId, bill);
        Map<String, Object> m = new LinkedHashMap<>();
        boolean noAddress = defaultAddress(s, me) == null;
        m.put("typeCode", 1);
        m.put("stateCode", noAddress ? 1 : 0);
        m.put("stateMsg", noAddress ? "请先添加收货地址" : "");
        return Reply.ok(m);
    }

    /**
     * SettlementOrderInfo (referUserPhone): the goods being settled, their totals, the default
     * address, the balance, the new-agent gift-bag coupons of the brand and the pre-stored red
     * packets (prizeBalance), which are taken off what is left to pay.
     */
    static Reply settlementInfo(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Bill bill = s.shop.settling.get(me.userId);
        if (bill == null) return Reply.fail("请选择要结算的商品");
        JsonObject o = brandOf(s, me, brand(s, bill.brandId));
        int lv = level(s, me, bill.brandId), count = 0;
        double total = 0, totalAgo = 0, value = 0;
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, Integer> e : bill.goods.entrySet()) {
            JsonObject p = product(s, e.getKey());
            double[] pr = prices(p, lv);
            total += pr[1] * e.getValue();
            totalAgo += pr[0] * e.getValue();
            value += p.get("productValue").getAsDouble() * e.getValue();
            count += e.getValue();
            rows.add(productRow(s, me, p, e.getValue()));
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("tips", "");
        o.add("logisticsTips", tips);
        o.addProperty("totalPrice", money(totalAgo));
        double redPackets = redPackets(s, me);
        o.addProperty("totalPayPrice", money(total - Math.min(redPackets, total)));
        o.addProperty("totalProductValue", money(value));
        o.addProperty("totalCount", count);
        o.addProperty("prizeBalance", redPackets);
        o.addProperty("accountBalance", money(me.balance));
        o.addProperty("mixedAmount", 0.0);
        o.addProperty("canUseAccountBalanceDeType", 1);
        o.addProperty("discountAmount", 0.0);
        o.addProperty("redEnvelopeMoney", 0.0);
        o.addProperty("showPayType", 2);
        Address a = defaultAddress(s, me);
        o.add("address", a == null ? null : new Gson().toJsonTree(addressRow(a)));
        o.add("products", rows);
        o.add("couponsu", giftBags(s, me, bill.brandId));
        o.addProperty("IsFirst", 0);
        o.addProperty("actExplain", "");
        o.addProperty("orderRedbag", money(totalAgo - total));
        return Reply.ok(o);
    }

    /** GetDefaultRecommender (brandId): the platform's default referee. */
    static Reply defaultReferrer(Req req, Store s) {
        if (mine(req, s) == null) return Reply.loginExpired();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("agentName", "平台推荐人");
        m.put("agentPho", "13800000002");
        m.put("agentCode", "DJK10002");
        m.put("agentLevel", LEVELS[4]);
        m.put("headImgUrl", "");
        return Reply.ok(m);
    }

    /** GetPushMan (push_man_pho, brandTypeId): the account with that phone as referee (state 1), or state 2 with a message. */
    static Reply referee(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Store.User u = s.userByPhone(req.get("push_man_pho").trim());
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        if (u == null || u == me) {
            m.put("state", 2);
            m.put("msg", u == null ? "该推荐人不存在" : "推荐人不能是自己");
        } else {
            m.put("state", 1);
            m.put("msg", "");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("serverAgengPhone", u.phone);
            r.put("serverAgentName", u.userName);
            r.put("authCode", u.agentCodes.isEmpty() ? "" : u.agentCodes.get(0).agentCode);
            r.put("serverLevelId", 3);
            r.put("serverLevelName", LEVELS[3]);
            list.add(r);
        }
        m.put("list", list);
        return Reply.ok(m);
    }

    /**
     * CreateOrder (brandId, addressId, orderProducts, ruleStr, ruleStrAdd, ruleStrAdd2, materialId,
     * isUseAccountBalance, ...): places the order being settled (Store.addOrder, type 1, state 1
     * unpaid, with its goods as the order's lines, to the default address) with the gifts and add-on goods chosen within
     * what the activities allow and have in stock (add-on goods are paid for), the rewards it
     * earns, the gift bag of the new-agent coupon it uses and the pre-stored red packets taken
     * off its price; takes its goods out of the cart and says how much of it the balance will pay
     * when the user chose to use it.
     */
    static Reply createOrder(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Bill bill = s.shop.settling.get(me.userId);
        if (bill == null) return Reply.fail("请选择要结算的商品");
        if (defaultAddress(s, me) == null) return Reply.fail("请先添加收货地址");
        Map<Integer, Integer> gifts = new LinkedHashMap<>();
        double addOns = 0;
        int addOnCount = 0;
        for (String[] rule : new String[][]{{"ruleStr", "gift"}, {"ruleStrAdd", "add"}, {"ruleStrAdd2", "usuallyAdd"}}) {
            JsonArray chosen = array(req.get(rule[0]).isEmpty() ? "[]" : req.get(rule[0]));
            if (chosen == null) return Reply.fail("赠品信息有误");
            Map<Integer, Double> used = new LinkedHashMap<>();
            Map<Integer, Integer> taken = new LinkedHashMap<>();
            for (JsonElement e : chosen) {
                JsonObject r = e.getAsJsonObject();
                JsonObject act = activity(s, r.get("mbId").getAsInt()), zp = act == null ? null : prize(act, r.get("prizeId").getAsInt());
                int n = r.get("count").getAsInt();
                if (zp == null || !rule[1].equals(str(act, "kind")) || act.get("brandId").getAsInt() != bill.brandId || n <= 0) return Reply.fail("活动已结束");
                if (n > zp.get("stockNum").getAsInt()) return Reply.fail(str(zp, "name") + "库存不足");
                used.merge(act.get("mbId").getAsInt(), n * num(zp, "prizeConsume"), Double::sum);
                taken.merge(act.get("mbId").getAsInt(), n, Integer::sum);
                gifts.merge(zp.get("zpId").getAsInt(), n, Integer::sum);
                if (!"gift".equals(rule[1]) && num(act, "propNum") <= 1) addOns += n * num(zp, "addPrice");
                if (!"gift".equals(rule[1])) addOnCount += n;
            }
            for (Map.Entry<Integer, Double> u : used.entrySet()) {
                JsonObject act = activity(s, u.getKey());
                if (u.getValue() > act.get("valuePer").getAsDouble() * units(act, bill.goods)) return Reply.fail(str(act, "title") + "所选商品超出可选数量");
                int propNum = (int) num(act, "propNum"), n = taken.get(u.getKey());
                if (!"gift".equals(rule[1]) && propNum > 1) addOns += (n - n % propNum) / propNum * num(act, "mbPrice");
            }
        }
        double value = 0;
        for (Map.Entry<Integer, Integer> e : bill.goods.entrySet()) value += product(s, e.getKey()).get("productValue").getAsDouble() * e.getValue();
        for (JsonObject act : activities(s, bill.brandId, "other")) if (value >= num(act, "minValue")) rewards(act, gifts);
        if (firstOrderIn(s, me, bill.brandId)) for (JsonObject act : activities(s, bill.brandId, "newAgent")) rewards(act, gifts);
        int couponId = parse(req.get("materialId"));
        JsonObject coupon = null;
        if (couponId > 0) {
            for (JsonElement e : giftBags(s, me, bill.brandId).getAsJsonArray("canUsecoupon")) if (e.getAsJsonObject().get("id").getAsInt() == couponId) coupon = e.getAsJsonObject();
            if (coupon == null) return Reply.fail("新人礼包券不可用");
        }
        int lv = level(s, me, bill.brandId);
        Store.Order order = s.addOrder(me, "1", "1");
        shipTo(order, defaultAddress(s, me));
        double price = 0;
        for (Map.Entry<Integer, Integer> e : bill.goods.entrySet()) {
            Store.OrderLine l = new Store.OrderLine();
            JsonObject p = product(s, e.getKey());
            l.productId = e.getKey();
            l.name = p.get("productName").getAsString();
            l.image = p.get("productUrl").getAsString();
            l.price = prices(p, lv)[1];
            l.count = e.getValue();
            order.lines.add(l);
            price += l.price * l.count;
        }
        gifts.forEach((id, n) -> {
            JsonObject zp = prize(s, id);
            if (zp.has("stockNum")) zp.addProperty("stockNum", zp.get("stockNum").getAsInt() - n);
        });
        bill.gifts.putAll(gifts);
        if (coupon != null) useGiftBag(s, me, bill, couponId);
        double redPackets = redPackets(s, me), deduction = Math.min(redPackets, money(price + addOns));
        s.shop.checkout.getAsJsonObject("redPackets").addProperty(me.userId, money(redPackets - deduction));
        bill.price = money(price + addOns - deduction);
        bill.addOnCount = addOnCount;
        bill.addOns = money(addOns);
        bill.redPackets = deduction;
        s.shop.settling.remove(me.userId);
        order.brandId = String.valueOf(bill.brandId);
        s.shop.bills.put(order.orderId, bill);
        bill.goods.keySet().forEach(cartOf(s, me)::remove);
        bill.useBalance = "1".equals(req.get("isUseAccountBalance").trim());
        double fromBalance = bill.useBalance ? money(Math.min(me.balance, bill.price)) : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 1);
        m.put("msg", "");
        m.put("orderNo", "SK" + order.orderId);
        m.put("orderId", order.orderId);
        m.put("payType", 1);
        m.put("isFullDeduction", bill.useBalance && fromBalance >= bill.price);
        m.put("accountBalance", money(me.balance));
        m.put("mixedBalance", 0.0);
        m.put("useAccountBalance", fromBalance);
        m.put("useMixedBalance", 0.0);
        m.put("orderPayPrice", bill.price);
        m.put("levelCode", lv);
        m.put("levelName", LEVELS[lv]);
        m.put("tipsTxt", "");
        m.put("paySuccess", false);
        return Reply.ok(m);
    }

    /** GetSecretkey: a new key for the user's next pay password (sent as MD5(password + key), upper case). */
    static Reply secretKey(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        String key = s.digits(8);
        s.shop.secretKeys.put(me.userId, key);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("secretkey", key);
        return Reply.ok(m);
    }

    /** Null when [password] is MD5(the account's pay password + the secret key last handed to it), upper case; else the refusal. */
    static String payPasswordRefusal(Store s, Store.User me, String password) {
        if (me.payPassword == null) return "您还未设置支付密码";
        String key = s.shop.secretKeys.get(me.userId);
        if (key == null || !md5(me.payPassword + key).toUpperCase(Locale.ROOT).equals(password.trim())) return "支付密码错误";
        return null;
    }

    /**
     * PayAgentOrder (orderId, password, money, mixedAmount): pays money of an unpaid order from the
     * balance once the pay password checks; the order is paid (state 2, to review) when nothing is
     * left, else the rest is left to pay online.
     */
    static Reply payByBalance(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        Bill bill = o == null ? null : s.shop.bills.get(o.orderId);
        if (bill == null || !o.userId.equals(me.userId)) return Reply.fail("订单不存在");
        if (!"1".equals(o.state)) return Reply.fail("订单已支付");
        String refusal = payPasswordRefusal(s, me, req.get("password"));
        if (refusal != null) return Reply.fail(refusal);
        double amount;
        try {
            amount = money(Double.parseDouble(req.get("money").trim()));
        } catch (NumberFormatException e) {
            return Reply.fail("抵扣金额有误");
        }
        double left = money(bill.price - bill.paid);
        if (amount <= 0 || amount > left) return Reply.fail("抵扣金额有误");
        if (amount > me.balance) return Reply.fail("您得余额不足以支付该订单");
        s.shop.secretKeys.remove(me.userId);
        me.balance = money(me.balance - amount);
        bill.paid = money(bill.paid + amount);
        boolean all = bill.paid >= bill.price;
        if (all) o.state = "2";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isAccountBalanceDeAll", all);
        m.put("leftPayMoney", money(bill.price - bill.paid));
        return Reply.ok(m, "支付成功");
    }

    /** WeChat Pay and Alipay (PayAgentOrderWay, OnlinePay_*; OrderEndpoints' PayAuditOrder): the payment services are not reachable from here, so the order stays unpaid. */
    static Reply payOnline(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        if (o == null || !o.userId.equals(me.userId)) return Reply.fail("订单不存在");
        String type = req.get("payType").trim();
        boolean ali = req.path.endsWith("Alipay") || "2".equals(type) || "4".equals(type);
        return Reply.fail(ali ? "支付宝支付暂不可用，订单未支付" : "微信支付暂不可用，订单未支付");
    }

    /** SuccessOrderInfo (orderId): the paid order's numbers for the success page. */
    static Reply successInfo(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        Bill bill = o == null ? null : s.shop.bills.get(o.orderId);
        if (bill == null || !o.userId.equals(me.userId)) return Reply.fail("订单不存在");
        int lv = level(s, me, bill.brandId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isPassCertification", true);
        m.put("certificationText", "");
        m.put("payType", 1);
        m.put("payTypeText", bill.paid >= bill.price ? "余额支付" : "待支付");
        m.put("orderNo", "SK" + o.orderId);
        m.put("orderId", o.orderId);
        m.put("levelCode", lv);
        m.put("gotoExchange", 0);
        m.put("levelName", LEVELS[lv]);
        m.put("tipsTxt", "");
        return Reply.ok(m);
    }

    /** GetOrderProducts (orderId): an order's goods (MarvelProduct rows the user may pick for own use) and how many were picked. */
    static Reply orderProducts(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        Bill bill = o == null ? null : s.shop.bills.get(o.orderId);
        if (bill == null || !o.userId.equals(me.userId)) return Reply.fail("订单不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        bill.goods.forEach((id, n) -> {
            JsonObject p = product(s, id);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("brandId", bill.brandId);
            r.put("brandTypeId", p.get("brandTypeId").getAsInt());
            r.put("orderId", Integer.parseInt(o.orderId));
            r.put("price", (int) prices(p, level(s, me, bill.brandId))[1]);
            r.put("productContent", p.get("productContent").getAsString());
            r.put("productCount", n);
            r.put("productID", id);
            r.put("goodsQuantity", 1);
            r.put("productName", p.get("productName").getAsString());
            r.put("productUrl", url(s, p.get("productUrl").getAsString()));
            r.put("productValue", p.get("productValue").getAsDouble());
            r.put("retailPrice", p.get("retailPrice").getAsDouble());
            r.put("selectNum", 0);
            r.put("showTips", null);
            r.put("sourceType", 1);
            r.put("deliveryMethod", 2);
            rows.add(r);
        });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", Integer.parseInt(o.orderId));
        m.put("usemyselfCount", bill.usedForSelf);
        m.put("products", rows);
        m.put("goodsAdd", new ArrayList<>());
        m.put("goodsPrizes", new ArrayList<>());
        return Reply.ok(m);
    }

    /** SpitOrderProductsToRoomV2 (orderId, data: [{productID, count, sourceType}]): the goods of a paid order picked for own use, replacing an earlier pick. */
    static Reply splitProducts(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        Bill bill = o == null ? null : s.shop.bills.get(o.orderId);
        if (bill == null || !o.userId.equals(me.userId)) return Reply.fail("订单不存在");
        if ("1".equals(o.state)) return Reply.fail("订单未支付");
        JsonArray rows = array(req.get("data"));
        if (rows == null) return Reply.fail("请选择商品");
        int total = 0, use = 0;
        for (int n : bill.goods.values()) total += n;
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            Integer bought = bill.goods.get(r.get("productID").getAsInt());
            int n = r.get("count").getAsInt();
            if (bought == null) return Reply.fail("商品不在该订单中");
            if (n < 0 || n > bought) return Reply.fail("自用数量超过订单商品数量");
            use += n;
        }
        if (use <= 0) return Reply.fail("请选择商品");
        bill.usedForSelf = use;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("notUseCount", total - bill.usedForSelf);
        m.put("orderNum", "SK" + o.orderId);
        m.put("totalCount", total);
        m.put("useCount", bill.usedForSelf);
        return Reply.ok(m);
    }

    // ------------------------------------------------------------------ checkout: gifts, gift bags and red packets

    static double num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static int parse(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The SMS or voice code codeId sent to phone checked against what was typed: null when right (it is used up then), else why not. */
    static String codeError(Store s, String phone, String codeId, String code) {
        Store.SentCode c = s.codes.get(parse(codeId));
        if (c == null || c.used || !phone.equals(c.phone) || "image".equals(c.channel)) return "验证码已失效，请重新获取";
        if (System.currentTimeMillis() > c.expiresAt) return "验证码已过期，请重新获取";
        if (!c.code.equals(code.trim())) return "验证码错误";
        c.used = true;
        return null;
    }

    /** The checkout activities (seed skCheckout.activities) of a brand and kind. */
    static List<JsonObject> activities(Store s, int brandId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.shop.checkout.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("brandId").getAsInt() == brandId && kind.equals(str(a, "kind"))) out.add(a);
        }
        return out;
    }

    static JsonObject activity(Store s, int mbId) {
        for (JsonElement e : s.shop.checkout.getAsJsonArray("activities")) if (e.getAsJsonObject().get("mbId").getAsInt() == mbId) return e.getAsJsonObject();
        return null;
    }

    static JsonObject prize(JsonObject act, int zpId) {
        for (JsonElement e : act.getAsJsonArray("zpList")) if (e.getAsJsonObject().get("zpId").getAsInt() == zpId) return e.getAsJsonObject();
        return null;
    }

    static JsonObject prize(Store s, int zpId) {
        for (JsonElement e : s.shop.checkout.getAsJsonArray("activities")) {
            JsonObject zp = prize(e.getAsJsonObject(), zpId);
            if (zp != null) return zp;
        }
        return null;
    }

    /** How many units of the activity's goods (productIds) the goods hold. */
    static int units(JsonObject act, Map<Integer, Integer> goods) {
        int n = 0;
        for (JsonElement id : act.getAsJsonArray("productIds")) n += goods.getOrDefault(id.getAsInt(), 0);
        return n;
    }

    /** The goods a prize-list request sends (productStr [{ProductId, num}]) as product id -> count, or null. */
    static Map<Integer, Integer> goodsOf(String productStr) {
        Map<String, Integer> counts = ExchangeEndpoints.counts(productStr, "ProductId", "num");
        if (counts == null) return null;
        Map<Integer, Integer> out = new LinkedHashMap<>();
        counts.forEach((id, n) -> out.put(parse(id), n));
        return out;
    }

    /** An activity's rewards (each prize's defaultNum) added to gifts. */
    static void rewards(JsonObject act, Map<Integer, Integer> gifts) {
        for (JsonElement e : act.getAsJsonArray("zpList")) gifts.merge(e.getAsJsonObject().get("zpId").getAsInt(), (int) num(e.getAsJsonObject(), "defaultNum"), Integer::sum);
    }

    /** Whether the user has not ordered in the brand yet (the new-agent reward's condition). */
    static boolean firstOrderIn(Store s, Store.User me, int brandId) {
        for (Store.Order o : s.orders.values()) if (o.userId.equals(me.userId) && o.brandId.equals(String.valueOf(brandId))) return false;
        return true;
    }

    /** A reward activity as NewActPrizeEntity, shown or not. */
    static JsonObject rewardRow(Store s, JsonObject act, boolean show) {
        JsonObject o = new JsonObject();
        o.addProperty("isShow", show);
        o.addProperty("mbId", act.get("mbId").getAsInt());
        o.addProperty("title", str(act, "title"));
        JsonArray zpList = new JsonArray();
        for (JsonElement e : act.getAsJsonArray("zpList")) {
            JsonObject zp = e.getAsJsonObject().deepCopy();
            zp.addProperty("imgUrl", url(s, str(zp, "imgUrl")));
            zp.addProperty("isLastPosition", false);
            zpList.add(zp);
        }
        o.add("zpList", zpList);
        return o;
    }

    /**
     * GetActivityPrizeList, GetActivityPrizeListAdd and GetActivityPrizeListUsuallyAdd (brandid,
     * productStr [{ProductId, num}]): the brand's activities of that kind the goods take part in
     * (ActivityGifts): gifts to choose (kind gift) or add-on goods to buy (add, usuallyAdd), worth
     * valuePer for each unit of the activity's goods (mbConsume), with their stock.
     */
    static Reply prizeList(Req req, Store s, String kind) {
        if (mine(req, s) == null) return Reply.loginExpired();
        Map<Integer, Integer> goods = goodsOf(req.get("productStr"));
        if (goods == null) return Reply.fail("商品信息有误");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject act : activities(s, parse(req.get("brandid")), kind)) {
            double worth = act.get("valuePer").getAsDouble() * units(act, goods);
            if (worth <= 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("isShow", true);
            o.addProperty("mbConsume", worth);
            o.addProperty("mbImg", url(s, str(act, "mbImg")));
            o.addProperty("mbId", act.get("mbId").getAsInt());
            o.addProperty("title", str(act, "title"));
            JsonArray zpList = new JsonArray();
            for (JsonElement e : act.getAsJsonArray("zpList")) {
                JsonObject zp = e.getAsJsonObject().deepCopy();
                for (String k : new String[]{"defaultNum", "maxNum", "minNum", "prizeConsume", "addPrice", "chooseNum", "remainValue", "customPropNum"}) {
                    if (!zp.has(k)) zp.addProperty(k, 0);
                }
                zp.addProperty("isChoose", false);
                zp.addProperty("mbImg", "");
                zp.addProperty("isLastPos", false);
                zpList.add(zp);
            }
            o.add("zpList", zpList);
            o.addProperty("remainValue", worth);
            o.addProperty("countTitle", "");
            o.addProperty("remarks", str(act, "remarks"));
            o.addProperty("propNum", (int) num(act, "propNum"));
            o.addProperty("mbPrice", num(act, "mbPrice"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** GetActivityOtherPrizeList (brandid, productStr): the brand's reward for goods worth at least minValue (NewActPrizeEntity), shown once the goods reach it. */
    static Reply otherPrize(Req req, Store s) {
        if (mine(req, s) == null) return Reply.loginExpired();
        Map<Integer, Integer> goods = goodsOf(req.get("productStr"));
        if (goods == null) return Reply.fail("商品信息有误");
        double value = 0;
        for (Map.Entry<Integer, Integer> e : goods.entrySet()) {
            JsonObject p = product(s, e.getKey());
            if (p != null) value += p.get("productValue").getAsDouble() * e.getValue();
        }
        List<JsonObject> acts = activities(s, parse(req.get("brandid")), "other");
        return Reply.ok(acts.isEmpty() ? null : rewardRow(s, acts.get(0), value >= num(acts.get(0), "minValue")));
    }

    /** GetNewAgentPrize (brandId): the brand's rewards for a new agent (NewActPrizeEntity rows), shown until the user's first order in the brand. */
    static Reply newAgentPrize(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        int brandId = parse(req.get("brandId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject act : activities(s, brandId, "newAgent")) out.add(rewardRow(s, act, firstOrderIn(s, me, brandId)));
        return Reply.ok(out);
    }

    /** The user's new-agent gift-bag coupons of a brand (GiftBag): usable ones (state 1) and the rest (0 waits for the one before it, 2 used, 99 expired). */
    static JsonObject giftBags(Store s, Store.User me, int brandId) {
        JsonArray usable = new JsonArray(), other = new JsonArray();
        JsonObject all = s.shop.checkout.getAsJsonObject("giftBags");
        if (all.has(me.userId)) {
            for (JsonElement e : all.getAsJsonArray(me.userId)) {
                if (e.getAsJsonObject().get("brandId").getAsInt() != brandId) continue;
                (e.getAsJsonObject().get("state").getAsInt() == 1 ? usable : other).add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("isShowcouponsu", usable.size() + other.size() > 0);
        o.add("canUsecoupon", usable);
        o.add("noUsecoupon", other);
        return o;
    }

    /** Uses a gift-bag coupon for the bill: it is used up and the brand's next waiting coupon becomes usable. */
    static void useGiftBag(Store s, Store.User me, Bill bill, int couponId) {
        boolean next = false;
        for (JsonElement e : s.shop.checkout.getAsJsonObject("giftBags").getAsJsonArray(me.userId)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("brandId").getAsInt() != bill.brandId) continue;
            if (c.get("id").getAsInt() == couponId) {
                c.addProperty("state", 2);
                next = true;
            } else if (next && c.get("state").getAsInt() == 0) {
                c.addProperty("state", 1);
                next = false;
            }
        }
        bill.giftBag = couponId;
    }

    /** The pre-stored red packets (deduction vouchers) the user holds, in yuan. */
    static double redPackets(Store s, Store.User me) {
        JsonObject all = s.shop.checkout.getAsJsonObject("redPackets");
        return all.has(me.userId) ? all.get(me.userId).getAsDouble() : 0;
    }

    /**
     * The order's gifts as the order detail lists them (OrderGiftBean rows): each gift, add-on
     * goods and reward by name, and the gift bag of the coupon it used with what the bag holds.
     */
    static List<Map<String, Object>> giftRemarks(Store s, String orderId) {
        Bill bill = s.shop.bills.get(orderId);
        List<Map<String, Object>> out = new ArrayList<>();
        if (bill == null) return out;
        bill.gifts.forEach((id, n) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", str(prize(s, id), "name") + "x" + n);
            m.put("identification", 0);
            m.put("idenity", 0);
            m.put("details", "");
            m.put("subPrizeList", new ArrayList<>());
            out.add(m);
        });
        if (bill.giftBag != 0) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", bill.giftBag);
            m.put("name", "新人礼包");
            m.put("identification", 1);
            m.put("idenity", 1);
            m.put("details", "");
            m.put("subPrizeList", s.shop.checkout.getAsJsonArray("giftBagPrizes"));
            out.add(m);
        }
        return out;
    }

    /** GetAgentPhone: the phone an agent placed the user's orders with (isAgent 1), where red packets may have been left; isAgent 0 without one. */
    static Reply agentPhone(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject phones = s.shop.checkout.getAsJsonObject("agentPhones");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isAgent", phones.has(me.userId) ? 1 : 0);
        m.put("phone", phones.has(me.userId) ? phones.get(me.userId).getAsString() : "");
        return Reply.ok(m);
    }

    /** GetCarveupAmount (phone, codeId, validCode): once the code sent to the phone checks, the pre-stored red packets left under it (FindRedPacketEntity). */
    static Reply carveupAmount(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        String phone = req.get("phone").trim();
        if (phone.isEmpty()) return Reply.fail("请输入电话号码");
        String codeError = codeError(s, phone, req.get("codeId"), req.get("validCode"));
        if (codeError != null) return Reply.fail(codeError);
        s.shop.carveupPhones.put(me.userId, phone);
        JsonObject c = s.shop.checkout.getAsJsonObject("carveups").getAsJsonObject(phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headImg", c == null ? "" : url(s, str(c, "headImg")));
        m.put("agentName", c == null ? null : str(c, "agentName"));
        m.put("carveupAmount", c == null ? 0.0 : num(c, "amount"));
        return Reply.ok(m);
    }

    /** GetBackCarveup (phone): moves the red packets left under the phone the user proved last (GetCarveupAmount) to the user's own. */
    static Reply takeBackCarveup(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        String phone = req.get("phone").trim();
        if (!phone.equals(s.shop.carveupPhones.get(me.userId))) return Reply.fail("请先验证手机号");
        JsonObject c = s.shop.checkout.getAsJsonObject("carveups").getAsJsonObject(phone);
        double amount = c == null ? 0 : num(c, "amount");
        if (amount <= 0) return Reply.fail("暂无可找回的预存红包");
        c.addProperty("amount", 0.0);
        s.shop.carveupPhones.remove(me.userId);
        double total = money(redPackets(s, me) + amount);
        s.shop.checkout.getAsJsonObject("redPackets").addProperty(me.userId, total);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("carveupAmount", amount);
        m.put("prizeBalance", total);
        return Reply.ok(m, "找回成功");
    }

    // ------------------------------------------------------------------ addresses

    static Address address(Store s, Store.User me, String id) {
        for (Address a : s.shop.addresses) if (a.userId.equals(me.userId) && String.valueOf(a.id).equals(id.trim())) return a;
        return null;
    }

    /** GetAddressList (addresserType): the user's addresses of that book, the default first. */
    static Reply addressList(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        int type = "2".equals(req.get("addresserType").trim()) ? 2 : 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Address a : s.shop.addresses) {
            if (!a.userId.equals(me.userId) || a.type != type) continue;
            if (a.state == 20) out.add(0, addressRow(a)); else out.add(addressRow(a));
        }
        return Reply.ok(out);
    }

    /** GetAddressInfo (addresserType, addressId): that address (none for id 0: a new one is being added). */
    static Reply addressInfo(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Address a = address(s, me, req.get("addressId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("address", a == null ? null : addressRow(a));
        m.put("isAgent", false);
        return Reply.ok(m);
    }

    /**
     * AddAgentAddress (addresserType, data, codeId, code): saves a new address (data.id 0) or
     * changes one, after the SMS/voice code sent to its phone checks; the user's first address
     * becomes the default.
     */
    static Reply saveAddress(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        JsonObject d;
        try {
            d = JsonParser.parseString(req.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("地址信息有误");
        }
        String name = str(d, "uname"), phone = str(d, "pho"), detail = str(d, "addr_detail");
        if (name.isEmpty()) return Reply.fail("请输入姓名！");
        if (phone.isEmpty()) return Reply.fail("请输入手机号！");
        if (str(d, "region_id").isEmpty()) return Reply.fail("请选择地址！");
        if (detail.isEmpty()) return Reply.fail("请输入详细地址！");
        String codeError = codeError(s, phone, req.get("codeId"), req.get("code"));
        if (codeError != null) return Reply.fail(codeError);
        Address a;
        int id = d.has("id") ? d.get("id").getAsInt() : 0;
        if (id == 0) {
            a = new Address();
            a.userId = me.userId;
            a.id = s.shop.nextAddressId++;
            a.type = "2".equals(req.get("addresserType").trim()) ? 2 : 1;
            a.state = defaultAddress(s, me) == null ? 20 : 0;
            s.shop.addresses.add(a);
        } else {
            a = address(s, me, String.valueOf(id));
            if (a == null) return Reply.fail("地址不存在");
        }
        a.uname = name;
        a.pho = phone;
        a.phoareacode = str(d, "phoareacode");
        a.countriesarea = str(d, "countriesarea");
        a.region_id = str(d, "region_id");
        a.region_name = str(d, "region_name");
        a.region_id2 = str(d, "region_id2");
        a.region_name2 = str(d, "region_name2");
        a.region_id3 = str(d, "region_id3");
        a.region_name3 = str(d, "region_name3");
        a.addr_detail = detail;
        return Reply.ok(null, "保存成功");
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    /** DeleteAddress (addressId, addresserType). */
    static Reply deleteAddress(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Address a = address(s, me, req.get("addressId"));
        if (a == null) return Reply.fail("地址不存在");
        s.shop.addresses.remove(a);
        return Reply.ok(null, "删除成功");
    }

    /** SetAddressDefault (addressId, addresserType, state): state 20 makes it the only default, 0 clears it. */
    static Reply setDefault(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Address a = address(s, me, req.get("addressId"));
        if (a == null) return Reply.fail("地址不存在");
        boolean on = "20".equals(req.get("state").trim());
        if (on) for (Address x : s.shop.addresses) if (x.userId.equals(me.userId)) x.state = 0;
        a.state = on ? 20 : 0;
        return Reply.ok(null, "设置成功");
    }

    // ------------------------------------------------------------------ Super-V mini program

    /** GetExperienceCode: the user's experience (coupon) code for the Super-V mini program, made once. */
    static Reply experienceCode(Req req, Store s) {
        Store.User me = mine(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("experienceCode", "SV" + me.userId);
        m.put("userId", Integer.parseInt(me.userId));
        m.put("brandId", 3);
        m.put("cardId", me.shopId == null ? 0 : me.shopId);
        return Reply.ok(m);
    }
}
