/*
 * Shows the shopping cart as a single ShoppingCartFragment inside this activity, with the title
 * bar hidden. start passes a page key, defaulting to ShoppingCart.DH.key, which the fragment
 * receives on first creation. After a recreation the fragment manager has already restored the
 * fragment, so it is found by tag instead of being added again.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.fragment.ShoppingCartFragment
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class ShoppingCartActivity : SimpleActivity() {
    /**
     * Assigned in onCreate on both paths, and finish relies on it being initialised.
     */
    private lateinit var mainFragment: ShoppingCartFragment
    /**
     * Tag under which the fragment is added, and by which it is found again after recreation.
     */
    private val FragmentTag = "SimpleActivity"

    companion object {
        fun start(context: Context, pageKey: Int = ShoppingCart.DH.key) {
            val intent = Intent()
            intent.setClass(context, ShoppingCartActivity::class.java)
            intent.putExtra("pageKey", pageKey)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
       multipleTitleBar.visibility=View.GONE
       multipleTitleBar.setLineVisible(false)
    }
    override fun getLayout(): Int {
        return R.layout.activity_shop_cart
    }

    /**
     * Intentionally empty; all fragment setup happens in onCreate.
     */
    override fun initEventAndData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The restored fragment must still carry the tag, because the non-null cast fails if the
        // lookup returns null.
        if (savedInstanceState != null) {
            //重建后调出Fragment对象
            mainFragment = supportFragmentManager.findFragmentByTag(FragmentTag) as ShoppingCartFragment
            supportFragmentManager.beginTransaction().show(mainFragment).commit()
        } else {
            //第一次初始化fragment对象
            mainFragment = ShoppingCartFragment.newInstance(1,intent.getIntExtra("pageKey",ShoppingCart.DH.key))
            supportFragmentManager.beginTransaction().add(R.id.frame, mainFragment, FragmentTag).commit()
        }
    }

    override fun finish() {
        // Clears the fragment's visible hint before the activity closes, so the fragment sees
        // itself as no longer visible.
        mainFragment.userVisibleHint=false
        super.finish()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }
}
