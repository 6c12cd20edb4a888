/*
 * Backs the profile screen: each fetch runs a repository call through launchOnlyResult and posts
 * the result to a LiveData the screen observes. getInfo and getTools build ordered entry lists
 * from a level code and a UserAccountBalance, and the two click handlers route an entry id to an
 * activity, a router path or a dialog. Some state is shared across calls. isShowLoading drops to
 * false after the first successful balance fetch. getUserBalance sets yearMeetingConfig and
 * getTools stores loginPhone and agentPhone, so balance loading should finish before getTools
 * runs, and getTools before its entries are clicked.
 */
package com.garvinex.main.mvvm.user.vm

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.materiel.activity.MiRecordListActivity
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.user.activity.ChangeBindingActivity
import com.garvinex.main.mvvm.user.activity.HelpCenterActivity
import com.garvinex.main.mvvm.user.activity.MyAccountActivity
import com.garvinex.main.mvvm.user.activity.MyCodeActivity
import com.garvinex.main.mvvm.user.activity.achievement.AchieveHomeActivity
import com.garvinex.main.mvvm.user.activity.authorize.AuthMineActivity
import com.garvinex.main.mvvm.user.activity.securitycenter.VerifyMobileActivity
import com.garvinex.main.mvvm.user.dialog.GetStoreNumberDialog
import com.garvinex.main.mvvm.user.dialog.MDMeetingDialog
import com.garvinex.main.mvvm.user.dialog.PointNoticeDialog
import com.garvinex.main.mvvm.user.entity.IsViewApp
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.mvvm.user.entity.MineInfoEntity
import com.garvinex.main.mvvm.user.entity.PersonalCenterBanner
import com.garvinex.main.mvvm.user.entity.TargetFinish
import com.garvinex.main.mvvm.user.entity.Tools
import com.garvinex.main.mvvm.user.entity.UserAccountBalance
import com.garvinex.main.mvvm.user.entity.UserCenterHome
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.dPriceFormat
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * des: 我的页面-业务逻辑
 */

class MineVM : BaseViewModel() {
    // 我的页面详情信息
    val mineBasicData = MutableLiveData<UserCenterHome>()
    /**
     * Filled by getMyHomeDetailInfo, which also reruns after a successful head image update.
     */
    val mineDetailData = MutableLiveData<UserCenterHome>()
    /**
     * Only ever set to true, after updateAgentBandInfo succeeds; nothing here resets it.
     */
    val updateAgentBand = MutableLiveData<Boolean>()
    /**
     * Decides whether getMyHomeInfo and getUserBalance show a loading dialog; getUserBalance
     * clears it on its first success, so later refreshes stay silent unless the caller asks.
     */
    var isShowLoading = true

    //登录手机号
    private var loginPhone = ""

    //业务员手机号
    private var agentPhone = ""

    /**
     * Filled by getTargetFinish, getUserBalance and getPersonalCenterBanner respectively; getTools
     * and the meeting click read the balance value.
     */
    val targetFinishLV = MutableLiveData<TargetFinish>()
    val userAccountBalanceLV = MutableLiveData<UserAccountBalance>()
    val personalCenterBannerLV = MutableLiveData<PersonalCenterBanner>()
    /**
     * Kept private but handed out as mutable through isViewApp(), which getIsViewApp also writes
     * through.
     */
    private val isViewAppLV = MutableLiveData<IsViewApp>()

    //年会
    var yearMeetingConfig: MDConfigBean? = null
    /**
     * Two chained requests: the upload returns an image url, and only on success is that url saved
     * as the head image.
     */
    fun uploadPictureBase64(base64str: String) {
        launchOnlyResult({
            MineRepository.uploadPictureBase64(base64str)
        }, { url ->
            updateUserHeadImg(url)
        })
    }

