/*
 * Binds a section header. It shows the header text and passes the section's type to the
 * constructor's listener when "view more" is tapped, which leaves the choice of screen to the
 * caller.
 */
package com.garvinex.main.mvvm.tools.brick

import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.Title
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class TitleItemManager(var listener: (Int) -> Unit) : MultipleViewManager<Title>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_title
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Title) {
        val title = holder.getView(R.id.title) as TextView
        title.text = data.title
        val viewMore = holder.getView(R.id.view_more) as TextView
        // The listener is attached only to the view_more text, not to the whole row.
        viewMore.setOnClickListener {
            listener.invoke(data.type)
        }
    }

}
