/*
 * Shared base for one-key login page configs. The static factory picks the concrete config by UI
 * type, and the constructor keeps the activity, its application context and the verify helper.
 * Subclasses call updateScreenSize before laying out so the stored dp width and height match the
 * page orientation. release detaches the listeners and registered view and XML configs from the
 * helper, so it belongs at page destruction.
 */
package com.garvinex.main.mvvm.user.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import com.umeng.umverify.UMVerifyHelper;

public abstract class BaseUIConfig implements AuthPageConfig {
    public Activity mActivity;
    public Context mContext;
    public UMVerifyHelper mAuthHelper;

    public int mScreenWidthDp;
    public int mScreenHeightDp;

    /**
     * Returns null for any UI type other than CUSTOM_VIEW, so callers must check the result before
     * use.
     */
    public static AuthPageConfig init(OneKeyConstant.UI_TYPE ui_type, Activity activity, UMVerifyHelper um_verifyHelper) {
        AuthPageConfig rpc = null;
        switch (ui_type) {
            case CUSTOM_VIEW:
                rpc = new CustomOneKeyViewConfig(activity, um_verifyHelper);
                break;
        }
        return rpc;
    }

    public BaseUIConfig(Activity activity, UMVerifyHelper um_verifyHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = um_verifyHelper;
    }

    /**
     * Stores the screen size in dp, swapped to match orientation: a portrait request forces
     * ROTATION_180 (no swap), a landscape request ROTATION_90 (swap), BEHIND borrows the
     * activity's requested orientation, and any other value keeps the display's current rotation.
     * Example: a 360x780 dp device with a landscape request gives width 780 and height 360.
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        int screenHeightDp = AppUtils.px2dp(mContext, AppUtils.getPhoneHeightPixels(mContext));
        int screenWidthDp = AppUtils.px2dp(mContext, AppUtils.getPhoneWidthPixels(mContext));
        int screenOrientation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            authPageScreenOrientation = mActivity.getRequestedOrientation();
        }
        switch (authPageScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                screenOrientation = Surface.ROTATION_180;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                screenOrientation = Surface.ROTATION_90;
                break;
        }
        switch (screenOrientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mScreenWidthDp = screenWidthDp;
                mScreenHeightDp = screenHeightDp;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = screenHeightDp;
                mScreenHeightDp = screenWidthDp;
                break;
        }
    }

    //在界面显示时调用
    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        mAuthHelper.releasePreLoginResultListener();
        mAuthHelper.setAuthListener(null);
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }
}
