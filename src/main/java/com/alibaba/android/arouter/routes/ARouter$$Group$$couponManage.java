/*
 * Registers the coupon-code record screen under "/couponManage/couponManageRecord" in the
 * "couponManage" group, with no typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.user.activity.couponmanage.CouponCodeManageActivity;

import java.util.Map;

/**
 * Routes of the "couponManage" group.
 */
public class ARouter$$Group$$couponManage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Navigation must use this camel-cased key exactly, and the lower-cased copy is what the
    // RouteMeta records as its path.
    atlas.put("/couponManage/couponManageRecord", RouteMeta.build(RouteType.ACTIVITY, CouponCodeManageActivity.class, "/couponmanage/couponmanagerecord", "couponManage", null, -1, Integer.MIN_VALUE));
  }
}
