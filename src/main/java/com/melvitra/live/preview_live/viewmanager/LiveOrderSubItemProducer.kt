/*
 * Fills a RecyclerView with an order's sub-items, choosing one of four adapter setups from the
 * order type and the goods count. fillSubOrderView routes each order either to addMultipleGoods,
 * which lists every goods item, or to addHeartBenefitsGoods, which shows the whole order as one
 * item. Each setup is a LiveBaseNoEmptyViewAdapter marked with one of the TAG constants. A later
 * call that matches the current adapter's tag only replaces that adapter's data. The RecyclerView
 * gets a horizontal LinearLayoutManager on its first fill and keeps it after that.
 */
package com.melvitra.live.preview_live.viewmanager

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvitra.live.preview_live.adapter.LiveBaseNoEmptyViewAdapter
import com.melvitra.live.preview_live.bean.LiveItemOrderBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LiveOrderSubItemProducer(var context: Context) {

    /**
     * Each tag marks the setup an adapter was built for: single goods, multiple goods, whole-order
     * benefits or whole-order single group. Tags are compared when deciding whether to reuse an
     * adapter, so every value must be distinct.
     */
    companion object {
        private const val TAG_SINGLE = 1
        private const val TAG_MULTIPLE = 2
        private const val TAG_BENEFITS = 3

        private const val TAG_SINGLE_GROUP = 4
    }

    fun fillSubOrderView(data: LiveOrderBean, viewGroup: ViewGroup) {
        // Types 1, 3, 4 and 5 go through the goods-count logic. Type 2 always shows the whole
        // order under TAG_BENEFITS. Any other type leaves the RecyclerView showing whatever it had
        // before.
        when(data.type){
            1, 3, 4, 5 ->{
                // multiple  or single group
                addMultipleGoods(data, viewGroup)
            }
            2 -> {
                addHeartBenefitsGoods(data, viewGroup, LiveItemBenefitsViewManager(context) )
            }
            else ->{

            }
        }
    }

    private fun addMultipleGoods(data: LiveOrderBean, viewGroup: ViewGroup){
        val recyclerView = viewGroup as RecyclerView
        if(recyclerView.layoutManager == null){
            recyclerView.layoutManager = LinearLayoutManager(context).apply {
                this.orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        val goodsList = data.goodsList
        val size = goodsList?.size
        // A null goodsList gives a null size, which fails this check, so it takes the
        // multiple-goods branch along with empty and longer lists. Example: type 4 with one item
        // shows the whole order under TAG_SINGLE_GROUP, while type 4 with three items uses
        // TAG_MULTIPLE.
        if( size == 1 ){
            if(data.type == 4 || data.type == 5){
                addHeartBenefitsGoods(data, viewGroup, LiveItemGoodsSingleGroupViewManager(context))
            }else{
                val adapter = recyclerView.adapter
                if(adapter != null && (adapter as LiveBaseNoEmptyViewAdapter).tag == TAG_SINGLE){
                    adapter.setAllData(goodsList)
                }else{
                    recyclerView.adapter = LiveBaseNoEmptyViewAdapter().apply {
                        this.tag = TAG_SINGLE
                        this.register(LiveItemOrderBean::class.java, LiveItemGoodsSingleViewManager(context))
                        this.setAllData(goodsList)
                    }
                }
            }
        }else{
            val adapter = recyclerView.adapter
            if(adapter != null && (adapter as LiveBaseNoEmptyViewAdapter).tag == TAG_MULTIPLE){
                adapter.setAllData(goodsList)
            }else{
                recyclerView.adapter = LiveBaseNoEmptyViewAdapter().apply {
                    this.tag = TAG_MULTIPLE
                    this.register(LiveItemOrderBean::class.java, LiveItemGoodsMultipleViewManager(context))
                    this.setAllData(goodsList)
                }
            }
        }
    }

    private fun addHeartBenefitsGoods(data: LiveOrderBean, viewGroup: ViewGroup, manager: MultipleViewManager<*>){
        val recyclerView = viewGroup as RecyclerView
        if(recyclerView.layoutManager == null){
            recyclerView.layoutManager = LinearLayoutManager(context).apply {
                this.orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        val adapter = recyclerView.adapter
        // The tag comes from the manager's class. The benefits manager from fillSubOrderView and
        // the single-group manager from addMultipleGoods therefore never share an adapter.
        val tag = if (manager is LiveItemGoodsSingleGroupViewManager) TAG_SINGLE_GROUP else TAG_BENEFITS
        // An adapter with the matching tag is reused without registering the passed manager again.
        if(adapter != null && (adapter as LiveBaseNoEmptyViewAdapter).tag == tag){
            val mutableListOf = mutableListOf<Any>()
            mutableListOf.add(data)
            adapter.setAllData(mutableListOf)
        }else{
            recyclerView.adapter =LiveBaseNoEmptyViewAdapter().apply {
                this.tag = tag
                this.register(LiveOrderBean::class.java, manager)
                val mutableListOf = mutableListOf<Any>()
                mutableListOf.add(data)
                this.setAllData(mutableListOf)
            }
        }
    }
}
