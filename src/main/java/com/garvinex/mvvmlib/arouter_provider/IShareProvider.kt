/*
 * Declares an ARouter service contract for sharing images, links and mini programs, plus a WeChat
 * pre-login step; callers obtain an implementation through ARouter.
 */
package com.garvinex.mvvmlib.arouter_provider

import com.alibaba.android.arouter.facade.template.IProvider

interface IShareProvider : IProvider {
    fun shareLocalImageToWx(localPath: String, title: String, desc: String);
    fun preWeChatLogin();
    fun shareWeChat(url: String, title: String, desc: String, iconUrl: String, type: Int)
    fun shareWxMiniProgram(
        path: String, //分享小程序的唯一标识
        title: String,
        desc: String,
        iconUrl: String,
        programType: Int = 0, //分享小程序的版本
    );
}
