// Stand-in backend replacing the app's server, which can't be had: the app's settings (H5 addresses, platform notice), token renewal and the testers' simulate-login.
package com.garvinex.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BaseEndpoints {
    private BaseEndpoints() {
    }

    static void register(Backend b) {
        b.route("/Base/Debug/PlatformPlatform", BaseEndpoints::platformNotice);
        b.route("/Base/ConfigAddress/GetInformationList", BaseEndpoints::configList);
        b.route("/Base/PublicTools/GetNewToken", BaseEndpoints::newToken);
        b.route("/Base/Debug/IsTestUserId", BaseEndpoints::simulateLogin);
        b.route("/Base/Debug/IsViewAppTest", BaseEndpoints::isViewApp);
    }

    /** PlatformPlatform: the platform notice (BeginTime, EndTime in epoch ms, Msg) from the seed; the app shows it while now is inside the window. */
    static Reply platformNotice(Req req, Store s) {
        return Reply.ok(s.seed.notice);
    }

    /** GetInformationList (type): the settings (typeId, url, typeName, msgExplain); with a type, only that typeId's. */
    static Reply configList(Req req, Store s) {
        String type = req.get("type").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.seed.config) {
            if (!type.isEmpty() && !type.equals(c.get("typeId").getAsString())) continue;
            JsonObject row = c.deepCopy();
            row.addProperty("url", c.get("url").getAsString().replace("{backend}", s.baseUrl));
            out.add(row);
        }
        return Reply.page(out, out.size());
    }

    /** A page of the seed's pages (the H5 addresses of the settings point here), or null. */
    static String page(Store s, String path) {
        return path.startsWith("/h5/") ? s.seed.pages.get(path.substring(4)) : null;
    }

    /** GetNewToken (token): a new token for a live session, which then ends; an unknown token is refused and sends the app to login. */
    static Reply newToken(Req req, Store s) {
        String token = req.get("token").trim();
        Store.User u = s.userByToken(token);
        if (u == null) return Reply.loginExpired();
        s.sessions.remove(token);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", s.issueToken(u));
        return Reply.ok(r);
    }

    /** IsViewAppTest: isShowBtn, whether the logged-in account is a tester (who may simulate another account's login). */
    static Reply isViewApp(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isShowBtn", me.tester);
        return Reply.ok(r);
    }

    /** IsTestUserId (userId): a logged-in tester logs in as another account (the LoginEntity of that account). */
    static Reply simulateLogin(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!me.tester) return Reply.fail("当前账号无测试权限");
        String userId = req.get("userId").trim();
        if (userId.isEmpty()) return Reply.fail("请输入用户id登录");
        Store.User target = s.usersById.get(userId);
        if (target == null) return Reply.fail("用户不存在");
        return Reply.ok(s.loginEntity(target), "登录成功");
    }
}
