/*
 * Drives a home screen that loads banners, headlines, activity lists and brand product tabs
 * through MainVM and redraws the views as each LiveData result arrives. initEventAndData builds
 * the two activity lists, the brand pager and the click handlers, then starts the loads;
 * initObserver maps each view-model result onto views. A selected level, taken from the signed-in
 * user's per-brand levels or from header tab taps, decides which banner category is shown and
 * which activities are requested, all through setDataByIdentity. Several results are written to
 * shared MDConfig globals (identity levels, activity colors) that later steps read back.
 */
package com.garvinex.main.mvvm.main.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.util.Log
import android.view.View
import android.content.Context

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import cn.jiguang.jmlinksdk.api.JMLinkAPI

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.video.banner.bean.BannerBean
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.BrandActivity
import com.garvinex.main.mvvm.main.activity.HomeSearchActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.adapter.OfficialActivityAdapter
import com.garvinex.main.mvvm.main.adapter.PromotionActivityAdapter
import com.garvinex.main.mvvm.main.adapter.ViewPagerAdapter
import com.garvinex.main.mvvm.main.adapter.goActivityAction
import com.garvinex.main.mvvm.main.adapter.jumpShopKeeperOrder
import com.garvinex.main.mvvm.main.dialog.RegisteredShopAgreementDialog
import com.garvinex.main.mvvm.main.dialog.SignSuccessDialog
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.main.mvvm.main.entity.IndexBannerEntity
import com.garvinex.main.mvvm.main.vm.MainVM
import com.garvinex.main.mvvm.order.activity.ExchangeZoneActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneMzActivity
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.order.entity.CheckMakeUpDiffEntity
import com.garvinex.main.util.getUrlByList
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig.COLOR_IN_ACTIVITY
import com.garvinex.mvvmlib.app.MDConfig.DJK_IDENTITY_LEVEL
import com.garvinex.mvvmlib.app.MDConfig.IDENTITY_LEVEL
import com.garvinex.mvvmlib.app.MDConfig.MZ_IDENTITY_LEVEL
import com.garvinex.mvvmlib.app.MDConfig.TAB_COLOR_IN_ACTIVITY
import com.garvinex.mvvmlib.app.MDConfig.loadToken
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_home.*

import kotlin.math.max

import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 *@description: 首页
 */
@Deprecated(message = "暂时没使用了")
class HomeFragment : BaseViewModelFragment<MainVM>(), OnRefreshListener, View.OnClickListener {

    /**
     * Current level key; it picks the banner category and the activity request in
     * setDataByIdentity, and it changes on identity results and header tab taps.
     */
    private var selectLevel = Level.NEW_LEVEL.key

    /**
     * Full banner list from the last indexBanners result; selectBanners filters it by category
     * each time the level changes, so no new request is needed.
     */
    private var bannerData = ArrayList<IndexBannerEntity>()
    private val cxActivityAdapter by lazy { MultipleViewAdapter() }
    private val gfActivityAdapter by lazy { MultipleViewAdapter() }
    private val mFragments by lazy { ArrayList<Fragment>() }

    override fun getModelClass() = MainVM::class.java

    override fun getLayoutId() = R.layout.fragment_home

    /**
     * Sets up the lists and the pager before the first loads, so the observers always find their
     * adapters in place.
     */
    override fun initEventAndData() {

        cxActivityAdapter.initRecyclerView(recyclerView_cx)
        // The same bean class is registered with the extra arguments 1, 2 and 3, and every click
        // is routed through goActivityAction with this fragment and its activity.
        cxActivityAdapter.register(
            HomeActivityBean::class.java,
            PromotionActivityAdapter(object : PromotionActivityAdapter.OnButtonListener {
                override fun onButtonClick(homeActionBean: HomeActivityBean, context: Context) {
                    goActivityAction(homeActionBean, this@HomeFragment, getMActivity() as FragmentActivity)
                }
            }),
            1,
            2,
            3
        )
        // The list turns off its own nested scrolling, so it does not take part in the outer
        // layout's nested scrolling.
        recyclerView_cx.setNestedScrollingEnabled(false);

        gfActivityAdapter.initRecyclerView(recyclerView_gf)
        gfActivityAdapter.register(
            HomeActivityBean::class.java,
            OfficialActivityAdapter(object : OfficialActivityAdapter.OnButtonListener {
                override fun onButtonClick(homeActionBean: HomeActivityBean, context: Context, type: Int) {
                    goActivityAction(homeActionBean, this@HomeFragment, getMActivity() as FragmentActivity)
                }
            }),
            1,
            2
        )
        recyclerView_gf.setNestedScrollingEnabled(false);

        //品牌
        mFragments.add(ProductFragment.newInstance(Brand.FJS.key))
        // Fragment order must match the order of R.array.brandStr, because callBackTop looks up a
        // fragment by the pager's current index.
        mFragments.add(ProductFragment.newInstance(Brand.XM.key))
        mFragments.add(ProductFragment.newInstance(Brand.MW.key))
        viewPager.adapter = ViewPagerAdapter(childFragmentManager, mFragments, resources.getStringArray(R.array.brandStr).toList())

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableRefresh(true)
        setClickListener()
        // The banner view is handed to the view model to configure before any images are set on
        // it.
        mViewModel.initBanner(banner_header)
        mViewModel.homeConfigInfo()
        initIndexData()
    }

