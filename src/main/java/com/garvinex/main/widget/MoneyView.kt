/*
 * Shows a money amount behind a "****" mask that a tap on the container toggles, swapping the eye
 * icon between open and closed. setText stores the amount and reveals it at once, so isShow always
 * matches what is displayed.
 */
package com.garvinex.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garvinex.main.R
import kotlinx.android.synthetic.main.money_view.view.*

class MoneyView @JvmOverloads constructor(
    mContext:Context,
    attrs: AttributeSet? = null,
    def:Int = 0
) :FrameLayout(mContext,attrs,def) {

    private var isShow = false
    private var money = ""
    private val DEFALUT = "****"

    init {
        init(mContext)
    }

    fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.money_view, this, true)
        moneyTv.text = DEFALUT
        container.setOnClickListener {
            // Flipping first means a tap on the revealed amount masks it again, and a tap on the
            // mask reveals it.
            isShow = !isShow
            if (isShow) {
                moneyTv.text = money
                image.setBackgroundResource(R.mipmap.reg_yj_open)
            } else {
                moneyTv.text = DEFALUT
                image.setBackgroundResource(R.mipmap.reg_yj_close)
            }
        }
    }

    fun setText(text:String) {
        money = text
        moneyTv.text = money
        isShow = true
        image.setBackgroundResource(R.mipmap.reg_yj_open)
    }
}
