/*
 * Shows a bottom dialog that pages through a `GiftBag` with a `ViewPager` and a linked
 * `TabLayout`. `setData` and `setOnClickListener` return the dialog for chaining. They must run
 * before `initEventAndData` builds the adapter, because their values are only read there. The
 * listener is handed on to the pages. The close button dismisses the dialog, and tapping outside
 * does not.
 */
package com.garvinex.main.mvvm.order.dialog

import android.view.Gravity
import android.view.View
import android.widget.ImageButton

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.adapter.GiftBagViewPagerAdapter
import com.garvinex.main.mvvm.order.entity.GiftBag
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class GiftBagDialog : SimpleDialog(), View.OnClickListener {
    /**
     * If this is still null when the view is set up, the pager gets a null adapter and shows no
     * pages.
     */
    private var giftBag: GiftBag? = null

    init {
        setSize(0, 400)
        setGravity(Gravity.BOTTOM)
    }

    /**
     * This listener is not used by the dialog itself. It is passed to `GiftBagViewPagerAdapter` so
     * the pages can report clicks.
     */
    private var onClickListener: View.OnClickListener? = null

    fun setOnClickListener(onClickListener: View.OnClickListener) : GiftBagDialog{
        this.onClickListener = onClickListener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_gift_bag
    fun setData(giftBag: GiftBag) : GiftBagDialog {
        this.giftBag = giftBag
        return this
    }

    override fun initEventAndData() {
        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        setOutCancel(false)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            giftBag?.let {
                GiftBagViewPagerAdapter(
                    childFragmentManager,
                    it,
                    onClickListener
                )
            }
        // Links the tabs to the same pager, so each tab follows the adapter's pages.
        requireView().findViewById<TabLayout>(R.id.tab_navigation)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }

    /**
     * Registered only on the close button, so it dismisses without checking which view was
     * clicked.
     */
    override fun onClick(v: View?) {
        dismiss()
    }
}
