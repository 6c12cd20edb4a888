/*
 * Backs the home screen: each request method hands a repository call and a result handler to
 * launchOnlyResult, and the handler publishes the result into one of the MutableLiveData fields
 * the screen observes. A few handlers write shared preferences or MDConfig instead. getActivity
 * reshapes the activity response before publishing it. initNewGrid builds the function-grid
 * sections from a configuration list and gives them to a MultipleViewAdapter, and setJumpListener
 * routes a tapped GridModelBean by its id to a login page, a store-opening dialog, a web page or
 * an activity. Some taps read state that earlier requests left behind: mimalConfig, identityEntity
 * and the livePermission preference.
 */
package com.garvinex.main.mvvm.main.vm

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.melvitra.video.banner.Banner
import com.garvinex.main.R
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupExActivity
import com.garvinex.main.mvvm.activities.activity.PreferentialAreaActivity
import com.garvinex.main.mvvm.immsg.entity.NewHomeFunctionalityEntity
import com.garvinex.main.mvvm.immsg.entity.NewHomeFunctionalityEntityExtra
import com.garvinex.main.mvvm.main.activity.NewBuyTicketActivity
import com.garvinex.main.mvvm.main.adapter.jumpShopKeeperOrder
import com.garvinex.main.mvvm.main.dialog.GoOpenStoreDialog
import com.garvinex.main.mvvm.main.dialog.HaoLiGoOpenStoreDialog
import com.garvinex.main.mvvm.main.entity.CouponAmountBean
import com.garvinex.main.mvvm.main.entity.DoubleTwelveCountTime
import com.garvinex.main.mvvm.main.entity.GetConfigurationBean
import com.garvinex.main.mvvm.main.entity.GetConfigurationList
import com.garvinex.main.mvvm.main.entity.GetUserInfoByUserId
import com.garvinex.main.mvvm.main.entity.GridModelBean
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.main.mvvm.main.entity.HomeActivityEntity
import com.garvinex.main.mvvm.main.entity.HomeHeadLineEntity
import com.garvinex.main.mvvm.main.entity.IdentityEntity
import com.garvinex.main.mvvm.main.entity.IndexBannerEntity
import com.garvinex.main.mvvm.main.entity.ProductHotListEntity
import com.garvinex.main.mvvm.main.entity.UpdateEntity
import com.garvinex.main.mvvm.materiel.activity.MaterialAreaActivity
import com.garvinex.main.mvvm.materiel.activity.MiMallActivity
import com.garvinex.main.mvvm.materiel.entity.NewMiDou
import com.garvinex.main.mvvm.order.entity.CheckMakeUpDiffEntity
import com.garvinex.main.mvvm.order.entity.HeroActivityState
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.util.go2applyStoreActivity
import com.garvinex.main.util.goCheckTokenActivity
import com.garvinex.main.util.getEntityByList
import com.garvinex.main.util.getUrlByList
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.AgentStatus
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.arouter_provider.ILiveProvider
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.ui.base.SimpleFragment
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.garvinex.mvvmlib.utils.getUrlPramValue
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

import java.util.ArrayList

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Creating an instance runs ARouter injection, so iLiveProvider is filled before any tap handler
 * can use it.
 */
class MainVM : BaseViewModel() {

    /**
     * Filled by ARouter.inject in init. It is called with a safe call, so while it is null a
     * live-start tap does nothing.
     */
    @Autowired
    @JvmField
    var iLiveProvider: ILiveProvider? = null

    /**
     * Current index kept on the view model instance, starting at 0.
     */
    var curIndex = 0

