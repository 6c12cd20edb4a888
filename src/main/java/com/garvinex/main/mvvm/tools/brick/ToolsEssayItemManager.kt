/*
 * Binds tool articles in one of three layouts chosen by layoutCode. The shared name and subheading
 * views are set first. A branch on the holder's layoutCode then loads that layout's image and sets
 * where a tap leads. Codes 2 and 3 open the marketing tool detail screen and code 1 opens the
 * question detail screen, each keyed by data.id.
 */
package com.garvinex.main.mvvm.tools.brick

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.MarketingToolsDetailActivity
import com.garvinex.main.mvvm.tools.activity.QuesAndAnswerDetailActivity
import com.garvinex.main.mvvm.tools.entity.ToolsEssay
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.GlideRoundTransform

class ToolsEssayItemManager : MultipleViewManager<ToolsEssay>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        // Code 1 and any unmatched code, such as 0 or 7, get the question-and-answer layout.
        return when (layoutCode) {
            1 -> R.layout.item_question_and_answer
            2 -> R.layout.item_marketing_picture
            3 -> R.layout.item_marketing_tools
            else -> R.layout.item_question_and_answer
        }
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ToolsEssay) {
        // These views are cast as nullable so that a layout without one of these ids yields null
        // instead of failing the cast. Each view is then set only when it was found.
        val title = holder.getView(R.id.nameTv) as TextView?
        val name = holder.getView(R.id.subHeadTv) as TextView?
        val viewBtn = holder.getView(R.id.viewBtn) as TextView?

        if (title != null) {
            title.text = data.name
        }
        if (name != null) {
            name.text = data.subheading
        }

        // This branches on holder.layoutCode. A holder whose code is outside 1 to 3 still gets its
        // text set above but gets no click listener in this method.
        if (holder.layoutCode == 3) {
            // The cast is non-null, so the layout for code 3 must contain R.id.avatar.
            val avatar = holder.getView(R.id.avatar) as ImageView

            // The image is cropped, then rounded with argument 6. If the load fails, the default
            // avatar placeholder is shown.
            Glide.with(holder.itemView.context)
                .load(data.iconUrl)
                .error(R.mipmap.avatar_default_placeholder)
                .transform(CenterCrop(), GlideRoundTransform(6))
                .into(avatar)

            if (viewBtn != null) {
                // Only the code-3 layout gives the view button a rounded F1F1F1 background with
                // radius 11F.
                viewBtn.background = getCornerDrawable(11F, R.color.color_F1F1F1)
            }

            holder.itemView.setOnClickListener {
                val context = holder.itemView.context
                MarketingToolsDetailActivity.start(context, data.id)
            }

        } else if (holder.layoutCode == 2) {
            // The cast is non-null, so the layout for code 2 must contain R.id.iconIv.
            val iconIv = holder.getView(R.id.iconIv) as ImageView

            // Same crop-then-round chain as the avatar, but a failed load falls back to the
            // marketing_bg image.
            Glide.with(holder.itemView.context)
                .load(data.iconUrl)
                .error(R.mipmap.marketing_bg)
                .transform(CenterCrop(), GlideRoundTransform(6))
                .into(iconIv)

            holder.itemView.setOnClickListener {
                val context = holder.itemView.context
                MarketingToolsDetailActivity.start(context, data.id)
            }

        } else if (holder.layoutCode == 1) {
            // The question-and-answer layout loads no image; it only sets the tap to open the
            // question detail for data.id.
            holder.itemView.setOnClickListener {
                val context = holder.itemView.context
                QuesAndAnswerDetailActivity.start(context, data.id)
            }
        }
    }
}
