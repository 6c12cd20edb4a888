/*
 * Shows a group-sale product's detail page: a mixed video and image banner, product text,
 * rich-text sections, brand notices and a carousel of matched products. start passes the product
 * id, initEventAndData prepares the header and listeners, and initRequest asks HomeGoodsDetailVM
 * for the detail and the share identity. Observers fill the views as LiveData arrives. The
 * dataDetail observer stores the detail, builds both banners and asks for the four rich texts.
 * Scrolling fades the header in and selects the tab for the section near the top. Tapping a tab
 * scrolls to that section, and each listener is detached while the other acts so the two do not
 * loop.
 */
package com.garvinex.main.mvvm.mall.activity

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
import com.garvinex.mvvmlib.utils.invisibleViews
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_group_sale_goods_detail.*

import q.rorbin.badgeview.QBadgeView

/**
 * Implements the scroll and tab listeners itself, so `this` is what gets detached and re-attached
 * when the two interact.
 */
class GroupSaleGoodsDetailActivity :
    BaseViewModelActivity<HomeGoodsDetailVM>(),
    NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener {

    companion object {
        fun start(context: Context, id: Int) {
            // An id of 0 opens nothing, and 0 is also what initRequest reads when the extra is
            // missing.
            if (id == 0) return
            val intent = Intent(context, GroupSaleGoodsDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only by the dataDetail observer, so initBanner, initGoodsData and
     * initMatchProductsBanner must run after that assignment.
     */
    private lateinit var data: HomeGoodsDetail
    private lateinit var moreBadgeView: QBadgeView

    /**
     * The shared title bar is hidden in favour of the layout's own tool_bar, drawn under a
     * transparent status bar.
     */
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(Color.TRANSPARENT, true, true)
    }

    override fun getModelClass(): Class<HomeGoodsDetailVM> {
        return HomeGoodsDetailVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_group_sale_goods_detail
    }


    override fun initEventAndData() {
        initBadgeView()

        // The header starts fully transparent, and onScrollChange fades it in as the banner
        // scrolls away.
        tab_navigation.alpha = 0f
        tool_bar.background.alpha = 0

        setPaddingSmart(this, tool_bar)
        scroll_view.setOnScrollChangeListener(this)
        tab_navigation.addOnTabSelectedListener(this)

        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // Reads the id that start put in the intent.
        mViewModel.getGoodsReportDetail(intent.getIntExtra("id", 0))
        mViewModel.getShareIdentity()

    }

    override fun initObserver() {
        // These four observers receive the rich texts requested by initGoodsData with indices 1 to
        // 4.
        mViewModel.richText1.observe(this, {
            tv_goods_detail.text = it
        })
        mViewModel.richText2.observe(this, {
            tv_goods_prove.text = it
        })
        mViewModel.richText3.observe(this, {
            tv_goods_measure.text = it
        })
        mViewModel.richText4.observe(this, {
            tv_goods_report.text = it
        })
        mViewModel.dataDetail.observe(this, {
            // A null detail is ignored, which leaves data unassigned and the page empty.
            if (null == it) return@observe
            data = it
            initBanner()
            initGoodsData()
            initMatchProductsBanner()
        })

        mViewModel.shareIdentityBean.observe(this, {
            if (it.isIdentity) {

                showViews(tv_share)
            } else {

                invisibleViews(tv_share)
            }
        })
    }

    private fun initGoodsData() {
        mViewModel.getRichText(1, data.productIntro)
        mViewModel.getRichText(2, data.acContents)
        mViewModel.getRichText(3, data.showContents)
        mViewModel.getRichText(4, data.register)
        tv_explain.text = data.explain
        tv_replacement.text = data.replacement
        tv_goods_price.text = String.format(Utils.subZeroAndDot(data.Price))
        tv_goods_name.text = data.productName
        tv_goods_specifications.text = data.product_content
        tv_goods_efficacy.text = data.product_effect_detail
        tv_order_num.text = String.format("已订购${data.buyedCount}件")

        // The notice image URL depends on the brand and comes from stored preferences keyed by the
        // H5 entry's id. Other brands, or a missing key, give an empty string, and then no image
        // is loaded.
        var detailNotice = ""
        if (data.brandId == Category.DJK.key) {
            detailNotice = SPUtils.get(MDApplication.appContext, "${H5.DJK_DETAIL_NOTICE.id}", "") as String
        } else if (data.brandId == Category.MZ.key) {
            detailNotice = SPUtils.get(MDApplication.appContext, "${H5.MZ_DETAIL_NOTICE.id}", "") as String
        }
        if (detailNotice.isNotEmpty()) {
            showViews(iv_notice)
            Glide.with(this).load(detailNotice).into(iv_notice)
        }

    }

    private fun initMatchProductsBanner() {
        // The section's views are shown only when there are matches, but the carousel is
        // configured either way.
        if (!data.matchProduct.isEmpty()) {
            showViews(tv6, matchProductsBanner,line5)
        }
        matchProductsBanner.setImages(data.matchProduct)
            .setBannerStyle(0)
            .isAutoPlay(true)
            .setImageLoader(object : CCViewLoader() {
                // Draws each card from a MatchProBean and skips any other item type.
                override fun displayImage(context: Context, path: Any, view: View) {
                    if (path !is MatchProBean) return
                    Glide.with(context).load(path.productUrl)
                        .transform(CenterCrop(), GlideRoundTransform(8))
                        .into(view.findViewById<ImageView>(R.id.image))
                    view.findViewById<TextView>(R.id.name).text = path.productName
                    view.findViewById<TextView>(R.id.price)
                        .text = Utils.subZeroAndDot(String.format("¥${path.retailPrice}"))
                    view.findViewById<TextView>(com.melvitra.video.R.id.number).text =
                        String.format("已订购${path.buyedCount}件")
                }
            })
            .setOnBannerListener { position ->
                start(this, data.matchProduct[position].productID)
            }
            .start()
    }

    private fun initBanner() {
        banner.getBannerField()
        val bannerData = ArrayList<Any>()
        // Videos are tagged with type 2 before the list is built.
        data.bannerVideo.forEach {
            it.type = 2
        }
        // Videos go in first and images after, so the banner opens on a video whenever one exists.
        bannerData.addAll(data.bannerVideo)
        bannerData.addAll(data.banner)
        banner.setImages(bannerData)
            .setBannerStyle(2)
            .isAutoPlay(false)
            .setImageLoader(object : ImageViewLoader() {
                override fun displayImage(context: Context, path: Any, view: ImageView) {
                    // Each loader handles only its own bean type, so every entry is drawn by
                    // exactly one of them.
                    if (path !is BannerImageBean) return
                    Glide.with(context).load(path.pic_url).into(view)
                }
            })
            .setVideoLoader(object : SuperPlayerViewLoader() {
                override fun displayImage(context: Context, path: Any, view: BannerPlayerView) {
                    if (path !is BannerVideoBean) return
                    val model = SuperPlayerModel()
                    model.videoURL = path.video_url
                    model.placeholderImage = path.pic_url
                    view.playWithMode(model)
                }
            })
            .start()
    }

    // Badge on the "more" button
    private fun initBadgeView() {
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
            // The share dialog gets the same product id this screen was opened with.
            R.id.tv_share -> ShareDialog().setData(intent.getIntExtra("id", 0)).show(supportFragmentManager)
            R.id.btn_more -> NavigationDialog().show(supportFragmentManager)
            R.id.tv_direct_buy -> shareMiniProgram()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Tapping the current tab again repeats its scroll.
        onTabSelected(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Detach the scroll listener so the programmatic scroll doesn't re-select tabs
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> })
        // Tab 0 animates back to the top. The others jump so the section heading sits five of its
        // own heights below the top. For example, tv10.top 1800 and height 40 scroll to 1600.
        when (tab.position) {
            0 -> {
                scroll_view.smoothScrollTo(0, 0)
            }
            1 -> {
                scroll_view.scrollTo(0, tv9.top - tv9.height * 5)
            }
            2 -> {
                scroll_view.scrollTo(0, tv10.top - tv10.height * 5)
            }
            3 -> {
                scroll_view.scrollTo(0, tv11.top - tv11.height * 5)
            }
            4 -> {
                scroll_view.scrollTo(0, tv12.top - tv12.height * 5)
            }
        }
        scroll_view.setOnScrollChangeListener(this)
    }

    /**
     * Selects a tab from scroll code without firing onTabSelected, which would scroll again.
     */
    private fun changeTab(index: Int) {
        // Detach the tab listener so selecting the tab doesn't trigger a scroll
        tab_navigation.removeOnTabSelectedListener(this)
        // getTabAt returns null for an index out of range, and the safe call then does nothing.
        tab_navigation.getTabAt(index)?.select()
        tab_navigation.addOnTabSelectedListener(this)
    }

    /**
     * Fades the header in proportion to how far the banner has scrolled away, floats the banner
     * video once the banner is gone, and picks the tab whose section heading is near the top.
     */
    override fun onScrollChange(
        scrollView: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val startOffset = 0
        // This is the scroll at which the banner's bottom edge meets the toolbar's bottom edge.
        val endOffset = banner.height - tool_bar.height

        if (scrollY <= 0) {
            tab_navigation.alpha = 0f
            tool_bar.background.alpha = 0
            banner.setVideoFloat(false)
        } else if (scrollY < endOffset) {
            // For example, a 600 banner and a 100 toolbar give endOffset 500. Then scrollY 250
            // gives percent 0.5 and alpha round(127.5), which is 128.
            val percent = (scrollY - startOffset).toFloat() / endOffset.toFloat()
            val alpha = (255f * percent).roundToInt()
            tab_navigation.alpha = percent
            tool_bar.background.alpha = alpha
            banner.setVideoFloat(false)
        } else if (scrollY >= endOffset) {
            // Once the banner is fully covered, its video is switched to floating playback.
            banner.setVideoFloat(true)
            tab_navigation.alpha = 1f
            tool_bar.background.alpha = 255
        }

        // Keep the selected tab in sync with the section near the top
        if (scrollY < 200) changeTab(0)
        // The checks run in order and the last match wins. A distance of exactly 200 falls in both
        // ranges, so the earlier tab is picked. For example, scrollY 1000 with tv10.top 1150 gives
        // 150, so tab 2 is chosen.
        if (tv9.top - scrollY in 1..200) changeTab(1)
        if (tv9.top - scrollY in 200..400) changeTab(0)
        if (tv10.top - scrollY in 1..200) changeTab(2)
        if (tv10.top - scrollY in 200..400) changeTab(1)
        if (tv11.top - scrollY in 1..200) changeTab(3)
        if (tv11.top - scrollY in 200..400) changeTab(2)
        if (tv12.top - scrollY in 1..200) changeTab(4)
        if (tv12.top - scrollY in 200..400) changeTab(3)
    }

}