    /**
     * The menu ids below are compared with GridModelBean.id in setJumpListener and used as lookup
     * keys into the configuration list in getGridModels.
     */
    companion object {
        const val HOME_ORDER_FORM = "menu_form"
        const val HOME_PUZZLE = "menu_puzzle"
        const val HOME_MATERIAL_AREA = "menu_zong"
        const val HOME_GROUP_BUY = "menu_GROUP"

        //买采购券
        const val HOME_BUY_COUPONS = "menu_recharge"
        const val HOME_TOOLS = "home_tools"
        const val LING_SHOU_AREA = "lingshou_area"
        const val HOME_THZQ = "home_thzq"
        const val HOME_MI_STORE = "menu_mi"
        const val MUCH_ORDER_TRAIN = "menu_boom"
        const val HOME_ENTER_MENTORS = "menu_open"
        const val HOME_CUSTOMER_SERVICE = "menu_service"
        const val HOME_TO_ORDER = "menu_order"

        //标题
        const val HOME_TO_ORDER_NAME = "采购订货"

        //新版首页的按钮
        const val HOME_STORE_FLAGSHIP = "home_store_flagship"
        const val HOME_OPEN_BLUE = "menu_flag"
        const val HOME_STORE_EXCLUSIVE_BUY = "home_store_exclusive_buy"
        const val HOME_OPEN_GREEN = "menu_green"
        const val HOME_STORE_RECTANGE_COUPON = "home_store_rectange_coupon"
        const val HOME_STORE_EXCLUSIVE_REGISTER = "home_store_exclusive_register"
        const val HOME_OPEN_LIVE = "menu_live"
    }

    private val mPagerList = ArrayList<View>()

    val headLineEntity = MutableLiveData<HomeHeadLineEntity>()
    val homeActivityEntity = MutableLiveData<HomeActivityEntity>()
    val identityEntity: MutableLiveData<List<IdentityEntity>> = MutableLiveData<List<IdentityEntity>>()
    val newMiDou: MutableLiveData<NewMiDou> = MutableLiveData<NewMiDou>()
    val updateInfoLV: MutableLiveData<UpdateEntity> = MutableLiveData<UpdateEntity>()
    val checkMakeUpDiffEntity = MutableLiveData<CheckMakeUpDiffEntity>()
    val heroActivityState = MutableLiveData<HeroActivityState>()
    val userInfoByUserId: MutableLiveData<GetUserInfoByUserId> = MutableLiveData<GetUserInfoByUserId>()
    val isIntegralActiveTime: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val homeConfigList: MutableLiveData<GetConfigurationList> = MutableLiveData<GetConfigurationList>()
    val benefitData: MutableLiveData<Int> = MutableLiveData<Int>()

    val couponAmount: MutableLiveData<List<CouponAmountBean>> = MutableLiveData<List<CouponAmountBean>>()
    val productHotLV = MutableLiveData<ProductHotListEntity>()
    val doubleTwelveCountTime: MutableLiveData<DoubleTwelveCountTime> = MutableLiveData<DoubleTwelveCountTime>()

    /**
     * Set inside getIdentity's request block before the identity list is published; stays false
     * when the explosive-enter response or its isOpen is null.
     */
    var showExplosiveIcon = false
    /**
     * Ids listed here are left out of the grid, but only for the material area, boom training and
     * special-offer entries; fill it before initNewGrid runs.
     */
    var disableShowList: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * 获取兑换活动专区配置
     */
    val homeExchangeAreaActivity = MutableLiveData<MDConfigBean>()


    /**
     * 获取蜜豆商城配置
     */
    val mimalConfig = MutableLiveData<MDConfigBean>()
    val indexBanners = MutableLiveData<List<IndexBannerEntity>>()


    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Keeps only the first configuration entry, or null for an empty result. The HOME_MI_STORE tap
     * reads this value, so the request must finish before that tap shows its notice.
     */
    fun getMimalConfig_2() = launchOnlyResult({
        HomeRepository.getConfigInfo(H5.MD_MIMAL_MALL.id.toString())

    }, {
        mimalConfig.value = it.firstOrNull()
    })

    fun getIndexBanners() = launchOnlyResult({ HomeRepository.indexImageList() }, { indexBanners.value = it })

    /**
     * MDConfig.payConfig is overwritten only when the result is non-null, so a null result keeps
     * the previous global value.
     */
    fun getPayConfig() = launchOnlyResult({
        HomeRepository.getConfigInfo(H5.HOME_PAY_CONFIG.id.toString())

    }, {
        it?.let {
            MDConfig.payConfig = it
        }
    })

    /**
     * On error an empty GetConfigurationList is published, so observers still get an update and
     * can build the grid from defaults.
     */
    fun homeConfigInfo() {
        launchOnlyResult({
            HomeRepository.getHomeConfigList()
        }, {
            homeConfigList.value = it
        }, errorCall = {
            homeConfigList.value = GetConfigurationList(ArrayList())
        }, isShowDialog = false, isHandlerError = true)
    }

