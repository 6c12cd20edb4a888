/*
 * Lifecycle contract for setting up an auth page, tied to its resume and destroy.
 */
package com.garvinex.main.mvvm.user.config;

public interface AuthPageConfig {
    /**
     * 配置授权页界面
     */
    void configAuthPage();

    /**
     * 界面展示时调用
     */
    void onResume();

    /**
     * 界面销毁时调用
     */
    void release();
}
