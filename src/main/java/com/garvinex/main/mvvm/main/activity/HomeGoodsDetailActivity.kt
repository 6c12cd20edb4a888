/*
 * Shows a product detail screen that is opened by either a numeric id or a string code, and
 * initRequest decides which one to load from the intent extras. When the view model publishes
 * dataDetail, the screen fills the media banner, the text fields and a carousel of matching
 * products. It also asks the view model for four rich-text sections, which arrive on their own
 * LiveData. Scrolling fades in the toolbar and tab strip, toggles the floating video, and selects
 * the tab for the section in view. Tapping a tab scrolls to its section, and each side detaches
 * the other's listener during its own programmatic change so the two do not trigger each other.
 */
package com.garvinex.main.mvvm.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.tabs.TabLayout
import com.melvitra.video.banner.loader.CCViewLoader
import com.melvitra.video.banner.loader.ImageViewLoader
import com.melvitra.video.banner.loader.SuperPlayerViewLoader
import com.melvitra.video.banner_play.view.BannerPlayerView
import com.melvitra.video.banner_play.view.CenterInsideBannerPlayerView
import com.melvitra.video.play.SuperPlayerModel
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.main.entity.BannerImageBean
import com.garvinex.main.mvvm.main.entity.BannerVideoBean
import com.garvinex.main.mvvm.main.entity.HomeGoodsDetail
import com.garvinex.main.mvvm.main.vm.HomeGoodsDetailVM
import com.garvinex.main.mvvm.order.dialog.ShareDialog
import com.garvinex.main.mvvm.tools.entity.MatchProBean
import com.garvinex.main.util.getBannerField
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_home_goods_detail.*
import kotlin.math.roundToInt
import q.rorbin.badgeview.QBadgeView

class HomeGoodsDetailActivity : BaseViewModelActivity<HomeGoodsDetailVM>(), NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener {

    companion object {
        /**
         * An id of 0 opens nothing, and initRequest uses 0 as the fallback when no id extra is
         * present.
         */
        fun start(context: Context, id: Int) {
            if (id==0){
                return
            }
            context.startActivity(Intent(context, HomeGoodsDetailActivity::class.java).apply {
                putExtra("id", id)
            })
        }

        /**
         * A null or blank code opens nothing; when a non-blank code is present, initRequest loads
         * by code and ignores any id.
         */
        fun start(context: Context, code: String?) {
            if (code.isNullOrBlank()){
                return
            }
            context.startActivity(Intent(context, HomeGoodsDetailActivity::class.java).apply {
                putExtra("code", code)
            })
        }
    }

    override fun getModelClass(): Class<HomeGoodsDetailVM> {
        return HomeGoodsDetailVM::class.java
    }

