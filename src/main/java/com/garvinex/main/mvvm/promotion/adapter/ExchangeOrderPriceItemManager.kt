/*
 * Binds one price summary row. The WordsBean's words go either into a horizontal words strip or
 * into a text line, and the payment amount is formatted with priceFormat.
 */
package com.garvinex.main.mvvm.promotion.adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.promotion.entity.WordsBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.setHorizontalManager

class ExchangeOrderPriceItemManager : MultipleViewManager<WordsBean>() {


    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_exchange_order_price
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: WordsBean) {
        val mWordsAdapter = PuzzleWordsAdapter(R.layout.item_puzzle_words)
        var span = SpanUtils()
        holder.getView<RecyclerView>(R.id.recycler_words).apply {
            setHorizontalManager(context)
            adapter = mWordsAdapter
        }
        // Words of a type other than 2 go to the list; otherwise they are listed as text
        for (wordsBean in data.data) {
            // This is the same split as the order card: the first word whose type is not 2 passes
            // the whole list to the adapter and ends the loop, so the text keeps only the type-2
            // words before it.
            if (wordsBean.wordsType != 2) {
                mWordsAdapter.setNewData(data.data)
                break
            }
            span.append(wordsBean.wordsName)
            span.append("x" + wordsBean.num + " ")
        }
        holder.setText(R.id.tv_words, span.create())
            .setText(R.id.express_money, data.payment.priceFormat())
    }
}
