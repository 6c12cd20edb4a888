/*
 * Shows a bill list grouped by month, backed by one flat list in mBill. In that list itemType 1
 * marks a month header, 2 a bill row, and any other value an empty placeholder. getItemViewType
 * reads that type, and onCreateViewHolder inflates the matching holder, which sets itemView.tag to
 * true for headers and false for everything else. Binding a header also registers a
 * StickyItemDecoration callback that fills the pinned header's filter dropdown, month and totals.
 * Filter picks and month taps go to OnItemCheckListener, and new data comes through setData or
 * addData, each followed by a full refresh.
 */
package com.garvinex.main.mvvm.user.brick

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.entity.comm.DropBean
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.main.widget.AccountDropdownButton
import com.garvinex.main.widget.decoration.StickyItemDecoration
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.showViews

@SuppressLint("SetTextI18n")
@Suppress("KDocUnresolvedReference", "WRONG_INVOCATION_KIND")
class AccountDetailAdapter(private val stickyItemDecoration: StickyItemDecoration,
                           var context: Context,
                           var listener: OnItemCheckListener,
                           var title_bar: View,
                           var brandId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * First-level filter options, each pairing a label with an id string; the ids are not in list
     * order ("6" comes before "5"), so select by id rather than by index.
     */
    private val accountType: MutableList<DropBean> = mutableListOf(
            DropBean("订单金额", "1"),
            DropBean("销售收益", "2"),
            DropBean("奖励福利", "3"),
            DropBean("余额支出", "4"),
            DropBean("预存红包返还", "6"),
            DropBean("其他", "5"))
    /**
     * Second-level filter options, always passed together with accountType to setGridData.
     */
    private val subType: MutableList<DropBean> = mutableListOf(
            DropBean("连锁订单", "1"),
            DropBean("零售订单", "2"))
    /**
     * Headers, rows and the empty item all live in this one list, so an adapter position is a
     * direct index into it.
     */
    private val mBill: MutableList<BillBean> = arrayListOf()
    /**
     * viewType is the item's itemType from getItemViewType, so any value other than 1 or 2, for
     * example 0, gets the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> {
            TitleVH(LayoutInflater.from(context).inflate(R.layout.item_account_header, parent, false))
        }
        2 -> {
            ContentVH(LayoutInflater.from(context).inflate(R.layout.item_account_details, parent, false))
        }
        else -> {
            EmptyVH(LayoutInflater.from(context).inflate(R.layout.item_empty_bill, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // No size guard is needed here because getItemViewType has already indexed mBill at this
        // position.
        if (holder is ContentVH) {
            holder.bindData(mBill[position])
        }

        // The size check guards the indexing of mBill with this position; the sticky callback
        // keeps the item bound here.
        if (holder is TitleVH && mBill.size > position) {
            holder.bindData(mBill[position], position)
            // Captured for the sticky callback below, which can run after this holder is bound to
            // another position.
            val bill = mBill[position]
            val itemView = holder.itemView
            // The callback works on the captured itemView and bill; drop_account and tv_month are
            // null-checked, while tv_income is assumed to be present.
            stickyItemDecoration.setOnStickyViewListener {
                val dropAccount: AccountDropdownButton? = itemView.findViewById(R.id.drop_account)
                if (dropAccount != null) {
                    // The pinned header keeps the filter within reach for any month, but the CGQ
                    // brand never shows it.
                    if (brandId != Category.CGQ.key) dropAccount.showViews() else dropAccount.goneViews()
                    dropAccount.setGridData(accountType, subType, title_bar)
                    // Inside this lambda, position is the dropdown's own selected position and
                    // shadows the adapter position.
                    dropAccount.setOnDropItemSelectListener { position, id, id2 ->
                        listener.onItemCheck(position, id, id2, dropAccount)
                    }
                    dropAccount.setOnClickListener {
                        dropAccount.setChecked(true)
                    }
                }
                val tvMonth: TextView? = itemView.findViewById(R.id.tv_month)
                if (tvMonth != null) {
                    tvMonth.setOnClickListener {
                        // The click uses the item bound with this header, not the current list.
                        listener.onItemCheck(0, bill.month, "", tvMonth)
                    }
                    tvMonth.text = bill.month
                }
                val tvIncome: TextView = itemView.findViewById(R.id.tv_income)
                tvIncome.text = "支出：${bill.expenditure?.let { it.priceFormat() }}  收入：${bill.income?.let { it.priceFormat() }}"
            }

        }
    }

    /**
     * The count includes headers and the empty item, not just bill rows.
     */
    override fun getItemCount(): Int =
            mBill.size


    /**
     * Month header row; the true tag is what tells it apart from the other holders, which set
     * false.
     */
    inner class TitleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.tag = true
        }

        private val tvMonth: TextView = itemView.findViewById(R.id.tv_month)
        private val tvIncome: TextView = itemView.findViewById(R.id.tv_income)
        private val dropAccount: AccountDropdownButton = itemView.findViewById(R.id.drop_account)
        fun bindData(billBean: BillBean, position: Int) {
            // Unlike the sticky callback, an inline header shows the filter only at position 0;
            // for example, a second month's header at position 5 hides it.
            if (position == 0 && brandId != Category.CGQ.key) dropAccount.showViews() else dropAccount.goneViews()
            tvMonth.text = billBean.month
            dropAccount.setGridData(accountType, subType, title_bar)
            tvIncome.text = String.format("支出：${billBean.expenditure?.let { it.priceFormat() }}  收入：${billBean.income?.let { it.priceFormat() }}")
        }
    }


    /**
     * Row for a single bill entry; every optional view is explicitly shown or hidden on each bind
     * because holders are reused.
     */
    inner class ContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvNo: TextView = itemView.findViewById(R.id.tv_no)
        private val tvCopy: TextView = itemView.findViewById(R.id.tv_copy)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvPrice1: TextView = itemView.findViewById(R.id.tv_price1)
        private val tvOrderMoney: TextView = itemView.findViewById(R.id.tv_order_money)
        private val tvResult: TextView = itemView.findViewById(R.id.tv_result)
        private val tvYjdf: TextView = itemView.findViewById(R.id.tv_yjdf)
        private val contentHolder: View = itemView.findViewById(R.id.content_item)

        init {
            itemView.tag = false
        }

        fun bindData(billBean: BillBean) {
            // When orderNum is null or empty, the text is orderName alone and a click opens
            // OrderDetailActivity with orderId. Otherwise the number is appended to the name and
            // the click listener is cleared, so no earlier row's listener remains.
            if (billBean.yjdfDetails == null) {
                tvYjdf.goneViews()
            } else {
                tvYjdf.showViews()
                tvYjdf.text = if (billBean.yjdfDetails?.orderNum.isNullOrEmpty())
                    billBean.yjdfDetails?.orderName else "${billBean.yjdfDetails?.orderName} （代发单号:${billBean.yjdfDetails?.orderNum}）"
                if (billBean.yjdfDetails?.orderNum.isNullOrEmpty()) {
                    tvYjdf.filterFasterClick {
                        OrderDetailActivity.start(context, billBean.yjdfDetails?.orderId.toString())
                    }
                } else {
                    tvYjdf.setOnClickListener(null)
                }
            }
            // The number and copy views are hidden for rows without a number and shown otherwise,
            // because the holders are recycled.
            if (billBean.order_num.isNullOrEmpty()) {
                tvNo.goneViews()
                tvCopy.goneViews()
            } else {
                tvNo.showViews()
                tvCopy.showViews()
            }
            tvName.text = billBean.stateValue
            tvNo.text = billBean.order_num
            tvTime.text = billBean.create_date
            // Picks the icon from stateType: 0, 11 and the pair 12/13 each map to their own
            // mipmap.
            when (billBean.stateType) {
                0 -> ivIcon.setImageResource(R.mipmap.account_icon3)
                11 -> ivIcon.setImageResource(R.mipmap.account_icon1)
                12, 13 -> ivIcon.setImageResource(R.mipmap.account_icon2)
            }
            // The label comes from markedWords, and an unknown value such as 4 gives an empty
            // label before the amount.
            if (billBean.showPriceSpread == 1) {
                val textHead: String = when (billBean.markedWords) {
                    1 -> "零售差价："
                    2 -> "批发差价："
                    3 -> "加购奖励："
                    else -> ""
                }
                tvPrice1.text = SpanUtils()
                        .append(textHead)
                        .setFontSize(10, true)
                        .setForegroundColor(Color.parseColor("#999999"))
                        .append(Utils.subZeroAndDot(billBean.priceSpread))
                        .setFontSize(15, true)
                        .setForegroundColor(Color.parseColor("#FF98A0"))
                        .create()
            } else {
                // Cleared so a recycled holder shows no earlier row's price; the plain amount
                // below fills it when neither flag is set.
                tvPrice1.text = ""
            }
            if (billBean.showOrderMoney == 1) {
                tvOrderMoney.showViews()
                tvOrderMoney.text = SpanUtils()
                        .append("订单金额：")
                        .setFontSize(10, true)
                        .setForegroundColor(Color.parseColor("#999999"))
                        .append(Utils.subZeroAndDot(billBean.orderMoney))
                        .setFontSize(15, true)
                        .setForegroundColor(Color.parseColor("#333333"))
                        .create()
            } else {
                // As with the number views, tvOrderMoney is hidden here and shown again when a
                // later row has showOrderMoney == 1.
                tvOrderMoney.goneViews()
            }
            //两个条件都为0时候就走这个
            if (billBean.showOrderMoney == 0 && billBean.showPriceSpread == 0) {
                // Only the exact 0/0 pair reaches this line. For example, with showPriceSpread 2
                // and showOrderMoney 0, neither branch fills tvPrice1, so it stays empty.
                tvPrice1.text = Utils.subZeroAndDot(billBean.moneyValue)
                tvPrice1.setTextColor(Color.parseColor("#666666"))
            }

            // The view is shown first so the else branch can hide it. For state 13 the text
            // depends on txType: one text for any negative value, one for 1, and a third for 0 or
            // anything above 1.
            tvResult.showViews()
            when (billBean.state) {
                0 -> tvResult.text = "结算中"
                2 -> tvResult.text = "取消订单"
                13 -> {
                    if (billBean.txType < 0) {
                        tvResult.text = "提现失败"
                    } else if (billBean.txType == 1) {
                        tvResult.text = "已打款"
                    } else {
                        tvResult.text = "等待打款"
                    }
                }
                else -> tvResult.goneViews()
            }
            // State 2 uses the cancel text above and is struck through. Assigning flags replaces
            // all paint flags, so the else case resets each view to anti-aliasing only.
            tvName.paint.flags = if (billBean.state == 2) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
            tvNo.paint.flags = if (billBean.state == 2) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
            tvPrice1.paint.flags = if (billBean.state == 2) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
            tvOrderMoney.paint.flags = if (billBean.state == 2) Paint.STRIKE_THRU_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
            // The listener is reassigned on every bind so it copies this row's number; the toast
            // appears only when Utils.copy returns true.
            tvCopy.setOnClickListener {
                if (Utils.copy(billBean.order_num)) {
                    ToastUtil.shortShow("复制成功")
                }
            }
        }
    }

    /**
     * Placeholder row with no binding; its false tag groups it with the bill rows rather than the
     * headers.
     */
    inner class EmptyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.tag = false
        }
    }

    /**
     * Indexes mBill directly, relying on RecyclerView to ask only for positions below
     * getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return mBill[position].itemType
    }

    /**
     * Appends after the current items, for example a further page of bills, then rebinds the whole
     * list.
     */
    fun addData(data: List<BillBean>) {
        mBill.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Replaces all items; with an empty list, getItemCount becomes 0 and no rows are shown.
     */
    fun setData(data: List<BillBean>) {
        mBill.clear()
        mBill.addAll(data)
        notifyDataSetChanged()
    }


    /**
     * The filter dropdown calls onItemCheck with its selected position, both ids and itself. A
     * month tap calls it with 0, the month text, an empty second id and the month view.
     */
    interface OnItemCheckListener {
        fun onItemCheck(position: Int, id1: String, id2: String, view: View)
    }
}
