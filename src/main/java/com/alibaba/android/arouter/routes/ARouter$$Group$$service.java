package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.immsg.provider.ImlChatImRequestProvider;
import com.garvinex.main.service.FileServiceImpl;
import com.garvinex.main.service.PayServiceImpl;
import com.garvinex.main.service.PickerDialogServiceImpl;
import com.garvinex.main.service.ShareServiceImpl;
import com.garvinex.main.service.UserServiceImpl;

import java.util.Map;

/**
 * Routes of the "service" group, loaded on the first lookup by a "/service/..." path, after the
 * root table has named this class for "service". A lookup by interface
 * (ARouter.getInstance().navigation(IPayProvider::class.java)) also ends here: it takes the path
 * from ARouter$$Providers$$module_main and completes it through this group, so every provider of
 * that table in the "service" group is listed under the same path.
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/file", RouteMeta.build(RouteType.PROVIDER, FileServiceImpl.class, "/service/file", "service", null, -1, Integer.MIN_VALUE));
    atlas.put("/service/imChatHttp", RouteMeta.build(RouteType.PROVIDER, ImlChatImRequestProvider.class, "/service/imchathttp", "service", null, -1, Integer.MIN_VALUE));
    atlas.put("/service/pay", RouteMeta.build(RouteType.PROVIDER, PayServiceImpl.class, "/service/pay", "service", null, -1, Integer.MIN_VALUE));
    atlas.put("/service/select", RouteMeta.build(RouteType.PROVIDER, PickerDialogServiceImpl.class, "/service/select", "service", null, -1, Integer.MIN_VALUE));
    atlas.put("/service/share", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/service/share", "service", null, -1, Integer.MIN_VALUE));
    atlas.put("/service/user", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/service/user", "service", null, -1, Integer.MIN_VALUE));
  }
}
