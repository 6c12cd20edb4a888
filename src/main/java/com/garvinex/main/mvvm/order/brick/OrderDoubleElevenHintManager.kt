/*
 * Binds a reminder card whose text is split into numbered lines, each shown in a nested
 * RecyclerView. Braces in the text mark spans that are rendered in red through HTML font tags. The
 * constructor flag controls whether the left logo is shown.
 */
package com.garvinex.main.mvvm.order.brick

import android.content.Context
import android.text.Html
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.DoubleElevenHintBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 *  双十一提醒
 */
class OrderDoubleElevenHintManager(
    val context: Context,
    val isShowLeftLogo: Boolean = true
) : MultipleViewManager<DoubleElevenHintBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_order_eleven_hint
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: DoubleElevenHintBean
    ) {
        val hintRecycle = holder.getView<RecyclerView>(R.id.hintRecycle)
        // A new layout manager and a new adapter are created on every bind, so a recycled row
        // never keeps an old list.
        hintRecycle.layoutManager = LinearLayoutManager(context)
        //是否展示左侧logo
        holder.setGone(R.id._logo_1, isShowLeftLogo)
        // Splits on newlines and drops empty lines; for example, "a\n\nb" becomes two items.
        val hintAllStr: List<String> = data.str.split("\n").filter { !it.isNullOrEmpty() }
        hintRecycle.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_double_eleven_hint_text,
            hintAllStr
        ) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                // The number comes from indexOf + 1, so a repeated line shows the number of its
                // first occurrence. "pay {now}" becomes "pay " followed by "now" in red.
                helper.setText(R.id.hint_number, (hintAllStr.indexOf(item) + 1).toString())
                    .setText(
                        R.id.hint_text, Html.fromHtml(
                            item
                                ?.replace("{", "<font color='#e52518'>", true)
                                ?.replace("}", "</font>", true)
                        )
                    )
            }

        }
    }

}
