/*
 * A slide-out filter panel for an order list: it inflates order_list_slide into itself and keeps
 * each filter choice in a private field. The radio group listeners and the date pickers update
 * those fields as the user picks. The confirm button passes the fields, plus the current text of
 * the price and search boxes, to MenuCallBack.selectedStatus and then calls setupCloseMenu. Reset
 * clears both the widgets and the fields. setMenuCallBack must be called first, or confirm does
 * nothing. Dates are kept as "year/month/day" strings, and the end-date picker parses the start
 * date back out of that string to set its lower bound.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.picker.DatePicker

import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews

import kotlinx.android.synthetic.main.order_list_slide.view.*

import java.util.Calendar

/**
 * Takes an Activity rather than a plain Context because the same object is kept in activity for
 * the DatePicker.
 */
class OrderListSlideLay @JvmOverloads constructor(context: Activity) : RelativeLayout(context), View.OnClickListener {
    /**
     * Assigned in init only after inflateView has run; it is read only by onYearMonthDay.
     */
    private var activity: Activity? = null
    private var menuCallBack: MenuCallBack? = null
    /**
     * Both dates hold "year/month/day" with a 1-based month and no zero padding, written only by
     * the picker listener and cleared by reset; an empty string means no date was chosen.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * An empty string means no payment choice; otherwise it holds the literal the listener stored
     * for the checked button.
     */
    private var payWay: String = ""
    private var sortType: String = ""
    /**
     * The default 0 matches make_order_person, which reset checks again.
     */
    private var splitIdentify = 0
    private var mOrderSource = 0

    /**
     * 菜单选择状态回调
     */
    interface MenuCallBack {
        /**
         * Price and search values arrive as the raw EditText text, unparsed and possibly empty.
         */
        fun selectedStatus(
            payType: String, minPrice: String, maxPrice: String,
            startTime: String, endTime: String, sort: String, searchKey: String,
            splitType: Int, orderSource: Int
        )
        /**
         * Called straight after selectedStatus, and only when a callback is set.
         */
        fun setupCloseMenu()
    }


    init {
        inflateView()
        activity = context
    }

    private fun inflateView() {
        // Inflating with this as root attaches the layout, and the synthetic view references below
        // only resolve after this call.
        View.inflate(context, R.layout.order_list_slide, this)
        tv_reset.setOnClickListener(this)
        tv_define.setOnClickListener(this)
        tv_start_time.setOnClickListener(this)
        tv_end_time.setOnClickListener(this)
        //支付方式
        rb_pay_ways.setOnCheckedChangeListener { _, checkedId: Int ->
            when (checkedId) {
                R.id.rb_online_pay -> //线上支付
                    payWay = "3"
                R.id.rb_underline_pay -> //线下支付
                    payWay = "0"
            }
        }

        //发货
        group_send_one.setOnCheckedChangeListener { _, checkedId: Int ->
            when (checkedId) {
                R.id.group_send_yes -> //发货
                    mOrderSource = 302
                R.id.group_send_no -> //未发货
                    mOrderSource = 0
            }
        }

        //制单人、拆单人
        split_order_person_group.setOnCheckedChangeListener { _, checkedId: Int ->
            when (checkedId) {
                R.id.make_order_person -> //制单人
                    splitIdentify = 0
                R.id.splited_order_person -> //拆单人
                    splitIdentify = 1
            }
        }

        rb_sort_type.setOnCheckedChangeListener { _, checkedId: Int ->
            when (checkedId) {
                R.id.rb_dec_order -> //降序
                    sortType = "1"
                R.id.rb_asc_order -> //升序
                    sortType = "2"

            }
        }

    }

    /**
     * 隐藏付款方式
     */
    fun hidePayType() {
        // Hiding the group does not clear payWay, so a choice made earlier is still sent on
        // confirm.
        goneViews(rb_pay_labels,rb_pay_ways)
    }

