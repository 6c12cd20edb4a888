/*
 * Bottom-anchored dialog that asks SharePosterVM for its config and, once an MDConfigBean arrives,
 * lets the two share buttons pass its url to shareUrl. The close button is wired at once, but the
 * share buttons get listeners only inside the LiveData observer, so they do nothing until the
 * config has loaded.
 */
package com.garvinex.main.mvvm.user.dialog

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.vm.SharePosterVM
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.util.shareUrl
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

class MineShareDialog : BaseViewModelDialog<SharePosterVM>(), View.OnClickListener {
    /**
     * Holds the latest config from the observer and stays null until the first emission.
     */
    private var mBean: MDConfigBean? = null

    init {
        setGravity(Gravity.BOTTOM)
    }

    override fun getModelClass(): Class<SharePosterVM> {
        return SharePosterVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_mine_share
    }

    override fun initEventAndData() {
        view!!.findViewById<TextView>(R.id.btn_close).setOnClickListener(this)

        mViewModel.mdConfigBeanLv.observe(this, {
            mBean = it
            view!!.findViewById<Button>(R.id.share_weixin).setOnClickListener(this)
            view!!.findViewById<Button>(R.id.share_pyq).setOnClickListener(this)
        })

        mViewModel.getConfigInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> {
            }
            else -> {
                // This branch is reached only from share_weixin or share_pyq, whose listeners are
                // set after mBean is assigned.
                mBean?.let {
                    shareUrl(
                        it.url,
                        "蜜蛋连锁客户端",
                        "更多便捷的支付方式，超多的钜惠活动",
                        ""
                        ,
                        when (v.id) {
                            // share_weixin passes 1 as the last argument, and any other id, here
                            // share_pyq, passes 2.
                            R.id.share_weixin -> {
                                1
                            }
                            else -> {
                                2
                            }
                        }
                    )
                }
            }
        }

        // Runs after every branch, so a close tap and both share taps all end the dialog.
        dismiss()
    }

}
