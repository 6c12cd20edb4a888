package com.garvinex.mvvmlib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹框工具类
 * Shows contentView in a PopupWindow right below relayView. A touch outside the popup closes it
 * and reports it through OnDismissLisener.
 */
public class PopWinDownUtil {

    private final View relayView;
    private final PopupWindow popupWindow;
    private OnDismissLisener onDismissLisener;

    /**
     * 宽度铺满, 高度自适应
     */
    public PopWinDownUtil(Context context, View contentView, View relayView) {
        this(context, contentView, relayView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PopWinDownUtil(Context context, View contentView, View relayView, int width, int height) {
        this.relayView = relayView;
        popupWindow = new PopupWindow(contentView, width, height, true);
        // A background is needed for outside touches to dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (onDismissLisener != null) {
                onDismissLisener.onDismiss();
            }
        });
    }

    /**
     * 显示在 relayView 下方, 并铺满 relayView 以下的屏幕高度
     * (内容布局可借此给下方区域加遮罩, 点击遮罩区域也在弹框内)
     */
    public void show() {
        if (popupWindow.isShowing()) {
            return;
        }
        Rect rect = new Rect();
        relayView.getGlobalVisibleRect(rect);
        int screenHeight = relayView.getResources().getDisplayMetrics().heightPixels;
        popupWindow.setHeight(screenHeight - rect.bottom);
        popupWindow.showAsDropDown(relayView, 0, 0);
    }

    /**
     * 显示在 relayView 下方, 保持创建时的宽高
     */
    public void showNoRelay() {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(relayView, 0, 0);
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setOnDismissListener(OnDismissLisener listener) {
        this.onDismissLisener = listener;
    }

    /**
     * 弹框关闭回调, 包括调用 hide 和点击弹框外部
     */
    public interface OnDismissLisener {
        void onDismiss();
    }
}
