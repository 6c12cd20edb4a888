package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Routes of the "moonCake" group. The root table names this group, so the class must exist for
 * the root to load; no code navigates to a "/moonCake/..." path, so it adds no route.
 */
public class ARouter$$Group$$moonCake implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
  }
}
