/*
 * Shows a time-limited discount area with two brand tabs, keyed by Category.MZ and Category.DJK,
 * each with its own end time and order count taken from the view model's top data. When top data
 * arrives, its observer picks the tab from the end times that have not passed, and changeLabel
 * stores the brand, restarts the countdown and loads that brand's goods. Chosen quantities live in
 * each PreferentialListEntity's chooseNum, and updateSelectedNum recomputes the totals from
 * goodAdapter after any list, item, cart or event change. Submitting first checks identity level
 * and order count, then routes to the confirm page with the chosen goods as JSON.
 */
package com.garvinex.main.mvvm.activities.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.PreferentialAreaManager
import com.garvinex.main.mvvm.activities.brick.PreferentialCartManager
import com.garvinex.main.mvvm.activities.entity.PreferentialListEntity
import com.garvinex.main.mvvm.activities.vm.PreferentialAreaVm
import com.garvinex.main.mvvm.dialog.PreferentialNewHintDialog
import com.garvinex.main.mvvm.dialog.PreferentialOverDialog
import com.garvinex.main.mvvm.main.adapter.jumpShopKeeperOrder
import com.garvinex.main.mvvm.main.entity.PreferentialGoodDetailTransport
import com.garvinex.main.mvvm.main.entity.PreferentialGoodOtherTransport
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.order.activity.PreferentialGoodsDetailActivity
import com.garvinex.main.widget.CountDownTextView
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_preferential_area.*

class PreferentialAreaActivity : BaseViewModelActivity<PreferentialAreaVm>() {

    /**
     * 进入页面
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, PreferentialAreaActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 商品适配器
     */
    private val goodAdapter: MultipleViewAdapter by lazy {
        MultipleViewAdapter()
    }
    // Recomputed from scratch on every updateSelectedNum call, so it always matches the current
    // chooseNum values.
    private var allPrice = 0.00
    // Smaller of allPrice and selectedCouponPrice, e.g. allPrice 25.0 with coupon 30.0 gives 25.0.
    private var deductionPrice = 0.00
    private var selectedCouponPrice = 0.00//优惠券直接所选的金额
    // Starts as DJK to match the health tab being selected in initEventAndData; changeLabel is the
    // only place that changes it.
    private var brandId = Category.DJK.key

    private val mBottomCartAdapter by lazy { MultipleViewAdapter() }
    // Guards the one-time setup of the bottom cart list in showBottomCart.
    private var hadBottomCartInit = false
    // Its callback refreshes the totals when a row's quantity changes, and changeLabel keeps its
    // brandId in step with this activity's.
    private val mItemViewManager by lazy { PreferentialAreaManager { updateSelectedNum() } }

