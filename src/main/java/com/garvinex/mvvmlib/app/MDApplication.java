/*
 * Application subclass that publishes itself through a static field and sets up process-wide
 * services. Loading the class turns night mode off before any instance exists. attachBaseContext
 * installs MultiDex before onCreate runs. onCreate then stores the instance, starts network
 * detection, starts the routing library, requests an OCR access token and calls
 * PrivacySDKInitHelper, in that order. onTerminate releases the network detector.
 */
package com.garvinex.mvvmlib.app;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.garvinex.mvvmlib.http.networkdetector.NetworkDetector;
import com.garvinex.mvvmlib.utils.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MDApplication extends Application {
    /**
     * Null until onCreate assigns it, which is why callers such as ImageLoader check getInstance()
     * for null.
     */
    public static MDApplication appContext;
    public static IWXAPI iwxapi;
    static {//静态代码块,是最先执行的方法，可做Application部分工作  下面是关闭夜间模式
        // Runs when the class is loaded, before onCreate, so every activity starts with night mode
        // off whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }


    public static synchronized MDApplication getInstance() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initOCR, which hands both getInstance() and appContext to the OCR SDK;
        // moving it later would pass null.
        appContext = this;
        // 初始化网络监听
        NetworkDetector.getInstance().init(this);
        // 初始化路由
        ARouter.init(this);
        initOCR();
         // 初始化信息
        PrivacySDKInitHelper.INSTANCE.init(this);
    }


    /**
     * 初始化OCR
     */
    private void initOCR() {
        // Fetches an access token asynchronously from the key and secret pair. The call returns
        // before the token arrives, and the outcome only goes to LogUtil, which prints nothing
        // while its debug flag is false.
        OCR.getInstance(MDApplication.getInstance()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // 调用成功，返回AccessToken对象
                LogUtil.d("initOCR success");
            }

            @Override
            public void onError(OCRError ocrError) {
                // 调用失败，返回OCRError子类SDKError对象
                LogUtil.d("initOCR error:" + ocrError.getErrorCode() + " msg:" + (ocrError.getCause() != null ? ocrError.getCause().getMessage() : ocrError.getMessage()));
            }
        }, appContext, "YOUR_OCR_API_KEY",
                "YOUR_OCR_SECRET_KEY");
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes from secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so this deInit does not run on
        // real devices.
        NetworkDetector.getInstance().deInit(this);
    }

}
