/*
 * Full-screen pager of images whose URLs arrive as one comma-separated string extra, opened at a
 * given index. initEventAndData splits the string, hands the list to PhotoPagerAdapter and
 * registers this activity as the page listener. onPageScrolled then keeps the position counter in
 * step with the pager. start is the matching entry point that packs both extras.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.adapter.PhotoPagerAdapter
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_image_view.*

class ImageViewActivity : SimpleActivity(), ViewPager.OnPageChangeListener {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(Color.TRANSPARENT, true, false);
    }

    // Holds the split URLs so the page callbacks can read the total count; it stays empty if the
    // picture extra is missing.
    private var urlList:List<String> = ArrayList()

    override fun getLayout(): Int = R.layout.activity_image_view

    override fun initEventAndData() {
        // Without the picture extra, the method returns before any adapter, listener or counter is
        // set.
        val urlStr = intent.getStringExtra("picture")?: return
        val currPosition = intent.getIntExtra("position",0)
        // For example, "a,b,c" becomes three pages in that order.
        urlList = urlStr.split(",")

        supportFragmentManager.apply {
            val viewPagerAdapter = PhotoPagerAdapter(
                this,
                urlList
            )
            image_viewpager.adapter = viewPagerAdapter
        }
        image_viewpager.addOnPageChangeListener(this)
        // The counter is one-based: position 2 of five images reads 3/5.
        tv_num.text = String.format("${currPosition+1}/${urlList.size}")
        image_viewpager.currentItem = currPosition
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id){
            R.id.iv_back -> finish()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    // Fires repeatedly during swipes, and position is the page at the left edge, so the counter
    // can change before a swipe settles.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tv_num.text = String.format("${position+1}/${urlList.size}")
    }

    override fun onPageSelected(position: Int) {

    }

    companion object {
        fun start(context: Context, picture:String,position:Int) {
            val intent = Intent()
            intent.putExtra("picture",picture)
            intent.putExtra("position",position)
            intent.setClass(context, ImageViewActivity::class.java)
            context.startActivity(intent)
        }
    }
}
