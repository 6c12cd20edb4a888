/*
 * Shows a list of gift bag beans in a RecyclerView and, when the type argument is 0, lets the user
 * pick at most one and shows the confirm button. The chosen bean is kept as the confirm button's
 * tag, so the click listener given through setOnClickListener reads the selection from the clicked
 * view. That listener is read only once, inside initEventAndData, so it must be set before the
 * view is initialised or the confirm button gets no listener.
 */
package com.garvinex.main.mvvm.order.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.adapter.GiftBagRecyclerViewAdapter
import com.garvinex.main.mvvm.order.entity.comm.GiftBagBean
import com.garvinex.mvvmlib.ui.base.SimpleFragment

class GiftBagFragment : SimpleFragment() {
    /**
     * Held only so initEventAndData can attach it to the confirm button; setting it later does not
     * reach the button.
     */
    private var onClickListener: View.OnClickListener? = null

    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }


    companion object {
        /**
         *@param type 0可点击选择  其他不可点击
         *
         */
        fun newInstance(type: Int, userDepositedAmount: Double, data: ArrayList<GiftBagBean>?) = GiftBagFragment().apply {
            // The keys here must match the ones read back in initEventAndData; "Data" is
            // case-sensitive.
            arguments = Bundle().apply {
                putInt("type", type)
                putDouble("userDepositedAmount", userDepositedAmount)
                putParcelableArrayList("Data", data)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_bag
    }

    override fun initEventAndData() {
        // With no arguments nothing is bound, so the list stays empty and the button keeps its
        // layout defaults.
        val bundle = arguments ?: return
        val type = bundle.getInt("type", 0)
        val data = bundle.getParcelableArrayList<GiftBagBean>("Data")
        // Only the first bean is checked, so a preselection is restored only when it sits at index
        // 0.
        if (data != null && data.isNotEmpty() && data[0].isSelected) {//之前已经选中过了
            requireView().findViewById<Button>(R.id.btn_sure).tag = data[0]//缓存一下  ,点击确定还是会被默认选中的
        }
        var giftBagAdapter = GiftBagRecyclerViewAdapter(R.layout.item_gift_bag, data, type)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = giftBagAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // Any other type only lists the beans, with no confirm button and no item clicks.
        if (type == 0) {  //type=0 显示确定按钮并可选择
            requireView().findViewById<Button>(R.id.btn_sure).visibility = View.VISIBLE
            // An empty or missing list disables confirm, so it can never fire without a bean in
            // its tag.
            if (data == null || data.isEmpty()) {
                requireView().findViewById<Button>(R.id.btn_sure).isEnabled = false
            }
            requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener(onClickListener)
            giftBagAdapter.setOnItemClickListener { _, view, position ->
                if (giftBagAdapter.data[position].isSelected) {
                    giftBagAdapter.data[position].isSelected = false
                    requireView().findViewById<Button>(R.id.btn_sure).tag = giftBagAdapter.data[position]

                } else {
                    // Clears every flag in the argument list before marking the tapped row.
                    // Example: row 0 selected, tap row 2, and only row 2 ends up selected and
                    // becomes the tag.
                    data?.forEach {
                        it.isSelected = false
                    }
                    giftBagAdapter.data[position].isSelected = true
                    requireView().findViewById<Button>(R.id.btn_sure).tag = giftBagAdapter.data[position]
                }
                // A full refresh is used because up to two rows change state at once.
                giftBagAdapter.notifyDataSetChanged()
            }
        }

    }
}
