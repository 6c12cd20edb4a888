// Stand-in backend replacing the app's server, which can't be had: the home tab (identities, activities, grid settings, hot goods), the goods search and its history, goods details and their sharing, the brand halls, and the mentors a shop keeper binds.
package com.garvinex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(Backend b) {
        b.route("/GroupBuy/OnlineCourse/GetOnlineCourseOpen", HomeEndpoints::onlineCourseOpen);
        b.route("/PersonCenter/TeamAgent/HomeIdentity_V2", HomeEndpoints::identities);
        b.route("/Groupbuy/Product/GetHomeActivityApp", HomeEndpoints::activities);
        b.route("/Base/Configuration/GetConfigurationList", HomeEndpoints::configuration);
        b.route("/GroupBuy/Product/GetProductHotListV2", HomeEndpoints::hotList);
        b.route("/GroupBuy/Product/GetNewMiAndAgentUser", HomeEndpoints::headLine);
        b.route("/OrderGoods/ActivityOther/GetCouponAmount", HomeEndpoints::couponAmount);
        b.route("/GroupBuy/ShareIn/GetUserInfoByUserId", HomeEndpoints::sharerCard);
        b.route("/Base/BaseOfficialAccount/SearchMerchantApply", HomeEndpoints::secondShop);
        b.route("/ToolCase/HotSelect/GetSelItem", HomeEndpoints::searchLabels);
        b.route("/ToolCase/HotSelect/GetSelData", HomeEndpoints::search);
        b.route("/ToolCase/HotSelect/DelHistory", HomeEndpoints::deleteHistory);
        b.route("/ToolCase/Goods/GetAllGoods", HomeEndpoints::allGoods);
        b.route("/GroupBuy/Product/GetProductDetail", HomeEndpoints::detailById);
        b.route("/GroupBuy/Product/GetProductDetailV2", HomeEndpoints::detailByCode);
        b.route("/Groupbuy/ShareIn/GetIdentityInfo", HomeEndpoints::shareIdentity);
        b.route("/Groupbuy/ShareIn/GetShareProductV2", HomeEndpoints::shareProduct);
        b.route("/GroupBuy/Product/GetProductMoreBannerListV2", HomeEndpoints::brandBanners);
        b.route("/GroupBuy/Product/GetProductTypeListV2", HomeEndpoints::typeList);
        b.route("/GroupBuy/Product/GetProductAndTypeListV2", HomeEndpoints::productAndTypeList);
        b.route("/TeamAgent/AgentInfo/GetTagflag", HomeEndpoints::mentorTags);
        b.route("/TeamAgent/AgentInfo/GetRandAgent", HomeEndpoints::randomMentors);
        b.route("/TeamAgent/AgentInfo/GetMiServerInfo", HomeEndpoints::mentor);
        b.route("/TeamAgent/AgentInfo/BindingMiUser", HomeEndpoints::bindMentor);
        b.route("/MemberAgent/Info/MemberAgentInfo", HomeEndpoints::memberInfo);
        b.route("/OnlyOnce/HeroCompetition/CheckMakeUpDiff", HomeEndpoints::makeUpDiff);
        b.route("/GroupBuy/Product/GetIndex_imgList", HomeEndpoints::indexBanners);
        b.route("/GroupBuy/Product/HomeProductAndMi", HomeEndpoints::homeProducts);
        b.route("/GroupBuy/Product/GetProductTypeChildList", HomeEndpoints::childTypes);
        b.route("/GroupBuy/Product/GetProductMoreList", HomeEndpoints::moreProducts);
        b.route("/GroupBuy/See/GetBrandProductList", HomeEndpoints::brandProducts);
        b.route("/GroupBuy/See/GetMsgInformation", HomeEndpoints::brandInformation);
        b.route("/OrderGoods/Activity/GetActivityZip", (req, s) -> Reply.ok(s.seed.homeActivityPlugin));
        b.route("/OrderGoods/Activity/GetHoursAndNums", HomeEndpoints::doubleTwelve);
    }

    // ------------------------------------------------------------------ home tab

    /** GetOnlineCourseOpen: the salon sign-up (explosive) entry is open when the home settings configure its tile (menu_boom). */
    static Reply onlineCourseOpen(Req req, Store s) {
        boolean open = false;
        for (JsonObject c : s.seed.homeConfig) open |= "menu_boom".equals(str(c, "tagKey"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isOpen", open);
        return Reply.ok(r);
    }

    /** HomeIdentity_V2: the account's identity in each brand (MZ = 3, DJK = 4); a brand the seed gives none is a new user's. */
    static Reply identities(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        return Reply.ok(identitiesOf(s, me));
    }

    /** GetHomeActivityApp (category: the MZ identity level): the activities shown to that level, by place (top banner, promotion, official). */
    static Reply activities(Req req, Store s) {
        String level = req.get("category").trim();
        List<JsonObject> top = new ArrayList<>(), promotion = new ArrayList<>(), official = new ArrayList<>();
        for (JsonObject a : s.seed.homeActivities) {
            boolean shown = false;
            for (JsonElement l : a.getAsJsonArray("levels")) shown |= l.getAsString().equals(level);
            if (!shown) continue;
            JsonObject bean = withUrls(s, a);
            bean.remove("levels");
            bean.remove("place");
            String place = str(a, "place");
            ("top".equals(place) ? top : "promotion".equals(place) ? promotion : official).add(bean);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("officialAvtivity", official);
        r.put("promotionActivity", promotion);
        r.put("topActivity", top);
        r.put("isbigShow", false);
        return Reply.ok(r);
    }

    /** GetConfigurationList: the home tab's configured entries (tagKey, title, subTitle, imgUrl). */
    static Reply configuration(Req req, Store s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.seed.homeConfig) list.add(withUrls(s, c));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("configList", list);
        return Reply.ok(r);
    }

    /** GetProductHotListV2: the hot goods of each brand (ProductHotBean) and the banners above them. */
    static Reply hotList(Req req, Store s) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String[] brand : new String[][]{{"3", "mz"}, {"4", "djk"}}) {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (JsonObject g : s.seed.homeGoods) {
                if (brand[0].equals(str(g, "brandId")) && g.get("hot").getAsBoolean()) goods.add(hotBean(s, g));
            }
            r.put(brand[1] + "List", goods);
            r.put(brand[1] + "imgList", bannersOf(s, brand[0]));
        }
        return Reply.ok(r);
    }

    /** GetNewMiAndAgentUser: how many accounts there are and the newest of them. */
    static Reply headLine(Req req, Store s) {
        List<Map<String, Object>> newest = new ArrayList<>();
        List<Store.User> users = new ArrayList<>(s.usersById.values());
        for (int i = users.size() - 1; i >= 0 && newest.size() < 5; i--) {
            Store.User u = users.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", u.nickName != null ? u.nickName : u.userName);
            row.put("level_namedis", "");
            row.put("orderbytime2", "");
            row.put("brand_id", 0);
            newest.add(row);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userCou", users.size());
        r.put("newMiUser", newest);
        return Reply.ok(r);
    }

    /** GetCouponAmount: the purchase coupons the account holds in each brand (brandId, totalAmount, usedAmount). */
    static Reply couponAmount(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> list = s.seed.couponAmounts.get(me.userId);
        return Reply.ok(list == null ? new ArrayList<>() : list);
    }

    /**
     * GetUserInfoByUserId (userid, paramStr, isLive): the card of the shop keeper whose share link
     * brought this account (userid, or paramStr when it is a user id), else of the account itself:
     * its name, phone, picture and the code to copy.
     */
    static Reply sharerCard(Req req, Store s) {
        Store.User u = s.usersById.get(req.get("userid").trim());
        if (u == null) u = s.usersById.get(req.get("paramStr").trim());
        if (u == null) u = s.userByToken(req.token());
        if (u == null) return Reply.fail("暂无分享人");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("title", u.nickName != null ? u.nickName : u.userName);
        r.put("headImg", u.headimgurl);
        r.put("copy", u.agentCodes.isEmpty() ? u.phone : u.agentCodes.get(0).agentCode);
        r.put("wechat", u.phone);
        return Reply.ok(r);
    }

    /** SearchMerchantApply: 1 when the account applied for a second shop; no such application is kept here, so 0 for an account. */
    static Reply secondShop(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        return Reply.ok(0);
    }

    /** The hero competition's sign-up fee for a pink or higher MZ shop (the sign-up dialog's 199 yuan). */
    static final int HERO_FEE = 199;

    /**
     * CheckMakeUpDiff: the account's MZ level and whether the hero competition fee it paid when
     * signing up (mineProfiles heroFee; none when it did not sign up) falls short of the fee of a
     * pink or higher shop, and by how much.
     */
    static Reply makeUpDiff(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        int level = identitiesOf(s, me).get(0).get("homelevel").getAsInt();
        JsonObject p = MineEndpoints.profile(s, me);
        int difference = level >= 3 && p.has("heroFee") ? Math.max(0, HERO_FEE - p.get("heroFee").getAsInt()) : 0;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("presentLevel", level);
        r.put("needMakeUp", difference > 0 ? 1 : 0);
        r.put("difference", String.valueOf(difference));
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ search

    /** GetSelItem (labid, count): the label groups of the search page: goods types, hot goods ("find"), and the account's newest search words. */
    static Reply searchLabels(Req req, Store s) {
        if (ToolsEndpoints.toolLab(req)) return ToolsEndpoints.searchLabels(req, s);
        int count = intParam(req, "count", 6);
        List<Map<String, Object>> types = new ArrayList<>(), hot = new ArrayList<>(), history = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject g : s.seed.homeGoods) {
            if (!seen.contains(str(g, "typeValue"))) {
                seen.add(str(g, "typeValue"));
                types.add(label(Integer.parseInt(str(g, "typeValue")), str(g, "typeText")));
            }
            if (g.get("hot").getAsBoolean() && hot.size() < count) hot.add(label(g.get("id").getAsInt(), str(g, "name")));
        }
        Store.User me = s.userByToken(req.token());
        List<String> words = me == null ? null : s.searchHistory.get(me.userId);
        for (int i = words == null ? -1 : words.size() - 1; i >= 0 && history.size() < count; i--) history.add(label(i + 1, words.get(i)));
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(group(0, "分类", types));
        groups.add(group(1, "发现", hot));
        groups.add(group(2, "历史搜索", history));
        return Reply.ok(groups);
    }

    /** GetSelData (labid, keywords): the goods whose name, content or effect holds the words; the words join the account's history. */
    static Reply search(Req req, Store s) {
        if (ToolsEndpoints.toolLab(req)) return ToolsEndpoints.search(req, s);
        String words = req.get("keywords").trim();
        if (words.isEmpty()) return Reply.fail("请输入搜索关键词");
        Store.User me = s.userByToken(req.token());
        if (me != null) {
            List<String> history = s.searchHistory.computeIfAbsent(me.userId, k -> new ArrayList<>());
            history.remove(words);
            history.add(words);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject g : s.seed.homeGoods) {
            if ((str(g, "name") + str(g, "content") + str(g, "effect")).contains(words)) out.add(searchRow(s, req, g));
        }
        return Reply.ok(out);
    }

    /** DelHistory (labid): clears the account's search words. */
    static Reply deleteHistory(Req req, Store s) {
        if (ToolsEndpoints.toolLab(req)) return ToolsEndpoints.deleteHistory(req, s);
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        s.searchHistory.remove(me.userId);
        return Reply.ok(null, "删除成功");
    }

    /** GetAllGoods (labid): every goods of the search's goods lab. */
    static Reply allGoods(Req req, Store s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject g : s.seed.homeGoods) out.add(searchRow(s, req, g));
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ goods detail and sharing

    /** GetProductDetail (pid): a goods' detail (HomeGoodsDetail). */
    static Reply detailById(Req req, Store s) {
        JsonObject g = goods(s, "id", req.get("pid").trim());
        return g == null ? Reply.fail("商品不存在") : Reply.ok(detail(s, g));
    }

    /** GetProductDetailV2 (code): a goods' detail by its code (as the banners link it). */
    static Reply detailByCode(Req req, Store s) {
        JsonObject g = goods(s, "code", req.get("code").trim());
        return g == null ? Reply.fail("商品不存在") : Reply.ok(detail(s, g));
    }

    /** GetIdentityInfo: whether the account has opened a shop (an identity above new user) in any brand. */
    static Reply shareIdentity(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        boolean shop = false;
        for (JsonObject i : identitiesOf(s, me)) shop |= i.get("homelevel").getAsInt() > 1;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("isIdentity", shop);
        return Reply.ok(r);
    }

    /** GetShareProductV2 (productId): what the account shares of a goods: its card for WeChat (mini program page with the sharer) and the poster's code picture. */
    static Reply shareProduct(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject g = goods(s, "id", req.get("productId").trim());
        if (g == null) return Reply.fail("商品不存在");
        String page = "pages/goods/detail?id=" + g.get("id").getAsString() + "&uid=" + me.userId;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("goodsName", str(g, "name"));
        r.put("goodsDescribe", str(g, "content"));
        r.put("goodsPrice", g.get("price").getAsString());
        r.put("goodsImg", url(s, str(g, "img")));
        r.put("imgBase64", "data:image/png;base64," + Base64.getEncoder().encodeToString(LiveEndpoints.shareCodePicture(page).bytes));
        r.put("shareUrl", s.baseUrl + "h5/" + page);
        r.put("miniUrl", page);
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ brand hall

    /** GetProductMoreBannerListV2 (brandTypeId): the brand hall's banners. */
    static Reply brandBanners(Req req, Store s) {
        return Reply.ok(bannersOf(s, req.get("brandTypeId").trim()));
    }

    /** GetProductTypeListV2: the parent goods types (value, text). */
    static Reply typeList(Req req, Store s) {
        return Reply.ok(s.seed.homeTypes);
    }

    /** GetProductAndTypeListV2 (brandTypeId, parentValue): the brand's goods (under that parent type, when given) grouped by their type. */
    static Reply productAndTypeList(Req req, Store s) {
        String brand = req.get("brandTypeId").trim(), parent = req.get("parentValue").trim();
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (JsonObject g : s.seed.homeGoods) {
            if (!brand.equals(str(g, "brandId")) || !parent.isEmpty() && !parent.equals(str(g, "parentValue"))) continue;
            Map<String, Object> group = groups.computeIfAbsent(str(g, "typeValue"), v -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("value", v);
                m.put("text", str(g, "typeText"));
                m.put("productList", new ArrayList<Map<String, Object>>());
                return m;
            });
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> products = (List<Map<String, Object>>) group.get("productList");
            products.add(hotBean(s, g));
        }
        return Reply.ok(new ArrayList<>(groups.values()));
    }

    /** GetIndex_imgList: the banners of every brand (IndexBannerEntity: title, picture, and the link in its content). */
    static Reply indexBanners(Req req, Store s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject b : s.seed.homeBanners) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("msg_syb_ArticleTitle", str(b, "title"));
            r.put("msg_syb_ArticleImg", url(s, str(b, "imgUrl")));
            r.put("Category", 0);
            r.put("msg_syb_ArticleContent", str(b, "link2"));
            out.add(r);
        }
        return Reply.ok(out);
    }

    /** The goods of a page (pageIndex from 1, pageSize). */
    private static <T> List<T> page(List<T> all, Req req, String index, String size) {
        int p = Math.max(1, intParam(req, index, 1)), n = Math.max(1, intParam(req, size, 10));
        return ToolsEndpoints.page(all, p, n);
    }

    /** HomeProductAndMi (brandids, several comma-separated; recommend 1 the hot goods, 0 the others): the brands' goods (HomeProductEntity). */
    static Reply homeProducts(Req req, Store s) {
        List<String> brands = List.of(req.get("brandids").trim().split(","));
        boolean hot = !"0".equals(req.get("recommend").trim());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject g : s.seed.homeGoods) {
            if (!brands.contains(str(g, "brandId")) || g.get("hot").getAsBoolean() != hot) continue;
            JsonObject brand = CartEndpoints.brand(s, g.get("brandId").getAsInt());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("ProductId", g.get("id").getAsInt());
            r.put("BrandId", str(g, "brandId"));
            r.put("BrandName", brand == null ? "" : brand.get("brandName").getAsString());
            r.put("ProductValue", g.get("price").getAsInt());
            r.put("ProductContant", str(g, "content"));
            r.put("ProductVolume", str(g, "buyedCount"));
            r.put("ProductEffect", str(g, "effect"));
            r.put("Url", url(s, str(g, "img")));
            r.put("new_Url", "");
            r.put("mi_Url", "");
            r.put("member_Url", "");
            r.put("ProductName", str(g, "name"));
            r.put("RetailPrice", g.get("price").getAsDouble());
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("goodsId", g.get("id").getAsInt());
            state.put("goodsState", 0);
            state.put("goodsNotice", "");
            state.put("layerImgUrl", "");
            state.put("locationId", 0);
            r.put("goodsState", state);
            out.add(r);
        }
        return Reply.ok(out);
    }

    /** GetProductTypeChildList (parentValue, brandTypeId): the types of the brand's goods under that parent type (value, text). */
    static Reply childTypes(Req req, Store s) {
        String brand = req.get("brandTypeId").trim(), parent = req.get("parentValue").trim();
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (JsonObject g : s.seed.homeGoods) {
            if (!brand.equals(str(g, "brandId")) || !parent.equals(str(g, "parentValue"))) continue;
            out.computeIfAbsent(str(g, "typeValue"), v -> new LinkedHashMap<>(Map.of("value", v, "text", str(g, "typeText"))));
        }
        return Reply.ok(new ArrayList<>(out.values()));
    }

    /** GetProductMoreList (pageIndex, pageSize, brandTypeId, valueId: a goods type): a page of the brand's goods of that type (ProductHotBean). */
    static Reply moreProducts(Req req, Store s) {
        String brand = req.get("brandTypeId").trim(), type = req.get("valueId").trim();
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject g : s.seed.homeGoods) if (brand.equals(str(g, "brandId")) && type.equals(str(g, "typeValue"))) all.add(hotBean(s, g));
        return Reply.ok(page(all, req, "pageIndex", "pageSize"));
    }

    /** GetBrandProductList (PageIndex, PageSize, brandId): a page of the brand's goods (BrandProductEntity: name, picture, content as the specification, effect). */
    static Reply brandProducts(Req req, Store s) {
        String brand = req.get("brandId").trim();
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject g : s.seed.homeGoods) {
            if (!brand.equals(str(g, "brandId"))) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Id", g.get("id").getAsInt());
            r.put("Name", str(g, "name"));
            r.put("ImgOrVideoUrl", url(s, str(g, "img")));
            r.put("brandId", brand);
            r.put("proH5zhanshiId", g.get("id").getAsInt());
            r.put("Specification", str(g, "content"));
            r.put("Curative", str(g, "effect"));
            all.add(r);
        }
        return Reply.ok(page(all, req, "PageIndex", "PageSize"));
    }

    /** GetMsgInformation (brandId): the brand's introduction (seed homeBrandInfo: description, imgUrl). */
    static Reply brandInformation(Req req, Store s) {
        JsonObject info = s.seed.homeBrandInfo.get(req.get("brandId").trim());
        return info == null ? Reply.fail("暂无品牌信息") : Reply.ok(withUrls(s, info));
    }

    /** GetHoursAndNums: the double-twelve lottery (seed homeDoubleTwelve): its end (seconds since 1970, the time the cards count down to) and the account's draws left (none for a guest). */
    static Reply doubleTwelve(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null && !req.token().isEmpty()) return Reply.loginExpired();
        JsonObject d = s.seed.homeDoubleTwelve;
        long end = java.time.LocalDateTime.parse(str(d, "endTime").replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        JsonObject nums = d.getAsJsonObject("luckNums");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("luckNums", me != null && nums.has(me.userId) ? nums.get(me.userId).getAsInt() : 0);
        r.put("endTimes", end);
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ mentors

    /** GetTagflag: the mentors' tags (Key: the name shown, Value). */
    static Reply mentorTags(Req req, Store s) {
        return Reply.ok(s.seed.mentorTags);
    }

    /** GetRandAgent (tagId): the mentors with that tag (all, without one), other than the account itself, in random order. */
    static Reply randomMentors(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String tag = req.get("tagId").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.seed.mentors) {
            boolean tagged = tag.isEmpty();
            for (JsonElement t : m.getAsJsonArray("tags")) tagged |= t.getAsString().equals(tag);
            if (tagged && !m.get("id").getAsString().equals(me.userId)) out.add(mentorBean(s, m));
        }
        Collections.shuffle(out, s.random);
        return Reply.ok(out);
    }

    /** GetMiServerInfo (agentId): a mentor's card (name, phone, picture, WeChat code picture). */
    static Reply mentor(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        JsonObject m = mentorRow(s, req.get("agentId").trim());
        return m == null ? Reply.fail("导师不存在") : Reply.ok(mentorBean(s, m));
    }

    /** BindingMiUser (agentId): the account takes a mentor; an account keeps the first mentor it bound. */
    static Reply bindMentor(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject m = mentorRow(s, req.get("agentId").trim());
        if (m == null) return Reply.fail("导师不存在");
        if (m.get("id").getAsString().equals(me.userId)) return Reply.fail("不能选择自己为导师");
        if (s.mentorOf.containsKey(me.userId)) return Reply.fail("您已绑定导师");
        s.mentorOf.put(me.userId, m.get("id").getAsInt());
        return Reply.ok(null, "绑定成功");
    }

    /** MemberAgentInfo (brandId, -1 = all): the account's membership per brand, with the mentor it bound (Ismi, MIAgencyId). */
    static Reply memberInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandId").trim();
        Integer mentor = s.mentorOf.get(me.userId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject i : identitiesOf(s, me)) {
            if (!brand.isEmpty() && !"-1".equals(brand) && !brand.equals(i.get("Brandid").getAsString())) continue;
            int level = i.get("homelevel").getAsInt();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("AgentName", me.userName);
            row.put("BrandId", i.get("Brandid").getAsInt());
            row.put("FirstMinCou", 0);
            row.put("HeadUrl", me.headimgurl);
            row.put("IsAgent", level > 1 ? 1 : 0);
            row.put("IsLowerAgent", 0);
            row.put("Ismi", mentor == null ? 0 : 1);
            row.put("LevelId", i.get("Levelid").getAsInt());
            row.put("MIAgencyId", mentor == null ? 0 : mentor);
            row.put("TitleLevel", level);
            row.put("TitleLevelEndTime", "");
            row.put("pushManId", 0);
            out.add(row);
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ the model

    static List<JsonObject> identitiesOf(Store s, Store.User u) {
        List<JsonObject> seeded = s.seed.homeIdentities.get(u.userId);
        List<JsonObject> out = new ArrayList<>();
        for (String[] brand : new String[][]{{"3", "FJS"}, {"4", "蔓薇"}}) {
            JsonObject found = null;
            if (seeded != null) for (JsonObject i : seeded) if (brand[0].equals(i.get("Brandid").getAsString())) found = i;
            if (found == null) {
                found = new JsonObject();
                found.addProperty("state", 0);
                found.addProperty("Brandid", Integer.parseInt(brand[0]));
                found.addProperty("BrandName", brand[1]);
                found.addProperty("Levelid", 1);
                found.addProperty("levelName", "新用户");
                found.addProperty("homelevel", 1);
                found.addProperty("homelevelTitle", "新用户");
            }
            out.add(found);
        }
        return out;
    }

    private static JsonObject goods(Store s, String key, String value) {
        for (JsonObject g : s.seed.homeGoods) if (g.get(key).getAsString().equals(value)) return g;
        return null;
    }

    private static Map<String, Object> hotBean(Store s, JsonObject g) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("goodsId", g.get("id").getAsInt());
        b.put("goodsImg", url(s, str(g, "img")));
        b.put("goodsName", str(g, "name"));
        b.put("goodsContent", str(g, "content"));
        b.put("goodsEffect", str(g, "effect"));
        b.put("goodsPrice", g.get("price").getAsString());
        b.put("value", str(g, "typeValue"));
        b.put("text", str(g, "typeText"));
        b.put("type", 2);
        return b;
    }

    private static Map<String, Object> searchRow(Store s, Req req, JsonObject g) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("labid", req.get("labid"));
        r.put("id", g.get("id").getAsInt());
        r.put("type", 0);
        r.put("name", str(g, "name"));
        r.put("imgUrl", url(s, str(g, "img")));
        r.put("isHot", g.get("hot").getAsBoolean());
        r.put("detail", str(g, "content"));
        r.put("size", "");
        r.put("itemType", 0);
        return r;
    }

    private static Map<String, Object> detail(Store s, JsonObject g) {
        Map<String, Object> d = new LinkedHashMap<>();
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("id", 1);
        pic.put("good_id", g.get("id").getAsInt());
        pic.put("pic_url", url(s, str(g, "img")));
        pic.put("pic_name", str(g, "name"));
        d.put("Banner", Collections.singletonList(pic));
        d.put("BannerVideo", new ArrayList<>());
        List<Map<String, Object>> match = new ArrayList<>();
        for (JsonObject o : s.seed.homeGoods) {
            if (o == g || !str(o, "typeValue").equals(str(g, "typeValue"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productID", o.get("id").getAsInt());
            m.put("productName", str(o, "name"));
            m.put("productUrl", url(s, str(o, "img")));
            m.put("retailPrice", o.get("price").getAsDouble());
            m.put("buyedCount", o.get("buyedCount").getAsInt());
            match.add(m);
        }
        d.put("matchProduct", match);
        d.put("Price", g.get("price").getAsLong());
        d.put("productName", str(g, "name"));
        d.put("buyedCount", g.get("buyedCount").getAsString());
        d.put("product_content", str(g, "content"));
        d.put("product_effect_detail", str(g, "effect"));
        d.put("productIntro", str(g, "intro"));
        d.put("showContents", null);
        d.put("acContents", null);
        d.put("Register", null);
        d.put("Explain", str(g, "explain"));
        d.put("Replacement", str(g, "replacement"));
        d.put("brandId", str(g, "brandId"));
        d.put("productId", g.get("id").getAsString());
        return d;
    }

    private static List<JsonObject> bannersOf(Store s, String brandId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.seed.homeBanners) {
            if (!brandId.equals(str(b, "brandId"))) continue;
            JsonObject row = withUrls(s, b);
            row.remove("brandId");
            out.add(row);
        }
        return out;
    }

    private static JsonObject mentorRow(Store s, String id) {
        for (JsonObject m : s.seed.mentors) if (m.get("id").getAsString().equals(id)) return m;
        return null;
    }

    /** A mentor's MentorsEntity; its WeChat code picture is drawn here from the mentor's phone the first time it is asked for. */
    private static JsonObject mentorBean(Store s, JsonObject m) {
        JsonObject b = withUrls(s, m);
        b.remove("tags");
        String qr = str(m, "userQRcode");
        if (qr.startsWith("{backend}")) {
            String path = "/" + qr.substring("{backend}".length());
            if (!s.pictures.containsKey(path)) s.pictures.put(path, LiveEndpoints.shareCodePicture("weixin://contacts/" + str(m, "userPho")));
        }
        return b;
    }

    private static Map<String, Object> label(int id, String name) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("Id", id);
        l.put("Name", name);
        return l;
    }

    private static Map<String, Object> group(int type, String name, List<Map<String, Object>> data) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("type", type);
        g.put("name", name);
        g.put("data", data);
        return g;
    }

    /** A copy of a seed row with {backend} in its texts (and its goto params' texts) made the server's base URL. */
    private static JsonObject withUrls(Store s, JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) copy.addProperty(e.getKey(), url(s, e.getValue().getAsString()));
            else if (e.getValue().isJsonObject()) copy.add(e.getKey(), withUrls(s, e.getValue().getAsJsonObject()));
        }
        return copy;
    }

    private static String url(Store s, String text) {
        return text.replace("{backend}", s.baseUrl);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intParam(Req req, String name, int otherwise) {
        try {
            return Integer.parseInt(req.get(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
