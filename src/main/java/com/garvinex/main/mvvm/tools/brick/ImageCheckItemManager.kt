/*
 * Binds an image tile with a checkbox shown only in edit mode, and forwards each click to
 * onItemCheck with the row position, the resulting check state and the mode.
 */
package com.garvinex.main.mvvm.tools.brick

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.ImageCheck
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ImageCheckItemManager(var onItemCheck: ((position: Int, isCheck: Boolean, isEdit: Boolean) -> Unit)) :
    MultipleViewManager<ImageCheck>() {
    /**
     * Read at bind and at click time, so a change alters click handling at once but changes
     * checkbox visibility only after a rebind.
     */
    var isEdit = false

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_iamge_check
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ImageCheck) {
        val image = holder.getView<ImageView>(R.id.image)
        val checkbox = holder.getView<CheckBox>(R.id.checkbox)
        checkbox.visibility = if (isEdit) View.VISIBLE else View.GONE
        checkbox.isChecked = data.isCheck
        Glide.with(holder.itemView.context)
            .load(data.url)
            .error(R.mipmap.placeholder_img_square_small)
            .centerCrop()
            .into(image)
        holder.itemView.setOnClickListener {
            if (isEdit) {
                // Only the view toggles, not data.isCheck, so the callback must keep the new state
                // or a rebind resets it.
                checkbox.isChecked = !checkbox.isChecked
            }
            onItemCheck.invoke(position, checkbox.isChecked, isEdit)
        }
    }
}
