/*
 * Wires the tvOtherLogin view inside a given container so a tap opens InputMobileActivity for
 * phone-number login.
 */
package com.garvinex.main.util;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.main.R;
import com.garvinex.main.mvvm.user.activity.InputMobileActivity;

import kotlin.DeprecatedSinceKotlin;

@DeprecatedSinceKotlin
public class ConfigUtils {

    private static void otherLogin(Context context, RelativeLayout container) {
        TextView tvOtherLogin = container.findViewById(R.id.tvOtherLogin);
        tvOtherLogin.setOnClickListener(v -> {
            //跳转手机号登录
           Intent intent = new Intent(context, InputMobileActivity.class);
           // Starting an activity from a context that is not an activity requires
           // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

}
