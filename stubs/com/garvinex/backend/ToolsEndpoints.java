// Stand-in backend replacing the app's server, which can't be had: the trials (list, applications, reports, likes) and the tools' content (banners, MD University courses and their likes, articles, goods reports, picture and video materials, the tools' search).
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ToolsEndpoints {
    private ToolsEndpoints() {
    }

    static void register(Backend b) {
        b.route("/GroupBuy/Report/OntrialListAndDetails", ToolsEndpoints::trials);
        b.route("/GroupBuy/Report/ApplyList", ToolsEndpoints::applies);
        b.route("/GroupBuy/Report/PresentationListAndDetails", ToolsEndpoints::reports);
        b.route("/GroupBuy/Report/AddAPraise", ToolsEndpoints::praise);
        b.route("/GroupBuy/Report/GetApplyStatus", ToolsEndpoints::applyStatus);
        b.route("/GroupBuy/Report/AddOntrial", ToolsEndpoints::apply);
        b.route("/GroupBuy/Report/AddPresentation", ToolsEndpoints::addReport);
        b.route("/ToolCase/Banner/GetBannerList", ToolsEndpoints::banners);
        b.route("/ToolCase/University/GetUniversityListFirstPage", ToolsEndpoints::firstCourses);
        b.route("/ToolCase/University/GetUniversityListMore", ToolsEndpoints::courseGroups);
        b.route("/ToolCase/University/GetUniversityList", ToolsEndpoints::courseGroup);
        b.route("/ToolCase/University/GetDetail", ToolsEndpoints::course);
        b.route("/ToolCase/University/AddAndDelLike", ToolsEndpoints::likeCourse);
        b.route("/ToolCase/Essay/GetEssayList", ToolsEndpoints::essays);
        b.route("/ToolCase/Essay/GetEssayDetail", ToolsEndpoints::essay);
        b.route("/ToolCase/Tag/GetOtherTag", ToolsEndpoints::tags);
        b.route("/ToolCase/Product/GetProductList", ToolsEndpoints::goodsReports);
        b.route("/ToolCase/Product/GetDetail", ToolsEndpoints::goodsReport);
        b.route("/ToolCase/Material/GetAllPicture", ToolsEndpoints::pictures);
        b.route("/ToolCase/Material/GetPicDetail", ToolsEndpoints::picture);
        b.route("/ToolCase/Material/GetAllVideo", ToolsEndpoints::videos);
    }

    static String str(JsonObject o, String key) {
        return MineEndpoints.str(o, key);
    }

    static int num(Req req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.get(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A url of the seed with {backend} put in. */
    static String url(Store s, String u) {
        return u.replace("{backend}", s.baseUrl);
    }

    /** Rows [start, start + length) of a list whose pages are numbered from 1. */
    static <T> List<T> page(List<T> rows, int start, int length) {
        int from = Math.max(0, (start - 1) * length);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + length)));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Whether the account is among the ones who liked the row (its likedBy list), kept in the row. */
    static boolean liked(JsonObject row, Store.User me) {
        return me != null && row.has("likedBy") && row.getAsJsonArray("likedBy").contains(new com.google.gson.JsonPrimitive(me.userId));
    }

    /** Likes or unlikes the row for the account; the count of its likes. */
    static int setLiked(JsonObject row, Store.User me, boolean like) {
        if (!row.has("likedBy")) row.add("likedBy", new JsonArray());
        JsonArray by = row.getAsJsonArray("likedBy");
        by.remove(new com.google.gson.JsonPrimitive(me.userId));
        if (like) by.add(me.userId);
        return by.size();
    }

    static int likes(JsonObject row) {
        return row.has("likedBy") ? row.getAsJsonArray("likedBy").size() : 0;
    }

    // ------------------------------------------------------------------ trials

    static JsonObject trial(Store s, String oid) {
        for (JsonObject t : s.seed.trials) if (oid.equals(str(t, "Oid"))) return t;
        return null;
    }

    /** The account's application for a trial, or null. */
    static JsonObject applicationOf(Store s, Store.User me, String oid) {
        for (JsonObject a : s.seed.trialApplies)
            if (oid.equals(str(a, "Aoid")) && me != null && me.userId.equals(str(a, "userId"))) return a;
        return null;
    }

    /** 1 not applied, 2 in review, 3 refused, 4 passed (a report is due), 5 reported. */
    static int status(Store s, Store.User me, String oid) {
        JsonObject a = applicationOf(s, me, oid);
        return a == null ? 1 : a.get("status").getAsInt();
    }

    static final String[] BUTTONS = {"", "申请试用", "审核中", "审核未通过", "提交试用报告", "试用完成"};

    /** OntrialListAndDetails (oid: one trial, or "" for all; start page, length): OnTryListEntity rows with the count of applicants and the account's own state. */
    static Reply trials(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        String oid = req.get("oid").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        for (JsonObject t : s.seed.trials) {
            if (!oid.isEmpty() && !oid.equals(str(t, "Oid"))) continue;
            int people = 0;
            for (JsonObject a : s.seed.trialApplies) if (str(t, "Oid").equals(str(a, "Aoid"))) people++;
            int status = status(s, me, str(t, "Oid"));
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"OName", "Oid", "SpareA", "ORule"}) r.put(k, str(t, k));
            r.put("OImage", url(s, str(t, "OImage")));
            r.put("OPeople", people);
            r.put("OCount", t.get("OCount").getAsInt());
            r.put("OType", t.get("OType").getAsInt());
            r.put("OApplyon", String.valueOf(Math.max(0, t.get("startDays").getAsInt())));
            r.put("OApplyover", String.valueOf(Math.max(0, t.get("endDays").getAsInt())));
            r.put("OApplyon_time_ticks", now + t.get("startDays").getAsInt() * day);
            r.put("OApplyover_time_ticks", now + t.get("endDays").getAsInt() * day);
            r.put("status", status);
            r.put("btnStatus", status);
            r.put("btnStr", BUTTONS[status]);
            out.add(r);
        }
        return Reply.page(oid.isEmpty() ? page(out, num(req, "start", 1), num(req, "length", 10)) : out, out.size());
    }

    /** ApplyList (oid, start, length): the trial's applications, newest first, with their likes. */
    static Reply applies(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : s.seed.trialApplies) {
            if (!req.get("oid").trim().equals(str(a, "Aoid"))) continue;
            Store.User u = s.usersById.get(str(a, "userId"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Aid", str(a, "Aid"));
            r.put("AName", str(a, "AName"));
            r.put("APType", 1);
            r.put("ApplyType", a.get("status").getAsInt() >= 4 ? "2" : "1");
            r.put("APraiseType", liked(a, me));
            r.put("APraise", likes(a));
            r.put("headimgurl", u == null ? "" : u.headimgurl);
            r.put("ApplyTime", str(a, "ApplyTime"));
            r.put("ALmessage", str(a, "ALmessage"));
            out.add(0, r);
        }
        return Reply.page(page(out, num(req, "start", 1), num(req, "length", 10)), out.size());
    }

    /** PresentationListAndDetails (poid, start, length): the trial's reports, newest first, with their likes. */
    static Reply reports(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : s.seed.trialReports) {
            if (!req.get("poid").trim().equals(str(p, "Poid"))) continue;
            Store.User u = s.usersById.get(str(p, "userId"));
            JsonObject t = trial(s, str(p, "Poid"));
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"Pid", "AName", "PTime", "PContent"}) r.put(k, str(p, k));
            r.put("APType", 2);
            r.put("APraise", likes(p));
            r.put("APraiseType", liked(p, me));
            r.put("OName", t == null ? "" : str(t, "OName"));
            r.put("PImage", url(s, str(p, "PImage")));
            r.put("headimgurl", u == null ? "" : u.headimgurl);
            out.add(0, r);
        }
        return Reply.page(page(out, num(req, "start", 1), num(req, "length", 10)), out.size());
    }

    /** AddAPraise (type 1 an application, 2 a report; id): likes it, or takes the account's like back; type 1 liked / 0 not, and the count. */
    static Reply praise(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String id = req.get("id").trim();
        JsonObject row = null;
        for (JsonObject r : "2".equals(req.get("type").trim()) ? s.seed.trialReports : s.seed.trialApplies)
            if (id.equals(str(r, "1".equals(req.get("type").trim()) ? "Aid" : "Pid"))) row = r;
        if (row == null) return Reply.fail("点赞对象不存在");
        boolean like = !liked(row, me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("count", setLiked(row, me, like));
        r.put("type", like ? 1 : 0);
        return Reply.ok(r, like ? "点赞成功" : "已取消点赞");
    }

    /** GetApplyStatus (oid): the account's state in the trial. */
    static Reply applyStatus(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status(s, me, req.get("oid").trim()));
        return Reply.ok(r);
    }

    /** AddOntrial (data: the application as JSON with the SMS code sent to AIphone): one application per account, while the trial runs and has places left. */
    static Reply apply(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject d;
        try {
            JsonElement e = JsonParser.parseString(req.get("data"));
            d = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            d = null;
        }
        if (d == null) return Reply.fail("申请信息有误");
        JsonObject t = trial(s, str(d, "Aoid"));
        if (t == null) return Reply.fail("试用不存在");
        if (t.get("OType").getAsInt() != 2) return Reply.fail("试用不在申请期内");
        if (applicationOf(s, me, str(t, "Oid")) != null) return Reply.fail("您已申请过该试用");
        if (str(d, "AName").trim().isEmpty() || str(d, "AAddress").trim().isEmpty() || str(d, "Aprovince_id").isEmpty())
            return Reply.fail("请填写完整的收货信息");
        Store.SentCode c;
        try {
            c = s.codes.get(Integer.parseInt(str(d, "codeId")));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null || c.used || !str(d, "AIphone").equals(c.phone)) return Reply.fail("验证码已失效，请重新获取");
        if (System.currentTimeMillis() > c.expiresAt) return Reply.fail("验证码已过期，请重新获取");
        if (!c.code.equals(str(d, "code").trim())) return Reply.fail("验证码错误");
        c.used = true;
        JsonObject a = d.deepCopy();
        a.remove("code");
        a.addProperty("Aid", "A" + (s.seed.trialApplies.size() + 1));
        a.addProperty("userId", me.userId);
        a.addProperty("status", 2);
        a.addProperty("ApplyTime", now());
        s.seed.trialApplies.add(a);
        return Reply.ok(null, "申请成功");
    }

    /** AddPresentation (Poid, PContent, PImage: the uploaded pictures' urls, comma-joined): the report of an account whose application passed; the trial is then done for it. */
    static Reply addReport(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = applicationOf(s, me, req.get("Poid").trim());
        if (a == null || a.get("status").getAsInt() != 4) return Reply.fail("审核通过后才能提交试用报告");
        if (req.get("PContent").trim().isEmpty()) return Reply.fail("请填写试用报告内容");
        if (req.get("PImage").trim().isEmpty()) return Reply.fail("请上传试用照片");
        JsonObject p = new JsonObject();
        p.addProperty("Pid", "P" + (s.seed.trialReports.size() + 1));
        p.addProperty("Poid", req.get("Poid").trim());
        p.addProperty("userId", me.userId);
        p.addProperty("AName", str(a, "AName"));
        p.addProperty("PContent", req.get("PContent").trim());
        p.addProperty("PImage", req.get("PImage").trim());
        p.addProperty("PTime", now());
        s.seed.trialReports.add(p);
        a.addProperty("status", 5);
        return Reply.ok(null, "提交成功");
    }

    // ------------------------------------------------------------------ tools: banners, MD University

    /** GetBannerList: the tools tab's banners (ToolsBanner). */
    static Reply banners(Req req, Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.seed.toolBanners) {
            JsonObject r = b.deepCopy();
            r.addProperty("PicUrl", url(s, str(b, "PicUrl")));
            out.add(r);
        }
        return Reply.ok(out);
    }

    /** A course as the app's Datalist/MdUniversityItem: its model, likes (with the account's own) and views. */
    static Map<String, Object> course(Store s, Store.User me, JsonObject group, JsonObject v) {
        JsonObject model = v.deepCopy();
        model.remove("likedBy");
        model.addProperty("PosterUrl", url(s, str(v, "PosterUrl")));
        model.addProperty("Url", url(s, str(v, "Url")));
        model.addProperty("LikeNum", likes(v));
        model.addProperty("LableId", String.valueOf(group.get("Id").getAsInt()));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("LikeSum", String.valueOf(likes(v)));
        r.put("WatchSum", String.valueOf(v.get("WatchNum").getAsInt()));
        r.put("good", null);
        r.put("isAgent", false);
        r.put("labName", str(group, "Name"));
        r.put("like", liked(v, me));
        r.put("model", model);
        r.put("name", str(v, "Name"));
        r.put("size", str(v, "size"));
        r.put("type", "1");
        return r;
    }

    static Map<String, Object> courseGroup(Store s, Store.User me, JsonObject g, List<Map<String, Object>> rows) {
        int watched = 0;
        for (JsonElement v : g.getAsJsonArray("videos")) watched += v.getAsJsonObject().get("WatchNum").getAsInt();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", g.get("Id").getAsInt());
        r.put("Name", str(g, "Name"));
        r.put("IconUrl", url(s, str(g, "IconUrl")));
        r.put("Count", g.getAsJsonArray("videos").size());
        r.put("WatchSum", String.valueOf(watched));
        r.put("Datalist", rows);
        return r;
    }

    static List<Map<String, Object>> courses(Store s, Store.User me, JsonObject g) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement v : g.getAsJsonArray("videos")) rows.add(course(s, me, g, v.getAsJsonObject()));
        return rows;
    }

    /** GetUniversityListFirstPage (start, length): the newest courses of all groups. */
    static Reply firstCourses(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject g : s.seed.toolCourses) all.addAll(courses(s, me, g));
        return Reply.page(page(all, num(req, "start", 1), num(req, "length", 10)), all.size());
    }

    /** GetUniversityListMore: each course group with its first two courses. */
    static Reply courseGroups(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject g : s.seed.toolCourses) out.add(courseGroup(s, me, g, page(courses(s, me, g), 1, 2)));
        return Reply.ok(out);
    }

    /** GetUniversityList (labid: the group, start, length): a page of the group's courses. */
    static Reply courseGroup(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        for (JsonObject g : s.seed.toolCourses)
            if (g.get("Id").getAsInt() == num(req, "labid", -1))
                return Reply.ok(courseGroup(s, me, g, page(courses(s, me, g), num(req, "start", 1), num(req, "length", 10))));
        return Reply.fail("课程分类不存在");
    }

    /** The group and course of a course id, or null. */
    static JsonObject[] findCourse(Store s, int id) {
        for (JsonObject g : s.seed.toolCourses)
            for (JsonElement v : g.getAsJsonArray("videos"))
                if (v.getAsJsonObject().get("Id").getAsInt() == id) return new JsonObject[]{g, v.getAsJsonObject()};
        return null;
    }

    /** GetDetail (id, labid): a course to play; each opening counts as a view. */
    static Reply course(Req req, Store s) {
        JsonObject[] c = findCourse(s, num(req, "id", -1));
        if (c == null) return Reply.fail("视频不存在");
        c[1].addProperty("WatchNum", c[1].get("WatchNum").getAsInt() + 1);
        return Reply.ok(course(s, s.userByToken(req.token()), c[0], c[1]));
    }

    /** AddAndDelLike (id, type 1 like / 0 take back): the account's like of a course. */
    static Reply likeCourse(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject[] c = findCourse(s, num(req, "id", -1));
        if (c == null) return Reply.fail("视频不存在");
        boolean like = "1".equals(req.get("type").trim());
        if (like == liked(c[1], me)) return Reply.fail(like ? "您已点过赞" : "您还没有点赞");
        setLiked(c[1], me, like);
        return Reply.ok(null, like ? "点赞成功" : "已取消点赞");
    }

    // ------------------------------------------------------------------ tools: articles, goods reports

    static List<JsonObject> essaysOf(Store s, int labId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.seed.toolEssays) if (e.get("LableId").getAsInt() == labId || e.has("TagId") && e.get("TagId").getAsInt() == labId) out.add(e);
        return out;
    }

    static JsonObject essayRow(Store s, JsonObject e) {
        JsonObject r = e.deepCopy();
        for (String k : new String[]{"IconUrl", "PosterUrl", "VideoUrl"}) if (r.has(k)) r.addProperty(k, url(s, str(e, k)));
        return r;
    }

    /** GetEssayList (labid 2 questions and answers or a Q&A tag's id for its questions, 3 marketing tools; start, length): EssayResponse. */
    static Reply essays(Req req, Store s) {
        List<JsonObject> all = essaysOf(s, num(req, "labid", 0)), rows = new ArrayList<>();
        for (JsonObject e : page(all, num(req, "start", 1), num(req, "length", 10))) rows.add(essayRow(s, e));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("listData", rows);
        r.put("listCount", all.size());
        return Reply.ok(r);
    }

    /** GetEssayDetail (labid, id): the article (ListData) with the ids before and after it in its list (0 at either end); a view counted. */
    static Reply essay(Req req, Store s) {
        List<JsonObject> all = essaysOf(s, num(req, "labid", 0));
        for (int i = 0; i < all.size(); i++) {
            JsonObject e = all.get(i);
            if (e.get("Id").getAsInt() != num(req, "id", -1)) continue;
            e.addProperty("WatchNum", e.get("WatchNum").getAsInt() + 1);
            Map<String, Object> next = new LinkedHashMap<>();
            next.put("last", i == 0 ? 0 : all.get(i - 1).get("Id").getAsInt());
            next.put("next", i == all.size() - 1 ? 0 : all.get(i + 1).get("Id").getAsInt());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("listData", essayRow(s, e));
            r.put("nextData", next);
            r.put("bannerUrl", url(s, str(e, "PosterUrl")));
            return Reply.ok(r);
        }
        return Reply.fail("文章不存在");
    }

    /** GetOtherTag (id, type): the tags of the questions-and-answers list (seed toolTags; the first, 全部, is the Q&A lab 2, the others its questions' TagId). */
    static Reply tags(Req req, Store s) {
        return Reply.ok(s.seed.toolTags);
    }

    /** The goods (homeGoods) a report is about, as the report's Goods. */
    static Map<String, Object> reportGoods(Store s, JsonObject rep) {
        for (JsonObject g : s.seed.homeGoods) {
            if (!str(g, "id").equals(str(rep, "goodsId"))) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", g.get("id").getAsInt());
            r.put("good_name", str(g, "name"));
            r.put("good_url", url(s, str(g, "img")));
            r.put("product_content", str(g, "content"));
            r.put("product_effect", str(g, "effect"));
            r.put("product_effect_detail", str(g, "effect"));
            r.put("good_price", Math.round(g.get("price").getAsDouble() * 100));
            r.put("buyedcount", rep.get("buyedcount").getAsInt());
            return r;
        }
        return null;
    }

    /** GetProductList (keywords, start, length): the goods reports whose goods' name holds the words. */
    static Reply goodsReports(Req req, Store s) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject rep : s.seed.toolReports) {
            Map<String, Object> goods = reportGoods(s, rep);
            if (goods != null && !String.valueOf(goods.get("good_name")).contains(req.get("keywords").trim())) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Id", rep.get("Id").getAsInt());
            r.put("IsHot", rep.get("IsHot").getAsBoolean());
            for (String k : new String[]{"ShowContents", "Register", "UseContents", "AcContents"}) r.put(k, str(rep, k));
            r.put("Goods", goods);
            all.add(r);
        }
        return Reply.page(page(all, num(req, "start", 1), num(req, "length", 10)), all.size());
    }

    /** GetDetail (id): a goods report (GoodsReportDetail) with its goods' pictures. */
    static Reply goodsReport(Req req, Store s) {
        for (JsonObject rep : s.seed.toolReports) {
            if (rep.get("Id").getAsInt() != num(req, "id", -1)) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Id", rep.get("Id").getAsInt());
            for (String k : new String[]{"ShowContents", "UseContents", "AcContents", "Register", "Explain", "Replacement"}) r.put(k, str(rep, k));
            Map<String, Object> goods = reportGoods(s, rep);
            r.put("Goods", goods);
            List<Map<String, Object>> pics = new ArrayList<>();
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("id", 1);
            pic.put("good_id", goods == null ? 0 : goods.get("id"));
            pic.put("pic_url", goods == null ? "" : goods.get("good_url"));
            pic.put("pic_name", goods == null ? "" : goods.get("good_name"));
            pics.add(pic);
            r.put("BannerListImg", pics);
            r.put("BannerListVid", new ArrayList<>());
            r.put("MatchProList", new ArrayList<>());
            return Reply.ok(r);
        }
        return Reply.fail("商品报告不存在");
    }

    // ------------------------------------------------------------------ tools: materials

    static JsonObject pictureRow(Store s, JsonObject p) {
        JsonObject r = p.deepCopy();
        JsonArray data = new JsonArray();
        for (JsonElement u : p.has("Data") ? p.getAsJsonArray("Data") : new JsonArray()) data.add(url(s, u.getAsString()));
        r.add("Data", data);
        r.addProperty("PostUrl", url(s, str(p, "PostUrl")));
        r.addProperty("Size", data.size());
        r.addProperty("Url", "");
        return r;
    }

    /** GetAllPicture (labid, id: the album whose albums are listed, 0 the top; keywords; start, length). */
    static Reply pictures(Req req, Store s) {
        List<JsonObject> all = new ArrayList<>();
        String words = req.get("keywords").trim();
        for (JsonObject p : s.seed.toolPictures)
            if (p.get("parentId").getAsInt() == num(req, "id", 0) && str(p, "Name").contains(words)) all.add(pictureRow(s, p));
        return Reply.page(page(all, num(req, "start", 1), num(req, "length", 10)), all.size());
    }

    /** GetPicDetail (labid, id, keywords): the album with its pictures. */
    static Reply picture(Req req, Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.seed.toolPictures) if (p.get("Id").getAsInt() == num(req, "id", -1)) out.add(pictureRow(s, p));
        return out.isEmpty() ? Reply.fail("素材不存在") : Reply.ok(out);
    }

    /** GetAllVideo (labid, keywords, start, length): the video materials (seed toolVideos). */
    static Reply videos(Req req, Store s) {
        return Reply.page(page(s.seed.toolVideos, num(req, "start", 1), num(req, "length", 10)), s.seed.toolVideos.size());
    }

    // ------------------------------------------------------------------ tools: search

    /** The search's labs of the tools (1 MD University, 2 questions and answers, 4 materials, 5 goods reports); the home search's lab (69) is HomeEndpoints'. */
    static boolean toolLab(Req req) {
        return java.util.Arrays.asList("1", "2", "4", "5").contains(req.get("labid").trim());
    }

    static Map<String, Object> label(int id, String name) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("Id", id);
        l.put("Name", name);
        return l;
    }

    static Map<String, Object> found(Req req, int id, int type, String name, String img, boolean hot, String detail, String size) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("labid", req.get("labid").trim());
        r.put("id", id);
        r.put("type", type);
        r.put("name", name);
        r.put("imgUrl", img);
        r.put("isHot", hot);
        r.put("detail", detail);
        r.put("size", size);
        r.put("itemType", 0);
        return r;
    }

    /** What the lab holds whose name holds the words: courses, answers, picture albums or goods reports, as SearchList rows. */
    static List<Map<String, Object>> contents(Req req, Store s, String words) {
        List<Map<String, Object>> out = new ArrayList<>();
        switch (req.get("labid").trim()) {
            case "1":
                for (JsonObject g : s.seed.toolCourses)
                    for (JsonElement e : g.getAsJsonArray("videos")) {
                        JsonObject v = e.getAsJsonObject();
                        if (str(v, "Name").contains(words)) out.add(found(req, v.get("Id").getAsInt(), 1, str(v, "Name"), url(s, str(v, "PosterUrl")), false, str(v, "Subheading"), str(v, "size")));
                    }
                break;
            case "2":
                for (JsonObject e : essaysOf(s, 2)) if (str(e, "Name").contains(words)) out.add(found(req, e.get("Id").getAsInt(), 0, str(e, "Name"), "", false, str(e, "Subheading"), ""));
                break;
            case "4":
                for (JsonObject p : s.seed.toolPictures)
                    if (p.getAsJsonArray("Data").size() > 0 && str(p, "Name").contains(words)) out.add(found(req, p.get("Id").getAsInt(), 2, str(p, "Name"), url(s, str(p, "PostUrl")), false, str(p, "Subheading"), ""));
                break;
            default:
                for (JsonObject rep : s.seed.toolReports) {
                    Map<String, Object> g = reportGoods(s, rep);
                    if (g != null && String.valueOf(g.get("good_name")).contains(words))
                        out.add(found(req, rep.get("Id").getAsInt(), 0, String.valueOf(g.get("good_name")), String.valueOf(g.get("good_url")), rep.get("IsHot").getAsBoolean(), String.valueOf(g.get("product_effect")), ""));
                }
        }
        return out;
    }

    /** GetSelItem (labid, count) of a tools lab: its classes, what is found most, the account's searches there (newest first). */
    static Reply searchLabels(Req req, Store s) {
        int count = num(req, "count", 6);
        List<Map<String, Object>> classes = new ArrayList<>(), hot = new ArrayList<>(), history = new ArrayList<>();
        String lab = req.get("labid").trim();
        if ("1".equals(lab)) for (JsonObject g : s.seed.toolCourses) classes.add(label(g.get("Id").getAsInt(), str(g, "Name")));
        if ("2".equals(lab)) for (JsonObject t : s.seed.toolTags) classes.add(label(t.get("Id").getAsInt(), str(t, "Name")));
        if ("4".equals(lab)) {
            classes.add(label(42, "图片素材"));
            classes.add(label(43, "视频素材"));
        }
        for (Map<String, Object> c : contents(req, s, "")) if (hot.size() < count) hot.add(label((Integer) c.get("id"), String.valueOf(c.get("name"))));
        Store.User me = s.userByToken(req.token());
        List<String> words = me == null ? null : s.toolSearches.get(me.userId + "/" + lab);
        for (int i = words == null ? -1 : words.size() - 1; i >= 0 && history.size() < count; i--) history.add(label(i + 1, words.get(i)));
        List<Map<String, Object>> groups = new ArrayList<>();
        String[] names = {"分类", "发现", "历史搜索"};
        List<List<Map<String, Object>>> lists = java.util.Arrays.asList(classes, hot, history);
        for (int i = 0; i < 3; i++) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("type", i);
            g.put("name", names[i]);
            g.put("data", lists.get(i));
            groups.add(g);
        }
        return Reply.ok(groups);
    }

    /** GetSelData (labid, keywords) of a tools lab: what it holds under the words, which join the account's searches of the lab. */
    static Reply search(Req req, Store s) {
        String words = req.get("keywords").trim();
        if (words.isEmpty()) return Reply.fail("请输入搜索关键词");
        Store.User me = s.userByToken(req.token());
        if (me != null) {
            List<String> history = s.toolSearches.computeIfAbsent(me.userId + "/" + req.get("labid").trim(), k -> new ArrayList<>());
            history.remove(words);
            history.add(words);
        }
        return Reply.ok(contents(req, s, words));
    }

    /** DelHistory (labid) of a tools lab: clears the account's searches there. */
    static Reply deleteHistory(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        s.toolSearches.remove(me.userId + "/" + req.get("labid").trim());
        return Reply.ok(null, "删除成功");
    }
}
