/*
 * Shows a two-column product grid for one brand, lets the user change how many of each product are
 * in the cart, and turns the view model's results into cart saves, settlement and navigation.
 * initEventAndData wires the listeners, grid and adapter and starts the first load; initObserver
 * subscribes to the view model's LiveData and fills the grid, banner tabs, totals, tips and
 * dialogs. Count changes made in the adapter, brand switches and button clicks send cart data to
 * the view model, and setTotalNumAndPriceAndPV recomputes totals and the cart badge from the
 * adapter's list. closePageType is set before a cart save and tells the addCartLV observer where
 * to go once the save completes. isClickIdle stops scrolls caused by tab clicks from selecting
 * tabs again.
 */
package com.garvinex.main.mvvm.order.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.judgeBuyConditionPass
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.activity.GoodsDetailActivity
import com.garvinex.main.mvvm.order.activity.ShoppingCartActivity
import com.garvinex.main.mvvm.order.adapter.ShopkeeperOrderAdapter
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.order.entity.GetActivityBannerWords
import com.garvinex.main.mvvm.order.entity.Product
import com.garvinex.main.mvvm.order.vm.ShopkeeperOrderVM
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.util.doubleMul
import com.garvinex.main.util.doubleSub
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.main.widget.NewDropDownPopWindow
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.MyProgressDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.isFirstClick
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setOnClickListeners
import com.garvinex.mvvmlib.utils.showViews
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_order_shopkeeper.*

import q.rorbin.badgeview.QBadgeView

/**
 * 商品列表
 */
