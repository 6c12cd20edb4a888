// Stand-in backend replacing the app's server, which can't be had: the payments the H5 pages start through the JS bridge (group, retail, explosive, new-travel, one-key register, recharge activity, sign-up, puzzle gold and postage).
package com.garvinex.backend;

import com.google.gson.JsonObject;

final class WebEndpoints {
    private WebEndpoints() {
    }

    static void register(Backend b) {
        // orderId: commonPayV2's dynamic paths, the explosive goods' course order (PayCourseOrder is MainApi's explosivePay) and the new-travel order
        Handler byOrder = (req, s) -> pay(req, s, "orderId");
        b.route("/OrderGoods/Pay/PayJuhuiOrder", byOrder);
        b.route("/OrderGoods/RetailZone/PayRetailZoneOrder", byOrder);
        b.route("/GroupBuy/OnlineCourse/PrePayCourseOrder", byOrder);
        b.route("/GroupBuy/OnlineCourse/PayCourseOrder", byOrder);
        b.route("/OnlyOnce/AnnualMeeting/PayNewTravelOrder", byOrder);
        // applyId: the sign-up, puzzle recharge and postage payments (a puzzle order's postage is kept here by PayCashLog), the one-key register and recharge activity orders
        Handler byApply = (req, s) -> pay(req, s, "applyId");
        b.route("/OnlyOnce/HeroCompetition/AliPay", byApply);
        b.route("/OnlyOnce/HeroCompetition/WechatPay", byApply);
        b.route("/MVPuzzle/Pay/AliPay", byApply);
        b.route("/MVPuzzle/Pay/WechatPaycheck", byApply);
        b.route("/MVPuzzle/Pay/AliPayPostage", byApply);
        b.route("/MVPuzzle/Pay/WechatPayPostage", byApply);
        b.route("/OrderGoods/Pay/IdentetyByAliPay", byApply);
        b.route("/TeamAgent/FifthGeneration/GetIdentity", byApply);
        b.route("/MVPuzzle/Pay/PayPostageUnsuccess", WebEndpoints::postageUnpaid);
    }

    /** The page's order (seed webOrders) of the logged-in account under the request's [key], or null. */
    private static JsonObject order(Req req, Store s, Store.User me, String key) {
        JsonObject o = s.webOrder(req.get(key).trim());
        return o == null || !me.userId.equals(o.get("userId").getAsString()) ? null : o;
    }

    /** A page's payment: WeChat Pay and Alipay are not reachable from here, so the order stays unpaid (payType 2/4 or an Ali path is Alipay). */
    static Reply pay(Req req, Store s, String key) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = order(req, s, me, key);
        if (o == null) return Reply.fail("订单不存在");
        String type = req.get("payType").trim();
        boolean ali = req.path.toLowerCase().contains("alipay") || "2".equals(type) || "4".equals(type);
        return Reply.fail(ali ? "支付宝支付暂不可用，订单未支付" : "微信支付暂不可用，订单未支付");
    }

    /** PayPostageUnsuccess (applyId, payType): the exchange goes on without the postage paid. */
    static Reply postageUnpaid(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject o = order(req, s, me, "applyId");
        if (o == null) return Reply.fail("订单不存在");
        o.addProperty("state", "postageUnpaid");
        return Reply.ok(null);
    }
}
