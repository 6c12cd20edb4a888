// Stand-in backend replacing the app's server, which can't be had: the shop keeper's orders (counts per state, confirming receipt).
package com.garvinex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderEndpoints {
    private OrderEndpoints() {
    }

    /** The order states in the order of the app's tabs, with their texts; "101" = paid, waiting to be split to the team. */
    static final String[][] STATES = {{"1", "待付款"}, {"2", "待审核"}, {"3", "待发货"}, {"4", "备货中"},
            {"5", "已发货"}, {"6", "已完成"}, {"7", "已取消"}, {"101", "待分单"}};

    static void register(Backend b) {
        b.route("/OrderGoods/Order/GetOrderStateCount", OrderEndpoints::stateCount);
        b.route("/OrderGoods/Order/SureOrder", OrderEndpoints::sureOrder);
    }

    /** GetOrderStateCount (type, BrandId; the other filters are not kept here): the user's orders of that type and brand counted per state (count, state, stateText). */
    static Reply stateCount(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String type = req.get("type").trim(), brand = req.get("BrandId").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] st : STATES) {
            int n = 0;
            for (Store.Order o : s.orders.values()) {
                if (o.userId.equals(me.userId) && o.state.equals(st[0]) && (type.isEmpty() || type.equals(o.type))
                        && (brand.isEmpty() || brand.equals(o.brandId))) n++;
            }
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
}