open class ShopkeeperOrderFragment : BaseViewModelFragment<ShopkeeperOrderVM>(),
    OnLoadMoreListener, OnRefreshListener, NewDropDownPopWindow.SelectListener, View.OnClickListener,
    TabLayout.OnTabSelectedListener {

    /**
     * Badge on the cart button; it is built on the first totals calculation, and later calls only
     * update its number.
     */
    private var qBadgeView: QBadgeView? = null

    /**
     * Current brand id, used as the key for getCurrentBrand and getProducts; starts at 3, is read
     * from the "brandTypeId" argument in initEventAndData, and changes in onSelect.
     */
    protected var brandId = 3

    /**
     * Category filter from onHotSelect; it is passed with the brand id to every getProducts call,
     * so it stays in force across brand switches and resumes.
     */
    protected var hotArray: String? = null

    /**
     * Product id of the last child-clicked item, read when goods detail is opened after a save
     * with closePageType 1.
     */
    private var currentProductId = 0

    /**
     * Set when onTabSelected scrolls the grid, so the next idle scroll state is used up without
     * calling emitVisibleItems; otherwise that scroll would pick a tab again from the first
     * visible item.
     */
    private var isClickIdle = false

    protected val mAdapter by lazy {
        // The callback runs when an item's count changes. A count of 1 is sent as a single-item
        // add, e.g. [{"productId":42,"count":1}], and a count of 0 deletes the product from the
        // cart. Other counts stay local until saveData or onSelect sends them. In every case
        // isChange records unsent edits and the totals are rebuilt.
        ShopkeeperOrderAdapter(childFragmentManager, ArrayList()) { bean ->
            if (bean.cartsProductCount == 1) {
                mViewModel.addCartProductCount("[{\"productId\":${bean.productID},\"count\":1}]")
            }
            if (bean.cartsProductCount == 0) {
                mViewModel.deleteCarts("[${bean.productID}]")
            }
            // Makes onSelect send all nonzero counts before it loads another brand.
            isChange = true
            setTotalNumAndPriceAndPV()
        }
    }

    companion object {
        /**
         * Request code of the store-opening web page; a RESULT_OK with this code resumes
         * settlementGoods in onActivityResult.
         */
        const val REGISTER_GREEN_REQUEST_CODE = 1001
        const val RESTORE_SCROLL_LISTENER_LATER = 2000
    }

    override fun createDialog(): MyProgressDialog {
        // Outside touches do not dismiss this progress dialog.
        val myDialog = MyProgressDialog.createDialog(mActivity, false)
        myDialog.setCanceledOnTouchOutside(false)
        return myDialog
    }


    override fun getModelClass(): Class<ShopkeeperOrderVM> {
        return ShopkeeperOrderVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_shopkeeper
    }

    /**
     * Set by the adapter callback and cleared in onSelect after pending counts are sent.
     */
    internal var isChange = false

    /**制卡大健康弹框展示*/
    private var isShowDJKDialog = true

    /**
     * 处理第一条显示的item
     */
    fun emitVisibleItems() {
        // Keeps the banner tab in step with the grid's first visible item. Items with displayType
        // 100 are skipped: if the first visible item has that type the next one is used, and if
        // the next one has it the item after that is used. Example: index 5 has type 100 and index
        // 6 is product 42, so the tab whose splitGoods contains "42" gets selected. Any exception
        // is printed and ignored.
        try {
            val manager: RecyclerView.LayoutManager? =
                view!!.findViewById<ShimmerRecyclerView>(R.id.order_recyclerView).layoutManager
            if (manager is GridLayoutManager) {
                var position = manager.findFirstVisibleItemPosition()

                // If no item is visible the position is -1, and indexing throws; the catch below
                // absorbs it.
                var data: Product = mAdapter.data[position]

                if (data.displayType == 100) {
                    mAdapter.data.getOrNull(position + 1)?.let {
                        data = it
                    }
                } else {
                    val product = mAdapter.data.getOrNull(position + 1)
                    product?.let {
                        if (it.displayType == 100) {
                            mAdapter.data.getOrNull(position + 2)?.let {
                                data = it
                            }
                        }
                    }
                }

                // Stays -1 when no banner lists the product or there is no banner data, and then
                // the tab is left alone.
                val bannerListIndex =
                    mViewModel.productBannerLiveData.value?.indexOfFirst {
                        it.splitGoods.contains(data.productID.toString())
                    } ?: -1
                if (bannerListIndex != -1) {
                    view!!.findViewById<TabLayout>(R.id.banner_tab).apply {
                        if (this.selectedTabPosition != bannerListIndex) {
                            // The listener is removed around selectTab so that onTabSelected does
                            // not scroll the grid back to the banner's first product.
                            removeOnTabSelectedListener(this@ShopkeeperOrderFragment)
                            selectTab(getTabAt(bannerListIndex), true)
                            addOnTabSelectedListener(this@ShopkeeperOrderFragment)
                        }
                    }
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    /**
     * Scrolls the grid so the first product whose bannerEntityId matches the tapped banner sits at
     * the top. A null tab is treated as position 0. If no product matches, nothing scrolls and
     * isClickIdle is left as it was.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        mViewModel.productBannerLiveData.value?.getOrNull(tab?.position ?: 0)?.let {
            val indexOfFirst = mAdapter.data.indexOfFirst { product ->
                product.bannerEntityId == it.id
            }
            if (indexOfFirst != -1) {
                (view!!.findViewById<ShimmerRecyclerView>(R.id.order_recyclerView).layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(
                    indexOfFirst,
                    0
                )
                // The next idle state in mScrollListener is skipped, so this scroll does not
                // reselect a tab.
                isClickIdle = true
            }

        }
    }

    /**
     * 初始化事件及数据
     */
    override fun initEventAndData() {
        // All six views route their clicks to onClick.
        setOnClickListeners(
            this,
            fab_shop,
            btn_settlement,
            gift_layout,
            tv_sign_rule,
            tv_to_share,
            shopkeeper_sign_up
        )
        // A missing argument or missing arguments bundle falls back to brand id 3.
        brandId = arguments?.getInt("brandTypeId", 3) ?: 3
        view!!.findViewById<SmartRefreshLayout>(R.id.order_refreshLayout)?.setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.order_refreshLayout)?.setOnLoadMoreListener(this)
        spinner_layout?.setSelectListener(this)
        banner_tab.addOnTabSelectedListener(this)
        order_recyclerView.addOnScrollListener(mScrollListener)
        // Two columns: the span lookup below gives displayType 3 items one column (two per row)
        // and every other item the full width.
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        order_recyclerView?.layoutManager = gridLayoutManager
        order_recyclerView?.adapter = mAdapter
        mAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            return@setSpanSizeLookup when (mAdapter.data[position].displayType) {
                3 -> {
                    1
                }
                else -> {
                    2
                }
            }
        }
        // A child click saves counts with type 1. Goods detail for currentProductId then opens
        // after the save, or at once if there is nothing to save. isFirstClick filters out rapid
        // repeat taps.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            if (isFirstClick()) {
                val data = mAdapter.data[position]
                currentProductId = data.productID
                saveData(1)
            }

        }
        refreshProductList()
    }

    /**
     * 滑动监听
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // When scrolling stops, the call either uses up the flag set by a tab click or syncs
            // the tab with the visible items.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isClickIdle) {
                    isClickIdle = false
                } else {
                    emitVisibleItems()
                }
            }
        }
    }

    /**
     * 刷新商品列表
     */
    protected fun refreshProductList() {
        // The shimmer placeholder stays until the productsLiveData observer hides it.
        order_recyclerView.showShimmerAdapter()
        mViewModel.getProducts(brandId, hotArray)
        // Resets the pending navigation code to 0, the value the addCartLV observer treats as
        // closing the page.
        closePageType = 0
    }

    /**
     * Config images from mdConfigList. While this is null, showGiftDialog and showSignUpRule
     * return without doing anything.
     */
    private var dialogImg: List<MDConfigBean>? = null

    /**
     * 注册数据监听
     */
    override fun initObserver() {
        mViewModel.mdConfigList.observe(this) {
            dialogImg = it
            // With false, showGiftDialog only looks up the image and returns before any dialog is
            // shown.
            showGiftDialog(false)

        }

        mViewModel.activityBannerWords.observe(this) {
            showActivityTips(it)
        }

        mViewModel.brandsLV.observe(this) {
            // The brand list is stored in the view model before the spinner is initialised, so the
            // spinner and getCurrentBrand both see it.
            mViewModel.brands = it
            spinner_layout?.init(brandId)
        }
        mViewModel.productBannerLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                goneViews(banner_tab)
            } else {
                showViews(banner_tab)
                // Tabs are rebuilt in banner order, so a tab's position equals its index in
                // productBannerLiveData, as onTabSelected and emitVisibleItems expect.
                banner_tab.removeAllTabs()
                it.forEach { bean ->
                    banner_tab.addTab(banner_tab.newTab().apply {
                        text = bean.typeName
                    })
                }

            }
        }
        mViewModel.productsLiveData.observe(this) {
            order_recyclerView.hideShimmerAdapter()
            mViewModel.defUI.successLastEvent.call()
            // Settlement is disabled while the current brand's leveCode equals the LARGE_LEVEL
            // key, and enabled for any other level.
            if (mViewModel.getCurrentBrand(brandId).leveCode == Level.LARGE_LEVEL.key) {
                btn_settlement.setBackgroundResource(R.drawable.bg_cccccc_shape)
                btn_settlement.isEnabled = false
            } else {
                btn_settlement.setBackgroundResource(R.drawable.bg_dialog_sure)
                btn_settlement.isEnabled = true
            }
            // An empty result installs the empty view and clears the old adapter data and totals.
            if (it.isEmpty()) {
                val emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_list,null,false)
                mAdapter.setEmptyView(emptyView)
                mAdapter.setNewData(it)
                setTotalNumAndPriceAndPV()
            } else {
                // The level code is handed to the adapter before the new data, so the list is
                // bound with it.
                mAdapter.levelCode = mViewModel.getCurrentBrand(brandId).leveCode
                mAdapter.setNewData(it)
                setTotalNumAndPriceAndPV()
            }
            setTopTips()
        }
        mViewModel.submitOrderLiveData.observe(this) {
            hideLoading()
            // Brand ids 1 and 3 use the MZ referee phone; every other brand uses the DJK one.
            val refPhone =
                if (brandId != 3 && brandId != 1) MDConfig.DJK_REFEREE_PHONE else MDConfig.MZ_REFEREE_PHONE
            // State code 0 opens the settlement route, 1 opens the address page, and 2 shows the
            // server message with no cancel button, where confirming opens the cart. Any other
            // code only hides the loading dialog.
            when (it.stateCode) {
                0 -> {
                    ARouter.getInstance().build("/order/settlementOrder")
                        .withString("refereePhone", refPhone)
                        .navigation()
                }
                1 -> {
                    AddressActivity.start(
                        mActivity,
                        0,
                        0,
                        1,
                        0,
                        refPhone
                    )
                }
                2 -> {
                    ComToastDialog.newInstance("提示", it.stateMsg).hideCancel(true)
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    ShoppingCartActivity.start(mActivity)
                                }
                            }
                        })
                        .show(childFragmentManager)
                }
            }
        }
        mViewModel.addCartLV.observe(
            this
        ) {
            hideLoading()
            // Same mapping as the no-save branch of saveData: 0 closes the page, 1 opens goods
            // detail, 2 opens the cart.
            when (closePageType) {
                0 -> {
                    onBackPressed()

                }
                1 -> {
                    GoodsDetailActivity.start(mActivity, currentProductId)
                }
                2 -> {
                    ShoppingCartActivity.start(mActivity)
                }
            }
        }
        // Requests brands and product codes when the observers are registered.
        this.mViewModel.getBrands_2()
        this.mViewModel.getProductCodes()

    }

    /**
     * @param brandId  品牌选择
     */
    override fun onSelect(brandId: Int) {
        // Switching brand updates the tips and sends unsent counts as one array of
        // {productId,count} entries, one for each nonzero item. For example, counts 2, 0 and 1
        // give two entries. Then the products and banner words for the new brand are loaded.
        this.brandId = brandId
        // Runs for brand 4 only once per fragment instance, because the flag is cleared here.
        if (brandId == 4 && isShowDJKDialog) {
            isShowDJKDialog = false
            showGiftDialog(false)
        }
        setTopTips()

        if (isChange) {
            if (mAdapter.data.isNotEmpty()) {
                val jsonA = JsonArray()
                for (responseBean in mAdapter.data) {
                    if (responseBean.cartsProductCount != 0) {
                        val jsonO = JsonObject()
                        jsonO.addProperty("productId", responseBean.productID)
                        jsonO.addProperty("count", responseBean.cartsProductCount)
                        jsonA.add(jsonO)
                    }
                }
                if (jsonA.size() > 0) {

                    mViewModel.addCartProductCount(jsonA.toString())
                }
            }
        }
        // Cleared even when no counts were sent.
        isChange = false
        mViewModel.getProducts(brandId, hotArray)
        mViewModel.getActivityBannerWords_2()

    }

    /**
     * @param brindId 热销品牌选择
     * @param category 热销类别选择
     */
    override fun onHotSelect(brindId: Int, category: String?) {
        // The category is kept for later loads; this request uses the brand id passed in, not the
        // brandId field.
        hotArray = category
        mViewModel.getProducts(brindId, category)
    }

    override fun onPopWindowShow(isShow: Boolean) {

        // Shows a semi-transparent overlay as the last child of l_root, and tapping it closes the
        // popup. On hide the last child is removed, so show and hide calls must alternate and
        // nothing else may be added to l_root in between.
        if (isShow) {
            //添加黑色半透明背景
            val bgView = View(mContext)
            bgView.setBackgroundColor(Color.parseColor("#a0000000"))
            view!!.findViewById<ConstraintLayout>(R.id.l_root).addView(bgView)
            bgView.setOnClickListener {
                spinner_layout.hidePopWindow()

            }
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.l_root).removeViewAt(view!!.findViewById<ConstraintLayout>(R.id.l_root).childCount - 1)
        }
    }

    private fun setTopTips() {
        val theCurrentBrand = mViewModel.getCurrentBrand(brandId)
        // NEW and GREEN both show the green label, and any unknown level code falls back to the
        // blue label.
        val theLevel = when (theCurrentBrand.realleveCode) {
            Level.NEW_LEVEL.key -> {
                Level.GREEN_LEVEL.value
            }
            Level.GREEN_LEVEL.key -> {
                Level.GREEN_LEVEL.value
            }
            Level.PINK_LEVEL.key -> {
                Level.PINK_LEVEL.value
            }
            Level.BLUE_LEVEL.key -> {
                Level.BLUE_LEVEL.value
            }
            else -> {
                Level.BLUE_LEVEL.value

            }
        }
        // The gift layout is shown only for the MW brand when the real level is neither green nor
        // new.
        if (theCurrentBrand.realleveCode != Level.GREEN_LEVEL.key && theCurrentBrand.realleveCode != Level.NEW_LEVEL.key
            && theCurrentBrand.brandId.toString() == Brand.MW.key
        ) showViews(gift_layout) else goneViews(gift_layout)
        gift_title_tv.text = "${theLevel}下单订货奖励福利"

    }


    /**
     * 计算总金额,总数量,
     */
    internal fun setTotalNumAndPriceAndPV() {
        // Only items with a positive count are counted. Price uses priceAgo, the parameter value
        // uses productValue, and the subsidy is (priceAgo − price) × count. Example: count 2,
        // priceAgo 100, price 80, productValue 10 gives total 200, value 20, subsidy 40 and a
        // badge of 2.
        var totalPrice = 0.0
        var tempNum = 0
        var pv = 0.0
        var redPkg = 0.0
        mAdapter.data.forEach {
            if (it.cartsProductCount > 0) {
                totalPrice += doubleMul(it.cartsProductCount, it.priceAgo)
                pv += doubleMul(it.cartsProductCount, it.productValue)
                tempNum += it.cartsProductCount

                redPkg += doubleSub(it.priceAgo, it.price) * it.cartsProductCount
            }
        }
        val currentBrand = mViewModel.getCurrentBrand(brandId)
        tv02?.text = totalPrice.priceFormat()

        // The price-tier suffix is left out for green and new levels.
        val extra = if (currentBrand.realleveCode == Level.GREEN_LEVEL.key || currentBrand.realleveCode == Level.NEW_LEVEL.key) {
            ""
        } else {
            " | 享${currentBrand.leveName}价格"
        }

        val text = String.format("总参数值：%.2f", pv)
        val subZeroAndDot = Utils.subZeroAndDot(text)
        // The value line appears only when it is positive, and the subsidy line only when it is
        // positive, in its own colour; when both are zero tv03 is empty.
        val orderExtra = SpanUtils().apply {
            if (pv > 0) {
                append(String.format("$subZeroAndDot$extra"))
            }
            if (redPkg > 0) {
                append("\n可享订单补贴${redPkg.priceFormat()}")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_FF98A0))
            }
        }
        tv03?.text = orderExtra.create()
        // The badge is built once and bound to the cart button, using the accent colour for its
        // text and stroke.
        if (qBadgeView == null) {
            qBadgeView = QBadgeView(mActivity)
            val color = ContextCompat.getColor(mActivity, R.color.colorAccent)
            qBadgeView?.apply {
                bindTarget(fab_shop)
                setBadgeNumber(tempNum)
                badgeTextColor = color
                setBadgeTextSize(12f, true)
                stroke(color, 1f, true)
                setBadgeBackgroundColor(Color.WHITE)
            }

        } else {
            qBadgeView?.setBadgeNumber(tempNum)
        }

    }

    /**
     * 校验起订数量并提交订单
     */
    private fun settlementGoods() {
        // Checks the minimum order and then submits. Each line adds cartsProductCount ×
        // buyNumBase, e.g. 3 items of base 2 plus 1 of base 6 make 12. If the brand config flags
        // isNewProCurrent and any selected product's code is in totalGoodCodes, the minimum is not
        // checked. Otherwise a total below minCount shows a message and returns.
        val currentBrand = mViewModel.getCurrentBrand(brandId)
        val jsonArray = JsonArray()
        var orderGoods = 0
        mAdapter.data.forEach {
            if (it.cartsProductCount != 0) {
                orderGoods += (it.cartsProductCount * it.buyNumBase)
                val jsonO = JsonObject()
                // Submission entries use the keys productID, state and Count, unlike the
                // productId/count keys used for cart saves.
                jsonO.addProperty("productID", it.productID)
                jsonO.addProperty("state", 1)
                jsonO.addProperty("Count", it.cartsProductCount)
                jsonArray.add(jsonO)
            }
        }
        var isIncludeSpecialGoods = false
        if (currentBrand.brandConfig?.isNewProCurrent == true) {
            val totalGoodsCode = mViewModel.totalGoodCodes.value?.map {
                return@map it.goodsCode
            }
            isIncludeSpecialGoods =
                mAdapter.data.filter { it.cartsProductCount != 0 }.any { totalGoodsCode?.contains(it.productCode) == true }

        }
        if (!isIncludeSpecialGoods) {
            if (orderGoods < currentBrand.brandConfig.minCount) {
                // Brand 4 maps to the DJK category and every other brand to MZ.
                val category = if (currentBrand.brandId == 4) Category.DJK else Category.MZ
                // The message depends on the level: one for new-level users, one when the brand
                // allows similar orders, and one for all other cases.
                val content: String = if (currentBrand.realleveCode == Level.NEW_LEVEL.key) {
                    "注册${category.value}超V,需完成一次${currentBrand.brandName}品牌${(currentBrand.brandConfig.minCount)}件自选商品混批采购订单"
                } else if (currentBrand.brandConfig.isSimilarOrders) {
                    "店主采购福利${currentBrand.brandName}品牌订货仅需${(currentBrand.brandConfig.minCount)}件商品起订！"
                } else {
                    "${category.value}${currentBrand.realleveName}${currentBrand.brandName}品牌采购订货需${(currentBrand.brandConfig.minCount)}件商品起订！"
                }
                ComToastDialog.newInstance("提示", content).show(childFragmentManager)
                return
            }
        }

        // The result reaches the submitOrderLiveData observer.
        mViewModel.submitOrder(currentBrand.brandId, jsonArray.toString())

    }

    /**
     * 判断是否选中结算商品
     */
    private fun getSettlementGoodsCountInfo(): Boolean {
        // True as soon as any item has a nonzero count.
        var flag = false
        mAdapter.data.forEach {
            if (it.cartsProductCount != 0) {
                flag = true
            }
        }
        return flag
    }

    /**
     * 关闭页面
     */
    open fun onBackPressed() {
        // Open so that subclasses can choose how the page closes.
        mActivity.finish()
    }

    /**
     * 验证真实的绿色等级
     */
    private fun verifyRealLevel(): Boolean {
        // Any real level code above NEW passes. Below that, brands 1 and 3 pass only with a
        // non-empty MZ referee phone, brand 4 only with a non-empty DJK phone, and other brands
        // fail.
        val currentBrand = mViewModel.getCurrentBrand(brandId)
        if (currentBrand.realleveCode > Level.NEW_LEVEL.key) return true
        return when (currentBrand.brandId) {
            1, 3 -> {
                MDConfig.MZ_REFEREE_PHONE.isNotEmpty()
            }
            4 -> {
                MDConfig.DJK_REFEREE_PHONE.isNotEmpty()
            }
            else -> false
        }
    }

    /**
     * 显示下单奖励弹框
     */
    private fun showGiftDialog(isShow: Boolean) {
        // Picks the first image whose typeId matches the current real level. At NEW level, the
        // brand equal to the DJK category key gets the DJK first-order image and other brands get
        // the MZ one. Unknown levels use the blue image. A missing or empty URL shows nothing.
        if (dialogImg != null) {
            val theCurrentBrand = mViewModel.getCurrentBrand(brandId)
            val imgUrl = when (theCurrentBrand.realleveCode) {
                Level.NEW_LEVEL.key -> {
                    if (brandId == Category.DJK.key.toInt()) {
                        dialogImg!!.filter { it.typeId == H5.DJK_FIRST_PLACE_ORDER_IMG.id }.firstOrNull()?.url
                    } else {
                        dialogImg!!.filter { it.typeId == H5.MZ_FIRST_PLACE_ORDER_IMG.id }
                            .firstOrNull()?.url
                    }
                }
                Level.GREEN_LEVEL.key -> {
                    dialogImg!!.filter { it.typeId == H5.GREEN_PLACE_ORDER_IMG.id }.firstOrNull()?.url
                }

                Level.PINK_LEVEL.key -> {
                    dialogImg!!.filter { it.typeId == H5.PINK_PLACE_ORDER_IMG.id }
                        .firstOrNull()?.url
                }

                Level.BLUE_LEVEL.key -> {
                    dialogImg!!.filter { it.typeId == H5.BLUE_PLACE_ORDER_IMG.id }.firstOrNull()?.url
                }

                else -> {
                    dialogImg!!.filter { it.typeId == H5.BLUE_PLACE_ORDER_IMG.id }.firstOrNull()?.url
                }
            }
            // Only the gift_layout click passes true, so every other call ends here after the
            // lookup.
            if (!isShow) {
                return
            }
            imgUrl?.apply {
                if (this.isNotEmpty()) {
                    LoadImgDialog.newInstance(this).setOutCancel(true).show(childFragmentManager)
                }
            }
        }

    }

    /**
     * Pending navigation after a cart save: 0 closes the page, 1 opens goods detail, 2 opens the
     * cart; set by saveData and reset by refreshProductList.
     */
    protected var closePageType = 0
    /**
     * 上拉加载的时候
     * */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only ends the load-more animation after 1000 ms; no further page is requested.
        view!!.findViewById<SmartRefreshLayout>(R.id.order_refreshLayout)?.finishLoadMore(1000)

    }

    /**
     * 下拉刷新的时候
     * */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Only ends the refresh animation after 1000 ms; products are not reloaded here.
        view!!.findViewById<SmartRefreshLayout>(R.id.order_refreshLayout)?.finishRefresh(1000)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fab_shop -> {
                // Saves counts with type 2, so the cart opens after the save.
                saveData(2)
            }

            R.id.btn_settlement -> {
                // Settlement needs at least one selected item, a passing buy-condition check and a
                // verified level, checked in that order.
                if (!getSettlementGoodsCountInfo()) {
                    ToastUtil.show("请选择要结算的商品！")
                    return
                }
                //判断购买条件
                if (!judgeBuyConditionPass()) return

                if (!verifyRealLevel()) {
                    // On confirm, the store-opening page is started with
                    // REGISTER_GREEN_REQUEST_CODE, which lets onActivityResult resume settlement.
                    ComToastDialog.newInstance("提示", "您暂未开启专属店铺，如需采购请先开店").setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                ApplyStoreWebActivity.start(
                                    ParameterEntity(
                                        registerView = this@ShopkeeperOrderFragment,
                                        h5Name = H5.REGISTER_GREEN.id,
                                        registerType = 2,
                                        urlSuffix = "?alert=1&brandId=$brandId",
                                        reqCode = REGISTER_GREEN_REQUEST_CODE
                                    )
                                )
                            }
                        }
                    })
                        .show(childFragmentManager)
                    return
                }
                settlementGoods()
            }
            R.id.gift_layout -> {
                showGiftDialog(true)
            }
            R.id.tv_sign_rule ->{
                showSignUpRule()
            }
            R.id.tv_to_share ->{
                ApplyStoreWebActivity.start(
                    ParameterEntity(
                        mContext = mActivity,
                        h5Name = H5.HERO_COMPETITION_SHARE.id
                    )
                )
            }
            R.id.shopkeeper_sign_up ->{
                goToHeroCompetition()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Settlement resumes only when the store-opening page returns RESULT_OK.
            requestCode == REGISTER_GREEN_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                settlementGoods()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the products on every resume once isLoaded() reports true.
        if (isLoaded())refreshProductList()
    }
    /**
     * 保存购物车数量
     */
    fun saveData(type: Int) {
        // Recorded first because the addCartLV observer reads it after the save completes.
        closePageType = type
        val jsonArr = JsonArray()
        var isSave = false
        mAdapter.data.forEach {
            if (it.cartsProductCount != 0) {
                isSave = true
                val jsonO = JsonObject()
                jsonO.addProperty("productId", it.productID)
                jsonO.addProperty("count", it.cartsProductCount)
                jsonArr.add(jsonO)
            }
        }
        // Nonzero counts go in one request with the extra flag set to true. When no count is
        // nonzero, navigation happens at once with the same type mapping.
        if (isSave) {
            mViewModel.addCartProductCount(jsonArr.toString(), true)
        } else {
            when (type) {
                0 -> {
                    onBackPressed()

                }
                1 -> {
                    GoodsDetailActivity.start(mActivity, currentProductId)
                }
                2 -> {
                    ShoppingCartActivity.start(mActivity)
                }
            }
        }
    }
    /**
     * 英雄争霸规则
     * */
    private fun showSignUpRule(){
        // Returns early until the config images have arrived.
        if (dialogImg == null) return
        // Nothing is shown if no image has the rule type id.
        val imgUrl = dialogImg!!.filter {
            it.typeId == H5.HERO_COMPETITION_RULE.id
        }.firstOrNull()?.url ?: return
        LoadImgDialog.newInstance(imgUrl).show(childFragmentManager)
    }
    /**
     * 报名参加英雄争霸
     * */
    private fun goToHeroCompetition(){
        // When the MZ brand's level is below PINK the lucky sign-up page opens; otherwise the
        // regular sign-up page opens.
        if (mViewModel.getCurrentBrand(Category.MZ.key.toInt()).leveCode < Level.PINK_LEVEL.key){
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    mContext = mContext,
                    h5Name = H5.HERO_COMPETITION_SIGN_LUCK.id
                )
            )
        }else{
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    mContext = mContext,
                    h5Name = H5.HERO_COMPETITION_SIGN.id
                )
            )
        }
    }

    private fun showActivityTips(bean: GetActivityBannerWords) {
        // At most one of the three activity panels is visible. MW uses _contents4, FJS uses
        // _contents3 and every other brand uses _contents1; the other two panels are hidden, and
        // the chosen one is hidden too when its text is null or empty.
        when {
            brandId.toString() == Brand.MW.key -> {
                goneViews(view!!.findViewById<FrameLayout>(R.id.layout_xm_activity))
                goneViews(view!!.findViewById<FrameLayout>(R.id.layout_fjs_activity))

                if (bean._contents4.isNullOrEmpty()) {
                    goneViews(view!!.findViewById<FrameLayout>(R.id.layout_mv_activity))
                } else {
                    tv_mv_info.text = bean._contents4
                    showViews(view!!.findViewById<FrameLayout>(R.id.layout_mv_activity))


                }
            }
            brandId.toString() == Brand.FJS.key -> {
                goneViews(view!!.findViewById<FrameLayout>(R.id.layout_xm_activity))
                goneViews(view!!.findViewById<FrameLayout>(R.id.layout_mv_activity))
                if (bean._contents3.isNullOrEmpty()) {
                    goneViews(view!!.findViewById<FrameLayout>(R.id.layout_fjs_activity))
                } else {
                    tv_fjs_info.text = bean._contents3
                    showViews(view!!.findViewById<FrameLayout>(R.id.layout_fjs_activity))

                }
            }
            else -> {
                goneViews(view!!.findViewById<FrameLayout>(R.id.layout_mv_activity))
                goneViews(view!!.findViewById<FrameLayout>(R.id.layout_fjs_activity))
                if (bean._contents1.isNullOrEmpty()) {
                    goneViews(view!!.findViewById<FrameLayout>(R.id.layout_xm_activity))
                } else {
                    tv_xm_info.text = bean._contents1
                    showViews(view!!.findViewById<FrameLayout>(R.id.layout_xm_activity))

                }
            }
        }
    }

}
