/*
 * Fills the route table for the "user" group: each call to loadInto puts one RouteMeta per path,
 * keyed by the path string a caller navigates to. Every entry but one points at an Activity class.
 * The "/user/serviceMineHttp" entry is a provider, which the module_main providers index also
 * registers under its interface name. The router reaches this class through the "user" entry of
 * the module_main root map, so the table is filled when a path in this group is first looked up.
 * Every entry shares group "user", priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.immsg.activity.CustomSelectOrderActivity;
import com.garvinex.main.mvvm.immsg.activity.CustomShopperNotifyActivity;
import com.garvinex.main.mvvm.immsg.activity.CustomerInfoActivity;
import com.garvinex.main.mvvm.immsg.activity.ShopNotifyArticleDetailActivity;
import com.garvinex.main.mvvm.main.activity.CustomerManageActivity;
import com.garvinex.main.mvvm.main.activity.CustomerVipInviteActivity;
import com.garvinex.main.mvvm.main.activity.CustomerVipManageActivity;
import com.garvinex.main.mvvm.materiel.activity.OrderChainSplitOrderActivity;
import com.garvinex.main.mvvm.order.activity.AddressManageActivity;
import com.garvinex.main.mvvm.promotion.activity.HeroRankActivity;
import com.garvinex.main.mvvm.user.activity.ActLogisticsActivity;
import com.garvinex.main.mvvm.user.activity.BusinessLicenseActivity;
import com.garvinex.main.mvvm.user.activity.CustomerServiceActivity;
import com.garvinex.main.mvvm.user.activity.InputMobileActivity;
import com.garvinex.main.mvvm.user.activity.JuniorAccountActivity;
import com.garvinex.main.mvvm.user.activity.LogisticsDetailActivity;
import com.garvinex.main.mvvm.user.activity.MyCouponActivity;
import com.garvinex.main.mvvm.user.activity.UserInfoActivity;
import com.garvinex.main.mvvm.user.activity.bindshopkeeper.BindShopkeeperVerifyActivity;
import com.garvinex.main.mvvm.user.activity.chainstore.ChainStoreActivity;
import com.garvinex.main.mvvm.user.activity.chainstore.ChainStoreManageActivity;
import com.garvinex.main.mvvm.user.activity.chainstore.ChainSuperVActivity;
import com.garvinex.main.mvvm.user.activity.chainstore.NewOrLessChainStoreActivity;
import com.garvinex.main.mvvm.user.activity.chainstore.SharePosterActivity;
import com.garvinex.main.mvvm.user.activity.chainstore.StoreInfoActivity;
import com.garvinex.main.mvvm.user.activity.chainstore.StoreSearchActivity;
import com.garvinex.main.mvvm.user.activity.income.MyIncomeActivity;
import com.garvinex.main.mvvm.user.activity.live.LiveRPDetailActivity;
import com.garvinex.main.mvvm.user.activity.live.LiveRedPacketRecordActivity;
import com.garvinex.main.mvvm.user.activity.securitycenter.ModifyPWSuccessActivity;
import com.garvinex.main.service.ImlMineHttpProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IRouteGroup so the router can create it from the class stored in a root map and hand
 * it the shared route map to fill.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  /**
   * Adds 31 entries to atlas. Map.put replaces any value already under the same key, so if a path
   * were repeated, only the last value written would remain.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case while the path stored in RouteMeta is lower case, e.g.
    // "/user/actLogistics" versus "/user/actlogistics". Lookups use the map key, so a caller must
    // pass the mixed-case form.
    atlas.put("/user/actLogistics", RouteMeta.build(RouteType.ACTIVITY, ActLogisticsActivity.class, "/user/actlogistics", "user", null, -1, Integer.MIN_VALUE));
    // A non-null param map lists extras with type codes read as ARouter TypeKind ordinals. Here
    // "logisticsId" has code 3, an int, so a value taken from a URI query is converted to int
    // before it goes into the intent.
    atlas.put("/user/actLogisticsDetail", RouteMeta.build(RouteType.ACTIVITY, LogisticsDetailActivity.class, "/user/actlogisticsdetail", "user", new HashMap<String, Integer>() {{put("logisticsId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/addressManager", RouteMeta.build(RouteType.ACTIVITY, AddressManageActivity.class, "/user/addressmanager", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/bindShopkeeperVerify", RouteMeta.build(RouteType.ACTIVITY, BindShopkeeperVerifyActivity.class, "/user/bindshopkeeperverify", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/chainSplitOrder", RouteMeta.build(RouteType.ACTIVITY, OrderChainSplitOrderActivity.class, "/user/chainsplitorder", "user", null, -1, Integer.MIN_VALUE));
    // Codes are mixed in one map: 8 marks String extras such as "agentId" and "brandId", and 3
    // marks int extras such as "isGold" and "agentLevel". HashMap order does not matter, since
    // each extra is read by its name.
    atlas.put("/user/chainStore", RouteMeta.build(RouteType.ACTIVITY, ChainStoreActivity.class, "/user/chainstore", "user", new HashMap<String, Integer>() {{put("agentLevelName", 8); put("agentId", 8); put("brandId", 8); put("isGold", 3); put("agentNameIndex", 8); put("chainStoreCount", 8); put("agentLevel", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/chainStoreManage", RouteMeta.build(RouteType.ACTIVITY, ChainStoreManageActivity.class, "/user/chainstoremanage", "user", new HashMap<String, Integer>() {{put("agentId", 8); put("superAgentName", 8); put("brandId", 8); }}, -1, Integer.MIN_VALUE));
    // Both the key and the stored path keep the spelling "chianSuperV", so callers must use it as
    // written even though the target class is ChainSuperVActivity.
    atlas.put("/user/chianSuperV", RouteMeta.build(RouteType.ACTIVITY, ChainSuperVActivity.class, "/user/chiansuperv", "user", new HashMap<String, Integer>() {{put("agentId", 8); put("superVCount", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/csCenter", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceActivity.class, "/user/cscenter", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/customerInfo", RouteMeta.build(RouteType.ACTIVITY, CustomerInfoActivity.class, "/user/customerinfo", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/customerManage", RouteMeta.build(RouteType.ACTIVITY, CustomerManageActivity.class, "/user/customermanage", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/customerSelectOrder", RouteMeta.build(RouteType.ACTIVITY, CustomSelectOrderActivity.class, "/user/customerselectorder", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/customerVipInvite", RouteMeta.build(RouteType.ACTIVITY, CustomerVipInviteActivity.class, "/user/customervipinvite", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/customerVipManage", RouteMeta.build(RouteType.ACTIVITY, CustomerVipManageActivity.class, "/user/customervipmanage", "user", null, -1, Integer.MIN_VALUE));
    // Here "agentId" is a String (code 8), while the "/user/storeSharePoster" entry declares the
    // same name as an int (code 3). Each route's own map decides how that extra is converted.
    atlas.put("/user/heroRank", RouteMeta.build(RouteType.ACTIVITY, HeroRankActivity.class, "/user/herorank", "user", new HashMap<String, Integer>() {{put("agentId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/inputMobile", RouteMeta.build(RouteType.ACTIVITY, InputMobileActivity.class, "/user/inputmobile", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/juniorAccount", RouteMeta.build(RouteType.ACTIVITY, JuniorAccountActivity.class, "/user/junioraccount", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/liveRedPacketDetail", RouteMeta.build(RouteType.ACTIVITY, LiveRPDetailActivity.class, "/user/liveredpacketdetail", "user", new HashMap<String, Integer>() {{put("liveId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/liveRedPacketRecord", RouteMeta.build(RouteType.ACTIVITY, LiveRedPacketRecordActivity.class, "/user/liveredpacketrecord", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/myCoupon", RouteMeta.build(RouteType.ACTIVITY, MyCouponActivity.class, "/user/mycoupon", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/myIncome", RouteMeta.build(RouteType.ACTIVITY, MyIncomeActivity.class, "/user/myincome", "user", null, -1, Integer.MIN_VALUE));
    // Code 0 is boolean, so "isAgentDjk" and "isAgentMz" taken from a query string are parsed as
    // booleans. In the same map "type" is an int and "date" a String.
    atlas.put("/user/newChainStore", RouteMeta.build(RouteType.ACTIVITY, NewOrLessChainStoreActivity.class, "/user/newchainstore", "user", new HashMap<String, Integer>() {{put("date", 8); put("agentId", 8); put("isAgentDjk", 0); put("brandId", 8); put("isAgentMz", 0); put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/safeCenter", RouteMeta.build(RouteType.ACTIVITY, ModifyPWSuccessActivity.class, "/user/safecenter", "user", null, -1, Integer.MIN_VALUE));
    // This is the only provider entry in the group: navigating to this path yields an
    // ImlMineHttpProvider instance instead of starting a screen.
    atlas.put("/user/serviceMineHttp", RouteMeta.build(RouteType.PROVIDER, ImlMineHttpProvider.class, "/user/serviceminehttp", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/shopperArticleDetail", RouteMeta.build(RouteType.ACTIVITY, ShopNotifyArticleDetailActivity.class, "/user/shopperarticledetail", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/shopperNotify", RouteMeta.build(RouteType.ACTIVITY, CustomShopperNotifyActivity.class, "/user/shoppernotify", "user", null, -1, Integer.MIN_VALUE));
    // "isGold" is a boolean here (code 0) but an int in the "/user/chainStore" entry, so the same
    // extra name carries a different type on each route.
    atlas.put("/user/storeDetail", RouteMeta.build(RouteType.ACTIVITY, StoreInfoActivity.class, "/user/storedetail", "user", new HashMap<String, Integer>() {{put("agentId", 8); put("storeInfoType", 3); put("isGold", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/storeSearch", RouteMeta.build(RouteType.ACTIVITY, StoreSearchActivity.class, "/user/storesearch", "user", null, -1, Integer.MIN_VALUE));
    // Both extras are ints here, so a non-numeric query value for "agentId" or "pushManId" cannot
    // be converted as declared.
    atlas.put("/user/storeSharePoster", RouteMeta.build(RouteType.ACTIVITY, SharePosterActivity.class, "/user/storeshareposter", "user", new HashMap<String, Integer>() {{put("agentId", 3); put("pushManId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/uploadLicense", RouteMeta.build(RouteType.ACTIVITY, BusinessLicenseActivity.class, "/user/uploadlicense", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/userInfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/userinfo", "user", null, -1, Integer.MIN_VALUE));
  }
}
