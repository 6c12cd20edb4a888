/*
 * Picks and fills header rows for a hero ranking list. Each HeroTitle's layout code selects one of
 * four layouts. Rows with a code above 0 show a title and a count; tapping the count reports the
 * row's list id through the constructor callback. Rows with code 1 or 2 also show an icon.
 */
package com.garvinex.main.mvvm.promotion.adapter

import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.promotion.entity.HeroTitle
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class HeroRankTitleManager(private val onShowValueChanged: (Int) -> Unit) :
    MultipleViewManager<HeroTitle>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        // Code 0 is the plain title layout. Codes 1 to 3 each have their own layout. Any other
        // code, such as 4 or -1, falls back to the code 1 layout.
        when (layoutCode) {
            0 -> {
                return R.layout.item_hero_title
            }
            1 -> {
                return R.layout.item_hero_rank_title1
            }
            2 -> {
                return R.layout.item_hero_rank_title2
            }
            3 -> {
                return R.layout.item_hero_rank_title3
            }
            else -> {
                return R.layout.item_hero_rank_title1
            }
        }
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: HeroTitle) {
        // Code 0 rows get no binding at all, so their title text is not set here.
        if (holder.layoutCode > 0) {
            holder.setText(R.id.tv_rank_title, data.title)
                .setText(R.id.tv_rank_count, "共${data.count}位")
                .setOnClickListener(R.id.tv_rank_count) {
                    // Only the list id is sent, and the invisible flag is not changed here. The
                    // caller must update the data and rebind before the arrow icon flips.
                    onShowValueChanged.invoke(data.listId)
                }
            // A count of 0 or less hides the count view, which also hides its click target.
            holder.setVisible(R.id.tv_rank_count, data.count > 0)
            val textView = holder.getView<TextView>(R.id.tv_rank_count)
            // The end drawable shows the open icon while invisible is false and the close icon
            // once it is true.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (data.invisible) R.mipmap.hero_rank_close else R.mipmap.hero_rank_open,
                0
            )
        }
        if (holder.layoutCode == 1 || holder.layoutCode == 2) {
            holder.setImageResource(R.id.iv_title_icon, data.icon)
        }

    }
}