    /**
     * Public data is always requested; user-specific data is requested only with a token, and the
     * identity observer then calls setDataByIdentity. Without a token the stored IDENTITY_LEVEL is
     * used right away, so banners and activities still appear.
     */
    private fun initIndexData() {
        mViewModel.getHeadLinesAndHotProduct()
        mViewModel.getIndexBanners()

        if (loadToken()) {
            mViewModel.getIdentity()
            mViewModel.getNewMiCode()
            mViewModel.getHaveLivePermission()

        } else {
            selectLevel = IDENTITY_LEVEL
            setDataByIdentity()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Any post on the "refreshHomeDialog" bus key reloads the index data, whatever the posted
        // string is.
        LiveEventBus.get("refreshHomeData", String::class.java).observe(this) {
            initIndexData()
        }

        // With a non-empty config list, the shared activity colors are set and the three header
        // images are loaded, each falling back to a bundled image on error. The indicators and the
        // menu grid are rebuilt in every case.
        mViewModel.homeConfigList.observe(this) {
            if (!it.configList.isNullOrEmpty()) {
                // These are global values; initHeaderIndicator reads COLOR_IN_ACTIVITY below, so
                // they must be set before it runs.
                COLOR_IN_ACTIVITY = R.color.color_FFFFFF
                TAB_COLOR_IN_ACTIVITY = R.color.color_802DEA
                home_refresh_header.setPrimaryColorId(R.color.color_5647E9)
                //搜索图标
                Glide.with(mContext).load(getUrlByList(it.configList, "search"))
                    .error(
                        R.mipmap.a_home_head_search
                    ).into(iv_home_search)
                Glide.with(mContext).load(getUrlByList(it.configList, "head_bg"))
                    .error(
                        R.mipmap.a_home_toolbar
                    ).into(iv_status_bg)

                Glide.with(mContext).load(getUrlByList(it.configList, "head_banner"))
                    .error(
                        R.mipmap.a_home_top_bg
                    ).into(iv_home_top_bg)
            }

            // Both indicators are rebuilt on each config result, replacing the previous
            // navigators.
            initMagicIndicator()

            initHeaderIndicator()

            mViewModel.initGrid(it.configList, mActivity, menu_viewpager, ll_dot, this)
        }

        mViewModel.newMiDou.observe(this) {
            SignSuccessDialog.newInstance(it.isSevenStr.orEmpty(), it.playDou, it.soul).show(childFragmentManager)
        }

        // Builds a scrolling list whose first entry is the user-count sentence, followed by one
        // gray entry per new user name; with three new users, the list holds four entries.
        mViewModel.headLineEntity.observe(this) {
            val strList = ArrayList<Spanned>()
            val str = SpanUtils()
                .append("已有").setForegroundColor(Color.parseColor("#999999"))
                .append("${it.userCou}")
                .setForegroundColor(Color.parseColor("#FF98A0"))
                .append("人选择蜜蛋，一起加入我们吧！")
                .setForegroundColor(Color.parseColor("#999999"))
                .create()
            strList.add(str)
            it.newMiUser.forEach { head ->
                val spanned = SpanUtils()

                    .append(head.name)
                    .setForegroundColor(Color.parseColor("#FF999999"))
                    .create()
                strList.add(spanned)
            }
            mt_follow_head.setList(strList)
        }

        // The copy click listener is set again on each result, so it always copies the latest copy
        // text and shows a message only when Utils.copy reports success.
        mViewModel.userInfoByUserId.observe(this) { userInfoById ->
            tv_name.text = userInfoById.title
            tv_phone.text = userInfoById.wechat
            Glide.with(mContext).load(userInfoById.headImg).transform(
                CenterCrop(),
                GlideRoundTransform(6)
            ).error(R.mipmap.avatar_default_placeholder).into(tv_head_img)
            //一键复制
            tv_copy.setOnClickListener {
                if (Utils.copy(userInfoById.copy)) {
                    showMsg("复制成功")
                }
            }
        }
        // The banners are picked from these by the identity's banner category.
        mViewModel.indexBanners.observe(this) {
            bannerData.clear()
            bannerData.addAll(it)
            setDataByIdentity()
        }
        // Records the home level of the FJS and MW brands in globals. A brand missing from the
        // list keeps its previous value, and the overall level is the higher of the two. For
        // example, levels 1 and 2 give IDENTITY_LEVEL 2.
        mViewModel.identityEntity.observe(this) {
            it.forEach { brand ->
                if (brand.brandid.toString() == Brand.FJS.key) {
                    MZ_IDENTITY_LEVEL = brand.homelevel
                }
                if (brand.brandid.toString() == Brand.MW.key) {
                    DJK_IDENTITY_LEVEL = brand.homelevel
                }
            }
            IDENTITY_LEVEL = max(MZ_IDENTITY_LEVEL, DJK_IDENTITY_LEVEL)
            selectLevel = IDENTITY_LEVEL
            setDataByIdentity()
            // The dialog check runs only after IDENTITY_LEVEL has been updated, because it
            // compares against that level.
            showRegisteredDialog()
        }

        // Each section is hidden when its list is null or empty; otherwise its adapter gets the
        // whole list and the section is shown.
        mViewModel.homeActivityEntity.observe(this) {
            if (it.promotionActivity.isNullOrEmpty()) {
                goneView(layout_cx_activity)
            } else {
                cxActivityAdapter.setAllData(it.promotionActivity as List<Any>)
                visibleView(layout_cx_activity)
            }

            if (it.officialAvtivity.isNullOrEmpty()) {
                goneView(layout_official_activity)
            } else {
                visibleView(layout_official_activity)
                gfActivityAdapter.setAllData(it.officialAvtivity as List<Any>)
            }

        }
        mViewModel.checkMakeUpDiffEntity.observe(this) {
            showCheckMakeUpDiffDialog(it)
        }

        // Each exchange button is visible only when its flag equals exactly 1; any other value
        // hides it.
        mViewModel.heroActivityState.observe(this) {
            fab_to_zone.isVisible = it.isExchange == 1
            mz_to_zone.isVisible = it.isExchangeMz == 1
        }

        mViewModel.isIntegralActiveTime.observe(this) {
            integral_to_zone.isVisible = it
        }
    }

    /**
     * Maps the level to a banner category: NEW gives 3, GREEN gives 1, PINK and BLUE give 0, and
     * any other key keeps the default 3. The header tab index is 1 above GREEN and 0 otherwise;
     * for example, PINK (if above GREEN) selects tab 1 and banner category 0. It then restarts the
     * banner and requests activities for that level.
     */
    private fun setDataByIdentity() {
        var mbanner = 3
        if (selectLevel == Level.NEW_LEVEL.key) {
            mbanner = 3
        } else if (selectLevel == Level.GREEN_LEVEL.key) {
            mbanner = 1
        } else if (selectLevel == Level.PINK_LEVEL.key) {
            mbanner = 0
        } else if (selectLevel == Level.BLUE_LEVEL.key) {
            mbanner = 0
        }
        // Both page calls move the indicator without a tab click, so it matches a level set in
        // code.
        header_indicator.onPageSelected(if (selectLevel > Level.GREEN_LEVEL.key) 1 else 0)
        header_indicator.onPageScrolled(if (selectLevel > Level.GREEN_LEVEL.key) 1 else 0, 0f, 0)
        banner_header.setImages(selectBanners(mbanner))
        banner_header.start()

        mViewModel.getActivity(selectLevel)
    }

    /**
     * Keeps the image of every stored banner whose category equals mb, in stored order; with no
     * match it returns an empty list.
     */
    private fun selectBanners(mb: Int): ArrayList<BannerBean> {
        val bannerUrl = ArrayList<BannerBean>()
        bannerData.forEach {
            if (it.category == mb) {
                bannerUrl.add(BannerBean(false, it.msg_syb_ArticleImg))
            }
        }
        return bannerUrl
    }


    @SuppressLint("ResourceType")
    private fun initHeaderIndicator() {


        // When no activity color has been set, gray is used.
        tv_brand.setTextColor(getResourceColor(COLOR_IN_ACTIVITY ?: R.color.colorGray))
        tv_home_search.setTextColor(getResourceColor(COLOR_IN_ACTIVITY ?: R.color.colorGray))

        header_indicator.navigator =
            mViewModel.initHeaderIndicator(mContext, object : MainVM.TitleOnclickListener {
                override fun onTitleClick(index: Int) {
                    when (index) {
                        0 -> {
                            // Tab 0 caps the level at GREEN: a user at or above GREEN sees GREEN,
                            // while a lower user keeps their own level. Tab 1 always shows PINK.
                            selectLevel = if (IDENTITY_LEVEL < Level.GREEN_LEVEL.key) IDENTITY_LEVEL else Level.GREEN_LEVEL.key
                        }
                        1 -> {
                            selectLevel = Level.PINK_LEVEL.key
                        }
                    }
                    setDataByIdentity()
                }
            })
    }

    /**
     * The view pager is bound to the indicator, so swipes update the tabs and title taps change
     * the page.
     */
    private fun initMagicIndicator() {
        magic_indicator.navigator = mViewModel.initMagicIndicator(mContext, object : MainVM.TitleOnclickListener {
            override fun onTitleClick(index: Int) {
                viewPager.currentItem = index
            }
        })
        ViewPagerHelper.bind(magic_indicator, viewPager)
    }

    private fun setClickListener() {
        tv_brand.setOnClickListener(this)
        rl_shopkeeper_order.setOnClickListener(this)
        rl_data_manager.setOnClickListener(this)
        fab_to_top.setOnClickListener(this)
        fab_to_puzzle.setOnClickListener(this)
        rl_data_reg.setOnClickListener(this)
        layout_home_search.setOnClickListener(this)
        tv_head_img.setOnClickListener(this)
        fab_to_zone.setOnClickListener(this)
        mz_to_zone.setOnClickListener(this)
        integral_to_zone.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_brand -> {
                startActivity(BrandActivity::class.java)
            }
            R.id.rl_data_manager -> {
                MainActivity.start(mContext, 3)
            }
            R.id.rl_data_reg -> {
                ApplyStoreWebActivity.start(ParameterEntity(mContext, h5 = H5.A_KEY_TO_REGISTER.id))

            }
            R.id.rl_shopkeeper_order -> {
                jumpShopKeeperOrder(this, context = mContext)
            }
            R.id.fab_to_top -> {
                callBackTop()
            }
            R.id.fab_to_puzzle -> {
                ApplyStoreWebActivity.start(
                    ParameterEntity(
                        mContext,
                        h5 = H5.PUZZLE_GAME.id
                    )
                )
            }
            R.id.layout_home_search -> {
                HomeSearchActivity.start(mContext)
            }
            R.id.fab_to_zone -> {
                ExchangeZoneActivity.start(mContext)
            }
            R.id.mz_to_zone -> {
                ExchangeZoneMzActivity.start(mContext)
            }
            R.id.integral_to_zone -> {
                jumpARouterPath("/integral/exchangeZone")
            }
        }
    }

