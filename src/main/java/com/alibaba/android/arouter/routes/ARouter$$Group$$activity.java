/*
 * Registers one route, "/activity/recharge", for ActivityRechargeActivity in the "activity" group,
 * with a null extras map, so no typed parameters are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.activities.activity.ActivityRechargeActivity;

import java.util.Map;

/**
 * Routes of the "activity" group.
 */
public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity/recharge", RouteMeta.build(RouteType.ACTIVITY, ActivityRechargeActivity.class, "/activity/recharge", "activity", null, -1, Integer.MIN_VALUE));
  }
}
