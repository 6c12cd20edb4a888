/*
 * Lists one cart category's brand sections and keeps that category's LiveData in the shared
 * CartsVM in step with user edits. Data comes in through loadCarts, which runs on first init, on
 * every later resume and when the view model reports a successful delete. The view model fills the
 * category's LiveData, and the observer hands it to the adapter. Checkbox taps mutate section
 * objects in place and re-post the same list; count edits also update the goods object and send it
 * to the view model before re-posting.
 */
package com.garvinex.main.mvvm.order.fragment

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.main.mvvm.order.adapter.CartsSectionAdapter
import com.garvinex.main.mvvm.order.entity.CartsSection
import com.garvinex.main.mvvm.order.entity.comm.HoneyBeanProducts
import com.garvinex.main.mvvm.order.entity.comm.MaterialProducts
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.main.mvvm.order.vm.CartsVM
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.commdialog.InputNumberDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelFragment

/**
 * 购物车中一个分类 (订货/物料/蜜豆) 的商品列表, 分类由参数 type (ShoppingCart.key) 决定.
 * 和外层 ShoppingCartFragment 共用 Activity 范围的 CartsVM: 勾选和数量改动后把列表发回该分类的
 * LiveData, 外层据此计算合计、删除和结算.
 */
abstract class ShoppingCartItemFragment : BaseViewModelFragment<CartsVM>(), IShoppingCartType {

    /**
     * getInt yields 0 for a missing key, so the DH default applies only when there is no arguments
     * bundle at all.
     */
    override val cartType: Int
        get() = arguments?.getInt("type") ?: ShoppingCart.DH.key

    private val adapter by lazy { CartsSectionAdapter(arrayListOf()) }

    override fun getModelClass(): Class<CartsVM> = CartsVM::class.java

    override fun getLayoutId(): Int = R.layout.fragment_cart_item

    /**
     * Any type other than WL or MD, including 0, uses the DH list.
     */
    private fun cartsLV(): MutableLiveData<ArrayList<CartsSection>> = when (cartType) {
        ShoppingCart.WL.key -> mViewModel.wlCarts
        ShoppingCart.MD.key -> mViewModel.mdCarts
        else -> mViewModel.dhCarts
    }

    override fun initEventAndData() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter.emptyView = View.inflate(mContext, R.layout.view_empty_list, null)
        adapter.setOnItemChildClickListener { _, view, position ->
            onItemChildClick(view, adapter.data[position])
        }
        loadCarts()
    }

    override fun onResume() {
        // 第一次由 initEventAndData 取数据, 之后每次回到本页重新取
        val reload = isLoaded()
        super.onResume()
        if (reload) loadCarts()
    }

    override fun initObserver() {
        cartsLV().observe(this) {
            adapter.setNewData(it)
        }
        // 删除成功后刷新
        mViewModel.isFresh().observe(this) {
            if (it) loadCarts()
        }
    }

    /**
     * 物料和蜜豆的合计要用到蜜豆数, 先取蜜豆数再取购物车
     */
    private fun loadCarts() {
        // DH goes straight to getCartsBrand; WL, MD and any other type start with getMiCount.
        if (cartType == ShoppingCart.DH.key) mViewModel.getCartsBrand(cartType) else mViewModel.getMiCount(cartType)
    }

    private fun onItemChildClick(view: View, item: CartsSection) {
        // Taps are ignored until the category's list has loaded.
        val list = cartsLV().value ?: return
        when (view.id) {
            R.id.checkbox_p -> { //品牌全选
                item.isSelect = !item.isSelect
                // Every goods row of the same brand takes the header's new state; header rows are
                // left alone.
                list.filter { !it.isHeader && it.brandInfo.brandId == item.brandInfo.brandId }
                    .forEach { it.isSelect = item.isSelect }
                // The same list instance is re-posted, and LiveData.setValue still notifies
                // observers, so the adapter and the outer totals update.
                cartsLV().value = list
            }
            R.id.checkbox -> {
                item.isSelect = !item.isSelect
                // 品牌下的商品都勾选时品牌也勾选
                list.filter { it.isHeader && it.brandInfo.brandId == item.brandInfo.brandId }.forEach { header ->
                    header.isSelect = list.none { !it.isHeader && it.brandInfo.brandId == item.brandInfo.brandId && !it.isSelect }
                }
                cartsLV().value = list
            }
            // 1 is the floor for the minus button; unknown goods read as 0 and are never
            // decremented.
            R.id.btn_subtract -> if (getCount(item) > 1) changeCount(item, getCount(item) - 1)
            R.id.btn_add -> changeCount(item, getCount(item) + 1)
            // The number from the dialog goes straight to changeCount, with no floor applied here.
            R.id.tv_order_num -> InputNumberDialog.newInstance(getCount(item).toString())
                .setOnClickListener(object : ResponseListener<Int> {
                    override fun response(data: Int) {
                        changeCount(item, data)
                    }
                }).show(childFragmentManager)
            R.id.btnDelete -> mViewModel.deleteCarts(cartType, deleteId(item), 0)
        }
    }

    private fun getCount(item: CartsSection): Int = when (val goods = item.t) {
        is ProductBean -> goods.cartsProductCount
        is MaterialProducts -> goods.supplies_count
        is HoneyBeanProducts -> goods.shoppmallCount
        else -> 0
    }

    /**
     * 新数量存回购物车, 再把列表发回让外层重算合计
     */
    private fun changeCount(item: CartsSection, count: Int) {
        val json = JsonObject()
        when (val goods = item.t) {
            is ProductBean -> {
                goods.cartsProductCount = count
                json.addProperty("productId", goods.productID)
            }
            is MaterialProducts -> {
                goods.supplies_count = count
                json.addProperty("productId", goods.supplies_id)
                // Only material and honey-bean goods send their checked state along with the new
                // count.
                json.addProperty("state", if (item.isSelect) 1 else 0)
            }
            is HoneyBeanProducts -> {
                goods.shoppmallCount = count
                json.addProperty("productId", goods.id)
                json.addProperty("state", if (item.isSelect) 1 else 0)
            }
        }
        json.addProperty("count", count)
        // The payload is always a one-element array; for a ProductBean set to 3 it holds one
        // object with productId and count 3. The local count has already changed before this call
        // returns.
        mViewModel.addCartProductCount(cartType, JsonArray().apply { add(json) }.toString(), item.brandInfo.brandId)
        cartsLV().value = cartsLV().value
    }

    /**
     * 删除单个商品时上送的 id, 格式同外层的批量删除
     */
    private fun deleteId(item: CartsSection): String = when (val goods = item.t) {
        is ProductBean -> "[${goods.productID}]"
        is MaterialProducts -> "[${goods.cartsId}]"
        is HoneyBeanProducts -> goods.cartId.toString()
        else -> ""
    }
}
