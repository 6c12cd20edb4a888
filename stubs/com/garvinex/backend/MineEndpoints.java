// Stand-in backend replacing the app's server, which can't be had: the Mine tab's user centre (profile, bank card, QR codes, balance and targets, pay password, settings, version, account deletion, help) and the share posters of the chain stores allotted to push men.
package com.garvinex.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(Backend b) {
        b.route("/PersonCenter/UserCenter/MyHomeDetailInfo", MineEndpoints::myHome);
        b.route("/PersonCenter/UserCenter/MyHomeInfo", MineEndpoints::myHome);
        b.route("/PersonCenter/UserCenter/UpdateUserHeadImg", MineEndpoints::updateHead);
        b.route("/PersonCenter/UserCenter/UpdateAgentBandInfo", MineEndpoints::updateBank);
        b.route("/PersonCenter/TeamAgent/GetAccountBalance", MineEndpoints::balance);
        b.route("/PersonCenter/TeamAgent/GetAttainment", MineEndpoints::attainment);
        b.route("/PersonCenter/TeamAgent/GetPersonalCenterBanner", MineEndpoints::banners);
        b.route("/PersonCenter/TeamAgent/MyWechatQRcode", MineEndpoints::myQRcode);
        b.route("/PersonCenter/TeamAgent/UploadWechatQRcode", MineEndpoints::uploadQRcode);
        b.route("/PersonCenter/TeamAgent/GetCode", MineEndpoints::shopCode);
        b.route("/PersonCenter/TeamAgent/ObtainMobile", MineEndpoints::obtainMobile);
        b.route("/PersonCenter/TeamAgent/GetIsStatePwd", MineEndpoints::pwdState);
        b.route("/PersonCenter/TeamAgent/BeforeChecked", MineEndpoints::beforeChecked);
        b.route("/PersonCenter/TeamAgent/UpdateUserPwd", MineEndpoints::updatePayPwd);
        b.route("/PersonCenter/TeamAgent/GetPhoneMsg", MineEndpoints::phoneMsg);
        b.route("/Base/PublicTools/GetSysVersion", MineEndpoints::sysVersion);
        b.route("/Login/User/CancellationAccounts", MineEndpoints::cancelAccount);
        b.route("/PersonCenter/TeamAgent/GetPersonHelpList", MineEndpoints::helpList);
        b.route("/PersonCenter/ChainStore/CreatePoster", MineEndpoints::storePoster);
        b.route("/PersonCenter/TeamAgent/GetMedal", MineEndpoints::medal);
        b.route("/PersonCenter/TeamAgent/GetCardAuthList", MineEndpoints::authCodes);
        b.route("/PersonCenter/TeamAgent/GetBusinessCertificate", MineEndpoints::certificate);
        b.route("/MemberAgent/Info/GetAccountBalanceOnBrand", MineEndpoints::brandAccount);
    }

    /** The account's user-centre record (seed mineProfiles), made empty for an account without one. */
    static JsonObject profile(Store s, Store.User me) {
        return s.seed.mineProfiles.computeIfAbsent(me.userId, k -> new JsonObject());
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The account's level in a brand ("3" MZ, "4" DJK) from its identities (seed homeIdentities); 1 (new user) without one. */
    static JsonObject identity(Store s, Store.User me, String brand) {
        return s.homeIdentity(me.userId, brand);
    }

    /** MyHomeInfo and MyHomeDetailInfo: the logged-in account's profile (UserCenterHome) with its level in each brand, MZ first. */
    static Reply myHome(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject p = profile(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userPhone", me.phone);
        r.put("userName", me.nickName != null && !me.nickName.isEmpty() ? me.nickName : me.userName != null ? me.userName : "");
        r.put("headImgUrl", me.headimgurl);
        r.put("sex", me.gender);
        r.put("sexText", "1".equals(me.gender) ? "男" : "2".equals(me.gender) ? "女" : "");
        for (String k : new String[]{"bankName", "bankCardNum", "idCardNum", "address"}) r.put(k, str(p, k));
        List<Map<String, Object>> agents = new ArrayList<>();
        for (String[] brand : new String[][]{{"3", "美妆"}, {"4", "大健康"}}) {
            JsonObject i = identity(s, me, brand[0]);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("brandTypeId", brand[0]);
            a.put("brandTypeName", brand[1]);
            a.put("levelCode", i == null ? "1" : i.get("homelevel").getAsString());
            a.put("levelName", i == null ? "新用户" : i.get("levelName").getAsString());
            a.put("parentUserName", "");
            a.put("maxUserName", "");
            a.put("isHaveReferAuth", false);
            a.put("leftReferAuthDays", 0);
            a.put("state", i == null ? 0 : i.get("state").getAsInt());
            a.put("stateText", i == null ? "" : "已授权");
            agents.add(a);
        }
        r.put("agentList", agents);
        return Reply.ok(r);
    }

    /** UpdateUserHeadImg (headimgUrl): the account's new avatar. */
    static Reply updateHead(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String url = req.get("headimgUrl").trim();
        if (url.isEmpty()) return Reply.fail("请上传头像");
        me.headimgurl = url;
        return Reply.ok(null, "修改成功");
    }

    /** UpdateAgentBandInfo (bankName, bankCardNum): the card the account's money is paid to. */
    static Reply updateBank(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String bank = req.get("bankName").trim(), card = req.get("bankCardNum").trim();
        if (bank.isEmpty()) return Reply.fail("请填写或则选择开户行");
        if (!card.matches("\\d{12,19}")) return Reply.fail("请输入正确的银行卡号");
        profile(s, me).addProperty("bankName", bank);
        profile(s, me).addProperty("bankCardNum", card);
        return Reply.ok(null, "修改成功");
    }

    /**
     * GetAccountBalance (brandId): the balance, the account's orders of the brand, its mi-beans (profile miBeans), the team members not ordering,
     * the entries its profile shows (isShowAuth, isShowLuckdraw, isShowlivedraw, orderLuckydrawNum) and, as FastLogin finds it, a login number to unify.
     */
    static Reply balance(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandId").trim();
        int orders = 0;
        for (Store.Order o : s.orders.values()) if (me.userId.equals(o.userId) && brand.equals(o.brandId)) orders++;
        JsonObject p = profile(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("accountBlance", me.balance);
        r.put("orderCount", orders);
        r.put("totalOrder", orders);
        r.put("intergralCount", p.has("miBeans") ? p.get("miBeans").getAsInt() : 0);
        r.put("notOrderSub", OrderEndpoints.unreachedMembers(s, me.userId, 2).size());
        r.put("willBeCancelled", OrderEndpoints.unreachedMembers(s, me.userId, 1).size());
        r.put("cancelledDay", s.seed.cancelAfterDays);
        r.put("isReach", 1);
        r.put("isReachStr", "");
        for (String k : new String[]{"isShowEarnest", "isapply", "isAllow", "isApplyChange"}) r.put(k, false);
        for (String k : new String[]{"isShowAuth", "isShowLuckdraw", "isShowlivedraw"}) r.put(k, p.has(k) && p.get(k).getAsBoolean());
        boolean unify = me.agentPhone != null && !me.agentPhone.isEmpty() && !me.agentPhone.equals(me.phone);
        r.put("unifyPhone", Map.of("isShow", unify, "loginPhone", me.phone, "agentPhone", unify ? me.agentPhone : me.phone));
        r.put("orderLuckydrawNum", p.get("orderLuckydrawNum"));
        BusinessEndpoints.bondFlags(s, me, brand, r);
        return Reply.ok(r);
    }

    /** GetAttainment (brandId, startTime "yyyy-M"): the month's target (seed mineTargets by user and brand) and what the account's paid orders of the brand reached that month. */
    static Reply attainment(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject t = s.seed.mineTargets.getOrDefault(me.userId, new JsonObject());
        JsonObject b = t.has(req.get("brandId").trim()) ? t.getAsJsonObject(req.get("brandId").trim()) : new JsonObject();
        String[] ym = req.get("startTime").trim().split("-");
        String month = ym[0] + "-" + String.format("%02d", OrderEndpoints.intOf(ym[ym.length - 1], 0));
        double completed = 0;
        for (Store.Order o : s.orders.values())
            if (me.userId.equals(o.userId) && "1".equals(o.type) && o.brandId.equals(req.get("brandId").trim()) && !"1".equals(o.state) && !"7".equals(o.state)
                    && o.createTime.startsWith(month)) completed += o.price();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("TargetMoney", b.has("TargetMoney") ? b.get("TargetMoney").getAsDouble() : 0);
        r.put("CompletedMoney", CartEndpoints.money(completed));
        r.put("PerformanceState", 0);
        r.put("SettledDate", str(b, "SettledDate"));
        r.put("TaskNum", str(b, "TaskNum"));
        r.put("ValidMoney", str(b, "ValidMoney"));
        r.put("UnValidMoney", str(b, "UnValidMoney"));
        return Reply.ok(r);
    }

    /** GetPersonalCenterBanner: the banners of each brand (seed mineBanners) and the account's levels. */
    static Reply banners(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.seed.mineBanners) {
            JsonObject row = b.deepCopy();
            row.addProperty("newImgurl", str(b, "newImgurl").replace("{backend}", s.baseUrl));
            out.add(row);
        }
        r.put("banner", out);
        JsonObject mz = identity(s, me, "3"), djk = identity(s, me, "4");
        r.put("mzLevel", mz == null ? 1 : mz.get("homelevel").getAsInt());
        r.put("djkLevel", djk == null ? 1 : djk.get("homelevel").getAsInt());
        return Reply.ok(r);
    }

    /** MyWechatQRcode: the account's uploaded WeChat (userEwm) and payment (payEwm) codes. */
    static Reply myQRcode(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userEwm", str(profile(s, me), "userEwm").replace("{backend}", s.baseUrl));
        r.put("payEwm", str(profile(s, me), "payEwm").replace("{backend}", s.baseUrl));
        return Reply.ok(r);
    }

    /** UploadWechatQRcode (type 1 payment / 0 WeChat, myEwm): keeps the code's picture; an empty one removes it. */
    static Reply uploadQRcode(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        profile(s, me).addProperty("1".equals(req.get("type").trim()) ? "payEwm" : "userEwm", req.get("myEwm").trim());
        return Reply.ok(null, req.get("myEwm").trim().isEmpty() ? "删除成功" : "上传成功");
    }

    /** GetCode (brandId 3 mall store / 4 flagship store): the opening code of the account's shop, its shop id drawn as a picture. */
    static Reply shopCode(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (me.shopId == null) return Reply.fail("您还没有店铺");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("imgBase64", Captcha.row(req.get("brandId").trim() + me.shopId, s.random));
        return Reply.ok(r);
    }

    /**
     * CreatePoster (agentId, pushManId): the share poster of one of the account's chain stores
     * allotted to a push man (business allots): the store's keeper, the push man inviting with it,
     * whether it is a shop (1) or a Super-V (0, team level 3), and the code of the store's opening
     * page with the push man.
     */
    static Reply storePoster(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String store = req.get("agentId").trim(), pushManId = req.get("pushManId").trim();
        Store.Member m = null;
        for (Store.Member t : BusinessEndpoints.wholeTeam(s, me.userId)) if (t.userId.equals(store)) m = t;
        if (m == null) return Reply.fail("不是您的连锁店铺");
        JsonObject allots = s.business("allots");
        if (!allots.has(store) || !allots.get(store).getAsString().equals(pushManId)) return Reply.fail("该店铺尚未分配给此推客");
        Store.User keeper = s.usersById.get(store), pushMan = s.usersById.get(pushManId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("agentName", keeper.userName);
        r.put("headImgUrl", keeper.headimgurl);
        r.put("inviteName", pushMan.userName);
        r.put("inviteHeadImgUrl", pushMan.headimgurl);
        r.put("isFlagship", m.level == 3 ? 0 : 1);
        String page = "pages/store/open?agentId=" + store + "&pushManId=" + pushManId;
        r.put("imgBase64", "data:image/png;base64," + Base64.getEncoder().encodeToString(LiveEndpoints.shareCodePicture(page).bytes));
        return Reply.ok(r);
    }

    /** ObtainMobile: the phone the security codes go to (the login phone). */
    static Reply obtainMobile(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("phoneNum", me.phone);
        return Reply.ok(r);
    }

    /** GetIsStatePwd: 1 no pay password yet, 2 one is set; whether the account has a service provider (upPhone) and a verified ID card. */
    static Reply pwdState(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject p = profile(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pwdState", me.payPassword == null ? 1 : 2);
        r.put("parentState", !str(p, "upPhone").isEmpty());
        r.put("isHaveIdCard", !str(p, "idCardNum").isEmpty());
        r.put("isHaveIdCardStr", "您还未完成实名认证，请先完成认证");
        return Reply.ok(r);
    }

    /**
     * BeforeChecked: type 1 (phone, codeID, validCode, typeCode 2 SMS / 3 voice) checks the code sent to the
     * account's own phone; type 2 (idCard, upPhone) its ID card and its service provider's phone. Either lets
     * the account set a new pay password for the next minutes.
     */
    static Reply beforeChecked(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if ("2".equals(req.get("type").trim())) {
            JsonObject p = profile(s, me);
            if (!req.get("idCard").trim().equalsIgnoreCase(str(p, "idCardNum"))) return Reply.fail("身份证号与实名信息不符");
            if (!req.get("upPhone").trim().equals(str(p, "upPhone"))) return Reply.fail("服务商手机号不正确");
        } else {
            if (!me.phone.equals(req.get("phone").trim())) return Reply.fail("请使用本账号的手机号验证");
            Store.SentCode c;
            try {
                c = s.codes.get(Integer.parseInt(req.get("codeID").trim()));
            } catch (NumberFormatException e) {
                c = null;
            }
            String channel = "3".equals(req.get("typeCode").trim()) ? "voice" : "sms";
            if (c == null || !channel.equals(c.channel) || !me.phone.equals(c.phone) || c.used) return Reply.fail("验证码已失效，请重新获取");
            if (System.currentTimeMillis() > c.expiresAt) return Reply.fail("验证码已过期，请重新获取");
            if (!c.code.equals(req.get("validCode").trim())) return Reply.fail("验证码错误");
            c.used = true;
        }
        s.verifiedPhones.put(me.phone, System.currentTimeMillis());
        return Reply.ok(true, "验证成功");
    }

    /** UpdateUserPwd (type 1 set after a check / 2 change with oldPwd, newPwd): the pay password, 6 to 20 letters, digits or underscores (the app's own rule). */
    static Reply updatePayPwd(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String newPwd = req.get("newPwd");
        if ("2".equals(req.get("type").trim())) {
            if (me.payPassword == null || !me.payPassword.equals(req.get("oldPwd"))) return Reply.fail("旧密码不正确");
        } else {
            Long at = s.verifiedPhones.get(me.phone);
            if (at == null || System.currentTimeMillis() - at > s.seed.verifiedPhoneMinutes * 60_000L) return Reply.fail("请先验证身份");
            s.verifiedPhones.remove(me.phone);
        }
        if (!newPwd.matches("\\w{6,20}")) return Reply.fail("密码由6至20位数字和字母组成");
        me.payPassword = newPwd;
        return Reply.ok(null, "设置成功");
    }

    /** GetPhoneMsg: whether the settings show the device code (profile showDeviceId). */
    static Reply phoneMsg(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject p = profile(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isShowDeviceId", p.has("showDeviceId") && p.get("showDeviceId").getAsBoolean());
        return Reply.ok(r);
    }

    /** GetSysVersion (sysType): the newest published version of that system (seed appVersions). */
    static Reply sysVersion(Req req, Store s) {
        JsonObject newest = null;
        for (JsonObject v : s.seed.appVersions)
            if (req.get("sysType").trim().equals(v.get("systemType").getAsString())
                    && (newest == null || v.get("version").getAsInt() > newest.get("version").getAsInt())) newest = v;
        if (newest == null) return Reply.fail("暂无版本信息");
        JsonObject r = newest.deepCopy();
        r.addProperty("downloadUrl", str(newest, "downloadUrl").replace("{backend}", s.baseUrl));
        return Reply.ok(r);
    }

    /** CancellationAccounts (phone): deletes the logged-in account, which must be that phone's, and ends its sessions. */
    static Reply cancelAccount(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!me.phone.equals(req.get("phone").trim())) return Reply.fail("只能注销当前登录的账号");
        s.usersById.remove(me.userId);
        s.sessions.values().removeIf(x -> me.userId.equals(x.userId));
        return Reply.ok(null, "注销成功");
    }

    /** GetPersonHelpList (type 0 questions / 1 updates, pageIndex, pageSize): a page of the help articles (seed helpArticles). */
    static Reply helpList(Req req, Store s) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : s.seed.helpArticles) if (req.get("type").trim().equals(a.get("type").getAsString())) all.add(a);
        int page = Math.max(1, Integer.parseInt(req.get("pageIndex").trim())), size = Math.max(1, Integer.parseInt(req.get("pageSize").trim()));
        List<JsonObject> out = ToolsEndpoints.page(all, page, size);
        return Reply.page(new ArrayList<>(out), all.size());
    }

    /** GetMedal: the medal of the account's MZ level (seed medals by level: Title, content1, content2, content4 the words of content2 shown in colour, img), as MedalEntity. */
    static Reply medal(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject i = identity(s, me, "3");
        JsonObject m = i == null ? null : s.seed.medals.get(i.get("homelevel").getAsString());
        if (m == null) return Reply.fail("暂无可领取的勋章");
        JsonObject r = m.deepCopy();
        r.addProperty("content3", str(m, "img").replace("{backend}", s.baseUrl));
        return Reply.ok(r);
    }

    /** The account's authorization codes in each brand (BusinessEndpoints' authorizations). */
    static List<String> authCodesOf(Store s, Store.User me) {
        List<String> codes = new ArrayList<>();
        for (String brand : new String[]{"3", "4"}) {
            JsonObject a = BusinessEndpoints.authorization(s, me, brand);
            if (a != null) codes.add(a.get("authCode").getAsString());
        }
        return codes;
    }

    /** GetCardAuthList: the account's authorization codes (StoreNumber rows, state 1 the code in use). */
    static Reply authCodes(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String code : authCodesOf(s, me)) out.add(Map.of("authcode", code, "state", 1));
        return Reply.ok(out);
    }

    /** GetBusinessCertificate: the account's business certificate, a code picture of its name and authorization codes. */
    static Reply certificate(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<String> codes = authCodesOf(s, me);
        if (codes.isEmpty()) return Reply.fail("您暂无经营证件");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("imgBase64", "data:image/png;base64," + Base64.getEncoder().encodeToString(LiveEndpoints.shareCodePicture(me.userName + String.join("/", codes)).bytes));
        return Reply.ok(r);
    }

    /** GetAccountBalanceOnBrand: the brand hall's header: the account's name, head picture, Mi-beans and its level in each brand where it has one. */
    static Reply brandAccount(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> levels = new ArrayList<>();
        for (String[] brand : new String[][]{{"3", "美妆"}, {"4", "大健康"}}) {
            JsonObject i = identity(s, me, brand[0]);
            if (i != null) levels.add(Map.of("brandId", brand[0], "brandName", brand[1], "levelName", i.get("levelName").getAsString()));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userName", me.userName);
        r.put("intergralCount", String.valueOf(MiBeanEndpoints.beans(s, me)));
        r.put("headImgUrl", me.headimgurl);
        r.put("brandInIdentity", levels);
        return Reply.ok(r);
    }
}
