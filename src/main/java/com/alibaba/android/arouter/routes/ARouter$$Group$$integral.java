/*
 * Registers the two points-mall routes. IntegralMallActivity sits at "/integral/exchangeZone" with
 * no extras, and IntegralGoodsDetailActivity sits at "/integral/goodsDetail" with two typed
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.integral.activity.IntegralGoodsDetailActivity;
import com.garvinex.main.mvvm.integral.activity.IntegralMallActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "integral" group. "/integral/exchangeZone" is the points-mall entry
 * ("jumpIntegralMall"), opened beside the two exchange-zone screens that are started directly.
 */
public class ARouter$$Group$$integral implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/integral/exchangeZone", RouteMeta.build(RouteType.ACTIVITY, IntegralMallActivity.class, "/integral/exchangezone", "integral", null, -1, Integer.MIN_VALUE));
    // goodId is declared as a String (8) and myAccountIntegral as a double (7), so a caller passes
    // them with withString and withDouble for the declared types to match.
    atlas.put("/integral/goodsDetail", RouteMeta.build(RouteType.ACTIVITY, IntegralGoodsDetailActivity.class, "/integral/goodsdetail", "integral", new HashMap<String, Integer>() {{put("goodId", 8); put("myAccountIntegral", 7); }}, -1, Integer.MIN_VALUE));
  }
}
