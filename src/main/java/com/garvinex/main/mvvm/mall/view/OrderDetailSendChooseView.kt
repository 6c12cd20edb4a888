/*
 * A two-option chooser that inflates view_order_send_choose and keeps the selection in type: 1
 * stands for choose_company and 2 for choose_shop_owner. A click or setCurrentType stores the
 * value and restyles both options through refreshStatus. While isCouldChoose is false, clicks only
 * show a toast. clear and enableStatus change either the value or the backgrounds, but never both
 * together. Callers read the result with getChooseType.
 */
package com.garvinex.main.mvvm.mall.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.ToastUtil

class OrderDetailSendChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Starts at 1, but nothing is restyled at construction, so the views show their layout
     * defaults until setCurrentType or a click.
     */
    private var type: Int? = 1
    private var isCouldChoose = true

    init {
        View.inflate(context, R.layout.view_order_send_choose, this)
        findViewById<TextView>(R.id.choose_company).setOnClickListener(this)
        findViewById<TextView>(R.id.choose_shop_owner).setOnClickListener(this)
    }

    /**
     * When false, onClick shows a toast and leaves the type and the styling as they were.
     */
    fun setCouldChoose(canChoose: Boolean) {
        this.isCouldChoose = canChoose
    }

    fun getChooseType(): Int? {
        return this.type
    }

    /**
     * Sets the selection to null without restyling, so the last highlighted option stays on screen
     * while getChooseType returns null.
     */
    fun clear() {
        this.type = null
    }

    /**
     * Only sets the checked background. Type 1 marks choose_company, and any other value, null
     * included, marks choose_shop_owner. Text colours and the other option's background are left
     * untouched.
     */
    fun enableStatus() {
        if (this.type != null && this.type == 1) {
            findViewById<TextView>(R.id.choose_company).setBackgroundResource(R.drawable.confirm_order_bg_check)
        } else {
            findViewById<TextView>(R.id.choose_shop_owner).setBackgroundResource(R.drawable.confirm_order_bg_check)
        }
    }

    fun setCurrentType(t: Int?) {
        this.type = t
        refreshStatus(this.type)
    }

    /**
     * Values other than 1 or 2, null included, leave both views unchanged.
     */
    private fun refreshStatus(type: Int?) {
        if (type != null && type == 1) {
            findViewById<TextView>(R.id.choose_company).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.choose_shop_owner).setTextColor(context.resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.choose_company).setBackgroundResource(R.drawable.confirm_order_bg_check)
            findViewById<TextView>(R.id.choose_shop_owner).setBackgroundResource(R.drawable.confirm_order_bg_uncheck)
        } else if (type != null && type == 2) {
            findViewById<TextView>(R.id.choose_shop_owner).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.choose_company).setTextColor(context.resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.choose_shop_owner).setBackgroundResource(R.drawable.confirm_order_bg_check)
            findViewById<TextView>(R.id.choose_company).setBackgroundResource(R.drawable.confirm_order_bg_uncheck)
        }
    }

    override fun onClick(v: View?) {
        if (!isCouldChoose) {
            ToastUtil.shortShow("暂无法选择发货方式")
            return
        }
        when (v?.id) {
            R.id.choose_company -> {
                type = 1
                refreshStatus(type)
            }
            R.id.choose_shop_owner -> {
                type = 2
                refreshStatus(type)
            }
        }
    }
}
