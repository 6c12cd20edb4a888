/*
 * Binds one product row in a multi-type list, showing its image, name, content and ordered count,
 * and lets the user pick a quantity with a NumberChooseView. Rows with deliveryMethod 1 hide the
 * chooser and show a fixed hint instead. The chooser caps input at productCount and sets
 * goodsQuantity as the first step; two check callbacks reject steps outside that range and show a
 * dialog through the fragmentManager. Each accepted change is written back to the MarvelProduct's
 * selectNum, reported to the listener, and reflected in the hint text.
 */
package com.garvinex.main.mvvm.order.brick

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.MarvelProduct
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.widget.NumberChooseView

/**
 * 类描述:漫威商品
 */
class MarvelProductItemManager(
    var listener: OnSelectedChangedListener,
    var fragmentManager: FragmentManager
) : MultipleViewManager<MarvelProduct>() {
    /**
     * The method has an empty default body, so implementers may ignore it; data is the item's
     * showTips or an empty string.
     */
    interface OnSelectedChangedListener {
        fun onSelectedChanged(data: String?, item: MarvelProduct?) {}
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_marvel_product
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: MarvelProduct
    ) {
        val avatar = holder.getView<ImageView>(R.id.avatar)
        val title = holder.getView<TextView>(R.id.title)
        val param = holder.getView<TextView>(R.id.param)
        val price = holder.getView<TextView>(R.id.price)


        val numChoose = holder.getView<NumberChooseView>(R.id.num_choose)
        val productNumberHint = holder.getView<TextView>(R.id.text2)

        // Tied to the branch below: the chooser and the count hint are handled only for items
        // whose deliveryMethod is not 1.
        holder.setGone(R.id.num_choose, data.deliveryMethod != 1)
        //自用发货不需要选择数量
        if (data.deliveryMethod == 1) {
            productNumberHint.text = "自用发货"
        } else {
            refreshCountHint(data.selectNum, productNumberHint)
        }

        //默认为库存数量够的情况下可输入
        var canInputCount = (if (data.productCount < data.goodsQuantity) 0 else data.productCount) != 0

        numChoose.setMaxNum(data.productCount)

        numChoose.setFirstOpBaseChangeListener(object :
            NumberChooseView.FirstOpBaseChangeListener {
            // Rejects a first step below goodsQuantity; for example, with goodsQuantity 5, a value
            // of 3 shows the minimum-quantity dialog and returns false.
            override fun checkMinOpBase(currentNum: Int): Boolean {
                if (currentNum < data.goodsQuantity) {
                    ComToastDialog.newInstance(
                        "温馨提示",
                        "当前商品最低起提数量为${data.goodsQuantity}!", "确定"
                    ).hideCancel(true).hideClose(true).show(fragmentManager)
                    return false
                }
                return true
            }

            // Rejects any step above productCount, which is also passed to setMaxNum, and shows
            // the out-of-stock dialog.
            override fun firstOpChange(currentNum: Int): Boolean {
                if (currentNum > data.productCount) {
                    ComToastDialog.newInstance(
                        "温馨提示",
                        "库存不足，请采购订货或联系客服!", "确定"
                    ).hideCancel(true).hideClose(true).show(fragmentManager)
                    return false
                }
                return true
            }
        })
        numChoose.setFirstOpBase(data.goodsQuantity)
        // canInputCount is false when productCount is below goodsQuantity or is zero; for example,
        // productCount 3 with goodsQuantity 5 gives false.
        numChoose.setCanInputCount(canInputCount, fragmentManager)
        // Restores the item's stored selection, so a recycled row shows this item's count rather
        // than the previous one.
        numChoose.currentNum = data.selectNum


        // Every branch stores num in selectNum before calling back. Only the first selection,
        // going from 0 to 1, passes a non-empty showTips; every other change passes an empty
        // string.
        numChoose.setListener { num ->
            //首次选中且有提示信息时，把提示随回调一起传出
            if (data.selectNum == 0) {
                if (num == 1) {
                    if (!data.showTips.isNullOrEmpty()) {
                        data.selectNum = num
                        listener.onSelectedChanged(data.showTips, data)
                    } else {
                        data.selectNum = num
                        listener.onSelectedChanged("", data)
                    }
                } else {
                    data.selectNum = num
                    listener.onSelectedChanged("", data)
                }

            } else {
                data.selectNum = num
                listener.onSelectedChanged("", data)
            }

            refreshCountHint(num, productNumberHint)
        }


        Glide.with(holder.itemView.context).load(data.productUrl).centerCrop().into(avatar)


        title.text = data.productName
        param.text = data.productContent
        // This field shows the ordered product count, not a price.
        price.text = "下单商品数量：${data.productCount}"
    }

    /**
     * A count of 0 shows a pink warning that unselected units all go into stock; any other count
     * shows grey self-delivery text.
     */
    private fun refreshCountHint(
        num: Int,
        productNumberHint: TextView
    ) {
        if (num == 0) {
            productNumberHint.setTextColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
            productNumberHint.text = "*未选择数量将全部存入库存"
        } else {
            productNumberHint.setTextColor(MDApplication.getInstance().resources.getColor(R.color.color_666666))
            productNumberHint.text = "自用发货 "
        }
    }
}