    /**
     * The empty errorCall means a failure leaves benefitData unchanged.
     */
    fun getSecondShop() =
        launchOnlyResult(
            {
                HomeRepository.getSecondShop()
            }, {
                benefitData.value = it
            }, errorCall = {}
        )

    fun integralIsInActiveTime() = launchOnlyResult({
        IntegralRepository.integralIsInActiveTime()

    }, {
        isIntegralActiveTime.value = it.isInActiveTime
    }, isShowDialog = false)

    /**
     * Reads the saved flag under "uidSaved" and the raw string under "uid". When a uid parameter
     * can be taken from that string, only the uid is sent; otherwise the whole string and the flag
     * are sent. After a success the flag is reset to 0, so later calls send 0 until something
     * saves it again.
     */
    fun getUserInfoByUserId_2() {
        //首先看是否是app启动的时候调用的接口
        val isLive = SPUtils.get(MDApplication.appContext, "uidSaved", 0) as Int
        val paramStr = SPUtils.get(MDApplication.appContext, "uid", "") as String
        val uid = getUrlPramValue(paramStr, "uid")
        launchOnlyResult({
            if (uid.isNotEmpty()) HomeRepository.getUserInfoByUserId(uid)
            else HomeRepository.getUserInfoByUserId(paramStr = paramStr, isLive = isLive)
        }, {
            userInfoByUserId.value = it
            SPUtils.put(MDApplication.appContext, "uidSaved", 0)
        }, isShowDialog = false)
    }

    /**
     * Runs two requests in order in one block. The exchange-area config is posted as soon as it
     * arrives, so it is published even if the hero-state request after it fails. That failure is
     * ignored by the empty errorCall.
     */
    private fun requestHeroActivityState() = launchOnlyResult({
        val activityExchangeConfig = HomeRepository.getConfigInfo(H5.HOME_EXCHANGE_ACTIVITY.id.toString())
        this@MainVM.homeExchangeAreaActivity.postValue(activityExchangeConfig.response?.firstOrNull())

        SKOrderRepository.getHeroActivityState()
    }, {
        heroActivityState.value = it
    }, errorCall = {}, isShowDialog = false)

    /**
     * 检查补差价
     */
    fun checkMakeUpDiff() {
        // Hero-state and exchange-config loading are chained after this request, so they are
        // requested only when this check succeeds.
        launchOnlyResult({
            HomeRepository.checkMakeUpDiff()
        }, {
            checkMakeUpDiffEntity.value = it
            requestHeroActivityState()
        }, isShowDialog = false)
    }

    /**
     * 获取直播权限
     */
    fun getHaveLivePermission() {
        launchOnlyResult({
            HomeRepository.livePermission()
        }, {
            // Stores the permission under "livePermission". The HOME_OPEN_LIVE tap reads it back
            // with a default of false, so until this succeeds that tap only shows the
            // no-permission toast.
            SPUtils.put(
                MDApplication.appContext,
                "livePermission",
                it
            )
        }, isShowDialog = false)
    }

    /**
     * 获取蜜豆信息
     */
    fun getNewMiCode() {
        launchOnlyResult({
            HomeRepository.newMiCode()
        }, {
            newMiDou.value = it
        }, isShowDialog = false)
    }

    /**
     * 获取头条
     */
    fun getHeadLine() {
        launchOnlyResult({
            HomeRepository.getHeadLinesList()
        }, {
            headLineEntity.value = it
        }, isShowDialog = false)
    }

