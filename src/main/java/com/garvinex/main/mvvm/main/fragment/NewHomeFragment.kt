/*
 * Builds and keeps current the home screen: it loads data through MainVM, fills banners, promotion
 * lists, product carousels and a function grid, and shows dialogs based on the user's identity.
 * initEventAndData wires views and adapters and then starts the first load through initIndexData,
 * and initObserver binds each LiveData of the view model to its views. Logged-in users first get
 * their identity, and that result triggers the config and activity loads; logged-out users request
 * those directly. Pull-to-refresh and the "refreshHomeData" bus event both clear
 * mViewModel.disableShowList and rerun the same load, while onStart and onStop pause and resume
 * the banner autoplay together.
 */
package com.garvinex.main.mvvm.main.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jiguang.jmlinksdk.api.JMLinkAPI

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.video.banner.bean.BannerBean
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.entity.NewHomeFunctionalityEntity
import com.garvinex.main.mvvm.immsg.entity.NewHomeFunctionalityEntityExtra
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.main.activity.HomeSearchActivity
import com.garvinex.main.mvvm.main.activity.NewBrandActivity
import com.garvinex.main.mvvm.main.adapter.DjkProductAdapter
import com.garvinex.main.mvvm.main.adapter.MzProductAdapter
import com.garvinex.main.mvvm.main.adapter.NewHomeFunctionalityAdapter
import com.garvinex.main.mvvm.main.adapter.NewHomeFunctionalityExtraAdapter
import com.garvinex.main.mvvm.main.adapter.OfficialActivityAdapter
import com.garvinex.main.mvvm.main.adapter.OnItemFunctionalityClickListener
import com.garvinex.main.mvvm.main.adapter.PromotionActivityAdapter
import com.garvinex.main.mvvm.main.adapter.goActivityAction
import com.garvinex.main.mvvm.main.adapter.parseBannerGoActionParams
import com.garvinex.main.mvvm.main.dialog.RegisteredShopAgreementDialog
import com.garvinex.main.mvvm.main.dialog.SignSuccessDialog
import com.garvinex.main.mvvm.main.entity.GridModelBean
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.main.mvvm.main.entity.IdentityEntity
import com.garvinex.main.mvvm.main.entity.IndexBannerEntity
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.main.mvvm.main.entity.ProductHotListEntity
import com.garvinex.main.mvvm.main.vm.MainVM
import com.garvinex.main.mvvm.order.activity.ExchangeZoneActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneMzActivity
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.order.dialog.SecondShopDialog
import com.garvinex.main.mvvm.order.entity.CheckMakeUpDiffEntity
import com.garvinex.main.util.getUrlByList
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.AgentStatus
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_new_home.*

import java.util.ArrayList

import kotlin.math.max

/**
 *功能描述：首页
 *
 **/
