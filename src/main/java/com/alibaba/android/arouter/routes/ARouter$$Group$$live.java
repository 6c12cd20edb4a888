/*
 * Registers the five live-broadcast screens of the "live" group. All of them are plain ACTIVITY
 * routes with a null extras map, so ARouter declares no autowired parameters for any of them here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melvitra.live.preview_live.activity.LiveNoticePosterActivity;
import com.melvitra.live.preview_live.activity.LiveOrderActivity;
import com.melvitra.live.preview_live.activity.LivePreviewNoticeActivity;
import com.melvitra.live.preview_live.activity.LivePublishNoticeSuccessActivity;
import com.melvitra.live.preview_live.activity.LiveStartActivity;

import java.util.Map;

/**
 * Screens of the "live" group.
 */
public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/live/liveStart", RouteMeta.build(RouteType.ACTIVITY, LiveStartActivity.class, "/live/livestart", "live", null, -1, Integer.MIN_VALUE));
    // The key "noticePerformance" maps to LivePreviewNoticeActivity. The path and the class name
    // differ, so search by the path string when tracing who opens this screen.
    atlas.put("/live/noticePerformance", RouteMeta.build(RouteType.ACTIVITY, LivePreviewNoticeActivity.class, "/live/noticeperformance", "live", null, -1, Integer.MIN_VALUE));
    atlas.put("/live/noticePoster", RouteMeta.build(RouteType.ACTIVITY, LiveNoticePosterActivity.class, "/live/noticeposter", "live", null, -1, Integer.MIN_VALUE));
    atlas.put("/live/publishNoticeSuccess", RouteMeta.build(RouteType.ACTIVITY, LivePublishNoticeSuccessActivity.class, "/live/publishnoticesuccess", "live", null, -1, Integer.MIN_VALUE));
    // "selectOrder" opens LiveOrderActivity, again under a path that differs from the class name.
    atlas.put("/live/selectOrder", RouteMeta.build(RouteType.ACTIVITY, LiveOrderActivity.class, "/live/selectorder", "live", null, -1, Integer.MIN_VALUE));
  }
}
