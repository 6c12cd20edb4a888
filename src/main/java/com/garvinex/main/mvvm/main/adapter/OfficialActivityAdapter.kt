/*
 * Binds home activity banners, choosing among three layouts by layout code. The main image reports
 * taps through OnButtonListener, and a share button opens the share URL in ApplyStoreWebActivity
 * with sharing enabled. Rows of itemType 2 also fill a second image and a second share button from
 * the camelCase fields, and their image taps report type 2. The listener then decides where a tap
 * leads.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.HomeActivityBean
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class OfficialActivityAdapter(

    var listener: OnButtonListener

) : MultipleViewManager<HomeActivityBean>() {

    /**
     * Codes 2 and 3 get their own layouts; any other code, including 0, falls back to
     * item_gf_activity.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return when (layoutCode) {
            2 -> {
                R.layout.item_gf_activity2
            }
            3 -> {
                R.layout.item_gf_activity3
            }
            else -> {
                R.layout.item_gf_activity
            }
        }

    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: HomeActivityBean) {
        Glide.with(holder.itemView.context).load(item.show_img).placeholder(R.mipmap.placeholder_img_rectangle_big)
            .into(holder.getView<ImageView>(R.id.iv_cx_activity))
        // tv_go's flag is a constant here, unlike tv_share below, whose flag follows whether
        // click_goto_params1 has text.
        holder.setGone(R.id.tv_go, false)
        holder.setGone(R.id.tv_share, !(item.click_goto_params1.isNullOrEmpty()))

        // Passes no type, so the listener gets the default 0, which goActivityAction reads as "use
        // the snake_case fields".
        holder.getView<ImageView>(R.id.iv_cx_activity).setOnClickListener {

            listener.onButtonClick(
                item, holder.itemView.context
            )

        }
        holder.getView<TextView>(R.id.tv_share).setOnClickListener {
            // With a null share URL the tap does nothing; an empty but non-null one is still
            // passed on.
            val clickGoto = item.click_goto_params1 ?: return@setOnClickListener
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    holder.itemView.context, articleTitle = item.title, url = clickGoto, isShare = true
                )
            )
        }
        // Only itemType 2 rows use iv_cx_activity2 and tv_share2, so those views need to exist
        // only in the layout for code 2.
        if (item.itemType == 2) {
            Glide.with(holder.itemView.context).load(item.showImg).placeholder(R.mipmap.placeholder_img_rectangle_big)
                .into(holder.getView<ImageView>(R.id.iv_cx_activity2))

            //分享
            holder.getView<TextView>(R.id.tv_share2).setOnClickListener {
                val clickGoto = item.clickGotoParams1 ?: return@setOnClickListener
                ApplyStoreWebActivity.start(
                    ParameterEntity(
                        holder.itemView.context,
                        articleTitle = item.title,
                        url = clickGoto,
                        isShare = true
                    )
                )
            }
            holder.setGone(R.id.tv_share2, !(item.clickGotoParams1.isNullOrEmpty()))

            // The type 2 makes goActivityAction read clickActionType and clickGoto instead of
            // click_actiontype and click_goto.
            holder.getView<ImageView>(R.id.iv_cx_activity2).setOnClickListener {
                listener.onButtonClick(
                    item, holder.itemView.context, 2
                )
            }
        }
    }

    interface OnButtonListener {
        /**
         * type defaults to 0, so callers from the first image can omit it.
         */
        fun onButtonClick(homeActionBean: HomeActivityBean, context: Context, type:Int=0)
    }
}