    /**
     * 获取金刚区域和活动专区
     */
    fun getActivity(category: Int) {
        // Rewrites item types before publishing. Promotion items with the first fixed code get
        // type 2. Items with the second code get type 3 and have both goto params cleared. All
        // others get type 1. The official list is rebuilt so that the two special entries come
        // after all other entries, which get type 3.
        launchOnlyResult({
            HomeRepository.getActivity(category.toString())
        }, {
            it.promotionActivity.forEach { promotionBean ->
                when (promotionBean.code) {
                    "d9e26eba-ea4e-442e-b3a9-7ebf54c4920a" -> {
                        promotionBean.itemType = 2
                    }
                    "2f54e5d1-09d5-4652-9b4d-5125f751f687" -> {
                        promotionBean.itemType = 3
                        promotionBean.click_goto_params1 = ""
                        promotionBean.click_goto_params2 = ""
                    }
                    else -> {
                        promotionBean.itemType = 1
                    }
                }
            }
            // First official entry carrying this fixed code, or null if there is none or the list
            // is null.
            val openPinkBean: HomeActivityBean? = it.officialAvtivity?.firstOrNull {
                it.code == "3435905f-549a-4e5d-8412-79233ff7f081"
            }
            // First official entry carrying the other fixed code; its image and click data are
            // copied onto openPinkBean when both exist.
            val buyTicketBean: HomeActivityBean? = it.officialAvtivity?.firstOrNull {
                it.code == "c46cb5d8-3d9f-4957-815f-eb2cf06b5ae3"
            }
            // Every official entry except the two special ones, in original order; null when
            // officialAvtivity is null.
            val springFestivalBean =
                it.officialAvtivity?.filter { f -> f.code !in arrayOf("3435905f-549a-4e5d-8412-79233ff7f081", "c46cb5d8-3d9f-4957-815f-eb2cf06b5ae3") }
            val tempList = ArrayList<HomeActivityBean>()
            springFestivalBean?.forEach { f ->
                f.itemType = 3
            }
            tempList.addAll(springFestivalBean ?: emptyList())
            // Example: official [X, P, T], where P and T are the two special entries, becomes
            // [X(type 3), P(type 2 with T's image, action, goto and first param)], and T is
            // dropped. [X, T] becomes [X(3), T(1)].
            if (openPinkBean != null && buyTicketBean != null) {
                openPinkBean.itemType = 2
                openPinkBean.showImg = buyTicketBean.show_img
                openPinkBean.clickActionType = buyTicketBean.click_actiontype

                openPinkBean.clickGoto = buyTicketBean.click_goto

                openPinkBean.clickGotoParams1 = buyTicketBean.click_goto_params1
                tempList.add(openPinkBean)
            } else {
                openPinkBean?.let { openPinkBean ->
                    openPinkBean.itemType = 1
                    tempList.add(openPinkBean)
                }
                buyTicketBean?.let { buyTicketBean ->
                    buyTicketBean.itemType = 1
                    tempList.add(buyTicketBean)
                }
            }
            // A null officialAvtivity is replaced by an empty list here, because tempList is
            // always assigned.
            it.officialAvtivity = tempList
            homeActivityEntity.value = it
        }, isShowDialog = false)
    }

    /**
     * 获取热点商品
     */
    private fun getProductHotList() {
        launchOnlyResult({
            HomeRepository.productHotList()
        }, {
            productHotLV.value = it
        }, isShowDialog = false)
    }

    fun getCouponAmount_2() = launchOnlyResult({
        HomeRepository.getCouponsAmount()
    }, {
        couponAmount.value = it
    }, isShowDialog = false)


    /**
     * Starts two independent requests; each publishes into its own LiveData whenever it finishes,
     * in either order.
     */
    fun getHeadLinesAndHotProduct() {
        getHeadLine()
        getProductHotList()
    }

    fun getDoubleTwelveTimes() =
        launchOnlyResult({
            HomeRepository.getDoubleTwelveTimes()
        }, {
            doubleTwelveCountTime.value = it
        }, isShowDialog = false, isHandlerError = true)


    /**
     * 身份
     */
    fun getIdentity() {
        // The explosive-enter check runs first in the same request block, so showExplosiveIcon is
        // already set when identityEntity observers fire.
        launchOnlyResult({
            //先请求爆单判断
            val explosiveEnterEntity = HomeRepository.getExplosiveEnter()
            //根据判断是否展示爆单按钮
            showExplosiveIcon = explosiveEnterEntity.response?.isOpen ?: false
            HomeRepository.homeIdentity()
        }, {
            identityEntity.value = it
        }, isShowDialog = false)
    }

    /**
     * 升级
     */
    fun getUpdateInfo() {
        // Publishes the inner response, which may be null, rather than the wrapper.
        launchOnlyResult({
            HomeRepository.getUpdateInfo()
        }, successResponse = {
            updateInfoLV.value = it.response
        }, isShowDialog = false)
    }

