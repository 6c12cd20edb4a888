/*
 * Binds a markup-exchange prize row: the title, the first zpList entry as coupon name and price,
 * and the second entry's name. Tapping prizeTv2 opens a dialog that loads the second entry's
 * image. The checkbox decides whether the user takes part, and every change is reported through
 * onCheckedChange. Unchecking needs confirmation in a dialog, while checking happens at once.
 */
package com.garvinex.main.mvvm.order.brick

import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.order.entity.NewActPrizeEntity
import com.garvinex.main.mvvm.order.entity.NewGift
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener

/**
 * 类描述:加价兑换活动奖品
 */
class NewActPrizeItemManager(private val fragmentManager: FragmentManager,val onCheckedChange:(Boolean) ->Unit) :
MultipleViewManager<NewActPrizeEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_new_act_prize
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: NewActPrizeEntity) {
        // zpList must hold at least two entries, or the indexing here throws.
        holder.setText(R.id.title,data.title)
            .setText(R.id.couponTv1, data.zpList[0].name)
            .setText(R.id.couponTv2,data.zpList[0].priceStr)
            .setText(R.id.prizeTv1,data.zpList[1].name)
            val prizeTv2 = holder.getView<TextView>(R.id.prizeTv2)
               prizeTv2.setOnClickListener{
                   LoadImgDialog.newInstance(data.zpList[1].imgUrl).setOutCancel(true).show(fragmentManager)
            }
        val checkBox = holder.getView<CheckBox>(R.id.checkBox)
        checkBox.setOnClickListener {
            // A CheckBox toggles itself before its click listener runs, so this line restores the
            // previous state. The branches below then decide the real change.
            checkBox.isChecked = !checkBox.isChecked
            if (checkBox.isChecked){
                // The box was checked, so opting out is only applied when the dialog responds
                // true.
                ComToastDialog.newInstance("提示","亲爱的店主，您是否忍痛放弃参加加价兑换活动？","确认","再看看")
                    .setOnResponseListener(object :ResponseListener<Boolean>{
                        override fun response(data: Boolean) {
                            if (data){
                                checkBox.isChecked = false
                                onCheckedChange(false)
                             }
                        }

                    })
                    .show(fragmentManager)
            }else{
                checkBox.isChecked = true
                onCheckedChange(true)
            }
        }
    }
}
