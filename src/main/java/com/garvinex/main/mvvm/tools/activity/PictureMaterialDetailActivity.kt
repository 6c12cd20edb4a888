/*
 * Pages full screen through a list of picture strings handed over as an intent extra, starting at
 * a given index under a black status bar. start packs the list and index into the intent, and
 * initEventAndData reads them back and builds the pager. It then keeps the position field and a
 * "current/total" counter in step with page changes.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.adapter.PhotoPagerAdapter
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_picture_material_detail.*

class PictureMaterialDetailActivity : SimpleActivity() {
    private var data: MutableList<String> = arrayListOf()
    private var position = 0

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(getResourceColor(R.color.black), false, false)
    }

    override fun getLayout(): Int = R.layout.activity_picture_material_detail

    override fun initEventAndData() {
        // Reads back the ArrayList that start stored as a Serializable extra under "data".
        data = intent.getSerializableExtra("data") as ArrayList<String>
        position = (intent.getIntExtra("position", 0))
        viewPager.adapter = PhotoPagerAdapter(supportFragmentManager, data)
        viewPager.currentItem = position
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // For example, selecting index 2 in a list of five strings sets position to 2 and
            // shows "3/5".
            override fun onPageSelected(pos: Int) {
                position = pos
                numTv.text = "${position + 1}/${data.size}"
            }
        })
        // The starting page was set before the listener was attached, so onPageSelected does not
        // report it and the first label is set here by hand.
        numTv.text = "${position + 1}/${data.size}"
    }

    companion object {
        fun start(context: Context, position: Int, data: ArrayList<String>) {
            val intent = Intent(context, PictureMaterialDetailActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