    /**
     *格式化数据
     */
    private fun getGridModels(configList: List<GetConfigurationBean>?): List<Any> {
        // Builds a two-element list: the buy section entity, then the extra entity holding the
        // open-shop and tools lists. For most buy entries the icon value is a local resource id
        // when the configured url for that id is null or empty. Otherwise it is a string key, so
        // the icon field carries either an Int or a String.
        val shopAndBuyDataList = ArrayList<GridModelBean>()
        val openShopDataList = ArrayList<GridModelBean>()
        val toolsDataList = ArrayList<GridModelBean>()
        //购买区域-------------
        //采购订货
        val orderUrl = configList?.getUrlByList(HOME_TO_ORDER)
        // Example: with configList null, orderUrl is null and the drawable id is used. With a
        // non-empty url, the title constant is used, not HOME_TO_ORDER.
        val order = if (orderUrl.isNullOrEmpty()) {
            R.drawable.a_icon_order
        } else {
            HOME_TO_ORDER_NAME
        }
        shopAndBuyDataList.add(GridModelBean(HOME_TO_ORDER, order, "采购订货"))
        //采购券买券-------------
        val buyCouponsUrl = configList?.getUrlByList(HOME_BUY_COUPONS)
        val buyCoupons = if (buyCouponsUrl.isNullOrEmpty()) {
            R.mipmap.a_icon_group_buy
        } else {
            HOME_BUY_COUPONS
        }
        shopAndBuyDataList.add(
            GridModelBean(
                HOME_BUY_COUPONS, buyCoupons, "买采购券"
            )
        )
        //订单豪礼-------------
        val orderForm = configList?.getUrlByList(HOME_ORDER_FORM)
        val haoli = if (orderForm.isNullOrEmpty()) {
            R.mipmap.a_icon_ddhl
        } else {
            HOME_ORDER_FORM
        }
        shopAndBuyDataList.add(
            GridModelBean(
                HOME_ORDER_FORM, haoli, "订单豪礼"
            )
        )
        //物料专区-------------
        if (!disableShowList.contains(HOME_MATERIAL_AREA)) {
            val materialAreaUrl = configList?.getUrlByList(HOME_MATERIAL_AREA)
            val materialArea = if (materialAreaUrl.isNullOrEmpty()) {
                R.mipmap.a_icon_wlzq
            } else {
                HOME_MATERIAL_AREA
            }
            shopAndBuyDataList.add(
                GridModelBean(
                    HOME_MATERIAL_AREA, materialArea, "物料专区"
                )
            )
        }
        //零售券兑换-------------
        val lingshouUrl = configList?.getUrlByList(LING_SHOU_AREA)
        val lingshouArea = if (lingshouUrl.isNullOrEmpty()) {
            R.mipmap.icon_lingshou_area
        } else {
            LING_SHOU_AREA
        }
        shopAndBuyDataList.add(
            GridModelBean(
                LING_SHOU_AREA, lingshouArea, "零售券兑换"
            )
        )
        //爆单训练营-------------
        if (!disableShowList.contains(MUCH_ORDER_TRAIN)) {
            // Uses the whole configuration entry, not only its url. With no entry, the local icon
            // and default title are used. With an entry, its imgUrl is used, or "" if that is
            // null, and its title if present.
            val boomEntity = configList?.getEntityByList(MUCH_ORDER_TRAIN)
            val boomTitle = boomEntity?.title ?: "沙龙会报名"
            val muchOrderTrainIcon = if (boomEntity == null) {
                R.mipmap.icon_explosive_enter
            } else {
                boomEntity.imgUrl ?: ""
            }
            shopAndBuyDataList.add(
                GridModelBean(
                    MUCH_ORDER_TRAIN, muchOrderTrainIcon, boomTitle
                )
            )
        }
        //特惠专区-------------
        if (!disableShowList.contains(HOME_THZQ)) {
            val thzqUrl = configList?.getUrlByList(HOME_THZQ)
            val thzqStr = if (thzqUrl.isNullOrEmpty()) {
                R.mipmap.a_icon_thzq
            } else {
                HOME_THZQ
            }
            shopAndBuyDataList.add(
                GridModelBean(
                    HOME_THZQ, thzqStr, "特惠专区"
                )
            )
        }
        //蜜豆商城-------------
        val liMoMallUrl = configList?.getUrlByList(HOME_MI_STORE)
        val liMoMall = if (liMoMallUrl.isNullOrEmpty()) {
            R.mipmap.a_icon_md
        } else {
            HOME_MI_STORE
        }

        shopAndBuyDataList.add(
            GridModelBean(
                HOME_MI_STORE, liMoMall, "蜜豆商城"
            )
        )

        //构造实体类
        val shopAndBuyBean = NewHomeFunctionalityEntity(
            shopAndBuyDataList, R.drawable.new_home_funcation_buy_bg, "采买"
        )

        //开店区域-------------
        //旗舰店-------------
        openShopDataList.add(
            GridModelBean(
                HOME_STORE_FLAGSHIP, R.mipmap.a_icon_store_flagship, "直接/抵扣\n开旗舰店"
            )
        )
        //工具区域-------------
        //开启直播-------------
        toolsDataList.add(
            GridModelBean(
                HOME_OPEN_LIVE, R.mipmap.a_icon_open_live_new, "开启直播"
            )
        )
        //客服中心-------------
        toolsDataList.add(
            GridModelBean(
                HOME_CUSTOMER_SERVICE, R.mipmap.a_home_grid_kefu_new, "客服中心"
            )
        )
        //构造实体类
        val extraFunctionEntityList = NewHomeFunctionalityEntityExtra(openShopDataList, toolsDataList)
        // The adapter receives the sections in this order: buy section first, then open-shop and
        // tools.
        return arrayListOf<Any>(shopAndBuyBean, extraFunctionEntityList)
    }


