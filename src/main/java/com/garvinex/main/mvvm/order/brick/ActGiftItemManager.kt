/*
 * Binds gift rows in a multiple-view list. The layout is picked by its code, and btnType chooses
 * how a gift is taken: a fixed count, a check box for the full maxNum, or a number chooser. The
 * name line adds the add-on price, a red low-stock note and, when a preview image exists, an icon
 * that opens it in a dialog. Changes are written back into Gifts (isChoose or chooseNum), and
 * onRemainValueChanged is called so the owner can recompute remainValue, which limits what the
 * check box and chooser allow on the next bind.
 */
package com.garvinex.main.mvvm.order.brick

import android.graphics.Color
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.order.entity.Gifts
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceDrawable
import com.garvinex.mvvmlib.utils.minimize
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.NumberChooseView

class ActGiftItemManager(val fragmentActivity: FragmentActivity,
                         val onRemainValueChanged: () -> Unit) : MultipleViewManager<Gifts>() {
    /**
     * Unknown codes fall back to the layout without a button.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return when (layoutCode) {
            1 -> R.layout.item_gift_no_btn
            2 -> R.layout.item_gift_check_box
            3 -> R.layout.item_gift_btn
            else -> R.layout.item_gift_no_btn
        }
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Gifts) {
        holder.apply {
            //1.名称 贵品赠品(价格) 低库存(库存:xxx)
            val nameBuilder = SpanUtils()
            nameBuilder.append(data.name)
           // Only gifts with customPropNum 1 show the add-on price in parentheses.
           if (data.customPropNum == 1){
               nameBuilder.append("(${data.addPrice.priceFormat()})")
           }
            // For example, a stock of 12 appends "(库存:12)" in red, while a stock of 50 or more
            // adds nothing.
            if (data.stockNum < 50) {
                nameBuilder.append("(库存:${data.stockNum})").setForegroundColor(Color.RED)
            }
            val giftNameTv = getView<TextView>(R.id.giftNameTv)
            giftNameTv.text = nameBuilder.create()
            //2.赠品可以预览，则显示预览图标
            val giftEndDrawable =
                ContextCompat.getDrawable(MDApplication.appContext, R.mipmap.icon_question_mark)
            giftEndDrawable?.minimize()
            if (data.mbImg.isNullOrEmpty()) {
                // The icon and click listener are cleared so that a recycled row does not keep the
                // previous gift's preview.
                giftNameTv.setCompoundDrawables(null, null, null, null)
                giftNameTv.setOnClickListener(null)
            } else {
                giftNameTv.setCompoundDrawables(null, null, giftEndDrawable, null)
                giftNameTv.setOnClickListener {
                    LoadImgDialog.newInstance(data.mbImg).show(fragmentActivity.supportFragmentManager)
                }
            }
            //3.背景
            if (data.isLastPos) {
                itemView.background = getResourceDrawable(R.drawable.shape_white_6dp_bottom_radius)
            } else {
                itemView.setBackgroundColor(getResourceColor(R.color.white))
            }
            //4.赠品数量及选择方式 checkbox 最多可选x个
            when (data.btnType) {
                1 -> setText(R.id.giftNumTv, "x${data.defaultNum}")
                2 -> {
                    setText(R.id.giftNumTv, "x${data.maxNum}")
                    with(getView<CheckBox>(R.id.giftCb)) {
                        // The old listener is detached before isChecked is restored, so restoring
                        // the bound state does not fire onRemainValueChanged.
                        setOnCheckedChangeListener(null)
                        isChecked = data.isChoose
                        // A checked box stays clickable so it can be unchecked. An unchecked box
                        // is clickable only if remainValue covers the whole batch: with
                        // prizeConsume 3 and maxNum 3, a remainValue of 10 allows it and 8 does
                        // not.
                        isClickable =
                            isChecked || data.remainValue >= data.prizeConsume * data.maxNum
                        setOnCheckedChangeListener { buttonView, isChecked ->
                            data.isChoose = isChecked
                            onRemainValueChanged()
                        }
                    }
                }
                3 -> {
                    getView<NumberChooseView>(R.id.numChooseView).apply {
                        // The gifts already chosen are added back because their cost is already
                        // taken out of remainValue. With remainValue 7, prizeConsume 2 and
                        // chooseNum 1 this gives 3 + 1 = 4, which is then capped at stockNum.
                        var maxMum = (data.remainValue / data.prizeConsume).toInt() + data.chooseNum
                        maxMum = maxMum.coerceAtMost(data.stockNum)
                        setMaxNum(maxMum)
                        setCurrentNum(data.chooseNum)
                        setListener {
                            data.chooseNum = it
                            onRemainValueChanged()
                        }
                    }
                }
            }
        }
    }
}
