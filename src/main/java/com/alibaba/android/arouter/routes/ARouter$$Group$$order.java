/*
 * Registers NewSettlementOrderActivity at "/order/settlementOrder". Its only declared extra is
 * refereePhone, a String (TypeKind 8).
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.order.activity.NewSettlementOrderActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "order" group.
 */
public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must use the camel-cased key exactly, because ARouter finds a route by the string
    // given to build().
    atlas.put("/order/settlementOrder", RouteMeta.build(RouteType.ACTIVITY, NewSettlementOrderActivity.class, "/order/settlementorder", "order", new HashMap<String, Integer>() {{put("refereePhone", 8); }}, -1, Integer.MIN_VALUE));
  }
}
