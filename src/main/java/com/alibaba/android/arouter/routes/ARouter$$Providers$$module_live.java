/*
 * Registers the live module's service implementations in the providers index. Each entry is keyed
 * by the fully qualified name of the interface it serves, so a lookup by interface type finds its
 * RouteMeta. Every entry uses group "liveService", which the module_live root map also lists.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.melvitra.live.preview_live.helpers.LiveSendMsgHelper;
import com.melvitra.live.preview_live.provider.ImlChatBarrageMsgProvider;
import com.melvitra.live.preview_live.provider.ImlLiveProvider;
import com.melvitra.live.preview_live.provider.ImlTxImProvider;

import java.util.Map;

/**
 * Its loadInto only records classes in the shared map; instances are built later from the stored
 * classes.
 */
public class ARouter$$Providers$$module_live implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melvitra.live.preview_live.interfaces.IChatBarrageMsgProvider", RouteMeta.build(RouteType.PROVIDER, ImlChatBarrageMsgProvider.class, "/liveService/barrageMsg", "liveService", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvinex.mvvmlib.arouter_provider.ILiveProvider", RouteMeta.build(RouteType.PROVIDER, ImlLiveProvider.class, "/liveService/common", "liveService", null, -1, Integer.MIN_VALUE));
    // LiveSendMsgHelper is registered the same way as the provider classes, under the
    // ISendMsgProvider name and the path "/liveService/sendChatMsg".
    providers.put("com.melvitra.live.preview_live.interfaces.ISendMsgProvider", RouteMeta.build(RouteType.PROVIDER, LiveSendMsgHelper.class, "/liveService/sendChatMsg", "liveService", null, -1, Integer.MIN_VALUE));
    providers.put("com.garvinex.mvvmlib.arouter_provider.ITXImProvider", RouteMeta.build(RouteType.PROVIDER, ImlTxImProvider.class, "/liveService/txIm", "liveService", null, -1, Integer.MIN_VALUE));
  }
}
