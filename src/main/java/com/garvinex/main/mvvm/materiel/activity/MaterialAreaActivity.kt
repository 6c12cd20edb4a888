/*
 * Shows the supplies product list for one brand, lets the user set quantities, and keeps the
 * displayed total, badge count and bean deduction in step with those quantities. The brand radio
 * group picks brandId and reloads the list through MiAndMaterialVM, whose LiveData results fill
 * the adapter. Non-zero quantities become a JSON array that is sent to save the cart on pause,
 * before switching brand or before opening a detail page, and that is also sent when settling. The
 * settlement result clears the list and opens either the address page or the settlement page.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.materiel.adapter.MaterialAreaAdapter
import com.garvinex.main.mvvm.materiel.vm.MiAndMaterialVM
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.activity.ShoppingCartActivity
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_material_area.*
import q.rorbin.badgeview.QBadgeView

//物料专区
class MaterialAreaActivity : BaseViewModelActivity<MiAndMaterialVM>(), OnLoadMoreListener,
    OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Bean count from miCountEntity; setTotalNumAndPrice divides it by 100.0 to get its yuan
     * value.
     */
    private var myAccountMiPrice = 0//蜜豆数量一元可抵扣100蜜豆
    private lateinit var qBadgeView: QBadgeView
    private var brandId = Category.MZ.key//品牌id

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("物料专区").setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true)
            .setOnViewClickListener { item ->
                when (item.id) {
                    R.id.left_icon -> finish()
                    R.id.right_icon -> NavigationDialog().show(supportFragmentManager)
                }
            }
    }

    override fun getModelClass(): Class<MiAndMaterialVM> = MiAndMaterialVM::class.java

    /**
     * Lazy, so the adapter is built on first use. Each time the adapter reports an item change,
     * totals are recomputed, and an item whose count reached zero is removed from the cart on the
     * server.
     */
    private val mAdapter by lazy {
        MaterialAreaAdapter {
            setTotalNumAndPrice()
            if (it.goodsCount == 0) {
                mViewModel.deleteCarts(3, it.cartId)
            }
        }
    }


    override fun getLayout(): Int = R.layout.activity_material_area

    override fun onResume() {
        super.onResume()
        // The shimmer placeholder shown here is hidden only when the materialListEntity observer
        // receives the list.
        order_recyclerView.showShimmerAdapter()
        mViewModel.getSuppliesProductList(brandId)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.miCountEntity.observe(this, Observer {
            myAccountMiPrice = it.count
            setTotalNumAndPrice()
        })

        mViewModel.materialListEntity.observe(this, Observer {
            // The empty view is set only for a non-null empty list, but setNewData runs in every
            // case.
            if (it?.isEmpty() == true) {
                mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_list, null, false))
            }
            mAdapter.setNewData(it)
            order_recyclerView.hideShimmerAdapter()
        })

        mViewModel.submitResultLV.observe(this, Observer {
            // Clearing the data empties makeRequestJson's result, so the saveCarCount in onPause
            // sends nothing after settlement.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            // A stateCode of 1 opens the address page with the result's typeCode; any other value
            // goes straight to settlement.
            if (it.stateCode == 1) {
                AddressActivity.start(this, it.typeCode, activityType = 3, brandId = brandId.toInt())
            } else {
                SettlementMaterialActivity.start(this, brandId.toInt())
            }
        })
    }

    override fun initEventAndData() {
        rg_category.setOnCheckedChangeListener(this)
        order_refreshLayout.setOnRefreshListener(this)
        order_refreshLayout.setOnLoadMoreListener(this)

        order_recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.VERTICAL
        }
        (order_recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        order_recyclerView.adapter = mAdapter
        // qBadgeView is lateinit and read by setTotalNumAndPrice, so it must be created before any
        // total is computed.
        setBadgeView()
        setAdapterChildClick()
    }


    private fun setAdapterChildClick() {
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val id = mAdapter.data[position].ID
            // Saves the current quantities first, so the detail page is opened after the cart is
            // updated.
            saveCarCount()
            MaterialGoodsDetailActivity.start(mContext, id.toInt())
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The counts on screen are the previous brand's, so they are saved before brandId changes.
        saveCarCount()
        when (checkedId) {
            R.id.rb_order_mz -> brandId = Category.MZ.key
            R.id.rb_order_djk -> brandId = Category.DJK.key
        }
        mViewModel.getSuppliesProductList(brandId)
    }


    /**
     * Only items with a non-zero count add to the total and badge. The deduction is the smaller of
     * beans/100 and the total; for example 250 beans against a total of 1.80 gives min(2.5, 1.8) =
     * 1.8.
     */
    fun setTotalNumAndPrice() {//计算并显示购物车的总价
        var totalPrice = 0.0
        var totalNum = 0
        mAdapter.data.forEach {
            if (it.goodsCount != 0) {
                totalPrice += (it.goodsCount * it.price)
                totalNum += it.goodsCount
            }
        }
        tv_total_price.text = Utils.subZeroAndDot(String.format("¥%.2f", totalPrice))
        qBadgeView.setBadgeNumber(totalNum)
        //计算一元可抵扣100蜜豆
        val deductionPrice =
            if (myAccountMiPrice / 100.0 < totalPrice) myAccountMiPrice / 100.0 else totalPrice
        tv_total_mi.text =
            String.format("有蜜豆：$myAccountMiPrice，可抵扣：¥${Utils.subZeroAndDot(String.format("%.2f", deductionPrice))}")
    }

    override fun onPause() {
        super.onPause()
        saveCarCount()
    }

    /**
     * An empty array skips the request, so reductions to zero are never sent from here; the
     * adapter callback deletes those instead.
     */
    private fun saveCarCount() {//保存购物车中各商品的数量
        val jsonA = makeRequestJson()
        if (jsonA.size() != 0) {
            mViewModel.addCartProductCount(3, jsonA.toString(), brandId.toInt())
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id){
            R.id.fab_material_car -> {
                ShoppingCartActivity.start(this, ShoppingCart.WL.key)
            }
            R.id.btn_settlement -> {
                // Settlement sends the same array that saveCarCount builds, and a toast is shown
                // instead when no item has a count.
                val jsonA = makeRequestJson()
                if (jsonA.size() !=0){
                    mViewModel.settlementOrder(3,brandId.toInt(), jsonA.toString())
                } else ToastUtil.show("请选择要结算的商品")
            }
        }
    }

    /**
     * Counts of [2, 0, 1] give two objects, each holding productId, count and a fixed state of 1.
     */
    private fun makeRequestJson(): JsonArray {
        val jsonArray = JsonArray()
        mAdapter.data.forEach {
            if (it.goodsCount != 0) {
                val json = JsonObject().also { json ->
                    json.addProperty("productId", it.ID)
                    json.addProperty("count", it.goodsCount)
                    json.addProperty("state", 1)
                }
                jsonArray.add(json)
            }
        }
        return jsonArray
    }

    private fun setBadgeView() {
        qBadgeView = QBadgeView(this)
        val color = ContextCompat.getColor(this, R.color.colorAccent)
        qBadgeView.bindTarget(fab_material_car)
            //设置Badge文本颜色
            .setBadgeTextColor(color)
            //设置Badge文本字体大小
            .setBadgeTextSize(12f, true)
            //设置Badge的边框
            .stroke(color, 1f, true)
            //设置Badge的背景颜色
            .setBadgeBackgroundColor(Color.WHITE)
    }


    /**
     * Loading more fetches nothing; it only ends the indicator after 1000 ms.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        order_refreshLayout.finishLoadMore(1000)
    }

    /**
     * Refreshing also fetches nothing; the list is reloaded only in onResume or when the brand
     * changes.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        order_refreshLayout.finishRefresh(1000)
    }
}
