/*
 * Registers the four group-sale order screens in the "mall" group: the order list, confirmation,
 * detail and ID-card upload. Each extras map gives ARouter TypeKind ordinals, here 8 for String, 3
 * for int and 9 for Serializable.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderActivity;
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderConfirmActivity;
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderDetailActivity;
import com.garvinex.main.mvvm.mall.activity.GroupUploadIdCardActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the "mall" group (group-sale orders).
 */
public class ARouter$$Group$$mall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mall/GroupMallOrder", RouteMeta.build(RouteType.ACTIVITY, GroupSaleOrderActivity.class, "/mall/groupmallorder", "mall", null, -1, Integer.MIN_VALUE));
    atlas.put("/mall/GroupMallOrderConfirm", RouteMeta.build(RouteType.ACTIVITY, GroupSaleOrderConfirmActivity.class, "/mall/groupmallorderconfirm", "mall", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, Integer.MIN_VALUE));
    // state is declared as an int (3), so callers pass it with withInt, and orderId goes as a
    // String.
    atlas.put("/mall/GroupMallOrderDetail", RouteMeta.build(RouteType.ACTIVITY, GroupSaleOrderDetailActivity.class, "/mall/groupmallorderdetail", "mall", new HashMap<String, Integer>() {{put("orderId", 8); put("state", 3); }}, -1, Integer.MIN_VALUE));
    // idCardInfo is declared Serializable (9), so the object passed for it must implement
    // java.io.Serializable to travel in the extras.
    atlas.put("/mall/GroupMallOrderUploadIdcard", RouteMeta.build(RouteType.ACTIVITY, GroupUploadIdCardActivity.class, "/mall/groupmallorderuploadidcard", "mall", new HashMap<String, Integer>() {{put("type", 3); put("orderId", 8); put("idCardInfo", 9); }}, -1, Integer.MIN_VALUE));
  }
}