    /**
     * On success it reloads the detail data, caches the url under "headImg" in SPUtils, and posts
     * on the "refreshHomeData" bus so observers of that key can reload.
     */
    private fun updateUserHeadImg(url: String) {
        launchOnlyResult({
            MineRepository.updateUserHeadImg(url)
        }, successResponse = {
            getMyHomeDetailInfo()
            SPUtils.put(MDApplication.appContext, "headImg", url)
            LiveEventBus.get<String>("refreshHomeData").post("刷新首页")
        }, isShowDialog = false)
    }


    /**
     * The dialog follows isShowLoading, so it appears only until the first balance fetch succeeds;
     * isLastRequest is passed as false here.
     */
    fun getMyHomeInfo() {
        launchOnlyResult({
            MineRepository.getMyHomeInfo()
        }, success = {
            mineBasicData.value = it
        }, isShowDialog = isShowLoading, isLastRequest = false)
    }

    fun getMyHomeDetailInfo() {
        launchOnlyResult({
            MineRepository.getMyHomeDetailInfo()
        }, success = {
            mineDetailData.value = it
        })
    }

    /**
     * The success lambda is empty; the flag is raised in successResponse instead.
     */
    fun getUpdateAgentBandInfo(bankName: String, bankCardNum: String) {
        launchOnlyResult({
            MineRepository.updateAgentBandInfo(bankName, bankCardNum)
        }, success = {}, successResponse = {
            updateAgentBand.value = true
        })
    }

    /**
     * One flag drives both the dialog and isLastRequest, so a call passing false runs without a
     * loading dialog.
     */
    fun getTargetFinish(brandId: String, startTime: String, isLastRequest: Boolean = true) {
        launchOnlyResult({
            MineRepository.getTargetFinish(brandId, startTime)
        },
            success = {
                targetFinishLV.value = it
            },
            isShowDialog = isLastRequest, isLastRequest = isLastRequest
        )
    }

    /**
     * Runs two requests in one block, the config lookup first and then the balance. brandId must
     * parse as an Int, otherwise toInt throws. The dialog shows if the caller asks for it or if no
     * balance has loaded yet.
     */
    fun getUserBalance(brandId: String, funcIsShowLoading: Boolean) {
        launchOnlyResult({
            /**
             * 获取最新的年会入口配置
             */
            yearMeetingConfig = (HomeRepository.getConfigInfo(H5.PUBLISH_ENTERANCE.id.toString()).response as List<MDConfigBean>?)?.firstOrNull()
            // yearMeetingConfig is the first config entry, or null if the response is null or
            // empty; a null value keeps the product launch entry out of getTools.
            MineRepository.getUserAccountBalance(brandId.toInt())
        }, success = {
            userAccountBalanceLV.value = it
            if (isShowLoading) {
                // After the first success, later calls show a dialog only when funcIsShowLoading
                // is true.
                isShowLoading = false
            }
        }, isShowDialog = (funcIsShowLoading || isShowLoading)
        )
    }

    fun getPersonalCenterBanner() {
        launchOnlyResult({
            MineRepository.getPersonalCenterBanner()
        }, success = {
            personalCenterBannerLV.value = it
        })
    }

    fun isViewApp(): MutableLiveData<IsViewApp> = isViewAppLV

    fun getIsViewApp() {
        launchOnlyResult({
            MineRepository.isViewApp()
        }, success = {
            isViewApp().value = it
        }
        )
    }

    /**
     * 获取经营证件
     */
    private fun getBusyCertificate(fragmentManager: FragmentManager) {
        // Reached only through MENU_CERT_ID. It shows the returned base64 image in a dialog that
        // closes on an outside touch.
        launchOnlyResult({
            MineRepository.getBusiCertificate()
        }, success = {
            LoadImgDialog.newInstance(it.imgBase64).setOutCancel(true).show(fragmentManager)
        })
    }

