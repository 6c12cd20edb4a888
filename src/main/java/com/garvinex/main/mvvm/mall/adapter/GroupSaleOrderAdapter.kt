/*
 * Binds each group-sale order in a list row: text fields with colored spans, visibility of
 * optional rows, an image strip of products, gifts and markups, and action buttons chosen by the
 * list type. Unpaid offline-pay orders also get a once-per-second countdown that rewrites the
 * state text until 30 minutes after creation. The countdown is driven by a java.util.Timer whose
 * ticks are posted to the main thread through the shared handler. Each timer is tracked in a map
 * keyed by order id and in the row view's tag, so rebinding a row cancels its earlier countdown.
 * clearCountDown cancels every timer still held in the map.
 */
package com.garvinex.main.mvvm.mall.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderActivity
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderEntity
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.main.mvvm.materiel.adapter.GroupSaleSingleProductAdapter
import com.garvinex.main.mvvm.materiel.adapter.OrderListProductImageAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.CountDownBean
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.clearAndAddViews
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class GroupSaleOrderAdapter(layoutResId: Int,
                            private var activity: GroupSaleOrderActivity,
                            private var mPresenter: GroupSaleOrderListVM,
                            var mType: Int) :
        BaseQuickAdapter<GroupSaleOrderEntity, BaseViewHolder>(layoutResId) {

    /**
     * Maps an order id to its running countdown timer, so a rebind or expiry can cancel it.
     */
    private val countDowns = HashMap<String, Timer>()
    /**
     * Timer ticks run on a background thread, so each tick's view update is posted through this
     * main-looper handler.
     */
    private val mHandler = Handler(Looper.getMainLooper())


    override fun convert(helper: BaseViewHolder, item: GroupSaleOrderEntity) {
        val order_product = helper.getView<RecyclerView>(R.id.recy_order_product)

        // A new horizontal layout manager is attached on every bind, replacing whatever the
        // recycled row had.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        order_product.layoutManager = linearLayoutManager


        //订单编号
        helper.setText(R.id.tv_orderNo, "订单号:${item.order?.mi_order_num}")

        helper.setText(R.id.tv_orderStateText, item.stateName)

        //下单人
        helper.setText(
                R.id.tv_orderUserName,
                SpanUtils().append("下单人：").setForegroundColor(Color.parseColor("#FF999999"))
                        .append("${item.userName} (${item.order?.phone})").setForegroundColor(Color.parseColor("#FF666666"))
                        .create()
        )

        // Shows the orderer's identity badge at the right end of the name, or no badge when the
        // user type maps to null.
        helper.getView<TextView>(R.id.tv_orderUserName).setCompoundDrawables(null, null, getMakeOrderIdentify(item.userType), null)



        //下单时间
        helper.setText(
                R.id.tv_orderCreateTime,
                SpanUtils().append("下单时间：").setForegroundColor(Color.parseColor("#FF999999"))
                        .append(item.order?.create_date ?: "").setForegroundColor(Color.parseColor("#FF666666"))
                        .create()
        )
        //会员号等级
        val pushRecord = item.pushRecord

        val spanUtils = SpanUtils().append("邀请人：").setForegroundColor(Color.parseColor("#FF999999"))
                .append(pushRecord?.name.notNullStr("无").toString()).setForegroundColor(Color.parseColor("#FF666666"))
        // The inviter's phone is appended in parentheses only when present, so a missing phone
        // leaves just the name or "无".
        if (!pushRecord?.phone.isNullOrEmpty()) {
            spanUtils
                    .append(" (${pushRecord?.phone})").setForegroundColor(Color.parseColor("#FF666666"))
        }
        helper.setText(
                R.id.tv_orderUserCode,
                spanUtils.create()
        )

        // With this library's setGone, true means visible, so the member-level tag is shown only
        // when pushUserType is non-empty.
        helper.setGone(
                R.id.tv_orderUserVip,
                !pushRecord?.pushUserType.isNullOrEmpty()
        )

        helper.setText(
                R.id.tv_orderUserVip, pushRecord?.pushUserType
        )

        //合计商品数量
        helper.setText(
                R.id.tv_totalCount, SpanUtils().append("共${item.order?.total_count
                ?: 0}件,商品总额: ").setForegroundColor(Color.parseColor("#333333"))
                .append((item.order?.total_amount ?: 0.0).priceFormat().toString()).setForegroundColor(
                        mContext.getResources().getColor(R.color.color_FF98A0)
                )

                        .create()

        )


        // The handling-agent line is shown only when toAgentName is non-empty.
        helper.setGone(R.id.deal_with_who, !item.toAgentName.isNullOrEmpty())
        helper.setText(
                R.id.deal_with_who, SpanUtils()
                .append(item.toAgentName.notNullStr() ?: "")
                .setForegroundColor(mContext.resources.getColor(R.color.color_FF98A0))
                .append("服务商处理").setForegroundColor(mContext.resources.getColor(R.color.color_999999))
                .create()
        )

        helper.setGone(R.id.tv_belong_shop, item.isShowShopAgent())


        helper.setText(
                R.id.tv_belong_shop, SpanUtils().append("所属店铺: ${item.userSourceAgent?.agentName.notNullStr(
                "暂无"
        )}的店铺").append("\n${item.userSourceAgent?.agentCode}").also { spanUtils ->
            if (!item.userSourceAgent?.agentPho.isNullOrEmpty()) {
                spanUtils.append("|电话: ${item.userSourceAgent?.agentPho}")
            }
        }.create()
        )


        // The stock-shortage container is shown only for a non-empty hint, and tapping its look
        // button toasts the same hint text.
        val stockHint = item.getLackStockQuantityHint()
        helper.setGone(R.id.stock_lack_hint_container, stockHint.isNotEmpty())
        helper.getView<TextView>(R.id.stock_lack_look).setOnClickListener {
            ToastUtil.show(stockHint)
        }

        // Runs after tv_orderStateText was set to stateName, so a running countdown overwrites
        // that text on its first tick.
        countDownWhenUnPay(item, helper)


        //图片展示区
        val imageAdapter: BaseQuickAdapter<*, *> = if (item.product?.size == 1 && item.fullgiftList.isNullOrEmpty() && item.extend?.orderMarkup.isNullOrEmpty()) {
            GroupSaleSingleProductAdapter(R.layout.item_order_list_singleproduct, item.product)
        } else {
            var productsAndExtends = ArrayList<OrderListProductImageAdapter.LabelEntity>()

            item.product?.let { list -> productsAndExtends.addAll(list.map { OrderListProductImageAdapter.LabelEntity(it.good_url  ?: "", 0) }) }

            item.fullgiftList?.let { list -> productsAndExtends.addAll(list.map { OrderListProductImageAdapter.LabelEntity(it.img, 1) }) }

            item.extend?.orderMarkup?.let { list -> productsAndExtends.addAll(list.map { OrderListProductImageAdapter.LabelEntity(it.pCoverImage, 2) }) }

            OrderListProductImageAdapter(R.layout.item_order_list_product, productsAndExtends)
        }


        order_product.adapter = imageAdapter


        // The split-order list builds chat buttons, while every other type resolves its clickable
        // buttons. Either set then replaces the operation area's children.
        val buttons = when (mType) {

            GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value -> {
                item.buildChatButtons(activity, mPresenter, mType)
            }
            else -> {
                item.resolveClickButtons(activity, mPresenter, mType)
            }
        }

        helper.getView<ViewGroup>(R.id.layout_order_operation).clearAndAddViews(buttons)
    }

    /**
     * Type 1 gets the shopper_vip badge and types 2 or 3 get shopper_vip_out. Any other type gets
     * null. Bounds are set from the minimum size because setCompoundDrawables draws with the
     * drawable's own bounds, which would otherwise leave it unsized.
     */
    fun getMakeOrderIdentify(userType: Int): Drawable? {
        val drawable: Drawable? = when (userType) {
            1 -> MDApplication.getInstance().getResources().getDrawable(com.tencent.qcloud.tuikit.tuichat.R.drawable.shopper_vip)

            2, 3 -> MDApplication.getInstance().getResources()
                    .getDrawable(com.tencent.qcloud.tuikit.tuichat.R.drawable.shopper_vip_out)

            else -> null
        }
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    /**
     * Starts or refreshes the unpaid-order countdown for one bound row.
     */
    private fun countDownWhenUnPay(item: GroupSaleOrderEntity, helper: BaseViewHolder) {

        // Cancels both the timer stored for this order id and the one tagged on the view. The tag
        // covers a recycled row that last showed a different order, whose timer would otherwise
        // keep writing into this row.
        var timer: Timer? = countDowns?.remove("${item.order?.mi_order_id}")
        timer?.cancel()
        (helper.itemView.getTag(R.id.tv_orderStateText) as? Timer)?.cancel()
        LogUtil.d("订单di" + "${item.order?.mi_order_id}")
        // Only unpaid orders with isonlinepay == 0 get a countdown
        if (item.order != null && item.order!!.state == 0 && item.order!!.isonlinepay == 0) {


            // Orders already past their deadline get no timer, so the row keeps the plain
            // stateName.
            if (getLeftTimes(item) <= 0) return

            LogUtil.d("倒计时订单id" + "${item.order?.mi_order_id}")

            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.post {
                        // On expiry the tick cancels its own timer and removes it from the map. It
                        // then posts the order id on the "group_sale_cancel_order" event for
                        // listeners to act on.
                        if (getLeftTimes(item) <= 0) {
                            timer?.cancel()
                            val timer = countDowns?.remove("${item.order?.mi_order_id}")
                            timer?.cancel()
                            val observable: Observable<String> = LiveEventBus.get("group_sale_cancel_order", String::class.java)
                            observable.post("${item.order?.mi_order_id}")
                            return@post }

                        val spanUtils = SpanUtils()
                        spanUtils.append("待支付\n").setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0)).setFontSize(12, true)

                        //00:09:34  后自动取消

                        val countDownBean: CountDownBean = CountDownUtil.getHmsFromLeftMillion(getLeftTimes(item))
                        // The hour field is the literal "00" because the window is at most 30
                        // minutes. For example, 574000 ms left renders as "00:09:34".
                        spanUtils.append("00:${CountDownUtil.compeleteTime(countDownBean.minute)}:${CountDownUtil.compeleteTime(countDownBean.second)}").setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_333333)).setFontSize(
                                11,
                                true
                        )
                        spanUtils.append("后自动取消").setFontSize(
                                11,
                                true
                        )
                                .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_999999))

                        helper.setText(R.id.tv_orderStateText, spanUtils.create())
                    }
                }

            }, 0, 1000)
            // The timer is registered in both places so that later rebinds and clearCountDown can
            // find it.
            countDowns.put("${item.order?.mi_order_id}", timer)
            helper.itemView.setTag(R.id.tv_orderStateText, timer)
        }


    }


    /**
     * Returns the remaining milliseconds: creation time plus 30 minutes, minus now. For example,
     * an order created at 10:00:00 and checked at 10:20:26 has 574000 ms left. The result is
     * negative once the deadline has passed.
     */
    private fun getLeftTimes(item: GroupSaleOrderEntity): Long {
        val create_date = item.order?.create_date
        val createTime = TimeUtils.getMillionFromYMDHms(create_date)
        return createTime + FIX_COUNT_DOWN - System.currentTimeMillis()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    companion object {
        //30分钟
        const val FIX_COUNT_DOWN = (60 * 1000 * 30).toLong()
    }

    /**
     * Cancels every timer still registered by countDownWhenUnPay and empties the map. Timers
     * tagged only on views are not reached here.
     */
    fun clearCountDown() {
        countDowns.forEach {
            it.value?.cancel()
        }
        countDowns.clear()
    }
}
