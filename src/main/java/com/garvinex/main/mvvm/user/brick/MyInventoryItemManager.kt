/*
 * Binds one row of the user's inventory list: product image and texts, an expiry notice, price,
 * stock count, and a NumberChooseView for choosing how many to take. The chooser is capped at the
 * stock count and starts from the minimum start quantity. Its two check callbacks reject a value
 * by showing a dialog through fragmentManager and returning false. Each accepted change is written
 * into data.selectNum before the listener hears of it, so the item holds the selection and a
 * rebind restores it.
 */
package com.garvinex.main.mvvm.user.brick

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.MarvelInventory
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.widget.NumberChooseView

class MyInventoryItemManager(var listener: OnSelectedChangedListener, var fragmentManager: FragmentManager) :
        MultipleViewManager<MarvelInventory>() {

    /**
     * Called with the row item after its selectNum was updated; tips is the item's showTips on a
     * first selection and an empty string otherwise.
     */
    interface OnSelectedChangedListener {
        fun onSelectedChanged(tips: String?, item: MarvelInventory)
    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_my_inventory
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: MarvelInventory) {
        val avatar = holder.getView<ImageView>(R.id.avatar)
        val titleTv = holder.getView<TextView>(R.id.titleTv)
        val contentTv = holder.getView<TextView>(R.id.contentTv)
        val expireTv = holder.getView<TextView>(R.id.expireTv)
        val price = holder.getView<TextView>(R.id.price)
        val count = holder.getView<TextView>(R.id.count)
        val chooseView = holder.getView<NumberChooseView>(R.id.chooseNum)
        Glide.with(holder.itemView.context).load(data.productUrl)
                .centerCrop().into(avatar)
        titleTv.text = data.productName
        contentTv.text = data.productContent

        if (data.willExpireCount > 0) {
            expireTv.visibility = View.VISIBLE
            expireTv.text = "有${data.willExpireCount}件商品将于${data.willwillExpireDate}存储到期"
        } else {
            // INVISIBLE rather than GONE keeps the row height the same whether or not a notice is
            // shown.
            expireTv.visibility = View.INVISIBLE
        }
        price.text = "¥${data.retailPrice}"
        count.text = "${data.inventoryCount}"
        //库存小于起提数量 或者库存=0 按钮不可用
        var cvmax = if (data.inventoryCount < data.goodsQuantity) {
            0
        } else {
            data.inventoryCount
        }
        var canInputCount = cvmax != 0
        //1）选择后实时校验起提控制 2）实时校验是否超库存
        chooseView.setFirstOpBaseChangeListener(object : NumberChooseView.FirstOpBaseChangeListener {
            override fun firstOpChange(currentNum: Int): Boolean {
                // Rejects any count above stock, e.g. stock 4 with 5 entered.
                if (currentNum > data.inventoryCount) {
                    ComToastDialog.newInstance(
                            "温馨提示",
                            "库存不足，请采购订货或联系客服!",
                            "确定"
                    ).hideCancel(true).hideClose(true).show(fragmentManager)
                    return false
                }
                return true
            }

            override fun checkMinOpBase(currentNum: Int): Boolean {
                // Rejects a count below the start quantity, e.g. goodsQuantity 3 with 2 entered.
                if (currentNum < data.goodsQuantity) {
                    ComToastDialog.newInstance(
                            "温馨提示",
                            "当前商品最低起提数量为${data.goodsQuantity}!",
                            "确定"
                    ).hideCancel(true).hideClose(true).show(fragmentManager)
                    return false
                }
                return true
            }
        })
        chooseView.setMaxNum(data.inventoryCount)
        chooseView.setFirstOpBase(data.goodsQuantity)
        chooseView.setCanInputCount(canInputCount, fragmentManager)

        //还原数据
        chooseView.setCurrentNum(data.selectNum)
        chooseView.setListener {
            //首次选中时带上提示
            if (data.selectNum == 0 && it == 1 && !data.showTips.isNullOrEmpty()) {
                data.selectNum = it
                listener.onSelectedChanged(data.showTips, data)
                return@setListener
            }
            data.selectNum = it
            listener.onSelectedChanged("", data)
        }
    }
}