    /**
     * 获取个人信息排版
     */
    fun getInfo(levelCode: Int, user: UserAccountBalance): MutableList<MineInfoEntity> {
        // The order entry's value is the order count plus a suffix, e.g. orderCount 3 becomes
        // "3单".
        val data = mutableListOf<MineInfoEntity>()
        val orderBean = MineInfoEntity(INFO_ORDER_MANAGER, "订单管理", "${user.orderCount}单", R.mipmap.order_manger)
        val mdBean = MineInfoEntity(INFO_MI_COUNT, "剩余蜜豆", user.intergralCount.toString(), R.mipmap.remain_md)
        // For NEW_LEVEL the result is [order, beans]. Every other level puts the account balance
        // first: [account, order, beans].
        if (levelCode == Level.NEW_LEVEL.key) {
            data.add(orderBean)
            data.add(mdBean)
        } else {
            val myAccount = MineInfoEntity(INFO_ACCOUNT_BALANCE, "我的账户", user.accountBlance.dPriceFormat(), R.mipmap.icon_account)
            data.add(myAccount)
            data.add(orderBean)
            data.add(mdBean)
        }
        return data
    }

    /**
     * 获取工具栏排版
     */
    fun getTools(isShowAuth: Boolean, levelCode: Int, userAccountBalance: UserAccountBalance): MutableList<Tools> {
        // List order is display order, and the ids added here must match branches in
        // onClickToolsItem.
        val data = mutableListOf<Tools>()
        //根据等级判断显示那些工具
        if (levelCode == Level.NEW_LEVEL.key) {//新手店铺
            data.add(Tools(MENU_MINE_ID, R.mipmap.menu_mine, "个人信息"))
            data.add(Tools(MENU_ADDRESS_ID, R.mipmap.menu_address, "收货地址"))
            data.add(Tools(MENU_COUPON_ID, R.mipmap.menu_coupon, "代金券"))
            data.add(Tools(MENU_BIND_ID, R.mipmap.menu_bind, "店铺绑定"))
            data.add(Tools(MENU_CUSTOMER_ID, R.mipmap.menu_kefu, "客服中心"))
            // Auth info depends on isShowAuth only for the new level; other levels always get it,
            // in third place.
            if (isShowAuth)
                data.add(Tools(MENU_AUTH_ID, R.mipmap.menu_auth, "认证信息"))
        } else {
            data.add(Tools(MENU_MINE_ID, R.mipmap.menu_mine, "个人信息"))
            data.add(Tools(MENU_ADDRESS_ID, R.mipmap.menu_address, "收货地址"))
            data.add(Tools(MENU_AUTH_ID, R.mipmap.menu_auth, "认证信息"))
            data.add(Tools(MENU_COUPON_ID, R.mipmap.menu_coupon, "代金券"))
            data.add(Tools(MENU_QR_ID, R.mipmap.menu_qr, "我的二维码"))
            data.add(Tools(MENU_SAFE_ID, R.mipmap.menu_safe, "安全中心"))
            data.add(Tools(MENU_CUSTOMER_ID, R.mipmap.menu_kefu, "客服中心"))
            data.add(Tools(MENU_BIND_ID, R.mipmap.menu_bind, "店铺绑定"))
            data.add(Tools(MENU_CARGO_ID, R.mipmap.menu_cargo, "活动物流记录"))
            // Appears only when getUserBalance found a config entry; the icon resource is 0 and
            // the image comes from picUrl, the config url.
            yearMeetingConfig?.let {
                data.add(Tools(MENU_YEAR_MEETING, 0, "新品发布会签到").apply { picUrl = it.url })
            }
        }
        // The lucky draw, notice, phone and meeting entries below are decided for every level,
        // after the level-specific entries.
        if (userAccountBalance.isShowLuckdraw) data.add(Tools(MENU_LUCK_DRAW, R.mipmap.menu_lucky_draw, "幸运抽奖"))
        // Strict comparison, so GREEN_LEVEL itself gets no notice entry.
        if (levelCode > Level.GREEN_LEVEL.key)
            data.add(Tools(MENU_POINT_NOTICE, R.mipmap.menu_point_notice, "公告"))
        // Side effect: stores both phones for the MENU_UNIFY_PHONE click. If isShow is false or
        // unifyPhone is null they keep their earlier values, which start empty.
        userAccountBalance.unifyPhone?.run {
            if (isShow) {
                this@MineVM.loginPhone = this.loginPhone
                this@MineVM.agentPhone = this.agentPhone
                data.add(Tools(MENU_UNIFY_PHONE, R.mipmap.menu_unify_phone, "系统号码统一"))
            }
        }
        userAccountBalance.orderLuckydrawNum?.run {//年会
            if (isShow) {
                // The label is the current year followed by a fixed suffix, drawn with a custom
                // text color.
                data.add(Tools(MENU_UNIFY_MEETING, R.mipmap.menu_unify_meeting, TimeUtils.getNowYear().toString() + "年蜜蛋年会", color = R.color.color_FF98A0))
            }
        }

        if (userAccountBalance.isShowlivedraw) {
            data.add(Tools(MENU_UNIFY_COUPON, R.mipmap.menu_unify_coupon, "蜜蛋年会签到"))
        }
        return data
    }

