// Stand-in backend replacing the app's server, which can't be had: the Mine tab's business (binding a shop keeper's record, authorization queries, the business license, real-name and enterprise certification, bond changes, chain stores and their allotment, achievements, applying to open a store and paying for it, cancelling an authorization, refunding the bond).
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BusinessEndpoints {
    private BusinessEndpoints() {
    }

    static void register(Backend b) {
        b.route("/PersonCenter/TeamAgent/GetAgent", BusinessEndpoints::verifyAgent);
        b.route("/PersonCenter/TeamAgent/GetAgentInfo", BusinessEndpoints::agentInfo);
        b.route("/PersonCenter/TeamAgent/SetBind", BusinessEndpoints::bind);
        b.route("/PersonCenter/TeamAgent/AccreditQuery", BusinessEndpoints::accreditQuery);
        b.route("/PersonCenter/TeamAgent/GetLicense", BusinessEndpoints::license);
        b.route("/PersonCenter/TeamAgent/UpdateLicense", BusinessEndpoints::updateLicense);
        b.route("/OrderGoods/AgentUser/GetUserAttrchInfo", BusinessEndpoints::certification);
        b.route("/OrderGoods/AgentUser/SubmitUserAttrchInfo", BusinessEndpoints::submitCertification);
        b.route("/OrderGoods/AgentUser/GetEnterpriseCertification", BusinessEndpoints::enterprise);
        b.route("/OrderGoods/AgentUser/AddEnterpriseCertification", BusinessEndpoints::addEnterprise);
        b.route("/PersonCenter/Achievement/OrderAmount", BusinessEndpoints::achieveBill);
        b.route("/PersonCenter/Achievement/GetLeaderboard", BusinessEndpoints::leaderboard);
        b.route("/PersonCenter/TeamAgent/GetApplyChangeDetails", BusinessEndpoints::bondChange);
        b.route("/PersonCenter/TeamAgent/UpdateApplyChange", BusinessEndpoints::applyBondChange);
        b.route("/PersonCenter/TeamAgent/UpdateApplyChangeAgain", BusinessEndpoints::bondChangeAgain);
        b.route("/PersonCenter/ChainStore/GetTeamStore", BusinessEndpoints::teamStore);
        b.route("/PersonCenter/ChainStore/GetTeamStoreInfo", BusinessEndpoints::teamStoreInfo);
        b.route("/PersonCenter/ChainStore/GetSearchList", BusinessEndpoints::storeSearch);
        b.route("/PersonCenter/ChainStore/GetSearchHistoryList", (req, s) -> searchHistory(req, s, "storeSearches"));
        b.route("/PersonCenter/ChainStore/DeleteSearchHistory", (req, s) -> deleteSearchHistory(req, s, "storeSearches"));
        b.route("/PersonCenter/ChainStore/GetFenpeiInfo", BusinessEndpoints::allotInfo);
        b.route("/PersonCenter/ChainStore/SetFenpeiInfo", BusinessEndpoints::allot);
        b.route("/OrderGoods/AgentUser/ApplyAgentDetailInfo", BusinessEndpoints::applyInfo);
        b.route("/OrderGoods/AgentUser/SubmitApplyAgentInfo", BusinessEndpoints::submitApply);
        b.route("/OrderGoods/AgentUser/GetAgentApplyPayInfo", BusinessEndpoints::applyPayInfo);
        b.route("/TeamAgent/FifthGeneration/PayInfo", BusinessEndpoints::applyPayInfo);
        b.route("/OrderGoods/Pay/AccountPayByApplyAgent", BusinessEndpoints::payApply);
        b.route("/TeamAgent/FifthGeneration/SureUpgrade_V2", BusinessEndpoints::payApply);
        b.route("/OrderGoods/Pay/PayUpgradeAgentOrder", (req, s) -> depositOnline(req, s, "orderId"));
        b.route("/OrderGoods/Pay/OnlinePay_WeChat_ApplyAgent", (req, s) -> depositOnline(req, s, "applyId"));
        b.route("/OrderGoods/Pay/OnlinePay_AliPay_ApplyAgent", (req, s) -> depositOnline(req, s, "applyId"));
        b.route("/TeamAgent/FifthGeneration/WechatPay", (req, s) -> depositOnline(req, s, "applyId"));
        b.route("/TeamAgent/FifthGeneration/AliPayPer", (req, s) -> depositOnline(req, s, "applyId"));
        b.route("/TeamAgent/FifthGeneration/GetTicketMsg", BusinessEndpoints::tickets);
        b.route("/PersonCenter/TeamAgent/GetAuthorizationAgentInfo", BusinessEndpoints::authorization);
        b.route("/PersonCenter/TeamAgent/GetCancelAuthFlow", (req, s) -> authState(req, s, "cancelState"));
        b.route("/PersonCenter/TeamAgent/VerifyAgence", BusinessEndpoints::cancelAuthorization);
        b.route("/PersonCenter/TeamAgent/GetDespoitHistory", BusinessEndpoints::bondHistory);
        b.route("/PersonCenter/TeamAgent/IsApply", (req, s) -> authState(req, s, "refundState"));
        b.route("/PersonCenter/TeamAgent/AddReFoundApplyV2", BusinessEndpoints::refundBond);
        b.route("/PersonCenter/TeamAgent/GetApplyDetail", BusinessEndpoints::refundDetail);
        b.route("/PersonCenter/TeamAgent/GetBondDetail", BusinessEndpoints::bondLedger);
        b.route("/PersonCenter/TeamAgent/RefoundFlow", BusinessEndpoints::refundFlow);
        b.route("/PersonCenter/Achievement/GetPerfStatistics", BusinessEndpoints::perfStatistics);
        b.route("/PersonCenter/Achievement/GetTeamStatistics", BusinessEndpoints::teamStatistics);
        b.route("/PersonCenter/Achievement/GetTeamList", BusinessEndpoints::teamBoard);
        b.route("/PersonCenter/Achievement/GetPersonalList", BusinessEndpoints::personalOrders);
        b.route("/PersonCenter/Achievement/GetCultivateList", BusinessEndpoints::cultivated);
        b.route("/PersonCenter/Achievement/GetSubList", BusinessEndpoints::memberAchievement);
        b.route("/PersonCenter/Achievement/GetSearchList", BusinessEndpoints::achieveSearch);
        b.route("/PersonCenter/Achievement/GetSearchColumnList", BusinessEndpoints::achieveSuggestions);
        b.route("/PersonCenter/Achievement/GetSearchHistoryList", (req, s) -> searchHistory(req, s, "achieveSearches"));
        b.route("/PersonCenter/Achievement/DeleteSearchHistory", (req, s) -> deleteSearchHistory(req, s, "achieveSearches"));
        b.route("/PersonCenter/ChainStore/GetCard", BusinessEndpoints::storeCard);
        b.route("/PersonCenter/ChainStore/GetTeamAgentInfo", BusinessEndpoints::storeInfo);
        b.route("/PersonCenter/ChainStore/GetNewAndlossList", BusinessEndpoints::newOrLostStores);
        b.route("/PersonCenter/ChainStore/GetTeamList", BusinessEndpoints::chainStores);
        b.route("/PersonCenter/ChainStore/GetTeamListCv", BusinessEndpoints::superVStores);
        b.route("/PersonCenter/TeamAgent/MySubordinate", BusinessEndpoints::juniorAccounts);
        b.route("/OnlyOnce/HeroCompetition/GetLeaderBoardLists", BusinessEndpoints::heroBoards);
        b.route("/OnlyOnce/HeroCompetition/GetSubLeaderBoardLists", BusinessEndpoints::heroTeamBoard);
        b.route("/PersonCenter/TeamAgent/SearchAgenceHistory", BusinessEndpoints::authorizationHistory);
        b.route("/PersonCenter/TeamAgent/RefoundApply", BusinessEndpoints::refundApply);
    }

    /** The shop keeper's record (seed business.agents) registered under a phone, or null. */
    static JsonObject agent(Store s, String phone) {
        JsonObject agents = s.business("agents");
        return agents.has(phone) ? agents.getAsJsonObject(phone) : null;
    }

    /** GetAgent (phone, codeID, code, type): type 0 finds an unbound record under the phone, type 1 also checks the SMS code sent to it. */
    static Reply verifyAgent(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String phone = req.get("phone").trim();
        JsonObject a = agent(s, phone);
        if (a == null) return Reply.fail("未查询到该手机号的店铺信息");
        if (a.has("boundTo")) return Reply.fail("该店铺已绑定");
        if ("1".equals(req.get("type").trim())) {
            Store.SentCode c = req.get("codeID").trim().matches("\\d+") ? s.codes.get(Integer.parseInt(req.get("codeID").trim())) : null;
            if (c == null || !phone.equals(c.phone) || !c.code.equals(req.get("code").trim())) return Reply.fail("验证码错误");
            if (c.expiresAt < System.currentTimeMillis()) return Reply.fail("验证码已过期");
        }
        return Reply.ok(true);
    }

    /** GetAgentInfo (phone): the record to confirm before binding (BindAgentInfo). */
    static Reply agentInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = agent(s, req.get("phone").trim());
        return a == null ? Reply.fail("未查询到该手机号的店铺信息") : Reply.ok(a);
    }

    /** SetBind (brandIds, agentName, idCard, phone, sex): binds the record to the account; isAttachments tells whether its ID card pictures are on file. */
    static Reply bind(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = agent(s, req.get("phone").trim());
        if (a == null || !a.get("idCard").getAsString().equals(req.get("idCard").trim())) return Reply.fail("店铺信息不一致");
        if (a.has("boundTo")) return Reply.fail("该店铺已绑定");
        a.addProperty("boundTo", me.userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isAttachments", a.has("idCardUrl") && a.getAsJsonArray("idCardUrl").size() > 0);
        return Reply.ok(r, "绑定成功");
    }

    /** AccreditQuery (query, brandId): the authorized shop keeper of the brand whose phone, WeChat, ID card or authorization code is the query. */
    static Reply accreditQuery(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String q = req.get("query").trim(), brand = req.get("brandId").trim();
        for (Map.Entry<String, JsonElement> e : s.business("agents").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (!brand.equals(a.get("BrandTypeId").getAsString())) continue;
            if (!q.equals(a.get("Phone").getAsString()) && !q.equals(MineEndpoints.str(a, "weChat")) && !q.equals(a.get("idCard").getAsString()) && !q.equals(MineEndpoints.str(a, "accreditCode"))) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("agencyId", e.getKey());
            r.put("agencyName", a.get("agentName").getAsString());
            r.put("agencySex", a.get("Sex").getAsString());
            r.put("agencyLevelName", MineEndpoints.str(a, "levelName"));
            r.put("agencyPhone", a.get("Phone").getAsString());
            r.put("agencyWeChat", MineEndpoints.str(a, "weChat"));
            String id = a.get("idCard").getAsString();
            r.put("agencyIdCart", id.length() > 8 ? id.substring(0, 4) + "**********" + id.substring(id.length() - 4) : id);
            r.put("accreditCode", MineEndpoints.str(a, "accreditCode"));
            r.put("agencyState", 1);
            r.put("agencyUser", MineEndpoints.str(a, "boundTo"));
            r.put("agentIsPassed", a.has("boundTo") ? 1 : 0);
            return Reply.ok(r);
        }
        return Reply.fail("未查询到授权信息");
    }

    /** GetLicense: the account's business license picture, none before one is uploaded. */
    static Reply license(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject l = s.business("licenses");
        if (!l.has(me.userId)) return Reply.ok(null);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("imgUrl", l.get(me.userId).getAsString());
        return Reply.ok(r);
    }

    /** UpdateLicense (imgUrl): keeps the uploaded picture as the account's license. */
    static Reply updateLicense(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String url = req.get("imgUrl").trim();
        if (url.isEmpty()) return Reply.fail("请上传营业执照");
        s.business("licenses").addProperty(me.userId, url);
        return Reply.ok(null, "上传成功");
    }

    /** The app's level (Level: 4 blue, 3 pink, 2 green) of a team member's level (1 blue, 2 pink, 3 green). */
    static int appLevel(Store.Member m) {
        return 5 - m.level;
    }

    static String month(String joined) {
        String[] d = joined.split("-");
        return Integer.parseInt(d[0]) + "-" + Integer.parseInt(d[1]);
    }

    /** A chain store of the team (AgentListBean): the member, its own stores and those that joined it in the month ("yyyy-M"). */
    static Map<String, Object> storeRow(Store s, Store.Member m, String month) {
        Store.User u = s.usersById.get(m.userId);
        int fresh = 0;
        for (Store.Member t : s.team(m.userId)) if (month(t.joined).equals(month)) fresh++;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("brandId", "3");
        r.put("agentId", m.userId);
        r.put("agentName", u.userName);
        r.put("agentCode", u.phone);
        r.put("chainStoreTotal", String.valueOf(s.team(m.userId).size()));
        r.put("chainStoreNew", String.valueOf(fresh));
        r.put("chainStoreLessen", "0");
        r.put("isMonthNew", month(m.joined).equals(month));
        r.put("agentLevel", appLevel(m));
        r.put("headImgUrl", u.headimgurl);
        return r;
    }

    /** The shop keeper a chain-store request is about: agentId, or the account itself without one. */
    static Store.User keeper(Store s, Store.User me, String agentId) {
        return agentId.isEmpty() ? me : s.usersById.get(agentId);
    }

    /** GetTeamStore (brandId, agentId): the keeper's level in the brand and its chain stores (its team, all of the MZ brand). */
    static Reply teamStore(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.User k = keeper(s, me, req.get("agentId").trim());
        if (k == null) return Reply.fail("未找到该店铺");
        JsonObject mz = MineEndpoints.identity(s, k, "3"), djk = MineEndpoints.identity(s, k, "4");
        JsonObject level = MineEndpoints.identity(s, k, req.get("brandId").trim());
        int stores = s.team(k.userId).size();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("chainStoreTotal", stores);
        r.put("chainStoreMz", stores);
        r.put("chainStoreDjk", 0);
        r.put("chainStoreDjkagentName", "");
        r.put("agentName", k.userName);
        r.put("agentLevel", level == null ? 1 : level.get("homelevel").getAsInt());
        r.put("agentId", k.userId);
        r.put("isAgentMz", mz != null || k != me);
        r.put("isAgentDjk", djk != null);
        return Reply.ok(r);
    }

    /** GetTeamStoreInfo (agentId, dateTimes "yyyy-M", isGold): the keeper's chain stores, those new in the month, and the count of each level. */
    static Reply teamStoreInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.User k = keeper(s, me, req.get("agentId").trim());
        if (k == null) return Reply.fail("未找到该店铺");
        String month = month(req.get("dateTimes").trim() + "-1");
        int[] n = new int[4];
        int fresh = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : s.team(k.userId)) {
            n[m.level]++;
            if (month(m.joined).equals(month)) fresh++;
            rows.add(storeRow(s, m, month));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("blueZuan", String.valueOf(n[1]));
        r.put("pinkZuan", String.valueOf(n[2]));
        r.put("greenZuan", String.valueOf(n[3]));
        r.put("newPerson", String.valueOf(fresh));
        r.put("lessenPerson", "0");
        r.put("cvCount", 0);
        r.put("agentlist", rows);
        return Reply.ok(r);
    }

    /** The account's whole team, its members' teams included. */
    static List<Store.Member> wholeTeam(Store s, String userId) {
        List<Store.Member> out = new ArrayList<>();
        for (Store.Member m : s.team(userId)) {
            out.add(m);
            out.addAll(wholeTeam(s, m.userId));
        }
        return out;
    }

    /** GetSearchList (search): the account's chain stores whose name or phone holds the words; the words join the search history. */
    static Reply storeSearch(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String q = req.get("search").trim();
        if (q.isEmpty()) return Reply.fail("请输入搜索关键词");
        searched(s, "storeSearches", me, q);
        String month = LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : wholeTeam(s, me.userId)) {
            Store.User u = s.usersById.get(m.userId);
            if (u.userName.contains(q) || u.phone.contains(q)) rows.add(storeRow(s, m, month));
        }
        return Reply.ok(rows);
    }

    /** Keeps the words among the account's searches under key (business storeSearches, achieveSearches), the latest last. */
    static void searched(Store s, String key, Store.User me, String q) {
        JsonArray history = s.business(key).has(me.userId) ? s.business(key).getAsJsonArray(me.userId) : new JsonArray();
        history.remove(new JsonPrimitive(q));
        history.add(q);
        s.business(key).add(me.userId, history);
    }

    /** GetSearchHistoryList: the account's store (or achievement) searches, the latest first. */
    static Reply searchHistory(Req req, Store s, String key) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<String> list = new ArrayList<>();
        if (s.business(key).has(me.userId))
            for (JsonElement e : s.business(key).getAsJsonArray(me.userId)) list.add(0, e.getAsString());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("searchList", list);
        return Reply.ok(r);
    }

    /** DeleteSearchHistory: forgets the account's store (or achievement) searches. */
    static Reply deleteSearchHistory(Req req, Store s, String key) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        s.business(key).remove(me.userId);
        return Reply.ok(null, "删除成功");
    }

    /** A push man's card (AllotAgentInfo). */
    static Map<String, Object> allotCard(Store.User u) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("agentCode", u.agentCodes.isEmpty() ? "" : u.agentCodes.get(0).agentCode);
        r.put("agentId", Integer.parseInt(u.userId));
        r.put("agentName", u.userName);
        r.put("headImgUrl", u.headimgurl);
        r.put("phone", u.phone);
        r.put("pushManId", Integer.parseInt(u.userId));
        return r;
    }

    /** GetFenpeiInfo (agentId): who the account's chain store is allotted to (business.allots), the account itself until allotted. */
    static Reply allotInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String store = req.get("agentId").trim();
        if (wholeTeam(s, me.userId).stream().noneMatch(m -> m.userId.equals(store))) return Reply.fail("不是您的连锁店铺");
        JsonObject allots = s.business("allots");
        return Reply.ok(allotCard(allots.has(store) ? s.usersById.get(allots.get(store).getAsString()) : me));
    }

    /** SetFenpeiInfo (phone, agentId): allots the account's chain store to the push man with that phone, a member of its team. */
    static Reply allot(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String store = req.get("agentId").trim();
        Store.User pushMan = s.userByPhone(req.get("phone").trim());
        List<Store.Member> team = wholeTeam(s, me.userId);
        if (team.stream().noneMatch(m -> m.userId.equals(store))) return Reply.fail("不是您的连锁店铺");
        if (pushMan == null || pushMan.userId.equals(store) || team.stream().noneMatch(m -> m.userId.equals(pushMan.userId))) return Reply.fail("该手机号不是您团队的店主");
        s.business("allots").addProperty(store, pushMan.userId);
        return Reply.ok(allotCard(pushMan), "分配成功");
    }

    /** GetUserAttrchInfo: the account's real-name record (seed business.certifications; state 0 none, 1 in review, 2 rejected, 3 passed) with its shipping address; stateCode 1 without an address. */
    static Reply certification(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject c = s.business("certifications").has(me.userId) ? s.business("certifications").getAsJsonObject(me.userId).deepCopy() : new JsonObject();
        if (!c.has("state")) c.addProperty("state", 0);
        for (String k : new String[]{"agentCardFront", "agentCardVerso"}) if (c.has(k)) c.addProperty(k, MineEndpoints.str(c, k).replace("{backend}", s.baseUrl));
        c.addProperty("agentName", me.userName);
        c.addProperty("agentPho", me.phone);
        c.addProperty("stateCode", 1);
        for (CartEndpoints.Address a : s.shop.addresses)
            if (me.userId.equals(a.userId)) {
                JsonObject ad = new JsonObject();
                ad.addProperty("id", a.id);
                ad.addProperty("uname", a.uname);
                ad.addProperty("pho", a.pho);
                ad.addProperty("FullAddress", a.region_name + a.region_name2 + a.region_name3 + a.addr_detail);
                c.add("address", ad);
                c.addProperty("stateCode", 0);
                break;
            }
        return Reply.ok(c);
    }

    /** SubmitUserAttrchInfo (data: the form as JSON): keeps the record for review (state 1). */
    static Reply submitCertification(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject form = JsonParser.parseString(req.get("data")).getAsJsonObject();
        if (MineEndpoints.str(form, "agentCardFront").isEmpty() || MineEndpoints.str(form, "agentCardVerso").isEmpty()) return Reply.fail("请上传身份证照片");
        if (!MineEndpoints.str(form, "agentCardNum").matches("\\d{17}[\\dXx]")) return Reply.fail("请上传正确的身份证号码");
        JsonObject c = s.business("certifications").has(me.userId) ? s.business("certifications").getAsJsonObject(me.userId) : new JsonObject();
        for (String k : new String[]{"agentSex", "agentCardNum", "agentCardFront", "agentCardVerso"}) c.add(k, form.get(k));
        if (!MineEndpoints.str(form, "cardValidDate").isEmpty()) c.addProperty("validityUntil", MineEndpoints.str(form, "cardValidDate"));
        c.addProperty("state", 1);
        c.addProperty("stateName", "审核中");
        s.business("certifications").add(me.userId, c);
        return Reply.ok(null, "提交成功");
    }

    /** GetEnterpriseCertification: the account's enterprise record (seed business.enterprises; state as the real-name one). */
    static Reply enterprise(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject e = s.business("enterprises").has(me.userId) ? s.business("enterprises").getAsJsonObject(me.userId).deepCopy() : new JsonObject();
        for (String k : new String[]{"companyName", "code", "imgUrl", "legalCardFront", "legalCardVerso", "email", "businessAddress", "accountImgUrl", "legalName", "legalIdCard", "rejectReson"})
            e.addProperty(k, MineEndpoints.str(e, k).replace("{backend}", s.baseUrl));
        if (!e.has("state")) e.addProperty("state", 0);
        return Reply.ok(e);
    }

    /** AddEnterpriseCertification (companyName, code, the legal person's ID card pictures, license imgUrl, accountImgUrl, email, businessAddress): keeps the record for review (state 1). */
    static Reply addEnterprise(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String[] keys = {"companyName", "code", "legalCardFront", "legalCardVerso", "imgUrl", "accountImgUrl", "email", "businessAddress"};
        for (String k : keys) if (req.get(k).trim().isEmpty()) return Reply.fail("请完善企业认证信息");
        if (!req.get("code").trim().matches("[0-9A-HJ-NPQRTUWXY]{18}")) return Reply.fail("请填写正确的社会统一信用编码");
        JsonObject e = s.business("enterprises").has(me.userId) ? s.business("enterprises").getAsJsonObject(me.userId) : new JsonObject();
        for (String k : keys) e.addProperty(k, req.get(k).trim());
        e.addProperty("state", 1);
        e.addProperty("rejectReson", "");
        s.business("enterprises").add(me.userId, e);
        return Reply.ok(null, "提交成功");
    }

    /** What a user's paid orders (not waiting for payment or cancelled) of a brand came to in a month ("yyyy-M"), and how many there were. */
    static double[] ordered(Store s, String userId, String brand, String month) {
        double[] r = new double[2];
        for (Store.Order o : s.orders.values()) {
            if (!userId.equals(o.userId) || !brand.equals(o.brandId) || "1".equals(o.state) || "7".equals(o.state)) continue;
            if (!month(o.createTime.substring(0, 10)).equals(month)) continue;
            r[0] += o.price();
            r[1]++;
        }
        return r;
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** OrderAmount (date "yyyy-M", brandId, level): the month's achievement: the account's own orders, its whole team's, and both brands' totals. */
    static Reply achieveBill(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String month = month(req.get("date").trim() + "-1"), brand = req.get("brandId").trim();
        double[] own = ordered(s, me.userId, brand, month), team = new double[2], mz = ordered(s, me.userId, "3", month), djk = ordered(s, me.userId, "4", month);
        for (Store.Member m : wholeTeam(s, me.userId)) {
            double[] t = ordered(s, m.userId, brand, month);
            team[0] += t[0];
            team[1] += t[1];
            mz[0] += ordered(s, m.userId, "3", month)[0];
            djk[0] += ordered(s, m.userId, "4", month)[0];
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("totalPerf", money(own[0] + team[0]));
        r.put("mzPerf", money(mz[0]));
        r.put("jkPerf", money(djk[0]));
        r.put("ranking", "1");
        r.put("teamPerf", money(team[0]));
        r.put("teamOrderCount", String.valueOf((int) team[1]));
        r.put("teamOrderValue", money(team[1] == 0 ? 0 : team[0] / team[1]));
        r.put("personalPerf", money(own[0]));
        r.put("trainPerf", "0.00");
        r.put("cultivatePerf", "0.00");
        r.put("cultivateOrderCount", "0");
        r.put("cultivateOrderValue", "0.00");
        return Reply.ok(r);
    }

    /** A member of the team with what it ordered ([money, orders]), as the boards list it (AchieveBoard). */
    static Map<String, Object> boardRow(Store s, Store.Member m, double[] t) {
        Store.User u = s.usersById.get(m.userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("perf", money(t[0]));
        r.put("realName", u.userName);
        r.put("headImg", u.headimgurl);
        r.put("agentLevel", appLevel(m));
        r.put("agentName", u.nickName);
        r.put("levelNameNext", "");
        r.put("agentId", u.userId);
        r.put("agentCode", u.phone);
        r.put("orderValue", money(t[1] == 0 ? 0 : t[0] / t[1]));
        r.put("orderCount", String.valueOf((int) t[1]));
        r.put("agentPho", u.phone);
        return r;
    }

    static final java.util.Comparator<Map<String, Object>> BY_PERF = (a, b) -> Double.compare(Double.parseDouble((String) b.get("perf")), Double.parseDouble((String) a.get("perf")));

    /** GetLeaderboard (isTotal, brandId, date, pageIndex, pageSize): the account's team ranked by what each member ordered in the month (isTotal 1: in all). */
    static Reply leaderboard(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String month = month(req.get("date").trim() + "-1"), brand = req.get("brandId").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean all = "1".equals(req.get("isTotal").trim());
        for (Store.Member m : wholeTeam(s, me.userId)) rows.add(boardRow(s, m, all ? orderedIn(s, m.userId, brand, "", "") : ordered(s, m.userId, brand, month)));
        rows.sort(BY_PERF);
        int page = req.get("pageIndex").trim().matches("\\d+") ? Integer.parseInt(req.get("pageIndex").trim()) : 1, size = 10;
        return Reply.ok(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
    }

    /** The account's bond change in a brand (seed business.bondChanges by user and brand: id, payMoney paid, currentMoney the level now asks, state 10 none / 20 applied / 30 rejected / 40 refunded). */
    static JsonObject bondRecord(Store s, Store.User me, String brand) {
        JsonObject mine = s.business("bondChanges").has(me.userId) ? s.business("bondChanges").getAsJsonObject(me.userId) : new JsonObject();
        return mine.has(brand) ? mine.getAsJsonObject(brand) : null;
    }

    static JsonObject bondRecordById(Store s, Store.User me, String id) {
        for (String brand : new String[]{"3", "4"}) {
            JsonObject b = bondRecord(s, me, brand);
            if (b != null && id.equals(MineEndpoints.str(b, "id"))) return b;
        }
        return null;
    }

    /** GetApplyChangeDetails (brandId): the bond paid, what the level now asks and the difference to return (BondChangeDetails). */
    static Reply bondChange(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject b = bondRecord(s, me, req.get("brandId").trim());
        if (b == null) return Reply.fail("您没有可退还的保证金差额");
        JsonObject r = b.deepCopy();
        r.addProperty("returnMoney", money(b.get("payMoney").getAsDouble() - b.get("currentMoney").getAsDouble()));
        r.addProperty("agentName", me.userName);
        r.addProperty("agentPho", me.phone);
        if (!r.has("isReceipt")) r.addProperty("isReceipt", 0);
        if (!r.has("stateInfo")) r.addProperty("stateInfo", "");
        return Reply.ok(r);
    }

    /** UpdateApplyChange (id, imgurl, isReceipt 1 holding the receipt / 2 receipt missing): applies for the difference; a held receipt needs its picture. */
    static Reply applyBondChange(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject b = bondRecordById(s, me, req.get("id").trim());
        if (b == null) return Reply.fail("申请不存在");
        if (b.get("state").getAsInt() != 10) return Reply.fail("申请已提交");
        String receipt = req.get("isReceipt").trim(), img = req.get("imgurl").trim();
        if ("1".equals(receipt) && img.isEmpty()) return Reply.fail("请上传保证金收据");
        b.addProperty("isReceipt", "1".equals(receipt) ? 1 : 2);
        b.addProperty("imgurl", img);
        b.addProperty("state", 20);
        return Reply.ok(null, "提交成功");
    }

    /** UpdateApplyChangeAgain (id): a rejected application is open again. */
    static Reply bondChangeAgain(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject b = bondRecordById(s, me, req.get("id").trim());
        if (b == null || b.get("state").getAsInt() != 30) return Reply.fail("申请不可重新提交");
        b.addProperty("state", 10);
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ applying to open a store

    static int intOf(String text, int or) {
        return text.trim().matches("-?\\d+") ? Integer.parseInt(text.trim()) : or;
    }

    /** The account's level in a brand (1, new user, without an identity). */
    static int level(Store s, Store.User me, String brand) {
        JsonObject i = MineEndpoints.identity(s, me, brand);
        return i == null ? 1 : i.get("homelevel").getAsInt();
    }

    /**
     * What opening a store of [level] in [brand] costs the account (Price): the goods and the bond the level asks
     * (seed business.applyPrices by brand and level), the bond the account already holds in the brand deducted.
     */
    static Map<String, Object> applyPrice(Store s, Store.User me, String brand, int level) {
        JsonObject prices = s.business("applyPrices");
        if (!prices.has(brand) || !prices.getAsJsonObject(brand).has(String.valueOf(level))) return null;
        JsonObject p = prices.getAsJsonObject(brand).getAsJsonObject(String.valueOf(level));
        JsonObject auth = authorization(s, me, brand);
        int product = p.get("product").getAsInt(), guarantee = p.get("guarantee").getAsInt();
        int held = (int) Math.min(guarantee, auth == null ? 0 : MoneyEndpoints.num(auth, "bond"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("applyProductPrice", product);
        r.put("applyGuaranteePrice", guarantee);
        r.put("guaranteeDeductionPrice", held);
        r.put("shouldPayApplyGuaranteePrice", guarantee - held);
        r.put("shouldPayApplyProductPrice", product);
        for (String k : new String[]{"myProductDeductionPrice", "childProductDeductionPrice", "childDeductionPrice", "totalProductDeductionPrice", "prizeBalance"}) r.put(k, 0);
        r.put("totalPayPrice", product + guarantee - held);
        return r;
    }

    /** ApplyAgentDetailInfo (brandTypeId, levelCode): what opening the store costs; an account already of that level or above may not apply. */
    static Reply applyInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandTypeId").trim();
        int level = intOf(req.get("levelCode"), 0), now = level(s, me, brand);
        Map<String, Object> price = applyPrice(s, me, brand, level);
        if (price == null) return Reply.fail("暂不支持申请该等级店铺");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isAgent", now > 1);
        r.put("isOtherAgent", false);
        r.put("result", now < level);
        r.put("message", now < level ? "" : "您已是" + MineEndpoints.identity(s, me, brand).get("levelName").getAsString());
        if (now > 1) {
            Map<String, Object> agent = new LinkedHashMap<>();
            agent.put("brandTypeId", Integer.parseInt(brand));
            agent.put("levelCode", now);
            agent.put("userName", me.userName);
            agent.put("userPhone", me.phone);
            r.put("agent", agent);
        }
        r.put("price", price);
        return Reply.ok(r);
    }

    /** SubmitApplyAgentInfo (brandTypeId, levelCode, name, phone, payType, codeId, code): keeps the application (business.applies) unpaid; a new user proves the phone with the SMS code. */
    static Reply submitApply(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandTypeId").trim(), name = req.get("name").trim(), phone = req.get("phone").trim();
        int level = intOf(req.get("levelCode"), 0), now = level(s, me, brand);
        Map<String, Object> price = applyPrice(s, me, brand, level);
        if (price == null || now >= level) return Reply.fail("暂不支持申请该等级店铺");
        if (name.isEmpty()) return Reply.fail("请输入姓名！");
        if (!phone.matches("1\\d{10}")) return Reply.fail("请输入正确的手机号！");
        if (now == 1) {
            Store.SentCode c = s.codes.get(intOf(req.get("codeId"), -1));
            if (c == null || !phone.equals(c.phone) || !c.code.equals(req.get("code").trim())) return Reply.fail("验证码错误");
            if (c.expiresAt < System.currentTimeMillis()) return Reply.fail("验证码已过期");
        }
        JsonObject applies = s.business("applies");
        int id = 7001;
        while (applies.has(String.valueOf(id))) id++;
        JsonObject a = new JsonObject();
        a.addProperty("userId", me.userId);
        a.addProperty("brandTypeId", Integer.parseInt(brand));
        a.addProperty("levelCode", level);
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        a.addProperty("total", ((Number) price.get("totalPayPrice")).doubleValue());
        a.addProperty("state", "unpaid");
        applies.add(String.valueOf(id), a);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("applyId", id);
        r.put("payType", intOf(req.get("payType"), 1));
        return Reply.ok(r, "提交成功");
    }

    /** The account's application by its id (applyId), or null. */
    static JsonObject apply(Req req, Store s, Store.User me, String key) {
        JsonObject applies = s.business("applies");
        String id = req.get(key).trim();
        if (!applies.has(id)) return null;
        JsonObject a = applies.getAsJsonObject(id);
        return me.userId.equals(a.get("userId").getAsString()) ? a : null;
    }

    /** GetAgentApplyPayInfo and FifthGeneration/PayInfo (applyId): what the application costs, the account's balance and what is still to pre-store before the balance covers it. */
    static Reply applyPayInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = apply(req, s, me, "applyId");
        if (a == null) return Reply.fail("申请不存在");
        if (!"unpaid".equals(a.get("state").getAsString())) return Reply.fail("该申请已支付");
        double total = a.get("total").getAsDouble();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("payTotalPrice", total);
        r.put("accountBalance", me.balance);
        r.put("needaccountBalance", CartEndpoints.money(Math.max(0, total - me.balance)));
        r.put("isCanAccountPay", me.balance >= total);
        return Reply.ok(r);
    }

    /** AccountPayByApplyAgent and SureUpgrade_V2 (applyId): pays the application from the account's balance. */
    static Reply payApply(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = apply(req, s, me, "applyId");
        if (a == null) return Reply.fail("申请不存在");
        if (!"unpaid".equals(a.get("state").getAsString())) return Reply.fail("该申请已支付");
        double total = a.get("total").getAsDouble();
        if (me.balance < total) return Reply.fail("账户余额不足，请先预存");
        me.balance = CartEndpoints.money(me.balance - total);
        a.addProperty("state", "paid");
        a.addProperty("paidAt", System.currentTimeMillis());
        return Reply.ok(null, "支付成功");
    }

    /**
     * PayUpgradeAgentOrder (orderId the application, payType, money in cents), OnlinePay_WeChat/AliPay_ApplyAgent and
     * FifthGeneration/WechatPay, AliPayPer (applyId, money in cents): pre-storing online; WeChat Pay and Alipay can't be
     * reached from here, so nothing is stored.
     */
    static Reply depositOnline(Req req, Store s, String key) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = apply(req, s, me, key);
        if (a == null || !"unpaid".equals(a.get("state").getAsString())) return Reply.fail("申请不存在");
        String type = req.get("payType").trim();
        return Reply.fail(req.path.contains("AliPay") || "2".equals(type) || "4".equals(type) ? "支付宝支付暂不可用，订单未支付" : "微信支付暂不可用，订单未支付");
    }

    /** GetTicketMsg: the purchase tickets the account's latest paid application became (one 100-yuan ticket per 100 paid). */
    static Reply tickets(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject last = null;
        for (Map.Entry<String, JsonElement> e : s.business("applies").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (me.userId.equals(a.get("userId").getAsString()) && a.has("paidAt") && (last == null || a.get("paidAt").getAsLong() >= last.get("paidAt").getAsLong())) last = a;
        }
        if (last == null) return Reply.fail("暂无订货券");
        int num = (int) (last.get("total").getAsDouble() / 100);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Name", "100元订货券");
        r.put("Num", num);
        r.put("totalPrice", money(num * 100));
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ authorizations and their bonds

    /**
     * The account's authorization in a brand (seed business.authorizations by user and brand: agentId, authCode,
     * description, parentName, bond, bondDate, cancelState 0 none / 10 in review / -20 refused / 20 cancelled,
     * refundState of the bond's refund 0 none / 10 in review / -20 refused / 20..60 on its way, flow its steps), or null.
     */
    static JsonObject authorization(Store s, Store.User me, String brand) {
        JsonObject mine = s.business("authorizations").has(me.userId) ? s.business("authorizations").getAsJsonObject(me.userId) : null;
        return mine != null && mine.has(brand) ? mine.getAsJsonObject(brand) : null;
    }

    /** The Mine tab's bond figures of a brand into GetAccountBalance's answer: the bond held, whether it may be refunded, whether a refund is applied for and whether a bond change is open to apply for. */
    static void bondFlags(Store s, Store.User me, String brand, Map<String, Object> r) {
        JsonObject a = authorization(s, me, brand);
        double bond = a == null ? 0 : MoneyEndpoints.num(a, "bond");
        int refund = a == null ? 0 : (int) MoneyEndpoints.num(a, "refundState");
        r.put("bondMoney", bond);
        r.put("isShowEarnest", bond > 0);
        r.put("isAllow", bond > 0 && (refund == 0 || refund == -20));
        r.put("isapply", bond > 0 && refund != 0);
        r.put("isApplyChange", bondRecord(s, me, brand) != null);
    }

    /** Null when [code] is the last SMS or voice code sent to [phone] and still good, else the refusal. */
    static String codeRefusal(Store s, String phone, String code) {
        Store.SentCode last = null;
        for (Store.SentCode c : s.codes.values()) if (phone.equals(c.phone) && !"image".equals(c.channel)) last = c;
        if (last == null) return "请先获取验证码";
        if (!last.code.equals(code.trim())) return "验证码错误";
        return last.expiresAt < System.currentTimeMillis() ? "验证码已过期" : null;
    }

    /** GetAuthorizationAgentInfo (brandId): the account's authorization (AuthorizationAgentInfo); isGreen for a Super-V. */
    static Reply authorization(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandId").trim();
        JsonObject a = authorization(s, me, brand);
        if (a == null) return Reply.fail("您在该品牌暂无授权");
        JsonObject p = MineEndpoints.profile(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("agentId", a.get("agentId").getAsString());
        r.put("name", MineEndpoints.str(p, "realName").isEmpty() ? me.userName : MineEndpoints.str(p, "realName"));
        r.put("phone", me.phone);
        r.put("IDCard", MineEndpoints.str(p, "idCardNum"));
        r.put("authCode", a.get("authCode").getAsString());
        r.put("description", MineEndpoints.str(a, "description"));
        r.put("parentName", MineEndpoints.str(a, "parentName"));
        r.put("isGreen", level(s, me, brand) == 2);
        return Reply.ok(r);
    }

    /** GetCancelAuthFlow and IsApply (brandId): the state of the authorization's cancellation, or of its bond's refund. */
    static Reply authState(Req req, Store s, String key) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = authorization(s, me, req.get("brandId").trim());
        if (a == null) return Reply.fail("您在该品牌暂无授权");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", (int) MoneyEndpoints.num(a, key));
        return Reply.ok(r);
    }

    /** VerifyAgence (brandId, agentPho, authoryCode, reason, sureCode...): applies to cancel the authorization, the phone proven by its SMS code. */
    static Reply cancelAuthorization(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = authorization(s, me, req.get("brandId").trim());
        if (a == null) return Reply.fail("您在该品牌暂无授权");
        int state = (int) MoneyEndpoints.num(a, "cancelState");
        if (state == 10 || state == 20) return Reply.fail("注销申请已提交");
        if (!a.get("authCode").getAsString().equals(req.get("authoryCode").trim()) || !me.phone.equals(req.get("agentPho").trim())) return Reply.fail("授权信息不一致");
        if (req.get("reason").trim().isEmpty()) return Reply.fail("请填写注销原因");
        String refused = codeRefusal(s, me.phone, req.get("sureCode"));
        if (refused != null) return Reply.fail(refused);
        a.addProperty("cancelState", 10);
        a.addProperty("cancelReason", req.get("reason").trim());
        a.addProperty("cancelDate", LocalDate.now().toString());
        return Reply.ok(null, "提交成功");
    }

    /** GetDespoitHistory (brandId): the bonds the account holds in each brand (DepositDetail) and whether the brand's refund is applied for. */
    static Reply bondHistory(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = authorization(s, me, req.get("brandId").trim());
        if (a == null) return Reply.fail("您在该品牌暂无授权");
        List<Map<String, Object>> bonds = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        double all = 0;
        for (String[] brand : new String[][]{{"3", "美妆保证金"}, {"4", "大健康保证金"}}) {
            JsonObject b = authorization(s, me, brand[0]);
            if (b == null) continue;
            codes.add(b.get("authCode").getAsString());
            if (MoneyEndpoints.num(b, "bond") <= 0) continue;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("brand", brand[0]);
            h.put("name", brand[1]);
            h.put("amount", MoneyEndpoints.num(b, "bond"));
            all += MoneyEndpoints.num(b, "bond");
            bonds.add(h);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userinfo", bondHolder(s, me, a, codes, all));
        r.put("hisinfo", bonds);
        r.put("isAllowRefound", MoneyEndpoints.num(a, "refundState") != 0);
        return Reply.ok(r);
    }

    /** The holder of the bonds (DepositAgentInfo): the account's real name, ID card, authorization state and codes, and what it holds. */
    static Map<String, Object> bondHolder(Store s, Store.User me, JsonObject a, List<String> codes, double all) {
        JsonObject p = MineEndpoints.profile(s, me);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("agenceName", MineEndpoints.str(p, "realName").isEmpty() ? me.userName : MineEndpoints.str(p, "realName"));
        u.put("agenceIdCard", MineEndpoints.str(p, "idCardNum"));
        u.put("agenceAllStatus", MoneyEndpoints.num(a, "cancelState") == 20 ? "已注销" : "授权中");
        u.put("agenceAllAuthCode", String.join("/", codes));
        u.put("time", MineEndpoints.str(a, "bondDate"));
        u.put("allDispoit", money(all));
        return u;
    }

    /** GetBondDetail (brandId, page, length): the brand's bond ledger (the record's bondLog: bondMoney, display, remark, createDate), newest first, with what came in and went out and the refund flags. */
    static Reply bondLedger(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = authorization(s, me, req.get("brandId").trim());
        if (a == null) return Reply.fail("您在该品牌暂无授权");
        List<JsonElement> rows = new ArrayList<>();
        double in = 0, out = 0;
        for (JsonElement e : a.has("bondLog") ? a.getAsJsonArray("bondLog") : new JsonArray()) {
            double m = e.getAsJsonObject().get("bondMoney").getAsDouble();
            if (m > 0) in += m;
            else out -= m;
            rows.add(0, e);
        }
        int page = Math.max(1, intOf(req.get("page"), 1)), size = Math.max(1, intOf(req.get("length"), 10));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalMoney", money(MoneyEndpoints.num(a, "bond")));
        d.put("expensesMoney", money(out));
        d.put("incomeMoney", money(in));
        d.put("detail", ToolsEndpoints.page(rows, page, size));
        Map<String, Object> r = new LinkedHashMap<>();
        bondFlags(s, me, req.get("brandId").trim(), r);
        r.put("detail", d);
        return Reply.ok(r);
    }

    /** RefoundFlow (brandId): the holder of the brand's bond and the steps its refund has taken (RefundFlow). */
    static Reply refundFlow(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = authorization(s, me, req.get("brandId").trim());
        if (a == null) return Reply.fail("您在该品牌暂无授权");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userinfo", bondHolder(s, me, a, List.of(a.get("authCode").getAsString()), MoneyEndpoints.num(a, "bond")));
        r.put("hisinfo", a.has("flow") ? a.getAsJsonArray("flow") : new JsonArray());
        return Reply.ok(r);
    }

    /**
     * AddReFoundApplyV2 (BrandId, AgentPhone, AuthCode, VerificationCode, RebackType 10 WeChat / 20 Alipay,
     * UserAccount, UserAccountRepe): applies for the bond back to the WeChat account bound here or to an Alipay
     * account (kept as the account's Alipay account), the phone proven by its SMS code.
     */
    static Reply refundBond(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = authorization(s, me, req.get("BrandId").trim());
        if (a == null || MoneyEndpoints.num(a, "bond") <= 0) return Reply.fail("暂无可退的保证金");
        int state = (int) MoneyEndpoints.num(a, "refundState");
        if (state != 0 && state != -20) return Reply.fail("退保证金申请已提交");
        if (!a.get("authCode").getAsString().equals(req.get("AuthCode").trim()) || !me.phone.equals(req.get("AgentPhone").trim())) return Reply.fail("授权信息不一致");
        String refused = codeRefusal(s, me.phone, req.get("VerificationCode"));
        if (refused != null) return Reply.fail(refused);
        JsonObject p = MineEndpoints.profile(s, me);
        String account = req.get("UserAccount").trim();
        if ("10".equals(req.get("RebackType").trim())) {
            if (account.isEmpty() || !account.equals(MineEndpoints.str(p, "openId"))) return Reply.fail("请添加微信提现账号");
        } else {
            if (account.isEmpty()) return Reply.fail("请输入支付宝账号");
            if (!account.equals(req.get("UserAccountRepe").trim())) return Reply.fail("两次输入的支付宝账号不一致");
            p.addProperty("aliAccount", account);
        }
        a.addProperty("refundType", intOf(req.get("RebackType"), 20));
        a.addProperty("refundAccount", account);
        applied(a);
        return Reply.ok(null, "提交成功");
    }

    /** The bond's refund applied for: in review, its first step taken. */
    static void applied(JsonObject a) {
        a.addProperty("refundState", 10);
        JsonObject step = new JsonObject();
        step.addProperty("flowName", "提交申请");
        step.addProperty("result", "已提交，待客服审核");
        step.addProperty("money", "");
        step.addProperty("remark", "");
        step.addProperty("dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        JsonArray flow = a.has("flow") ? a.getAsJsonArray("flow") : new JsonArray();
        flow.add(step);
        a.add("flow", flow);
    }

    /** GetApplyDetail (brandId): the bond's refund (BondApplyDetail): the authorization, the bond and the steps its refund has taken. */
    static Reply refundDetail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandId").trim();
        JsonObject a = authorization(s, me, brand);
        if (a == null) return Reply.fail("您在该品牌暂无授权");
        JsonObject p = MineEndpoints.profile(s, me), i = MineEndpoints.identity(s, me, brand);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("AgentName", MineEndpoints.str(p, "realName").isEmpty() ? me.userName : MineEndpoints.str(p, "realName"));
        d.put("AgentIdCard", MineEndpoints.str(p, "idCardNum"));
        d.put("AgentLevelName", i == null ? "新用户" : i.get("levelName").getAsString());
        d.put("AuthCode", a.get("authCode").getAsString());
        d.put("AuthState", MoneyEndpoints.num(a, "cancelState") == 20 ? "已注销" : "授权中");
        d.put("Money", money(MoneyEndpoints.num(a, "bond")));
        d.put("BondOldestDate", MineEndpoints.str(a, "bondDate"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("detail", d);
        r.put("fllow", a.has("flow") ? a.getAsJsonArray("flow") : new JsonArray());
        return Reply.ok(r);
    }

    /** RefoundApply (brandId): applies for the brand's bond back, held and not applied for already. */
    static Reply refundApply(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = authorization(s, me, req.get("brandId").trim());
        if (a == null || MoneyEndpoints.num(a, "bond") <= 0) return Reply.fail("暂无可退的保证金");
        int state = (int) MoneyEndpoints.num(a, "refundState");
        if (state != 0 && state != -20) return Reply.fail("退保证金申请已提交");
        applied(a);
        return Reply.ok(null, "提交成功");
    }

    /** SearchAgenceHistory: the account's authorization in each brand (AgencyHistory): its level, whether its cancellation is in review, and the cancellation's record. */
    static Reply authorizationHistory(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] brand : new String[][]{{"3", "美妆"}, {"4", "大健康"}}) {
            JsonObject a = authorization(s, me, brand[0]);
            if (a == null) continue;
            int state = (int) MoneyEndpoints.num(a, "cancelState");
            List<Map<String, Object>> log = new ArrayList<>();
            if (state != 0) log.add(Map.of("resultName", "注销授权", "result", state == 10 ? "审核中" : state == 20 ? "已注销" : "未通过",
                    "dateTime", MineEndpoints.str(a, "cancelDate"), "remark", MineEndpoints.str(a, "cancelReason")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("brandType", brand[1]);
            r.put("brandId", brand[0]);
            r.put("level", level(s, me, brand[0]));
            r.put("isCancel", state == 10);
            r.put("agenciesList", log);
            out.add(r);
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ achievements between two days

    /** A user's paid orders of a brand placed between two days ("yyyy-MM-dd", both included; a blank one leaves that side open), newest first. */
    static List<Store.Order> paidOrders(Store s, String userId, String brand, String from, String to) {
        List<Store.Order> out = new ArrayList<>();
        for (Store.Order o : s.orders.values()) {
            if (!userId.equals(o.userId) || !brand.equals(o.brandId) || "1".equals(o.state) || "7".equals(o.state)) continue;
            String day = o.createTime.substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            out.add(0, o);
        }
        return out;
    }

    /** What those orders came to, and how many. */
    static double[] orderedIn(Store s, String userId, String brand, String from, String to) {
        double[] r = new double[2];
        for (Store.Order o : paidOrders(s, userId, brand, from, to)) {
            r[0] += o.price();
            r[1]++;
        }
        return r;
    }

    /** The user's own orders ([0] money, [1] count) and its whole team's ([2], [3]) of the brand between the days. */
    static double[] perf(Store s, String userId, String brand, String from, String to) {
        double[] own = orderedIn(s, userId, brand, from, to), r = {own[0], own[1], 0, 0};
        for (Store.Member m : wholeTeam(s, userId)) {
            double[] t = orderedIn(s, m.userId, brand, from, to);
            r[2] += t[0];
            r[3] += t[1];
        }
        return r;
    }

    /** GetPerfStatistics (startDate, endDate): each brand's achievement between the days (MzPerf, DjkPerf: the account's and its team's orders) and their total; the store keeps no training or cultivation. */
    static Reply perfStatistics(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        double total = 0;
        for (String[] brand : new String[][]{{"3", "mzPerf"}, {"4", "djkPerf"}}) {
            double[] p = perf(s, me.userId, brand[0], req.get("startDate").trim(), req.get("endDate").trim());
            JsonObject i = MineEndpoints.identity(s, me, brand[0]);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("perf", money(p[0] + p[2]));
            b.put("teamPerf", money(p[2]));
            b.put("teamOrderCount", String.valueOf((int) p[3]));
            b.put("teamOrderValue", money(p[3] == 0 ? 0 : p[2] / p[3]));
            b.put("personalPerf", money(p[0]));
            b.put("trainPerf", "0.00");
            b.put("cultivatePerf", "0.00");
            b.put("cultivateOrderCount", "0");
            b.put("cultivateOrderValue", "0.00");
            b.put("presentLevel", level(s, me, brand[0]));
            b.put("presentLevelName", i == null ? "新用户" : i.get("levelName").getAsString());
            b.put("lastLevel", 0);
            r.put(brand[1], b);
            total += p[0] + p[2];
        }
        r.put("totalPerf", money(total));
        return Reply.ok(r);
    }

    /** GetTeamStatistics (brandId, startDate, endDate): the brand's orders of the account and its chain stores between the days (TeamStatistics). */
    static Reply teamStatistics(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        double[] p = perf(s, me.userId, req.get("brandId").trim(), req.get("startDate").trim(), req.get("endDate").trim());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("totalPerf", money(p[0] + p[2]));
        r.put("orderCount", String.valueOf((int) (p[1] + p[3])));
        r.put("orderValue", money(p[1] + p[3] == 0 ? 0 : (p[0] + p[2]) / (p[1] + p[3])));
        r.put("personalPerf", money(p[0]));
        r.put("subPerf", money(p[2]));
        r.put("subLevelName", "连锁店铺");
        return Reply.ok(r);
    }

    /** The members of a team ranked by what each ordered of the brand between the days. */
    static List<Map<String, Object>> board(Store s, List<Store.Member> members, String brand, String from, String to) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : members) rows.add(boardRow(s, m, orderedIn(s, m.userId, brand, from, to)));
        rows.sort(BY_PERF);
        return rows;
    }

    /** GetTeamList (brandId, startDate, endDate, pageIndex, pageSize): the account's chain stores ranked by their orders between the days. */
    static Reply teamBoard(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = board(s, wholeTeam(s, me.userId), req.get("brandId").trim(), req.get("startDate").trim(), req.get("endDate").trim());
        return Reply.ok(ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10)));
    }

    /** GetPersonalList (brandId, startDate, endDate, pageIndex, pageSize): the account's own paid orders between the days, newest first (PersonalList). */
    static Reply personalOrders(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Order o : paidOrders(s, me.userId, req.get("brandId").trim(), req.get("startDate").trim(), req.get("endDate").trim())) {
            int goods = 0;
            for (Store.OrderLine l : o.lines) goods += l.count;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("orderNo", OrderEndpoints.orderNo(o));
            r.put("orderCount", String.valueOf(goods));
            r.put("orderValue", money(goods == 0 ? 0 : o.price() / goods));
            r.put("orderMoney", money(o.price()));
            r.put("createDate", o.createTime);
            rows.add(r);
        }
        return Reply.ok(ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10)));
    }

    /** GetCultivateList (type 2 cultivation / 3 training): the stores the account cultivated or trained; the store keeps none, as the bill's figures say. */
    static Reply cultivated(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("totalPerf", "0.00");
        r.put("orderCount", "0");
        r.put("orderValue", "0.00");
        r.put("subList", new ArrayList<>());
        return Reply.ok(r);
    }

    /** The member of the account's whole team with that user id, or null. */
    static Store.Member chainMember(Store s, Store.User me, String userId) {
        for (Store.Member m : wholeTeam(s, me.userId)) if (m.userId.equals(userId)) return m;
        return null;
    }

    /**
     * GetSubList (agentId, brandId, startDate, endDate, pageIndex, pageSize, isTotal 1 for all time): a chain
     * store's achievement (AchieveShopDetail): its own and its team's orders, its income and its team ranked.
     */
    static Reply memberAchievement(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Member m = chainMember(s, me, req.get("agentId").trim());
        if (m == null) return Reply.fail("不是您的连锁店铺");
        boolean all = "1".equals(req.get("isTotal").trim());
        String brand = req.get("brandId").trim(), from = all ? "" : req.get("startDate").trim(), to = all ? "" : req.get("endDate").trim();
        double[] p = perf(s, m.userId, brand, from, to);
        double income = 0;
        for (JsonObject i : MoneyEndpoints.income(s, s.usersById.get(m.userId))) {
            String day = i.get("date").getAsString();
            if (brand.equals(i.get("brandId").getAsString()) && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) income += i.get("amount").getAsDouble();
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("teamPerf", money(p[0] + p[2]));
        r.put("income", money(income));
        r.put("personalPerf", money(p[0]));
        r.put("subList", ToolsEndpoints.page(board(s, wholeTeam(s, m.userId), brand, from, to), ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10)));
        return Reply.ok(r);
    }

    /** The members of the account's whole team whose name or phone holds the words. */
    static List<Store.Member> found(Store s, Store.User me, String q) {
        List<Store.Member> out = new ArrayList<>();
        for (Store.Member m : wholeTeam(s, me.userId)) {
            Store.User u = s.usersById.get(m.userId);
            if (u.userName.contains(q) || u.phone.contains(q)) out.add(m);
        }
        return out;
    }

    /** GetSearchList (brandId, search, startDate, endDate): the account's chain stores found by the words, ranked by their orders between the days; the words join the search history. */
    static Reply achieveSearch(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String q = req.get("search").trim();
        if (q.isEmpty()) return Reply.fail("请输入搜索关键词");
        searched(s, "achieveSearches", me, q);
        return Reply.ok(board(s, found(s, me, q), req.get("brandId").trim(), req.get("startDate").trim(), req.get("endDate").trim()));
    }

    /** GetSearchColumnList (brandId, search): the names of the account's chain stores the words find, as the search suggests them. */
    static Reply achieveSuggestions(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<String> names = new ArrayList<>();
        String q = req.get("search").trim();
        if (!q.isEmpty()) for (Store.Member m : found(s, me, q)) names.add(s.usersById.get(m.userId).userName);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("searchColumnList", names);
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ chain stores

    static String thisMonth() {
        return LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue();
    }

    /** GetCard (agentId): the shop (card) id of the account's chain store, which its mini program page shows. */
    static Reply storeCard(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String id = req.get("agentId").trim();
        Store.User k = id.isEmpty() || id.equals(me.userId) ? me : chainMember(s, me, id) == null ? null : s.usersById.get(id);
        if (k == null) return Reply.fail("不是您的连锁店铺");
        if (k.shopId == null) return Reply.fail("该店铺还未开通店铺");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("cardId", String.valueOf(k.shopId));
        return Reply.ok(r);
    }

    /** GetTeamAgentInfo (agentId): one of the account's chain stores (StoreInfoEntity): its keeper, level, orders, its own chain stores and those new this month; state 4, open. */
    static Reply storeInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Member m = chainMember(s, me, req.get("agentId").trim());
        if (m == null) return Reply.fail("不是您的连锁店铺");
        Store.User u = s.usersById.get(m.userId);
        double[] t = orderedIn(s, u.userId, "3", "", "");
        int fresh = 0;
        for (Store.Member x : s.team(u.userId)) if (month(x.joined).equals(thisMonth())) fresh++;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("achievement", (int) t[0]);
        r.put("agentCode", u.phone);
        r.put("agentName", u.userName);
        r.put("agentLevel", appLevel(m));
        r.put("chainStoreTotal", s.team(u.userId).size());
        r.put("examineStore", 0);
        r.put("headImgUrl", u.headimgurl);
        r.put("lessenPerson", 0);
        r.put("levelName", OrderEndpoints.LEVELS[m.level]);
        r.put("newPerson", fresh);
        r.put("openTimes", m.joined);
        r.put("orderNum", (int) t[1]);
        r.put("phone", u.phone);
        r.put("stateStr", "4");
        return Reply.ok(r);
    }

    /**
     * GetNewAndlossList (agentId, dateTimes "yyyy-M", type 1 new / 2 lost, brandId, pageIndex, pageSize): the keeper's
     * chain stores that joined in the month (NewOrLessList; all of the MZ brand); the store loses none.
     */
    static Reply newOrLostStores(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.User k = keeper(s, me, req.get("agentId").trim());
        if (k == null) return Reply.fail("未找到该店铺");
        String month = month(req.get("dateTimes").trim() + "-1");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : s.team(k.userId)) {
            if (!"1".equals(req.get("type").trim()) || !month(m.joined).equals(month)) continue;
            Store.User u = s.usersById.get(m.userId);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("agentCode", u.phone);
            r.put("agentId", Integer.parseInt(u.userId));
            r.put("agentName", u.userName);
            r.put("headImgUrl", u.headimgurl);
            r.put("times", m.joined);
            r.put("levelName", OrderEndpoints.LEVELS[m.level]);
            r.put("describeTxt", "");
            rows.add(r);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("chainStoreMz", rows.size());
        r.put("chainStoreDjk", 0);
        r.put("chainStoreTotal", rows.size());
        r.put("nllist", "3".equals(req.get("brandId").trim()) ? ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10)) : new ArrayList<>());
        return Reply.ok(r);
    }

    /**
     * GetTeamList (brandId, agentId, typeSort 1 by chain stores / 2 by lost ones, isGold 1 blue / 0 pink / -1 all,
     * pageIndex, pageSize, orderBy 1 most first / 2 fewest first): the keeper's chain stores of that kind (AgentListBean).
     */
    static Reply chainStores(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.User k = keeper(s, me, req.get("agentId").trim());
        if (k == null) return Reply.fail("未找到该店铺");
        int gold = intOf(req.get("isGold"), -1);
        String key = "2".equals(req.get("typeSort").trim()) ? "chainStoreLessen" : "chainStoreTotal";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : s.team(k.userId)) if (gold < 0 || m.level == 2 - gold) rows.add(storeRow(s, m, thisMonth()));
        int order = "2".equals(req.get("orderBy").trim()) ? 1 : -1;
        rows.sort((a, b) -> order * (Integer.parseInt((String) a.get(key)) - Integer.parseInt((String) b.get(key))));
        return Reply.ok(ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10)));
    }

    /** GetTeamListCv (agentId, pageIndex, pageSize): the keeper's Super-V stores (team level 3). */
    static Reply superVStores(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.User k = keeper(s, me, req.get("agentId").trim());
        if (k == null) return Reply.fail("未找到该店铺");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : s.team(k.userId)) if (m.level == 3) rows.add(storeRow(s, m, thisMonth()));
        return Reply.ok(ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10)));
    }

    /**
     * MySubordinate (brandId, AgentId 0 for the account, search, pageIndex, pageSize): the junior accounts under the
     * account or one of its chain stores in the brand (JuniorAccountEntity): each one's balance in the brand and what
     * its paid orders used, by name or phone searched for.
     */
    static Reply juniorAccounts(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandId").trim(), agent = req.get("AgentId").trim(), q = req.get("search").trim();
        Store.Member at = agent.isEmpty() || "0".equals(agent) ? null : chainMember(s, me, agent);
        if (at == null && !(agent.isEmpty() || "0".equals(agent))) return Reply.fail("不是您的连锁店铺");
        Store.User k = at == null ? me : s.usersById.get(at.userId);
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean deeper = false;
        // the teams are of the MZ brand
        for (Store.Member m : "3".equals(brand) ? s.team(k.userId) : new ArrayList<Store.Member>()) {
            Store.User u = s.usersById.get(m.userId);
            if (!u.userName.contains(q) && !u.phone.contains(q)) continue;
            JsonObject account = s.moneyAccount(u.userId, brand);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Balance", money(account == null ? 0 : MoneyEndpoints.num(account, "PresentBalance")));
            r.put("UsedMoney", money(orderedIn(s, u.userId, brand, "", "")[0]));
            r.put("UserId", Integer.parseInt(u.userId));
            r.put("agenc_Ipho", u.phone);
            r.put("agenc_Name", u.userName);
            r.put("agenc_headimage", u.headimgurl);
            r.put("id", Integer.parseInt(u.userId));
            rows.add(r);
            deeper |= !s.team(u.userId).isEmpty();
        }
        JsonObject i = MineEndpoints.identity(s, k, brand);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Count", rows.size());
        r.put("brand_Name", "4".equals(brand) ? "大健康" : "美妆");
        r.put("brand_id", intOf(brand, 3));
        r.put("canClick", deeper ? 1 : 0);
        r.put("dataList", ToolsEndpoints.page(rows, ToolsEndpoints.num(req, "pageIndex", 1), ToolsEndpoints.num(req, "pageSize", 10)));
        r.put("level_Name", at != null ? OrderEndpoints.LEVELS[at.level] : i == null ? "新用户" : i.get("levelName").getAsString());
        r.put("level_id", at != null ? appLevel(at) : level(s, me, brand));
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ the hero competition

    /** The hero competition's boards by the entrants' MZ level (listId 1 flagship, 2 blue, 3 pink shops). */
    static final String[] HERO_BOARDS = {"旗舰店榜", "蓝卡店榜", "粉卡店榜"};

    /** The board of [users] on listId: each with the MZ orders of its own and its whole team (HeroRankChildBean), ranked. */
    static Map<String, Object> heroBoard(Store s, int listId, String name, List<Store.User> users) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : users) {
            double[] p = perf(s, u.userId, "3", "", "");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("childType", 1);
            r.put("headImgUrl", u.headimgurl);
            r.put("realName", u.userName);
            r.put("agentId", u.userId);
            r.put("agentCode", u.agentCodes.isEmpty() ? u.phone : u.agentCodes.get(0).agentCode);
            r.put("agentPerf", money(p[0] + p[2]));
            r.put("listId", listId);
            rows.add(r);
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("agentPerf")), Double.parseDouble((String) a.get("agentPerf"))));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("agentRank", i + 1);
        Map<String, Object> board = new LinkedHashMap<>();
        board.put("listId", listId);
        board.put("listCount", rows.size());
        board.put("listName", name);
        board.put("rankType", 1);
        board.put("list", rows);
        return board;
    }

    /** The competition's entrants: the accounts that paid its fee when signing up (mineProfiles heroFee). */
    static boolean entrant(Store s, Store.User u) {
        JsonObject p = s.seed.mineProfiles.get(u.userId);
        return p != null && p.has("heroFee");
    }

    /** GetLeaderBoardLists: the competition's boards (HeroRankBean), its entrants on the board of their MZ level. */
    static Reply heroBoards(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int listId = 1; listId <= HERO_BOARDS.length; listId++) {
            List<Store.User> on = new ArrayList<>();
            for (Store.User u : s.usersById.values()) if (entrant(s, u) && level(s, u, "3") == 6 - listId) on.add(u);
            out.add(heroBoard(s, listId, HERO_BOARDS[listId - 1], on));
        }
        return Reply.ok(out);
    }

    /** GetSubLeaderBoardLists (agentId): an entrant's team on its own board (listId 11). */
    static Reply heroTeamBoard(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        Store.User u = s.usersById.get(req.get("agentId").trim());
        if (u == null || !entrant(s, u)) return Reply.fail("该店铺未参加争霸赛");
        List<Store.User> team = new ArrayList<>();
        for (Store.Member m : wholeTeam(s, u.userId)) team.add(s.usersById.get(m.userId));
        return Reply.ok(List.of(heroBoard(s, 11, u.userName + "的团队", team)));
    }
}
