/*
 * Hosts one PictureMaterialFragment in the container view and builds it from the "id" extra that
 * start puts in the intent. Clicks on the back, transmission and more views go through
 * clickButtonActivity, where more opens a NavigationDialog over this activity.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.tools.fragment.PictureMaterialFragment
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class PictureMaterialSecondActivity : SimpleActivity() {
    /**
     * Id read from the intent, or 0 when the extra is absent, and handed to
     * PictureMaterialFragment.newInstance.
     */
    private var listId: Int = 0
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int = R.layout.activity_picture_material_second

    override fun initEventAndData() {
        listId = intent.getIntExtra("id", 0)
        // add() runs only when the container is empty, so a recreated activity keeps the
        // fragment its fragment manager restores.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, PictureMaterialFragment.newInstance(listId))
                .commit()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.back -> finish()
            R.id.transmission -> {
                ToastUtil.shortShow("transmission")
            }
            R.id.more -> {
                // Each tap builds a fresh dialog and shows it with this activity's fragment
                // manager.
                val dialog = NavigationDialog()
                dialog.show(supportFragmentManager)
            }
        }
    }

    companion object {
        /**
         * The id passed here reaches the hosted fragment through the "id" extra.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, PictureMaterialSecondActivity::class.java).putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
