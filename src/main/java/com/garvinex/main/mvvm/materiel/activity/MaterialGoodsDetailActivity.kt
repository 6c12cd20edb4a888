/*
 * Shows a consumables product detail screen driven by GoodsDetailVM. onResume requests details for
 * the productID extra, and the productDetailEntity observer stores the result in data, then fills
 * the main banner, text fields, quantity chooser and matching-products banner. Quantity changes
 * edit data.cartsDetail locally and refresh the totals and the cart badge, and onPause sends the
 * current count back through addCartProductCount. Scrolling fades in the toolbar and tab bar and
 * selects the tab for the visible section, while tab taps scroll the view; each listener is
 * detached while the other makes a programmatic change so they don't re-trigger each other.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.NestedScrollView.OnScrollChangeListener
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvitra.video.banner.Banner
import com.melvitra.video.banner.bean.BannerBean
import com.melvitra.video.banner.loader.CCViewLoader
import com.melvitra.video.banner.loader.ImageViewLoader
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.order.activity.ShoppingCartActivity
import com.garvinex.main.mvvm.order.entity.GoodsDetailEntity
import com.garvinex.main.mvvm.order.entity.MGoodsListDataDetail
import com.garvinex.main.mvvm.order.vm.GoodsDetailVM
import com.garvinex.main.util.getBannerField
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.garvinex.mvvmlib.widget.NumberChooseView
import q.rorbin.badgeview.QBadgeView
import kotlin.math.roundToInt
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Describe: 耗材商城-详情
 */
