package com.garvinex.mvvmlib.app

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.mvvmlib.arouter_provider.ITXImProvider
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.utils.PushMessageUtils
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * Session and app-wide config state. The login (token, its refresh time, user id, phone, avatar,
 * nickname) lives in SPUtils under the MDLiveDataBusKey keys, so it survives restarts; identity
 * levels, referee phones, pay switches and theme colours are kept in memory for this process.
 */
object MDConfig {

    /** Highest identity level over both categories. */
    var IDENTITY_LEVEL: Int = Level.NEW_LEVEL.key

    /** Identity level in the MZ category. */
    var MZ_IDENTITY_LEVEL: Int = Level.NEW_LEVEL.key

    /** Identity level in the DJK category. */
    var DJK_IDENTITY_LEVEL: Int = Level.NEW_LEVEL.key

    /** Referee phone chosen for the MZ category; empty when none. */
    var MZ_REFEREE_PHONE: String = ""

    /** Referee phone chosen for the DJK category; empty when none. */
    var DJK_REFEREE_PHONE: String = ""

    /** Category key (Category.MZ or Category.DJK) currently picked on the mine page. */
    var CURRENT_BRAND_TYPE: String = Category.MZ.key

    /** Colour resource for texts on an activity-themed page; null keeps the default colour. */
    var COLOR_IN_ACTIVITY: Int? = null

    /** Colour resource for tabs on an activity-themed page; null keeps the default colour. */
    var TAB_COLOR_IN_ACTIVITY: Int? = null

    /** SPUtils key of the flag that the red packet hint on the settlement page was seen. */
    const val IS_SHOWED_FIND_RED_PACKET: String = "isShowedFindRedPacket"

    /** Set once a verification code was requested in this process. */
    var SEND_CODE_DEFAULT: Boolean = false

    /** Cleared when an optional update is dismissed, so it is not offered again. */
    var SHOW_UPDATE_DEFAULT: Boolean = true

    /** The pay config entries last loaded from the server. */
    var payConfig: List<Any?>? = null

    /** True to pay through the original WeChat and Alipay channels, false to go through YeePay. */
    var openOriginalWxAliPay: Boolean = true

    /** WeChat pay switch from the pay config. */
    var enableWxPay: Boolean = true

    /** Alipay switch from the pay config. */
    var enableAliPay: Boolean = true

    val isEnableWxPay: Boolean
        get() = enableWxPay

    val isEnableAliPay: Boolean
        get() = enableAliPay

    /** The same as the isEnableAliPay property, for callers that ask for it as a call. */
    @JvmName("checkEnableAliPay")
    fun isEnableAliPay(): Boolean = enableAliPay

    /**
     * Hides the views of a pay option that is switched off: type 1 is WeChat, 2 is Alipay. Views
     * of an option that is on are left as they are.
     */
    fun gonePayViews(type: Int, vararg views: View?) {
        val enabled = when (type) {
            1 -> isEnableWxPay
            2 -> isEnableAliPay
            else -> true
        }
        if (!enabled) {
            views.forEach { it?.visibility = View.GONE }
        }
    }

    /**
     * True when a login token is stored.
     */
    fun loadToken(): Boolean {
        val token = SPUtils.get(MDApplication.appContext, MDLiveDataBusKey.TOKEN, "") as? String
        return !token.isNullOrEmpty()
    }

    /**
     * Stores the login, binds the push alias to the user and logs the user in to IM; loginComplete
     * runs once the IM login has finished (or at once when no IM module is present). A null
     * loginEntity is ignored and loginComplete is not called.
     */
    fun setUserLoginInfo(viewModel: BaseViewModel, loginEntity: LoginEntity?, loginComplete: () -> Unit) {
        if (loginEntity == null) return
        val context = MDApplication.appContext
        SPUtils.put(context, MDLiveDataBusKey.TOKEN, loginEntity.token)
        SPUtils.put(context, MDLiveDataBusKey.TOKEN_TIME, System.currentTimeMillis() / 1000)
        SPUtils.put(context, MDLiveDataBusKey.USER_ID, loginEntity.userId)
        SPUtils.put(context, MDLiveDataBusKey.PHONE, loginEntity.phone)
        loginEntity.headimgurl?.let { SPUtils.put(context, MDLiveDataBusKey.HEAD_IMG, it) }
        SPUtils.put(context, MDLiveDataBusKey.NICK_NAME, loginEntity.nickName ?: loginEntity.userName ?: "")
        PushMessageUtils.setAlias(context, loginEntity.userId)
        val imProvider = ARouter.getInstance().navigation(ITXImProvider::class.java)
        if (imProvider != null) {
            imProvider.loginIm(viewModel, loginEntity.userId, loginEntity.token, loginComplete)
        } else {
            loginComplete()
        }
    }

    /**
     * Ends the session: removes the stored login (the phone and avatar stay, for the login
     * screens), resets the identity state, unbinds the push alias and logs out of IM.
     */
    fun loginOut() {
        val context = MDApplication.appContext
        SPUtils.remove(context, MDLiveDataBusKey.TOKEN)
        SPUtils.remove(context, MDLiveDataBusKey.TOKEN_TIME)
        SPUtils.remove(context, MDLiveDataBusKey.USER_ID)
        SPUtils.remove(context, MDLiveDataBusKey.NICK_NAME)
        SPUtils.remove(context, MDLiveDataBusKey.IM_LOGIN_STATUS)
        IDENTITY_LEVEL = Level.NEW_LEVEL.key
        MZ_IDENTITY_LEVEL = Level.NEW_LEVEL.key
        DJK_IDENTITY_LEVEL = Level.NEW_LEVEL.key
        MZ_REFEREE_PHONE = ""
        DJK_REFEREE_PHONE = ""
        CURRENT_BRAND_TYPE = Category.MZ.key
        PushMessageUtils.deleteAlias(context)
        ARouter.getInstance().navigation(ITXImProvider::class.java)?.logoutIm()
    }
}
