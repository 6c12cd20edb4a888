/*
 * Registers the four live-module services as PROVIDER routes. Navigating to one of these paths
 * returns an IProvider instance instead of starting a screen. ARouter creates that instance once,
 * calls its init and hands the same object back on later lookups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvitra.live.preview_live.helpers.LiveSendMsgHelper;
import com.melvitra.live.preview_live.provider.ImlChatBarrageMsgProvider;
import com.melvitra.live.preview_live.provider.ImlLiveProvider;
import com.melvitra.live.preview_live.provider.ImlTxImProvider;

import java.util.Map;

/**
 * Providers of the "liveService" group, the same ones ARouter$$Providers$$module_live lists by type.
 */
public class ARouter$$Group$$liveService implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/liveService/barrageMsg", RouteMeta.build(RouteType.PROVIDER, ImlChatBarrageMsgProvider.class, "/liveservice/barragemsg", "liveService", null, -1, Integer.MIN_VALUE));
    atlas.put("/liveService/common", RouteMeta.build(RouteType.PROVIDER, ImlLiveProvider.class, "/liveservice/common", "liveService", null, -1, Integer.MIN_VALUE));
    // LiveSendMsgHelper sits in the helpers package rather than the providers package. It still
    // has to be an IProvider for ARouter to build and return it on this path.
    atlas.put("/liveService/sendChatMsg", RouteMeta.build(RouteType.PROVIDER, LiveSendMsgHelper.class, "/liveservice/sendchatmsg", "liveService", null, -1, Integer.MIN_VALUE));
    atlas.put("/liveService/txIm", RouteMeta.build(RouteType.PROVIDER, ImlTxImProvider.class, "/liveservice/txim", "liveService", null, -1, Integer.MIN_VALUE));
  }
}
