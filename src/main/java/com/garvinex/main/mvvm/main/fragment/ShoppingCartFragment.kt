/*
 * Drives a tabbed shopping-cart screen whose tabs are ShoppingCart.DH, WL and MD. One shared
 * listData and currentFragmentType link the three cart LiveData streams of CartsVM to the click
 * handlers. Each stream replaces listData and recomputes the totals and the settlement button, but
 * only while its own tab is current. Delete and settle turn listData into JSON or id strings for
 * CartsVM, and submitResultLV then opens an address page, a dialog or the settlement screen for
 * the current tab. initEventAndData must run first: it reads the arguments, builds the pager and
 * registers the observers.
 */
package com.garvinex.main.mvvm.main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.judgeBuyConditionPass
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.materiel.activity.SettlementMaterialActivity
import com.garvinex.main.mvvm.materiel.activity.SettlementMiBeanActivity
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.adapter.ShopCartViewPagerAdapter
import com.garvinex.main.mvvm.order.entity.CartsSection
import com.garvinex.main.mvvm.order.entity.comm.BrandBean
import com.garvinex.main.mvvm.order.entity.comm.HoneyBeanProducts
import com.garvinex.main.mvvm.order.entity.comm.MaterialProducts
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.main.mvvm.order.vm.CartsVM
import com.garvinex.main.util.doubleAdd
import com.garvinex.main.util.doubleMul
import com.garvinex.main.util.doubleSub
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.isFirstClick
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.utils.setTextSizeSpan
import com.garvinex.mvvmlib.utils.toInt
import kotlinx.android.synthetic.main.fragment_shop_cart.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * Listens to its own buttons and to page changes, so onClick and onPageSelected are the entry
 * points that change state after setup.
 */
