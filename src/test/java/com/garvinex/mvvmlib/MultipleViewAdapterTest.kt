/*
 * Checks how MultipleViewAdapter dispatches from an item's class to the manager registered for it.
 * Header items bind through HeaderManager, and Goods items through GoodsManager, registered for
 * layout codes 1 and 2 only. The RecyclerView is measured and laid out by hand so its rows exist,
 * and each row's texts are then read back. A Goods with code 3 matches no registration, and
 * getItemViewType throws for it.
 */
package com.garvinex.mvvmlib

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

class Header(val text: String)
/**
 * Goods supplies its own layout code, which the adapter matches against the codes given when Goods
 * was registered.
 */
class Goods(val name: String, private val code: Int) : MultipleLayoutSupport {
    override fun getMultipleLayoutCode() = code
}

class HeaderManager : MultipleViewManager<Header>() {
    override fun getLayoutResId(multipleLayoutCode: Int) = R.layout.unregistered_multiple_layout
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Header) {
        holder.setText(R.id.text_view_title, data.text)
    }
}

class GoodsManager : MultipleViewManager<Goods>() {
    override fun getLayoutResId(multipleLayoutCode: Int) = R.layout.unregistered_multiple_layout
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Goods) {
        holder.setText(R.id.text_view_title, data.name)
            .setText(R.id.text_view_message, if (holder.layoutCode == 2) "赠品" else "商品")
    }
}

@RunWith(RobolectricTestRunner::class)
class MultipleViewAdapterTest {

    @Test
    fun bindsAMixedListThroughItsManagersAndRefusesAnUnregisteredType() {
        val adapter = MultipleViewAdapter()
        adapter.register(Header::class.java, HeaderManager())
        // The trailing 1 and 2 are the only layout codes that route Goods to this manager.
        adapter.register(Goods::class.java, GoodsManager(), 1, 2)
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        adapter.initRecyclerView(list)
        adapter.setAllData(mutableListOf<Any>(Header("蔓薇"), Goods("面霜", 1), Goods("小样", 2)))
        // Without measure and layout the RecyclerView creates no child views, and getChildAt would
        // find no rows.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)

        fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<TextView>(id).text.toString()
        assertEquals("蔓薇", row(0, R.id.text_view_title))
        assertEquals("面霜" to "商品", row(1, R.id.text_view_title) to row(1, R.id.text_view_message))
        assertEquals("小样" to "赠品", row(2, R.id.text_view_title) to row(2, R.id.text_view_message))

        adapter.setAllData(mutableListOf<Any>(Goods("面膜", 3)))
        // setAllData replaced the whole list, so position 0 is now the code 3 item.
        assertThrows(RuntimeException::class.java) { adapter.getItemViewType(0) }
    }
}
