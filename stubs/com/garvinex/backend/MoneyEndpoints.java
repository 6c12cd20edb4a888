// Stand-in backend replacing the app's server, which can't be had: the Mine tab's money and assets (the brand accounts and their flow, withdrawals, coupons, the Marvel goods-store account, its inventory, pick-ups and pre-stored money, income, Super-V coupon codes, live red-packet records).
package com.garvinex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class MoneyEndpoints {
    private MoneyEndpoints() {
    }

    static void register(Backend b) {
        b.route("/PersonCenter/Balance/GetAgentInfo_V3", MoneyEndpoints::accounts);
        b.route("/TeamAgent/Coupon/GetOrderRedEnvelopeAmount", MoneyEndpoints::redEnvelope);
        b.route("/PersonCenter/Balance/MyAccount_V3", MoneyEndpoints::accountFlow);
        b.route("/PersonCenter/Balance/GetWithdrawalAgentInfo", MoneyEndpoints::withdrawalAgent);
        b.route("/PersonCenter/Balance/GetWithdrawalInfo", MoneyEndpoints::withdrawalInfo);
        b.route("/PersonCenter/Balance/GetBankList", MoneyEndpoints::banks);
        b.route("/PersonCenter/Balance/AccountWithdrawal", MoneyEndpoints::withdrawToBank);
        b.route("/PersonCenter/Balance/SetWithdrawal_V4", MoneyEndpoints::withdrawOnline);
        b.route("/TeamAgent/Coupon/CouponListALL", MoneyEndpoints::coupons);
        b.route("/PersonCenter/Inventory/GetPickUpAccountBalance", MoneyEndpoints::marvelBalance);
        b.route("/PersonCenter/Inventory/GetInventoryList", MoneyEndpoints::inventory);
        b.route("/PersonCenter/Inventory/GetMyInventoryList", MoneyEndpoints::inventory);
        b.route("/PersonCenter/Inventory/GetPickUpAccountInfo", MoneyEndpoints::marvelStore);
        b.route("/PersonCenter/Inventory/PickUpOnlinePay_AgentAccount", MoneyEndpoints::preStoreFromBalance);
        b.route("/PersonCenter/Inventory/PickUpOnlinePay_WeChat", MoneyEndpoints::preStoreByWeChat);
        b.route("/PersonCenter/Inventory/SettlementPickUpOrderInfo", MoneyEndpoints::pickupInfo);
        b.route("/PersonCenter/Inventory/CreatePickUpOrder", MoneyEndpoints::createPickup);
        b.route("/Inventory/InventoryApp/GetInventoryRecord", MoneyEndpoints::marvelRecords);
        b.route("/PersonCenter/InCome/GetBillIncomeList", MoneyEndpoints::incomeBill);
        b.route("/PersonCenter/InCome/GetByDateInterval", MoneyEndpoints::incomeStatistics);
        b.route("/PersonCenter/InCome/GetListPag", MoneyEndpoints::incomeDetail);
        b.route("/OrderGoods/ExperienceOrder/GetAgenciesExperienceList", MoneyEndpoints::couponCodeOrders);
        b.route("/Base/Tools/AddLinkUrl", MoneyEndpoints::addLink);
        b.route("/Base/Tools/GetMiNiQrCode", MoneyEndpoints::miniCode);
        b.route("/LiveHost/LiveBroadcast/LiveBroadcastList", MoneyEndpoints::redPacketLives);
        b.route("/LiveHost/LiveBroadcast/GrabList", MoneyEndpoints::redPacketGrabs);
        b.route("/TeamAgent/Coupon/GetOrderRedEnvelopeList", MoneyEndpoints::redEnvelopeFlow);
        b.route("/PersonCenter/Balance/SetWithdrawal_V2", MoneyEndpoints::withdrawToCard);
        b.route("/PersonCenter/Balance/SetWithdrawal_V3", MoneyEndpoints::withdrawOnline);
        b.route("/PersonCenter/Balance/WechatAuthorization", MoneyEndpoints::wechatAuthorization);
        b.route("/PersonCenter/Balance/GetYeePayTxAddress", MoneyEndpoints::yeePayRegions);
        b.route("/PersonCenter/Inventory/GetPickUpAccountList", MoneyEndpoints::marvelFlow);
        b.route("/PersonCenter/Inventory/GetRecordCountByProId", MoneyEndpoints::heldGoods);
        b.route("/PersonCenter/Inventory/GetInventoryRecordsByProId", MoneyEndpoints::goodsRecords);
        b.route("/PersonCenter/Inventory/GetPickUpOrderDetail", MoneyEndpoints::pickupDetail);
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The account's brand accounts (seed moneyAccounts: BrandId, AgentId, BrandName, PresentBalance, NonBalance, isArea, isOpen). */
    static List<JsonObject> accountsOf(Store s, Store.User me) {
        return s.seed.moneyAccounts.computeIfAbsent(me.userId, k -> new ArrayList<>());
    }

    static JsonObject account(Store s, Store.User me, String brandId) {
        for (JsonObject a : accountsOf(s, me)) if (brandId.equals(a.get("BrandId").getAsString())) return a;
        return null;
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /** A brand account as the app reads it: its total is what can be drawn plus what is frozen. */
    static JsonObject shown(JsonObject a) {
        JsonObject r = a.deepCopy();
        r.addProperty("TotalBalance", CartEndpoints.money(num(a, "PresentBalance") + num(a, "NonBalance")));
        return r;
    }

    /** GetAgentInfo_V3 (BrandId, 0 all): the account's brand accounts. */
    static Reply accounts(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("BrandId").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : accountsOf(s, me))
            if (brand.isEmpty() || "0".equals(brand) || brand.equals(a.get("BrandId").getAsString())) out.add(shown(a));
        return Reply.ok(out);
    }

    /** GetOrderRedEnvelopeAmount: the purchase subsidy (profile redEnvelope). */
    static Reply redEnvelope(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        return Reply.ok(num(MineEndpoints.profile(s, me), "redEnvelope"));
    }

    /** A month as the lists name it ("2026年12月") from "yyyy-M", or null when it isn't one. */
    static YearMonth month(String text) {
        try {
            String[] p = text.trim().replace("年", "-").replace("月", "").split("-");
            return YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * MyAccount_V3 (type, brandId, pageIndex, dateStr "yyyy-M"): the brand account's flow (seed moneyBills and
     * the withdrawals made here) of the types asked for (none: every type), by month from dateStr back, newest
     * first, each month with its income and expenditure; the first page holds them all.
     */
    static Reply accountFlow(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String type = req.get("type").replace(" ", "");
        List<String> types = Arrays.asList(type.split(","));
        String brand = req.get("brandId").trim();
        return flowOf(req, s, me, b -> brand.equals(b.get("brandId").getAsString()) && (type.isEmpty() || types.contains(b.get("type").getAsString())));
    }

    /** GetOrderRedEnvelopeList (dateStr, pageIndex): the purchase subsidy's flow (moneyBills of brandId 6, the subsidy's account), listed as MyAccount_V3 lists an account's. */
    static Reply redEnvelopeFlow(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        return flowOf(req, s, me, b -> "6".equals(b.get("brandId").getAsString()));
    }

    /** The account's flow rows (seed moneyBills) that [shown] keeps, by month from dateStr back as MyAccount_V3 answers. */
    static Reply flowOf(Req req, Store s, Store.User me, java.util.function.Predicate<JsonObject> shown) {
        YearMonth until = month(req.get("dateStr"));
        if (until == null) until = YearMonth.now();
        List<Map<String, Object>> months = new ArrayList<>();
        if (!"1".equals(req.get("pageIndex").trim()) && !req.get("pageIndex").trim().isEmpty()) return Reply.ok(flow(months));
        TreeSet<YearMonth> seen = new TreeSet<>();
        seen.add(until);
        List<JsonObject> bills = s.seed.moneyBills.getOrDefault(me.userId, new ArrayList<>());
        for (JsonObject b : bills) {
            YearMonth m = YearMonth.from(LocalDateTime.parse(b.get("create_date").getAsString(), TIME));
            if (!m.isAfter(until)) seen.add(m);
        }
        for (YearMonth m : seen.descendingSet()) {
            List<JsonObject> list = new ArrayList<>();
            double in = 0, out = 0;
            for (JsonObject b : bills) {
                if (!shown.test(b) || !m.equals(YearMonth.from(LocalDateTime.parse(b.get("create_date").getAsString(), TIME)))) continue;
                double v = num(b, "money");
                if (v >= 0) in += v;
                else out -= v;
                list.add(0, b);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("month", m.getYear() + "年" + m.getMonthValue() + "月");
            row.put("income", String.valueOf(CartEndpoints.money(in)));
            row.put("expenditure", String.valueOf(CartEndpoints.money(out)));
            row.put("list", list);
            months.add(row);
        }
        return Reply.ok(flow(months));
    }

    static Map<String, Object> flow(List<Map<String, Object>> months) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("listCount", months.size());
        r.put("listData", months);
        return r;
    }

    /** GetWithdrawalAgentInfo (BrandId): the brand account, the card and ID card on the profile, the withdrawal limits (seed moneyWithdrawal). */
    static Reply withdrawalAgent(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = account(s, me, req.get("BrandId").trim());
        if (a == null) return Reply.fail("账户不存在");
        JsonObject p = MineEndpoints.profile(s, me);
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("agentCardFront", MineEndpoints.str(p, "idCardFront"));
        attachment.put("agentCardVerso", MineEndpoints.str(p, "idCardBack"));
        attachment.put("idCardNum", MineEndpoints.str(p, "idCardNum"));
        attachment.put("realName", MineEndpoints.str(p, "realName"));
        Map<String, Object> bank = new LinkedHashMap<>();
        bank.put("bankCardNum", MineEndpoints.str(p, "bankCardNum"));
        JsonObject known = bankNamed(s, MineEndpoints.str(p, "bankName"));
        bank.put("bankCode", known == null ? "" : known.get("Code").getAsString());
        bank.put("bankName", MineEndpoints.str(p, "bankName"));
        JsonObject list = shown(a);
        list.addProperty("UserId", Integer.parseInt(me.userId));
        list.addProperty("IDCard", MineEndpoints.str(p, "idCardNum"));
        list.addProperty("IDCardTitle", "身份证");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("attachment", attachment);
        r.put("bankDetails", bank);
        r.put("isPassed", !MineEndpoints.str(p, "idCardNum").isEmpty());
        r.put("listData", list);
        r.put("maxMoney", s.seed.moneyWithdrawal.get("maxMoney").getAsInt());
        r.put("miMoney", s.seed.moneyWithdrawal.get("minMoney").getAsInt());
        // the channels online withdrawals may take (1 WeChat, 2 Alipay, 3 both), as the withdrawal switch answers
        r.put("platform", s.seed.exchange.get("withdrawalPlatform").getAsInt());
        r.put("isUpBank", 1);
        r.put("yeePayTxAddrPri", MineEndpoints.str(p, "address"));
        r.put("legalInfo", null);
        return Reply.ok(r);
    }

    /** GetWithdrawalInfo: the WeChat (openId, nickName, headimgUrl) and Alipay (aliAccount) accounts withdrawals go to, and the name they are authorised under. */
    static Reply withdrawalInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject p = MineEndpoints.profile(s, me);
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"openId", "aliAccount", "nickName", "headimgUrl"}) r.put(k, MineEndpoints.str(p, k));
        r.put("agentName", MineEndpoints.str(p, "realName"));
        return Reply.ok(r);
    }

    /** The bank of a name, or of a label the profile's bank picker saves (the name with a note, e.g. "中国建设银行(回款最快)"). */
    static JsonObject bankNamed(Store s, String name) {
        for (JsonObject b : s.seed.moneyBanks) if (b.get("Name").getAsString().equals(name.replaceFirst("\\(.*\\)$", ""))) return b;
        return null;
    }

    /** GetBankList (bankName): the banks withdrawals can go to whose name holds the words asked for (seed moneyBanks). */
    static Reply banks(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        String name = req.get("bankName").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.seed.moneyBanks) if (b.get("Name").getAsString().contains(name)) out.add(b);
        return Reply.ok(out);
    }

    /** The checks of a withdrawal's amount from a brand account: null when it may go, else the refusal. */
    static String checkAmount(Store s, JsonObject a, String money) {
        if (a == null) return "账户不存在";
        if (num(a, "isOpen") != 0) return "该账户暂不可提现";
        double m;
        try {
            m = Double.parseDouble(money.trim());
        } catch (NumberFormatException e) {
            return "请先输入提现金额";
        }
        if (m < s.seed.moneyWithdrawal.get("minMoney").getAsInt()) return "最低" + s.seed.moneyWithdrawal.get("minMoney").getAsInt() + "元起";
        if (m > s.seed.moneyWithdrawal.get("maxMoney").getAsInt()) return "单笔提现不能超过" + s.seed.moneyWithdrawal.get("maxMoney").getAsInt() + "元";
        if (m > num(a, "PresentBalance")) return "输入金额超过可提现金额" + num(a, "PresentBalance");
        return null;
    }

    /** Takes a withdrawal from the account: drawn from what can be drawn, frozen until paid, and listed in the flow as waiting for payment. */
    static void withdraw(Store s, Store.User me, JsonObject a, double m, String to) {
        a.addProperty("PresentBalance", CartEndpoints.money(num(a, "PresentBalance") - m));
        a.addProperty("NonBalance", CartEndpoints.money(num(a, "NonBalance") + m));
        JsonObject b = new JsonObject();
        b.addProperty("brandId", a.get("BrandId").getAsString());
        b.addProperty("type", "4");
        b.addProperty("create_date", LocalDateTime.now().format(TIME));
        b.addProperty("stateValue", "提现至" + to);
        b.addProperty("state", 13);
        b.addProperty("stateType", 13);
        b.addProperty("txType", 0);
        b.addProperty("money", String.valueOf(-m));
        b.addProperty("moneyValue", "-" + CartEndpoints.money(m));
        s.seed.moneyBills.computeIfAbsent(me.userId, k -> new ArrayList<>()).add(b);
    }

    /** AccountWithdrawal (brandId, money, bankAccount, bankCode, bankName, address): a withdrawal to a bank card. */
    static Reply withdrawToBank(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = account(s, me, req.get("brandId").trim());
        String refused = checkAmount(s, a, req.get("money"));
        if (refused != null) return Reply.fail(refused);
        JsonObject bank = bankNamed(s, req.get("bankName").trim());
        if (bank == null || !bank.get("Code").getAsString().equals(req.get("bankCode").trim())) return Reply.fail("请选择银行");
        if (!req.get("bankAccount").trim().matches("\\d{12,19}")) return Reply.fail("请输入正确的银行卡号");
        String account = req.get("bankAccount").trim();
        withdraw(s, me, a, Double.parseDouble(req.get("money").trim()), bank.get("Name").getAsString() + "(" + account.substring(account.length() - 4) + ")");
        return Reply.ok(null, "提现申请已提交，请等待打款");
    }

    /** SetWithdrawal_V4 and _V3 (agencyid, money, accountStr, payType 1 WeChat / 2 Alipay): a withdrawal to the WeChat account bound here or to an Alipay account. */
    static Reply withdrawOnline(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = null;
        for (JsonObject x : accountsOf(s, me)) if (req.get("agencyid").trim().equals(x.get("AgentId").getAsString())) a = x;
        String refused = checkAmount(s, a, req.get("money"));
        if (refused != null) return Reply.fail(refused);
        JsonObject p = MineEndpoints.profile(s, me);
        String to = req.get("accountStr").trim();
        if ("1".equals(req.get("payType").trim())) {
            if (to.isEmpty() || !to.equals(MineEndpoints.str(p, "openId"))) return Reply.fail("请添加微信提现账号");
            withdraw(s, me, a, Double.parseDouble(req.get("money").trim()), "微信");
        } else {
            if (to.isEmpty()) return Reply.fail("请输入支付宝账号");
            p.addProperty("aliAccount", to);
            withdraw(s, me, a, Double.parseDouble(req.get("money").trim()), "支付宝");
        }
        return Reply.ok(null, "提现申请已提交，请等待打款");
    }

    /**
     * CouponListALL (brandId 3 beauty / 4 health / 0 all categories): the account's coupons of that kind (seed
     * moneyCoupons): state 0 not active, 1 usable, 2 used; a usable one past its EndTime is expired (99). With the
     * count of the usable and the used ones.
     */
    static Reply coupons(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String brand = req.get("brandId").trim();
        List<JsonObject> out = new ArrayList<>();
        int usable = 0, used = 0;
        for (JsonObject c : s.seed.moneyCoupons.getOrDefault(me.userId, new ArrayList<>())) {
            if (!brand.equals(c.get("brandId").getAsString())) continue;
            JsonObject row = c.deepCopy();
            int state = c.get("state").getAsInt();
            String end = MineEndpoints.str(c, "EndTime");
            if (state == 1 && !end.isEmpty() && LocalDate.parse(end.substring(0, 10)).isBefore(LocalDate.now())) state = 99;
            row.addProperty("state", state);
            if (state == 1) usable++;
            if (state == 2) used++;
            out.add(row);
        }
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("totalName", "可用优惠券");
        stat.put("totalNum", usable);
        stat.put("usedName", "已使用");
        stat.put("usedNum", used);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("dataList", out);
        r.put("statisticsList", out.isEmpty() ? new ArrayList<>() : List.of(stat));
        return Reply.ok(r);
    }

    /** The Marvel goods-store account of a user (seed marvelAccounts: pickupAccountBalance). */
    static JsonObject marvel(Store s, Store.User me) {
        return s.seed.marvelAccounts.computeIfAbsent(me.userId, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("pickupAccountBalance", 0.0);
            return o;
        });
    }

    /** GetPickUpAccountBalance: the money pre-stored in the Marvel store. */
    static Reply marvelBalance(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pickupAccountBalance", num(marvel(s, me), "pickupAccountBalance"));
        return Reply.ok(r);
    }

    /** GetInventoryList and GetMyInventoryList (start page from 1, length): the goods the account holds in the store (seed marvelInventory, MarvelInventory rows). */
    static Reply inventory(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonObject> all = s.seed.marvelInventory.getOrDefault(me.userId, new ArrayList<>());
        int start = Math.max(1, intOr(req.get("start"), 1)), length = Math.max(1, intOr(req.get("length"), 10));
        List<JsonObject> out = new ArrayList<>();
        for (int i = (start - 1) * length; i < Math.min(all.size(), start * length); i++) {
            JsonObject row = all.get(i).deepCopy();
            row.addProperty("productUrl", MineEndpoints.str(row, "productUrl").replace("{backend}", s.baseUrl));
            out.add(row);
        }
        return Reply.ok(out);
    }

    static int intOr(String text, int or) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return or;
        }
    }

    /** GetPickUpAccountInfo: the store's pre-stored money and the account balance it is paid from. */
    static Reply marvelStore(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pickupAccountBalance", num(marvel(s, me), "pickupAccountBalance"));
        r.put("agentAccountBalance", me.balance);
        return Reply.ok(r);
    }

    /** PickUpOnlinePay_AgentAccount (money, password as MD5(pay password + secret key)): moves money from the balance into the store. */
    static Reply preStoreFromBalance(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        String refusal = CartEndpoints.payPasswordRefusal(s, me, req.get("password"));
        if (refusal != null) return Reply.fail(refusal);
        double m;
        try {
            m = CartEndpoints.money(Double.parseDouble(req.get("money").trim()));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入预存金额");
        }
        if (m <= 0) return Reply.fail("请输入预存金额");
        if (m > me.balance) return Reply.fail("账户余额不足");
        s.shop.secretKeys.remove(me.userId);
        me.balance = CartEndpoints.money(me.balance - m);
        JsonObject a = marvel(s, me);
        a.addProperty("pickupAccountBalance", CartEndpoints.money(num(a, "pickupAccountBalance") + m));
        marvelRecord(a, "账户余额预存", m);
        return Reply.ok(null, "存入库存成功");
    }

    /** PickUpOnlinePay_WeChat: WeChat Pay can't be reached from here, so nothing is stored. */
    static Reply preStoreByWeChat(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        return Reply.fail("微信支付暂不可用，未存入");
    }

    /** SettlementPickUpOrderInfo: the shop's receiving address (the account's first) and its level, for a pick-up. */
    static Reply pickupInfo(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        CartEndpoints.Address ad = null;
        for (CartEndpoints.Address x : s.shop.addresses) if (me.userId.equals(x.userId) && ad == null) ad = x;
        if (ad == null) return Reply.fail("请先添加收货地址");
        JsonObject a = com.google.gson.JsonParser.parseString(new com.google.gson.Gson().toJson(ad)).getAsJsonObject();
        a.addProperty("FullAddress", ad.region_name + ad.region_name2 + ad.region_name3 + ad.addr_detail);
        a.addProperty("IsAgentAddr", 1);
        JsonObject i = MineEndpoints.identity(s, me, "4");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("address", a);
        r.put("levelCode", i == null ? 1 : i.get("homelevel").getAsInt());
        r.put("levelName", i == null ? "新用户" : i.get("levelName").getAsString());
        return Reply.ok(r);
    }

    /**
     * CreatePickUpOrder (addressId, data [{productID, count}]): takes the goods out of the inventory to the
     * address; each count at least the goods' lowest pick-up (goodsQuantity) and at most what is held.
     */
    static Reply createPickup(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        boolean mine = false;
        for (CartEndpoints.Address x : s.shop.addresses) mine |= me.userId.equals(x.userId) && x.id == intOr(req.get("addressId"), -1);
        if (!mine) return Reply.fail("请选择收货地址");
        JsonArray goods;
        try {
            goods = JsonParser.parseString(req.get("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("请选择自用取货商品");
        }
        if (goods.size() == 0) return Reply.fail("请选择自用取货商品");
        List<JsonObject> held = s.seed.marvelInventory.getOrDefault(me.userId, new ArrayList<>());
        Map<JsonObject, Integer> take = new LinkedHashMap<>();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            JsonObject row = null;
            for (JsonObject h : held) if (h.get("productID").getAsInt() == g.get("productID").getAsInt()) row = h;
            if (row == null) return Reply.fail("库存中没有该商品");
            int n = g.get("count").getAsInt();
            if (n < row.get("goodsQuantity").getAsInt()) return Reply.fail("当前商品最低起提数量为" + row.get("goodsQuantity").getAsInt() + "!");
            if (n > row.get("inventoryCount").getAsInt()) return Reply.fail("库存不足，请采购订货或联系客服!");
            take.put(row, n);
        }
        take.forEach((row, n) -> {
            row.addProperty("inventoryCount", row.get("inventoryCount").getAsInt() - n);
            row.addProperty("out_inventoryCount", row.get("out_inventoryCount").getAsInt() + n);
        });
        Store.Pickup p = new Store.Pickup();
        p.orderId = s.pickups.size() + 1;
        p.orderNo = "TH" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", p.orderId);
        p.userId = me.userId;
        p.addressId = intOr(req.get("addressId"), 0);
        take.forEach((row, n) -> p.goods.put(row.get("productID").getAsInt(), n));
        s.pickups.add(p);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderId", p.orderId);
        r.put("orderNo", p.orderNo);
        return Reply.ok(r, "提货成功");
    }

    /**
     * GetInventoryRecord (type 0 all, 1 in, 2 out; startTime, endTime "yyyy-MM-dd", both days included; page, size): the
     * Marvel store's goods in (Symbol +) and out (-), an order a row: those before the server started (seed marvelRecords)
     * and the pick-ups out of it since, newest first (MarvelRecord).
     */
    static Reply marvelRecords(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        int type = intOr(req.get("type"), 0);
        List<JsonObject> held = s.seed.marvelInventory.getOrDefault(me.userId, new ArrayList<>());
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        for (JsonObject r : s.seed.marvelRecords.getOrDefault(me.userId, new ArrayList<>())) {
            boolean in = r.get("type").getAsInt() == 2;
            if (type == (in ? 2 : 1)) continue;
            JsonObject row = orders.computeIfAbsent(r.get("orderNo").getAsString(), n -> recordRow(0, n, recordDay(r), in));
            addGoods(row, held, r.get("productID").getAsInt(), r.get("count").getAsInt());
        }
        if (type != 1) for (Store.Pickup p : s.pickups) {
            if (!p.userId.equals(me.userId)) continue;
            JsonObject row = recordRow(p.orderId, p.orderNo, p.createTime, false);
            p.goods.forEach((product, count) -> addGoods(row, held, product, count));
            orders.put(p.orderNo, row);
        }
        List<JsonObject> all = new ArrayList<>(orders.values());
        String from = req.get("startTime").trim(), to = req.get("endTime").trim();
        all.removeIf(r -> !from.isEmpty() && r.get("CreateTime").getAsString().compareTo(from) < 0 || !to.isEmpty() && r.get("CreateTime").getAsString().substring(0, 10).compareTo(to) > 0);
        all.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
        int page = Math.max(1, intOr(req.get("page"), 1)), size = Math.max(1, intOr(req.get("size"), 10));
        return Reply.ok(ToolsEndpoints.page(all, page, size));
    }

    /** A seed record's time: daysAgo days back, at ten. */
    static String recordDay(JsonObject r) {
        return LocalDate.now().minusDays(r.get("daysAgo").getAsLong()) + " 10:00:00";
    }

    /** A MarvelRecord row of an order in (a purchase) or out (a pick-up), its goods added by addGoods. */
    static JsonObject recordRow(int id, String orderNo, String time, boolean in) {
        JsonObject row = new JsonObject();
        row.addProperty("Tableid", id);
        row.addProperty("TableName", in ? "ry_agent_order" : "ry_pickup_order");
        row.addProperty("OrderNum", orderNo);
        row.addProperty("OrderCount", "0");
        row.addProperty("CreateTime", time);
        row.addProperty("StateName", in ? "采购入库" : "自用提货");
        row.addProperty("GoodsStr", "");
        row.addProperty("PickUpType", in ? 2 : 3);
        JsonObject other = new JsonObject();
        other.addProperty("PickupType", in ? "入库" : "出库");
        other.addProperty("Symbol", in ? "+" : "-");
        other.addProperty("Remark", "");
        row.add("Other", other);
        return row;
    }

    static void addGoods(JsonObject row, List<JsonObject> held, int product, int count) {
        String goods = row.get("GoodsStr").getAsString();
        for (JsonObject h : held) if (h.get("productID").getAsInt() == product) goods += (goods.isEmpty() ? "" : ";") + h.get("productName").getAsString() + "x" + count;
        row.addProperty("GoodsStr", goods);
        row.addProperty("OrderCount", String.valueOf(Integer.parseInt(row.get("OrderCount").getAsString()) + count));
    }

    // ------------------------------------------------------------------ income

    /** The account's income rows (seed assets.income: brandId, sourceType, sourceName, detailName, orderId, amount, daysAgo), each with its month. */
    static List<JsonObject> income(Store s, Store.User me) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject all = s.assets("income");
        if (!all.has(me.userId)) return out;
        for (JsonElement e : all.getAsJsonArray(me.userId)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            LocalDate day = LocalDate.now().minusDays(row.get("daysAgo").getAsLong());
            row.addProperty("date", day.toString());
            row.addProperty("month", YearMonth.from(day).toString());
            out.add(row);
        }
        return out;
    }

    /** The kinds of income: sourceType 1 shop income, 2 wholesale difference, 3 training, 4 cultivation, 5 retention rewards, others other. */
    private static final String[] INCOME_KINDS = {"OtherAmount", "DpAmount", "PfAmount", "CqYcPxAmount", "YcPxxAmount", "LzJlAmount"};

    /** GetBillIncomeList (searchDate "yyyy-M"): the month's income per brand, one row per kind with its total, and the totals. */
    static Reply incomeBill(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        YearMonth m = month(req.get("searchDate"));
        if (m == null) return Reply.fail("请选择月份");
        Map<String, Object> r = new LinkedHashMap<>();
        double all = 0;
        for (String[] brand : new String[][]{{"3", "MZ", "Mz"}, {"4", "DJK", "Djk"}}) {
            Map<Integer, JsonObject> kinds = new LinkedHashMap<>();
            double total = 0;
            for (JsonObject i : income(s, me)) {
                if (!brand[0].equals(i.get("brandId").getAsString()) || !m.toString().equals(i.get("month").getAsString())) continue;
                JsonObject k = kinds.computeIfAbsent(i.get("sourceType").getAsInt(), t -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("IsCanOpen", true);
                    o.addProperty("SourceName", i.get("sourceName").getAsString());
                    o.addProperty("SourceType", t);
                    o.addProperty("TotalAmount", 0.0);
                    return o;
                });
                k.addProperty("TotalAmount", CartEndpoints.money(k.get("TotalAmount").getAsDouble() + i.get("amount").getAsDouble()));
                total += i.get("amount").getAsDouble();
            }
            JsonObject level = MineEndpoints.identity(s, me, brand[0]);
            r.put(brand[1] + "List", new ArrayList<>(kinds.values()));
            r.put(brand[2] + "TotalAmount", CartEndpoints.money(total));
            r.put(brand[2] + "homelevel", level == null ? 1 : level.get("homelevel").getAsInt());
            all += total;
        }
        r.put("AllTotalAmount", CartEndpoints.money(all));
        return Reply.ok(r);
    }

    /** GetByDateInterval (beginDate, endDate "yyyy-M"): the income of the months between, per brand by kind (none for a brand without income there). */
    static Reply incomeStatistics(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        YearMonth from = month(req.get("beginDate")), to = month(req.get("endDate"));
        if (from == null || to == null || from.isAfter(to)) return Reply.fail("请选择正确的时间段");
        Map<String, Object> r = new LinkedHashMap<>();
        double all = 0;
        for (String[] brand : new String[][]{{"3", "MZ", "Mz"}, {"4", "DJK", "Djk"}}) {
            Map<String, Double> sums = new LinkedHashMap<>();
            for (String k : INCOME_KINDS) sums.put(k, 0.0);
            boolean any = false;
            for (JsonObject i : income(s, me)) {
                YearMonth m = YearMonth.parse(i.get("month").getAsString());
                if (!brand[0].equals(i.get("brandId").getAsString()) || m.isBefore(from) || m.isAfter(to)) continue;
                int t = i.get("sourceType").getAsInt();
                String k = INCOME_KINDS[t > 0 && t < INCOME_KINDS.length ? t : 0];
                sums.put(k, CartEndpoints.money(sums.get(k) + i.get("amount").getAsDouble()));
                all += i.get("amount").getAsDouble();
                any = true;
            }
            sums.put("TotalAmount", CartEndpoints.money(sums.values().stream().mapToDouble(Double::doubleValue).sum()));
            JsonObject level = MineEndpoints.identity(s, me, brand[0]);
            r.put(brand[1] + "List", any ? List.of(sums) : List.of());
            r.put(brand[2] + "homelevel", level == null ? 1 : level.get("homelevel").getAsInt());
        }
        r.put("AllTotalAmount", CartEndpoints.money(all));
        return Reply.ok(r);
    }

    /** GetListPag (incomeType 1 beauty / 2 health, pagType the kind, searchDate "yyyy-M", pageNo, pageSize): the month's income rows of that kind, newest first. */
    static Reply incomeDetail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        YearMonth m = month(req.get("searchDate"));
        String brand = "2".equals(req.get("incomeType").trim()) ? "4" : "3";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject i : income(s, me)) {
            if (!brand.equals(i.get("brandId").getAsString()) || m == null || !m.toString().equals(i.get("month").getAsString())) continue;
            if (i.get("sourceType").getAsInt() != intOr(req.get("pagType"), -1)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Amount", i.get("amount").getAsDouble());
            row.put("DetailName", i.get("detailName").getAsString());
            row.put("OrderDate", i.get("date").getAsString());
            row.put("OrderId", MineEndpoints.str(i, "orderId"));
            rows.add(0, row);
        }
        int page = Math.max(1, intOr(req.get("pageNo"), 1)), size = Math.max(1, intOr(req.get("pageSize"), 10));
        return Reply.page(ToolsEndpoints.page(rows, page, size), rows.size());
    }

    // ------------------------------------------------------------------ Super-V coupon codes (the code itself: CartEndpoints.experienceCode)

    /** GetAgenciesExperienceList (pageIndex, pageSize): the customers who took the account's code (assets.couponCodeOrders: name, phone, brandId, isBuy, dateTimes), newest first. */
    static Reply couponCodeOrders(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<JsonElement> rows = new ArrayList<>();
        if (s.assets("couponCodeOrders").has(me.userId)) s.assets("couponCodeOrders").getAsJsonArray(me.userId).forEach(e -> rows.add(0, e));
        int page = Math.max(1, intOr(req.get("pageIndex"), 1)), size = Math.max(1, intOr(req.get("pageSize"), 10));
        return Reply.page(ToolsEndpoints.page(rows, page, size), rows.size());
    }

    /** AddLinkUrl (linkUrl): keeps the link's parameters under a short key (assets.links) for a mini program code to carry. */
    static Reply addLink(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        String link = req.get("linkUrl").trim();
        if (link.isEmpty()) return Reply.fail("链接不能为空");
        String key = "L" + (1001 + s.assets("links").size());
        s.assets("links").addProperty(key, link);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("linkUrlKey", key);
        return Reply.ok(r);
    }

    /** GetMiNiQrCode (companyId, scene, page): the URL of a code picture for the mini program's page and scene (drawn here, not a scannable code); a scene "@=key" must name a kept link. */
    static Reply miniCode(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        String scene = req.get("scene").trim(), page = req.get("page").trim();
        if (scene.startsWith("@=") && !s.assets("links").has(scene.substring(2))) return Reply.fail("链接不存在");
        String path = "/files/mini/" + CartEndpoints.md5(page + "?" + scene) + ".png";
        if (!s.pictures.containsKey(path)) s.pictures.put(path, LiveEndpoints.shareCodePicture(page + "?" + scene));
        return Reply.ok(s.baseUrl + path.substring(1));
    }

    // ------------------------------------------------------------------ live red packets

    /** LiveBroadcastList (pageIndex, pageSize): the account's lives that gave red packets, newest first, with the cash and gift packets given and grabbed. */
    static Reply redPacketLives(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Live l : s.lives.values()) {
            if (!me.userId.equals(l.userId) || l.redPackets.isEmpty()) continue;
            double[] cash = new double[3], gift = new double[3];
            for (Store.RedPacket p : l.redPackets) {
                double[] t = p.category == 1 ? cash : gift;
                t[0] += p.amount;
                t[2] += p.number;
                for (Store.Grab g : p.grabs) t[1] += g.money;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Amount", CartEndpoints.money(cash[0]));
            r.put("Amounted", CartEndpoints.money(cash[1]));
            r.put("Number", (int) cash[2]);
            r.put("giftAmount", CartEndpoints.money(gift[0]));
            r.put("giftAmounted", CartEndpoints.money(gift[1]));
            r.put("giftNumber", (int) gift[2]);
            r.put("date", LiveEndpoints.ymdhms(l.startedAt != 0 ? l.startedAt : l.createdAt));
            r.put("liveId", l.id);
            r.put("liveTitle", l.name);
            rows.add(0, r);
        }
        int page = Math.max(1, intOr(req.get("pageIndex"), 1)), size = Math.max(1, intOr(req.get("pageSize"), 10));
        return Reply.page(ToolsEndpoints.page(rows, page, size), rows.size());
    }

    /** GrabList (app_liveid, pageIndex, pageSize): who grabbed the red packets of the account's live, latest first. */
    static Reply redPacketGrabs(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Live l = s.lives.get(intOr(req.get("app_liveid"), -1));
        if (l == null || !me.userId.equals(l.userId)) return Reply.fail("直播不存在");
        List<Map<String, Object>> rows = LiveEndpoints.grabRows(s, l);
        int page = Math.max(1, intOr(req.get("pageIndex"), 1)), size = Math.max(1, intOr(req.get("pageSize"), 10));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("liveTitle", l.name);
        r.put("list", ToolsEndpoints.page(rows, page, size));
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ withdrawals to the card and the WeChat account

    /** SetWithdrawal_V2 (agencyid, money): a withdrawal from the brand account to the bank card on the profile. */
    static Reply withdrawToCard(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject a = null;
        for (JsonObject x : accountsOf(s, me)) if (req.get("agencyid").trim().equals(x.get("AgentId").getAsString())) a = x;
        String refused = checkAmount(s, a, req.get("money"));
        if (refused != null) return Reply.fail(refused);
        JsonObject p = MineEndpoints.profile(s, me);
        String card = MineEndpoints.str(p, "bankCardNum");
        if (card.length() < 4) return Reply.fail("请先绑定银行卡");
        withdraw(s, me, a, Double.parseDouble(req.get("money").trim()), MineEndpoints.str(p, "bankName") + "(" + card.substring(card.length() - 4) + ")");
        return Reply.ok(null, "提现申请已提交，请等待打款");
    }

    /** WechatAuthorization (code of a WeChat login): that WeChat account becomes the one withdrawals go to; answered as GetWithdrawalInfo. */
    static Reply wechatAuthorization(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.WeChatUser w = s.wechatByCode(req.get("code").trim());
        if (w == null) return Reply.fail("微信授权失败，请重试");
        JsonObject p = MineEndpoints.profile(s, me);
        p.addProperty("openId", w.unionid);
        p.addProperty("nickName", w.nickname);
        p.addProperty("headimgUrl", w.headimgurl);
        return withdrawalInfo(req, s);
    }

    /** GetYeePayTxAddress (parentCode, blank for the provinces): the regions under it in YeePay's address list (seed yeePayRegions by parent code, YiBaoDicEntity rows). */
    static Reply yeePayRegions(Req req, Store s) {
        if (s.userByToken(req.token()) == null) return Reply.loginExpired();
        String parent = req.get("parentCode").trim();
        return Reply.ok(s.seed.yeePayRegions.has(parent) ? s.seed.yeePayRegions.getAsJsonArray(parent) : new JsonArray());
    }

    // ------------------------------------------------------------------ the Marvel store's records

    /** Keeps a movement of the Marvel store's money in its records (marvelAccounts' records: displaysource, money signed, sureDate, orderNo). */
    static void marvelRecord(JsonObject a, String source, double m) {
        JsonObject r = new JsonObject();
        r.addProperty("displaysource", source);
        r.addProperty("money", (m < 0 ? "-" : "+") + BusinessEndpoints.money(Math.abs(m)));
        r.addProperty("sureDate", LocalDateTime.now().format(TIME));
        r.addProperty("orderNo", "");
        if (!a.has("records")) a.add("records", new JsonArray());
        a.getAsJsonArray("records").add(r);
    }

    /** GetPickUpAccountList (date "yyyy-M", start): the Marvel store's money in and out by month from date back (InventoryDetail, the records newest first); the first page holds them all. */
    static Reply marvelFlow(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        YearMonth until = month(req.get("date"));
        if (until == null) until = YearMonth.now();
        List<Map<String, Object>> out = new ArrayList<>();
        if (intOr(req.get("start"), 1) != 1) return Reply.ok(out);
        JsonObject a = marvel(s, me);
        List<JsonObject> records = new ArrayList<>();
        if (a.has("records")) a.getAsJsonArray("records").forEach(e -> records.add(e.getAsJsonObject()));
        TreeSet<YearMonth> seen = new TreeSet<>();
        seen.add(until);
        for (JsonObject r : records) {
            YearMonth m = YearMonth.from(LocalDateTime.parse(r.get("sureDate").getAsString(), TIME));
            if (!m.isAfter(until)) seen.add(m);
        }
        for (YearMonth m : seen.descendingSet()) {
            List<JsonObject> list = new ArrayList<>();
            double in = 0, spent = 0;
            for (JsonObject r : records) {
                if (!m.equals(YearMonth.from(LocalDateTime.parse(r.get("sureDate").getAsString(), TIME)))) continue;
                double v = Double.parseDouble(r.get("money").getAsString());
                if (v >= 0) in += v;
                else spent -= v;
                list.add(0, r);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", m.getYear() + "年" + m.getMonthValue() + "月");
            row.put("in_pickupAccountBalance", BusinessEndpoints.money(in));
            row.put("out_pickupAccountBalance", BusinessEndpoints.money(spent));
            row.put("details", list);
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** The goods the account holds in the store with that product id, or null. */
    static JsonObject held(Store s, Store.User me, String productId) {
        for (JsonObject h : s.seed.marvelInventory.getOrDefault(me.userId, new ArrayList<>())) if (h.get("productID").getAsString().equals(productId.trim())) return h;
        return null;
    }

    /** GetRecordCountByProId (type 1 out / 2 in, productId): the goods held (InventoryProduct) with how many went out or came in. */
    static Reply heldGoods(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject h = held(s, me, req.get("productId"));
        if (h == null) return Reply.fail("库存中没有该商品");
        JsonObject r = h.deepCopy();
        r.addProperty("productUrl", MineEndpoints.str(h, "productUrl").replace("{backend}", s.baseUrl));
        r.addProperty("count", h.get("1".equals(req.get("type").trim()) ? "out_inventoryCount" : "in_inventoryCount").getAsInt());
        return Reply.ok(r);
    }

    /**
     * GetInventoryRecordsByProId (type 1 out / 2 in, productId, start, length): how the goods came into the store
     * and went out (ProductRecord rows, newest first): the records before the server started (seed marvelRecords)
     * and the pick-ups made here, which open their detail.
     */
    static Reply goodsRecords(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        JsonObject h = held(s, me, req.get("productId"));
        if (h == null) return Reply.fail("库存中没有该商品");
        int product = h.get("productID").getAsInt(), type = intOr(req.get("type"), 1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject r : s.seed.marvelRecords.getOrDefault(me.userId, new ArrayList<>())) {
            if (r.get("productID").getAsInt() != product || r.get("type").getAsInt() != type) continue;
            rows.add(goodsRecord(r.get("orderNo").getAsString(), r.get("orderNo").getAsString(), recordDay(r), MineEndpoints.str(r, "expireTime"), r.get("count").getAsInt(), type == 1 ? 3 : 2, false));
        }
        for (Store.Pickup p : s.pickups)
            if (type == 1 && me.userId.equals(p.userId) && p.goods.containsKey(product))
                rows.add(goodsRecord(String.valueOf(p.orderId), p.orderNo, p.createTime, "", p.goods.get(product), 3, true));
        java.util.Collections.reverse(rows);
        return Reply.ok(ToolsEndpoints.page(rows, intOr(req.get("start"), 1), Math.max(1, intOr(req.get("length"), 10))));
    }

    /** A row of the goods' records: showPickUpType 2 a purchase order (in), 3 a pick-up (out). */
    static Map<String, Object> goodsRecord(String orderId, String orderNo, String time, String expire, int count, int kind, boolean open) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("createTime", time);
        r.put("expireTime", expire);
        r.put("orderId", orderId);
        r.put("orderNo", orderNo);
        r.put("showOrderStateText", kind == 3 ? "已提货" : "已入库");
        r.put("showPickUpTypeText", kind == 3 ? "自用提货" : "采购入库");
        r.put("totalcount", count);
        r.put("showPickUpType", kind);
        r.put("isbackimport", open);
        return r;
    }

    /** GetPickUpOrderDetail (orderId): one of the account's pick-ups (PickupOrderDetailBean): the goods taken, worth their retail price, taken from the inventory with nothing to pay, and where they go. */
    static Reply pickupDetail(Req req, Store s) {
        Store.User me = s.userByToken(req.token());
        if (me == null) return Reply.loginExpired();
        Store.Pickup p = null;
        for (Store.Pickup x : s.pickups) if (me.userId.equals(x.userId) && String.valueOf(x.orderId).equals(req.get("orderId").trim())) p = x;
        if (p == null) return Reply.fail("订单不存在");
        List<JsonObject> products = new ArrayList<>();
        double total = 0;
        for (Map.Entry<Integer, Integer> g : p.goods.entrySet()) {
            JsonObject row = held(s, me, String.valueOf(g.getKey())).deepCopy();
            row.addProperty("productUrl", MineEndpoints.str(row, "productUrl").replace("{backend}", s.baseUrl));
            row.addProperty("count", g.getValue());
            products.add(row);
            total += row.get("retailPrice").getAsDouble() * g.getValue();
        }
        CartEndpoints.Address ad = null;
        for (CartEndpoints.Address x : s.shop.addresses) if (x.id == p.addressId) ad = x;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("brandName", "蔓薇");
        r.put("brandTypeName", "大健康");
        r.put("createTime", p.createTime);
        r.put("expireTime", "");
        r.put("express", new ArrayList<>());
        r.put("orderId", p.orderId);
        r.put("orderNo", p.orderNo);
        r.put("orderUserName", ad == null ? "" : ad.uname);
        r.put("orderUserfullAddress", ad == null ? "" : ad.region_name + ad.region_name2 + ad.region_name3 + ad.addr_detail);
        r.put("orderUserphone", ad == null ? "" : ad.pho);
        r.put("products", products);
        r.put("showOrderStateText", "待发货");
        r.put("showOrderState", 1);
        r.put("showPickUpType", 3);
        r.put("showPickUpTypeText", "自用取货");
        r.put("totalcount", p.goods.values().stream().mapToInt(Integer::intValue).sum());
        r.put("productTotal", CartEndpoints.money(total));
        r.put("useTotal", CartEndpoints.money(total));
        r.put("payment", 0.0);
        return Reply.ok(r);
    }
}
