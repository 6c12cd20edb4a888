// Stand-in backend replacing the app's server, which can't be had: the shop keeper's orders (own and team orders, Mi-bean orders), their review, cancelling, receipt, splitting to a sub-agent, parcels' tracking, and the team members who have not ordered.
package com.garvinex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderEndpoints {
    private OrderEndpoints() {
    }

    /** The order states in the order of the app's tabs, with their texts; "101" = paid, waiting to be split to the team. */
    static final String[][] STATES = {{"1", "待付款"}, {"2", "待审核"}, {"3", "待发货"}, {"4", "备货中"},
            {"5", "已发货"}, {"6", "已完成"}, {"7", "已取消"}, {"101", "待分单"}};
    /** Mi-bean orders' states (the app's tabs: 1 to pay, 2,3 to ship, 4 shipped, 5 done, 6-9 cancelled). */
    static final String[][] MI_STATES = {{"1", "待付款"}, {"2", "待发货"}, {"3", "待发货"}, {"4", "已发货"},
            {"5", "已完成"}, {"6", "已取消"}, {"7", "已取消"}, {"8", "已取消"}, {"9", "已取消"}};
    /** The app's names of the sub-agents' levels (1 blue, 2 pink, 3 green). */
    static final String[] LEVELS = {"", "蓝卡店", "粉卡店", "超V"};

    static void register(Backend b) {
        b.route("/OrderGoods/Order/GetOrderStateCount", OrderEndpoints::stateCount);
        b.route("/OrderGoods/Order/SureOrder", OrderEndpoints::sureOrder);
        b.route("/OrderGoods/Order/GetMyOrderList", (req, s) -> list(req, s, "1"));
        b.route("/OrderGoods/Order/GetOrderList", (req, s) -> list(req, s, "2"));
        b.route("/OrderGoods/Order/GetOrderDetail", OrderEndpoints::detail);
        b.route("/OrderGoods/Order/CancelOrder", OrderEndpoints::cancel);
        b.route("/OrderGoods/Order/AuditOrder", OrderEndpoints::audit);
        // what a balance audit leaves of a team order, paid online as the user's orders are (unpaid)
        b.route("/OrderGoods/Pay/PayAuditOrder", CartEndpoints::payOnline);
        b.route("/OrderGoods/Order/VerifyCalculateDeduction", OrderEndpoints::reviewPrice);
        b.route("/OrderGoods/ExperienceOrder/AllotView", OrderEndpoints::allotView);
        b.route("/OrderGoods/ExperienceOrder/AllotAgentList", OrderEndpoints::allotAgents);
        b.route("/OrderGoods/ExperienceOrder/Allot", OrderEndpoints::allot);
        b.route("/MiMall/HoneyShop/GetMiOrderList_V1", OrderEndpoints::miList);
        b.route("/MiMall/HoneyShop/GetMiOrderDeails", OrderEndpoints::miDetail);
        b.route("/MiMall/HoneyShop/SetCancelOrder", OrderEndpoints::miCancel);
        b.route("/OrderGoods/Order/GetOrderTraces", OrderEndpoints::traces);
        b.route("/OrderGoods/Order/GetOrderExpress", OrderEndpoints::parcels);
        b.route("/TeamAgent/GetAgencySubLevel", OrderEndpoints::subLevels);
        b.route("/TeamAgent/GetUnreachedList", OrderEndpoints::unreached);
        b.route("/PersonCenter/Logistics/GetLogisticsList", OrderEndpoints::prizeParcels);
        b.route("/PersonCenter/Logistics/GetLogisticsDetails", OrderEndpoints::prizeParcel);
    }

    /** GetOrderStateCount (type and the list's filters): the user's orders the list would show counted per state (count, state, stateText). */
    static Reply stateCount(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] st : STATES) {
            int n = 0;
            for (Store.Order o : s.orders.values()) if (o.state.equals(st[0]) && filtered(req, o, me, req.get("type").trim())) n++;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("count", String.valueOf(n));
            row.put("state", st[0]);
            row.put("stateText", st[1]);
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** SureOrder (orderId): the user confirms a shipped order ("5") as received, which completes it ("6"). */
    static Reply sureOrder(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        if (o == null || !o.userId.equals(me.userId)) return Reply.fail("订单不存在");
        if (!"5".equals(o.state)) return Reply.fail("订单未发货，不能确认收货");
        o.state = "6";
        return Reply.ok(null, "确认收货成功");
    }

    // ------------------------------------------------------------------ own and team orders

    static String stateText(Store.Order o) {
        if ("2".equals(o.type) && "1".equals(o.state)) return "需处理"; // a team order waiting for the user's review
        for (String[] st : STATES) if (st[0].equals(o.state)) return st[1];
        return "";
    }

    static String orderNo(Store.Order o) {
        return "MD" + o.orderId;
    }

    /** A date of the filter ("yyyy/M/d"), or null when empty or unreadable. */
    static Date day(String text) {
        try {
            return text.trim().isEmpty() ? null : new SimpleDateFormat("yyyy/M/d", Locale.ROOT).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static Date created(Store.Order o) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(o.createTime);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * Whether the order is one of the user's of that type the list's filters keep: BrandId, minCreateDate,
     * maxCreateDate as "yyyy/M/d", both days included, search in the order number and goods names.
     */
    static boolean filtered(Req req, Store.Order o, Store.User me, String type) {
        String brand = req.get("BrandId").trim(), search = req.get("search").trim();
        Date from = day(req.get("minCreateDate")), to = day(req.get("maxCreateDate")), at = created(o);
        return o.userId.equals(me.userId) && type.equals(o.type) && (brand.isEmpty() || brand.equals(o.brandId))
                && (from == null || !at.before(from)) && (to == null || at.before(new Date(to.getTime() + 86_400_000L)))
                && (search.isEmpty() || orderNo(o).contains(search) || o.lines.stream().anyMatch(l -> l.name.contains(search)));
    }

    /** GetMyOrderList / GetOrderList (type, State, the filters, start = page, length): the user's own or team orders, newest first. */
    static Reply list(Req req, Store s, String type) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String state = req.get("State").trim();
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order o : s.orders.values()) if (filtered(req, o, me, type) && (state.isEmpty() || state.equals(o.state))) found.add(o);
        Collections.reverse(found);
        int page = Math.max(1, intOf(req.get("start"), 1)), size = Math.max(1, intOf(req.get("length"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Order o : ToolsEndpoints.page(found, page, size)) rows.add(row(o, s, me));
        return Reply.page(rows, found.size());
    }

    static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static Store.User buyer(Store.Order o, Store s) {
        Store.User u = s.usersById.get(o.buyerId != null ? o.buyerId : o.userId);
        return u != null ? u : s.usersById.get(o.userId);
    }

    static String name(Store.User u) {
        return u.userName != null ? u.userName : u.phone;
    }

    static List<Map<String, Object>> products(Store.Order o, Store s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.OrderLine l : o.lines) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("orderId", Integer.parseInt(o.orderId));
            p.put("productID", l.productId);
            p.put("productName", l.name);
            p.put("productUrl", l.image.replace("{backend}", s.baseUrl));
            p.put("productContent", "");
            p.put("price", l.price);
            p.put("productCount", l.count);
            p.put("buyedCount", String.valueOf(l.count));
            p.put("sourceType", 1);
            p.put("deliveryMethod", 1);
            p.put("pickupType", 1);
            p.put("coverImgBox", "");
            p.put("deliveryTimeStr", "");
            out.add(p);
        }
        return out;
    }

    static int count(Store.Order o) {
        int n = 0;
        for (Store.OrderLine l : o.lines) n += l.count;
        return n;
    }

    /** The fields a list row (ChainOrderListEntity) and the detail (OrderDetailEntity) share. */
    static Map<String, Object> common(Store.Order o, Store s, Store.User me) {
        Store.User buyer = buyer(o, s);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", orderNo(o));
        m.put("orderUserName", name(buyer));
        m.put("orderUserphone", buyer.phone);
        m.put("orderUserfullAddress", o.address);
        m.put("brandName", "4".equals(o.brandId) ? "大健康" : "美妆"); // Brand: XM and FJS are 美妆, MW 大健康
        m.put("brandUrl", "");
        m.put("showOrderStateText", stateText(o));
        m.put("myOrderStateText", "");
        m.put("payTypeText", "在线支付");
        m.put("showPayPriceText", "1".equals(o.state) ? "应付款" : "实付款");
        CartEndpoints.Bill bill = s.shop.bills.get(o.orderId);
        double price = bill == null ? o.price() : bill.price; // what the checkout made it at: red packets off, add-on goods on
        ExchangeEndpoints.Exchange ex = ExchangeEndpoints.exchangeOf(s, me, o.orderId);
        // unpaid, what is still to pay (what the balance left of it; an exchange's make-up, which the detail answers as such); paid, what it was paid at
        m.put("showPayPrice", !"1".equals(o.state) ? price : ex != null ? ex.toPay : bill != null ? CartEndpoints.money(bill.price - bill.paid) : price);
        m.put("totalOrderPrice", o.price());
        m.put("totalOrderPayPrice", price);
        m.put("totalOrderCount", count(o));
        m.put("orderCreateTime", o.createTime);
        m.put("products", products(o, s));
        m.put("auditType", o.auditType);
        m.put("auditTypeText", o.auditType == 1 ? "确认审核" : "余额审核");
        m.put("isPassCertification", true);
        m.put("certificationText", "");
        m.put("isExperience", o.experience);
        m.put("isSplit", o.experience);
        m.put("payState", o.experience && o.splitTo == null ? 1 : 0);
        m.put("accountBalance", me.balance);
        m.put("mixedBalance", 0.0);
        // 去付款 pays an own order as its settlement did: from the balance (what is left of it, with the pay password) when chosen, else online
        double fromBalance = bill != null && bill.useBalance ? CartEndpoints.money(Math.min(me.balance, bill.price - bill.paid)) : 0;
        m.put("useAccountBalance", fromBalance);
        m.put("useMixedBalance", 0.0);
        m.put("isOtherPay", "1".equals(o.type) && fromBalance == 0 ? 1 : 0);
        m.put("lineRemark", "");
        int level = CartEndpoints.level(s, buyer, CartEndpoints.parse(o.brandId));
        m.put("levelCode", level);
        m.put("levelName", CartEndpoints.LEVELS[level]);
        return m;
    }

    static Map<String, Object> row(Store.Order o, Store s, Store.User me) {
        Map<String, Object> m = common(o, s, me);
        m.put("orderId", o.orderId);
        m.put("brandId", o.brandId);
        m.put("showOrderState", o.state);
        m.put("payType", "0");
        m.put("totalOrderCount", String.valueOf(count(o)));
        m.put("showPayPrice", money((double) m.get("showPayPrice")));
        m.put("auditType", String.valueOf(o.auditType));
        m.put("orderUserCode", buyer(o, s).agentCodes.isEmpty() ? null : buyer(o, s).agentCodes.get(0).agentCode);
        m.put("unpaidText", "");
        ExchangeEndpoints.Exchange ex = ExchangeEndpoints.exchangeOf(s, me, o.orderId);
        if (ex != null) { // an exchange's order holds no goods of its own: its row lists the exchange's
            m.put("products", ExchangeEndpoints.goodsRows(s, ex));
            m.put("totalOrderCount", String.valueOf(ex.goods.values().stream().mapToInt(Integer::intValue).sum()));
        }
        return m;
    }

    /**
     * GetOrderDetail (orderId, state): one of the user's own or team orders (OrderDetailEntity), with the gifts a checkout
     * gave it (remarks), what made its price (the goods, the add-on goods on, the pre-stored red packets off, the balance
     * paid of it while unpaid) and the receiver its address names.
     */
    static Reply detail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        if (o == null || !o.userId.equals(me.userId) || !("1".equals(o.type) || "2".equals(o.type))) return Reply.fail("订单不存在");
        Map<String, Object> m = common(o, s, me);
        m.put("orderId", Integer.parseInt(o.orderId));
        m.put("brandId", o.brandId.matches("\\d+") ? Integer.parseInt(o.brandId) : 0); // a group exchange's order is of no brand
        m.put("detailType", Integer.parseInt(o.type));
        m.put("detailTypeText", "1".equals(o.type) ? "我的订单" : "团队订单");
        m.put("showOrderState", Integer.parseInt(o.state));
        m.put("payType", 0);
        m.put("cancelReason", o.cancelReason);
        m.put("products2", m.get("products"));
        List<Map<String, Object>> express = new ArrayList<>();
        for (String no : o.expressNos) {
            Store.Express e = expressOf(s, no);
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("expressNo", no);
            x.put("libraryId", e == null ? 0 : e.code);
            express.add(x);
        }
        m.put("express", express);
        Store.User agent = o.splitTo == null ? null : s.usersById.get(o.splitTo);
        Map<String, Object> split = new LinkedHashMap<>();
        split.put("agentName", agent == null ? "" : name(agent));
        split.put("agentCode", agent == null || agent.agentCodes.isEmpty() ? "" : agent.agentCodes.get(0).agentCode);
        split.put("agentPhone", agent == null ? "" : agent.phone);
        split.put("agentPho", agent == null ? "" : agent.phone);
        m.put("splitAgentInfo", split);
        Store.User buyer = buyer(o, s);
        m.put("SendOrderUserName", name(buyer));
        m.put("SendOrderAuthoryCode", buyer.agentCodes.isEmpty() ? "" : buyer.agentCodes.get(0).agentCode);
        m.put("SendOrderLevelName", "");
        m.put("SendOrderUserPhone", buyer.phone);
        ExchangeEndpoints.Exchange ex = ExchangeEndpoints.exchangeOf(s, me, o.orderId);
        if (ex != null) m.put("products2", ExchangeEndpoints.goodsRows(s, ex));
        Map<String, Object> fix = ExchangeEndpoints.fixOrderInfo(s, o);
        m.put("btnFixOrder", fix);
        if ((int) fix.get("state") == 2) { // the exchange's make-up is owed: shown once as 补差金额 and paid by 支付兑换商品金额; its order's own goods owe nothing
            m.put("showOrderStateText", "待补差价");
            m.put("showPayPrice", o.price());
        }
        m.put("superiorName", "");
        m.put("ramrk", "");
        m.put("remarks", CartEndpoints.giftRemarks(s, o.orderId));
        CartEndpoints.Bill bill = s.shop.bills.get(o.orderId);
        m.put("OrderTotalPrice", o.price());
        m.put("addTotalamount", bill == null ? 0 : bill.addOns);
        m.put("goodsAddCount", bill == null ? 0 : bill.addOnCount);
        m.put("prizeBalance", bill == null ? 0 : bill.redPackets); // the settlement's prizeBalance: the pre-stored red packets
        m.put("redEnvelopeMoney", 0.0); // red packets won in a draw: the settlement offers none
        m.put("accountdeductionBalance", bill != null && "1".equals(o.state) ? bill.paid : 0); // what the balance paid of it so far
        if (o.receiver != null) { // 收货人: the address's, else (common) the buyer
            m.put("orderUserName", o.receiver);
            m.put("orderUserphone", o.receiverPhone);
        }
        return Reply.ok(m);
    }

    /** CancelOrder (orderId, reason): the buyer cancels an unpaid own order, or the user a team order waiting for review. */
    static Reply cancel(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        if (o == null || !o.userId.equals(me.userId) || !("1".equals(o.type) || "2".equals(o.type))) return Reply.fail("订单不存在");
        if (!"1".equals(o.state)) return Reply.fail("当前订单状态不能取消");
        o.state = "7";
        o.cancelReason = req.get("reason").trim();
        return Reply.ok(null, "取消成功");
    }

    /**
     * AuditOrder (orderId, type 1 confirm / 2 from the balance, password, balance, mixedAmount):
     * the user reviews a team order waiting for it ("1"), which then waits for shipping ("3"). A
     * balance review needs the pay password (MD5 of it and the last secret key, in upper case) and
     * takes balance from the account; what the balance leaves is to be paid online.
     */
    static Reply audit(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        if (o == null || !o.userId.equals(me.userId) || !"2".equals(o.type)) return Reply.fail("订单不存在");
        if (!"1".equals(o.state)) return Reply.fail("订单已审核");
        Map<String, Object> m = new LinkedHashMap<>();
        if ("2".equals(req.get("type").trim())) {
            String refusal = CartEndpoints.payPasswordRefusal(s, me, req.get("password"));
            s.shop.secretKeys.remove(me.userId);
            if (refusal != null) return Reply.fail(refusal);
            double balance;
            try {
                balance = Double.parseDouble(req.get("balance").trim());
            } catch (NumberFormatException e) {
                return Reply.fail("抵扣金额有误");
            }
            if (balance < 0 || balance > o.price()) return Reply.fail("抵扣金额有误");
            if (balance > me.balance) return Reply.fail("您得余额不足以支付该订单");
            double left = Math.round((o.price() - balance) * 100) / 100.0;
            m.put("isAccountBalanceDeAll", left <= 0);
            m.put("leftPayMoney", left);
            if (left > 0) return Reply.ok(m); // the rest is paid online; the order waits for it
            me.balance = Math.round((me.balance - balance) * 100) / 100.0;
        } else {
            m.put("isAccountBalanceDeAll", true);
            m.put("leftPayMoney", 0.0);
        }
        o.state = "3";
        return Reply.ok(m, "审核成功");
    }

    /**
     * VerifyCalculateDeduction (orderId, deductType 1 purchase tickets first / 2 balance first): what a balance review
     * of a team order waiting for it would take; the review here draws on the balance alone (the order's mixedBalance
     * is 0), and it covers the order only when the balance does.
     */
    static Reply reviewPrice(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        if (o == null || !o.userId.equals(me.userId) || !"2".equals(o.type)) return Reply.fail("订单不存在");
        if (!"1".equals(o.state)) return Reply.fail("订单已审核");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("useAccountBalance", Math.min(me.balance, o.price()));
        m.put("useMixedBalance", 0.0);
        m.put("isFullDeduction", me.balance >= o.price());
        m.put("deductType", intOf(req.get("deductType"), 1));
        return Reply.ok(m);
    }

    // ------------------------------------------------------------------ splitting an experience order

    static Store.Order splittable(Req req, Store s, Store.User me) {
        Store.Order o = s.orders.get(req.get("orderId").trim());
        return o == null || !o.userId.equals(me.userId) || !o.experience ? null : o;
    }

    /** AllotView (orderId): the experience order's goods, its state, and the levels of the user's team to pick sub-agents by. */
    static Reply allotView(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = splittable(req, s, me);
        if (o == null) return Reply.fail("订单不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", orderNo(o));
        order.put("id", Integer.parseInt(o.orderId));
        order.put("state", Integer.parseInt(o.state));
        m.put("order", order);
        m.put("stateName", stateText(o));
        m.put("isallot", o.splitTo != null);
        m.put("product", products(o, s));
        m.put("levellist", teamLevels(s, me, Integer.parseInt(o.brandId)));
        return Reply.ok(m);
    }

    /** The levels of the user's team in a brand, to pick sub-agents by (the split screens' levellist). */
    static List<Map<String, Object>> teamLevels(Store s, Store.User me, int brandId) {
        List<Map<String, Object>> levels = new ArrayList<>();
        for (Store.Member t : s.team(me.userId)) {
            if (levels.stream().anyMatch(l -> l.get("id").equals(t.level))) continue;
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", t.level);
            l.put("level", t.level);
            l.put("level_name", LEVELS[t.level]);
            l.put("brand_id", brandId);
            l.put("parent_id", 0);
            l.put("state", 1);
            levels.add(l);
        }
        return levels;
    }

    /** AllotAgentList (orderId, searchStr in name or phone, levelId, pageIndex, pageSize): the user's team members to split to. */
    static Reply allotAgents(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (splittable(req, s, me) == null) return Reply.fail("订单不存在");
        return Reply.ok(teamAgents(req, s, me, req.get("searchStr").trim()));
    }

    /** A page (levelId: 0 all, pageIndex, pageSize) of the user's team members to split to, the name or phone searched for ({agentList}). */
    static Map<String, Object> teamAgents(Req req, Store s, Store.User me, String search) {
        int level = intOf(req.get("levelId"), 0), page = Math.max(1, intOf(req.get("pageIndex"), 1)), size = Math.max(1, intOf(req.get("pageSize"), 10));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Member t : s.team(me.userId)) {
            Store.User u = s.usersById.get(t.userId);
            if (level != 0 && t.level != level || !search.isEmpty() && !name(u).contains(search) && !u.phone.contains(search)) continue;
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", Integer.parseInt(u.userId));
            a.put("agent_name", name(u));
            a.put("agent_pho", u.phone);
            a.put("headimg", u.headimgurl);
            a.put("levelName", LEVELS[t.level]);
            a.put("MzStr", "");
            a.put("MvStr", "");
            all.add(a);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("agentList", ToolsEndpoints.page(all, page, size));
        return m;
    }

    /** Whether the account is a member of the user's team. */
    static boolean inTeam(Store s, Store.User me, String userId) {
        return s.team(me.userId).stream().anyMatch(t -> t.userId.equals(userId));
    }

    /** Allot (orderId, agentId): the experience order goes to a member of the user's team, who ships it ("3"). */
    static Reply allot(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = splittable(req, s, me);
        if (o == null) return Reply.fail("订单不存在");
        if (o.splitTo != null || !"1".equals(o.state)) return Reply.fail("订单已分单");
        String agent = req.get("agentId").trim();
        if (!inTeam(s, me, agent)) return Reply.fail("该代理不是您的下级");
        o.splitTo = agent;
        o.state = "3";
        return Reply.ok(null, "分单成功");
    }

    // ------------------------------------------------------------------ Mi-bean orders (the Mi-bean mall's, MiBeanEndpoints)

    /** A Mi-bean mall order's state (MI_STATES): "1" unpaid, "2" paid (waiting to ship), "6" cancelled. */
    static String miState(MiBeanEndpoints.Order o) {
        return o.cancelReason != null ? "6" : o.paid ? "2" : "1";
    }

    static Map<String, Object> miRow(MiBeanEndpoints.Order o, Store s) {
        Store.User u = s.usersById.get(o.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.orderId);
        m.put("MiOrderNumber", o.orderNum);
        m.put("UserId", o.userId);
        m.put("State", miState(o));
        for (String[] st : MI_STATES) if (st[0].equals(miState(o))) m.put("stateName", st[1]);
        m.put("OrderMiprice", String.valueOf(Math.round(o.price)));
        m.put("CreateDate", o.createTime);
        m.put("Remarks", o.remarks);
        m.put("BrandId", String.valueOf(o.brandId));
        CartEndpoints.Address a = CartEndpoints.address(s, u, String.valueOf(o.addressId)); // the address it ships to
        m.put("name", a == null ? "" : a.uname);
        m.put("phone", a == null ? "" : a.pho);
        m.put("address", a == null ? "" : a.addr_detail);
        m.put("addressAll", a == null ? "" : CartEndpoints.addressRow(a).get("FullAddress"));
        List<Map<String, Object>> goods = new ArrayList<>();
        double price = 0;
        int count = 0;
        for (Map.Entry<Integer, Integer> l : o.goods.entrySet()) {
            JsonObject row = MiBeanEndpoints.goods(s, false, l.getKey());
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", String.valueOf(l.getKey()));
            g.put("ProductImage", MiBeanEndpoints.url(s, row));
            g.put("ProductTitle", MiBeanEndpoints.str(row, "title"));
            g.put("ProductPrice", MiBeanEndpoints.str(row, "exhibitionPrice"));
            g.put("MiPrice", MiBeanEndpoints.str(row, "miprice"));
            g.put("ProductCount", String.valueOf(l.getValue()));
            goods.add(g);
            price += row.get("exhibitionPrice").getAsDouble() * l.getValue();
            count += l.getValue();
        }
        m.put("OrderPrice", money(price));
        m.put("OrderCount", String.valueOf(count));
        m.put("ProductInfo", goods);
        return m;
    }

    static MiBeanEndpoints.Order miOrder(Req req, Store s, Store.User me) {
        MiBeanEndpoints.Order o = MiBeanEndpoints.order(s, me, req.get("MiOrderNumber"));
        return o == null || o.material ? null : o;
    }

    /** GetMiOrderList_V1 (State, several states comma-separated; start = page, length): the user's Mi-bean orders with the count per state. */
    static Reply miList(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<String> states = List.of(req.get("State").trim().split(","));
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int i = 1; i <= 9; i++) counts.put("State" + i, 0);
        List<MiBeanEndpoints.Order> found = new ArrayList<>();
        for (MiBeanEndpoints.Order o : s.mi.orders.values()) {
            if (!o.userId.equals(me.userId) || o.material) continue;
            counts.computeIfPresent("State" + miState(o), (k, n) -> (Integer) n + 1);
            if (states.contains(miState(o)) || req.get("State").trim().isEmpty()) found.add(o);
        }
        Collections.reverse(found);
        int page = Math.max(1, intOf(req.get("start"), 1)), size = Math.max(1, intOf(req.get("length"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (MiBeanEndpoints.Order o : ToolsEndpoints.page(found, page, size)) rows.add(miRow(o, s));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OrderStateCount", counts);
        m.put("Data", rows);
        return Reply.ok(m);
    }

    /** GetMiOrderDeails (MiOrderNumber): one of the user's Mi-bean orders (MiOrderDetailEntity). */
    static Reply miDetail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        MiBeanEndpoints.Order o = miOrder(req, s, me);
        if (o == null) return Reply.fail("订单不存在");
        Map<String, Object> m = miRow(o, s);
        m.put("ProductPrice", m.remove("OrderPrice"));
        m.put("Miprice", m.remove("OrderMiprice"));
        m.put("MiDouCount", m.get("Miprice"));
        m.put("deliverNum", new ArrayList<>());
        return Reply.ok(m);
    }

    /** SetCancelOrder (MiOrderNumber): the user cancels an unpaid Mi-bean order ("6"). */
    static Reply miCancel(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        MiBeanEndpoints.Order o = miOrder(req, s, me);
        if (o == null) return Reply.fail("订单不存在");
        if (!"1".equals(miState(o))) return Reply.fail("当前订单状态不能取消");
        o.cancelReason = "";
        return Reply.ok(o.orderNum, "取消成功");
    }

    // ------------------------------------------------------------------ parcels

    static Store.Express expressOf(Store s, String number) {
        for (Store.Express e : s.seed.expressTraces) if (e.number.equals(number)) return e;
        return null;
    }

    /**
     * GetOrderTraces (expressNum, expressCode; 0 = find the courier by the number): the courier's
     * tracking in the app's ExpressInfoEntity; an unknown number answers the courier's status 201.
     */
    static Reply traces(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        Store.Express e = expressOf(s, req.get("expressNum").trim());
        int code = intOf(req.get("expressCode"), 0);
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> result = new LinkedHashMap<>();
        if (e == null || code != 0 && code != e.code) {
            m.put("status", e == null ? 201 : 204);
            m.put("msg", e == null ? "快递单号错误" : "快递公司识别失败");
            result.put("list", new ArrayList<>());
        } else {
            m.put("status", 0);
            m.put("msg", "ok");
            result.put("number", e.number);
            result.put("expName", e.company);
            result.put("deliverystatus", e.status);
            result.put("issign", "3".equals(e.status) ? "1" : "0");
            result.put("list", e.traces);
        }
        m.put("result", result);
        return Reply.ok(m);
    }

    /** GetOrderExpress (orderId): the parcels of one of the user's orders. */
    static Reply parcels(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Order o = s.orders.get(req.get("orderId").trim());
        if (o == null || !o.userId.equals(me.userId)) return Reply.fail("订单不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (String no : o.expressNos) {
            Store.Express e = expressOf(s, no);
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("expressNo", no);
            x.put("libraryId", e == null ? 0 : e.code);
            x.put("deliveryMethod", 1);
            out.add(x);
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ the team's ordering

    /** Days since the member's last own order that was not cancelled, or -1 when it never ordered. */
    static long daysWithoutOrder(Store s, String userId) {
        long last = -1;
        for (Store.Order o : s.orders.values()) {
            if (o.userId.equals(userId) && "1".equals(o.type) && !"7".equals(o.state)) last = Math.max(last, created(o).getTime());
        }
        return last < 0 ? -1 : (System.currentTimeMillis() - last) / 86_400_000L;
    }

    /** Type 1: members about to lose their shop (no order for cancelAfterDays, or never); type 2: members without an order for notOrderedDays, not yet that long. */
    static List<Store.Member> unreachedMembers(Store s, String userId, int type) {
        List<Store.Member> out = new ArrayList<>();
        for (Store.Member t : s.team(userId)) {
            long days = daysWithoutOrder(s, t.userId);
            boolean cancelling = days < 0 || days >= s.seed.cancelAfterDays;
            if (type == 1 ? cancelling : !cancelling && days >= s.seed.notOrderedDays) out.add(t);
        }
        return out;
    }

    /** GetAgencySubLevel (type): how many members of the user's team are unreached, per level. */
    static Reply subLevels(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        int[] n = new int[4];
        List<Store.Member> members = unreachedMembers(s, me.userId, intOf(req.get("type"), 1));
        for (Store.Member t : members) n[t.level]++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalNum", members.size());
        m.put("blueNum", n[1]);
        m.put("pinkNum", n[2]);
        m.put("greenNum", n[3]);
        m.put("hasBlue", n[1] > 0 ? 1 : 0);
        m.put("hasPink", n[2] > 0 ? 1 : 0);
        m.put("hasGreen", n[3] > 0 ? 1 : 0);
        return Reply.ok(m);
    }

    /** GetUnreachedList (type, level; 99 = all, pageIndex, pageSize): the unreached members, with how long they have not ordered. */
    static Reply unreached(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        int level = intOf(req.get("level"), 99), page = Math.max(1, intOf(req.get("pageIndex"), 1)), size = Math.max(1, intOf(req.get("pageSize"), 10));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Member t : unreachedMembers(s, me.userId, intOf(req.get("type"), 1))) {
            if (level != 99 && level != t.level) continue;
            Store.User u = s.usersById.get(t.userId);
            long days = daysWithoutOrder(s, t.userId);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("fairUserId", Integer.parseInt(u.userId));
            r.put("realName", name(u));
            r.put("headImgUrl", u.headimgurl);
            r.put("level", t.level);
            r.put("levelName", LEVELS[t.level]);
            r.put("days", days < 0 ? 0 : days);
            r.put("month", days < 0 ? 0 : days / 30);
            r.put("mzCode", u.agentCodes.isEmpty() ? "" : u.agentCodes.get(0).agentCode);
            r.put("jkCode", "");
            r.put("isNewAgency", 0);
            r.put("endDate", t.joined);
            all.add(r);
        }
        return Reply.page(ToolsEndpoints.page(all, page, size), all.size());
    }

    // ------------------------------------------------------------------ activity prizes

    /**
     * An activity prize shipped to the account (seed actLogistics) as LogisticsEntity: its parcels, its first goods
     * counting all of them, and its state: waiting to ship without a parcel, signed for when the courier says so.
     */
    static Map<String, Object> prizeRow(Store s, JsonObject p) {
        List<Map<String, Object>> parcels = new ArrayList<>();
        String state = "待发货";
        for (JsonElement e : p.getAsJsonArray("expressNos")) {
            Store.Express x = expressOf(s, e.getAsString());
            parcels.add(Map.of("expressNum", e.getAsString(), "expressType", x == null ? 0 : x.code));
            state = x != null && "3".equals(x.status) ? "已签收" : "已发货";
        }
        int count = 0;
        for (JsonElement e : p.getAsJsonArray("goods")) count += e.getAsJsonObject().get("count").getAsInt();
        JsonObject first = goods(s, p.getAsJsonArray("goods").get(0).getAsJsonObject());
        first.addProperty("count", count);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("activityName", p.get("activityName").getAsString());
        m.put("deliveryNum", parcels);
        m.put("goodsModel", first);
        m.put("logisticsId", p.get("logisticsId").getAsInt());
        m.put("stateTxt", state);
        return m;
    }

    static JsonObject goods(Store s, JsonObject g) {
        JsonObject r = g.deepCopy();
        r.addProperty("productImg", MineEndpoints.str(g, "productImg").replace("{backend}", s.baseUrl));
        return r;
    }

    /** GetLogisticsList: the activity prizes shipped to the account. */
    static Reply prizeParcels(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : s.seed.actLogistics.getOrDefault(me.userId, new ArrayList<>())) out.add(prizeRow(s, p));
        return Reply.ok(out);
    }

    /** GetLogisticsDetails (logisticsId): one of them (ActLogisticsDetail): its goods, parcels, state and the address it goes to. */
    static Reply prizeParcel(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        for (JsonObject p : s.seed.actLogistics.getOrDefault(me.userId, new ArrayList<>())) {
            if (!p.get("logisticsId").getAsString().equals(req.get("logisticsId").trim())) continue;
            Map<String, Object> m = prizeRow(s, p);
            List<JsonObject> others = new ArrayList<>();
            for (int i = 1; i < p.getAsJsonArray("goods").size(); i++) others.add(goods(s, p.getAsJsonArray("goods").get(i).getAsJsonObject()));
            m.put("goodsModel", goods(s, p.getAsJsonArray("goods").get(0).getAsJsonObject()));
            m.put("goodsList", others);
            CartEndpoints.Address ad = null;
            for (CartEndpoints.Address x : s.shop.addresses) if (x.id == p.get("addressId").getAsInt()) ad = x;
            m.put("receiverName", ad == null ? "" : ad.uname);
            m.put("receiverPho", ad == null ? "" : ad.pho);
            m.put("receiverAddress", ad == null ? "" : ad.region_name + ad.region_name2 + ad.region_name3 + ad.addr_detail);
            return Reply.ok(m);
        }
        return Reply.fail("物流记录不存在");
    }
}