    /**
     * 新首页的跳转事件
     * @param context Context
     * @param gridModelBean GridModelBean
     */
    fun setJumpListener(context: Context, gridModelBean: GridModelBean, fragment: SimpleFragment) {
        // Ids that match no branch are ignored. The login-gated branches send users without a
        // token to InputMobileActivity first. Then they compare MDConfig.IDENTITY_LEVEL with the
        // green level key, so any level below green gets a store-opening prompt instead of the
        // page.
        when (gridModelBean.id) {
            HOME_ORDER_FORM -> {
                //订单豪礼
                if (!MDConfig.loadToken()) {
                    context.startActivity(
                        Intent(
                            context, InputMobileActivity::class.java
                        )
                    )
                    return

                } else {
                    // Below green level, a store-opening dialog is shown in the fragment's child
                    // manager, and the reward page opens only at green or above.
                    if (MDConfig.IDENTITY_LEVEL < Level.GREEN_LEVEL.key) {
                        HaoLiGoOpenStoreDialog.newInstance().setOnResponseListener(MainVMSetJumpListenerOpenStore(context))
                            .show(fragment.childFragmentManager)
                        return
                    } else {
                        val parameterEntity = ParameterEntity(
                            context, hyWebId = H5.HAO_LI.id
                        )
                        ApplyStoreWebActivity.start(parameterEntity)
                    }
                }

            }

            HOME_STORE_RECTANGE_COUPON -> {

                val parameterEntity = ParameterEntity(
                    context, hyWebId = H5.RECTANGE_COUPON_AREA.id
                )
                ApplyStoreWebActivity.start(parameterEntity)
            }

            HOME_OPEN_GREEN -> {
                go2applyStoreActivity(context, Level.GREEN_LEVEL.key)
            }

            MUCH_ORDER_TRAIN -> {
                // Opens a fixed web page with a fixed title, whatever url the configuration list
                // holds for this id.
                val url = "http://h5.mall.example/#/online/productList"
                val parameterEntity =
                    ParameterEntity(
                        context, officialUrl = url, title = "爆单训练营"
                    )
                ApplyStoreWebActivity.start(parameterEntity)
            }

            HOME_STORE_FLAGSHIP -> {
                //旗舰店
                go2applyStoreActivity(context, Level.PINK_LEVEL.key)
            }


            HOME_STORE_EXCLUSIVE_BUY -> {
                go2applyStoreActivity(context, Level.GREEN_LEVEL.key)
            }

            HOME_OPEN_BLUE -> {
                go2applyStoreActivity(context, Level.PINK_LEVEL.key)
            }


            HOME_BUY_COUPONS -> {
                //买采购券
                if (!MDConfig.loadToken()) {
                    context.startActivity(
                        Intent(
                            context, InputMobileActivity::class.java
                        )
                    )
                } else {
                    // Below green level, the open-shop tip dialog is shown with this entry's
                    // title, and the purchase page is not opened.
                    if (MDConfig.IDENTITY_LEVEL < Level.GREEN_LEVEL.key) {
                        showOpenShopTips("买采购券", fragment, context)
                        return
                    }
                    goCheckTokenActivity(context, NewBuyTicketActivity::class.java)
                }
            }
            HOME_STORE_EXCLUSIVE_REGISTER -> {
                val parameterEntity = ParameterEntity(
                    context, hyWebId = H5.A_KEY_TO_REGISTER.id
                )
                //一键注册
                ApplyStoreWebActivity.start(parameterEntity)
            }
            HOME_OPEN_LIVE -> {
                //开启直播
                val livePermission = SPUtils.get(context, "livePermission", false) as Boolean

                // Defaults to false when getHaveLivePermission has never stored a value, so the
                // toast is shown.
                if (!livePermission) {
                    ToastUtil.shortShow("亲爱的店铺您当前暂无直播权限")
                    return
                }
                // This view model is passed along with the context to the provider.
                iLiveProvider?.startLive(context, this)

            }

            HOME_CUSTOMER_SERVICE -> {
                //客服中心
                jumpARouterPath("/user/csCenter")
            }
            HOME_TOOLS -> {
                //工具
                ToastUtil.shortShow("暂无体验")
            }
            HOME_MATERIAL_AREA -> {
                if (!MDConfig.loadToken()) {
                    context.startActivity(
                        Intent(
                            context, InputMobileActivity::class.java
                        )
                    )
                } else {
                    if (MDConfig.IDENTITY_LEVEL < Level.GREEN_LEVEL.key) {
                        showOpenShopTips("物料专区", fragment, context)
                        return
                    }
                    // Even at green level or above, the material area opens only when
                    // isNormalStatus finds an active identity. Otherwise the customer-service
                    // dialog is shown.
                    if (isNormalStatus()) {
                        context.startActivity(
                            Intent(
                                context, MaterialAreaActivity::class.java
                            )
                        )
                    } else {
                        showCustomer(fragment)
                    }
                }
            }

            LING_SHOU_AREA -> {
                //零售券兑换
                val url = "http://h5.mall.example/#/retailZone/list"
                val parameterEntity =
                    ParameterEntity(
                        context, officialUrl = url, title = "零售券兑换专区"
                    )
                ApplyStoreWebActivity.start(parameterEntity)
            }

            HOME_THZQ -> {
                //特惠专区
                PreferentialAreaActivity.start(context)
            }
            HOME_MI_STORE -> {
                //蜜豆商城
                //配置了提示内容时先弹框提示
                val configBean = mimalConfig.value
                // A non-empty url from mimalConfig is shown as the dialog's message and blocks
                // navigation to the mall. The dialog has no cancel button and cannot be dismissed
                // from outside. It is shown only when context is a SimpleActivity; otherwise the
                // tap does nothing.
                if (!configBean?.url.isNullOrEmpty()) {
                    val comToastDialog =
                        ComToastDialog.newInstance("提示", configBean!!.url, "确定")
                    comToastDialog.hideCancel(true)
                    comToastDialog.setOutCancel(false)
                    comToastDialog.setOnResponseListener(MainVMJumpNoopListener())
                    (context as? SimpleActivity)?.supportFragmentManager?.let {
                        comToastDialog.show(
                            it
                        )
                    }
                } else {
                    //去蜜豆商城
                    goCheckTokenActivity(context, MiMallActivity::class.java)
                }
            }
            HOME_PUZZLE -> {
                val parameterEntity = ParameterEntity(
                    context, hyWebId = H5.PUZZLE_GAME.id
                )
                ApplyStoreWebActivity.start(parameterEntity)
            }

            HOME_TO_ORDER -> {

                jumpShopKeeperOrder(fragment, context = context)
            }

            HOME_GROUP_BUY -> {
                if (!MDConfig.loadToken()) {
                    context.startActivity(
                        Intent(
                            context, InputMobileActivity::class.java
                        )
                    )
                } else {
                    goCheckTokenActivity(context, ExchangeGroupExActivity::class.java)
                }
            }

            HOME_ENTER_MENTORS -> {
                jumpARouterPath("/home/mentors")
            }


        }
    }

