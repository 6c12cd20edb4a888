/*
 * Static helpers over the TUI core and login layers: IM teardown, login and logout, component
 * navigation, and launching chats and calls. They also build a customer's badge drawable and
 * display name from CustomerInfo. Navigation and calls go through TUICore by string component and
 * service names, with their arguments packed in a Bundle or a map.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvinex.mvvmlib.app.MDApplication;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerInfo;

import java.util.HashMap;
import java.util.Map;

public class TUIUtils {
    public final static String TAG = TUIUtils.class.getSimpleName();

    public static void unInit() {
        TUILogin.unInit();
    }

    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }

    /**
     * 登录IM
     *
     * @param userId     用户ID
     * @param userSig    用户Sig
     * @param myCallback 登录IM的回调
     */
    public static void login(String userId, String userSig, final V2TIMCallback myCallback) {
        // The wrapper forwards success, and errors with their code and description, only when a
        // callback was given, so a null callback is allowed here.
        TUILogin.login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (myCallback != null) {
                    myCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (myCallback != null) {
                    myCallback.onError(code, desc);
                }
            }
        });
    }

    /**
     * 登出IM
     *
     * @param callback 登出IM的回调
     */
    public static void logout(V2TIMCallback callback) {
        // Unlike login, the callback is passed through unwrapped.
        TUILogin.logout(callback);
    }

    /**
     * 通过组件名,跳转到模块的界面
     *
     * @param activityName 模块组件名
     * @param param        跳转时,传递的参数
     */
    public static void startActivity(String activityName, Bundle param) {
        TUICore.startActivity(activityName, param);
    }

    public static void startChat(String chatId, String chatName, int chatType) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putString("chatName", chatName);
        bundle.putInt("chatType", chatType);
        // 1: one-to-one chat, 2: group chat
        if (chatType == 1) {
            TUICore.startActivity("TUIC2CChatActivity", bundle);
        } else if (chatType == 2) {
            TUICore.startActivity("TUIGroupChatActivity", bundle);
        }
    }

    public static void startCall(String sender, String model) {
        Map<String, Object> param = new HashMap<>();
        param.put("sender", sender);
        param.put("call_model_data", model);
        TUICore.callService("TUICallingService", "startCall", param);
    }

    public static Drawable setupVipStatus(CustomerInfo bean) {
        Drawable d = null;
        // Agency status outranks VIP: an agency customer gets the owner badge whatever the VIP
        // flags. A VIP gets shopper_vip when isOwnedVip is 1 and shopper_vip_out otherwise, and a
        // customer who is neither gets no badge.
        if (bean.isAgency() == 1) {
            d = MDApplication.getInstance().getResources().getDrawable(R.drawable.shopper_owner);
        } else {
            if (bean.isVip() == 1) {
                if (bean.isOwnedVip() == 1) {
                    d = MDApplication.getInstance().getResources().getDrawable(R.drawable.shopper_vip);
                } else {
                    d = MDApplication.getInstance().getResources().getDrawable(R.drawable.shopper_vip_out);
                }
            }
        }
        if (d != null) {
            // A drawable needs bounds before it can be drawn, for example as a compound drawable;
            // this sizes it to its minimum width and height.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            return d;
        } else {
            return null;
        }
    }

    /**
     * Example: nickname "abc" and real name "xyz" give "abc (xyz)". A real name alone gives "
     * (xyz)" with a leading space, and neither name gives "", as does a null bean.
     */
    public static String setupName(CustomerInfo mCustomerInfoBean) {
        if (mCustomerInfoBean == null) {
            return "";
        }
        String mNickNameStr = "";
        if (!TextUtils.isEmpty(mCustomerInfoBean.getNickName())) {
            mNickNameStr = mCustomerInfoBean.getNickName();
        }
        if (!TextUtils.isEmpty(mCustomerInfoBean.getRealName())) {
            mNickNameStr += (" (" + mCustomerInfoBean.getRealName() + ")");
        }
        return mNickNameStr;
    }
}