class MaterialGoodsDetailActivity : BaseViewModelActivity<GoodsDetailVM>(), OnScrollChangeListener,
    OnTabSelectedListener {

    /**
     * 详情数据集合
     */
    private lateinit var data: GoodsDetailEntity

    /**
     * 更多角标
     */
    private lateinit var moreBadgeView: QBadgeView

    /**
     * 悬浮按钮角标
     */
    private lateinit var fabBadgeView: QBadgeView

    /**
     * Hides the shared title bar because this screen uses tool_bar from its own layout, which
     * onScrollChange fades in.
     */
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(0, true, true)
    }

    override fun getModelClass(): Class<GoodsDetailVM> {
        return GoodsDetailVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_goods_detail_material
    }

    /**
     * Starts the tab bar and toolbar background fully transparent, matching the scrollY <= 0 state
     * in onScrollChange. The badges must exist before setTotalNumAndPriceAndPV runs, since that
     * method writes fabBadgeView.
     */
    override fun initEventAndData() {
        findViewById<TabLayout>(R.id.tab_navigation).alpha = 0.0f
        findViewById<Toolbar>(R.id.tool_bar).background.alpha = 0
        setPaddingSmart(this, findViewById(R.id.tool_bar))
        initBadgeView()
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(this)
        findViewById<TabLayout>(R.id.tab_navigation).addOnTabSelectedListener(this)
    }

    override fun initObserver() {
        super.initObserver()
        // Each detail result replaces data and rebuilds every section. Because onResume requests
        // again, this also runs after each return to the screen and resets the quantity chooser to
        // the server's cartCount.
        mViewModel.productDetailEntity.observe(this, Observer { data ->
            this.data = data
            initBanner()
            initData()
            initMatchProductsBanner()
        })
        // Receives the description text that initData asks for through getRichText(1, ...).
        mViewModel.richText1.observe(this, Observer {
            findViewById<TextView>(R.id.tv_goods_detail).text = it
        })
        // A successful add-to-cart opens the cart for the ShoppingCart.WL key.
        mViewModel.addCartSuccess.observe(this, Observer {
            ShoppingCartActivity.start(mContext, ShoppingCart.WL.key)
        })
    }

    /**
     * Runs only when listData has items; otherwise group_match keeps its layout visibility.
     */
    private fun initMatchProductsBanner() {
        if (data.listData.isNotEmpty()) {
            findViewById<Group>(R.id.group_match).visibility = View.VISIBLE
            val banner = findViewById<Banner>(R.id.matchProductsBanner)
            banner.setImages(data.listData)
                .setBannerStyle(0)
                .isAutoPlay(true)
                .setImageLoader(object : CCViewLoader() {
                    override fun displayImage(context: Context, path: Any, view: View) {
                        // Items that are not MGoodsListDataDetail leave the recycled view
                        // unchanged; for matching items the price gets a ¥ prefix and the number
                        // field is hidden.
                        if (path is MGoodsListDataDetail) {
                            Glide.with(context)
                                .load(path.productImage)
                                .transform(CenterCrop(), GlideRoundTransform(8))
                                .into(view.findViewById<ImageView>(com.melvitra.video.R.id.image))
                            view.findViewById<TextView>(com.melvitra.video.R.id.name).text = path.suppliesName
                            view.findViewById<TextView>(com.melvitra.video.R.id.price).text =
                                Utils.subZeroAndDot(String.format("¥${path.price}"))
                            view.findViewById<TextView>(com.melvitra.video.R.id.number).visibility = View.GONE
                        }
                    }
                })
                .setOnBannerListener {
                    // it is the index of the clicked item in listData; this opens another detail
                    // screen for that supplies_match_id, and start does nothing when the id is 0.
                    start(this, data.listData[it].supplies_match_id)
                }
                //开始调用的方法，启动轮播图。
                .start()
        }
    }

    /**
     * 初始化banner
     */
    private fun initBanner() {
        findViewById<Banner>(R.id.banner).getBannerField()
        val bannerBean = arrayListOf<BannerBean>()
        // The main banner always holds one item, dataDetail.url, so autoplay is turned off.
        bannerBean.add(BannerBean(false, data.dataDetail.url))
        findViewById<Banner>(R.id.banner).setImages(bannerBean)
            .setBannerStyle(2)
            .isAutoPlay(false)
            .setImageLoader(object : ImageViewLoader() {
                override fun displayImage(context: Context, path: Any, view: ImageView) {
                    if (path is BannerBean) {
                        Glide.with(context).load(path.superPicUrl).into(view)
                    }
                }
            }) //开始调用的方法，启动轮播图。
            .start()

    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val productBean = data.dataDetail
        // The result arrives later through the richText1 observer, not as a return value.
        mViewModel.getRichText(1, productBean.describe)
        findViewById<TextView>(R.id.tv_goods_price).text = productBean.price.priceFormat2()
        findViewById<TextView>(R.id.tv_goods_name).text = productBean.name
        // The specifications and efficacy fields show placeholder text when the values are null.
        findViewById<TextView>(R.id.tv_goods_specifications).text =
            productBean.specifications ?: "暂无"
        findViewById<TextView>(R.id.tv_goods_efficacy).text = productBean.suppliesDescribe ?: "暂无"
        findViewById<TextView>(R.id.tv_goods_param).text = productBean.message
        setTotalNumAndPriceAndPV()
        val numberChooseView = findViewById<NumberChooseView>(R.id.miChooseNum)
        numberChooseView.setOpBaseNum(data.dataDetail.buyNum)
        numberChooseView.setCurrentNum(data.cartsDetail.cartCount)
        // The listener gets the new absolute count, and addCount is the change. Example: cartCount
        // 2, price 10, new count 5 gives addCount 3, so sumPrice rises by 30, sumCartsCount by 3,
        // and cartCount ends at 5.
        numberChooseView.setListener { count: Int ->
            val addCount = count - data.cartsDetail.cartCount
            data.cartsDetail.sumPrice = data.cartsDetail.sumPrice + data.dataDetail.price * addCount
            data.cartsDetail.cartCount = data.cartsDetail.cartCount + addCount
            data.cartsDetail.sumCartsCount = data.cartsDetail.sumCartsCount + addCount
            data.cartsDetail.cartCount = count
            setTotalNumAndPriceAndPV()
            // Reaching zero deletes the cart entry on the server by cartId right away; nonzero
            // counts are only sent from onPause through saveData.
            if (count == 0) {
                mViewModel.deleteCarts(3, data = data.cartsDetail.cartId.toString())
            }
        }
    }


    /**
     * 合计价格
     */
    private fun setTotalNumAndPriceAndPV() {
        // Shows the cart total as ¥ with two decimals, trimmed by subZeroAndDot.
        findViewById<TextView>(R.id.tv02).text =
            Utils.subZeroAndDot(String.format("¥%.2f", data.cartsDetail.sumPrice))
        val temp = "有蜜豆:" + data.miDouCount + ",可抵扣:"
        // miDouCount counts 100 points per currency unit, so the deduction shown is the smaller of
        // the points and the total. Example: total 12.00 and 1500 points gives 1500 > 1200, so it
        // shows the total ¥12; 800 points shows 800 / 100 = ¥8.
        if (data.miDouCount.toLong() > data.cartsDetail.sumPrice * 100) {
            findViewById<TextView>(R.id.tv03).text =
                temp + findViewById<TextView>(R.id.tv02).text.toString()
        } else {
            findViewById<TextView>(R.id.tv03).text = temp +
                    Utils.subZeroAndDot(String.format("¥%.2f", data.miDouCount.toLong() / 100.0))
        }

        // The floating cart badge tracks sumCartsCount, the cart-wide count that the quantity
        // listener adjusts.
        fabBadgeView.setBadgeNumber(data.cartsDetail.sumCartsCount)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        // btn_shop_car always opens the cart (flag 0), while fab_shop first checks that the cart
        // is not empty (flag 1).
        when (v.id) {
            R.id.btn_back -> {
                finish()
            }
            R.id.btn_more -> {
                NavigationDialog().show(supportFragmentManager)
            }
            R.id.btn_shop_car -> {
                jumpCart(0)
            }
            R.id.fab_shop -> {
                jumpCart(1)
            }
        }
    }

    private fun initBadgeView() {
        // moreBadgeView is set to 0 here and not updated anywhere else in this class.
        moreBadgeView = QBadgeView(this)
        moreBadgeView.bindTarget(findViewById(R.id.btn_more))
        moreBadgeView.setBadgeNumber(0)
        moreBadgeView.setBadgeTextColor(Color.WHITE)
        moreBadgeView.setBadgeTextSize(12f, true)
        moreBadgeView.setBadgeBackgroundColor(Color.parseColor("#AAFFB5BB"))

        val color1 = ContextCompat.getColor(this, R.color.colorAccent)
        fabBadgeView = QBadgeView(this)
        fabBadgeView.bindTarget(findViewById(R.id.fab_shop))
        fabBadgeView.setBadgeNumber(0)
        fabBadgeView.setBadgeTextColor(color1)
        fabBadgeView.setBadgeTextSize(12f, true)
        fabBadgeView.stroke(color1, 1f, true)
        fabBadgeView.setBadgeBackgroundColor(Color.WHITE)
    }

    override fun onTabUnselected(tab: Tab) {}

    /**
     * 菜单栏点击事件
     *
     * @param tab
     */
    override fun onTabSelected(tab: Tab) {
        // Detach the scroll listener while scrolling programmatically so the tab isn't re-selected
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(
            OnScrollChangeListener { _, _, _, _, _ -> }
        )
        // Tab 0 scrolls smoothly to the top. Tab 1 jumps so that tv9 sits five of its heights
        // below the top edge; for example, top 1200 and height 40 give scrollY 1000.
        when (tab.position) {
            0 -> findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
            1 -> findViewById<NestedScrollView>(R.id.scroll_view)
                .scrollTo(
                    0,
                    findViewById<TextView>(R.id.tv9).top - findViewById<TextView>(R.id.tv9).height * 5
                )
        }
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(this)
    }

    override fun onTabReselected(tab: Tab) {
        // Repeats the scroll so that tapping the current tab returns to its section.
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
        // endOffset is the scroll distance at which the banner is fully behind the toolbar.
        // Example: banner 600 and toolbar 150 give endOffset 450; scrollY 225 then gives percent
        // 0.5, tab alpha 0.5 and toolbar alpha 128.
        val endOffset = findViewById<Banner>(R.id.banner).height -
                findViewById<Toolbar>(R.id.tool_bar).height
        if (scrollY <= 0) {
            findViewById<TabLayout>(R.id.tab_navigation).alpha = 0.0f
            findViewById<Toolbar>(R.id.tool_bar).background.alpha = 0
            // The banner video only floats once the banner has scrolled fully under the toolbar.
            // It returns to the banner as soon as the banner scrolls back into view.
            findViewById<Banner>(R.id.banner).setVideoFloat(false)
        } else if (scrollY < endOffset) {
            val percent = (scrollY - startOffset).toFloat() / endOffset
            val alpha = (255 * percent).roundToInt()
            findViewById<TabLayout>(R.id.tab_navigation).alpha = percent
            findViewById<Toolbar>(R.id.tool_bar).background.alpha = alpha
            findViewById<Banner>(R.id.banner).setVideoFloat(false)
        } else if (scrollY >= endOffset) {
            findViewById<Banner>(R.id.banner).setVideoFloat(true)
            findViewById<TabLayout>(R.id.tab_navigation).alpha = 1.0f
            findViewById<Toolbar>(R.id.tool_bar).background.alpha = 255
        }
        // Both tab checks run on every scroll event, and when both match, the later one (tab 1) is
        // the one left selected.
        if (scrollY < 200) {
            changeTab(0)
        }
        // tv9Offset is tv9's distance below the visible top, so tab 1 is chosen when that section
        // heading is within 200 px of the top.
        val tv9Offset = findViewById<TextView>(R.id.tv9).top - scrollY
        if (tv9Offset in 1..200) {
            changeTab(1)
        }
    }

    private fun changeTab(index: Int) {
        // Removing the listener around select() keeps onTabSelected from scrolling to the section,
        // which would fight the user's own scrolling.
        findViewById<TabLayout>(R.id.tab_navigation).removeOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.tab_navigation).getTabAt(index)?.select()
        findViewById<TabLayout>(R.id.tab_navigation).addOnTabSelectedListener(this)
    }

    private fun jumpCart(flag: Int) {
        // Only the floating button (flag 1) blocks an empty cart with a toast; if details haven't
        // loaded yet, the check is skipped and the cart opens.
        if (flag == 1 && ::data.isInitialized) {
            if (data.cartsDetail.sumCartsCount == 0) {
                ToastUtil.shortShow("请添加商品")
                return
            }
        }
        ShoppingCartActivity.start(mContext, ShoppingCart.WL.key)
    }

    override fun onPause() {
        super.onPause()
        findViewById<Banner>(R.id.banner).onPause()
        // Sends the chosen quantity to the server whenever the screen leaves the foreground.
        saveData()
    }

    private fun saveData() {
        // Nothing is sent before the first detail result has set data.
        if (!::data.isInitialized) return
        val productBean = data.dataDetail
        // Only positive counts are sent, because a count of zero was already deleted by the
        // quantity listener. The payload is a one-element array, for example
        // [{"productId":7,"count":3,"state":1}].
        if (data.cartsDetail.cartCount > 0) {
            val jsonA = JsonArray()
            val jsonO = JsonObject()
            jsonO.addProperty("productId", productBean.ID)
            jsonO.addProperty("count", data.cartsDetail.cartCount)
            jsonO.addProperty("state", 1)
            jsonA.add(jsonO)
            mViewModel.addCartProductCount(3, jsonA.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<Banner>(R.id.banner).onResume()
        // Requests again on every resume, so cart changes made on other screens show up here.
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // Falls back to 0 when the extra is missing; start never launches the screen with that
        // value.
        mViewModel.getDetailData(intent.getIntExtra("productID", 0), 3)
    }

    companion object {
        fun start(context: Context, productID: Int) {
            // Returns silently for productID 0, so no screen opens for that id.
            if (productID == 0) return
            val starter = Intent(context, MaterialGoodsDetailActivity::class.java)
                .putExtra("productID", productID)
            context.startActivity(starter)
        }
    }
}
