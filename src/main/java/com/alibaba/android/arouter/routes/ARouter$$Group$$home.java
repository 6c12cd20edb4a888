/*
 * Registers MentorsActivity under "/home/mentors" in the "home" group. ARouter calls loadInto the
 * first time a "/home/..." path is looked up, and this route declares no typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.main.activity.MentorsActivity;

import java.util.Map;

/**
 * Routes of the "home" group.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/mentors", RouteMeta.build(RouteType.ACTIVITY, MentorsActivity.class, "/home/mentors", "home", null, -1, Integer.MIN_VALUE));
  }
}
