// Stand-in backend replacing the app's server, which can't be had: login and registration (phone status, password, codes, WeChat, one-key login, unifying phones).
package com.garvinex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(Backend b) {
        b.route("/Login/User/GetUserStatus", LoginEndpoints::userStatus);
        b.route("/Login/User/Login", LoginEndpoints::login);
        b.route("/Login/User/IsOldAgent", LoginEndpoints::isOldAgent);
        b.route("/Login/User/SetPassWordLogin", LoginEndpoints::setPassword);
        b.route("/Login/WeChat/GetWeChatToken", LoginEndpoints::weChatToken);
        b.route("/Login/WeChat/IsExPhone", LoginEndpoints::isExPhone);
        b.route("/Login/WeChat/SetUserMobilePhone", LoginEndpoints::setUserMobilePhone);
        b.route("/Login/Fast/FastLogin", LoginEndpoints::fastLogin);
        b.route("/Login/Fast/UpdateAccount", LoginEndpoints::updateAccount);
    }

    /** GetUserStatus (phone, nationCode): status 1 = an account with a password (log in with it), 0 = none yet (log in by code); headimage. */
    static Reply userStatus(Req req, Store s) {
        String phone = req.get("phone").trim();
        if (phone.isEmpty()) return Reply.fail("请输入手机号");
        if (!Store.validPhone(phone, req.get("nationCode").trim())) return Reply.fail("请输入正确的手机号");
        Store.User u = s.userByPhone(phone);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", u != null && u.password != null && !u.password.isEmpty() ? 1 : 0);
        r.put("headimage", u == null ? "" : u.headimgurl);
        return Reply.ok(r);
    }

    /** Login (phone, password): the LoginEntity with a new token. */
    static Reply login(Req req, Store s) {
        String phone = req.get("phone").trim(), password = req.get("password");
        if (phone.isEmpty()) return Reply.fail("请输入手机号");
        if (password.isEmpty()) return Reply.fail("请输入密码");
        Store.User u = s.userByPhone(phone);
        if (u == null) return Reply.fail("该手机号尚未注册");
        if (u.password == null || u.password.isEmpty()) return Reply.fail("该账号尚未设置登录密码，请使用验证码登录");
        if (!u.password.equals(password)) return Reply.fail("账号或密码错误");
        return Reply.ok(s.loginEntity(u), "登录成功");
    }

    /**
     * IsOldAgent (phone, uid), after the phone's code was validated: state 0 = new (set a password
     * next), 1 = an account from the old system without a password (data: name, phone, agent
     * codes; confirm, then set a password), 2 = an account with a password (userInfo: logged in;
     * the WeChat identity uid binding a phone is bound to it here, the others when they set a password).
     */
    static Reply isOldAgent(Req req, Store s) {
        String phone = req.get("phone").trim();
        if (!s.phoneVerified(phone)) return Reply.fail("请先验证手机号");
        Store.User u = s.userByPhone(phone);
        Map<String, Object> r = new LinkedHashMap<>();
        if (u != null && u.password != null && !u.password.isEmpty()) {
            Store.WeChatUser w = s.wechatByUid.get(req.get("uid"));
            if (w != null) w.phone = phone;
            r.put("state", 2);
            r.put("data", null);
            r.put("userInfo", s.loginEntity(u));
        } else if (u != null && !u.agentCodes.isEmpty()) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userName", u.userName);
            data.put("phone", u.phone);
            data.put("listCode", u.agentCodes);
            r.put("state", 1);
            r.put("data", data);
            r.put("userInfo", null);
        } else {
            r.put("state", 0);
            r.put("data", null);
            r.put("userInfo", null);
        }
        return Reply.ok(r);
    }

    /**
     * SetPassWordLogin (phone, password, type, isWeChat, tid, uid), after the phone's code was
     * validated: type "1" resets a forgotten password, "0" sets the first one (making the account
     * when there is none); isWeChat "1" binds the WeChat identity uid to the account, or with no
     * uid and no code, the WeChat tid already bound to the phone (GetWeChatToken mcode 4) proves it. Logs in.
     */
    static Reply setPassword(Req req, Store s) {
        String phone = req.get("phone").trim(), password = req.get("password");
        boolean forget = "1".equals(req.get("type"));
        if (phone.isEmpty()) return Reply.fail("请输入手机号");
        if (password.isEmpty()) return Reply.fail("请输入密码");
        if (!Store.validPassword(password)) return Reply.fail("密码由6至20位数字和字母组成");
        Store.WeChatUser bound = s.wechatByPhone(phone);
        boolean byTid = "1".equals(req.get("isWeChat")) && req.get("uid").isEmpty() && bound != null && bound.unionid.equals(req.get("tid"));
        if (!byTid && !s.phoneVerified(phone)) return Reply.fail("请先验证手机号");
        Store.User u = s.userByPhone(phone);
        if (forget && u == null) return Reply.fail("该手机号尚未注册");
        if (!forget && u != null && u.password != null && !u.password.isEmpty())
            return Reply.fail("该账号已设置密码，请直接登录");
        Store.WeChatUser w = null;
        if ("1".equals(req.get("isWeChat"))) {
            w = byTid ? bound : s.wechatByUid.get(req.get("uid"));
            if (w == null) return Reply.fail("微信授权已失效，请重新授权");
            if (w.phone != null && !w.phone.equals(phone)) return Reply.fail("该微信已绑定其他手机号");
        }
        if (u == null) u = s.createUser(phone, "86");
        u.password = password;
        if (w != null) {
            w.phone = phone;
            if (u.nickName == null) u.nickName = w.nickname;
            if (u.headimgurl == null || u.headimgurl.isEmpty()) u.headimgurl = w.headimgurl;
        }
        s.verifiedPhones.remove(phone);
        return Reply.ok(s.loginEntity(u), forget ? "密码重置成功" : "设置成功");
    }

    /**
     * GetWeChatToken (code from the WeChat SDK; good once): mcode 1 = bound to an account with a
     * password (logged in), 2 = not bound to a phone yet (bind one), 4 = bound to an account that
     * has no password yet (set one). tid is the WeChat unionid, uid this server's id for it.
     */
    static Reply weChatToken(Req req, Store s) {
        String code = req.get("code").trim();
        if (code.isEmpty()) return Reply.fail("微信授权失败");
        Store.WeChatUser w = s.wechatByCode(code);
        if (w == null) return Reply.fail("微信授权码无效，请重新授权");
        Store.User u = w.phone == null ? null : s.userByPhone(w.phone);
        Map<String, Object> r = new LinkedHashMap<>();
        int mcode = u == null ? 2 : (u.password == null || u.password.isEmpty()) ? 4 : 1;
        r.put("mcode", mcode);
        r.put("tid", w.unionid);
        r.put("uid", w.uid);
        r.put("token", mcode == 1 ? s.issueToken(u) : "");
        r.put("phone", u == null ? "" : u.phone);
        r.put("userId", u == null ? "" : u.userId);
        r.put("headimgurl", u != null && u.headimgurl != null && !u.headimgurl.isEmpty() ? u.headimgurl : w.headimgurl);
        r.put("userName", u == null ? w.nickname : u.userName);
        r.put("nickName", w.nickname);
        return Reply.ok(r);
    }

    /**
     * IsExPhone (phone, uid): is this phone already bound to a WeChat? Code 1 when it is (to
     * another WeChat: it can't be bound again), code 0 "not bound" when it is free. The app's
     * BindMobileVM goes on to the code screen on the refusal, so "free" is the code-0 answer.
     */
    static Reply isExPhone(Req req, Store s) {
        String phone = req.get("phone").trim();
        if (phone.isEmpty()) return Reply.fail("请输入手机号");
        if (!Store.validPhone(phone, "86")) return Reply.fail("请输入正确的手机号");
        Store.WeChatUser bound = s.wechatByPhone(phone);
        if (bound != null && !bound.uid.equals(req.get("uid"))) return Reply.ok(null, "该手机号已绑定其他微信");
        return Reply.fail("该手机号未绑定微信");
    }

    /** SetUserMobilePhone (tid, uid, phone), after the phone's code was validated: binds the WeChat identity to the phone. */
    static Reply setUserMobilePhone(Req req, Store s) {
        String phone = req.get("phone").trim();
        Store.WeChatUser w = s.wechatByUid.get(req.get("uid"));
        if (w == null || !w.unionid.equals(req.get("tid"))) return Reply.fail("微信授权已失效，请重新授权");
        if (!s.phoneVerified(phone)) return Reply.fail("请先验证手机号");
        Store.WeChatUser bound = s.wechatByPhone(phone);
        if (bound != null && bound != w) return Reply.fail("该手机号已绑定其他微信");
        w.phone = phone;
        return Reply.ok(null, "绑定成功");
    }

    /**
     * FastLogin (ticket from the carrier's one-key SDK, v): the ticket names the phone (the seed's
     * carrierTickets stand for the carrier's side). state 0 = logged in (userInfo); 1 = the
     * account's agent record has another phone (agentPhone) than this one (loginPhone): unify them
     * with UpdateAccount. An unknown phone gets a new account.
     */
    static Reply fastLogin(Req req, Store s) {
        String phone = s.seed.carrierTickets.get(req.get("ticket").trim());
        if (phone == null) return Reply.fail("一键登录失败，请使用其他方式登录");
        Store.User u = s.userByPhone(phone);
        if (u == null) u = s.createUser(phone, "86");
        Map<String, Object> r = new LinkedHashMap<>();
        boolean differs = u.agentPhone != null && !u.agentPhone.isEmpty() && !u.agentPhone.equals(u.phone);
        r.put("state", differs ? 1 : 0);
        r.put("userInfo", differs ? null : s.loginEntity(u));
        r.put("userId", u.userId);
        r.put("agentPhone", differs ? u.agentPhone : u.phone);
        r.put("loginPhone", phone);
        return Reply.ok(r);
    }

    /**
     * UpdateAccount (userId, phone = the shop system's number, codeId + code sent to it, codeIds +
     * codes sent to the account's login phone): after both codes check out, the login number is
     * unified to the shop system's number. Logs in.
     */
    static Reply updateAccount(Req req, Store s) {
        Store.User u = s.usersById.get(req.get("userId"));
        if (u == null) return Reply.fail("账号不存在");
        String phone = req.get("phone").trim();
        String agentPhone = u.agentPhone == null || u.agentPhone.isEmpty() ? u.phone : u.agentPhone;
        if (!phone.equals(agentPhone)) return Reply.fail("手机号与账号不符");
        boolean unify = !phone.equals(u.phone);
        if (unify && s.userByPhone(phone) != null) return Reply.fail("该手机号已被其他账号使用");
        Store.SentCode first = sentCode(s, req.get("codeId"), phone), second = unify ? sentCode(s, req.get("codeIds"), u.phone) : null;
        String err = checkCode(first, req.get("code"));
        if (err == null && unify) err = checkCode(second, req.get("codes"));
        if (err != null) return Reply.fail(err);
        first.used = true;
        if (second != null) second.used = true;
        u.phone = phone;
        return Reply.ok(s.loginEntity(u), "修改成功");
    }

    /** The unused SMS/voice code with this id sent to the phone, or null. */
    private static Store.SentCode sentCode(Store s, String codeId, String phone) {
        Store.SentCode c;
        try {
            c = s.codes.get(Integer.parseInt(codeId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        return c == null || c.used || "image".equals(c.channel) || !phone.equals(c.phone) ? null : c;
    }

    /** The refusal's message when the code is not the one sent, or null. */
    private static String checkCode(Store.SentCode c, String code) {
        if (c == null) return "请输入正确的验证码";
        if (System.currentTimeMillis() > c.expiresAt) return "验证码已过期，请重新获取";
        return c.code.equals(code.trim()) ? null : "请输入正确的验证码";
    }
}
