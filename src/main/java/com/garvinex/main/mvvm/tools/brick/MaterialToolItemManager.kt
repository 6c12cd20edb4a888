/*
 * Binds a fixed row with an image entry and a video entry, each opening MaterialToolsActivity with
 * its own argument.
 */
package com.garvinex.main.mvvm.tools.brick

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.MaterialToolsActivity
import com.garvinex.main.mvvm.tools.entity.MaterialTools
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class MaterialToolItemManager : MultipleViewManager<MaterialTools>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_material_tools
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: MaterialTools) {
        val image = holder.getView<View>(R.id.image_material)
        val video = holder.getView<View>(R.id.video_material)
        // The image entry passes 0 and the video entry passes 1; listeners are set anew on each
        // bind, replacing those of a recycled row.
        image.setOnClickListener {
            MaterialToolsActivity.start(holder.itemView.context, 0)
        }
        video.setOnClickListener {
            MaterialToolsActivity.start(holder.itemView.context, 1)
        }
    }
}
