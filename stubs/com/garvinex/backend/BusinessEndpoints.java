// Stand-in backend replacing the app's server, which can't be had: the Mine tab's business (binding a shop keeper's record, authorization queries, the business license, real-name and enterprise certification, bond changes, chain stores and their allotment, achievements).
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
        b.route("/PersonCenter/ChainStore/GetSearchHistoryList", BusinessEndpoints::storeSearchHistory);
        b.route("/PersonCenter/ChainStore/DeleteSearchHistory", BusinessEndpoints::deleteStoreSearchHistory);
        b.route("/PersonCenter/ChainStore/GetFenpeiInfo", BusinessEndpoints::allotInfo);
        b.route("/PersonCenter/ChainStore/SetFenpeiInfo", BusinessEndpoints::allot);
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
        JsonArray history = s.business("storeSearches").has(me.userId) ? s.business("storeSearches").getAsJsonArray(me.userId) : new JsonArray();
        history.remove(new JsonPrimitive(q));
        history.add(q);
        s.business("storeSearches").add(me.userId, history);
        String month = LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : wholeTeam(s, me.userId)) {
            Store.User u = s.usersById.get(m.userId);
            if (u.userName.contains(q) || u.phone.contains(q)) rows.add(storeRow(s, m, month));
        }
        return Reply.ok(rows);
    }

    /** GetSearchHistoryList: the account's store searches, the latest first. */
    static Reply storeSearchHistory(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<String> list = new ArrayList<>();
        if (s.business("storeSearches").has(me.userId))
            for (JsonElement e : s.business("storeSearches").getAsJsonArray(me.userId)) list.add(0, e.getAsString());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("searchList", list);
        return Reply.ok(r);
    }

    /** DeleteSearchHistory: forgets the account's store searches. */
    static Reply deleteStoreSearchHistory(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        s.business("storeSearches").remove(me.userId);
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

    /** GetLeaderboard (isTotal, brandId, date, pageIndex, pageSize): the account's team ranked by what each member ordered in the month. */
    static Reply leaderboard(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String month = month(req.get("date").trim() + "-1"), brand = req.get("brandId").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Member m : wholeTeam(s, me.userId)) {
            Store.User u = s.usersById.get(m.userId);
            double[] t = ordered(s, m.userId, brand, month);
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
            rows.add(r);
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("perf")), Double.parseDouble((String) a.get("perf"))));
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
}
