/*
 * Registers the three points-mall order screens in the "integralMall" group: settlement, order
 * detail and payment success. Order id and order number are declared as String extras (TypeKind
 * 8), and settlement takes the chosen products as one String.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.integral.activity.IntegralOrderDetailActivity;
import com.garvinex.main.mvvm.integral.activity.IntegralPaySuccessActivity;
import com.garvinex.main.mvvm.integral.activity.IntegralSettlementOrderActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "integralMall" group.
 */
public class ARouter$$Group$$integralMall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/integralMall/orderDetail", RouteMeta.build(RouteType.ACTIVITY, IntegralOrderDetailActivity.class, "/integralmall/orderdetail", "integralMall", new HashMap<String, Integer>() {{put("orderId", 8); put("orderNum", 8); }}, -1, Integer.MIN_VALUE));
    // selectProducts is a single String here, just as ExchangeGroupSettlementOrderActivity reads
    // its own selectProducts extra with getStringExtra.
    atlas.put("/integralMall/settlementOrder", RouteMeta.build(RouteType.ACTIVITY, IntegralSettlementOrderActivity.class, "/integralmall/settlementorder", "integralMall", new HashMap<String, Integer>() {{put("selectProducts", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/integralMall/success", RouteMeta.build(RouteType.ACTIVITY, IntegralPaySuccessActivity.class, "/integralmall/success", "integralMall", new HashMap<String, Integer>() {{put("orderId", 8); put("orderNum", 8); }}, -1, Integer.MIN_VALUE));
  }
}
