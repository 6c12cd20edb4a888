/*
 * A dialog that lets the user spend beans from an account balance against a price. The caller sets
 * the balance and price with setData, registers a listener, and shows the dialog. initEventAndData
 * wires the close, cancel and confirm buttons to onClick and shows the balance in two colours. On
 * confirm, the entered amount is checked against a cap and passed on only if it fits. Any other
 * click just dismisses the dialog.
 */
package com.garvinex.main.mvvm.materiel.dialog

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.filterFasterClick

class MaterialPayDialog : SimpleDialog(), View.OnClickListener {
    private var onClickListener: View.OnClickListener? = null

    private var count: Int = 0
    private var price = 0.0


    init {
        setMargin(30)
    }

    override fun getLayoutId(): Int {

        return R.layout.dialog_material_pay
    }

    fun setOnClickListener(onClickListener: View.OnClickListener): MaterialPayDialog {
        this.onClickListener = onClickListener
        return this
    }

    fun getCount(): Int {
        return count
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun getPrice(): Double {
        return price
    }

    fun setPrice(price: Double) {
        this.price = price
    }

    /**
     * The fields change only when both arguments are non-null. If either is null, both keep their
     * previous values.
     */
    fun setData(count: Int?, price: Double?): MaterialPayDialog {
        if (count == null) {
            return this
        } else if (price == null) {
            return this
        } else {
            this.count = count
            this.price = price
        }
        return this
    }

    override fun initEventAndData() {
        view!!.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_sure).filterFasterClick(this)
        view!!.findViewById<TextView>(R.id.tv_balance).text = SpanUtils()
                .append("账户蜜豆数：")
                .setForegroundColor(Color.parseColor("#FF666666"))
                .append(Utils.subZeroAndDot(count))
                .setForegroundColor(Color.parseColor("#ffff98a0"))
                .create()
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == view!!.findViewById<Button>(R.id.btn_sure).id) {
            // the deduction is capped by both the price (in beans) and the account balance
            val consumeCount = if (price * 100 > count) {
                count
            } else {
                Math.round(price * 100).toInt()
            }
            if (view!!.findViewById<EditText>(R.id.edit_mi).text.isNotEmpty()) {
                // Text that does not parse as an Int, such as an overflowing number, falls back to
                // Int.MAX_VALUE and is always rejected.
                if ((view!!.findViewById<EditText>(R.id.edit_mi).text.toString().toIntOrNull() ?: Int.MAX_VALUE) > consumeCount) {
                    ToastUtil.shortShow("最多抵扣" + consumeCount + "蜜豆")
                    return
                } else {
                    // The listener receives the EditText itself and reads the amount from it. The
                    // dialog is dismissed only after this call returns.
                    onClickListener?.onClick(view!!.findViewById<EditText>(R.id.edit_mi))
                }
            } else {
                ToastUtil.shortShow("请输入正确的蜜豆数")
                return
            }


            dismiss()
        } else {
            dismiss()
        }
    }
}
