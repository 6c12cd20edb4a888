/*
 * Registers the main module's service implementations in the providers index, keyed by interface
 * name. Six entries use group "service" with paths under "/service/", matching the "service" entry
 * of the module_main root map. The IMineHttpProvider entry instead uses group "user" and the path
 * "/user/serviceMineHttp", the same route the user group table maps to ImlMineHttpProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garvinex.main.mvvm.immsg.provider.ImlChatImRequestProvider;
import com.garvinex.main.service.FileServiceImpl;
import com.garvinex.main.service.ImlMineHttpProvider;
import com.garvinex.main.service.PayServiceImpl;
import com.garvinex.main.service.PickerDialogServiceImpl;
import com.garvinex.main.service.ShareServiceImpl;
import com.garvinex.main.service.UserServiceImpl;

import java.util.Map;

/**
 * Its loadInto adds seven entries without creating any service. Because the map is keyed by
 * interface name, registering a second implementation for the same interface would replace the
 * first.
 */
public class ARouter$$Providers$$module_main implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.garvinex.mvvmlib.arouter_provider.IFileProvider", RouteMeta.build(RouteType.PROVIDER, FileServiceImpl.class, "/service/file", "service", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider", RouteMeta.build(RouteType.PROVIDER, ImlChatImRequestProvider.class, "/service/imChatHttp", "service", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvinex.mvvmlib.arouter_provider.IPayProvider", RouteMeta.build(RouteType.PROVIDER, PayServiceImpl.class, "/service/pay", "service", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvinex.mvvmlib.arouter_provider.IPickerProvider", RouteMeta.build(RouteType.PROVIDER, PickerDialogServiceImpl.class, "/service/select", "service", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvinex.mvvmlib.arouter_provider.IShareProvider", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/service/share", "service", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvinex.mvvmlib.arouter_provider.IUserProvider", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/service/user", "service", null, -1, Integer.MIN_VALUE));
    // The user group table stores the lower-case path "/user/serviceminehttp", but this meta keeps
    // the mixed-case form, which matches the user table's key instead.
    providers.put("com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider", RouteMeta.build(RouteType.PROVIDER, ImlMineHttpProvider.class, "/user/serviceMineHttp", "user", null, -1, Integer.MIN_VALUE));
  }
}
