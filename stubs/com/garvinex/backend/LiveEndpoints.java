// Stand-in backend replacing the app's server, which can't be had: the live-streaming module (permission, notices, lives and their goods, managers, prizes, red packets, audience, IM signature, picture uploads).
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * An anchor (a user the store marks liveAnchor) publishes a notice, which becomes its live with
 * the same id, or goes live at once. The viewers are the seed's liveViewers, who come in when a
 * live starts, and whoever {@link Store#enterLive} brings in; they grab red packets through
 * {@link Store#grabRedPacket} and order through {@link Store#buyInLive}. Pictures (uploads, share
 * codes) are kept in the store and served from /files/.
 */
final class LiveEndpoints {
    private LiveEndpoints() {
    }

    private static final String NO_PERMISSION = "亲爱的店铺您当前暂无直播权限";
    private static final String NO_LIVE = "直播不存在";
    /** As many managers as the app lets an anchor pick. */
    private static final int MAX_MANAGERS = 2;
    private static final int MAX_PICTURE_BYTES = 5 << 20;

    static void register(Backend b) {
        b.route("/LiveHost/LiveHost/QueryLivePermission", LiveEndpoints::permission);
        // notices
        b.route("/LiveHost/LiveHost/CreateLiveNotice", LiveEndpoints::createNotice);
        b.route("/LiveHost/LiveHost/QueryLiveNoticeById", LiveEndpoints::queryNotice);
        b.route("/LiveHost/LiveHost/DeleteNoticeById", LiveEndpoints::deleteNotice);
        b.route("/LiveHost/LiveHost/CheckUserIsAtNotice", LiveEndpoints::checkAtNotice);
        b.route("/LiveHost/LiveHost/AddGoodsForNotice", LiveEndpoints::addGoodsForNotice);
        b.route("/LiveHost/LiveHost/InsertLivePoster", LiveEndpoints::insertPoster);
        b.route("/LiveHost/LiveHost/QueryBeforNoticeManager", LiveEndpoints::lastManagers);
        b.route("/LiveHost/LiveHost/QueryBeforNoticePrize", LiveEndpoints::lastPrizes);
        // lives
        b.route("/LiveHost/LiveHost/LiveStart", LiveEndpoints::startByNotice);
        b.route("/LiveHost/LiveHost/LiveCreateStart", LiveEndpoints::startDirectly);
        b.route("/LiveHost/LiveHost/LiveEnd", LiveEndpoints::end);
        b.route("/LiveHost/LiveHost/InserLiveHotNumber", LiveEndpoints::addHot);
        b.route("/LiveHost/LiveHost/InserLivePraiseNumber", LiveEndpoints::addLikes);
        b.route("/LiveBroadcastAPPNew/GetLiveStatistics", LiveEndpoints::statistics);
        // goods
        b.route("/PinkAPP/LiveBroadcastAPPNew/GetGoodsModel_V2", LiveEndpoints::catalogue);
        b.route("/LiveBroadcastAPPNew/AddAndUpdateGoodsModel", LiveEndpoints::addOrUpdateGoods);
        b.route("/PinkAPP/LiveBroadcastAPPNew/GetLiveGoodsInfo_V2", LiveEndpoints::liveGoods);
        // managers
        b.route("/PinkApp/LiveBroadcastAPPNew/GetManagerList", LiveEndpoints::managerCandidates);
        b.route("/PinkApp/LiveBroadcastAPPNew/SetManager", LiveEndpoints::setManagers);
        b.route("/PinkApp/LiveBroadcastAPPNew/GetSetManager", LiveEndpoints::liveManagers);
        // prizes
        b.route("/PinkAPP/LiveBroadcastAPPNew/AddPirze", LiveEndpoints::addPrizes);
        b.route("/PinkAPP/LiveBroadcastAPPNew/DeletePirze", LiveEndpoints::deletePrize);
        b.route("/PinkApp/LiveBroadcastAPPNew/GetLivePrizeList", LiveEndpoints::livePrizes);
        b.route("/PinkApp/LiveBroadcastAPPNew/SendPrize", LiveEndpoints::sendPrize);
        b.route("/PinkApp/LiveBroadcastAPPNew/PrizeList", LiveEndpoints::prizeCounts);
        b.route("/PinkApp/LiveBroadcastAPPNew/GrabPrizeList", LiveEndpoints::prizeRecords);
        // red packets
        b.route("/PinkApp/LiveBroadcastAPPNew/GetBalance", LiveEndpoints::balance);
        b.route("/PinkApp/LiveBroadcastAPPNew/GiftGradeList", LiveEndpoints::giftGrades);
        b.route("/PinkApp/LiveBroadcastAPPNew/SendRedenvelope", LiveEndpoints::sendRedPacket);
        b.route("/LiveBroadcastAPPNew/RedenvelopeList", LiveEndpoints::redPacketCounts);
        b.route("/PinkApp/LiveBroadcastAPPNew/GrabRedenvelopeList", LiveEndpoints::redPacketRecords);
        // audience
        b.route("/PinkApp/LiveBroadcastAPPNew/GetLivePeopleList", LiveEndpoints::audience);
        b.route("/PinkAPP/LiveBroadcastAPPNew/ViewCount", LiveEndpoints::onlineUsers);
        b.route("/PinkApp/LiveBroadcastAPPNew/Muted", LiveEndpoints::mute);
        // shop, IM, pictures
        b.route("/LiveHost/LiveHost/QueryUserCardId", LiveEndpoints::shopId);
        b.route("/PinkApp/LiveBroadcastAPPNew/JudgeIsCard", LiveEndpoints::hasShop);
        b.route("/LiveHost/LiveHost/IMGenerateUserSig", LiveEndpoints::imUserSig);
        b.route("/LiveHost/LiveHost/IMInputUser", LiveEndpoints::imImport);
        b.route("/CommAPI/Comm/UploadPictureBase64", LiveEndpoints::uploadPicture);
        b.route("/base/ToolsS/MiniUpload", LiveEndpoints::uploadPicture);
        b.route("/LiveBroadcastAPPNew/SharePostQrCode", LiveEndpoints::shareCode);
    }

    // ------------------------------------------------------------------ permission, notices

    /** QueryLivePermission: whether the user may go live (the app keeps it as its "livePermission" flag). */
    static Reply permission(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        return Reply.ok(me.liveAnchor);
    }

    /**
     * CreateLiveNotice (parameterData = LiveNoticeBean JSON: live_name, live_datetime "yyyy-MM-dd
     * HH:mm", live_title_page, live_poster, images, ListManager, ListPrize, ListGoodsMapping): a
     * notice, answered with its id. One notice or live at a time.
     */
    static Reply createNotice(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!me.liveAnchor) return Reply.fail(NO_PERMISSION);
        JsonElement parsed = parse(req.get("parameterData"));
        if (parsed == null || !parsed.isJsonObject()) return Reply.fail("预告内容有误");
        JsonObject n = parsed.getAsJsonObject();
        Long at = parseTime(str(n, "live_datetime"));
        if (at == null) return Reply.fail("请选择时间");
        if (at <= System.currentTimeMillis()) return Reply.fail("开播时间需晚于当前时间");
        if (active(s, me) != null) return Reply.fail("您已有直播预告或正在直播，请先删除预告或结束直播");
        Store.Live l = new Store.Live();
        l.userId = me.userId;
        l.fromNotice = true;
        l.name = str(n, "live_name");
        l.datetime = ymdhm(at);
        l.cover = str(n, "live_title_page");
        l.poster = str(n, "live_poster");
        for (JsonElement e : array(n, "images")) if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) l.images.add(e.getAsString());
        List<String> managers = new ArrayList<>();
        for (JsonElement e : array(n, "ListManager")) {
            if (!e.isJsonObject()) continue;
            String id = str(e.getAsJsonObject(), "fair_userid");
            if (id.isEmpty()) id = str(e.getAsJsonObject(), "fUserId");
            if (!id.isEmpty() && !managers.contains(id)) managers.add(id);
        }
        String err = checkManagers(s, me, managers);
        if (err != null) return Reply.fail(err);
        l.managers.addAll(managers);
        for (JsonElement e : array(n, "ListPrize")) {
            if (!e.isJsonObject()) return Reply.fail("奖品数据有误");
            Store.Prize p = prize(e.getAsJsonObject());
            if (p == null) return Reply.fail("请填写奖品名称和奖品价值");
            l.prizes.add(p);
        }
        err = applyGoods(s, l, array(n, "ListGoodsMapping"));
        if (err != null) return Reply.fail(err);
        for (Store.Prize p : l.prizes) p.id = s.nextPrizeId++;
        l.id = s.nextLiveId++;
        l.createdAt = System.currentTimeMillis();
        s.lives.put(l.id, l);
        return Reply.ok(l.id, "已成功提交预告");
    }

    /** QueryLiveNoticeById (id): a notice or live as LiveQueryNoticeBean. */
    static Reply queryNotice(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = visible(s, intParam(req, "id"));
        if (l == null) return Reply.fail("预告不存在");
        Store.User anchor = s.usersById.get(l.userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("live_name", l.name);
        r.put("live_datetime", l.datetime);
        r.put("live_title_page", l.cover);
        r.put("live_poster", l.poster);
        r.put("images", l.images);
        r.put("id", String.valueOf(l.id));
        r.put("live_appName", anchor == null ? "" : nonNull(anchor.userName));
        r.put("live_dateTime_string", l.datetime + ":00");
        List<Map<String, Object>> managers = new ArrayList<>();
        for (String id : l.managers) {
            Store.User u = s.usersById.get(id);
            if (u == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            Store.WeChatUser w = s.wechatByPhone(u.phone);
            m.put("OpenId", "");
            m.put("RealName", name(u));
            m.put("UserId", number(u.userId));
            m.put("headimgurl", nonNull(u.headimgurl));
            m.put("unionid", w == null ? "" : w.unionid);
            managers.add(m);
        }
        r.put("ListManager", managers);
        List<Map<String, Object>> prizes = new ArrayList<>();
        for (Store.Prize p : l.prizes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("prize_image", p.image);
            m.put("prize_name", p.name);
            m.put("prize_price", p.price);
            prizes.add(m);
        }
        r.put("ListPrize", prizes);
        return Reply.ok(r);
    }

    /** DeleteNoticeById (liveId): the anchor deletes a notice not started yet. */
    static Reply deleteNotice(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = own(s, me, intParam(req, "liveId"));
        if (l == null) return Reply.fail("预告不存在");
        if (l.state == 1) return Reply.fail("直播进行中，不能删除预告");
        if (l.state == 2) return Reply.fail("直播已结束");
        l.deleted = true;
        return Reply.ok(null, "删除成功");
    }

    /**
     * CheckUserIsAtNotice: isAt and liveId when the user has a live on air or an undeleted notice
     * (live_status 1 or 0), with its time, room, push address and counts.
     */
    static Reply checkAtNotice(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = active(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isAt", l != null);
        r.put("liveId", l == null ? 0 : l.id);
        r.put("live_dateTime", l == null ? "" : l.datetime + ":00");
        r.put("live_roomId", l == null ? "" : l.roomId);
        r.put("live_serverUrl", l == null ? "" : l.serverUrl);
        r.put("live_status", l == null ? 0 : l.state);
        r.put("hot_count", l == null ? 0 : l.hot);
        r.put("like_count", l == null ? 0 : l.likes);
        return Reply.ok(r);
    }

    /** AddGoodsForNotice (noticeId, userId, paramsData = UploadOrderBean JSON list): puts catalogue goods into the user's notice. */
    static Reply addGoodsForNotice(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String userId = req.get("userId").trim();
        if (!userId.isEmpty() && !userId.equals(me.userId)) return Reply.fail("无权操作该预告");
        Store.Live l = own(s, me, intParam(req, "noticeId"));
        if (l == null) return Reply.fail("预告不存在");
        if (l.state == 2) return Reply.fail("直播已结束");
        JsonElement rows = parse(req.get("paramsData"));
        String err = applyGoods(s, l, rows != null && rows.isJsonArray() ? rows.getAsJsonArray() : null);
        return err != null ? Reply.fail(err) : Reply.ok(null, "添加成功");
    }

    /** InsertLivePoster (noticeId, image url): the notice's poster. */
    static Reply insertPoster(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = own(s, me, intParam(req, "noticeId"));
        if (l == null) return Reply.fail("预告不存在");
        String image = req.get("image").trim();
        if (image.isEmpty()) return Reply.fail("请上传海报");
        l.poster = image;
        return Reply.ok(null, "提交成功");
    }

    /** QueryBeforNoticeManager: the managers of the user's last notice (LiveManagerBean), none when there is none. */
    static Reply lastManagers(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live last = lastNotice(s, me);
        List<Map<String, Object>> out = new ArrayList<>();
        if (last != null) for (String id : last.managers) if (s.usersById.containsKey(id)) out.add(managerBean(s.usersById.get(id)));
        return Reply.ok(out);
    }

    /** QueryBeforNoticePrize: the prizes of the user's last notice (LiveLotteryDrawBean). */
    static Reply lastPrizes(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live last = lastNotice(s, me);
        List<Map<String, Object>> out = new ArrayList<>();
        if (last != null) for (Store.Prize p : last.prizes) out.add(prizeBean(p, false));
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ lives

    /** LiveStart (liveId = a notice id): the notice goes on air (or, already on air, carries on: isContinute). */
    static Reply startByNotice(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!me.liveAnchor) return Reply.fail(NO_PERMISSION);
        Store.Live l = own(s, me, intParam(req, "liveId"));
        if (l == null || l.deleted) return Reply.fail("预告不存在");
        if (l.state == 2) return Reply.fail("直播已结束");
        if (l.state == 1) return Reply.ok(startBean(s, l, true), "继续直播");
        Store.Live onAir = onAir(s, me);
        if (onAir != null) return Reply.fail("您有正在进行的直播，请先结束");
        goOnAir(s, l);
        return Reply.ok(startBean(s, l, false), "开播成功");
    }

    /** LiveCreateStart: a live without a notice goes on air; a live already on air carries on (isContinute). */
    static Reply startDirectly(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (!me.liveAnchor) return Reply.fail(NO_PERMISSION);
        Store.Live onAir = onAir(s, me);
        if (onAir != null) return Reply.ok(startBean(s, onAir, true), "继续直播");
        Store.Live l = new Store.Live();
        l.id = s.nextLiveId++;
        l.userId = me.userId;
        l.name = name(me) + "的直播";
        l.createdAt = System.currentTimeMillis();
        l.datetime = ymdhm(l.createdAt);
        s.lives.put(l.id, l);
        goOnAir(s, l);
        return Reply.ok(startBean(s, l, false), "开播成功");
    }

    /** LiveEnd (liveId; without it the user's live on air): the live ends and its viewers leave. */
    static Reply end(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Integer id = intParam(req, "liveId");
        Store.Live l = id == null ? onAir(s, me) : own(s, me, id);
        if (l == null) return Reply.fail(NO_LIVE);
        if (l.state == 0) return Reply.fail("直播尚未开始");
        if (l.state == 2) return Reply.fail("直播已结束");
        l.state = 2;
        l.endedAt = System.currentTimeMillis();
        for (Store.Viewer v : l.viewers.values()) v.present = false;
        return Reply.ok(null, "直播已结束");
    }

    /** InserLiveHotNumber (appliveId, hotNumber): adds to the popularity of a live on air; answers the new total. */
    static Reply addHot(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = own(s, me, intParam(req, "appliveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        if (l.state != 1) return Reply.fail("直播未在进行中");
        Integer n = intParam(req, "hotNumber");
        if (n == null || n < 1) return Reply.fail("人气数值有误");
        l.hot += n;
        return Reply.ok(l.hot);
    }

    /** InserLivePraiseNumber (appliveId, praiseNumber): adds to the likes of a live on air; answers the new total. */
    static Reply addLikes(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = own(s, me, intParam(req, "appliveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        if (l.state != 1) return Reply.fail("直播未在进行中");
        Integer n = intParam(req, "praiseNumber");
        if (n == null || n < 1) return Reply.fail("点赞数值有误");
        l.likes += n;
        return Reply.ok(l.likes);
    }

    /** GetLiveStatistics (APPLiveId): the live's totals as LiveOverInfo (an unfinished live counts up to now). */
    static Reply statistics(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = own(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        if (l.state == 0) return Reply.fail("直播尚未开始");
        int cashCount = 0, giftCount = 0, prizesGiven = 0;
        long cashCents = 0, giftCents = 0;
        for (Store.RedPacket r : l.redPackets) {
            if (r.category == 1) {
                cashCount++;
                cashCents += Math.round(r.amount * 100);
            } else {
                giftCount++;
                giftCents += Math.round(r.amount * 100);
            }
        }
        for (Store.PrizeDraw d : l.draws) prizesGiven += d.winners.size();
        long until = l.state == 2 ? l.endedAt : System.currentTimeMillis();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("CaseRedPacketCount", cashCount);
        r.put("CaseRedPacketMoney", cashCents / 100.0);
        r.put("EndTime", l.state == 2 ? ymdhms(l.endedAt) : "");
        r.put("LiveRewardCount", prizesGiven);
        r.put("LiveTime", duration(until - l.startedAt));
        r.put("OrderCount", l.orderCount);
        r.put("OrderMoney", l.orderMoney);
        r.put("PresentRedPactetCount", giftCount);
        r.put("PresentRedPactetMoney", giftCents / 100.0);
        r.put("StartTime", ymdhms(l.startedAt));
        r.put("WatchPeopleCount", l.viewers.size());
        r.put("shareNum", l.shares);
        r.put("zanNum", l.likes);
        r.put("HotNumber", (int) Math.min(Integer.MAX_VALUE, l.hot));
        r.put("live_title_page", l.cover);
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ goods

    /**
     * GetGoodsModel_V2 (ids = JSON [{Type, id}] already chosen, left out; goodsName; start = the
     * page, from 1, as the app sends its page number; length = rows a page): the catalogue
     * (LiveOrderBean rows) with the count of all matching rows.
     */
    static Reply catalogue(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Set<String> chosen = new HashSet<>();
        JsonElement ids = parse(req.get("ids"));
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                Integer id = intOf(e.getAsJsonObject(), "id"), type = intOf(e.getAsJsonObject(), "Type");
                if (id != null) chosen.add((type == null ? "*" : type) + ":" + id);
            }
        }
        String name = req.get("goodsName").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.seed.liveGoods) {
            int id = row.get("id").getAsInt(), type = row.get("Type").getAsInt();
            if (chosen.contains(type + ":" + id) || chosen.contains("*:" + id)) continue;
            if (!name.isEmpty() && !searchText(row).contains(name)) continue;
            JsonObject out = withBackend(row, s);
            if (!out.has("multiple")) out.addProperty("multiple", 0);
            rows.add(out);
        }
        return Reply.page(page(rows, intParam(req, "start"), intParam(req, "length")), rows.size());
    }

    /**
     * AddAndUpdateGoodsModel (APPLiveId, data = UploadOrderBean JSON list): State 0 takes a goods
     * out of the live (or notice); any other State puts it in or changes its settings
     * (IsRecommend, multiple, isCheck, duration, Intervals, Sort). One goods is recommended at a time.
     */
    static Reply addOrUpdateGoods(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = own(s, me, intParam(req, "APPLiveId"));
        if (l == null || l.deleted) return Reply.fail(NO_LIVE);
        if (l.state == 2) return Reply.fail("直播已结束");
        JsonElement rows = parse(req.get("data"));
        String err = applyGoods(s, l, rows != null && rows.isJsonArray() ? rows.getAsJsonArray() : null);
        return err != null ? Reply.fail(err) : Reply.ok(null, "操作成功");
    }

    /** GetLiveGoodsInfo_V2 (APPLiveId, a live or notice id): its goods as LiveOrderBean rows with the live's settings, highest Sort first. */
    static Reply liveGoods(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = visible(s, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        List<Store.LiveGoods> goods = new ArrayList<>(l.goods);
        goods.sort((a, b) -> Integer.compare(b.sort, a.sort));
        List<JsonObject> out = new ArrayList<>();
        for (Store.LiveGoods g : goods) {
            JsonObject base = s.catalogueRow(g.type, g.goodsId);
            if (base == null) continue;
            JsonObject row = withBackend(base, s);
            row.addProperty("isRecommend", g.isRecommend);
            row.addProperty("multiple", g.multiple != null ? g.multiple : row.has("multiple") ? row.get("multiple").getAsInt() : 0);
            row.addProperty("isCheck", g.isCheck);
            if (g.duration != null) row.addProperty("duration", g.duration);
            else row.add("duration", JsonNull.INSTANCE);
            row.addProperty("Intervals", g.intervals == null ? 0 : g.intervals);
            row.addProperty("Sort", g.sort);
            out.add(row);
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ managers

    /** GetManagerList (Condition, pageIndex from 1, pageSize): the other accounts whose name, phone or id holds Condition (LiveManagerBean). */
    static Reply managerCandidates(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String q = req.get("Condition").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : s.usersById.values()) {
            if (u.userId.equals(me.userId) || !matches(u, q)) continue;
            rows.add(managerBean(u));
        }
        return Reply.page(page(rows, intParam(req, "pageIndex"), intParam(req, "pageSize")), rows.size());
    }

    /** SetManager (APPLiveId, FuserIds = "id,id"): the live's managers become these (an empty list clears them). */
    static Reply setManagers(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = own(s, me, intParam(req, "APPLiveId"));
        if (l == null || l.deleted) return Reply.fail(NO_LIVE);
        if (l.state == 2) return Reply.fail("直播已结束");
        List<String> ids = new ArrayList<>();
        for (String id : req.get("FuserIds").split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) ids.add(id.trim());
        }
        String err = checkManagers(s, me, ids);
        if (err != null) return Reply.fail(err);
        l.managers.clear();
        l.managers.addAll(ids);
        return Reply.ok(null, "设置成功");
    }

    /** GetSetManager (APPLiveId; without it the user's live on air or notice): the live's managers (LiveManagerBean). */
    static Reply liveManagers(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Integer id = intParam(req, "APPLiveId");
        Store.Live l = id == null ? active(s, me) : own(s, me, id);
        if (l == null && id != null) return Reply.fail(NO_LIVE);
        List<Map<String, Object>> out = new ArrayList<>();
        if (l != null) for (String m : l.managers) if (s.usersById.containsKey(m)) out.add(managerBean(s.usersById.get(m)));
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ prizes

    /** AddPirze (list = JSON [{prize_name, prize_price, prize_image}]): prizes for the user's live on air or notice; answers them with their ids. */
    static Reply addPrizes(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = active(s, me);
        if (l == null) return Reply.fail("请先创建直播预告");
        JsonElement list = parse(req.get("list"));
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Reply.fail("请添加奖品");
        List<Store.Prize> added = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            Store.Prize p = e.isJsonObject() ? prize(e.getAsJsonObject()) : null;
            if (p == null) return Reply.fail("请填写奖品名称和奖品价值");
            added.add(p);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Prize p : added) {
            p.id = s.nextPrizeId++;
            l.prizes.add(p);
            out.add(prizeBean(p, false));
        }
        return Reply.ok(out, "添加成功");
    }

    /** DeletePirze (id): takes a prize not given out yet off the user's live or notice. */
    static Reply deletePrize(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Integer id = intParam(req, "id");
        if (id == null) return Reply.fail("请选择奖品");
        for (Store.Live l : s.lives.values()) {
            if (!l.userId.equals(me.userId)) continue;
            for (Store.Prize p : l.prizes) {
                if (p.id != id) continue;
                for (Store.PrizeDraw d : l.draws) if (d.prizeId == id) return Reply.fail("奖品已派发，不能删除");
                l.prizes.remove(p);
                return Reply.ok(null, "删除成功");
            }
        }
        return Reply.fail("奖品不存在");
    }

    /** GetLivePrizeList (APPLiveId): the live's prizes (LiveLotteryDrawQueryBean, count 0 for the anchor to choose). */
    static Reply livePrizes(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Prize p : l.prizes) out.add(prizeBean(p, true));
        return Reply.ok(out);
    }

    /**
     * SendPrize (APPLiveId, PrizeL = JSON [{Number, PrizeId}]): gives out prizes in a live on air;
     * for each, that many different viewers present are drawn (fewer when fewer are there).
     */
    static Reply sendPrize(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        if (l.state != 1) return Reply.fail("直播未在进行中");
        JsonElement list = parse(req.get("PrizeL"));
        if (list == null || !list.isJsonArray()) return Reply.fail("请选择奖品数量");
        List<int[]> sends = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) return Reply.fail("奖品数据有误");
            Integer number = intOf(e.getAsJsonObject(), "Number"), prizeId = intOf(e.getAsJsonObject(), "PrizeId");
            if (number == null || prizeId == null || number < 0) return Reply.fail("奖品数据有误");
            if (number == 0) continue;
            if (prizeOf(l, prizeId) == null) return Reply.fail("奖品不存在");
            sends.add(new int[]{prizeId, number});
        }
        if (sends.isEmpty()) return Reply.fail("请选择奖品数量");
        List<String> present = new ArrayList<>();
        for (Store.Viewer v : l.viewers.values()) if (v.present) present.add(v.userId);
        for (int[] send : sends) {
            Store.PrizeDraw d = new Store.PrizeDraw();
            d.prizeId = send[0];
            d.number = send[1];
            d.at = System.currentTimeMillis();
            List<String> pool = new ArrayList<>(present);
            Collections.shuffle(pool, s.random);
            d.winners.addAll(pool.subList(0, Math.min(pool.size(), d.number)));
            l.draws.add(d);
        }
        return Reply.ok(null, "奖品已派发");
    }

    /** PrizeList (APPLiveId): per prize given out in the live, SendId (the prize id), Number given and GrabNumber won. */
    static Reply prizeCounts(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        for (Store.PrizeDraw d : l.draws) {
            int[] c = counts.computeIfAbsent(d.prizeId, k -> new int[2]);
            c[0] += d.number;
            c[1] += d.winners.size();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        counts.forEach((id, c) -> out.add(sentCount(id, c[0], c[1])));
        return Reply.ok(out);
    }

    /** GrabPrizeList (APPLiveId, pageIndex from 1, pageSize): who won which prize, latest first (RewardRecordBean). */
    static Reply prizeRecords(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.PrizeDraw d : l.draws) {
            Store.Prize p = prizeOf(l, d.prizeId);
            for (String id : d.winners) {
                Store.User u = s.usersById.get(id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Headimage", u == null ? "" : nonNull(u.headimgurl));
                m.put("Name", u == null ? id : name(u));
                m.put("Time", ymdhms(d.at));
                m.put("PrizeImage", p == null ? "" : p.image);
                m.put("PrizeName", p == null ? "" : p.name);
                m.put("PrizePirce", p == null ? 0.0 : p.price);
                rows.add(0, m);
            }
        }
        return Reply.page(page(rows, intParam(req, "pageIndex"), intParam(req, "pageSize")), rows.size());
    }

    // ------------------------------------------------------------------ red packets

    /** GetBalance: the user's balance in yuan. */
    static Reply balance(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        return Reply.ok(me.balance);
    }

    /** GiftGradeList: the gift grades of gift red packets (RedPkgGiftListResult: Id, Money, ExpiredDays, ShopName, chooseCount 0). */
    static Reply giftGrades(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.seed.giftGrades) {
            JsonObject row = g.deepCopy();
            row.addProperty("chooseCount", 0);
            out.add(row);
        }
        return Reply.ok(out);
    }

    /**
     * SendRedenvelope (APPLiveId, without it the live on air; Category 1 cash / 2 gifts; Type 1
     * open / 2 with a password; Amount; Number; password; GiftL = JSON [{Id, Number}] of gift
     * grades): pays the amount from the balance and puts the packets into the live. Answers 1,
     * the value the app takes for "sent".
     */
    static Reply sendRedPacket(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Integer id = intParam(req, "APPLiveId");
        Store.Live l = id == null ? onAir(s, me) : own(s, me, id);
        if (l == null) return Reply.fail(NO_LIVE);
        if (l.state != 1) return Reply.fail("直播未在进行中");
        Integer category = intParam(req, "Category"), type = intParam(req, "Type"), number = intParam(req, "Number");
        if (category == null || (category != 1 && category != 2)) return Reply.fail("红包类型有误");
        if (type == null || (type != 1 && type != 2)) return Reply.fail("红包类型有误");
        String password = req.get("password").trim();
        if (type == 2 && password.isEmpty()) return Reply.fail("请输入红包口令");
        Double amount = doubleParam(req, "Amount");
        Store.RedPacket r = new Store.RedPacket();
        if (category == 1) {
            if (number == null || number < 1) return Reply.fail("红包个数不能少于1个");
            if (amount == null || amount <= 0) return Reply.fail("请输入红包金额");
            long cents = Math.round(amount * 100);
            if (cents < number) return Reply.fail("单个红包金额不能低于0.01元");
            if (cents > Math.round(me.balance * 100)) return Reply.fail("余额不足，请先充值");
            r.shares.addAll(split(cents, number, s));
            r.amount = cents / 100.0;
            r.number = number;
        } else {
            JsonElement gifts = parse(req.get("GiftL"));
            if (gifts == null || !gifts.isJsonArray()) return Reply.fail("请选择礼品红包");
            long cents = 0;
            for (JsonElement e : gifts.getAsJsonArray()) {
                if (!e.isJsonObject()) return Reply.fail("礼品数据有误");
                Integer gradeId = intOf(e.getAsJsonObject(), "Id"), count = intOf(e.getAsJsonObject(), "Number");
                if (gradeId == null || count == null || count < 0) return Reply.fail("礼品数据有误");
                JsonObject grade = null;
                for (JsonObject g : s.seed.giftGrades) if (g.get("Id").getAsInt() == gradeId) grade = g;
                if (grade == null) return Reply.fail("礼品不存在");
                long each = Math.round(grade.get("Money").getAsDouble() * 100);
                for (int i = 0; i < count; i++) r.shares.add(each);
                cents += each * count;
            }
            if (r.shares.isEmpty()) return Reply.fail("红包个数不能少于1个");
            if (number != null && number != r.shares.size()) return Reply.fail("红包个数有误");
            if (amount != null && Math.round(amount * 100) != cents) return Reply.fail("红包金额有误");
            if (cents > Math.round(me.balance * 100)) return Reply.fail("余额不足，请先充值");
            Collections.shuffle(r.shares, s.random);
            r.amount = cents / 100.0;
            r.number = r.shares.size();
        }
        r.id = s.nextRedPacketId++;
        r.category = category;
        r.type = type;
        r.password = type == 2 ? password : "";
        r.at = System.currentTimeMillis();
        l.redPackets.add(r);
        me.balance = (Math.round(me.balance * 100) - Math.round(r.amount * 100)) / 100.0;
        return Reply.ok(1, "已成功发送红包");
    }

    /** RedenvelopeList (APPLiveId): per red packet of the live, SendId, Number of packets and GrabNumber grabbed. */
    static Reply redPacketCounts(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.RedPacket r : l.redPackets) out.add(sentCount(r.id, r.number, r.grabs.size()));
        return Reply.ok(out);
    }

    /** GrabRedenvelopeList (APPLiveId, pageIndex from 1, pageSize): who grabbed what, latest first (RedpkgRecordBean). */
    static Reply redPacketRecords(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        List<Map<String, Object>> rows = grabRows(s, l);
        return Reply.page(page(rows, intParam(req, "pageIndex"), intParam(req, "pageSize")), rows.size());
    }

    /** The red packets grabbed in a live, latest first (RedpkgRecordBean rows). */
    static List<Map<String, Object>> grabRows(Store s, Store.Live l) {
        List<Object[]> grabs = new ArrayList<>();
        for (Store.RedPacket r : l.redPackets) for (Store.Grab g : r.grabs) grabs.add(new Object[]{r, g});
        grabs.sort((a, b) -> Long.compare(((Store.Grab) b[1]).at, ((Store.Grab) a[1]).at));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] rg : grabs) {
            Store.RedPacket r = (Store.RedPacket) rg[0];
            Store.Grab g = (Store.Grab) rg[1];
            Store.User u = s.usersById.get(g.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Category", r.category == 1 ? "现金红包" : "礼品红包");
            m.put("Headimage", u == null ? "" : nonNull(u.headimgurl));
            m.put("Money", String.format(Locale.ROOT, "%.2f", g.money));
            m.put("Name", u == null ? g.userId : name(u));
            m.put("Time", ymdhms(g.at));
            rows.add(m);
        }
        return rows;
    }

    // ------------------------------------------------------------------ audience

    /** GetLivePeopleList (APPLiveId, pageIndex from 1, pageSize, Condition): the viewers present whose name, phone or id holds Condition (LiveOnlineAudienceBean; no_post 1 = muted). */
    static Reply audience(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        Store.User anchor = s.usersById.get(l.userId);
        String q = req.get("Condition").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Viewer v : l.viewers.values()) {
            Store.User u = s.usersById.get(v.userId);
            if (!v.present || u == null || !matches(u, q)) continue;
            Store.WeChatUser w = s.wechatByPhone(u.phone);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("FUserId", number(u.userId));
            m.put("Img", nonNull(u.headimgurl));
            m.put("Name", name(u));
            m.put("no_post", muted(l, anchor, u.userId) ? 1 : 0);
            m.put("unionid", w == null ? "" : w.unionid);
            rows.add(m);
        }
        return Reply.page(page(rows, intParam(req, "pageIndex"), intParam(req, "pageSize")), rows.size());
    }

    /** ViewCount (APPLiveId; without it the user's live on air): the viewers present, latest first (TransportOnlineUsers). */
    static Reply onlineUsers(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Integer id = intParam(req, "APPLiveId");
        Store.Live l = id == null ? onAir(s, me) : visible(s, id);
        if (l == null) return Reply.fail(NO_LIVE);
        List<Store.Viewer> present = new ArrayList<>();
        for (Store.Viewer v : l.viewers.values()) if (v.present) present.add(v);
        present.sort((a, b) -> Long.compare(b.enteredAt, a.enteredAt));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Viewer v : present) {
            Store.User u = s.usersById.get(v.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fair_userid", number(v.userId));
            m.put("headimgurl", u == null ? "" : nonNull(u.headimgurl));
            data.add(m);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", data.size());
        r.put("data", data);
        return Reply.ok(r);
    }

    /**
     * Muted (APPLiveId, IsBanned 1 mute / 0 lift, AppLiveIdSet 1 = in all the anchor's lives,
     * 0 = in this one, Fuserid): mutes a viewer or lifts it (lifting clears both).
     */
    static Reply mute(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = managed(s, me, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        Integer banned = intParam(req, "IsBanned"), everywhere = intParam(req, "AppLiveIdSet"), target = intParam(req, "Fuserid");
        if (banned == null || (banned != 0 && banned != 1)) return Reply.fail("禁言状态有误");
        Store.User u = target == null ? null : s.usersById.get(String.valueOf(target));
        if (u == null) return Reply.fail("用户不存在");
        if (u.userId.equals(l.userId)) return Reply.fail("不能禁言主播");
        Store.User anchor = s.usersById.get(l.userId);
        if (banned == 1) {
            List<String> into = everywhere != null && everywhere == 1 && anchor != null ? anchor.mutedEverywhere : l.muted;
            if (!into.contains(u.userId)) into.add(u.userId);
            return Reply.ok(null, "已禁言");
        }
        l.muted.remove(u.userId);
        if (anchor != null) anchor.mutedEverywhere.remove(u.userId);
        return Reply.ok(null, "已取消禁言");
    }

    // ------------------------------------------------------------------ shop, IM, pictures

    /** QueryUserCardId: the user's shop id. */
    static Reply shopId(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        if (me.shopId == null) return Reply.fail("您还未开通店铺");
        return Reply.ok(me.shopId);
    }

    /** JudgeIsCard: whether the user has a shop (card). */
    static Reply hasShop(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        return Reply.ok(me.shopId != null);
    }

    /** IMGenerateUserSig: a signature of the user's id for the IM login, good for a week (HMAC-SHA256 with the server's key). */
    static Reply imUserSig(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        long expire = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
        String body = me.userId + ":" + expire;
        String sig;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s.imSecret, "HmacSHA256"));
            sig = hex(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return Reply.ok(Base64.getUrlEncoder().withoutPadding().encodeToString((body + ":" + sig).getBytes(StandardCharsets.UTF_8)));
    }

    /** IMInputUser: the user is imported into the IM service. */
    static Reply imImport(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        me.imImported = true;
        return Reply.ok(true);
    }

    /** UploadPictureBase64 and MiniUpload (imgbase64str, with or without a data: prefix; verified): keeps the picture and answers its URL here. */
    static Reply uploadPicture(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String text = req.get("imgbase64str").trim();
        int comma = text.startsWith("data:") ? text.indexOf(',') : -1;
        if (comma >= 0) text = text.substring(comma + 1);
        if (text.isEmpty()) return Reply.fail("请选择图片");
        byte[] bytes;
        try {
            // a '+' the form did not escape arrives as a space; url-safe letters are taken as well
            bytes = Base64.getMimeDecoder().decode(text.replace(' ', '+').replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            return Reply.fail("图片格式不正确");
        }
        if (bytes.length > MAX_PICTURE_BYTES) return Reply.fail("图片不能超过5M");
        String[] kind = pictureKind(bytes);
        if (kind == null) return Reply.fail("图片格式不正确");
        byte[] name = new byte[12];
        s.random.nextBytes(name);
        String path = "/files/upload/" + hex(name) + "." + kind[0];
        s.pictures.put(path, new Store.Picture(kind[1], bytes));
        return Reply.ok(s.baseUrl + path.substring(1), "上传成功");
    }

    /** SharePostQrCode (APPLiveId): the URL of the live's share code picture (drawn here from the mini program's page and the live id; not a scannable QR code). */
    static Reply shareCode(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = visible(s, intParam(req, "APPLiveId"));
        if (l == null) return Reply.fail(NO_LIVE);
        String path = "/files/live/share-" + l.id + ".png";
        if (!s.pictures.containsKey(path)) s.pictures.put(path, shareCodePicture("pages/LiveBroadcast/live?appLiveId=" + l.id + "&FuserId=" + l.userId));
        return Reply.ok(s.baseUrl + path.substring(1));
    }

    // ------------------------------------------------------------------ the model

    /** The user's live on air, else the user's latest undeleted notice, or null. */
    private static Store.Live active(Store s, Store.User me) {
        Store.Live onAir = onAir(s, me), notice = null;
        if (onAir != null) return onAir;
        for (Store.Live l : s.lives.values()) if (l.userId.equals(me.userId) && l.state == 0 && !l.deleted) notice = l;
        return notice;
    }

    private static Store.Live onAir(Store s, Store.User me) {
        for (Store.Live l : s.lives.values()) if (l.userId.equals(me.userId) && l.state == 1) return l;
        return null;
    }

    /** The user's last notice, deleted or not (what a new notice starts from), or null. */
    private static Store.Live lastNotice(Store s, Store.User me) {
        Store.Live last = null;
        for (Store.Live l : s.lives.values()) if (l.userId.equals(me.userId) && l.fromNotice) last = l;
        return last;
    }

    /** The live when the user is its anchor, else null. */
    private static Store.Live own(Store s, Store.User me, Integer id) {
        Store.Live l = id == null ? null : s.lives.get(id);
        return l != null && l.userId.equals(me.userId) ? l : null;
    }

    /** The live when the user is its anchor or one of its managers, else null. */
    private static Store.Live managed(Store s, Store.User me, Integer id) {
        Store.Live l = id == null ? null : s.lives.get(id);
        return l != null && (l.userId.equals(me.userId) || l.managers.contains(me.userId)) ? l : null;
    }

    /** An undeleted live or notice anyone logged in may look at, or null. */
    private static Store.Live visible(Store s, Integer id) {
        Store.Live l = id == null ? null : s.lives.get(id);
        return l == null || l.deleted ? null : l;
    }

    /** On air: the room, the push address on this server's host, and the seed's viewers coming in. */
    private static void goOnAir(Store s, Store.Live l) {
        l.state = 1;
        l.startedAt = System.currentTimeMillis();
        l.roomId = "live" + l.id;
        String host = null;
        try {
            host = URI.create(s.baseUrl).getHost();
        } catch (IllegalArgumentException ignored) {
            // no base URL yet: the loopback name
        }
        l.serverUrl = "rtmp://" + (host == null || host.isEmpty() ? "localhost" : host) + "/live/" + l.userId + "_" + l.id;
        for (String id : s.seed.liveViewers) s.enterLive(l.id, s.usersById.get(id));
    }

    private static Map<String, Object> startBean(Store s, Store.Live l, boolean continued) {
        int present = 0;
        for (Store.Viewer v : l.viewers.values()) if (v.present) present++;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ServerUrl", l.serverUrl);
        r.put("IMRoomId", l.roomId);
        r.put("LiveId", l.id);
        r.put("servertime", System.currentTimeMillis());
        r.put("total", String.valueOf(present));
        r.put("tokencode", 0);
        r.put("hot_count", l.hot);
        r.put("like_count", l.likes);
        r.put("isContinute", continued);
        return r;
    }

    /** Managers must be other existing accounts, at most two. */
    private static String checkManagers(Store s, Store.User me, List<String> ids) {
        if (ids.size() > MAX_MANAGERS) return "最多设置" + MAX_MANAGERS + "名管理员";
        for (String id : ids) {
            if (!s.usersById.containsKey(id)) return "管理员不存在";
            if (id.equals(me.userId)) return "不能将自己设为管理员";
        }
        return null;
    }

    /**
     * Puts goods (UploadOrderBean rows: GoodsId, Type, State, IsRecommend, multiple, isCheck,
     * duration, Intervals, Sort) into a live or takes them out (State 0); all rows are checked
     * before any is applied. The message of a refusal, or null.
     */
    private static String applyGoods(Store s, Store.Live l, JsonArray rows) {
        if (rows == null) return "商品数据有误";
        for (JsonElement e : rows) {
            if (!e.isJsonObject()) return "商品数据有误";
            JsonObject o = e.getAsJsonObject();
            Integer id = intOf(o, "GoodsId"), type = intOf(o, "Type");
            if (id == null || type == null) return "商品数据有误";
            Integer state = intOf(o, "State");
            if ((state == null || state != 0) && s.catalogueRow(type, id) == null) return "商品不存在或已下架";
        }
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            int id = intOf(o, "GoodsId"), type = intOf(o, "Type");
            Integer state = intOf(o, "State");
            Store.LiveGoods g = null;
            for (Store.LiveGoods x : l.goods) if (x.goodsId == id && x.type == type) g = x;
            if (state != null && state == 0) {
                if (g != null) l.goods.remove(g);
                continue;
            }
            if (g == null) {
                g = new Store.LiveGoods();
                g.goodsId = id;
                g.type = type;
                for (Store.LiveGoods x : l.goods) g.sort = Math.max(g.sort, x.sort);
                g.sort++;
                l.goods.add(g);
            }
            Integer recommend = intOf(o, "IsRecommend"), multiple = intOf(o, "multiple"), check = intOf(o, "isCheck"), sort = intOf(o, "Sort");
            if (recommend != null) g.isRecommend = recommend == 1 ? 1 : 0;
            if (multiple != null) g.multiple = multiple;
            if (check != null) g.isCheck = check == 1 ? 1 : 0;
            if (sort != null) g.sort = sort;
            String duration = str(o, "duration");
            if (!duration.isEmpty()) g.duration = duration;
            JsonElement intervals = o.get("Intervals");
            if (intervals != null && intervals.isJsonPrimitive()) {
                try {
                    g.intervals = intervals.getAsLong();
                } catch (NumberFormatException ignored) {
                    // left as it was
                }
            }
            if (g.isRecommend == 1) for (Store.LiveGoods x : l.goods) if (x != g) x.isRecommend = 0;
        }
        return null;
    }

    private static Store.Prize prize(JsonObject o) {
        Store.Prize p = new Store.Prize();
        p.name = str(o, "prize_name");
        p.image = str(o, "prize_image");
        JsonElement price = o.get("prize_price");
        try {
            p.price = price == null || price.isJsonNull() ? 0 : price.getAsDouble();
        } catch (RuntimeException e) {
            return null;
        }
        return p.name.isEmpty() || p.price <= 0 ? null : p;
    }

    private static Store.Prize prizeOf(Store.Live l, int id) {
        for (Store.Prize p : l.prizes) if (p.id == id) return p;
        return null;
    }

    private static boolean muted(Store.Live l, Store.User anchor, String userId) {
        return l.muted.contains(userId) || anchor != null && anchor.mutedEverywhere.contains(userId);
    }

    /** A cash amount in cents split at random into number packets of at least a cent each. */
    private static List<Long> split(long cents, int number, Store s) {
        List<Long> out = new ArrayList<>();
        long left = cents;
        for (int i = number; i > 1; i--) {
            long most = Math.max(1, Math.min(left - (i - 1), 2 * left / i));
            long share = 1 + (most > 1 ? (long) (s.random.nextDouble() * most) : 0);
            share = Math.min(share, left - (i - 1));
            out.add(share);
            left -= share;
        }
        out.add(left);
        return out;
    }

    // ------------------------------------------------------------------ beans

    private static Map<String, Object> managerBean(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fUserId", u.userId);
        m.put("name", name(u));
        m.put("img", nonNull(u.headimgurl));
        m.put("type", 1);
        m.put("checked", false);
        m.put("fair_userid", u.userId);
        return m;
    }

    /** LiveLotteryDrawBean (type 1), or with forLive LiveLotteryDrawQueryBean (count 0, type 0). */
    private static Map<String, Object> prizeBean(Store.Prize p, boolean forLive) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("prize_name", p.name);
        m.put("prize_price", p.price);
        m.put("prize_image", p.image);
        if (forLive) m.put("count", 0);
        m.put("type", forLive ? 0 : 1);
        return m;
    }

    private static Map<String, Object> sentCount(int sendId, int number, int grabbed) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("GrabNumber", grabbed);
        m.put("Number", number);
        m.put("SendId", sendId);
        return m;
    }

    // ------------------------------------------------------------------ pictures

    /** A plain picture of one colour with the digits of its name drawn on it. */
    static Store.Picture plainPicture(String name, int rgb) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, rgb);
        String digits = name.replaceAll("[^0-9]", "");
        if (digits.length() > 6) digits = digits.substring(digits.length() - 6);
        int scale = 4, w = digits.length() * 6 * scale;
        for (int i = 0; i < digits.length(); i++) Captcha.digit(img, digits.charAt(i), (200 - w) / 2 + i * 6 * scale, 86, scale, 0xFFFFFF);
        return new Store.Picture("image/png", png(img));
    }

    /** A 21x21 code picture: three corner marks and modules from the SHA-256 of the text. */
    static Store.Picture shareCodePicture(String text) {
        int module = 10, margin = 20, n = 21, size = n * module + 2 * margin;
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, 0xFFFFFF);
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                boolean dark;
                int fr = r < 7 ? r : r >= n - 7 ? r - (n - 7) : -1, fc = c < 7 ? c : c >= n - 7 ? c - (n - 7) : -1;
                if (fr >= 0 && fc >= 0 && !(r >= n - 7 && c >= n - 7)) {
                    dark = fr == 0 || fr == 6 || fc == 0 || fc == 6 || (fr >= 2 && fr <= 4 && fc >= 2 && fc <= 4);
                } else if (r < 8 && (c < 8 || c >= n - 8) || r >= n - 8 && c < 8) {
                    dark = false;
                } else {
                    int bit = (r * n + c) % (hash.length * 8);
                    dark = (hash[bit / 8] >> (bit % 8) & 1) == 1;
                }
                if (!dark) continue;
                for (int x = 0; x < module; x++)
                    for (int y = 0; y < module; y++) img.setRGB(margin + c * module + x, margin + r * module + y, 0x111111);
            }
        }
        return new Store.Picture("image/png", png(img));
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** {extension, content type} of a picture by its first bytes, or null when it is no picture. */
    private static String[] pictureKind(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF) return new String[]{"jpg", "image/jpeg"};
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return new String[]{"png", "image/png"};
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return new String[]{"gif", "image/gif"};
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P')
            return new String[]{"webp", "image/webp"};
        if (b.length > 26 && b[0] == 'B' && b[1] == 'M') return new String[]{"bmp", "image/bmp"};
        return null;
    }

    // ------------------------------------------------------------------ helpers

    /** A catalogue row with {backend} in its urls put in for the server's base URL. */
    private static JsonObject withBackend(JsonObject row, Store s) {
        return JsonParser.parseString(row.toString().replace("{backend}", s.baseUrl)).getAsJsonObject();
    }

    /** The words a goods search looks through: code, describe and the goods' names. */
    private static String searchText(JsonObject row) {
        StringBuilder sb = new StringBuilder();
        sb.append(str(row, "code")).append(' ').append(str(row, "describe"));
        for (String[] list : new String[][]{{"goodsList", "goodsname"}, {"AllHot", "HotName"}, {"AllStart", "GoodsName"},
                {"AllMark", "GoodsName"}, {"AllFull", "GoodsName"}, {"AllAdd", "GoodsName"}}) {
            for (JsonElement e : array(row, list[0])) if (e.isJsonObject()) sb.append(' ').append(str(e.getAsJsonObject(), list[1]));
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static boolean matches(Store.User u, String q) {
        if (q.isEmpty()) return true;
        return u.userId.contains(q) || nonNull(u.phone).contains(q) || nonNull(u.userName).contains(q) || nonNull(u.nickName).contains(q);
    }

    private static String name(Store.User u) {
        if (u.nickName != null && !u.nickName.isEmpty()) return u.nickName;
        if (u.userName != null && !u.userName.isEmpty()) return u.userName;
        return nonNull(u.phone);
    }

    private static <T> List<T> page(List<T> all, Integer pageIndex, Integer pageSize) {
        int size = pageSize == null || pageSize < 1 ? 10 : Math.min(pageSize, 100);
        int index = pageIndex == null || pageIndex < 1 ? 1 : pageIndex;
        long from = (long) (index - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    /** A whole number in a JSON value (a number or a string of one), or null. */
    private static Integer intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return null;
        return toInt(e.getAsString());
    }

    private static Integer intParam(Req req, String name) {
        return toInt(req.get(name));
    }

    private static Integer toInt(String v) {
        v = v.trim();
        if (v.isEmpty()) return null;
        try {
            double d = Double.parseDouble(v);
            return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? (int) d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double doubleParam(Req req, String name) {
        String v = req.get(name).trim();
        if (v.isEmpty()) return null;
        try {
            double d = Double.parseDouble(v);
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A numeric user id as a number (the beans that take it as Int), else 0. */
    private static int number(String id) {
        Integer n = toInt(id == null ? "" : id);
        return n == null ? 0 : n;
    }

    private static String nonNull(String v) {
        return v == null ? "" : v;
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" in epoch ms, or null. */
    private static Long parseTime(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            try {
                return f.parse(text).getTime();
            } catch (ParseException ignored) {
                // the next pattern
            }
        }
        return null;
    }

    private static String ymdhm(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms));
    }

    static String ymdhms(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    /** A length of time as "HH:mm:ss". */
    private static String duration(long ms) {
        long sec = Math.max(0, ms / 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
