/*
 * Shows one product's detail page. onResume requests the detail for the intent's productID, and
 * every detail emission rebuilds the top banner, the text fields, the four rich-text sections, the
 * matching-products carousel and the bottom purchase bar. The quantity picker edits the cart
 * totals held in `data` locally, and onPause pushes the current count to the backend. Scrolling
 * fades in the toolbar and tab bar and moves the selected tab, while selecting a tab scrolls to
 * its section. Each direction detaches the other listener so the two do not trigger each other.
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
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvitra.video.banner.loader.CCViewLoader
import com.melvitra.video.banner.loader.ImageViewLoader
import com.melvitra.video.banner.loader.SuperPlayerViewLoader
import com.melvitra.video.banner_play.view.BannerPlayerView
import com.melvitra.video.banner_play.view.CenterInsideBannerPlayerView
import com.melvitra.video.play.SuperPlayerModel
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.order.dialog.ShareDialog
import com.garvinex.main.mvvm.order.entity.Banner
import com.garvinex.main.mvvm.order.entity.GoodsDetailEntity
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.main.mvvm.order.vm.GoodsDetailVM
import com.garvinex.main.util.doubleAdd
import com.garvinex.main.util.mul
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setCustomMaxLines
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_goods_detail.*
import q.rorbin.badgeview.QBadgeView
import kotlin.math.roundToInt

class GoodsDetailActivity : BaseViewModelActivity<GoodsDetailVM>(), NestedScrollView.OnScrollChangeListener,
    TabLayout.OnTabSelectedListener {

    /**
     * Set true on the first detail emission. jumpCart and saveData check it before reading the
     * lateinit `data`, which would throw if read before assignment.
     */
    private var dataIsInit = false   //vm中的initData是否可以获取到数据
    /**
     * Replaced on every detail emission; the quantity listener then mutates its totals in place.
     */
    private lateinit var data: GoodsDetailEntity
    /**
     * Its number is kept equal to data.totalCount by setTotalNumAndPriceAndPV.
     */
    private var fabBadgeView: QBadgeView? = null  //购物袋右上角角标
    /**
     * Only set up in initBadgeView, where its number is set to 0.
     */
    private var moreBadgeView : QBadgeView?=null  //"更多"按钮右上角角标

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        //状态栏变透明
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(0, true, true)
    }

    override fun getModelClass(): Class<GoodsDetailVM> {
        return GoodsDetailVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_goods_detail
    }

    override fun initEventAndData() {
        // onScrollChange raises this to 1 as the banner scrolls under the toolbar.
        tab_navigation.alpha = 0f  //初始状态为不显示导航条
        tool_bar.background.alpha = 0  //toolbar默认背景透明
        setPaddingSmart(this, tool_bar)
        tv_old_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG  //零售价加删除线
        //设置滑动监听
        scroll_view.setOnScrollChangeListener(this)
        tab_navigation.addOnTabSelectedListener(this)

        //初始化右上角的"更多"
        initBadgeView()
        // Only the share identity is requested here; the product detail is requested in onResume,
        // so it is fetched again on every return to the page.
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        //拿到分享链接的参数
        mViewModel.getShareIdentity()
    }

    override fun initObserver() {
        super.initObserver()
        //详情信息
        mViewModel.productDetailEntity.observe(this, Observer {
            data = it
            dataIsInit = true
            initBanner()  //顶部banner
            initData()
            initMatchProductsBanner()
        })

        //以下使用富文本设置4个模块的数据
        mViewModel.richText1.observe(this, Observer {
            tv_goods_detail.text = it
        })
        mViewModel.richText2.observe(this, Observer {
            tv_goods_prove.text = it
        })
        mViewModel.richText3.observe(this, Observer {
            tv_goods_measure.text = it
        })
        mViewModel.richText4.observe(this, Observer {
            tv_goods_report.text = it
        })

        //加入购物车成功，进入购物袋
        mViewModel.addCartSuccess.observe(this, Observer {
            ShoppingCartActivity.start(mContext)
        })

        mViewModel.shareIdentityBean.observe(this, Observer {
        })
    }

    private fun initMatchProductsBanner() {
        //有幸运搭组合才显示
        if (data.matchProducts.isNotEmpty()) {
            group_match.visibility = View.VISIBLE
            matchProductsBanner.setImages(data.matchProducts)
                .setBannerStyle(0)
                .isAutoPlay(true)
                .setImageLoader(object : CCViewLoader() {
                    override fun displayImage(context: Context, path: Any, view: View) {
                        if (path is ProductBean) {
                            Glide.with(context)
                                .load(path.productUrl)
                                .transform(CenterCrop(), GlideRoundTransform(8))
                                .into(view.findViewById<ImageView>(com.melvitra.video.R.id.image))
                            view.findViewById<TextView>(com.melvitra.video.R.id.name).text = path.productName
                            view.findViewById<TextView>(com.melvitra.video.R.id.price).text =
                                Utils.subZeroAndDot(String.format("¥${path.price}"))
                            view.findViewById<TextView>(com.melvitra.video.R.id.number).text =
                                String.format("已订购${path.buyedCount}件")
                        }
                    }
                })
                .setOnBannerListener { position ->
                    start(this@GoodsDetailActivity, data.matchProducts[position].productID)
                }
                .start()
        }

    }


    /**
     * 以下初始化顶部banner
     */
    private fun initBanner() {
        banner.run {
            setImages(data.banners)
            setBannerStyle(2)
            isAutoPlay(false)
            // Both loaders only render items that are Banner instances; any other item type leaves
            // its view untouched.
            setImageLoader(object : ImageViewLoader() {

                override fun displayImage(context: Context, path: Any, view: ImageView) {
                    if (path is Banner) {
                        Glide.with(context).load(path.superPicUrl)
                            .transform(FitCenter(), GlideRoundTransform(8))
                            .into(view)
                    }
                }

                // adjustViewBounds keeps the image's aspect ratio inside the banner.
                override fun createImageView(context: Context?): ImageView {
                    val imageView = ImageView(context)
                    imageView.adjustViewBounds = true
                    return imageView
                }
            })
            setVideoLoader(object : SuperPlayerViewLoader() {
                override fun displayImage(context: Context, path: Any, view: BannerPlayerView) {
                    if (path is Banner) {
                        view.playWithMode(SuperPlayerModel().apply {
                            videoURL = path.videoUrl
                            placeholderImage = path.videoCoverUrl
                        })
                    }
                }

                override fun createImageView(context: Context?): BannerPlayerView {
                    return CenterInsideBannerPlayerView(context)
                }
            })
            start()
        }
        // Posted so it runs after layout, when the indicator's layoutParams exist. The private
        // field numIndicator is read by reflection, and any failure is swallowed, leaving the
        // indicator with its default look.
        banner.post {
            //数字指示器高度缩小为原来的2/3，宽度为高度的2倍
            try {
                val field = banner.javaClass.getDeclaredField("numIndicator")
                field.isAccessible = true
                val obj = field.get(banner)
                if (obj != null) {
                    val indicatorInChild: TextView = obj as TextView
                    val params = indicatorInChild.layoutParams
                    // Example: height 60 becomes 60*2/3 = 40, then width is 40*2 = 80, computed
                    // from the already reduced height.
                    params.height = params.height * 2 / 3
                    params.width = params.height * 2
                    indicatorInChild.layoutParams = params
                    indicatorInChild.setBackgroundResource(R.drawable.bg_back)
                    indicatorInChild.setTextColor(Color.parseColor("#FF666666"))
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initData() {
        val bean = data.detail
        //拿到产品说明书Url之后，拿内容（注意！ type是1,2,3,4 代表不同的tab）
        mViewModel.getRichText(1, bean.productIntro)
        //拿到产品检测报告Url之后，拿内容
        mViewModel.getRichText(2, bean.productCheckurl)
        //拿到产品法定计量报告Url之后，拿内容
        mViewModel.getRichText(3, bean.productReporturl)

        //全球追溯码报告url
        mViewModel.getRichText(4, bean.recordUrl)

        tv_goods_price.text = Utils.subZeroAndDot("${bean.priceAgo}")
        tv_old_price.text = Utils.subZeroAndDot(String.format("零售价:¥${bean.retailPrice}"))
        tv_goods_name.text = bean.productName
        if (bean.deliveryTimeStr.isNullOrEmpty()) {
            deliver_estimate.visibility = View.GONE
        } else {
            deliver_estimate.visibility = View.VISIBLE
        }
        deliver_estimate.setCustomMaxLines(2,  "(${bean.deliveryTimeStr})")
        tv_order_num.text = String.format("已订购${bean.buyedCount}件")
        tv_goods_specifications.text = bean.productContent  //规格
        tv_goods_efficacy.text = bean.productEffectDetail  //功效
        //不同等级显示不同的文字
        if (data.leveCode == Level.NEW_LEVEL.key){
            tv_goods_param.text = Utils.subZeroAndDot("产品参数值：${bean.productValue}")
        }else {
            tv_goods_param.text = Utils.subZeroAndDot("产品参数值：${bean.productValue}" + "\n店主价（首单混批${data.config.minCount}件起）")
        }
        //是否显示底部售卖价
        if (data.leveCode == Level.LARGE_LEVEL.key) { //旗舰店
            cl_bottom.visibility = View.GONE
            cantAddNotice.visibility = View.VISIBLE
            cantAddNotice.text = "您已开启旗舰店无需采购商品噢"
        } else {    //非旗舰店
            // A null productState falls through to the else branch and is treated as orderable;
            // only 0 blocks ordering and shows the server's notice.
            when (data.detail.productState?.productState) {
                0 -> {      //不允许订货
                    cl_bottom.visibility = View.GONE
                    cantAddNotice.visibility = View.VISIBLE
                    cantAddNotice.text = data.detail.productState?.productNotice
                }
                else -> {     //允许订货
                    cl_bottom.visibility = View.VISIBLE
                    cantAddNotice.visibility = View.GONE
                    setTotalNumAndPriceAndPV()
                }
            }
        }
        //按品牌显示不同的场景通告
        if (bean.brandId.toString() == Brand.MW.key) {
            val mvUrl = SPUtils.get(MDApplication.appContext, H5.DJK_DETAIL_NOTICE.id.toString(), "") as String
            if (mvUrl.isNotEmpty()) {
                iv_mv_notice.showViews()
                Glide.with(this).load(mvUrl).into(iv_mv_notice)
            }
        } else {
            val mzUrl = SPUtils.get(MDApplication.appContext, H5.MZ_DETAIL_NOTICE.id.toString(), "") as String
            if (mzUrl.isNotEmpty()) {
                iv_mv_notice.showViews()
                Glide.with(this).load(mzUrl).into(iv_mv_notice)
            }
        }

        //如果是旗舰店，上限购买值为0
        val countEdit = chooseNum
        if (data.leveCode == Level.LARGE_LEVEL.key){     //旗舰店
            // A maximum of 0 keeps the picker from adding units for this level.
            countEdit.setMaxNum(0)
        }
        countEdit.setCanInputCount(true, supportFragmentManager)
        countEdit.setCurrentNum(data.detail.cartsProductCount)
        // The delta is taken against the previous cart count, so it must be computed before
        // cartsProductCount is overwritten. Example: cart 2, priceAgo 10, price 8, new count 5.
        // Then addCount is 3, totalPriceAgo grows by 30, totalCount by 3 and orderRedbag by
        // (10-8)*3 = 6.
        countEdit.setListener { count ->
            val addCount = count - bean.cartsProductCount
            data.totalPriceAgo =
                data.totalPriceAgo.doubleAdd(addCount.mul(bean.priceAgo))
            data.totalProductValue =
                data.totalProductValue.doubleAdd(bean.productValue.mul(addCount))
            data.totalCount += addCount
            data.orderRedbag += (bean.priceAgo - bean.price).mul(addCount)
            bean.cartsProductCount = count
            //赋值之后立即实现
            setTotalNumAndPriceAndPV()
            //数量为0时，从购物车删除该商品
            if (count == 0) {
                // saveData skips counts of 0, so this call is the only path here that removes the
                // product from the cart.
                mViewModel.deleteCarts(1, data = "[${bean.productID}]")
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back -> {
                onBackPressed()
            }
            R.id.btn_more -> {  //更多
                NavigationDialog().show(supportFragmentManager)
            }
            R.id.btn_shop_car, R.id.fab_shop -> {  //进入购物袋
                // The toolbar cart icon always opens the cart; the floating button first requires
                // loaded data with a nonzero total.
                jumpCart(if (v.id == R.id.btn_shop_car) 0 else 1)
            }
            R.id.tv_share -> {  //分享
                // Uses the same productID extra as the detail request, with 0 when the extra is
                // missing.
                ShareDialog().setData(intent.getIntExtra("productID", 0)).show(supportFragmentManager)
            }
        }
    }

    private fun setTotalNumAndPriceAndPV() {
        // A real level equal to NEW_LEVEL is shown under the GREEN_LEVEL name; any other level
        // shows realleveName.
        val displayLeveName = if (data.realleveCode == Level.NEW_LEVEL.key) Level.GREEN_LEVEL.value else data.realleveName
        tv02.text = Utils.subZeroAndDot(String.format("¥${data.totalPriceAgo}")) //零售价
        //参数值要2位小数
        tv03.text = SpanUtils()
            .append(String.format(Utils.subZeroAndDot("总参数值：%.2f".format(data.totalProductValue)) + "| 享" + displayLeveName + "价格"))
            .append("\n可享订单补贴" + "${data.orderRedbag.priceFormat()}")
            .setForegroundColor(ContextCompat.getColor(this, R.color.color_FF98A0))  //粉色字体显示 订单补贴
            .create()
        //改变购物袋右上角角标
        fabBadgeView?.setBadgeNumber(data.totalCount)
    }

    /**
     * flag  0 单击购物车图标,去购物车  1 单击fab悬浮按钮 去购物袋
     */
    private fun jumpCart(flag: Int) {
        if (flag == 1) {
           // dataIsInit is checked first, so `data` is not read before the first detail arrives.
           if (!dataIsInit || data.totalCount == 0) {
               ToastUtil.shortShow("请添加商品")
               return
           }
       }
        ShoppingCartActivity.start(mContext)
    }


    /**
     * 视图不可见,存一下数据
     */
    override fun onPause() {
        super.onPause()
        banner.onPause()
        // Pushes the on-screen count before leaving; onResume then refetches the detail, so the
        // page reflects what the backend holds.
        saveData()
    }

    //把购物数量同步到后台
    private fun saveData() {
        if (!dataIsInit) {
            return
        }
        val bean = data.detail
        // Only positive counts are sent. The payload is a one-element array, e.g.
        // [{"productId":12,"count":3}].
        if (bean.cartsProductCount > 0) {
            mViewModel.addCartProductCount(
                1, JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("productId", bean.productID)
                        addProperty("count", bean.cartsProductCount)
                    })
                }.toString()
            )//存当前产品的json到后台
        }
    }

    override fun onResume() {
        super.onResume()
        banner.onResume()
        // Runs on every resume, including the first. A missing extra sends productID 0.
        mViewModel.getDetailData(intent.getIntExtra("productID", 0), 1)   //拿商品信息
    }


    /**
     * 以下是Tab监听
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * 以下初始化"更多","购物袋"+号等角标
     */
    private fun initBadgeView() {   //以下是初始化角标
        moreBadgeView = QBadgeView(this)
        moreBadgeView?.bindTarget(btn_more) //设置它的角标
        moreBadgeView?.setBadgeNumber(0)  //设置它的角标数目
        moreBadgeView?.setBadgeTextColor(Color.WHITE)
        moreBadgeView?.setBadgeTextSize(12f, true)
        moreBadgeView?.setBadgeBackgroundColor(Color.parseColor("#FFB5BB"))

        fabBadgeView = QBadgeView(this)
        val accentColor = ContextCompat.getColor(this, R.color.colorAccent)
        fabBadgeView?.bindTarget(fab_shop) //设置它的角标
        fabBadgeView?.setBadgeNumber(0)  //设置它的角标数目
        // Accent-coloured text and a 1f accent stroke on a white background, whereas the "more"
        // badge is white text on pink.
        fabBadgeView?.setBadgeTextColor(accentColor)
        fabBadgeView?.setBadgeTextSize(12f, true)
        fabBadgeView?.stroke(accentColor, 1f, true)
        fabBadgeView?.setBadgeBackgroundColor(Color.WHITE)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {   //点击item之后，滑动至对应位置
        //滚动期间暂停滑动监听
        scroll_view.setOnScrollChangeListener { _, _, _, _, _ -> }
        when (tab.position) {
            0 -> scroll_view.smoothScrollTo(0, 0)
            // Lands five title heights above the section title. Example: tv9.top 1800 and height
            // 40 give scrollY 1600.
            1 -> scroll_view.scrollTo(0, tv9.top - tv9.height * 5)
            2 -> scroll_view.scrollTo(0, tv10.top - tv10.height * 5)
            3 -> scroll_view.scrollTo(0, tv11.top - tv11.height * 5)
            4 -> scroll_view.scrollTo(0, tv12.top - tv12.height * 5)
        }
        scroll_view.setOnScrollChangeListener(this)//重新设置滑动监听
    }
    override fun onTabReselected(tab: TabLayout.Tab) {
        // Tapping the current tab scrolls to its section again.
        onTabSelected(tab)
    }

    override fun onScrollChange(
        scrollView: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val startOffset = 0
        // The fade ends when the banner has scrolled fully under the toolbar. Example: banner 900
        // and toolbar 150 give endOffset 750.
        val endOffset = banner.height - tool_bar.height  //banner部分看不见首先到toolbar看不见
        //滑动渐变
        if (scrollY <= 0) {
            //全透明
            //设置透明度渐变
            tab_navigation.alpha = 0f
            tool_bar.background.alpha = 0
            //banner视频不悬浮
            banner.setVideoFloat(false)
        } else if (scrollY < endOffset) {
            // With startOffset 0 this is scrollY / endOffset. Example: scrollY 375 of 750 gives
            // 0.5, and alpha rounds 127.5 to 128.
            val percent: Float = (scrollY - startOffset).toFloat() / endOffset
            val alpha = (0xff * percent).roundToInt()
            tab_navigation.alpha = percent
            tool_bar.background.alpha = alpha
            banner.setVideoFloat(false)
        } else if (scrollY >= endOffset) {
            //不透明
            banner.setVideoFloat(true)
            tab_navigation.alpha = 1f
            tool_bar.background.alpha = 255
        }

        //感应Tab的位置
        if (scrollY < 200) {
            // The checks that follow all run on each scroll, so the last matching check decides
            // the tab. A section title 1..200 px below the viewport top selects its own tab, and
            // 200..400 px selects the previous tab.
            changeTab(0)
        }
        // Example: tv9.top - scrollY exactly 200 matches both this range and the next.
        // changeTab(1) then changeTab(0) runs, so tab 0 wins.
        if (tv9.top - scrollY in 1..200) {
            changeTab(1)
        }
        if (tv9.top - scrollY in 200..400) {
            changeTab(0)
        }
        // Example: tv10.top 2000 and scrollY 1900 give 100, which selects tab 2.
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

    private fun changeTab(index: Int) {
        // Without detaching, select() would call onTabSelected and scroll the page back to the
        // section.
        tab_navigation.removeOnTabSelectedListener(this)//先解绑，避免重复多次调用
        val tabAt = tab_navigation.getTabAt(index)
        tabAt?.select()
        tab_navigation.addOnTabSelectedListener(this)   //再设置监听
    }

    companion object {
        fun start(context: Context, productID: Int) {
            // An ID of 0 starts nothing; 0 is also the default that getIntExtra returns when the
            // extra is absent.
            if (productID == 0) return
            context.startActivity(Intent(context, GoodsDetailActivity::class.java).apply {
                putExtra("productID", productID)
            })
        }
    }
}