    private fun showOpenShopTips(title: String, fragment: SimpleFragment, context: Context) {

        GoOpenStoreDialog.newInstance(title).setOnResponseListener(MainVMShowOpenShopTipsListener(context))
            .show(fragment.childFragmentManager)
    }

    /**
     * 是否是正常的补货状态
     */
    fun isNormalStatus(): Boolean {
        // True when at least one identity has homelevel above the new level and a state that is
        // neither blacklisted nor cancelled authorisation. Example: [level above new, blacklisted]
        // and [new level, normal] gives false. False also when getIdentity has not published a
        // list yet.
        identityEntity.value?.let {
            return it.filter { i ->
                i.homelevel > Level.NEW_LEVEL.key && i.state != AgentStatus.AGENT_BLACKLIST.key && i.state != AgentStatus.AGENT_CANCEL_AUTH.key
            }.isNotEmpty()
        }
        return false
    }

    private fun showCustomer(fragment: SimpleFragment) {
        // Offers a customer-service button and a confirm button, shown in the fragment's child
        // fragment manager.
        ComToastDialog.newInstance(content = "您的身份暂未激活，无法进入该板块", leftText = "找客服", rightText = "确认")
            .setOnResponseListener(MainVMShowCustomerListener())
            .show(fragment.childFragmentManager)
    }

