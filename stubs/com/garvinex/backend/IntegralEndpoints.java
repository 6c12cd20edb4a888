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
    }

    static void register(Backend b) {
        b.route("/MiniMiExchange/ExchangeInfo/IsInActiveTime", (req, s) -> me(req, s) == null ? Reply.loginExpired() : Reply.ok(Map.of("IsInActiveTime", seed(s).get("active").getAsBoolean())));
        b.route("/MiniMiExchange/ExchangeInfo/GetExchangeList", IntegralEndpoints::integralGoods);
        b.route("/MiniMiExchange/PointsExchange/ConfirmOrder", IntegralEndpoints::integralConfirm);
        b.route("/MiniMiExchange/PointsExchange/CreateOrder", IntegralEndpoints::integralCreate);
        b.route("/MiniMiExchange/Pay/PayMemberOrder", IntegralEndpoints::integralPay);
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
        for (JsonObject g : goods(s)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : g.keySet()) m.put(k, g.get(k).isJsonPrimitive() ? g.get(k).getAsString() : g.get(k));
            m.put("Fraction", g.get("Fraction").getAsDouble());
            m.put("Number", g.get("Number").getAsInt());
            m.put("CoverImg", CartEndpoints.url(s, g.get("CoverImg").getAsString()));
            data.add(m);
        }
        double mz = point(s, me, "3"), mw = point(s, me, "4");
        return Reply.ok(Map.of("GoodData", data, "PointData", Map.of("MZPoint", mz, "MWPoint", mw, "TotalPoint", CartEndpoints.money(mz + mw))));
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
}