    /**
     * Acts only when the app bar behavior reports a non-zero offset, meaning it is not fully
     * expanded. It then expands the bar and scrolls the current brand fragment's list to the top,
     * if that fragment has a view.
     */
    private fun callBackTop() {
        val lp = appbar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior
        if (behavior is AppBarLayout.Behavior) {
            val verticalOffset = behavior.topAndBottomOffset
            if (verticalOffset != 0) {
                appbar_layout.setExpanded(true)
                // Relies on mFragments sharing the pager's index order.
                val view = mFragments[viewPager.currentItem].view
                view?.findViewById<ShimmerRecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            }
        }
    }

    /**
     * Both preference flags are read once. A pending agreement flag is cleared before its dialog
     * shows, so it appears once, and the notice follows its click if not yet seen. Without that
     * flag, the notice shows directly. Both paths need a level above NEW.
     */
    private fun showRegisteredDialog() {
        val refreshHomeDialog = SPUtils.get(MDApplication.appContext, "refreshHomeDialog", false) as Boolean
        val refreshNotice = SPUtils.get(MDApplication.appContext, "refreshNotice", false) as Boolean
        if (refreshHomeDialog && IDENTITY_LEVEL > Level.NEW_LEVEL.key) {
            SPUtils.put(MDApplication.appContext, "refreshHomeDialog", false)
            RegisteredShopAgreementDialog.newInstance(H5.REGISTERED_SHOP.id).setOnClickListener {
                if (!refreshNotice) {
                    showNoticePic()
                }
            }.show(childFragmentManager)
        } else {
            if (!refreshNotice && IDENTITY_LEVEL > Level.NEW_LEVEL.key) {
                showNoticePic()
            }
        }
    }