class NewHomeFragment : BaseViewModelFragment<MainVM>(), OnRefreshListener, View.OnClickListener,
    OnItemFunctionalityClickListener {

    /**
     * Tells the base fragment which view model class to create as mViewModel.
     */
    override fun getModelClass(): Class<MainVM> {
        return MainVM::class.java
    }

    /**
     * Layout whose synthetic view properties (refreshLayout, banner_header and the rest) are used
     * throughout this class.
     */
    override fun getLayoutId() = R.layout.fragment_new_home

    companion object {
        /**
         * Creates the fragment with the given title stored under the "title" key of its arguments.
         */
        fun newInstance(title: String): NewHomeFragment {
            val args = Bundle()
            args.let {
                it.putString("title", title)
            }
            val fragment = NewHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Source list for selectBanners; starts empty.
     */
    private var bannerData: List<IndexBannerEntity> = ArrayList() //首页banner

    /**
     * Lazily created adapters, one per list on the page; each is bound to its RecyclerView in
     * initEventAndData before any data arrives.
     */
    private val cxActivityAdapter by lazy {
        MultipleViewAdapter()
    }
    private val gfActivityAdapter by lazy {
        MultipleViewAdapter()
    }
    private val mDjkProductAdapter by lazy {
        MultipleViewAdapter()
    }
    private val mMzProductAdapter by lazy {
        MultipleViewAdapter()
    }
    private val mFunctionalityAdapter by lazy {
        MultipleViewAdapter()
    }

    /**
     * Set by the heroActivityState observer to 3 when both exchanges are open, 1 for the MZ one
     * only, 2 for the DJK one only, and 0 when neither is open.
     */
    private var brandIdType = 3


    /**
     * Runs the setup in order: banner listeners and adapters are registered before initIndexData
     * starts requests, so incoming results always have a bound view to fill.
     */
    override fun initEventAndData() {
        // 首页 banner 初始化
        initBanner()

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableRefresh(true)

        setClickListener()

        // Promotion activity list; its button clicks pass the clicked bean to goActivityAction
        // together with this fragment and its activity.
        cxActivityAdapter.initRecyclerView(recyclerView_cx)
        cxActivityAdapter.register(
            HomeActivityBean::class.java,
            PromotionActivityAdapter(object : PromotionActivityAdapter.OnButtonListener {
                override fun onButtonClick(homeActionBean: HomeActivityBean, context: Context) {
                    goActivityAction(homeActionBean, this@NewHomeFragment, this@NewHomeFragment.mActivity as FragmentActivity)
                }
            }),
            1,
            2,
            3
        )
        // Disabled nested scrolling lets this list scroll along with the outer page.
        recyclerView_cx.isNestedScrollingEnabled = false

        gfActivityAdapter.initRecyclerView(recyclerView_gf)

        gfActivityAdapter.register(
            HomeActivityBean::class.java,
            OfficialActivityAdapter(object : OfficialActivityAdapter.OnButtonListener {
                override fun onButtonClick(homeActionBean: HomeActivityBean, context: Context, type: Int) {
                    goActivityAction(homeActionBean, this@NewHomeFragment, this@NewHomeFragment.mActivity as FragmentActivity, type)

                }
            }),
            1,
            2,
            3
        )
        recyclerView_gf.isNestedScrollingEnabled = false

        // MZ and DJK hot products scroll horizontally, and a tap opens the detail page for the
        // goodsId of the bean at the tapped position in allData.
        mMzProductAdapter.initRecyclerView(mMzRecycle, LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false))
        mMzProductAdapter.register(ProductHotBean::class.java, MzProductAdapter(mActivity))
        mMzProductAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mMzProductAdapter.allData[position] as ProductHotBean
            HomeGoodsDetailActivity.start(mContext, bean.goodsId)
        }

        mDjkProductAdapter.initRecyclerView(mDjkRecycle, LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false))
        mDjkProductAdapter.register(ProductHotBean::class.java, DjkProductAdapter(mActivity))
        mDjkProductAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mDjkProductAdapter.allData[position] as ProductHotBean
            HomeGoodsDetailActivity.start(mContext, bean.goodsId)
        }


        // The function grid takes two entity types, each drawn by its own adapter; both report
        // clicks back to this fragment through onItemClick.
        mFunctionalityAdapter.initRecyclerView(mNewHomeFunctionalityRecycle)
        mFunctionalityAdapter.register(
            NewHomeFunctionalityEntity::class.java,
            NewHomeFunctionalityAdapter(mActivity, this)
        )
        mFunctionalityAdapter.register(
            NewHomeFunctionalityEntityExtra::class.java,
            NewHomeFunctionalityExtraAdapter(mActivity, this)
        )

        initIndexData()
        // The grayscale mode is only turned on when the stored value for this key is exactly "1";
        // any other value, including the "" default, leaves colours as they are.
        var allBackgroundGray = SPUtils[mContext, H5.ALL_BACKGROUND_LAYER_GRAY.id.toString(), ""]
        if (allBackgroundGray == "1") {
            setupAllBackgroundGray()
        }

    }

    /**
     * Renders mHomeBackgroundConfig and every view inside it in grayscale: a zero-saturation
     * colour matrix is set on the paint of a hardware layer, and the whole layer is drawn through
     * that filter.
     */
    private fun setupAllBackgroundGray() {
        val view: View = mHomeBackgroundConfig

        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(0f)
        val filter = ColorMatrixColorFilter(colorMatrix)
        paint.colorFilter = filter
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    /**
     * Registers the click and page listeners of the three banners; their images are supplied later
     * by the observers.
     */
    private fun initBanner() {

        mViewModel.initBanner(mMzBanner)
        mViewModel.initBanner(mDjkBanner)

        // A click passes the topActivity entry at the clicked index to goActivityAction, and does
        // nothing while no activity data has been loaded.
        banner_header.setOnBannerListener {
            val homeTopActivity =
                mViewModel.homeActivityEntity.value?.topActivity?.get(it)

            homeTopActivity?.let { goActivityAction(it, this, this.mActivity as FragmentActivity) }

        }

        banner_header.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Shows the share and rule buttons for the selected top banner from its two link URLs.
            // Example: link1 set and link2 empty shows the container and the share button, and
            // hides the rule button and the split line. If both links are empty the whole
            // container is hidden.
            override fun onPageSelected(position: Int) {
                mViewModel.homeActivityEntity.value?.let {
                    it.topActivity?.let {
                        val data = it[position]
                        data?.let { it2 ->
                            if (it2.goto_params1?.linkurl.isNullOrEmpty() && it2.goto_params2?.linkurl.isNullOrEmpty()) {
                                goneView(mHomeNewTopShareRuleContainer)
                            } else {
                                mHomeNewTopShareRuleContainer.showViews()
                            }
                            if (it2.goto_params1?.linkurl.isNullOrEmpty()) {
                                goneView(mHomeNewTopShare)
                            } else {
                                mHomeNewTopShare.showViews()
                            }
                            if (it2.goto_params2?.linkurl.isNullOrEmpty()) {
                                goneView(mHomeNewTopRule)
                            } else {
                                mHomeNewTopRule.showViews()
                            }
                            ImageUtil.showImage(this@NewHomeFragment.mActivity, it2.goto_params1?.bgImg, mHomeNewTopShare)
                            ImageUtil.showImage(this@NewHomeFragment.mActivity, it2.goto_params2?.bgImg, mHomeNewTopRule)
                            // The split line separates the two buttons, so it only appears when
                            // both are visible.
                            if (mHomeNewTopShare.visibility == View.VISIBLE && mHomeNewTopRule.visibility == View.VISIBLE) {
                                split_line.showViews()
                            } else {
                                goneView(split_line)
                            }
                        }
                    }
                }


            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Turns the link2 of the clicked MZ banner image into a jump with action type 2:
        // "actionKey" becomes the target and "code" the first parameter. The click does nothing
        // when the parsed params have no actionKey.
        mMzBanner.setOnBannerListener {
            val data = mViewModel.productHotLV.value?.mzimgList?.get(it)
            val homeActivityBean = HomeActivityBean.build()
            val params = parseBannerGoActionParams(data?.link2)
            homeActivityBean.click_actiontype = 2
            homeActivityBean.click_goto = params["actionKey"] ?: return@setOnBannerListener
            homeActivityBean.click_goto_params1 = params["code"]

            goActivityAction(homeActivityBean, this, mActivity as FragmentActivity)

        }

        // Same jump building as the MZ banner, but reads from djkimgList.
        mDjkBanner.setOnBannerListener {
            val data = mViewModel.productHotLV.value?.djkimgList?.get(it)
            val homeActivityBean = HomeActivityBean.build()
            val params = parseBannerGoActionParams(data?.link2)
            homeActivityBean.click_actiontype = 2
            homeActivityBean.click_goto = params["actionKey"] ?: return@setOnBannerListener
            homeActivityBean.click_goto_params1 = params["code"]

            goActivityAction(homeActivityBean, this, mActivity as FragmentActivity)

        }
    }

    /**
     * The first request runs for every user. With a token, getIdentity is fetched and its observer
     * later calls homeConfigInfo and getActivity; without a token, both are called here, with the
     * MZ level currently held in MDConfig.
     */
    private fun initIndexData() {
        mViewModel.getHeadLinesAndHotProduct()
        if (MDConfig.loadToken()) {
            mViewModel.getIdentity()
            mViewModel.getNewMiCode()
            mViewModel.getHaveLivePermission()
            mViewModel.getSecondShop()
            mViewModel.getMimalConfig_2()
            mViewModel.getPayConfig()
        } else {
            mViewModel.homeConfigInfo()
            mViewModel.getActivity(MDConfig.MZ_IDENTITY_LEVEL)
        }
    }

    /**
     * Binds each view model result to the views. Several observers call back into the view model,
     * so one result can start further requests.
     */
    override fun initObserver() {
        super.initObserver()
        //接收消息 刷新数据
        LiveEventBus.get("refreshHomeData", String::class.java).observe(this, {
            // Cleared before reloading, so that keys added by an earlier identity result do not
            // carry over into the new load.
            mViewModel.disableShowList.clear()
            initIndexData()
        })

        // Fills the header card with the user's title, wechat and avatar (rounded, with a
        // placeholder on error); the copy button copies userInfoById.copy and confirms only when
        // Utils.copy returns true.
        mViewModel.userInfoByUserId.observe(this) { userInfoById ->
            tv_name.text = userInfoById.title
            tv_phone.text = userInfoById.wechat
            Glide.with(mContext).load(userInfoById.headImg).transform(
                CenterCrop(),
                GlideRoundTransform(6)
            ).error(R.mipmap.avatar_default_placeholder)
                .into(tv_head_img)



            tv_copy.setOnClickListener {
                if (Utils.copy(userInfoById.copy)) {
                    showMsg("复制成功")
                }
            }
        }

        // Looks up the "search" and "head_bg" URLs in the config list and loads each only when it
        // is non-empty. A head background also switches the shared MDConfig colours and the
        // refresh header colour. The function grid is then rebuilt from the same list.
        mViewModel.homeConfigList.observe(this) {
            val listUrl = it.configList
            getUrlByList(listUrl, "search")?.takeIf { it.isNotEmpty() }?.let {
                Glide.with(mContext)
                    .load(it)
                    .error(R.mipmap.a_home_head_search).into(iv_home_search)
            }

            getUrlByList(listUrl, "head_bg")?.takeIf { it.isNotEmpty() }?.let {
                Glide.with(mContext)
                    .load(it).error(R.mipmap.a_home_toolbar).into(iv_status_bg)
                MDConfig.COLOR_IN_ACTIVITY = R.color.color_FFFFFF
                MDConfig.TAB_COLOR_IN_ACTIVITY = R.color.color_802DEA
                home_refresh_header.setPrimaryColorId(R.color.color_5647E9)
            }
            mViewModel.initNewGrid(listUrl, mActivity, mFunctionalityAdapter, this)

        }

        // The second-shop entry is shown only when the value is exactly 1; its open and close
        // listeners are set only in that case.
        mViewModel.benefitData.observe(this) {
            if (it != 1) {
                goneView(second_shop)
            } else {
                second_shop.showViews()
                // 点击弹出弹框
                second_image.setOnClickListener {
                    SecondShopDialog().show(childFragmentManager)
                }
                second_shop_close.setOnClickListener {
                    goneView(second_shop)
                }
            }
        }
        // Builds styled lines: first the user count in a highlight colour between grey text, then
        // one grey line for each name in newMiUser.
        mViewModel.headLineEntity.observe(this) {
            val sdf: MutableList<SpannableStringBuilder> = ArrayList()
            val orderCountStr = SpanUtils()
                .append("已有")
                .setForegroundColor(Color.parseColor("#999999"))
                .append(it.userCou.toString())
                .setForegroundColor(Color.parseColor("#FF98A0"))
                .append("人选择蜜蛋，一起加入我们吧！")
                .setForegroundColor(Color.parseColor("#999999"))
                .create()
            sdf.add(orderCountStr)
            for (newMiUserBean in it.newMiUser) {
                val str = newMiUserBean.name
                sdf.add(SpanUtils().append(str).setForegroundColor(Color.parseColor("#FF999999")).create())
            }

        }
        // 身份
        mViewModel.identityEntity.observe(this) {
            var mzIdentityEntity: IdentityEntity? = null
            var djkIdentityEntity: IdentityEntity? = null
            // Picks out the MZ (Brand.FJS) and DJK (Brand.MW) entries and stores their homelevel
            // in MDConfig. A brand with no entry keeps whatever level MDConfig already held.
            for (identity in it) {
                if (identity.brandid.toString() == Brand.FJS.key) {
                    MDConfig.MZ_IDENTITY_LEVEL = identity.homelevel
                    mzIdentityEntity = identity
                }

                if (identity.brandid.toString() == Brand.MW.key) {
                    MDConfig.DJK_IDENTITY_LEVEL = identity.homelevel
                    djkIdentityEntity = identity
                }
            }

            // The overall level is the higher of the two. Example: MZ 2 and DJK 4 gives
            // IDENTITY_LEVEL 4.
            MDConfig.IDENTITY_LEVEL = max(MDConfig.MZ_IDENTITY_LEVEL, MDConfig.DJK_IDENTITY_LEVEL)

            LogUtil.d("打印最高身份：${MDConfig.IDENTITY_LEVEL}")

            // These run after the levels above are set, so the activity request and the dialog
            // check both use the new values.
            mViewModel.getActivity(MDConfig.MZ_IDENTITY_LEVEL)
            showRegisteredDialog()

            var isShowItemArea = false
            var isShowPreferentialArea = false

            val mzState = mzIdentityEntity?.state ?: 0
            val djkState = djkIdentityEntity?.state ?: 0

            // The item area is shown if either brand has at least the green level and is neither
            // blacklisted nor de-authorized. A missing entity counts as level 0 and state 0.
            isShowItemArea = if (((mzIdentityEntity?.homelevel ?: 0) >= (Level.GREEN_LEVEL.key))
                && mzState != AgentStatus.AGENT_BLACKLIST.key && mzState != AgentStatus.AGENT_CANCEL_AUTH.key
            ) {
                true
            } else {
                (((djkIdentityEntity?.homelevel ?: 0) >= (Level.GREEN_LEVEL.key))
                        && djkState != AgentStatus.AGENT_BLACKLIST.key && djkState != AgentStatus.AGENT_CANCEL_AUTH.key)
            }

            // The preferential area is hidden only when both brand states equal AGENT_BLACKLIST.
            isShowPreferentialArea = if (mzState != AgentStatus.AGENT_BLACKLIST.key) {
                true
            } else {
                djkState != AgentStatus.AGENT_BLACKLIST.key
            }

            // Keys of grid entries to hide are collected here, before homeConfigInfo is requested
            // below, so the list is already filled when the config result arrives and the grid is
            // built.
            if (!isShowItemArea) mViewModel.disableShowList.add("menu_zong")
            if (!isShowPreferentialArea) mViewModel.disableShowList.add("home_thzq")

            if (!mViewModel.showExplosiveIcon) mViewModel.disableShowList.add("menu_boom")

            mViewModel.homeConfigInfo()
            mViewModel.getCouponAmount_2()
        }
        // 活动相关
        mViewModel.homeActivityEntity.observe(this) {
            // Each section is hidden when its list is null or empty. The countdown request for
            // promotions is only made when there are promotions to receive it.
            val cxAcitiveBeans = it.promotionActivity
            if (cxAcitiveBeans.isNullOrEmpty()) {
                goneView(layout_cx_activity)
            } else {
                cxActivityAdapter.allData = it.promotionActivity as List<Any>
                visibleView(layout_cx_activity)
                mViewModel.getDoubleTwelveTimes()
            }
            val gfAcitiveBeans = it.officialAvtivity
            if (gfAcitiveBeans.isNullOrEmpty()) {
                goneView(layout_official_activity)
            } else {
                visibleView(layout_official_activity)
                gfActivityAdapter.allData = it.officialAvtivity as List<Any>
            }

            val topActivity = it.topActivity
            if (topActivity.isNullOrEmpty()) {
                goneView(mHomeNewTopRootContainer)
            } else {
                mHomeNewTopRootContainer.showViews()
                // The top banner is 585dp tall when isbigShow is set and 150dp otherwise; the
                // layout params are reassigned so that the new height is applied before the images
                // start.
                val height = if (it.isbigShow) {
                    585f.dp2px()
                } else {
                    150F.dp2px()
                }

                val params = banner_header.layoutParams
                params.height = height
                banner_header.layoutParams = params
                banner_header.requestLayout()
                mViewModel.initBanner(banner_header, false)
                // One BannerBean per top activity, built from its show_img.
                val topActivityBanner = it.topActivity.map {
                    BannerBean(1, it.show_img,this@NewHomeFragment)
                }
                banner_header.setImages(topActivityBanner)
                banner_header.start()
            }
        }
        // 首页banner商品+活动行--------------
        mViewModel.productHotLV.observe(this) {
            bindProductHot(it)
        }
        // The coupon card is visible when there is at least one entry: the first entry fills the
        // MZ amounts, and the DJK amounts are filled only when there are exactly two entries.
        mViewModel.couponAmount.observe(this) {
            layout_coupon.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (it.isNotEmpty()) {
                tv_mz_have.text = it[0].totalAmount.priceFormat(8)
                tv_mz_used.text = it[0].usedAmount.priceFormat(8)

                if (it.size == 2) {
                    tv_djk_have.text = it[1].totalAmount.priceFormat(8)
                    tv_djk_used.text = it[1].usedAmount.priceFormat(8)
                }
            }
        }

        mViewModel.newMiDou.observe(this) {
            // A null isSevenStr is passed to the dialog as "".
            SignSuccessDialog.newInstance(it.isSevenStr ?: "", it.playDou, it.soul).show(childFragmentManager)
        }

        mViewModel.checkMakeUpDiffEntity.observe(this) {
            showCheckMakeUpDiffDialog(it)
        }

        // Maps the two exchange flags to brandIdType. Example: isExchangeMz 1 and isExchangeDjk 0
        // gives 1. The zone button is visible when either flag is 1, and its image comes from the
        // current homeExchangeAreaActivity url.
        mViewModel.heroActivityState.observe(this) {
            brandIdType =
                if (it.isExchangeMz == 1 && it.isExchangeDjk == 1) {
                    3
                } else if (it.isExchangeMz == 1) {
                    1
                } else if (it.isExchangeDjk == 1) {
                    2
                } else {
                    0
                }
            fab_to_zone.visibility =
                if (it.isExchangeMz == 1 || it.isExchangeDjk == 1) View.VISIBLE else View.GONE
            Glide.with(mActivity)
                .load(mViewModel.homeExchangeAreaActivity.value?.url).transform(CenterInside()).into(fab_to_zone)
        }

        mViewModel.isIntegralActiveTime.observe(this) {
            integral_to_zone.visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Writes the new countdown into every promotion bean, then redraws the whole list; each
        // item in allData must be a HomeActivityBean.
        mViewModel.doubleTwelveCountTime.observe(this) {
            cxActivityAdapter.allData.forEach { item ->
                val homeActivityBean = item as HomeActivityBean
                homeActivityBean.doubleTwelveCountTime = it
            }
            cxActivityAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Routes the listed views to onClick, which chooses the action by view id.
     */
    private fun setClickListener() {
        tvMzMore.setOnClickListener(this)
        tvDjkMore.setOnClickListener(this)
        fab_to_top.setOnClickListener(this)
        layout_home_search.setOnClickListener(this)
        tv_head_img.setOnClickListener(this)
        fab_to_zone.setOnClickListener(this)
        mz_to_zone.setOnClickListener(this)
        integral_to_zone.setOnClickListener(this)
        home_notice_container.setOnClickListener(this)
        mHomeNewTopShare.setOnClickListener(this)
        mHomeNewTopRule.setOnClickListener(this)


    }

    /**
     * Dispatches by view id to the search, exchange-zone, brand, notice and top-banner pages.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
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
            R.id.tvMzMore -> {
                NewBrandActivity.start(mContext, Category.MZ.key)
            }
            R.id.tvDjkMore -> {
                NewBrandActivity.start(mContext, Category.DJK.key)
            }

            R.id.home_notice_container -> {
                ARouter.getInstance().build("/user/shopperNotify").navigation()
            }
            // Treats currentItem as one-based and reads entry currentItem - 1. Example: with 3 top
            // activities and currentItem 2, entry 1 is opened. The click returns when currentItem
            // exceeds the list size. The share page opens with link1 and with sharing turned on.
            R.id.mHomeNewTopShare -> {
                val currentItem = banner_header.currentItem
                if (currentItem > (mViewModel.homeActivityEntity.value?.topActivity?.size ?: 0)) return

                mViewModel.homeActivityEntity.value?.topActivity?.get(banner_header.currentItem - 1)?.let {
                    val title = it.title
                    val linkurl = it.goto_params1?.linkurl ?: ""
                    ApplyStoreWebActivity.start(
                        ParameterEntity(
                            fragment = this,
                            topicbar = title,
                            isShare = true,
                            webUrl = linkurl
                        )
                    )
                }


            }
            // Same index rule as the share button, but opens link2 without sharing.
            R.id.mHomeNewTopRule -> {
                val itemPosition = banner_header.currentItem
                if (itemPosition > (mViewModel.homeActivityEntity.value?.topActivity?.size ?: 0)) return

                mViewModel.homeActivityEntity.value?.topActivity?.get(banner_header.currentItem - 1)?.let {
                    val title = it.title
                    val linkurl = it.goto_params2?.linkurl ?: ""
                    ApplyStoreWebActivity.start(
                        ParameterEntity(
                            fragment = this,
                            topicbar = title,
                            webUrl = linkurl
                        )
                    )
                }
            }
        }
    }

    /**
     * Reloads like the bus event and ends the refresh indicator after 500 ms, without waiting for
     * the requests to finish.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.disableShowList.clear()
        initIndexData()
        refreshLayout.finishRefresh(500)
    }

    /**
     * Autoplay is on only between onStart and onStop, so the banners do not scroll while the
     * fragment is not visible.
     */
    override fun onStart() {
        super.onStart()
        banner_header.isAutoPlay(true)
        mDjkBanner.isAutoPlay(true)
        mMzBanner.isAutoPlay(true)

    }

    /**
     * On every resume, logged-in users recheck the integral period and the make-up difference;
     * saveShareId runs for every user and also requests the user info.
     */
    override fun onResume() {
        super.onResume()
        if (MDConfig.loadToken()) {
            mViewModel.integralIsInActiveTime()
            mViewModel.checkMakeUpDiff()
        }
        saveShareId()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        banner_header.isAutoPlay(false)
        mDjkBanner.isAutoPlay(false)
        mMzBanner.isAutoPlay(false)
    }

    /**
     * 依据banner CATEGORY 字段，筛选相应banner内容。
     */
    private fun selectBanners(category: Int): ArrayList<BannerBean> {
        // Keeps the entries of bannerData whose category matches and wraps each article image as a
        // BannerBean, in the original order.
        val bannerUrl = ArrayList<BannerBean>()
        bannerData.forEach {
            if (it.category == category) {
                bannerUrl.add(BannerBean(false, it.msg_syb_ArticleImg))
            }
        }
        return bannerUrl
    }

    /**
     * Reads both flags first. When refreshHomeDialog is set and the level is above NEW, the flag
     * is cleared so the agreement dialog shows once, and its click opens the notice if it was not
     * shown yet. Otherwise the notice is shown directly if not yet shown and the level is above
     * NEW.
     */
    private fun showRegisteredDialog() {
        val refreshHomeDialog =
            SPUtils[MDApplication.appContext, "refreshHomeDialog", false] as Boolean // 是否刷新首页 弹框
        val refreshNotice =
            SPUtils[MDApplication.appContext, "refreshNotice", false] as Boolean // 是否已弹出通告
        if (refreshHomeDialog && MDConfig.IDENTITY_LEVEL > Level.NEW_LEVEL.key) {
            SPUtils.put(MDApplication.appContext, "refreshHomeDialog", false)
            RegisteredShopAgreementDialog.newInstance(H5.REGISTERED_SHOP.id)
                .setOnClickListener {
                    if (!refreshNotice) showNoticePic()
                }.show(childFragmentManager)
        } else if (!refreshNotice && MDConfig.IDENTITY_LEVEL > Level.NEW_LEVEL.key) {
            // 通告
            showNoticePic()
        }
    }

    /**
     * Acts only when needMakeUp is 1. The pink level gets a pay prompt that opens the
     * hero-competition H5 page when the response is true; the blue level gets an information
     * dialog only. Other levels get nothing.
     */
    private fun showCheckMakeUpDiffDialog(it: CheckMakeUpDiffEntity) {
        if (it.needMakeUp == 1) {//是否需要补交差价
            if (it.presentLevel == Level.PINK_LEVEL.key) {//粉色需补交
                ComToastDialog.newInstance(
                    content = "亲爱的旗舰店店主，您现在补交报名费${it.difference}元，即可获得参加蜜蛋百万英雄争霸赛资格（报名费199元）",
                    leftText = "立即支付"
                )
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                //前往支付页
                                ApplyStoreWebActivity.start(
                                    ParameterEntity(
                                        context = mContext,
                                        webConfig = H5.HERO_COMPETITION_SIGN.id
                                    )
                                )
                            }
                        }
                    })
                    .hideCancel(true)
                    .show(childFragmentManager)
            } else if (it.presentLevel == Level.BLUE_LEVEL.key) {//蓝色需补交
                ComToastDialog.newInstance(
                    content = getString(R.string.string_up_diff_large)
                )
                    .hideCancel(true)
                    .show(childFragmentManager)
            }
        }
    }

    /**
     * Stores the "u_id" link parameter as "uid" and sets "uidSaved" to 1, but only when the
     * parameter is non-empty and differs from the stored value. The user info request that follows
     * always runs.
     */
    private fun saveShareId() {
        val params = JMLinkAPI.getInstance().getParam("u_id")// 获取分享id
        Log.v("+++++uid", "" + params)
        if (!params.isNullOrEmpty()) {
            val uid: String = SPUtils[mContext, "uid", ""] as String
            if (uid != params) {
                SPUtils.put(mContext, "uid", params)
                SPUtils.put(mContext, "uidSaved", 1)
            }
        }
        mViewModel.getUserInfoByUserId_2()
    }

    /**
     * Sets "refreshNotice" before checking the URL, so an empty notice URL still counts as shown
     * and is not tried again.
     */
    private fun showNoticePic() {
        val url = SPUtils[mContext, H5.NOTICE_RULE.id.toString(), ""] as String
        Log.d("Tag", "打印地址aaaa:$url")
        SPUtils.put(mContext, "refreshNotice", true)
        if (url.isEmpty()) return
        LoadImgDialog.newInstance(url)
            .show(childFragmentManager)
    }

    /**
     * Binds each banner and product list of the hot-product result to its view.
     */
    private fun bindProductHot(productData: ProductHotListEntity) { // 商品data
        val mzProductData = productData.mzList
        val djkProductData = productData.djkList

        val mzImgList = productData.mzimgList?.map {
            BannerBean(false, it.imgUrl)
        }

        val djkImgList = productData.djkimgList?.map {
            BannerBean(false, it.imgUrl)
        }

        // A null image list leaves the banner's previous images in place; the banner is hidden
        // when its list is null or empty.
        mzImgList?.let {
            mMzBanner.setImages(it)
            mMzBanner.start()
        }

        if (mzImgList.isNullOrEmpty()) goneView(mMzBanner) else mMzBanner.showViews()
        if (djkImgList.isNullOrEmpty()) goneView(mDjkBanner) else mDjkBanner.showViews()

        djkImgList?.let {
            mDjkBanner.setImages(it)
            mDjkBanner.start()
        }

        // The product lists are assigned as they arrive, with a missing list treated as empty.
        mMzProductAdapter.allData = (mzProductData ?: emptyList<Any>()) as List<Any>
        mDjkProductAdapter.allData = (djkProductData ?: emptyList<Any>()) as List<Any>
    }

    /**
     * Grid item clicks are passed to the view model, which decides where to go for the bean.
     */
    override fun onItemClick(bean: GridModelBean) {
        mViewModel.setJumpListener(mActivity, bean, this)
    }
}
