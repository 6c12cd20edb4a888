/*
 * Binds one row of the extra-use grant records. The brand label, order numbers and grant count
 * make up the text, and the state decides whether the corner icon shows and which image it gets.
 * The brand id is fixed for each manager instance, so every row it binds carries the same brand
 * label.
 */
package com.garvinex.main.mvvm.activities.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.PreferentialPlusCountListEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category

/**
 *    desc   : 加赠次数记录
 */
class PreferentialPlusCountManager(val brandId: String) :
    MultipleViewManager<PreferentialPlusCountListEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_preferential_plus_count
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: PreferentialPlusCountListEntity
    ) {
        // For the MZ brand and a count of 2, the name reads 美妆采购订单【…】 with the order numbers
        // between the brackets, and the count reads +2次.
        holder.setText(R.id.tv_name, "${getLabel(brandId)}采购订单【${data.orderNums}】")
            .setText(R.id.tv_time, data.startTime)
            .setText(R.id.tv_count, "+${data.count}次")

        //是否显示图标，1不显示
        holder.setGone(R.id.over_time_img, data.state != 1)

        // States other than 2 and 3 set no image here, so the view keeps whatever the layout or a
        // recycled row already holds.
        if (data.state == 2){
            //已使用
            holder.setImageResource(R.id.over_time_img , R.mipmap.icon_preferential_plus_count_use)
        }else if (data.state == 3){
            //已过期
            holder.setImageResource(R.id.over_time_img , R.mipmap.icon_preferential_plus_count_overtime)
        }
    }

    /**
     * Only the MZ and DJK keys are listed, and any other id falls back to the same label as MZ.
     */
    private fun getLabel(brandId: String): String {
        return when (brandId) {
            Category.MZ.key -> "美妆"
            Category.DJK.key -> "大健康"
            else -> "美妆"
        }
    }

}
