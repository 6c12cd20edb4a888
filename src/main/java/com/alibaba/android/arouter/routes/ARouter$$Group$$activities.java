/*
 * Puts the three exchange-zone group-buying screens into the route map that ARouter passes to
 * loadInto, keyed by the path that callers give to build(). Each RouteMeta names the activity
 * class and its group. It also carries a map from each extra's name to its ARouter TypeKind
 * ordinal, where 8 stands for String.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupOrderDetailActivity;
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupPaySuccessActivity;
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupSettlementOrderActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "activities" group (exchange-zone group buying).
 */
public class ARouter$$Group$$activities implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its camel case and the third argument is the lower-cased copy. ARouter looks
    // routes up by the exact key, so ExchangeGroupPaySuccessActivity must build
    // "/activities/exchangeZoneGroupOrderDetail" with this casing.
    atlas.put("/activities/exchangeZoneGroupOrderDetail", RouteMeta.build(RouteType.ACTIVITY, ExchangeGroupOrderDetailActivity.class, "/activities/exchangezonegrouporderdetail", "activities", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/activities/exchangeZoneGroupSettlementOrderActivity", RouteMeta.build(RouteType.ACTIVITY, ExchangeGroupSettlementOrderActivity.class, "/activities/exchangezonegroupsettlementorderactivity", "activities", new HashMap<String, Integer>() {{put("selectProducts", 8); }}, -1, Integer.MIN_VALUE));
    // ExchangeGroupPaySuccessActivity reads orderNum for its label and passes orderId on to the
    // detail route, so both keys stay declared as String.
    atlas.put("/activities/success", RouteMeta.build(RouteType.ACTIVITY, ExchangeGroupPaySuccessActivity.class, "/activities/success", "activities", new HashMap<String, Integer>() {{put("orderId", 8); put("orderNum", 8); }}, -1, Integer.MIN_VALUE));
  }
}
