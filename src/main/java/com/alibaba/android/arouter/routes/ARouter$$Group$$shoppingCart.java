/*
 * Registers the three cart tabs as FRAGMENT routes. For such a route, navigation() returns a new
 * fragment instance whose arguments are the postcard's extras, and no activity is started. The
 * caller has to attach the returned fragment to a container itself.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.order.fragment.ShoppingDHCartItemFragment;
import com.garvinex.main.mvvm.order.fragment.ShoppingMICartItemFragment;
import com.garvinex.main.mvvm.order.fragment.ShoppingWLCartItemFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "shoppingCart" group: the cart tabs, built as fragments with the cart type in
 * their arguments.
 */
public class ARouter$$Group$$shoppingCart implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each of the three cart routes declares type as an int extra (TypeKind 3), so callers supply
    // it with withInt.
    atlas.put("/shoppingCart/dhCart", RouteMeta.build(RouteType.FRAGMENT, ShoppingDHCartItemFragment.class, "/shoppingcart/dhcart", "shoppingCart", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/shoppingCart/mdCart", RouteMeta.build(RouteType.FRAGMENT, ShoppingMICartItemFragment.class, "/shoppingcart/mdcart", "shoppingCart", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/shoppingCart/wlCart", RouteMeta.build(RouteType.FRAGMENT, ShoppingWLCartItemFragment.class, "/shoppingcart/wlcart", "shoppingCart", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
  }
}