    /**
     * 初始化新版本的表格
     * @param configList List<GetConfigurationBean>?
     * @param context Context
     * @param adapter MultipleViewAdapter
     * @param fragment SimpleFragment
     */
    fun initNewGrid(
        configList: List<GetConfigurationBean>?, context: Context, adapter: MultipleViewAdapter,
        fragment: SimpleFragment
    ) {
        // Replaces all of the adapter's data with the two sections built from configList and
        // disableShowList.
        val mData = getGridModels(configList)
        adapter.setAllData(mData)
    }

    /**
     * Receives the index of the tapped indicator title from the navigator adapters.
     */
    interface TitleOnclickListener {
        fun onTitleClick(index: Int)
    }

    /**
     * 广告banner
     * @param banner Banner
     * @param isOnlyTopRounded Boolean 上方为圆角
     */
    fun initBanner(banner: Banner, isOnlyTopRounded: Boolean = false) {
        //设置banner样式
        banner.setBannerStyle(6)
        //设置轮播时间
        banner.setDelayTime(6000)
        banner.setBannerStyle(1)
        //设置图片加载器
        banner.setImageLoader(BannerImageLoader(isOnlyTopRounded))
    }


    @Deprecated("老版本的")
    fun initGrid(
        configList: List<GetConfigurationBean>?, context: Context, viewPager: ViewPager, linearLayout: LinearLayout,
        fragmentManager: SimpleFragment
    ) {
    }

    /**
     * 页面指示圆点
     */
    private fun setOvalLayout(context: Context, pageCount: Int, viewPager: ViewPager, linearLayout: LinearLayout) {
        // Clears old dots first. A single page gets no dots, and with more pages the first dot is
        // marked as selected.
        linearLayout.removeAllViews()
        if (pageCount > 1) {
            for (i in 0 until pageCount) {
                val view = LayoutInflater.from(context).inflate(R.layout.dot, null)
                linearLayout.addView(view)
            }
            linearLayout.getChildAt(0)
                .findViewById<View>(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected)
        }
        // The page listener gets the dot layout and this view model.
        viewPager.addOnPageChangeListener(MainVMOvalLayoutPageListener(linearLayout, this))
    }

    fun initHeaderIndicator(context: Context, onClickListener: TitleOnclickListener): CommonNavigator {
        // Two fixed header titles. Their order defines the index passed to onTitleClick.
        val headerStr = listOf("超V", "旗舰店")
        //构建模型
        val mCommonNavigator = CommonNavigator(context)
        mCommonNavigator.run {
            // adjustMode makes the navigator share its width among the titles instead of
            // scrolling.
            adjustMode = true
            adapter = HeaderIndicatorAdapter(headerStr.toMutableList(), onClickListener)
        }
        return mCommonNavigator
    }

    fun initMagicIndicator(context: Context, onClickListener: TitleOnclickListener): CommonNavigator {
        // The same brand string array is read twice, once as an array and once as a list, and both
        // are passed to the adapter.
        val brandStr = context.resources.getStringArray(R.array.brandStr)
        val mTitleList = listOf(*context.resources.getStringArray(R.array.brandStr))
        //构建模型
        val mCommonNavigator = CommonNavigator(context)
        mCommonNavigator.run {
            adjustMode = true
            adapter = MainVMMagicIndicatorAdapter(mTitleList, brandStr, onClickListener)
        }
        return mCommonNavigator

    }
}