    /**
     * 需要补差价时弹出提示
     */
    private fun showCheckMakeUpDiffDialog(it: CheckMakeUpDiffEntity) {
        // Acts only when needMakeUp is 1. PINK users get a pay prompt with the difference amount,
        // and confirming opens the sign-up page. BLUE users get a plain message. Other levels get
        // nothing.
        it.apply {
            if (it.needMakeUp == 1) {
                when (presentLevel) {
                    Level.PINK_LEVEL.key -> {
                        ComToastDialog.newInstance(
                            leftText = "立即支付",
                            content = "亲爱的旗舰店店主，您现在补交报名费${difference}元，即可获得参加蜜蛋百万英雄争霸赛资格（报名费199元）"
                        )
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    if (data) {
                                        ApplyStoreWebActivity.start(
                                            ParameterEntity(
                                                this@HomeFragment.getMContext(),
                                                h5 = H5.HERO_COMPETITION_SIGN.id
                                            )
                                        )
                                    }
                                }
                            }).hideCancel(true).show(childFragmentManager)
                    }
                    Level.BLUE_LEVEL.key -> {
                        ComToastDialog.newInstance(content = getString(R.string.string_up_diff_large)).hideCancel(true)
                            .show(childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * The header closes after 500 ms whether or not the reloads have finished.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initIndexData()
        refreshLayout.finishRefresh(500)
    }

    /**
     * Autoplay runs only between onStart and onStop, so the banner does not rotate while the
     * screen is hidden.
     */
    override fun onStart() {
        super.onStart()
        banner_header.isAutoPlay(true)
    }

    override fun onResume() {
        super.onResume()
        // These checks need a signed-in user, so they run on each resume only with a token.
        if (loadToken()) {
            mViewModel.integralIsInActiveTime()
            mViewModel.checkMakeUpDiff()
        }
        saveShareId()

    }

    override fun onStop() {
        super.onStop()
        banner_header.isAutoPlay(false)
    }

    //保存分享链接中带来的 u_id
    private fun saveShareId() {
        // Takes u_id from the link parameters. A non-empty value that differs from the stored one
        // replaces it and sets uidSaved to 1; an equal or empty value changes nothing.
        val uid = JMLinkAPI.getInstance().getParam("u_id")
        Log.v("+++++uid", "" + uid)
        if (!uid.isNullOrEmpty()) {
            val lastUid = SPUtils.get(mContext, "uid", "") as String
            if (lastUid != uid) {
                SPUtils.put(mContext, "uid", uid)
                SPUtils.put(mContext, "uidSaved", 1)
            }

        }
        // The user info request runs on every call, whether or not a new id was saved.
        mViewModel.getUserInfoByUserId_2()
    }

    private fun showNoticePic() {
        // Marks the notice as seen before it is shown, so later calls from showRegisteredDialog
        // skip it; a missing stored URL is passed on as an empty string.
        val url = SPUtils.get(mContext, H5.NOTICE_RULE.id.toString(), "") as String
        SPUtils.put(mContext, "refreshNotice", true)
        LoadImgDialog.newInstance(url).show(childFragmentManager)
    }

    companion object {
        /**
         * Stores the given title under the "title" argument key.
         */
        fun newInstance(title: String): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                }

            }
        }

    }
}