    /**
     * The shared title bar is hidden because the layout's own tool_bar takes its place, drawn
     * under a transparent status bar.
     */
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.isLineVisible = false
        setStatusColor(Color.TRANSPARENT, true, true)
    }

    override fun getLayout() = R.layout.activity_home_goods_detail

    override fun initEventAndData() {
        initBadgeView()
        // The tab strip and toolbar background start fully transparent, which matches the scrollY
        // <= 0 state of onScrollChange before the user has scrolled.
        tab_navigation.alpha = 0f
        tool_bar.background.alpha = 0
        setPaddingSmart(this, tool_bar)
        scroll_view.setOnScrollChangeListener(this)
        tab_navigation.addOnTabSelectedListener(this)

        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // The code extra wins whenever it is non-blank; otherwise the screen loads by the id
        // extra, which defaults to 0 when absent.
        if (intent.getStringExtra("code")?.isNotBlank() != true)
            mViewModel.getGoodsReportDetail(intent.getIntExtra("id", 0))
        else
            mViewModel.getGoodsReportDetail(intent.getStringExtra("code"))

        mViewModel.getShareIdentity()
    }

    override fun initObserver() {
        mViewModel.richText1.observe(this) {
            tv_goods_detail.text = it
        }
        mViewModel.richText2.observe(this) {
            tv_goods_prove.text = it
        }
        mViewModel.richText3.observe(this) {
            tv_goods_measure.text = it
        }
        mViewModel.richText4.observe(this) {
            tv_goods_report.text = it
        }

        // A null detail is skipped, so data stays unset. The three setup calls share one try
        // block, so an exception in an earlier call skips the later ones and is only printed.
        mViewModel.dataDetail.observe(this) {
            if (it != null) {
                data = it
                try {
                    initBanner()
                    initGoodsData()
                    initMatchProductsBanner()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        mViewModel.shareIdentityBean.observe(this) {

        }
    }

    /**
     * This field is assigned only in the dataDetail observer, and initBanner, initGoodsData and
     * initMatchProductsBanner read it, so they may only run after that assignment.
     */
    private lateinit var data: HomeGoodsDetail

    private fun initGoodsData() {
        data.apply {
            // Each field is requested with its own section number, 1 to 4, and the results come
            // back through the richText observers.
            mViewModel.getRichText(1, productIntro)
            mViewModel.getRichText(2, acContents)
            mViewModel.getRichText(3, showContents)
            mViewModel.getRichText(4, register)
            tv_explain.text = explain
            tv_replacement.text = replacement
            tv_goods_price.text = String.format(Utils.subZeroAndDot(data.Price))
            tv_goods_name.text = productName
            tv_goods_specifications.text = product_content
            tv_goods_efficacy.text = product_effect_detail
            tv_order_num.text = String.format("已订购$buyedCount"+"件")

            // The notice image URL is read from shared preferences under a key picked by brandId.
            // Brands other than the two handled here leave it empty, so iv_notice stays hidden.
            var notice =""
            if (brandId == Category.DJK.key)
                notice = SPUtils[MDApplication.appContext, H5.DJK_DETAIL_NOTICE.id.toString(), ""] as String
            else if (brandId == Category.MZ.key)
                notice = SPUtils[MDApplication.appContext, H5.MZ_DETAIL_NOTICE.id.toString(), ""] as String

            if (notice.isNotEmpty()) {
                showViews(iv_notice)
                Glide.with(this@HomeGoodsDetailActivity).load(notice).into(iv_notice)
            }
        }
    }

    private fun initMatchProductsBanner() {
        // The title, carousel and divider are shown only when there are matching products, but the
        // carousel is still configured, with an empty list if there are none.
        if (data.matchProduct.isNotEmpty())
            showViews(tv6, matchProductsBanner, line5)
        matchProductsBanner.setImages(data.matchProduct)
            .setBannerStyle(0)
            .isAutoPlay(true)
            .setImageLoader(object : CCViewLoader() {
                override fun displayImage(context: Context, path: Any, view: View) {
                    // Items that are not MatchProBean are left blank, because the loader cannot
                    // read their fields.
                    if (path !is MatchProBean)
                        return
                    Glide.with(context)
                        .load(path.productUrl)
                        .transform(CenterCrop(), GlideRoundTransform(8))
                        .into(view.findViewById<ImageView>(R.id.image))
                    view.findViewById<TextView>(R.id.name).text = path.productName
                    view.findViewById<TextView>(R.id.price).text = Utils.subZeroAndDot(String.format("¥${path.retailPrice}"))
                    view.findViewById<TextView>(com.melvitra.video.R.id.number).text = String.format("已订购${path.buyedCount}件")
                }
            })
            .setOnBannerListener {
                // Tapping a matching product opens another instance of this screen for its
                // productID, and start ignores an id of 0.
                HomeGoodsDetailActivity.start(this, data.matchProduct[it].productID)
            }
            .start()
    }

    private fun initBanner() {
        banner.getBannerField()
        val bannerData = mutableListOf<Any>()
        with(data) {
            // Videos are marked with type 2 and added ahead of the images, so the banner lists
            // every video before any picture.
            bannerVideo.forEach { it.type = 2 }
            bannerData.addAll(bannerVideo)
            bannerData.addAll(banner)
        }
        banner.setImages(bannerData)
            .setBannerStyle(2)
            .isAutoPlay(false)
            .setImageLoader(object : ImageViewLoader() {
                override fun displayImage(context: Context, path: Any, view: ImageView) {
                    // This loader only draws BannerImageBean items, and the video loader below
                    // only plays BannerVideoBean items, so each loader skips the other kind.
                    if (path is BannerImageBean) {
                        Glide.with(context)
                            .load(path.pic_url)
                            .into(view)
                    }
                }
            })
            .setVideoLoader(object : SuperPlayerViewLoader() {
                // Every video slot gets a CenterInsideBannerPlayerView as its player.
                override fun createImageView(context: Context?): BannerPlayerView {
                    return CenterInsideBannerPlayerView(context)

                }

                override fun displayImage(context: Context, path: Any, view: BannerPlayerView) {
                    if (path is BannerVideoBean) {
                        // The player is given the video URL, and the bean's picture is used as its
                        // placeholder image.
                        val model = SuperPlayerModel()
                        model.videoURL = path.video_url
                        model.placeholderImage = path.pic_url
                        view.playWithMode(model)
                    }

                }
            })
            .start()
    }

    private lateinit var moreBadgeView: QBadgeView
    private fun initBadgeView() {
        // The badge is attached to the more button and starts at 0.
        moreBadgeView = QBadgeView(this)
        moreBadgeView.bindTarget(btn_more)
        moreBadgeView.setBadgeNumber(0)
        moreBadgeView.setBadgeTextColor(Color.WHITE)
        moreBadgeView.setBadgeTextSize(12f, true)
        moreBadgeView.setBadgeBackgroundColor(Color.parseColor("#AAFFB5BB"))
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back -> finish()
            // The product id is read from the view model's current value, and 0 is passed if the
            // detail has not loaded or productId is null.
            R.id.tv_share -> ShareDialog().setData(mViewModel.dataDetail.value?.productId?.toInt()?:0)
                .show(supportFragmentManager)
            R.id.btn_more -> NavigationDialog().show(supportFragmentManager)
            R.id.tv_direct_buy -> shareMiniProgram()
        }
    }

    /**
     * Reselecting the current tab scrolls to its section again.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        onTabSelected(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // A no-op scroll listener is swapped in so that the jump below does not run
        // onScrollChange, which would call changeTab. The real listener is restored after the
        // jump.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->  })
        when (tab.position) {
            0 -> scroll_view.smoothScrollTo(0, 0)
            // Each jump stops five heading-heights above the heading. For example, with tv9.top at
            // 1500 and a height of 40, the view scrolls to 1300.
            1 -> scroll_view.scrollTo(
                0,
                tv9.top - tv9.height * 5
            )
            2 -> scroll_view.scrollTo(
                0,
                tv10.top - tv10.height * 5
            )
            3 -> scroll_view.scrollTo(
                0,
                tv11.top - tv11.height * 5
            )
            4 -> scroll_view.scrollTo(
                0,
                tv12.top - tv12.height * 5
            )
        }
        scroll_view.setOnScrollChangeListener(this)
    }

    /**
     * The tab listener is detached while selecting, so select() does not call onTabSelected and
     * scroll the page back.
     */
    private fun changeTab(index: Int) {
        tab_navigation.removeOnTabSelectedListener(this)
        tab_navigation.getTabAt(index)?.select()
        tab_navigation.addOnTabSelectedListener(this)
    }


    override fun onScrollChange(
        scrollView: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val startOffset = 0
        // The fade ends once the page has scrolled by the banner height minus the toolbar height.
        val endOffset = banner.height - tool_bar.height


        when {
            scrollY <= 0 -> {   //顶部透明状态，不显示播放窗口
                tab_navigation.alpha = 0f
                tool_bar.background.alpha = 0
                banner.setVideoFloat(false)
            }

            scrollY < endOffset -> {  //滚动的状态,不显示播放窗口
                // For example, with a banner of 600 and a toolbar of 100, endOffset is 500. At
                // scrollY 250 the percent is 0.5 and the alpha is 127.5, which rounds to 128.
                val percent = (scrollY - startOffset).toFloat() / endOffset
                val alpha = (255 * percent).roundToInt()
                tab_navigation.alpha = percent
                tool_bar.background.alpha = alpha
                banner.setVideoFloat(false)
            }

            // The floating video window appears only once the toolbar is fully opaque.
            scrollY >= endOffset -> {  //完全不透明状态，显示浮窗
                banner.setVideoFloat(true)
                tab_navigation.alpha = 1f
                tool_bar.background.alpha = 255
            }
        }

        // These checks run in order and each calls changeTab, so a later match overrides an
        // earlier one. A heading 1 to 200 px below the top selects its own tab, while a heading
        // 200 to 400 px below selects the previous tab. At exactly 200 both ranges match, and the
        // later check, the previous tab, wins. For example, with scrollY 1000 and tv10.top 1150,
        // the gap is 150, which selects tab 2.
        if (scrollY < 200) {
            changeTab(0)
        }

        if (tv9.top - scrollY in 1..200) {
            changeTab(1)
        }

        if (tv9.top - scrollY in 200..400) {
            changeTab(0)
        }

        if (tv10.top - scrollY in 1..200) {
            changeTab(2)
        }

        if (tv10.top - scrollY in 200..400) {
            changeTab(1)
        }

        if (tv11.top - scrollY in 1..200) {
            changeTab(3)
        }

        if (tv11.top - scrollY in 200..400) {
            changeTab(2)
        }

        if (tv12.top - scrollY in 1..200) {
            changeTab(4)
        }

        if (tv12.top - scrollY in 200..400) {
            changeTab(3)
        }
    }

}
