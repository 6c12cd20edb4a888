/*
 * Shows one product's detail screen. Each onResume requests the product by the "productID" extra.
 * When the view model publishes the detail entity, the screen fills the main banner, price and
 * text fields, the quantity picker and a banner of matching products. Quantity changes edit the
 * cart figures held in data, then refresh the totals and the floating cart badge; onPause sends
 * the current count back through the view model. Scrolling fades the toolbar and tab strip in over
 * the banner, and tabs and scroll position drive each other, with listeners detached during
 * programmatic changes so neither triggers the other.
 */
package com.garvinex.main.mvvm.materiel.activity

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
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvitra.video.banner.bean.BannerBean
import com.melvitra.video.banner.loader.CCViewLoader
import com.melvitra.video.banner.loader.ImageViewLoader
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
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_goods_detail_material.*
import q.rorbin.badgeview.QBadgeView
import kotlin.math.roundToInt

class MIGoodsDetailActivity : BaseViewModelActivity<GoodsDetailVM>(), NestedScrollView.OnScrollChangeListener,
    TabLayout.OnTabSelectedListener {
    private lateinit var fabBadgeView: QBadgeView
    private lateinit var moreBadgeView: QBadgeView
    /**
     * Set only by the productDetailEntity observer. The quantity listener changes its cartsDetail
     * numbers in place, and saveData, jumpCart and setTotalNumAndPriceAndPV read them back.
     */
    private lateinit var data: GoodsDetailEntity

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(Color.TRANSPARENT, true, true)
    }

    override fun getModelClass(): Class<GoodsDetailVM> {
        return GoodsDetailVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_goods_detail_material
    }

    override fun initEventAndData() {
        // Starts fully transparent, matching what onScrollChange applies at scrollY 0.
        tab_navigation.alpha = 0f
        tool_bar.background.alpha = 0
        setPaddingSmart(this, tool_bar)
        initBadgeView()
        scroll_view.setOnScrollChangeListener(this)
        tab_navigation.addOnTabSelectedListener(this)
    }

    override fun initObserver() {
        super.initObserver()

        with(mViewModel) {
            // initRequest runs on every onResume, so this fires again after each return to the
            // screen and rebuilds both banners and rebinds the quantity picker each time.
            productDetailEntity.observe(this@MIGoodsDetailActivity, Observer {
                data = it
                initBanner()
                initData()
                initMatchProductsBanner()
            })

            // Carries the parsed result of getRichText(1, ...), which initData requests with the
            // product's HTML content.
            richText1.observe(this@MIGoodsDetailActivity, Observer {
                tv_goods_detail.text = it
            })

            // Opens the cart under ShoppingCart.MD.key, the same key jumpCart uses.
            addCartSuccess.observe(this@MIGoodsDetailActivity, Observer {
                ShoppingCartActivity.start(
                    getMContext(),
                    ShoppingCart.MD.key
                )
            })
        }
    }

    private fun initMatchProductsBanner() {
        // The match group is only made visible here, when the entity lists at least one matching
        // product.
        if (data.listData.isNotEmpty()) {
            group_match.visibility = View.VISIBLE
            matchProductsBanner.setImages(data.listData)
                .setBannerStyle(0)
                .isAutoPlay(true)
                .setImageLoader(object : CCViewLoader() {
                    override fun displayImage(context: Context, path: Any, view: View) {
                        // Each banner item is an element of data.listData; items of any other type
                        // leave the view untouched.
                        if (path is MGoodsListDataDetail) {
                            Glide.with(context)
                                .load(path.productImage)
                                .transform(CenterCrop(), GlideRoundTransform(8))
                                .into(view.findViewById<ImageView>(com.melvitra.video.R.id.image))
                            view.findViewById<TextView>(com.melvitra.video.R.id.name).text = (path.shoppmallName)
                            view.findViewById<TextView>(com.melvitra.video.R.id.price).text = Utils.subZeroAndDot(
                                String.format("¥" + path.miPrice)
                            )
                            // The shared item layout has a number field that this banner hides.
                            view.findViewById<TextView>(com.melvitra.video.R.id.number).visibility = View.GONE
                        }
                    }
                }).setOnBannerListener { position ->
                    start(this@MIGoodsDetailActivity, data.listData[position].shoppmall_match_id)
                }.start()
        }
    }

    /**
     * Builds a one-image banner from the product image, with no autoplay.
     */
    private fun initBanner() {
        banner.getBannerField()
        //轮播图Uri
        val images = arrayListOf<BannerBean>().apply {
            add(BannerBean(false, data.dataDetail.productImage))
        }
        banner.setImages(images)
            .setBannerStyle(2)
            .isAutoPlay(false)
            .setImageLoader(object : ImageViewLoader() {
                override fun displayImage(context: Context, path: Any, view: ImageView) {
                    if (path is BannerBean) {
                        Glide.with(context)
                            .load(path.superPicUrl)
                            .into(view)
                    }
                }
            })
            .start()
    }

    private fun initData() {
        tv1.text = ""
        val productBean = data.dataDetail

        tv_market_price.visibility = View.VISIBLE
        // Shows the exhibition price as the struck-through market price, next to the real price
        // set below.
        tv_market_price.text = Utils.subZeroAndDot(
            String.format("市场价:¥" + productBean.exhibitionPrice)
        )
        tv_market_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线

        //2.解析商品详情H5
        mViewModel.getRichText(1, productBean.productContent)

        //3.解析商品基本信息·
        //商品价格
        tv_goods_price.text = Utils.subZeroAndDot(productBean.miprice.toString())
        //商品标题
        tv_goods_name.text = productBean.productTitle
        //商品规格
        tv_goods_specifications.text = productBean.specifications ?: "暂无"
        //适应人群
        tv_goods_efficacy.text = productBean.describe ?: "暂无"

        //温馨提示
        tv_goods_param.text = productBean.topMessage
        //4.update total money and price and PV
        setTotalNumAndPriceAndPV()

        // The synthetic view reference is checked for null before the picker is configured.
        if (miChooseNum != null) {
            miChooseNum.setOpBaseNum(data.dataDetail.riseCount)
            miChooseNum.setCurrentNum(data.cartsDetail.cartCount)
            // Worked example: cartCount 2, picker moves to 5, miprice 10. Then addCount is 3,
            // sumPrice rises by 30, sumCartsCount rises by 3 and cartCount ends at 5. Lowering the
            // count gives a negative addCount and subtracts in the same way.
            miChooseNum.setListener { number ->
                val addCount = number - data.cartsDetail.cartCount
                data.cartsDetail.sumPrice = data.cartsDetail.sumPrice + (data.dataDetail.miprice) * addCount
                data.cartsDetail.cartCount += addCount
                data.cartsDetail.sumCartsCount += addCount
                data.cartsDetail.cartCount = number
                setTotalNumAndPriceAndPV()
                if (number == 0)
                    // At zero the cart entry is removed by cartId, because saveData only sends
                    // counts above zero.
                    mViewModel.deleteCarts(4, data = data.cartsDetail.cartId.toString())
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back -> finish()
            R.id.btn_more -> NavigationDialog().show(supportFragmentManager)
            // The toolbar cart button always opens the cart; the floating one (flag 1) first
            // checks that something was added.
            R.id.btn_shop_car -> jumpCart(0)
            R.id.fab_shop -> jumpCart(1)
        }
    }

    private fun setTotalNumAndPriceAndPV() {
        // sumPrice is formatted through subZeroAndDot and given a unit suffix; the second line
        // shows the user's balance from miDouCount.
        tv02.text = Utils.subZeroAndDot(
            String.format(Utils.subZeroAndDot(data.cartsDetail.sumPrice) + "蜜豆")
        )
        tv03.text = String.format("我的蜜豆:" + data.miDouCount)

        // fabBadgeView is created in initBadgeView, so that must have run before this is first
        // called.
        fabBadgeView.setBadgeNumber(data.cartsDetail.sumCartsCount)
    }

    private fun initBadgeView() {
        moreBadgeView = QBadgeView(this)
        moreBadgeView.bindTarget(btn_more)
        moreBadgeView.setBadgeNumber(0)
        moreBadgeView.setBadgeTextColor(Color.WHITE)
        moreBadgeView.setBadgeTextSize(12f, true)
        // The more-button badge starts at 0 and is not updated anywhere else in this class.
        moreBadgeView.setBadgeBackgroundColor(Color.parseColor("#AAFFB5BB"))

        fabBadgeView = QBadgeView(this)
        val color = ContextCompat.getColor(this, R.color.colorAccent)
        fabBadgeView.bindTarget(fab_shop)
        fabBadgeView.setBadgeNumber(0)
        fabBadgeView.setBadgeTextColor(color)
        fabBadgeView.setBadgeTextSize(12f, true)
        fabBadgeView.stroke(color, 1f, true)
        fabBadgeView.setBadgeBackgroundColor(Color.WHITE)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The scroll listener is swapped out while jumping, so onScrollChange does not call
        // changeTab during a jump the user chose.
        scroll_view.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> }
        when (tab.position) {
            0 -> scroll_view.smoothScrollTo(0, 0)
            // Places tv9 five of its own heights below the top. For example, with tv9.top 1200 and
            // height 40 it scrolls to 1000.
            1 -> scroll_view.scrollTo(0, tv9.top - tv9.height * 5)
        }
        scroll_view.setOnScrollChangeListener(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Tapping the current tab again jumps to its section again.
        onTabSelected(tab)
    }

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val startOffset = 0
        // The fade spans from the top until the banner's bottom meets the toolbar. Example: banner
        // 600 and toolbar 150 give endOffset 450; at scrollY 225 percent is 0.5 and alpha is 128
        // (127.5 rounded).
        val endOffset = banner.height - tool_bar.height

        if (scrollY <= 0) {
            tab_navigation.alpha = 0f
            tool_bar.background.alpha = 0
            banner.setVideoFloat(false)
        } else if (scrollY < endOffset) {
            val percent = (scrollY - startOffset).toFloat() / endOffset
            val alpha = (255 * percent).roundToInt()
            tab_navigation.alpha = percent
            tool_bar.background.alpha = alpha
            banner.setVideoFloat(false)
        } else if (scrollY >= endOffset) {
            // Once the banner is scrolled behind the toolbar, its video is set to float and the
            // bars become fully opaque.
            banner.setVideoFloat(true)
            tab_navigation.alpha = 1f
            tool_bar.background.alpha = 255
        }

        // Within 200 px of the top, the first tab is selected.
        if (scrollY < 200) changeTab(0)

        // Selects the second tab when tv9's top sits 1 to 200 px below the scroll position. This
        // check runs last, so it wins if both conditions hold.
        if (tv9.top - scrollY in 1..200) changeTab(1)
    }

    private fun changeTab(index: Int) {
        // Detached so that select() does not reach onTabSelected, which would scroll the view
        // again.
        tab_navigation.removeOnTabSelectedListener(this)
        tab_navigation.getTabAt(index)?.select()
        tab_navigation.addOnTabSelectedListener(this)
    }

    private fun jumpCart(flag: Int) {
        // Only the floating button blocks on an empty cart. If the detail has not arrived yet, the
        // cart opens without the check.
        if (flag == 1 && ::data.isInitialized) {
            if (data.cartsDetail.sumCartsCount == 0) {
                ToastUtil.shortShow("请添加商品")
                return
            }
        }
        ShoppingCartActivity.start(
            getMContext(),
            ShoppingCart.MD.key
        )
    }

    override fun onPause() {
        super.onPause()
        //暂停轮播图
        banner.onPause()
        saveData()
    }

    /**
     * This only reads data, so it needs productDetailEntity to have arrived first; a pause before
     * the first detail sends nothing.
     */
    private fun saveData() {
        if (!::data.isInitialized) return
        val productBean = data.dataDetail
        //添加商品入库
        if (data.cartsDetail.cartCount > 0) {
            //合并批量请求数据
            val jsonA = JsonArray()
            //购物车购物信息
            val jsonO = JsonObject()
            // Sends the product id, the current count and state 1 as a one-element JSON array,
            // using 4, the same first argument passed to getDetailData and deleteCarts.
            jsonO.addProperty("productId", productBean.id)
            jsonO.addProperty("count", data.cartsDetail.cartCount)
            jsonO.addProperty("state", 1)
            jsonA.add(jsonO)
            mViewModel.addCartProductCount(4, jsonA.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        banner.onResume()
        // Re-requests the detail on every resume, so cart figures are reloaded after returning
        // from another screen.
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // Falls back to 0 when the extra is absent.
        mViewModel.getDetailData(intent.getIntExtra("productID", 0), 4)
    }

    companion object {
        /**
         * 页面跳转
         */
        fun start(context: Context, productID: Int) {
            // A product id of 0 launches nothing, the same value initRequest falls back to.
            if (productID == 0) return
            val starter = Intent(context, MIGoodsDetailActivity::class.java)
            starter.putExtra("productID", productID)
            context.startActivity(starter)
        }
    }
}
