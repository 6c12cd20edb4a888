/*
 * Lets the user split an order's products between self-use pickup and the remaining delivery. The
 * products appear in one recycler as title, subtitle and product rows. Changing a product's
 * selection may first show a warning dialog, and then `reComputeOwnCount` writes the new self-use
 * total into the matching title row. The confirm button builds a request from the current rows and
 * may pass through a stored tip dialog and an overwrite dialog before `splitOrderProducts` runs. A
 * split result opens the success screen and closes this one.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.brick.MarveSubTitleItemManager
import com.garvinex.main.mvvm.order.brick.MarveTitleItemManager
import com.garvinex.main.mvvm.order.brick.MarvelProductItemManager
import com.garvinex.main.mvvm.order.entity.MarvelProduct
import com.garvinex.main.mvvm.order.entity.MarvelProductSubTitle
import com.garvinex.main.mvvm.order.entity.MarvelProductTitle
import com.garvinex.main.mvvm.order.entity.RequestProduct
import com.garvinex.main.mvvm.order.vm.SuccessVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.dialog_products.*

class ProductsActivity : BaseViewModelActivity<SuccessVM>() {

    companion object {
        fun <T> start(context: T, orderId: String, orderNo: String) where T : Context {
            val intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderNo", orderNo)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<SuccessVM> {
        return SuccessVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.dialog_products
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("选择自用发货")
    }

    private val adapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }
    private var orderId = ""
    private var orderNo = ""

    override fun initEventAndData() {
        // Missing extras become empty strings, so a missing "orderId" sends "" to
        // `getMarvelProducts` and `splitOrderProducts`.
        orderId = intent.getStringExtra("orderId") ?: ""
        orderNo = intent.getStringExtra("orderNo") ?: ""
        adapter.initRecyclerView(recyclerView)

        // Each row class is bound to its item manager before any data arrives, because the adapter
        // picks the manager by the row object's class.
        adapter.register(MarvelProductTitle::class.java, MarveTitleItemManager())
        adapter.register(MarvelProductSubTitle::class.java, MarveSubTitleItemManager())
        adapter.register(
            MarvelProduct::class.java,
            MarvelProductItemManager(object : MarvelProductItemManager.OnSelectedChangedListener {
                // A non-empty `data` is warning text. If the user declines ("暂不提货"), that
                // product's `selectNum` is reset to 0 and its row is redrawn. The own-use total is
                // recomputed in every branch, with or without the dialog.
                override fun onSelectedChanged(data: String?, item: MarvelProduct?) {
                    if (!data.isNullOrEmpty()) {
                        ComToastDialog.newInstance("提示", data, "已知晓，继续提货", "暂不提货")
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    if (!data) {
                                        item?.selectNum = 0
                                        val index = adapter.allData.indexOf(item)
                                        adapter.notifyItemChanged(index)
                                    }
                                    reComputeOwnCount()
                                }

                            }).show(supportFragmentManager)
                    } else {
                        reComputeOwnCount()
                    }
                }

            }, supportFragmentManager)
        )
        // Starts with an empty list, so nothing is shown until `marvelProductsLV` emits.
        adapter.setAllData(listOf())
    }

    // Sums the self-pickup selections into the own-use title row.
    internal fun reComputeOwnCount() {
        // Only products with `deliveryMethod == 2` count. For example, selections of 3 and 1 give
        // a total of 4, and a mall product's selection is not added.
        val totalCount =
            adapter.allData.filterIsInstance<MarvelProduct>().filter { it.deliveryMethod == 2 }
                .sumOf { it.selectNum }
        val ownTitleObj =
            adapter.allData.firstOrNull { it is MarvelProductTitle && it.type == 2 }
        // If no title row has type 2, the total is computed but not shown anywhere.
        if (ownTitleObj != null) {
            (ownTitleObj as MarvelProductTitle).count = totalCount
            // Passes the total as a change payload, so the manager can update just the count
            // rather than rebind the whole row.
            adapter.notifyItemChanged(adapter.allData.indexOf(ownTitleObj), totalCount)
        }
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.apply {
            marvelProductsLV.observe(this@ProductsActivity, Observer {
                // For example, 10 rows give an offscreen view cache of 6.
                recyclerView.setItemViewCacheSize(it.size - 4)
                adapter.setAllData(it)
            })
            // The split result's total, used and unused counts go to the success screen.
            // `finish()` follows so that going back does not return to a stale selection.
            splitLV.observe(this@ProductsActivity, Observer {
                MWPickSuccessActivity.start(
                    this@ProductsActivity,
                    orderNo,
                    orderId,
                    it.totalCount,
                    it.useCount,
                    it.notUseCount
                )
                finish()
            })
            // Requested after both observers are registered, so the product list is delivered to
            // an observer that is already listening.
            getMarvelProducts(orderId)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_sure -> {
                // With no rows, the confirm button does nothing.
                if (adapter.allData.isNotEmpty()) {
                    val requestData = arrayListOf<RequestProduct>()
                    adapter.allData.forEach {
                        // Self-use rows are sent with their chosen `selectNum`. Mall rows
                        // (`deliveryMethod == 1`) are sent with their full `productCount`, so a
                        // mall row with count 5 becomes (id, 5, sourceType).
                        if (it is MarvelProduct && it.deliveryMethod == 2 && it.selectNum > 0) {//所选的自用
                            requestData.add(
                                RequestProduct(
                                    it.productID,
                                    it.selectNum,
                                    it.sourceType
                                )
                            )
                        }
                        if (it is MarvelProduct && it.deliveryMethod == 1 && it.productCount > 0) {//未选的所有的商城订单
                            requestData.add(
                                RequestProduct(
                                    it.productID,
                                    it.productCount,
                                    it.sourceType
                                )
                            )
                        }
                    }
                    // The tip text is read from preferences under the id of `H5.PICK_UP_TIPS`.
                    // When none is stored, the flow skips straight to `showCountToast`.
                    val pickUpTips =
                        SPUtils.get(
                            MDApplication.appContext,
                            H5.PICK_UP_TIPS.id.toString(),
                            ""
                        ) as String
                    if (pickUpTips.isEmpty()) {
                        showCountToast(requestData)
                    } else {
                        // Cancel is hidden, and only a positive response goes on to the count
                        // check.
                        ComToastDialog.newInstance("提示", pickUpTips)
                            .hideCancel(true)
                            .setOnResponseListener(object : ResponseListener<Boolean> {
                                override fun response(data: Boolean) {
                                    if (data) {
                                        showCountToast(requestData)
                                    }
                                }
                            }).show(supportFragmentManager)
                    }
                }
            }
            // Leaves without sending any split request.
            R.id.btn_cancel -> {
                finish()
            }
        }
    }

    // The request list is turned into JSON with Gson only at the moment it is sent.
    private fun showCountToast(requestData: List<RequestProduct>) {
        // A positive `selectCount` means items were already picked up earlier. The user must then
        // confirm that this submission replaces that earlier pickup data, otherwise nothing is
        // sent.
        if (mViewModel.selectCount > 0) {
            ComToastDialog.newInstance(
                "提示",
                "您已自提${mViewModel.selectCount}件商品，本次操作将覆盖之前自提数据（重新选择自提商品及数量），是否确认操作"
            )
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            mViewModel.splitOrderProducts(orderId, Gson().toJson(requestData))
                        }
                    }
                }).show(supportFragmentManager)
        } else {
            mViewModel.splitOrderProducts(orderId, Gson().toJson(requestData))
        }
    }

}