    /**
     * 显示制单人/拆单人信息
     */
    fun showSplitPersonInfo(isShow: Boolean) {
        if (isShow) {
            showViews(
                split_order_person_group, split_order_person_line,
                split_order_person_label
            )
        } else {
            goneViews(
                split_order_person_group, split_order_person_line,
                split_order_person_label
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_reset -> {
                // check(-1) clears the group, but the listeners ignore an unknown id, so payWay
                // and sortType are cleared here as well.
                rb_pay_ways.check(-1)
                payWay = ""
                sortType = ""
                rb_sort_type.check(-1)//清空升降序单选组选项
                group_send_one.check(-1)//清空发货单选组选项
                // Checking make_order_person fires the split listener, which also sets
                // splitIdentify to 0.
                split_order_person_group.check(R.id.make_order_person)//清空制单人/拆单人选项
                et_minimum_price.setText("")
                et_highest_price.setText("")
                search_et.setText("")
                tv_start_time.text = ""
                tv_end_time.text = ""
                startTime = ""
                endTime = ""
                splitIdentify = 0 //默认制单人
                mOrderSource = 0//默认未发货
            }
            // With no callback set, nothing is sent and the panel stays open.
            R.id.tv_define -> {
                menuCallBack?.let {
                    it.selectedStatus(
                        payWay,
                        et_minimum_price.text.toString(),
                        et_highest_price.text.toString(),
                        startTime,
                        endTime,
                        sortType,
                        search_et.text.toString(),
                        splitIdentify,
                        mOrderSource
                    )
                    menuCallBack?.setupCloseMenu()
                }
            }
            R.id.tv_start_time -> {
                //选择开始日期
                onYearMonthDay(true)
            }
            R.id.tv_end_time -> {
                //选择结束日期
                val flag = startTime.isEmpty()
                if (flag) {
                    ToastUtil.shortShow("请先选择开始时间")
                    return
                }

                onYearMonthDay(false)
            }
        }
    }

    fun setMenuCallBack(menuCallBack: MenuCallBack) {
        this.menuCallBack = menuCallBack
    }

    /**
     * 获取年、月、日
     */
    private fun onYearMonthDay(isStart: Boolean) {
        val picker = DatePicker(activity, 0)
        picker.setTextSize(17)
        picker.setAnimationStyle(R.style.dialog_anim_in_bottom)
        picker.setCancelTextColor(Color.parseColor("#ff999999"))
        picker.setTopLineColor(Color.parseColor("#ff999999"))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setDividerColor(ContextCompat.getColor(context, R.color.e5e5))
        picker.setTextColor(ContextCompat.getColor(context, R.color.c666), ContextCompat.getColor(context, R.color.c999))
        // The dialog is 40 px narrower than the screen width.
        picker.setWidth(getScreenWidth(context) - 40)
        picker.setLabel("", "", "")
        if (!isStart && startTime.isNotEmpty()) {
            val startTimes = startTime.split("/")
            picker.setRangeStart(
                Integer.parseInt(startTimes[0]),
                Integer.parseInt(startTimes[1]), Integer.parseInt(startTimes[2])
            )//可选范围从已选的开始时间起
        } else {
            // For the start date, or with no start date yet, the range begins at 2010-01-01.
            picker.setRangeStart(2010, 1, 1)
        }
        // The range ends at today; Calendar.MONTH is zero-based, so +1 gives the 1-based month the
        // picker takes.
        picker.setRangeEnd(
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1,
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        )
        // The field and its label get the same string, so reset must clear both.
        picker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            if (isStart) {
                startTime = String.format("$year/$month/$day")
                tv_start_time.text = String.format("$year/$month/$day")
            } else {
                endTime = String.format("$year/$month/$day")
                tv_end_time.text = String.format("$year/$month/$day")
            }
        })
        picker.show()
    }

    /**
     * 订单类型为1或2时显示发货选项
     */
    fun showSendOne(orderTypes: String) {
        // Only order types "1" and "2" show the shipping group; hiding it leaves mOrderSource
        // unchanged.
        if (orderTypes == "2" || orderTypes == "1") {
            showViews(group_send_title,group_send_one)
        } else {
            goneViews(group_send_title,group_send_one)
        }
    }

}
