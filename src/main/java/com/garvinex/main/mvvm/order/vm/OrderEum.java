/*
 * Holds the order-state labels as String constants and a @StringDef annotation over them, so lint
 * flags any String annotated with OrderState that is not one of these eight values.
 */
package com.garvinex.main.mvvm.order.vm;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderEum {
    // 需处理
    public static final String NeedDispose = "\u9700\u5904\u7406";
    // 物流处理
    public static final String LogisticsDispose = "\u7269\u6d41\u5904\u7406";
    // 采购店铺处理
    public static final String SuperDispose = "\u91c7\u8d2d\u5e97\u94fa\u5904\u7406";
    // 公司审核
    public static final String CompanyAudit = "\u516c\u53f8\u5ba1\u6838";
    // 已取消
    public static final String Canceled = "\u5df2\u53d6\u6d88";
    // 已发货
    public static final String Shipped = "\u5df2\u53d1\u8d27";
    // 待付款
    public static final String ForPay = "\u5f85\u4ed8\u6b3e";
    // 已完成
    public static final String Finished = "\u5df2\u5b8c\u6210";

    /**
     * A new state needs both a constant above and an entry in this list; SOURCE retention means
     * the check happens only at build time, never at runtime.
     */
    @StringDef({NeedDispose, LogisticsDispose, SuperDispose, CompanyAudit, Canceled, Shipped, ForPay, Finished})
    @Retention(RetentionPolicy.SOURCE)
    public @interface  OrderState{

    }
}
