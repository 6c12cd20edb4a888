/*
 * Registers the puzzle exchange order list and its detail screen in the "promotion" group, and
 * only the detail declares a typed extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.promotion.activity.PuzzleExchangeOrderActivity;
import com.garvinex.main.mvvm.promotion.activity.PuzzleExchangeOrderDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "promotion" group.
 */
public class ARouter$$Group$$promotion implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/promotion/exchangeOrder", RouteMeta.build(RouteType.ACTIVITY, PuzzleExchangeOrderActivity.class, "/promotion/exchangeorder", "promotion", null, -1, Integer.MIN_VALUE));
    // orderId is a String extra (8), the same type that every orderId in these route tables is
    // declared with.
    atlas.put("/promotion/exchangeOrderDetail", RouteMeta.build(RouteType.ACTIVITY, PuzzleExchangeOrderDetailActivity.class, "/promotion/exchangeorderdetail", "promotion", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
