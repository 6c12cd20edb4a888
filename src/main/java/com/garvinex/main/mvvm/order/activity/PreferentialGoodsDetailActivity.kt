/*
 * Shows the detail page of one discounted product and keeps a shared quantity object in step with
 * it. A serializable transport object arrives in the intent, and its goodsId drives the detail
 * request. When the view model emits the detail, the page fills the banner, the texts, the notice
 * image and the quantity picker. Quantity changes are written back into the transport and used for
 * the bottom total, and the transport is posted on an event bus in onStop. Scrolling fades in the
 * toolbar and the tab strip and moves the selected tab, while tapping a tab scrolls to its
 * section; each path mutes the other's listener.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.video.banner.bean.BannerBean
import com.melvitra.video.banner.loader.ImageViewLoader
import com.melvitra.video.banner.loader.SuperPlayerViewLoader
import com.melvitra.video.banner_play.view.BannerPlayerView
import com.melvitra.video.banner_play.view.CenterInsideBannerPlayerView
import com.melvitra.video.play.SuperPlayerModel
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.vm.PreferentialAreaVm
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetail
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetailTransport
import com.garvinex.main.mvvm.order.dialog.ShareDialog
import com.garvinex.main.mvvm.order.entity.Banner
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import kotlinx.android.synthetic.main.activity_preferential_goods_detail.*

import kotlin.math.roundToInt

import q.rorbin.badgeview.QBadgeView

class PreferentialGoodsDetailActivity : BaseViewModelActivity<PreferentialAreaVm>(),
    NestedScrollView.OnScrollChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Set to true once the first detail arrives; saveData checks it.
     */
    private var dataIsInit = false

    companion object {
        /**
         * A null transport launches nothing; otherwise it travels under the "product" key, which
         * mTransportEntity reads back.
         */
        fun start(context: Context, transport: PreferentialGoodDetailTransport?) {
            if (transport == null) return
            val intent = Intent(context, PreferentialGoodsDetailActivity::class.java)
            intent.putExtra("product", transport)
            context.startActivity(intent)
        }
    }

    /**
     * Read lazily on first use, which is initRequest; this one instance is also changed by the
     * quantity listener and posted in onStop.
     */
    private val mTransportEntity by lazy {
        intent?.getSerializableExtra("product") as PreferentialGoodDetailTransport
    }

    /**
     * Assigned only in the detail observer, so initBanner, initData and refreshBottomCount may run
     * only after the first emission; the quantity listener is installed inside initData, so it
     * also runs after.
     */
    private lateinit var data: PreferentialGoodDetail


    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The layout's own tool_bar is used instead of the base title bar.
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(0, true, true)
    }

    override fun getModelClass(): Class<PreferentialAreaVm> {
        return PreferentialAreaVm::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_preferential_goods_detail
    }

    override fun initEventAndData() {
        // Toolbar background and tabs start fully transparent; onScrollChange raises their
        // opacity.
        tab_navigation.alpha = 0f
        tool_bar.background.alpha = 0
        setPaddingSmart(tool_bar)
        tv_old_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        scroll_view.setOnScrollChangeListener(this)
        tab_navigation.addOnTabSelectedListener(this)
        initBadgeView()
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getPreferentialGoodDetail(mTransportEntity.goodsId.toString())
    }

    override fun initObserver() {
        super.initObserver()
        // Each emission replaces data, rebuilds the banner and refills every field and the
        // quantity picker.
        mViewModel.getDataDetail().observe(this) {
            data = it
            dataIsInit = true
            initBanner()
            initData()
        }
        // Rich text results arrive by slot number; initData requests slots 1, 2 and 4.
        mViewModel.getRichText1().observe(this) {
            tv_goods_detail.text = it
        }
        mViewModel.getRichText2().observe(this) {
            tv_goods_prove.text = it
        }
        mViewModel.getRichText3().observe(this) {
            tv_goods_measure.text = it
        }
        mViewModel.getRichText4().observe(this) {
            tv_goods_report.text = it
        }
    }

    private fun initBanner() {
        // A null image list gives an empty banner rather than failing.
        val bannerList = data.bannerImgList?.map {
            BannerBean(false, it)
        } ?: ArrayList()
        banner.apply {
            this.setImages(bannerList).setBannerStyle(2)
                .isAutoPlay(false)
                .setImageLoader(object : ImageViewLoader() {
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        // Only BannerBean paths are drawn, center-cropped with rounded corners.
                        if (path is BannerBean) {
                            Glide.with(context).load(path.superPicUrl)
                                .transform(CenterCrop(), GlideRoundTransform(8))
                                .into(imageView)
                        }
                    }
                })
                .setVideoLoader(object : SuperPlayerViewLoader() {
                    override fun displayImage(
                        context: Context,
                        path: Any,
                        videoView: BannerPlayerView,
                    ) {
                        (path as? Banner)?.run {
                            val model = SuperPlayerModel()
                            model.videoURL = videoUrl
                            model.placeholderImage = videoCoverUrl
                            videoView.playWithMode(model)
                        }
                    }

                    override fun createImageView(context: Context): BannerPlayerView {
                        return CenterInsideBannerPlayerView(context)
                    }
                })
                .start()
        }
        // the number indicator is not exposed by the banner, so it is restyled via reflection
        banner.post {
            try {
                val fNumIndicator = banner.javaClass.getDeclaredField("numIndicator")
                fNumIndicator.isAccessible = true
                // Runs after the banner has been posted to layout; a null field value ends the
                // restyling quietly.
                val obj = fNumIndicator[banner] ?: return@post
                val tvNumIndicator = obj as TextView
                val layoutParams = tvNumIndicator.layoutParams
                // The height shrinks to two thirds with integer division, then the width becomes
                // twice the new height, e.g. height 60 gives height 40 and width 80.
                layoutParams.height = layoutParams.height * 2 / 3
                layoutParams.width = layoutParams.height * 2
                tvNumIndicator.layoutParams = layoutParams
                tvNumIndicator.setBackgroundResource(R.drawable.bg_back)
                tvNumIndicator.setTextColor(Color.parseColor("#FF666666"))
            } catch (e: Exception) {

            }
        }
    }

    private fun initData() {
        val goods = data
        // Results come back through the getRichText1/2/4 observers, not as return values.
        mViewModel.getRichText(1, goods.goodsDetails);
        mViewModel.getRichText(2, goods.inCertificate);
        mViewModel.getRichText(4, goods.recordSel);
        tv_goods_price.text = Utils.subZeroAndDot(goods.goodsPrice.toString())
        tv_old_price.text =
            Utils.subZeroAndDot(String.format("官方价:" + "\u00A5" + goods.originalPrice))
        tv_goods_name.text = goods.goodsName
        deliver_estimate.visibility = View.GONE
        tv_order_num.text = "已订购" + goods.buyedCountStr + "件"
        tv_goods_specifications.text = goods.specifications
        tv_goods_efficacy.text = goods.actEffect
        var noticeUrl = ""
        // Only the two known brands read a notice URL from preferences; any other brand keeps the
        // empty string, and this code then leaves the notice view as it was.
        when (data.goodsBrand) {
            Category.DJK.key -> {
                noticeUrl =
                    SPUtils[MDApplication.appContext, H5.DJK_DETAIL_NOTICE.id.toString(), ""] as String
            }
            Category.MZ.key -> {
                noticeUrl =
                    SPUtils[MDApplication.appContext, H5.MZ_DETAIL_NOTICE.id.toString(), ""] as String
            }
        }
        if (noticeUrl.isNotEmpty()) {
            iv_mv_notice.showViews()
            Glide.with(this).load(noticeUrl)
                .into(iv_mv_notice)
        }
        // The total is first computed with the quantity carried in the transport.
        refreshBottomCount()

        // 数量选择
        with(chooseNum) {
            // The picker starts from the transport's quantity, is capped at chooseMax, and shows
            // the sold-out add icon when stockNum is 0.
            setCanInputCount(true, supportFragmentManager)
            setCurrentNum(mTransportEntity.currentNum)
            setMaxNum(data.chooseMax)
            setAddIcon(
                if (data.stockNum == 0) R.mipmap.icon_preferential_add_soldout else R.mipmap.icon_preferential_add
            )
            setListener {
                mTransportEntity.currentNum = it
                refreshBottomCount()
            }
        }
    }

    /**
     * 底部计算
     */
    private fun refreshBottomCount() {
        // Count is currentNum plus otherTotalCount, and price is goodsPrice times currentNum plus
        // otherTotalPrice; e.g. price 12.5, quantity 2 and other total 30 give 55.0 before
        // priceFormat. Only the price span gets the color.
        tv01.text = SpanUtils()
            .append("购物袋共计:" + (mTransportEntity.currentNum + mTransportEntity.otherProducts.otherTotalCount) + "件，总价: ")
            .append((data.goodsPrice * mTransportEntity.currentNum + mTransportEntity.otherProducts.otherTotalPrice).priceFormat())
            .setForegroundColor(resources.getColor(R.color.color_c4b3ff))
            .create()
    }

    /**
     * After the base handling, ids are routed: the floating shop button finishes the page, and
     * share passes the goods id to the dialog.
     */
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

        when (v.id) {
            R.id.btn_back -> {
                onBackPressed()
            }
            R.id.btn_more -> {
                NavigationDialog().show(supportFragmentManager)
            }
            R.id.btn_shop_car -> {
                jumpCart(0)
            }
            R.id.fab_shop -> {
                finish()
            }
            R.id.tv_share -> { // 分享
                ShareDialog()
                    .setData(mTransportEntity.goodsId)
                    .show(supportFragmentManager)

            }
        }
    }

    private fun setTotalNumAndPriceAndPV() {
    }


    private fun jumpCart(flag: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Banner playback follows the activity lifecycle through onPause and onResume.
        banner.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, changed or not, so subscribers to this key receive the latest
        // quantity.
        LiveEventBus.get("preferential_refresh_buy_count", PreferentialGoodDetailTransport::class.java)
            .post(mTransportEntity)
    }

    private fun saveData() {
        if (!dataIsInit) return

    }


    override fun onResume() {
        super.onResume()
        banner.onResume()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Tapping the current tab again repeats its scroll.
        onTabSelected(tab)
    }

    private var moreBadgeView: QBadgeView? = null
    private var fabBadgeView: QBadgeView? = null

    private fun initBadgeView() {
        // The more button gets a pink badge with white text; the shop button gets a white badge
        // with an accent-colored stroke and text.
        moreBadgeView = QBadgeView(this)
        moreBadgeView?.bindTarget(btn_more)
        moreBadgeView?.badgeNumber = 0 //只显示小红点
        moreBadgeView?.setBadgeTextColor(Color.WHITE) //设置文本颜色
        moreBadgeView?.setBadgeTextSize(12F, true)
        moreBadgeView?.setBadgeBackgroundColor(Color.parseColor("#FFB5BB")) //设置背景色
        fabBadgeView = QBadgeView(this)
        val fabColor = ContextCompat.getColor(this, R.color.colorAccent)
        fabBadgeView?.bindTarget(fab_shop)
        fabBadgeView?.badgeNumber = 0 //只显示小红点
        fabBadgeView?.setBadgeTextColor(fabColor) //设置文本颜色
        fabBadgeView?.setBadgeTextSize(12F, true)
        fabBadgeView?.stroke(fabColor, 1F, true)
        fabBadgeView?.setBadgeBackgroundColor(Color.WHITE)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> })
        when (tab.position) {
            0 -> { //商品
                scroll_view.smoothScrollTo(0, 0)
            }
            1 -> { //详情
                // Each section lands five label heights above its label, e.g. top 1500 and height
                // 40 scroll to 1300.
                scroll_view.scrollTo(0, tv9.top - tv9.height * 5)
            }
            2 -> { //溯源
                scroll_view.scrollTo(0, tv10.top - tv10.height * 5)
            }
            3 -> { //第三方
                scroll_view.scrollTo(0, tv11.top - tv11.height * 5)
            }
            4 -> { //备案
                scroll_view.scrollTo(0, tv12.top - tv12.height * 5)
            }
        }
        scroll_view.setOnScrollChangeListener(this)
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // Fading runs from 0 to the banner height minus the toolbar; e.g. banner 600 and toolbar
        // 100 give 500, so scrollY 250 gives scale 0.5 and alpha 128. From 500 on, the video
        // floats and both views are opaque.
        val topHeight = 0
        val bottomHeight = banner.height - tool_bar.height
        if (scrollY <= topHeight) { //滑到顶端
            tab_navigation.alpha = 0f
            tool_bar.background.alpha = 0
            banner.setVideoFloat(false)
        } else if (scrollY < bottomHeight) {
            val temp = scrollY - topHeight
            val scale = temp / bottomHeight.toFloat()
            val alpha = (255 * scale).roundToInt()
            tab_navigation.alpha = scale
            tool_bar.background.alpha = alpha
            banner.setVideoFloat(false)
        } else if (scrollY >= bottomHeight) { //下拉超出不变
            banner.setVideoFloat(true)
            tab_navigation.alpha = 1f
            tool_bar.background.alpha = 255
        }
        // These checks run in order and a later match overrides an earlier one. Each measures how
        // far a section label lies below the scroll position: 1..200 selects that section, and
        // 200..400 selects the one before it. At exactly 200 both ranges match, so the earlier tab
        // wins. If nothing matches, the tab stays as it was.
        if (scrollY < 200) { //商品列表
            changeTab(0)
        }
        if (tv9.top - scrollY in 1..200) { //详情
            changeTab(1)
        }
        if (tv9.top - scrollY in 200..400) { //详情
            changeTab(0)
        }
        if (tv10.top - scrollY in 1..200) { //溯源
            changeTab(2)
        }
        if (tv10.top - scrollY in 200..400) { //溯源
            changeTab(1)
        }
        if (tv11.top - scrollY in 1..200) { //第三方
            changeTab(3)
        }
        if (tv11.top - scrollY in 200..400) { //第三方
            changeTab(2)
        }
        if (tv12.top - scrollY in 1..200) { //备案
            changeTab(4)
        }
        if (tv12.top - scrollY in 200..400) { //备案
            changeTab(3)
        }
    }

    /**
     * The listener is removed around select so that marking a tab does not run onTabSelected and
     * scroll the page.
     */
    private fun changeTab(index: Int) {
        tab_navigation.removeOnTabSelectedListener(this)
        tab_navigation.getTabAt(index)?.select()
        tab_navigation.addOnTabSelectedListener(this)
    }
}