class ShoppingCartFragment : BaseViewModelFragment<CartsVM>(), View.OnClickListener,
    ViewPager.OnPageChangeListener {

    companion object {
        /**
         * Passed to ApplyStoreWebActivity in showDialog and matched in onActivityResult to resume
         * DH settlement after the store page returns OK.
         */
        const val CARTS_REGISTER_GREEN_REQUEST_CODE = 1002

        /**
         * type 1 shows the back and more buttons and lets pageKey pick the current tab, while
         * pageKey also picks the initial pager index in initViewPager.
         */
        fun newInstance(type: Int, pageKey: Int = 0) = ShoppingCartFragment()
            .apply { arguments = Bundle().apply { putInt("type", type); putInt("pageKey", pageKey) } }
    }

    /**
     * Reset to zero and rebuilt from the selected rows on every cart emission; on the MD tab it
     * holds a 蜜豆 amount rather than a currency total.
     */
    private var totalPrice: Double = 0.0
    private var totalNum: Int = 0
    private var enterType: Int = 0
    private lateinit var viewPagerAdapter: ShopCartViewPagerAdapter
    /**
     * Mixes header rows and product rows, told apart by isHeader; the item type behind t depends
     * on the tab whose observer last filled the list.
     */
    private var listData = arrayListOf<CartsSection>()
    /**
     * Decides which observer may update the screen and which branch delete and settle take; set
     * from pageKey and from the selected page.
     */
    private var currentFragmentType = ShoppingCart.DH.key
    /**
     * Written as a side effect of settlement from the selected rows, then read by the submit
     * observer, checkBrandIdentity and showDialog.
     */
    private var brandId = 0
    /**
     * lateinit and filled only by miCountLV; the WL and MD observers read it, so the value must
     * arrive before those lists, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var miCount: MiCountEntity

    override fun getModelClass(): Class<CartsVM> = CartsVM::class.java
    override fun getLayoutId(): Int = R.layout.fragment_shop_cart

    override fun initEventAndData() {
        requireView().findViewById<TextView>(R.id.check_all).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_clear).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.btn_more).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_settlement).setOnClickListener(this)
        // With no arguments, enterType stays 0 and the padding branch does not run either.
        arguments?.let {
            enterType = it.getInt("type")
            if (enterType == 1) {
                btn_back.visibility = View.VISIBLE
                btn_more.visibility = View.VISIBLE
                mViewModel.isFresh().value = true
            } else {
                setPaddingSmart(mContext, layout_top)
            }
        }
        // The pager comes first so that viewPagerAdapter exists before any page callback or
        // observer needs it.
        initViewPager()
        initObserve()
        mViewModel.getProductCodes()
    }

    private fun initObserve() {
        // Each refreshHomeData event creates a new adapter and adds this page listener to the
        // pager once more.
        LiveEventBus.get("refreshHomeData", String::class.java)
            .observe(this, {
                initViewPager()
            })
        mViewModel.dhCarts.observe(this, { list ->
            if (currentFragmentType == ShoppingCart.DH.key) {
                listData = list
                totalPrice = 0.0
                totalNum = 0
                // Filled from the first selected product row only; realleveCode 1 maps to
                // GREEN_LEVEL's value, and otherwise realleveName is used, then wrapped as
                // ",享X价格".
                var levelName: Any = ""
                var makeOrderRedPkg = 0.0//可赚订单补贴
                list.forEach {
                    if (!it.isHeader && it.isSelect) {
                        val productEntity = it.t as ProductBean
                        // Summed with the double helpers. Example: count 2, priceAgo 10.0 and
                        // price 8.5 give a total of 20.0 and a subsidy of (10.0 − 8.5) × 2 = 3.0.
                        totalPrice = doubleAdd(
                            totalPrice,
                            doubleMul(
                                productEntity.cartsProductCount,
                                productEntity.priceAgo
                            )
                        )
                        makeOrderRedPkg += doubleSub(productEntity.priceAgo, productEntity.price) *
                            productEntity.cartsProductCount
                        totalNum += productEntity.cartsProductCount
                        if (levelName == "") {
                            levelName = if (it.brandInfo.realleveCode == 1)
                                Level.GREEN_LEVEL.value else it.brandInfo.realleveName
                            levelName = ",享$levelName" + "价格"
                        }
                    }
                }
                tv01.text = "合计: "
                tv02.text = totalPrice.priceFormat(18)
                val txt03 = SpanUtils()
                    .append(String.format("共 $totalNum 件$levelName |"))
                // The subsidy text is added in color_FF98A0 only when positive, so carts with no
                // price gap show just the count line.
                if (makeOrderRedPkg > 0)
                    txt03.append("可享订单补贴" + makeOrderRedPkg.priceFormat()).setForegroundColor(
                        ContextCompat.getColor(mContext, R.color.color_FF98A0)
                    )
                tv03.text = txt03.create()
                // The DH tab never disables the button, so any earlier 蜜豆不足 state is cleared here.
                restoreBtn()
            }
        })
        // Same reset-and-sum pattern as DH, using supplies_count × suppliesPrice without the
        // subsidy and level text.
        mViewModel.wlCarts.observe(this, { list ->
            if (currentFragmentType == ShoppingCart.WL.key) {
                listData = list
                totalPrice = 0.0
                totalNum = 0
                list.forEach {
                    if (!it.isHeader && it.isSelect) {
                        val productEntity = it.t as MaterialProducts
                        totalPrice = doubleAdd(
                            totalPrice,
                            doubleMul(
                                productEntity.supplies_count.toDouble(),
                                productEntity.suppliesPrice
                            )
                        )
                        totalNum += productEntity.supplies_count
                    }
                }
                tv01.text = "合计: "
                tv02.text = totalPrice.priceFormat(18)
                // count is compared with totalPrice × 100 and shown as count / 100. Example: count
                // 500 with total 8.00 shows ¥5.00; count 1000 shows the whole 8.00. When both are
                // zero the second branch applies, and a positive total with count 0 gives no text.
                val txt03 =
                    if (miCount.count > 0 && miCount.count < totalPrice * 100) " 可用蜜豆抵扣:¥${
                        (miCount.count / 100f).priceFormat2()
                    }" else if (miCount.count >= totalPrice * 100) {
                        " 可用蜜豆抵扣:" + totalPrice.priceFormat()
                    } else ""
                requireView().findViewById<TextView>(R.id.tv03).text = String.format("共 $totalNum 件$txt03")
                restoreBtn()
            }
        })
        mViewModel.miCountLV.observe(this, {
            miCount = it
        })
        // Totals use plain arithmetic rather than the double helpers, and any header or unselected
        // row clears isCheckAll, so check_all ends up selected only when every row is a selected
        // product row.
        mViewModel.mdCarts.observe(this, { list ->
            if (currentFragmentType == ShoppingCart.MD.key) {
                listData = list
                totalPrice = 0.0
                totalNum = 0
                var isCheckAll = true
                list.forEach {
                    if (!it.isHeader && it.isSelect) {
                        val productEntity = it.t as HoneyBeanProducts
                        totalPrice += (productEntity.miprice * productEntity.shoppmallCount)
                        totalNum += productEntity.shoppmallCount
                    } else
                        isCheckAll = false
                }
                check_all.isSelected = isCheckAll
                // totalPrice is truncated to an Int. The span covers the last two characters, the
                // 蜜豆 suffix, at 14f. Example: 1200.0 becomes "1200蜜豆".
                val price = totalPrice.toInt().toString() + "蜜豆"
                tv01.text = "合计: "
                tv02.text = setTextSizeSpan(price, price.length - 2, price.length, 14f)
                requireView().findViewById<TextView>(R.id.tv03).text =
                    String.format("共 $totalNum 件,我的蜜豆:${miCount.count}")
                val totalPriceInt = totalPrice.toInt()
                // Example: a total of 1200 against a count of 1000 greys out the button and
                // disables it, while 1000 against 1000 keeps it enabled.
                if (totalPriceInt > miCount.count) {
                    requireView().findViewById<Button>(R.id.btn_settlement).isEnabled = false
                    requireView().findViewById<Button>(R.id.btn_settlement).background =
                        getCornerDrawable(17f, R.color.color_cccccc)
                    requireView().findViewById<Button>(R.id.btn_settlement).text = "蜜豆不足"
                } else
                    restoreBtn()
                // Only this observer shows or hides group from the rows; onPageSelected also sets
                // it when tabs change.
                group.visibility = if (listData.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
        // The success branch reads currentFragmentType and brandId as they are when the result
        // arrives, and brandId was set by the last settlement call.
        mViewModel.submitResultLV.observe(this, {
            when (it.stateCode) {
                1 -> { //跳转到选择地址
                    AddressActivity.start(mContext, it.typeCode)
                }
                2 -> { //重复购买状态上弹窗
                    ComToastDialog.newInstance("提示", it.stateMsg)
                        .hideCancel(true)
                        .show(childFragmentManager)
                }
                else -> { //成功
                    if (currentFragmentType == ShoppingCart.DH.key) {
                        // Brands 1 and 3 share the MZ referee phone, brand 4 uses the DJK one, and
                        // any other brand sends an empty phone.
                        val refereePhone = when (brandId) {
                            1, 3 -> {
                                MDConfig.MZ_REFEREE_PHONE
                            }
                            4 -> {
                                MDConfig.DJK_REFEREE_PHONE
                            }
                            else -> {
                                ""
                            }
                        }
                        ARouter.getInstance().build("/order/settlementOrder")
                            .withString("refereePhone", refereePhone)
                            .navigation()
                    } else if (currentFragmentType == ShoppingCart.WL.key) {
                        SettlementMaterialActivity.start(mContext, brandId)
                    } else if (currentFragmentType == ShoppingCart.MD.key) {
                        SettlementMiBeanActivity.start(mContext)
                    }
                }
            }
        })
    }

    //在启动fragment初始化这些参数
    private fun initViewPager() {
        // A fresh adapter is bound on each call, which is how a refreshHomeData event reloads the
        // tab fragments.
        viewPagerAdapter = ShopCartViewPagerAdapter(childFragmentManager)
        viewPager.adapter = viewPagerAdapter
        // A limit of titles − 1 keeps every tab fragment alive, so switching tabs does not rebuild
        // them.
        viewPager.offscreenPageLimit = viewPagerAdapter.titles.size - 1 //预加载数量
        // The default of 1 applies only when arguments is null; a Bundle without the key yields 0
        // from getInt.
        val pageKey = arguments?.getInt("pageKey") ?: 1
        // currentFragmentType follows pageKey only for enterType 1 with a positive key; otherwise
        // it keeps its earlier value.
        if (enterType == 1 && pageKey > 0) currentFragmentType = pageKey
        // With two titles, DH and WL both map to index 0 and MD maps to 1; with any other count
        // the keys map to 0, 1 and 2. An unknown key always goes to 0.
        viewPager.currentItem =
            if (viewPagerAdapter.titles.size == 2) when (pageKey) {
                ShoppingCart.DH.key -> {
                    0
                }
                ShoppingCart.WL.key -> {
                    0
                }
                ShoppingCart.MD.key -> {
                    1
                }
                else -> {
                    0
                }
            } else when (pageKey) {
                ShoppingCart.DH.key -> {
                    0
                }
                ShoppingCart.WL.key -> {
                    1
                }
                ShoppingCart.MD.key -> {
                    2
                }
                else -> {
                    0
                }
            }
        viewPagerAdapter.notifyDataSetChanged()
        // The tabs are bound after the adapter is refreshed, and the page listener that updates
        // currentFragmentType is added last.
        tab_navigation.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(this)
    }

    //更新按钮状态
    private fun restoreBtn() {
        // Puts back the enabled pink 去结算 state that the MD observer replaces when 蜜豆 run short.
        requireView().findViewById<Button>(R.id.btn_settlement).isEnabled = true
        requireView().findViewById<Button>(R.id.btn_settlement).background =
            getCornerDrawable(17f, R.color.color_FF98A0)
        requireView().findViewById<Button>(R.id.btn_settlement).text = "去结算"
    }

    override fun onClick(v: View) {
        when (v?.id) {
            R.id.check_all -> { //全选
                // Toggles check_all and copies its state onto every row, headers included, then
                // republishes the list through mdCarts. Only the MD observer recomputes totals
                // from that emission, and it does so only while MD is the current tab.
                v.isSelected = !v.isSelected
                listData.forEach { it.isSelect = v.isSelected }
                mViewModel.mdCarts.value = listData
            }
            R.id.tv_clear -> { //删除
                // checkCartsEmpty returns true when at least one row is selected, so this branch
                // runs when nothing is selected.
                if (!checkCartsEmpty()) {
                    ToastUtil.shortShow("请选择要删除的商品")
                    return
                }
                // Deletion runs only on a positive dialog response; this dialog uses
                // parentFragmentManager, unlike the others.
                ComToastDialog.newInstance("提示", "确认要删除选择的商品？")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) deleteShoppingCart()
                        }
                    }).show(parentFragmentManager)
            }
            R.id.btn_more -> { //更多
                NavigationDialog()
                    .show(childFragmentManager)
            }
            R.id.btn_back -> { //返回
                activity?.finish()
            }
            R.id.btn_settlement -> {
                // Repeated taps that isFirstClick rejects return here before any check runs.
                if (!isFirstClick()) return
                if (!checkCartsEmpty()) {
                    ToastUtil.shortShow("请选择要结算的商品")
                    return
                }
                // The selection check runs first, then judgeBuyConditionPass, and only when both
                // pass is settlement sent.
                if (!judgeBuyConditionPass()) {
                    return
                }
                settlementShoppingCart()
            }
        }
    }

    //结算上送购物车id
    private fun settlementShoppingCart() {
        if (currentFragmentType == ShoppingCart.DH.key) {
            settlementDHGoods()
        } else if (currentFragmentType == ShoppingCart.WL.key) {
            // Every product row is sent with state 1 or 0, so the request carries both the
            // selection and the counts; brandId ends as the brand of the last selected row.
            val jsonA = JSONArray()
            listData.forEach {
                if (!it.isHeader) {
                    val productEntity = it.t as MaterialProducts
                    val jsonO = JSONObject()
                    jsonO.put("productId", productEntity.supplies_id)
                    jsonO.put("count", productEntity.supplies_count)
                    jsonO.put("state", it.isSelect.toInt())
                    jsonA.put(jsonO)
                    if (it.isSelect)
                        brandId = it.brandInfo.brandId
                }
            }
            // The request is skipped when brandId is 0.
            if (brandId != 0) {
                val result = jsonA.toString()
                mViewModel.settlementOrder(currentFragmentType, brandId, result)
            }
        } else if (currentFragmentType == ShoppingCart.MD.key) {
            //合作商品不区分品牌
            val jsonA = JSONArray()
            listData.forEach {
                if (!it.isHeader) {
                    val proEntity = it.t as HoneyBeanProducts
                    val jsonO = JSONObject()
                    jsonO.put("productId", proEntity.id)
                    jsonO.put("count", proEntity.shoppmallCount)
                    jsonO.put("state", it.isSelect.toInt())
                    jsonA.put(jsonO)
                }
            }
            val result = jsonA.toString()
            mViewModel.settlementOrder(currentFragmentType, 0, result)
        }
    }

    //电货结算
    private fun settlementDHGoods() {
        // The identity check uses brandId as it stands before the loop below reassigns it.
        if (!checkBrandIdentity()) return
        val jsonA = JSONArray()
        var count = 0
        var section: CartsSection? = null
        var outNewProCurrent = false//new品类
        var isIncludeSpecialGoods = false//是否包含特殊商品（true不强制要求最低限制）
        listData.forEach {
            if (!it.isHeader) {
                val proEntity = it.t as ProductBean
                if (it.isSelect) {
                    // Quantity is weighted by buyNumBase, so two cart units with buyNumBase 6
                    // count as 12. section ends as the last selected row, and its minCount and
                    // brand drive the check.
                    count += proEntity.buyNumBase * proEntity.cartsProductCount
                    section = it
                    brandId = it.brandInfo.brandId
                }
                val jsonO = JSONObject()
                jsonO.put("productID", proEntity.productID)
                jsonO.put("state", it.isSelect.toInt())
                jsonO.put("count", proEntity.cartsProductCount)
                jsonA.put(jsonO)
            }
        }
        // outNewProCurrent takes the flag from the header whose brand matches the selected brand.
        listData.filter { it.isHeader }.forEach {
            if (it.brandInfo.brandId == brandId)
                outNewProCurrent = it.isNewProCurrent
        }
        if (outNewProCurrent) {
            // When that flag is set, the selected rows' productCode values are matched against the
            // goodsCode values of totalGoodCodes; a null list is treated as empty, so nothing
            // matches.
            val newProCodes = mViewModel.totalGoodCodes.value?.map { it.goodsCode }
            isIncludeSpecialGoods = listData.filter {
                it.isSelect && !it.isHeader
            }.any {
                val code = (it.t as ProductBean).productCode
                newProCodes.orEmpty().contains(code)
            }
        }

        // Either one matching code or enough weighted quantity sends the order. Example: minCount
        // 10 with count 12 passes, while count 8 shows the tips dialog.
        if (isIncludeSpecialGoods || section!!.minCount <= count) {
            mViewModel.settlementOrder(
                currentFragmentType, brandId,
                jsonA.toString()
            )
        } else {
            showNumTips(section!!.brandInfo, section!!.minCount, section!!.isSimilarOrders)
        }
    }

    private fun showNumTips(brandInfo: BrandBean, minCount: Int, isSimilarOrders: Boolean) {
        // The brand type word comes from comparing brandId as a string with Brand.MW.key, giving
        // 大健康 or 美妆.
        val type = if (brandInfo.brandId.toString() == Brand.MW.key) "大健康" else "美妆"
        // realleveCode 1 gets the registration wording; other levels get the similar-orders
        // wording or the level-named minimum, depending on isSimilarOrders.
        val tips = when (brandInfo.realleveCode) {
            1 -> {
                "注册" + type + "超V,需完成一次" + brandInfo.brandName + "品牌${minCount}件自选商品混批采购订单"
            }
            else -> {
                when {
                    isSimilarOrders -> {
                        "店主采购福利" + brandInfo.brandName + "品牌订货仅需${minCount}件商品起订！"
                    }
                    else -> {
                        type + brandInfo.realleveName + brandInfo.brandName + "品牌采购订货需${minCount}件商品起订！"
                    }
                }
            }
        }
        ComToastDialog.newInstance("提示", tips)
            .hideCancel(true)
            .show(childFragmentManager)
    }

    //购物车删除指定或全部数据
    private fun deleteShoppingCart() {
        if (currentFragmentType == ShoppingCart.DH.key) {
            val sb = StringBuilder().apply { append("[") }
            listData.forEach {
                if (it.isSelect) {
                    // A selected header means the whole brand is removed with flag 1, and rows of
                    // such a brand are not sent again by id.
                    if (it.isHeader) { //所有商品删除
                        mViewModel.deleteCarts(
                            currentFragmentType,
                            it.brandInfo.brandId.toString(),
                            1
                        )
                        return@forEach
                    }
                    val item = it
                    if (listData.any { h -> h.isHeader && h.isSelect && h.brandInfo.brandId == item.brandInfo.brandId }) return@forEach
                    val productEntity = it.t as ProductBean
                    sb.append(productEntity.productID).append(",")
                }
            }
            // A length of 1 means only "[" was written, so no request is sent. Otherwise the
            // trailing comma becomes "]"; ids 5 and 9 give "[5,9,", which becomes "[5,9]".
            if (sb.length != 1) {
                sb.replace(sb.length - 1, sb.length, "]")
                val result = sb.toString()
                mViewModel.deleteCarts(currentFragmentType, result, 0)
            }
        } else if (currentFragmentType == ShoppingCart.WL.key) {
            // Same as the DH branch, but each row sends its cartsId instead of productID.
            val sb = StringBuilder().apply { append("[") }
            listData.forEach {
                if (it.isSelect) {
                    if (it.isHeader) { //所有商品删除
                        mViewModel.deleteCarts(
                            currentFragmentType,
                            it.brandInfo.brandId.toString(),
                            1
                        )
                        return@forEach
                    }
                    val item = it
                    if (listData.any { h -> h.isHeader && h.isSelect && h.brandInfo.brandId == item.brandInfo.brandId }) return@forEach
                    val productEntity = it.t as MaterialProducts
                    sb.append(productEntity.cartsId).append(",")
                }
            }
            if (sb.length != 1) {
                sb.replace(sb.length - 1, sb.length, "]")
                val result = sb.toString()
                mViewModel.deleteCarts(currentFragmentType, result, 0)
            }
        } else if (currentFragmentType == ShoppingCart.MD.key) {
            // A selected check_all deletes the whole MD cart at once with "0" and flag 1, skipping
            // the per-row list.
            if (requireView().findViewById<TextView>(R.id.check_all).isSelected) {
                mViewModel.deleteCarts(currentFragmentType, "0", 1)
                return
            }
            // The MD ids go without brackets. Example: cart ids 5 and 9 give "5,9," and the
            // trailing comma is cut, leaving "5,9".
            val sb = StringBuilder()
            listData.forEach {
                if (!it.isHeader && it.isSelect) {
                    val productEntity = it.t as HoneyBeanProducts
                    sb.append(productEntity.cartId).append(",")
                }
            }
            if (sb.isNotEmpty()) {
                sb.replace(sb.length - 1, sb.length, "")
                val result = sb.toString()
                mViewModel.deleteCarts(currentFragmentType, result, 0)
            }
        }
    }

    //检测购物车是否为空或者未选中 true有被选中的 false空或者未选中
    private fun checkCartsEmpty(): Boolean {
        // Headers count too, so a selected brand header alone makes this true.
        listData.forEach {
            if (it.isSelect) return true
        }
        return false
    }

    private fun checkBrandIdentity(): Boolean {
        // Brand 0 passes. Brands 1 and 3 check the MZ level and referee phone, and brand 4 checks
        // the DJK pair. A level at or below NEW_LEVEL with an empty phone opens the store dialog
        // and returns false; any other brand fails with no message.
        return when (brandId) {
            0 -> {
                true
            }
            1, 3 -> {
                if (MDConfig.MZ_IDENTITY_LEVEL <= Level.NEW_LEVEL.key && MDConfig.MZ_REFEREE_PHONE.isEmpty())
                    showDialog()
                else
                    return true
                false
            }
            4 -> {
                if (MDConfig.DJK_IDENTITY_LEVEL <= Level.NEW_LEVEL.key && MDConfig.DJK_REFEREE_PHONE.isEmpty())
                    showDialog()
                else
                    return true
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * A positive response starts ApplyStoreWebActivity for this fragment with the request code
     * that onActivityResult waits for. The entity's brandId is fixed at 1, while the query string
     * carries the current brandId.
     */
    private fun showDialog() {
        ComToastDialog.newInstance("提示", "您暂未开启专属店铺，如需采购请先开店")
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) ApplyStoreWebActivity.start(
                        ParameterEntity(
                            requireFragment = this@ShoppingCartFragment,
                            h5Id = H5.REGISTER_GREEN.id,
                            brandId = 1,
                            requestCode = CARTS_REGISTER_GREEN_REQUEST_CODE,
                            param = "?alert=1&brandId=$brandId"
                        )
                    )
                }
            }).show(childFragmentManager)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Only currentFragmentType changes here; listData keeps the previous tab's rows until the new
     * tab's observer emits, and group shows only on the MD tab with rows present.
     */
    override fun onPageSelected(page: Int) {
        val fragment: IShoppingCartType = viewPagerAdapter.getItem(page) as IShoppingCartType
        currentFragmentType = fragment.cartType
        group.visibility = if (currentFragmentType == ShoppingCart.MD.key && listData.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the store page returns OK, DH settlement runs again from the start, including the
        // identity check and the minimum-quantity check.
        if (requestCode == CARTS_REGISTER_GREEN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //验证身份通过继续结算
            settlementDHGoods()
        }
    }
}
