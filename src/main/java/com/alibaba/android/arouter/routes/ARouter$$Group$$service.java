package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.immsg.provider.ImlChatImRequestProvider;

import java.util.Map;

/**
 * Routes of the "service" group, loaded on the first lookup by a "/service/..." path, after the
 * root table has named this class for "service". Only the paths the code navigates to by path
 * are listed; the other services are found by interface through ARouter$$Providers$$module_main.
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/imChatHttp", RouteMeta.build(RouteType.PROVIDER, ImlChatImRequestProvider.class, "/service/imchathttp", "service", null, -1, Integer.MIN_VALUE));
  }
}
