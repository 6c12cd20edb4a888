/*
 * Registers the preferential-zone confirm-order screen in the "preferential" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.activities.activity.PreferentialConfirmOrderActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "preferential" group.
 */
public class ARouter$$Group$$preferential implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // mBrandId and selectProducts are declared as Strings (8) and needSuccessHint as a boolean
    // (0). PreferentialConfirmOrderActivity reads the two Strings with getStringExtra.
    atlas.put("/preferential/confirmOrder", RouteMeta.build(RouteType.ACTIVITY, PreferentialConfirmOrderActivity.class, "/preferential/confirmorder", "preferential", new HashMap<String, Integer>() {{put("mBrandId", 8); put("needSuccessHint", 0); put("selectProducts", 8); }}, -1, Integer.MIN_VALUE));
  }
}