    override fun getModelClass(): Class<PreferentialAreaVm> = PreferentialAreaVm::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("特惠专区")
            .setRightIconVisible(true)
    }

    override fun getLayout(): Int = R.layout.activity_preferential_area

    // The adapter is registered before it is attached, and the initial list load happens through
    // the top-data observer, which calls changeLabel.
    override fun initEventAndData() {
        top_label_beauty.isSelected = false
        top_label_health.isSelected = true
        top_label_beauty.setOnClickListener { changeLabel(Category.MZ.key) }
        top_label_health.setOnClickListener { changeLabel(Category.DJK.key) }
        time_count_down.setFinishMode(2)
        time_count_down.setNeedAddDayWhenShow(false)
        time_count_down.setCountDownListener(object : CountDownTextView.CountDownListener {
            override fun countDown() {
                time_label.text = "距离结束${time_count_down.leftDays}天"
            }

        })
        time_count_down.setOverListener(object : CountDownTextView.CountDownOverListener {
            // The label is always replaced, but the closing dialog is shown only when isOver is
            // true.
            override fun countDown(isOver: Boolean) {
                time_label.text = "该时段已结束"
                if (isOver) {
                    //弹窗提示  该专区已经关闭 即将离开
                    val preferentialOverDialog = PreferentialOverDialog()
                    preferentialOverDialog.show(supportFragmentManager)
                }
            }

        })
        // Gives the detail page context: the tapped good's own count, plus the count and total
        // price of every other good, e.g. A at 2×10.0 and B at 1×5.0, tapping A sends 2 and (1,
        // 5.0).
        goodAdapter.setOnItemClickListener { adapter, view, position ->
            //选择总数
            val innerItem = goodAdapter.getAllData()[position] as PreferentialListEntity
            val allData = goodAdapter.getAllData()
            // Rows sharing the tapped goodsId are left out of the "other" totals.
            val allList = allData.filter { (it as PreferentialListEntity).goodsId != innerItem.goodsId }
            val otherCountNum = allList.sumBy { (it as PreferentialListEntity).chooseNum }
            val otherTotalPrice = allList.sumByDouble {
                val otherInnerItem = it as PreferentialListEntity
                otherInnerItem.chooseNum * otherInnerItem.goodsPrice * 1.0
            }
            val otherEntity = PreferentialGoodOtherTransport(otherCountNum, otherTotalPrice)
            val transport =
                PreferentialGoodDetailTransport(
                    innerItem.chooseNum,
                    otherEntity,
                    getCurrentTopCount(),
                    innerItem.goodsId
                )
            PreferentialGoodsDetailActivity.start(this, transport)
        }
        goodAdapter.initRecyclerView(goodsRecyclerView.getRecycleView())
        val decoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        decoration.setDrawable(resources.getDrawable(R.drawable.shape_divider_preferential_1))
        goodsRecyclerView.getRecycleView().addItemDecoration(decoration)
        goodsRecyclerView.disableRefresh()
        goodsRecyclerView.disableLoadMore()
        registerAdapter()
        goodsRecyclerView.getRecycleView().adapter = goodAdapter
        mViewModel.getTopData(brandId)
    }

    // Any key other than MZ or DJK leaves the state unchanged.
    private fun changeLabel(key: String) {
        when (key) {
            Category.MZ.key -> {//美妆
                this.brandId = key
                // This must come after the brandId assignment, because getCurrentTopTime looks up
                // the entry for the current brandId.
                time_count_down.setEndTime(getCurrentTopTime())
                mItemViewManager.brandId = brandId
                top_label_beauty.isSelected = true
                top_label_health.isSelected = false
                // Only this branch resets paging before loading. The DJK branch loads without a
                // reset.
                goodsRecyclerView.resetPage()
                mViewModel.getList(brandId)
            }
            Category.DJK.key -> {
                this.brandId = key
                time_count_down.setEndTime(getCurrentTopTime())
                mItemViewManager.brandId = brandId
                top_label_beauty.isSelected = false
                top_label_health.isSelected = true
                mViewModel.getList(brandId)
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        // The order of checks matters: identity and order-count dialogs come first, then an empty
        // selection only gives a toast.
        if (v.id == R.id.submitBtn) {//提交订单
            if (!identificationVerify()) {
                return
            }
            val allData = goodAdapter.getAllData()
            val totalCount = allData.sumBy { (it as PreferentialListEntity).chooseNum }
            if (totalCount <= 0) {
                ToastUtil.shortShow("请选择商品")
                return
            }
            val chooseList = goodAdapter.getAllData().filter { (it as PreferentialListEntity).chooseNum > 0 }
            // Each chosen good becomes one map, e.g. two units of a good give goodsId and
            // goodsCount 2, and the list is sent as a JSON string.
            val resultList = chooseList.map {
                val innerItem = it as PreferentialListEntity
                hashMapOf<String, Any>().apply {
                    put("goodsId", innerItem.goodsId)
                    put("goodsCount", innerItem.chooseNum)
                }
            }
            // Only DJK orders can set needSuccessHint, and only when some chosen good has
            // deliveryMethod 2; MZ orders always send false.
            var isDelivery = false
            if (brandId == Category.DJK.key) {
                isDelivery = chooseList.any { (it as PreferentialListEntity).deliveryMethod == 2 }
            }
            ARouter.getInstance().build("/preferential/confirmOrder")
                .withString("mBrandId", brandId)
                .withBoolean("needSuccessHint", isDelivery)
                .withString("selectProducts", GsonUtil.toJsonStr(resultList)).navigation()
        }
    }

    /**
     * 身份认证和列表是否过期
     */
    private fun identificationVerify():Boolean {
        // Returns true only when no dialog is shown. A level at or below NEW, or exactly GREEN
        // with zero orders, gets the new-user dialog. A level above GREEN with zero orders gets a
        // prompt to place an order. Any other case passes, including GREEN with orders.
        val orderCount = getCurrentTopCount()
        //身份验证
        if (MDConfig.IDENTITY_LEVEL <= Level.NEW_LEVEL.key
            || (MDConfig.IDENTITY_LEVEL == Level.GREEN_LEVEL.key && orderCount == 0)) {//新用户 或 绿色等级且没有订单
            val dialog = PreferentialNewHintDialog()
            val bundle = Bundle()
            bundle.putString("brandId", brandId)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager)
        } else if (MDConfig.IDENTITY_LEVEL > Level.GREEN_LEVEL.key && orderCount == 0) {
            val brandName = if (brandId == Category.MZ.key) "美妆" else "蔓薇"
            val dialog = ComToastDialog.newInstance("提示", "60天内您没有有效的${brandName}订单，不能购买特惠专区商品哦", "立即下单")
                .hideCancel(true)
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            // Runs only when the dialog reports true, which is the path of its
                            // single "立即下单" button.
                            jumpShopKeeperOrder(supportFragmentManager, brandId, brandId, this@PreferentialAreaActivity)
                        }
                    }

                })
            dialog.show(supportFragmentManager)
        }else {
            return true
        }
        return false
    }

    private fun getCurrentTopCount() : Int {
        // Falls back to 0 when top data is not loaded yet or has no entry for the current brand,
        // which counts as having no orders.
        return mViewModel.getTopData().value?.firstOrNull { it.brandId == brandId }?.count?:0
    }

    private fun getCurrentTopTime(): Long {
        // Falls back to 0L when there is no entry, and checkTimeOutDate treats that as already
        // ended.
        return mViewModel.getTopData().value?.firstOrNull { it.brandId == brandId }?.endTimes?:0L
    }

    override fun initObserver() {
        // Every new list rebinds the adapter and then refreshes the totals, so the totals reflect
        // restored chooseNum values.
        mViewModel.getListData().observe(this, Observer {
            goodsRecyclerView.bindList(it, goodAdapter)
            updateSelectedNum()
        })

        mViewModel.getTopData().observe(this, Observer {
            // A brand missing from top data counts as expired, since its end time falls back to
            // 0L.
            val all =
                checkTimeOutDate(mViewModel.getTopData().value?.firstOrNull { it.brandId == Category.DJK.key }?.endTimes
                    ?: 0L) && checkTimeOutDate(
                    mViewModel.getTopData().value?.firstOrNull { it.brandId == Category.MZ.key }?.endTimes
                        ?: 0L
                )
            if (all) {//都过期了
                // With both areas ended, the list is emptied and the countdown is set to the
                // current brand's end time, which has already passed.
                goodsRecyclerView.bindList(ArrayList(), goodAdapter)
                time_count_down.setEndTime(getCurrentTopTime())
            } else {
                if (checkTimeOutDate(mViewModel.getTopData().value?.firstOrNull { it.brandId == Category.MZ.key }?.endTimes
                        ?: 0L)
                ) {//美妆过期
                    changeLabel(Category.DJK.key)
                    // Only DJK is still open, so the beauty tab and the spacer are hidden.
                    goneViews(top_label_beauty, middle_space)
                } else {
                    if (checkTimeOutDate(mViewModel.getTopData().value?.firstOrNull { it.brandId == Category.DJK.key }?.endTimes
                            ?: 0L)
                    ) {
                        // Only MZ is still open, so the health tab and the spacer are hidden.
                        changeLabel(Category.MZ.key)
                        goneViews(top_label_health, middle_space)
                    } else {
                        // With both areas open, the page defaults to DJK.
                        changeLabel(Category.DJK.key)
                    }
                }
            }
        })

        //监听购买数量的刷新
        LiveEventBus.get("preferential_refresh_buy_count", PreferentialGoodDetailTransport::class.java).observe(this, Observer { transport ->
            //刷新
            val allData = goodAdapter.getAllData()
            // A transport whose goodsId matches no row is ignored, and only the first matching row
            // is updated.
            val item = allData.firstOrNull { (it as PreferentialListEntity).goodsId == transport.goodsId } as? PreferentialListEntity
            item?.chooseNum = transport.currentNum
            if (item != null) {
                // indexOf returns the first equal element, which is the row just updated, so only
                // that row is redrawn.
                val itemIndex = goodAdapter.getAllData().indexOf(item)
                goodAdapter.notifyItemChanged(itemIndex)
                updateSelectedNum()
            }
        })
    }

    /**
     * 时间是不是已经过期
     */
    private fun checkTimeOutDate(time: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        // An end time equal to the current time already counts as ended, e.g. 0L always does.
        return time <= currentTime

    }

    /**
     * 注册适配器
     */
    private fun registerAdapter() {
        goodAdapter.register(PreferentialListEntity::class.java, mItemViewManager)
    }

    /**
     * 更新所选中的数量
     */
    @SuppressLint("SetTextI18n")
    internal fun updateSelectedNum() {
        // Sums count and price across all rows, e.g. 2×10.0 and 1×5.0 give 3 items and 25.0.
        var selectedNum = 0
        allPrice = 0.00
        val dataForList = goodAdapter.getAllData()//商品数量
        dataForList.forEach {
            val entity = it as PreferentialListEntity
            selectedNum += entity.chooseNum
            allPrice += (entity.goodsPrice * entity.chooseNum)
        }
        deductionPrice = if (allPrice > selectedCouponPrice) {//实际抵用的金额
            selectedCouponPrice
        } else {
            allPrice
        }
        tv_all_price.text = SpanUtils()
            .append("共${selectedNum}件，")
            .append("总价：")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append(allPrice.priceFormat(15))
            .setForegroundColor(getResourceColor(R.color.color_c4b3ff))
            .create()
    }

    // The first call builds the cart list and shows it, and later calls toggle its visibility.
    // Each time the cart ends up visible, it is refilled with the goods whose chooseNum is above
    // zero, filtered from goodAdapter's list.
    fun showBottomCart(view: View) {
        if (!hadBottomCartInit) {
            hadBottomCartInit = true
            preferential_cart_viewstub.visibility = View.VISIBLE
            preferential_bottom_cart.layoutManager = LinearLayoutManager(this)
            mBottomCartAdapter.register(
                PreferentialListEntity::class.java,
                PreferentialCartManager { updateSelectedNum() }
            )
            preferential_bottom_cart.adapter = mBottomCartAdapter
            val decoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
            decoration.setDrawable(resources.getDrawable(R.drawable.shape_divider_1))
            preferential_bottom_cart.addItemDecoration(decoration)
            // Tapping the placeholder calls this method again, which hides the cart while it is
            // visible.
            preferential_cart_placeholder.setOnClickListener {
                showBottomCart(view)
            }
        } else if (preferential_cart_viewstub.visibility == View.VISIBLE) {
            preferential_cart_viewstub.visibility = View.GONE
            // Redraws the main list on close so that quantities edited in the cart show there.
            goodAdapter.notifyDataSetChanged()
        } else {
            preferential_cart_viewstub.visibility = View.VISIBLE
        }
        if (preferential_cart_viewstub.visibility == View.VISIBLE) {
            mBottomCartAdapter.setAllData(goodAdapter.getAllData().filter { (it as PreferentialListEntity).chooseNum > 0 })
        }
    }

    fun lookSource(view: View) {
        OrderListActivity.start(this, 5)
    }

    fun clearBottomCart(view: View) {
        // The cart's rows come from goodAdapter's list filtered by chooseNum, so zeroing them here
        // clears the main list's quantities too.
        mBottomCartAdapter.getAllData().forEach {
            (it as PreferentialListEntity).chooseNum = 0
        }
        mBottomCartAdapter.setAllData(arrayListOf())
        val cart: FloatingActionButton = preferential_area_cart
        // With the cart open, this call hides it and redraws the main list. The totals are then
        // recomputed to 0 items.
        showBottomCart(cart)
        goodAdapter.notifyDataSetChanged()
        updateSelectedNum()
    }
}
