// Stand-in backend replacing the app's server, which can't be had: the group-sale (customer) orders a shop keeper handles (listing, cancelling, splitting to the stores, shipping, receipt codes, returns and refunds, customers' ID cards and their recognition).
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The orders (seed groupSale.orders) are the customers' orders placed in a shop keeper's (agentId)
 * group-sale mall, goods from homeGoods with their counts. An order's state: 0 to handle, 1
 * confirmed for the company to ship (cross-border goods, brand 4), 2 shipped, 3 received, 4
 * cancelled; a shipped order's refundstate: 10 return asked, 20 return agreed, 21 refused, 25 goods
 * sent back, 30 refund agreed for review, 31 refused, 40 refunded. The shop keeper ships from the own
 * stock and the company from its stock (groupSale.stock); shipping sends the customer a receipt code
 * by SMS, which confirms the receipt. A flagship (level 5 in the order's brand) does not handle its
 * customers' orders itself: it splits (allots) each to a store of its team (splitTo), which then
 * handles it; the flagship's list keeps it under "split" (tab 9).
 */
public final class GroupSaleEndpoints {
    private GroupSaleEndpoints() {
    }

    static void register(Backend b) {
        b.route("/MiniMiBuy/CardOrderApp/GetCardOrderList", GroupSaleEndpoints::list);
        b.route("/MiniMiBuy/CardOrderApp/GetCardOrderDetail", GroupSaleEndpoints::detail);
        b.route("/MiniMiBuy/CardOrderApp/CancelOrder", GroupSaleEndpoints::cancel);
        b.route("/MiniMiBuy/CardOrderApp/GetExpressList", GroupSaleEndpoints::express);
        b.route("/MiniMiBuy/CardOrderApp/UpdateMarkupAndFullgiftDeliver", GroupSaleEndpoints::extendDeliver);
        b.route("/MiniMiBuy/CardOrderApp/SendGoods", (req, s) -> ship(req, s, 1));
        b.route("/MiniMiBuy/CardOrderApp/LocalDelivery", (req, s) -> ship(req, s, 3));
        b.route("/Inventory/InventoryApp/SureOrder_V4", GroupSaleEndpoints::confirmForCompany);
        b.route("/MiniMiBuy/CardOrderApp/SureOrderRequest", GroupSaleEndpoints::resendReceiptCode);
        b.route("/MiniMiBuy/CardOrderApp/SureOrder", GroupSaleEndpoints::receive);
        b.route("/MiniMiBuy/CardOrderApp/AgreeToReturn", GroupSaleEndpoints::answerReturn);
        b.route("/MiniMiBuy/CardOrderApp/AgreeToRefund", GroupSaleEndpoints::answerRefund);
        b.route("/MiniMiBuy/CardOrderApp/UpdataMiUserIDCard", GroupSaleEndpoints::updateIdCard);
        b.route("/OrderGoods/AgentUser/OcrIdCard", GroupSaleEndpoints::ocrIdCard);
        b.route("/MiniMiBuy/CardOrderApp/AllotView", GroupSaleEndpoints::allotView);
        b.route("/MiniMiBuy/CardOrderApp/AllotAgentList", GroupSaleEndpoints::allotAgents);
        b.route("/MiniMiBuy/CardOrderApp/Allot", GroupSaleEndpoints::allot);
    }

    /** A group-sale order (the seed's row, changed in place) by its id, or null. */
    public static JsonObject order(Store s, int id) {
        synchronized (s) {
            for (JsonElement e : seed(s).getAsJsonArray("orders")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The group-sale data (seed groupSale: orders, express, stock, idCards), changed in place. */
    public static JsonObject seed(Store s) {
        return s.seed.groupSale;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The order named by the request's [key] that the signed-in shop keeper handles (the shop's own, or one split to them), or null. */
    static JsonObject mine(Req req, Store s, Store.User me, String key) {
        JsonObject o = named(req, s, key);
        return o != null && me.userId.equals(handler(o)) ? o : null;
    }

    /** The order named by the request's [key] placed in the signed-in shop keeper's mall (split or not), or null. */
    static JsonObject shops(Req req, Store s, Store.User me, String key) {
        JsonObject o = named(req, s, key);
        return o != null && me.userId.equals(o.get("agentId").getAsString()) ? o : null;
    }

    static JsonObject named(Req req, Store s, String key) {
        String id = req.get(key).trim();
        return id.matches("\\d+") ? order(s, Integer.parseInt(id)) : null;
    }

    /** Who handles the order: the store it was split to, else the shop keeper whose mall it was placed in. */
    static String handler(JsonObject o) {
        return o.has("splitTo") ? o.get("splitTo").getAsString() : o.get("agentId").getAsString();
    }

    /** Whether the order waits to be split: still to handle and its handler a flagship in its brand. */
    static boolean toSplit(Store s, JsonObject o) {
        return num(o, "state") == 0 && BusinessEndpoints.level(s, s.usersById.get(handler(o)), String.valueOf(num(o, "brandId"))) == 5;
    }

    static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    /** The list tab (GroupSaleCategoryEnum) an order is under: 1 to handle, 3 shipped, 4 completed, 5 cancelled. */
    static int category(JsonObject o) {
        int state = num(o, "state");
        return state <= 1 ? 1 : state == 2 ? 3 : state == 3 ? 4 : 5;
    }

    static String stateName(JsonObject o) {
        switch (num(o, "state")) {
            case 0: return "待处理";
            case 1: return "待公司发货";
            case 3: return "已完成";
            case 4: return "已取消";
            default: break;
        }
        switch (num(o, "refundstate")) {
            case 10: return "退货申请中";
            case 20: return "待买家退货";
            case 21: return "已拒绝退货";
            case 25: return "待退款";
            case 30: return "退款审核中";
            case 31: return "已拒绝退款";
            case 40: return "已退款";
            default: return "已发货";
        }
    }

    static String deliverName(int type) {
        return type == 2 ? "当面交货" : type == 3 ? "同城发货" : "快递";
    }

    static JsonObject goods(Store s, String id) {
        for (JsonObject g : s.seed.homeGoods) if (g.get("id").getAsString().equals(id)) return g;
        return null;
    }

    /** The stock of each goods (groupSale.stock) a shop keeper (by user id) or the company ("company") holds, by goods id. */
    static JsonObject stock(Store s, String agentId) {
        JsonObject all = seed(s).getAsJsonObject("stock");
        if (!all.has(agentId)) all.add(agentId, new JsonObject());
        return all.getAsJsonObject(agentId);
    }

    /**
     * The order's goods lines: id, name, count, price, picture, the shop keeper's stock of it and who
     * ships it (1 the company: cross-border goods, 2 the shop keeper), one shipper in the list, all
     * who may in the detail.
     */
    static List<Map<String, Object>> lines(Store s, JsonObject o, boolean detail) {
        List<Map<String, Object>> r = new ArrayList<>();
        int shipper = num(o, "brandId") == 4 ? 1 : 2;
        JsonObject stock = stock(s, shipper == 1 ? "company" : handler(o));
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("goods").entrySet()) {
            JsonObject g = goods(s, e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.get("id").getAsInt());
            m.put("good_id", g.get("id").getAsInt());
            m.put("mi_order_id", num(o, "id"));
            m.put("good_name", g.get("name").getAsString());
            m.put("good_count", e.getValue().getAsInt());
            m.put("good_price", g.get("price").getAsDouble());
            m.put("good_price_new", g.get("price").getAsDouble());
            m.put("good_price_total", CartEndpoints.money(g.get("price").getAsDouble() * e.getValue().getAsInt()));
            m.put("good_url", CartEndpoints.url(s, g.get("img").getAsString()));
            m.put("stock_quantity", stock.has(e.getKey()) ? stock.get(e.getKey()).getAsInt() : 0);
            m.put("deliver", shipper);
            m.put("shipper", detail ? List.of(shipper) : shipper);
            r.add(m);
        }
        return r;
    }

    static double goodsSum(Store s, JsonObject o) {
        double t = 0;
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("goods").entrySet()) t += goods(s, e.getKey()).get("price").getAsDouble() * e.getValue().getAsInt();
        return CartEndpoints.money(t);
    }

    static String address(JsonObject o) {
        return MineEndpoints.str(o, "province") + MineEndpoints.str(o, "city") + MineEndpoints.str(o, "region") + MineEndpoints.str(o, "address");
    }

    /** The order block both the list and the detail carry (Order, DetailOrder). */
    static Map<String, Object> orderRow(Store s, JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        int count = 0;
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("goods").entrySet()) count += e.getValue().getAsInt();
        m.put("mi_order_id", num(o, "id"));
        m.put("mi_order_num", "TG" + num(o, "id"));
        m.put("state", num(o, "state"));
        m.put("isonlinepay", num(o, "isonlinepay"));
        m.put("brand_id", num(o, "brandId"));
        m.put("user_id", o.get("userId").getAsInt());
        m.put("name", MineEndpoints.str(o, "name"));
        m.put("phone", MineEndpoints.str(o, "phone"));
        m.put("province_name", MineEndpoints.str(o, "province"));
        m.put("city_name", MineEndpoints.str(o, "city"));
        m.put("region_name", MineEndpoints.str(o, "region"));
        m.put("address", MineEndpoints.str(o, "address"));
        m.put("create_date", MineEndpoints.str(o, "createDate"));
        m.put("audit_time", MineEndpoints.str(o, "auditTime"));
        m.put("goods_time", MineEndpoints.str(o, "goodsTime"));
        m.put("deliver_type", num(o, "deliverType"));
        m.put("deliver_name", MineEndpoints.str(o, "deliverName"));
        m.put("deliver_num", MineEndpoints.str(o, "deliverNum"));
        m.put("cancel_reason", MineEndpoints.str(o, "cancelReason"));
        m.put("cancel_date", MineEndpoints.str(o, "cancelDate"));
        m.put("total_count", count);
        m.put("total_amount", CartEndpoints.money(goodsSum(s, o) + o.get("postage").getAsDouble()));
        return m;
    }

    /** The ID card the customer gave for the order (IdCardInfo), or null. */
    static Map<String, Object> idCard(Store s, JsonObject o) {
        if (!o.has("idCard")) return null;
        JsonObject c = o.getAsJsonObject("idCard");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id_card", MineEndpoints.str(c, "id_card"));
        m.put("id_card_name", MineEndpoints.str(c, "id_card_name"));
        m.put("id_card_url", CartEndpoints.url(s, MineEndpoints.str(c, "id_card_url")));
        return m;
    }

    /** The customer's shop: the shop keeper (UserSourceAgent). */
    static Map<String, Object> shop(Store s, JsonObject o) {
        Store.User agent = s.usersById.get(o.get("agentId").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("agentName", agent.userName);
        m.put("agentCode", agent.agentCodes.isEmpty() ? "" : agent.agentCodes.get(0).agentCode);
        m.put("agentPho", agent.phone);
        m.put("agentState", 1);
        return m;
    }

    static Map<String, Object> emptyExtend(String markupKey) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("HotOnebyOneGoods", new ArrayList<>());
        m.put(markupKey, new ArrayList<>());
        return m;
    }

    /** An order as the list shows it (GroupSaleOrderEntity). */
    static Map<String, Object> listRow(Store s, JsonObject o) {
        Store.User customer = s.usersById.get(o.get("userId").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order", orderRow(s, o));
        m.put("product", lines(s, o, false));
        m.put("UserId", o.get("userId").getAsString());
        m.put("ChatId", o.get("userId").getAsString());
        m.put("UserName", customer.userName);
        m.put("UserHeadImg", customer.headimgurl);
        m.put("UserType", num(o, "userType"));
        m.put("UserSourceAgent", shop(s, o));
        m.put("PushRecord", null);
        m.put("IsAllowCancel", num(o, "state") == 0);
        m.put("IsYugou", 0);
        m.put("IssplitOrder", toSplit(s, o) ? 1 : 0);
        m.put("isNew", true);
        m.put("isHasIDCard", o.has("idCard") ? 1 : 0);
        m.put("idCardInfo", idCard(s, o));
        m.put("refundstate", num(o, "refundstate"));
        m.put("residueCount", num(o, "residueCount"));
        m.put("stateName", stateName(o));
        m.put("toAgentName", o.has("splitTo") ? s.usersById.get(handler(o)).userName : "");
        m.put("extend", emptyExtend("OrderMarkup"));
        m.put("fullgiftList", new ArrayList<>());
        return m;
    }

    // ------------------------------------------------------------------ handlers

    /**
     * GetCardOrderList (state: the list tab, pageIndex, pageSize, search: order number, customer
     * name or phone, startDate/endDate "yyyy-MM-dd" of placing, minPrice/maxPrice of the total,
     * sort asc/desc by time): the orders the shop keeper handles under that tab, or under tab 9 those
     * split to the stores ({list}).
     */
    static Reply list(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String tab = req.get("state").trim(), search = req.get("search").trim();
        String from = req.get("startDate").trim(), to = req.get("endDate").trim();
        String min = req.get("minPrice").trim(), max = req.get("maxPrice").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed(s).getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("9".equals(tab) ? !me.userId.equals(o.get("agentId").getAsString()) || !o.has("splitTo")
                    : !me.userId.equals(handler(o)) || !String.valueOf(category(o)).equals(tab)) continue;
            String customer = s.usersById.get(o.get("userId").getAsString()).userName;
            if (!search.isEmpty() && !("TG" + num(o, "id")).contains(search) && !MineEndpoints.str(o, "name").contains(search)
                    && !customer.contains(search) && !MineEndpoints.str(o, "phone").contains(search)) continue;
            String day = MineEndpoints.str(o, "createDate").substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            double total = (double) orderRow(s, o).get("total_amount");
            if (min.matches("\\d+(\\.\\d+)?") && total < Double.parseDouble(min) || max.matches("\\d+(\\.\\d+)?") && total > Double.parseDouble(max)) continue;
            found.add(o);
        }
        Comparator<JsonObject> byTime = Comparator.comparing(o -> MineEndpoints.str(o, "createDate"));
        found.sort("asc".equals(req.get("sort").trim()) ? byTime : byTime.reversed());
        int size = Math.max(1, Integer.parseInt(req.get("pageSize").trim().isEmpty() ? "10" : req.get("pageSize").trim()));
        int page = Math.max(1, Integer.parseInt(req.get("pageIndex").trim().isEmpty() ? "1" : req.get("pageIndex").trim()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject o : ToolsEndpoints.page(found, page, size)) rows.add(listRow(s, o));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("list", rows);
        return Reply.page(r, found.size());
    }

    /** GetCardOrderDetail (orderId): the order (handled or split by the shop keeper) with its goods, parcels, amounts, receiver, ID card and after-sale (GroupSaleOrderDetailEntity). */
    static Reply detail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) o = shops(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        Map<String, Object> order = orderRow(s, o);
        d.put("order", order);
        d.put("product", lines(s, o, true));
        d.put("listOrderState", category(o));
        List<Map<String, Object>> parcels = new ArrayList<>();
        if (!MineEndpoints.str(o, "deliverNum").isEmpty()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("deliver_name", MineEndpoints.str(o, "deliverName"));
            info.put("deliver_num", MineEndpoints.str(o, "deliverNum"));
            parcels.add(Map.of("deliver", 2, "deliverInfo", List.of(info)));
        }
        d.put("deliverListGroup", parcels);
        d.put("deliver_typeName", deliverName(num(o, "deliverType")));
        d.put("orderSum", goodsSum(s, o));
        d.put("Postage", o.get("postage").getAsDouble());
        d.put("totalAmount", order.get("total_amount"));
        d.put("IsAllowCancel", num(o, "state") == 0);
        d.put("IsHasIDCard", o.has("idCard") ? 1 : 0);
        d.put("IdCardInfo", idCard(s, o));
        d.put("IssplitOrder", toSplit(s, o) ? 1 : 0);
        d.put("isNew", true);
        d.put("yugou", 0);
        d.put("refundstate", num(o, "refundstate"));
        d.put("refund_reason", MineEndpoints.str(o, "refundReason"));
        d.put("refund_proof", CartEndpoints.url(s, MineEndpoints.str(o, "refundProof")));
        d.put("no_refund_reason", MineEndpoints.str(o, "noRefundReason"));
        d.put("residueCount", num(o, "residueCount"));
        d.put("stateName", stateName(o));
        d.put("fairUserId", o.get("userId").getAsInt());
        d.put("address", Map.of("username", MineEndpoints.str(o, "name"), "userpho", MineEndpoints.str(o, "phone"), "useraddress", address(o)));
        d.put("extend", emptyExtend("MarkupOrderGoods"));
        d.put("fullgiftList", new ArrayList<>());
        d.put("ExchangeOrderGoodsList", new ArrayList<>());
        return Reply.ok(d);
    }

    /** CancelOrder (orderId, cause): an order not yet handled is cancelled; what the customer paid goes back to the customer. */
    static Reply cancel(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 0) return Reply.fail("订单已处理，无法取消");
        o.addProperty("state", 4);
        o.addProperty("cancelReason", req.get("cause").trim());
        o.addProperty("cancelDate", now());
        if (num(o, "isonlinepay") == 1) o.addProperty("refundAmount", (double) orderRow(s, o).get("total_amount"));
        return Reply.ok(null, "取消成功");
    }

    /** GetExpressList: the express companies an order can be shipped with (ExpressEntity rows). */
    static Reply express(Req req, Store s) {
        return s.userByToken(req.token()) == null ? Reply.loginExpired() : Reply.ok(seed(s).getAsJsonArray("express"));
    }

    /** UpdateMarkupAndFullgiftDeliver (orderId, markupShipper, fullgiftShipper, markupProducts, fullgiftProducts): who ships an order's mark-up and gift goods, before it is confirmed. */
    static Reply extendDeliver(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 0) return Reply.fail("订单已处理");
        // the orders here carry no mark-up or gift goods: none may be named
        if (!req.get("markupProducts").trim().isEmpty() || !req.get("fullgiftProducts").trim().isEmpty()) return Reply.fail("商品不在订单中");
        o.addProperty("markupShipper", req.get("markupShipper").trim());
        o.addProperty("fullgiftShipper", req.get("fullgiftShipper").trim());
        return Reply.ok(null);
    }

    /** Takes the order's goods from the [holder]'s stock; when one falls short, takes none and tells which. */
    static String takeStock(Store s, JsonObject o, String holder) {
        JsonObject stock = stock(s, holder);
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("goods").entrySet()) {
            int held = stock.has(e.getKey()) ? stock.get(e.getKey()).getAsInt() : 0;
            if (held < e.getValue().getAsInt()) return "商品" + goods(s, e.getKey()).get("name").getAsString() + "库存不足";
        }
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("goods").entrySet()) stock.addProperty(e.getKey(), stock.get(e.getKey()).getAsInt() - e.getValue().getAsInt());
        return null;
    }

    /** Sends the customer a new receipt code by SMS and keeps its id on the order. */
    static void sendReceiptCode(Store s, JsonObject o) {
        o.addProperty("receiptCodeId", s.newCode(MineEndpoints.str(o, "phone"), "sms", s.digits(6), 7 * 24 * 60).codeID);
    }

    /**
     * SendGoods (orderId, expressName, expressNum) with deliver type 1, LocalDelivery (orderId) with 3:
     * the shop keeper ships an order to handle from the own stock (not the company's cross-border
     * goods); the customer gets a receipt code.
     */
    static Reply ship(Req req, Store s, int deliverType) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 0) return Reply.fail("订单已处理");
        if (num(o, "brandId") == 4) return Reply.fail("跨境商品由公司发货");
        String company = req.get("expressName").trim(), number = req.get("expressNum").trim();
        if (deliverType == 1) {
            boolean known = false;
            for (JsonElement e : seed(s).getAsJsonArray("express")) known |= e.getAsJsonObject().get("express_name").getAsString().equals(company);
            if (!known) return Reply.fail("请选择快递公司");
            if (number.isEmpty()) return Reply.fail("请输入快递单号");
        }
        String shortOf = takeStock(s, o, me.userId);
        if (shortOf != null) return Reply.fail(shortOf);
        o.addProperty("state", 2);
        o.addProperty("deliverType", deliverType);
        o.addProperty("deliverName", deliverType == 1 ? company : "");
        o.addProperty("deliverNum", deliverType == 1 ? number : "");
        o.addProperty("auditTime", now());
        sendReceiptCode(s, o);
        return Reply.ok(null, "发货成功");
    }

    /** SureOrder_V4 (miOrderId): a cross-border order (brand 4) is confirmed for the company to ship from its stock, once the customer's ID card matches the receiver. */
    static Reply confirmForCompany(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "miOrderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 0) return Reply.fail("订单已处理");
        if (!o.has("idCard") || !MineEndpoints.str(o.getAsJsonObject("idCard"), "id_card_name").equals(MineEndpoints.str(o, "name"))) return Reply.fail("顾客未上传身份证，暂时无法处理订单");
        String shortOf = takeStock(s, o, "company");
        if (shortOf != null) return Reply.fail(shortOf);
        o.addProperty("state", 1);
        o.addProperty("auditTime", now());
        return Reply.ok(null, "确认成功");
    }

    /** SureOrderRequest (orderId, deliverType): sends the customer a new receipt code, while the order's SMS count lasts. */
    static Reply resendReceiptCode(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 2 || num(o, "refundstate") != 0) return Reply.fail("订单不在待收货状态");
        if (num(o, "residueCount") <= 0) return Reply.fail("当前暂无短信可以发送");
        o.addProperty("residueCount", num(o, "residueCount") - 1);
        sendReceiptCode(s, o);
        return Reply.ok(null, "发送成功");
    }

    /** SureOrder (orderId, sendCode, deliver_type): the receipt is confirmed with the code the customer got last. */
    static Reply receive(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 2 || num(o, "refundstate") != 0) return Reply.fail("订单不在待收货状态");
        Store.SentCode c = o.has("receiptCodeId") ? s.codes.get(num(o, "receiptCodeId")) : null;
        if (c == null || c.used || System.currentTimeMillis() > c.expiresAt || !c.code.equals(req.get("sendCode").trim())) return Reply.fail("收货验证码错误");
        c.used = true;
        o.addProperty("state", 3);
        o.addProperty("goodsTime", now());
        return Reply.ok(null, "确认收货成功");
    }

    /** AgreeToReturn (orderId, refundType: 2 refuses, else agrees; no_refund_reason): answers the customer's return request. */
    static Reply answerReturn(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 2 || num(o, "refundstate") != 10) return Reply.fail("退货申请已处理");
        boolean refuse = "2".equals(req.get("refundType").trim());
        if (refuse && req.get("no_refund_reason").trim().isEmpty()) return Reply.fail("请输入原因");
        o.addProperty("refundstate", refuse ? 21 : 20);
        if (refuse) o.addProperty("noRefundReason", req.get("no_refund_reason").trim());
        return Reply.ok(null);
    }

    /** AgreeToRefund (orderId, refundType: 1 refunds at once, 3 for the final review, 2 refuses): answers the refund of goods sent back. */
    static Reply answerRefund(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 2 || num(o, "refundstate") != 25) return Reply.fail("退款申请已处理");
        String type = req.get("refundType").trim();
        o.addProperty("refundstate", "2".equals(type) ? 31 : "3".equals(type) ? 30 : 40);
        if ("1".equals(type)) o.addProperty("refundAmount", (double) orderRow(s, o).get("total_amount"));
        return Reply.ok(null);
    }

    /**
     * UpdataMiUserIDCard (orderid, id_card, id_card_name, id_card_valid_date, zheng / fan: the
     * pictures' URLs, if_update_ordername "1": the receiver takes the card's name): keeps the
     * customer's ID card on an order still to handle.
     */
    static Reply updateIdCard(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderid");
        if (o == null) return Reply.fail("订单不存在");
        if (num(o, "state") != 0) return Reply.fail("订单已处理，无法修改身份证");
        String number = req.get("id_card").trim(), name = req.get("id_card_name").trim();
        if (!number.matches("\\d{17}[\\dXx]")) return Reply.fail("身份证号码有误");
        if (name.isEmpty() || req.get("zheng").trim().isEmpty() || req.get("fan").trim().isEmpty()) return Reply.fail("身份信息不完整");
        JsonObject c = new JsonObject();
        c.addProperty("id_card", number);
        c.addProperty("id_card_name", name);
        c.addProperty("id_card_url", req.get("zheng").trim() + "," + req.get("fan").trim());
        c.addProperty("valid_date", req.get("id_card_valid_date").trim());
        o.add("idCard", c);
        if ("1".equals(req.get("if_update_ordername").trim())) o.addProperty("name", name);
        return Reply.ok(null);
    }

    /**
     * OcrIdCard (imgUrl): reads an ID card picture this server holds: what the side shows
     * (groupSale.idCards: the front's name, number, gender, race and address, the back's valid
     * dates) as {cards: [OCRidCardBean]}.
     */
    static Reply ocrIdCard(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        String path = req.get("imgUrl").trim().replace(s.baseUrl, "");
        if (!s.pictures.containsKey("/" + path)) return Reply.fail("图片不存在，请重新上传");
        JsonObject cards = seed(s).getAsJsonObject("idCards");
        if (!cards.has(path)) return Reply.fail("未识别到身份证，请重新上传");
        JsonArray list = new JsonArray();
        list.add(cards.getAsJsonObject(path).deepCopy());
        JsonObject r = new JsonObject();
        r.add("cards", list);
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ splitting to the stores

    /** AllotView (orderId): the order as split or to split (GroupSaleSplitOrderDetailEntity), with the levels of the shop keeper's team to pick a store by. */
    static Reply allotView(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = shops(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        Map<String, Object> order = orderRow(s, o);
        order.put("restate", num(o, "refundstate"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order", order);
        d.put("product", lines(s, o, true));
        d.put("isallot", o.has("splitTo"));
        d.put("agentinfo", new LinkedHashMap<>());
        d.put("levellist", OrderEndpoints.teamLevels(s, me, num(o, "brandId")));
        d.put("markupData", new ArrayList<>());
        d.put("fullgiftList", new ArrayList<>());
        d.put("deliverListGroup", new ArrayList<>());
        d.put("exchangeOrderGoodsList", new ArrayList<>());
        return Reply.ok(d);
    }

    /** AllotAgentList (orderId, levelId: 0 all, search: name or phone, pageIndex, pageSize): the stores of the shop keeper's team to split the order to. */
    static Reply allotAgents(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (shops(req, s, me, "orderId") == null) return Reply.fail("订单不存在");
        return Reply.ok(OrderEndpoints.teamAgents(req, s, me, req.get("search").trim()));
    }

    /** Allot (orderId, agentId): a flagship's order to split goes to a store of its team, which handles it from then on. */
    static Reply allot(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = mine(req, s, me, "orderId");
        if (o == null) return Reply.fail("订单不存在");
        if (!toSplit(s, o)) return Reply.fail("订单无需分单");
        String agent = req.get("agentId").trim();
        if (!OrderEndpoints.inTeam(s, me, agent)) return Reply.fail("该代理不是您的下级");
        o.addProperty("splitTo", agent);
        return Reply.ok(null, "分单成功");
    }
}
