/*
 * Builds the one-key login page's appearance on the verify helper. It clears earlier registered
 * views and XML, computes the screen size for the chosen orientation, derives the number field's
 * vertical offset from the height, and hands one UMAuthUIConfig carrying the privacy link, nav
 * bar, status bar, logo, button and page animation settings to the helper.
 */
package com.garvinex.main.mvvm.user.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garvinex.main.R;
import com.garvinex.mvvmlib.app.H5;
import com.garvinex.mvvmlib.utils.SPUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

public class CustomOneKeyViewConfig extends BaseUIConfig {

    public CustomOneKeyViewConfig(Activity activity, UMVerifyHelper umVerifyHelper) {
        super(activity, umVerifyHelper);
    }

    @Override
    public void configAuthPage() {

        // Cleared first so configs registered earlier do not stack on top of this layout.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API 26 the page takes the behind activity's orientation instead of forcing portrait;
        // updateScreenSize resolves BEHIND through the activity's requested orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        updateScreenSize(authPageOrientation);

        // Example: a 760 dp tall screen gives btnOffsetY 710 and logBtnOffsetY 71 by integer
        // division, so the number field sits 213 dp down.
        int btnOffsetY = mScreenHeightDp - 50;
        int logBtnOffsetY = btnOffsetY / 10;

        //自定义授权与隐私页布局
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                // 授权页隐私栏配置
                .setAppPrivacyOne("《用户协议和隐私政策》", "" + SPUtils.Companion.get(mContext, "" + H5.USER_AGREEMENT.getId(), ""))
                .setAppPrivacyColor(ContextCompat.getColor(mContext, R.color.color_999999),
                        ContextCompat.getColor(mContext, R.color.colorAccent))
                .setSwitchAccHidden(false)
                .setCheckboxHidden(true)
                .setLightColor(true)

                .setNavHidden(true)
                .setNavColor(0xffffffff)

                //自定义手机掩码位移
                .setNumFieldOffsetY(logBtnOffsetY * 3)

                .setStatusBarHidden(false)
                .setNavReturnImgPath("reg_close")
                .setNavText("暂不登录")
                .setNavReturnImgPath("bd_ocr_close_double")
                .setNavTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSizeDp(20)
                .setPrivacyState(true)
                .setSloganHidden(true)
                .setNumberSizeDp(20)
                .setSloganText("")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")

                //Logo 与按钮相关设置
                .setLogoImgPath("a_key_logo_double")
                .setLogoHidden(false)
                .setLogoWidth(164)
                .setLogoHeight(125)
                .setLogBtnBackgroundPath("reg_button_next")
                .setScreenOrientation(authPageOrientation)
                .create());
    }
}
