/*
 * Maps each route group of the main module to the class that fills its table. Keys are group
 * names, which match the first path segment, e.g. "user" for "/user/myCoupon". The router reads
 * this map first and creates a group class only when a path in that group is requested, then calls
 * its loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_main implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activities", ARouter$$Group$$activities.class);
    routes.put("activity", ARouter$$Group$$activity.class);
    routes.put("couponManage", ARouter$$Group$$couponManage.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("integral", ARouter$$Group$$integral.class);
    routes.put("integralMall", ARouter$$Group$$integralMall.class);
    routes.put("mall", ARouter$$Group$$mall.class);
    routes.put("moonCake", ARouter$$Group$$moonCake.class);
    routes.put("order", ARouter$$Group$$order.class);
    routes.put("preferential", ARouter$$Group$$preferential.class);
    routes.put("promotion", ARouter$$Group$$promotion.class);
    // Covers the "/service/" paths named by the module_main providers index.
    routes.put("service", ARouter$$Group$$service.class);
    routes.put("shoppingCart", ARouter$$Group$$shoppingCart.class);
    // Points at the user group table, which also holds the route for ImlMineHttpProvider that the
    // providers index registers with group "user".
    routes.put("user", ARouter$$Group$$user.class);
  }
}
