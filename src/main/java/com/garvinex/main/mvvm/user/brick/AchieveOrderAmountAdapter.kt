/*
 * Binds a mixed list of AchieveBoard and PersonalList rows into one shared layout. Board rows show
 * a rank and an avatar, and a tap opens a shopkeeper dialog for the stored brand and date range.
 * Personal rows hide the rank and use a fixed photo. Because both kinds share recycled views, the
 * price view's tag carries the layout's original drawables from personal rows back to board rows.
 */
package com.garvinex.main.mvvm.user.brick

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.dialog.AchieveShopkeeperDialog
import com.garvinex.main.mvvm.user.entity.AchieveBoard
import com.garvinex.main.mvvm.user.entity.PersonalList
import com.garvinex.mvvmlib.app.Category

class AchieveOrderAmountAdapter(private val fragmentManager: FragmentManager) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_achieve_predict) {
    /**
     * These defaults are passed to the dialog until setDate replaces them.
     */
    private var startDate = "2019-07"
    private var endDate = "2019-07"
    private var brandId: String = Category.MZ.key

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item is AchieveBoard) {
            // The rank is the 0-based adapter position plus one, so the first row shows 1.
            helper.setText(R.id.tv_rank, (helper.adapterPosition + 1).toString())
            // Turned back on here because a personal row bound earlier to this view may have
            // hidden it.
            helper.getView<TextView>(R.id.tv_rank).visibility = View.VISIBLE
            helper.setText(R.id.tv_name, item.realName)
            helper.setText(R.id.tv_agentName, item.agentPho)
            helper.setText(R.id.tv_order, "${item.orderValue}/${item.orderCount}")
            helper.setText(R.id.tv_price, "¥" + item.perf)
            val boardPrice = helper.getView<TextView>(R.id.tv_price)
            // Only the personal branch sets the tag, as the four relative drawables (start, top,
            // end, bottom). While the tag is null, this view has never shown a personal row and
            // its drawables are still untouched.
            val icons = boardPrice.tag as? Array<*>
            if (icons != null) boardPrice.setCompoundDrawablesRelative(
                icons[0] as Drawable?, icons[1] as Drawable?, icons[2] as Drawable?, icons[3] as Drawable?
            )
            Glide.with(mContext).load(item.headImg)
                .error(R.mipmap.ic_launcher_round)
                .into(helper.getView(R.id.iv_head) as ImageView)
            helper.itemView.setOnClickListener {
                // brandId and the dates are read when the row is tapped, so a later setDate also
                // affects rows already on screen.
                AchieveShopkeeperDialog.buildDialog(item, brandId, startDate, endDate)
                    .show(fragmentManager)
            }
        } else if (item is PersonalList) {
            // Personal rows hide the rank and clear the price icon; the original icons are kept in
            // the price view's tag so an AchieveBoard bound to a recycled view restores them.
            helper.setGone(R.id.tv_rank, true)
            val personalPrice = helper.getView<TextView>(R.id.tv_price)
            // The drawables are captured only once, while they are still the layout's own;
            // capturing again after clearing would store the empty set.
            if (personalPrice.tag == null) personalPrice.tag = personalPrice.compoundDrawablesRelative
            (helper.getView(R.id.tv_price) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            helper.setImageResource(R.id.iv_head, R.mipmap.default_photo)
            helper.setText(R.id.tv_name, "店主订货")
            helper.setText(R.id.tv_agentName, item.createDate)
            helper.setText(R.id.tv_order, "${item.orderValue}/${item.orderCount}")
            helper.setText(R.id.tv_price, "¥" + item.orderMoney)
        }

    }

    fun setDate(startDate: String, endDate: String, brandId: String) {
        this.startDate = startDate
        this.endDate = endDate
        this.brandId = brandId
    }
}
