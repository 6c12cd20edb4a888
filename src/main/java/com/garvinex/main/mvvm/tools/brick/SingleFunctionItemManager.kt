/*
 * Binds one tool entry in a multi-type list. It loads the entry's image into a center-cropped
 * ImageView with Glide and shows its title. Tapping the row opens one of five tool screens, chosen
 * by the row's position rather than by anything in the item. The start helper does the actual
 * launch with a plain explicit Intent.
 */
package com.garvinex.main.mvvm.tools.brick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.GoodsReportListActivity
import com.garvinex.main.mvvm.tools.activity.MDUniversityActivity
import com.garvinex.main.mvvm.tools.activity.MarketingToolsActivity
import com.garvinex.main.mvvm.tools.activity.MaterialToolsActivity
import com.garvinex.main.mvvm.tools.activity.QuesAndAnswerListActivity
import com.garvinex.main.mvvm.tools.entity.FunctionItem
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class SingleFunctionItemManager : MultipleViewManager<FunctionItem>() {

    /**
     * layoutCode is ignored, so every entry handled here uses the same single-function layout.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_single_function
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: FunctionItem) {
        val imageView = holder.getView(R.id.function_image) as ImageView
        val textView = holder.getView(R.id.function_name) as TextView

        // CenterCrop scales the image to fill the view and trims the overflow, so pictures with
        // different aspect ratios fill the view the same way.
        Glide.with(holder.itemView.context)
            .load(data.imgUrl)
            .centerCrop()
            .into(imageView)

        textView.text = data.title

        val context = holder.itemView.context
        holder.itemView.setOnClickListener {
            // The target is taken from the bind-time position, so for example position 2 opens
            // MarketingToolsActivity. Positions above 4 have no branch, and tapping them does
            // nothing.
            when(position) {
                0 -> start(context, MDUniversityActivity::class.java)
                1 -> start(context, QuesAndAnswerListActivity::class.java)
                2 -> start(context, MarketingToolsActivity::class.java)
                3 -> start(context, MaterialToolsActivity::class.java)
                4 -> start(context, GoodsReportListActivity::class.java)
            }
        }
    }

    /**
     * Builds an explicit Intent for clazz with no extras, so each target screen opens without any
     * data from the tapped item.
     */
    fun start(context: Context, clazz: Class<out Activity>) {
        val intent = Intent(context, clazz)
        context.startActivity(intent)
    }
}
