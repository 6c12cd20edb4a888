/*
 * Hosts the shopkeeper purchase screen in a single container, choosing its content once by the
 * user's identity level. Users at or below the green level get a hint fragment and no title bar.
 * Everyone else gets the order fragment, which is built lazily with the brand type passed to
 * start. Back presses, from the system or the title bar's left icon, go only to that order
 * fragment's saveData(0), and only once it has been installed.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.order.fragment.ShopkeeperOrderFragment
import com.garvinex.main.mvvm.order.fragment.SuperVOrderMiniProgramHintFragment
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.fragment_shoporder_keeper_container.*

class ShopkeeperOrderActivity : SimpleActivity() {
    // Created on first access, so the fragment exists only after the order branch installs it or a
    // guarded back press reaches it.
    private val mFragment by lazy {
        val fragment = ShopkeeperOrderFragment()
        fragment.arguments = Bundle().apply {
            // Default 3 matches the default in start, so both paths agree when the extra is
            // missing.
            putInt("brandTypeId", intent.getIntExtra("brandTypeId", 3))
        }
        fragment
    }

    // Set only when the order fragment is committed; it keeps onBackPressed from forcing the lazy
    // fragment into existence on the hint path.
    private var isOrderFragmentInit = false

    companion object {
        fun start(context: Context, brandTypeId: Int = 3) {
            context.startActivity(Intent(context, ShopkeeperOrderActivity::class.java).apply {
                putExtra("brandTypeId", brandTypeId)
            })
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("店主采购")
            .setRightIconVisible(true)
            .setRightIcon(R.mipmap.ic_menu_more)
            .setOnViewClickListener({ view ->
                when {
                    // Routes through the overridden onBackPressed, so the title bar's back behaves
                    // exactly like the system back key.
                    view.id == R.id.left_icon -> onBackPressed()
                    view.id == R.id.right_icon -> {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_shoporder_keeper_container
    }

    override fun initEventAndData() {
        (mShopKeeperToolbar.parent as? ViewGroup)?.run { removeView(mShopKeeperToolbar) }

        // For example, a level equal to GREEN_LEVEL.key takes the hint branch; any higher level
        // gets the order fragment.
        if (MDConfig.IDENTITY_LEVEL <= Level.GREEN_LEVEL.key) {
            titleBar.visibility = View.GONE
            // The hint fragment is told to show its own back control, since the title bar is
            // hidden in this branch.
            supportFragmentManager.beginTransaction()
                .replace(R.id.mShopKeeperContainer, SuperVOrderMiniProgramHintFragment().apply { arguments = Bundle().apply { putBoolean("showBack", true) } })
                .commitAllowingStateLoss()
        } else {
            isOrderFragmentInit = true
            supportFragmentManager.beginTransaction()
                .replace(R.id.mShopKeeperContainer, mFragment).commitAllowingStateLoss()

        }

    }

    override fun onBackPressed() {
        if (isOrderFragmentInit)
            mFragment.saveData(0)
    }

}
