/*
 * Static helpers, each wrapping one platform service or delegating to another helper. Clipboard
 * and device id use the application Context from MDApplication, while keyboard and dialing use the
 * Context passed in. Number formatting is delegated to Kotlin helpers. No state is kept between
 * calls.
 */
package com.garvinex.mvvmlib.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvinex.mvvmlib.app.MDApplication;

/**
 * Assorted helpers: number text, clipboard, keyboard, base64 images, dialing and device id.
 */
public class Utils {

    /**
     * 去掉小数点后多余的0，如 "12.50" 得 "12.5"，"3.0" 得 "3"；null 得 ""
     */
    public static String subZeroAndDot(Object s) {
        if (s == null) {
            return "";
        }
        // Only the null check happens here; the formatting itself is done by priceFormat2.
        return ExtensionUtilKt.priceFormat2(s);
    }

    /**
     * 复制到剪切板，空文本不复制并返回 false
     */
    public static boolean copy(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) MDApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // "text" is only the clip's label; the copied content is the text argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view only supplies its window's token, so any view in the same window serves.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * base64 字符串转图片，可带 "data:image/...;base64," 前缀；解析失败返回 null
     */
    public static Bitmap stringtoBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            // Without a comma indexOf gives -1 and substring(0) keeps the whole string, so
            // "prefix,XYZ" and "XYZ" decode the same payload.
            String data = string.substring(string.indexOf(',') + 1);
            // Malformed base64 throws IllegalArgumentException, which is caught below; bytes that
            // are not an image make decodeByteArray return null instead.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开拨号界面
     */
    public static void call(Context context, String phone) {
        // SystemUtil is a Kotlin object without JvmStatic, so Java reaches it through INSTANCE.
        SystemUtil.INSTANCE.callPhone(phone, context);
    }

    /**
     * 千分位格式，如 1234567 得 "1,234,567"
     */
    public static String formatToSepara(Number number) {
        // The value goes through double before formatting.
        return StringUtilKt.getDecimalFormat(number.doubleValue());
    }

    /**
     * 设备标识(ANDROID_ID)
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(MDApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be missing; callers get "" instead of null.
        return id == null ? "" : id;
    }
}
