/*
 * Shows a goods report page. It asks the view model for the report using the id from the launching
 * intent. Once the detail arrives, it fills the text fields, builds a banner of videos followed by
 * images, and builds a carousel of matching products. It also asks the view model for four rich
 * texts, which come back through separate observers. Scrolling drives the header: the toolbar
 * background and tab strip fade in across the banner's height, and the selected tab follows
 * whichever section heading is near the top. Tapping a tab scrolls to its section with the scroll
 * listener swapped out, and scroll-driven tab changes detach the tab listener, so neither handler
 * triggers the other.
 */
package com.garvinex.main.mvvm.tools.activity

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
import com.garvinex.main.mvvm.tools.entity.BannerImgBean
import com.garvinex.main.mvvm.tools.entity.BannerVidBean
import com.garvinex.main.mvvm.tools.entity.GoodsReportDetail
import com.garvinex.main.mvvm.tools.entity.MatchProBean
import com.garvinex.main.mvvm.tools.vm.GoodsReportDetailVM
import com.garvinex.main.util.getBannerField
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_goods_report_detail.*
import q.rorbin.badgeview.QBadgeView
import kotlin.math.roundToInt

class GoodsReportDetailActivity : BaseViewModelActivity<GoodsReportDetailVM>(),
    NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener {
    private lateinit var moreBadgeView: QBadgeView
    /**
     * Assigned only in the dataDetail observer. initBanner, initGoodsData and
     * initMatchProductsBanner read it, so they must run after that assignment or the lateinit
     * access throws.
     */
    private lateinit var data: GoodsReportDetail
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility=View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(0, true, true);
    }

    override fun getModelClass(): Class<GoodsReportDetailVM> {
        return GoodsReportDetailVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_goods_report_detail
    }

    /**
     * Starts the tab strip and toolbar background fully transparent, which is the same state
     * onScrollChange sets for a scroll position of 0.
     */
    override fun initEventAndData() {
        initBadgeView()
        tab_navigation.alpha = 0f
        tool_bar.background.alpha = 0
        setPaddingSmart(tool_bar)
        scroll_view.setOnScrollChangeListener(this)
        tab_navigation.addOnTabSelectedListener(this)
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // A missing "id" extra reads as 0, the same value that start refuses to launch with.
        mViewModel.getGoodsReportDetail(intent.getIntExtra("id", 0))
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
        // Null details are ignored. For non-null details the three builders run in this order,
        // after data is assigned.
        mViewModel.dataDetail.observe(this) {
            it?.let {
                data = it
                initBanner()
                initGoodsData()
                initMatchProductsBanner()
            }
        }
    }

    private fun initGoodsData() {
        data.apply {
            // Each rich text is requested by index, and its result arrives on the matching
            // richText1 to richText4 observer rather than being returned here.
            mViewModel.getRichText(1, showContents)
            mViewModel.getRichText(2, acContents)
            mViewModel.getRichText(3, useContents)
            mViewModel.getRichText(4, register)
            tv_explain.text = explain
            tv_replacement.text = replacement
            goods.apply {
                // The price is divided by 100 before formatting, the same scaling applied to
                // retailPrice in the carousel.
                tv_goods_price.text =
                    String.format(Utils.subZeroAndDot(data.goods.good_price / 100))
                tv_goods_name.text = goods.good_name
                tv_goods_specifications.text = goods.product_content
                tv_goods_efficacy.text = goods.product_effect_detail
                tv_order_num.text = String.format("已订购${goods.buyedcount}件")
            }
        }
    }

    private fun initMatchProductsBanner() {
        data.apply {
            // With an empty list the title, carousel and divider stay hidden, though the carousel
            // is still configured and started below.
            if (matchProList.isNotEmpty()) {
                showViews(tv6, matchProductsBanner, line5)
            }
        }
        matchProductsBanner.setImages(data.matchProList)
            .setBannerStyle(0)
            .isAutoPlay(true)
            .setImageLoader(object : CCViewLoader() {
                override fun displayImage(context: Context, path: Any, view: View) {
                    // Items that are not MatchProBean are left as inflated. For product items the
                    // number view is always hidden.
                    if (path is MatchProBean) {
                        Glide.with(context).load(path.productUrl)
                            .transform(
                                CenterCrop(),
                                GlideRoundTransform(8)
                            ).into(view.findViewById<ImageView>(R.id.image))
                        view.findViewById<TextView>(R.id.name).text = path.productName
                        view.findViewById<TextView>(R.id.price).text = Utils.subZeroAndDot(
                            String.format("¥${path.retailPrice / 100}")
                        )
                        view.findViewById<TextView>(R.id.number).visibility = View.GONE
                    }
                }
            }).setOnBannerListener {
                // it is the clicked position in matchProList. The click opens another instance of
                // this activity for that product; start does nothing when productID is 0.
                start(this, data.matchProList[it].productID)
            }
            .start()
    }

    private fun initBanner() {
        banner.getBannerField()
        val bannerData = arrayListOf<Any>()
        // Videos are tagged with type 2 and added before images, so the banner shows every video
        // first. Each loader below renders only its own bean class and ignores the rest.
        data.bannerListVid.forEach {
            it.type = 2
        }
        bannerData.addAll(data.bannerListVid)
        bannerData.addAll(data.bannerListImg)
        banner.setImages(bannerData)
            .setBannerStyle(2)
            .isAutoPlay(false)
            .setImageLoader(object : ImageViewLoader() {
                override fun displayImage(context: Context, path: Any, view: ImageView) {
                    if (path is BannerImgBean) {
                        Glide.with(context).load(path.pic_url).into(view)
                    }
                }
            })
            .setVideoLoader(object : SuperPlayerViewLoader() {
                override fun displayImage(
                    context: Context,
                    path: Any,
                    view: BannerPlayerView
                ) {
                    if (path is BannerVidBean) {
                        // The player gets the video URL plus a placeholder picture to show before
                        // playback.
                        val model = SuperPlayerModel()
                        model.videoURL = path.video.video_url
                        model.placeholderImage = path.video.pic_url
                        view.playWithMode(model)
                    }
                }
            })
            .start()
    }

    private fun initBadgeView() {
        // Bound to the more button with a count of 0, then styled.
        moreBadgeView = QBadgeView(this)
        moreBadgeView.bindTarget(btn_more)
        moreBadgeView.setBadgeNumber(0)
        moreBadgeView.setBadgeTextColor(Color.WHITE) //设置文本内容颜色
        moreBadgeView.setBadgeTextSize(12F,true)
        moreBadgeView.setBadgeBackgroundColor(Color.parseColor("#AAFFB5BB"))
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back -> finish()
            R.id.btn_more -> NavigationDialog().show(supportFragmentManager)
            R.id.tv_share -> {

            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // During the programmatic jump a no-op listener replaces this one, so the scroll neither
        // fades the header nor reselects tabs. The method's last line restores the real listener.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> })
        when (tab.position) {
            0 -> {
                // The jump to the top runs the real listener once, so the header fades out and the
                // banner video stops floating, as a scroll back to the top does.
                scroll_view.setOnScrollChangeListener(this)
                scroll_view.scrollTo(0, 0)
            }
            1 -> {
                // Lands five heading-heights above the heading. For example, a heading with top
                // 1000 and height 40 scrolls the page to 800.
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

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Tapping the already selected tab scrolls to its section again.
        onTabSelected(tab)
    }

    private fun changeTab(index: Int) {
        // Detaching the listener while selecting stops scroll-driven tab changes from calling
        // onTabSelected, which would scroll the page again.
        tab_navigation.removeOnTabSelectedListener(this)
        tab_navigation.getTabAt(index)?.select()
        tab_navigation.addOnTabSelectedListener(this)
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val startOffset = 0
        // The fade runs from 0 to the point where the toolbar meets the banner's bottom. For
        // example, a banner of 600 and a toolbar of 150 give 450; scrollY 225 then gives percent
        // 0.5 and alpha 128.
        val endOffset = banner.height - tool_bar.height
        // At or above the top, the header is transparent and the video is docked. Past endOffset,
        // the header is opaque and the video floats. In between, only the fade changes and the
        // float state is left as it was.
        if (scrollY <= 0) {
            tab_navigation.alpha = 0f
            tool_bar.background.alpha = 0
            banner.setVideoFloat(false)
        } else if (scrollY < endOffset) {
            val percent: Float = (scrollY - startOffset).toFloat() / endOffset.toFloat()
            val alpha: Int = (255 * percent).roundToInt()
            tab_navigation.alpha = percent
            tool_bar.background.alpha = alpha
        } else if (scrollY >= endOffset) {
            banner.setVideoFloat(true)
            tab_navigation.alpha = 1f
            tool_bar.background.alpha = 255
        }
        when{
            scrollY<200->{
                changeTab(0)
            }
        }
        when {
            tv9.top - scrollY in 1..200 -> {
                changeTab(1)
            }
        }
        when {
            tv9.top - scrollY in 200..400 -> {
                changeTab(0)
            }
        }
        when {
            tv10.top - scrollY in 1..200 -> {
                changeTab(2)
            }
        }
        when {
            tv10.top - scrollY in 200..400 -> {
                changeTab(1)
            }
        }
        when {
            tv11.top - scrollY in 1..200 -> {
                changeTab(3)
            }
        }
        when {
            tv11.top - scrollY in 200..400 -> {
                changeTab(2)
            }
        }
        when {
            tv12.top - scrollY in 1..200 -> {
                changeTab(4)
            }
        }
        when {
            tv12.top - scrollY in 200..400 -> {
                changeTab(3)
            }
        }
    }

    companion object {
        fun start(context: Context, id: Int) {
            // An id of 0 is treated as no product, and nothing is started.
            if (id == 0) return
            val intent = Intent(context, GoodsReportDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