    /**
     * 点击工具项
     */
    fun onClickToolsItem(id: Int, mContext: Context, childFragmentManager: FragmentManager) {
        // Any id without a branch, including every INFO_ id that differs numerically, does
        // nothing.
        when (id) {
            MENU_MINE_ID -> jumpARouterPath("/user/userInfo")
            MENU_ADDRESS_ID -> jumpARouterPath("/user/addressManager")
            MENU_AUTH_ID -> CertificationActivity.start(mContext)
            MENU_COUPON_ID -> jumpARouterPath("/user/myCoupon")
            MENU_QR_ID -> MyCodeActivity.start(mContext)
            MENU_SHOP_NO_ID -> GetStoreNumberDialog().show(childFragmentManager)
            MENU_NEXT_ID -> jumpARouterPath("/user/juniorAccount")
            MENU_SAFE_ID -> VerifyMobileActivity.start(mContext)
            MENU_HELP_ID -> HelpCenterActivity.start(mContext)
            MENU_CUSTOMER_ID -> jumpARouterPath("/user/csCenter")
            MENU_BIND_ID -> jumpARouterPath("/user/bindShopkeeperVerify")
            MENU_QUERY_ID -> AuthMineActivity.start(mContext)
            MENU_LICENSE_ID -> jumpARouterPath("/user/uploadLicense")
            MENU_CERT_ID -> getBusyCertificate(childFragmentManager)
            MENU_RED_PACKET_ID -> jumpARouterPath("/user/liveRedPacketRecord")
            MENU_CARGO_ID -> jumpARouterPath("/user/actLogistics")
            MENU_MILLION_HERO -> jumpARouterPath("/user/heroRank")
            MENU_LUCK_DRAW -> ApplyStoreWebActivity.start(ParameterEntity(mContext, id = H5.HERO_LUCK_DRAW.id))
            MENU_POINT_NOTICE -> {
                PointNoticeDialog().show(childFragmentManager)
            }
            MENU_UNIFY_PHONE -> {//系统号码统一
                // userId comes from preferences with an empty default and is cast to String.
                val userId = SPUtils.get(MDApplication.appContext, "userId", "") as String
                // agentPhone and loginPhone are whatever getTools last stored, or empty if it
                // never saw unifyPhone.isShow.
                ChangeBindingActivity.start(mContext, userId, agentPhone, loginPhone)
            }
            MENU_UNIFY_MEETING -> {//年会
                // Reads the latest balance value at click time; any missing number or count falls
                // back to "0".
                val luckyNumber2022 = userAccountBalanceLV.value?.orderLuckydrawNum?.number ?: "0"
                val rewardCount2022 = userAccountBalanceLV.value?.orderLuckydrawNum?.count ?: "0"
                val rewardCount2023 = userAccountBalanceLV.value?.orderLuckydrawNum?.count2023 ?: "0"
                MDMeetingDialog.newInstance(luckyNumber2022, rewardCount2022, rewardCount2023).show(childFragmentManager)
            }
            MENU_UNIFY_COUPON -> {//转帮赏
                ApplyStoreWebActivity.start(ParameterEntity(mContext, id = H5.ZBS_COUPON.id))
            }
            MENU_YEAR_MEETING -> {//年会
                val intent = Intent(mContext, ApplyStoreWebActivity::class.java)
                // The page url comes from msgExplain, trimmed, not from the url field used for the
                // tool icon; a null config puts a null extra.
                intent.putExtra("url", yearMeetingConfig?.msgExplain?.trim())
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * 信息详情点击
     */
    fun onClickInfoItem(id: Int, mContext: Context, brandId: String) {
        when (id) {
            INFO_ACCOUNT_BALANCE -> MyAccountActivity.start(mContext)
            INFO_PURCHASE_MONEY -> AchieveHomeActivity.start(mContext)
            // The list opens with argument 0 when MDConfig.IDENTITY_LEVEL is at least BLUE_LEVEL,
            // otherwise with 1.
            INFO_ORDER_MANAGER -> OrderListActivity.start(mContext, if (MDConfig.IDENTITY_LEVEL >= Level.BLUE_LEVEL.key) 0 else 1)
            // Navigates through ARouter directly so brandId can be passed as a string extra.
            INFO_CHAIN_SHOP -> ARouter.getInstance().build("/user/chainStoreManage").withString("brandId", brandId).navigation()
            INFO_EARNINGS -> jumpARouterPath("/user/myIncome")
            INFO_MI_COUNT -> MiRecordListActivity.start(mContext)
        }
    }

    /**
     * Menu ids 0 to 5 overlap the info ids 0 to 5, so each id set is only meaningful with its own
     * click handler.
     */
    companion object {
        /**
         * 工具栏item点击事件
         */
        const val MENU_MINE_ID = 0
        const val MENU_ADDRESS_ID = 1
        const val MENU_AUTH_ID = 2
        const val MENU_COUPON_ID = 3
        const val MENU_QR_ID = 4
        const val MENU_SHOP_NO_ID = 5
        const val MENU_NEXT_ID = 6
        const val MENU_SAFE_ID = 7
        const val MENU_HELP_ID = 8
        const val MENU_CUSTOMER_ID = 9
        const val MENU_BIND_ID = 10
        const val MENU_QUERY_ID = 11
        const val MENU_LICENSE_ID = 12
        const val MENU_CERT_ID = 13
        const val MENU_RED_PACKET_ID = 14
        const val MENU_CARGO_ID = 15
        const val MENU_MILLION_HERO = 16
        const val MENU_LUCK_DRAW = 17//幸运抽奖
        const val MENU_POINT_NOTICE = 18//公告
        const val MENU_UNIFY_PHONE = 19//系统号码绑定
        const val MENU_UNIFY_MEETING = 20//蜜蛋年会
        const val MENU_UNIFY_COUPON = 21//转帮赏优惠券签到 （蜜蛋年会签到）
        const val MENU_YEAR_MEETING = 22//新品发布会签到

        /**
         * 我的信息
         */
        const val INFO_ACCOUNT_BALANCE = 0 //账户余额
        const val INFO_PURCHASE_MONEY = 1 //业绩
        const val INFO_ORDER_MANAGER = 2 //订单管理
        const val INFO_CHAIN_SHOP = 3 //连锁店管理
        const val INFO_EARNINGS = 4 //我的收益
        const val INFO_MI_COUNT = 5 //剩余蜜豆
    }


}
