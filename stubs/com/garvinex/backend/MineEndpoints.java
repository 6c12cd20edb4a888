// Stand-in backend replacing the app's server, which can't be had: the Mine tab's user centre (the account's profile).
package com.garvinex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(Backend b) {
        b.route("/PersonCenter/UserCenter/MyHomeDetailInfo", MineEndpoints::myHome);
    }

    /** MyHomeDetailInfo: the logged-in account's profile (UserCenterHome); what the account lacks is empty. */
    static Reply myHome(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userPhone", me.phone);
        r.put("userName", me.nickName != null && !me.nickName.isEmpty() ? me.nickName : me.userName != null ? me.userName : "");
        r.put("headImgUrl", me.headimgurl);
        r.put("sex", me.gender);
        r.put("sexText", "1".equals(me.gender) ? "男" : "2".equals(me.gender) ? "女" : "");
        for (String k : new String[]{"bankName", "bankCardNum", "idCardNum", "address"}) r.put(k, "");
        r.put("agentList", new ArrayList<>());
        return Reply.ok(r);
    }
}
