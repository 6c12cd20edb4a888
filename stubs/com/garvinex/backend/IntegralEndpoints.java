// Stand-in backend replacing the app's server, which can't be had: the integral (points) mall's goods, settlement and orders paid with points, the rest left to pay online (unavailable).
package com.garvinex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IntegralEndpoints {
    private IntegralEndpoints() {
    }

    /** A points mall order: who, the goods (code -> count), the points and the money left to pay. */
    public static final class IntegralOrder {
        public int orderId;
        public String orderNum;
        public String userId;
        public int addressId;
        public String pointsSource;
        public final Map<String, Integer> goods = new LinkedHashMap<>();
        public double points;
        public double cash;
        public String remark;
        /** 10 to pay (the money left), 20 to ship, 99 cancelled (the app's IntegralOrderDetailVM states). */
        public int state;
        public String createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        public String cancelReason = "";
        /** The points taken from each brand ("3", "4"), given back when it is cancelled. */
        public final Map<String, Double> pointsTaken = new LinkedHashMap<>();
    }

    static void register(Backend b) {
        b.route("/MiniMiExchange/ExchangeInfo/IsInActiveTime", (req, s) -> me(req, s) == null ? Reply.loginExpired() : Reply.ok(Map.of("IsInActiveTime", seed(s).get("active").getAsBoolean())));
        b.route("/MiniMiExchange/ExchangeInfo/GetExchangeList", IntegralEndpoints::integralGoods);
        b.route("/MiniMiExchange/PointsExchange/ConfirmOrder", IntegralEndpoints::integralConfirm);
        b.route("/MiniMiExchange/PointsExchange/CreateOrder", IntegralEndpoints::integralCreate);
        b.route("/MiniMiExchange/Pay/PayMemberOrder", IntegralEndpoints::integralPay);
        b.route("/MiniMiExchange/ExchangeInfo/GetExchangeInfo", IntegralEndpoints::integralGood);
        b.route("/MiniMiExchange/PointsExchange/GetOrderList", IntegralEndpoints::integralOrders);
        b.route("/MiniMiExchange/PointsExchange/OrderDetail", IntegralEndpoints::integralOrderDetail);
        b.route("/MiniMiExchange/PointsExchange/CancelOrder", IntegralEndpoints::integralCancel);
    }

    // ------------------------------------------------------------------ helpers

    static Store.User me(Req req, Store s) {
        return s.userByToken(req.token());
    }

    static JsonObject seed(Store s) {
        return s.seed.integral;
    }

    static List<JsonObject> goods(Store s) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : seed(s).getAsJsonArray("goods")) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonObject good(Store s, String code) {
        for (JsonObject g : goods(s)) if (g.get("Code").getAsString().equals(code)) return g;
        return null;
    }

    /** The user's points per brand ("3" beauty, "4" health) from the seed's integral.points. */
    static JsonObject points(Store s, Store.User me) {
        JsonObject all = seed(s).getAsJsonObject("points");
        if (!all.has(me.userId)) all.add(me.userId, new JsonObject());
        return all.getAsJsonObject(me.userId);
    }

    static double point(Store s, Store.User me, String brand) {
        JsonObject p = points(s, me);
        return p.has(brand) ? p.get(brand).getAsDouble() : 0;
    }

    /** The goods a settlement sends ([{productCode, number}]) as code -> count; null when not such a list or naming unknown goods. */
    static Map<String, Integer> selected(Store s, String json) {
        Map<String, Integer> r = json == null ? null : ExchangeEndpoints.counts(json, "productCode", "number");
        if (r == null) return null;
        for (String code : r.keySet()) if (good(s, code) == null) return null;
        return r;
    }

    static double sum(Store s, Map<String, Integer> goods) {
        double t = 0;
        for (Map.Entry<String, Integer> e : goods.entrySet()) t += good(s, e.getKey()).get("Fraction").getAsDouble() * e.getValue();
        return CartEndpoints.money(t);
    }

    // ------------------------------------------------------------------ handlers

    /** GetExchangeList: the goods (GoodData) and the user's points (PointData). */
    static Reply integralGoods(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject g : goods(s)) data.add(goodRow(s, g));
        double mz = point(s, me, "3"), mw = point(s, me, "4");
        return Reply.ok(Map.of("GoodData", data, "PointData", Map.of("MZPoint", mz, "MWPoint", mw, "TotalPoint", CartEndpoints.money(mz + mw))));
    }

    /** A goods row as the app reads it (IntegralGoodBean). */
    static Map<String, Object> goodRow(Store s, JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : g.keySet()) m.put(k, g.get(k).isJsonPrimitive() ? g.get(k).getAsString() : g.get(k));
        m.put("Fraction", g.get("Fraction").getAsDouble());
        m.put("Number", g.get("Number").getAsInt());
        m.put("CoverImg", CartEndpoints.url(s, g.get("CoverImg").getAsString()));
        return m;
    }

    /** ConfirmOrder (data): the address, the goods with their points, the user's points per brand and the sums. */
    static Reply integralConfirm(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Integer> sel = selected(s, req.get("data"));
        if (sel == null || sel.isEmpty()) return Reply.fail("请选择要结算的商品");
        CartEndpoints.Address a = CartEndpoints.defaultAddress(s, me);
        if (a == null) return Reply.fail("请添加收货地址");
        List<Map<String, Object>> list = new ArrayList<>();
        int count = 0;
        for (Map.Entry<String, Integer> e : sel.entrySet()) {
            JsonObject g = good(s, e.getKey());
            double f = g.get("Fraction").getAsDouble();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Price", g.get("Price").getAsDouble());
            m.put("Standard", g.get("Specifications").getAsString());
            m.put("goods_code", e.getKey());
            m.put("goods_count", e.getValue());
            m.put("goods_name", g.get("GoodsName").getAsString());
            m.put("goods_url", CartEndpoints.url(s, g.get("CoverImg").getAsString()));
            m.put("pointsPrice", f);
            m.put("totalPoints", CartEndpoints.money(f * e.getValue()));
            list.add(m);
            count += e.getValue();
        }
        List<Map<String, Object>> pts = new ArrayList<>();
        for (String brand : points(s, me).keySet()) pts.add(Map.of("agentid", 0, "brandId", Integer.parseInt(brand), "id", pts.size() + 1, "totalNum", point(s, me, brand), "userId", Integer.parseInt(me.userId)));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("address", CartEndpoints.addressRow(a));
        r.put("list", list);
        r.put("points", pts);
        r.put("sumCount", count);
        r.put("sumPointsprice", sum(s, sel));
        r.put("myPoints", CartEndpoints.money(point(s, me, "3") + point(s, me, "4")));
        return Reply.ok(r);
    }

    /** CreateOrder (addressId, pointsSource, goods, remark): takes the points, the chosen brand's first; what they don't cover is left to pay at 5 yuan a point. */
    static Reply integralCreate(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        Map<String, Integer> sel = selected(s, req.get("goods"));
        if (sel == null || sel.isEmpty()) return Reply.fail("请选择要结算的商品");
        CartEndpoints.Address a = null;
        for (CartEndpoints.Address x : s.shop.addresses) if (x.userId.equals(me.userId) && String.valueOf(x.id).equals(req.get("addressId"))) a = x;
        if (a == null) return Reply.fail("请选择收货地址");
        String first = "4".equals(req.get("pointsSource")) ? "4" : "3";
        String other = first.equals("3") ? "4" : "3";
        double left = sum(s, sel);
        IntegralOrder o = new IntegralOrder();
        o.points = Math.min(left, point(s, me, first) + point(s, me, other));
        for (String brand : new String[]{first, other}) {
            double take = Math.min(left, point(s, me, brand));
            if (take > 0) points(s, me).addProperty(brand, CartEndpoints.money(point(s, me, brand) - take));
            if (take > 0) o.pointsTaken.put(brand, take);
            left = CartEndpoints.money(left - take);
        }
        o.orderId = s.integralOrders.size() + 90001;
        o.orderNum = "JF" + o.orderId;
        o.userId = me.userId;
        o.addressId = a.id;
        o.pointsSource = first;
        o.goods.putAll(sel);
        o.cash = CartEndpoints.money(5 * left);
        o.remark = req.get("remark");
        o.state = o.cash > 0 ? 10 : 20;
        s.integralOrders.add(o);
        return Reply.ok(Map.of("orderId", o.orderId, "isCashPay", o.cash > 0, "orderNum", o.orderNum));
    }

    /** PayMemberOrder (orderId, payType): what an order's points don't cover, paid online; the payment services are not reachable from here, so it stays unpaid. */
    static Reply integralPay(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        IntegralOrder o = null;
        for (IntegralOrder x : s.integralOrders) if (String.valueOf(x.orderId).equals(req.get("orderId").trim()) && x.userId.equals(me.userId)) o = x;
        if (o == null) return Reply.fail("订单不存在");
        String type = req.get("payType").trim();
        return Reply.fail("2".equals(type) || "4".equals(type) ? "支付宝支付暂不可用，订单未支付" : "微信支付暂不可用，订单未支付");
    }

    // ------------------------------------------------------------------ orders

    /** GetExchangeInfo (goodcode): one goods of the mall. */
    static Reply integralGood(Req req, Store s) {
        if (me(req, s) == null) return Reply.loginExpired();
        JsonObject g = good(s, req.get("goodcode").trim());
        return g == null ? Reply.fail("商品不存在") : Reply.ok(goodRow(s, g));
    }

    /** Points as the app shows them (100, 12.5). */
    static String plain(double points) {
        return java.math.BigDecimal.valueOf(points).stripTrailingZeros().toPlainString();
    }

    static IntegralOrder order(Store s, Store.User me, String orderId) {
        for (IntegralOrder o : s.integralOrders) if (o.userId.equals(me.userId) && String.valueOf(o.orderId).equals(orderId.trim())) return o;
        return null;
    }

    /** The app's order list tabs: 10 to pay, 20 to ship, 40 shipped, 50 done, 99 cancelled (OrderStateCountBean State1..State5). */
    static final int[] STATES = {10, 20, 40, 50, 99};

    /** GetOrderList (state, start = page, length, searchVal in the order number and goods names): the user's orders of that state, newest first, with the count per state. */
    static Reply integralOrders(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        String state = req.get("state").trim(), search = req.get("searchVal").trim();
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int i = 0; i < STATES.length; i++) counts.put("State" + (i + 1), 0);
        List<IntegralOrder> found = new ArrayList<>();
        for (IntegralOrder o : s.integralOrders) {
            if (!o.userId.equals(me.userId)) continue;
            for (int i = 0; i < STATES.length; i++) if (STATES[i] == o.state) counts.put("State" + (i + 1), (Integer) counts.get("State" + (i + 1)) + 1);
            if (!state.isEmpty() && !state.equals(String.valueOf(o.state))) continue;
            if (!search.isEmpty() && !o.orderNum.contains(search) && o.goods.keySet().stream().noneMatch(c -> good(s, c).get("GoodsName").getAsString().contains(search))) continue;
            found.add(0, o);
        }
        int page = Math.max(1, OrderEndpoints.intOf(req.get("start"), 1)), size = Math.max(1, OrderEndpoints.intOf(req.get("length"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (IntegralOrder o : ToolsEndpoints.page(found, page, size)) {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map.Entry<String, Integer> e : o.goods.entrySet()) {
                JsonObject g = good(s, e.getKey());
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("goods_code", e.getKey());
                p.put("goods_name", g.get("GoodsName").getAsString());
                p.put("goods_url", CartEndpoints.url(s, g.get("CoverImg").getAsString()));
                p.put("goods_count", String.valueOf(e.getValue()));
                p.put("Standard", g.get("Specifications").getAsString());
                p.put("Price", g.get("Price").getAsString());
                p.put("totalPoints", plain(g.get("Fraction").getAsDouble() * e.getValue()));
                p.put("pointsPrice", g.get("Fraction").getAsString());
                goods.add(p);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("orderId", String.valueOf(o.orderId));
            r.put("orderNum", o.orderNum);
            r.put("state", String.valueOf(o.state));
            r.put("totalPoints", plain(sum(s, o.goods)));
            r.put("pointsPay", plain(o.points));
            r.put("cashPay", o.cash);
            r.put("remark", o.remark);
            r.put("ProductInfo", goods);
            rows.add(r);
        }
        return Reply.ok(Map.of("orderStateCount", counts, "data", rows));
    }

    /** OrderDetail (orderid): the order (points, money, address, state) and its goods. */
    static Reply integralOrderDetail(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        IntegralOrder o = order(s, me, req.get("orderid"));
        if (o == null) return Reply.fail("订单不存在");
        CartEndpoints.Address a = CartEndpoints.address(s, me, String.valueOf(o.addressId));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map.Entry<String, Integer> e : o.goods.entrySet()) {
            JsonObject g = good(s, e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Contents", g.get("Specifications").getAsString());
            m.put("CoverImg", CartEndpoints.url(s, g.get("CoverImg").getAsString()));
            m.put("Name", g.get("GoodsName").getAsString());
            m.put("PointNum", g.get("Fraction").getAsDouble());
            m.put("Price", g.get("Price").getAsDouble());
            m.put("Number", e.getValue());
            goods.add(m);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("Date", o.createTime);
        order.put("OrderCash", o.cash);
        order.put("OrderNum", o.orderNum);
        order.put("OrderPoint", o.points);
        order.put("PayType", o.cash > 0 ? 1 : 0);
        order.put("Remark", o.remark);
        order.put("Delieve", new ArrayList<>());
        order.put("Address", a == null ? "" : a.region_name + a.region_name2 + a.region_name3 + a.addr_detail);
        order.put("Phone", a == null ? "" : a.pho);
        order.put("UserName", a == null ? "" : a.uname);
        order.put("State", o.state);
        order.put("miniLinkUrl", "");
        return Reply.ok(Map.of("goods", goods, "order", order));
    }

    /** CancelOrder (orderid, cancalRemark): an order with money left to pay is cancelled and its points come back to their brands. */
    static Reply integralCancel(Req req, Store s) {
        Store.User me = me(req, s);
        if (me == null) return Reply.loginExpired();
        IntegralOrder o = order(s, me, req.get("orderid"));
        if (o == null) return Reply.fail("订单不存在");
        if (o.state != 10) return Reply.fail("当前订单状态不能取消");
        o.state = 99;
        o.cancelReason = req.get("cancalRemark").trim();
        o.pointsTaken.forEach((brand, n) -> points(s, me).addProperty(brand, CartEndpoints.money(point(s, me, brand) + n)));
        return Reply.ok(null, "取消成功");
    }
}
