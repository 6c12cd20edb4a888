/*
 * Shows the user's certification info as fragment pages in a ViewPager, with a tab strip for only
 * some kinds. initEventAndData sends the one request through initRequest. When
 * certificationEntityV2 emits, the observer sets the tab strip's visibility from getType(), builds
 * a CertificationAdapter for that type and binds the tabs to the pager.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.adapter.CertificationAdapter
import com.garvinex.main.mvvm.order.vm.CertificationVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_certification.*

class CertificationActivity : BaseViewModelActivity<CertificationVM>(), ViewPager.OnPageChangeListener {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("认证信息")
    }

    override fun getModelClass(): Class<CertificationVM> {
        return CertificationVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_certification
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, CertificationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initEventAndData() {
        initRequest()

        viewPager.addOnPageChangeListener(this)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.certificationEntityV2.observe(this, {
            // Types 1 and 2 hide the tab strip and type 3 shows it. Any other type leaves its
            // visibility as it was.
            when (it.getType()) {
                1 -> {
                    goneViews(customTab)
                }

                2 -> {
                    goneViews(customTab)
                }

                3 -> {
                    showViews(customTab)
                }
            }
            // A new adapter is built on each emission so the pages match the latest type.
            // setupWithViewPager runs after the adapter is set so the tabs are built from it.
            val viewPagerAdapter = CertificationAdapter(supportFragmentManager, it.getType())
            viewPager?.run {
                adapter = viewPagerAdapter
            }
            customTab.setupWithViewPager(viewPager)
        })
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getCertificationInfoV2()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
    }

}
