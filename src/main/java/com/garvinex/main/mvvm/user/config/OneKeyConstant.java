package com.garvinex.main.mvvm.user.config;

/**
 * Constants of the one-key login pages.
 */
public class OneKeyConstant {

    /**
     * The auth page styles BaseUIConfig.init can build.
     */
    public enum UI_TYPE {
        CUSTOM_VIEW
    }
}
