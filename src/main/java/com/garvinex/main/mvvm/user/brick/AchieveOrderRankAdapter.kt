/*
 * Binds a performance ranking list that marks the top three rows with medal images; setDate stores
 * a date, a brand and a total flag on the adapter.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.AchieveBoard
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.getResourceColor

class AchieveOrderRankAdapter(private val fragmentManager: FragmentManager)
    : BaseQuickAdapter<AchieveBoard, BaseViewHolder>(R.layout.item_achieve_bill) {
    private var isTotal = 0
    private var date = "2019-07"
    private var brandId: String = Category.MZ.key

    override fun convert(helper: BaseViewHolder, item: AchieveBoard) {
        // The rank text is the position plus one; for example, the third row shows 3.
        helper.setText(R.id.tv_rank, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.tv_name, item.realName)
        helper.setText(R.id.tv_agentName, item.agentName)
        helper.setText(R.id.tv_perf, "¥" + item.perf)
        Glide.with(mContext).load(item.headImg).error(R.mipmap.ic_launcher_round)
            .into(helper.getView(R.id.iv_head) as ImageView)
        // Positions 0, 1 and 2 show the first, second and third medal image and use the primary
        // color for the rank number; for example, position 1 gets achieve_rank_two.
        when (helper.adapterPosition) {
            0 -> {
                helper.setVisible(R.id.iv_rank, true)
                helper.setImageResource(R.id.iv_rank, R.mipmap.achieve_rank_one)
                helper.setTextColor(R.id.tv_rank, getResourceColor(R.color.colorPrimary))
            }
            1 -> {
                helper.setVisible(R.id.iv_rank, true)
                helper.setImageResource(R.id.iv_rank, R.mipmap.achieve_rank_two)
                helper.setTextColor(R.id.tv_rank, getResourceColor(R.color.colorPrimary))
            }
            2 -> {
                helper.setVisible(R.id.iv_rank, true)
                helper.setImageResource(R.id.iv_rank, R.mipmap.achieve_rank_three)
                helper.setTextColor(R.id.tv_rank, getResourceColor(R.color.colorPrimary))
            }
            else -> {
                // Every other position hides the medal and resets the rank color, which a view
                // recycled from a top-three row would otherwise keep.
                helper.setVisible(R.id.iv_rank, false)
                helper.setTextColor(R.id.tv_rank, getResourceColor(R.color.c666))
            }
        }
        helper.itemView.setOnClickListener {
        }
    }

    /**
     * isTotal is reset to 0 whenever a caller passes only the date and brand.
     */
    fun setDate(date: String, brandId: String, isTotal: Int = 0) {
        this.date = date
        this.brandId = brandId
        this.isTotal = isTotal
    }

}
