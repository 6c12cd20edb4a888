/*
 * A bottom-anchored dialog that gives shortcuts to the tabs of MainActivity. On setup it sends
 * every button to one click handler. It also asks a chat provider, found through ARouter, whether
 * customer service exists. The answer shows or hides the message entry and sets reduceNum. Each
 * click then opens MainActivity at a tab index, and the last two indices are lowered by reduceNum.
 */
package com.garvinex.main.mvvm.main.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.order.entity.GoodsDetailEntity
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerServiceInfo

class NavigationDialog() : SimpleDialog(), View.OnClickListener {

    /**
     * Resolved on first use, in initEventAndData. The cast throws if the route yields anything
     * other than an IChatRequestProvider.
     */
    private val mChatRequest by lazy {
        ARouter.getInstance().build("/service/imChatHttp")
            .navigation() as IChatRequestProvider
    }


    private var data: GoodsDetailEntity? = null


    init {
        setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_navigation
    }

    /**
     * A null argument keeps any entity set earlier. The dialog is returned for chaining.
     */
    fun setData(data: GoodsDetailEntity?): NavigationDialog {
        if (data == null) {
            return this
        }
        this.data = data
        return this
    }

    /**
     * 没有客服时隐藏消息入口, 后面的页面下标前移一位
     */
    private var reduceNum = 0

    override fun initEventAndData() {

        view.findViewById<TextView>(R.id.navigation_home).setOnClickListener(this)
        view.findViewById<TextView>(R.id.navigation_shop).setOnClickListener(this)
        view.findViewById<TextView>(R.id.navigation_car).setOnClickListener(this)
        view.findViewById<TextView>(R.id.navigation_my).setOnClickListener(this)
        view.findViewById<TextView>(R.id.navigation_msg).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_close).setOnClickListener(this)

        // The answer arrives asynchronously, so it can come after the view is gone. Anything other
        // than a CustomerServiceInfo with isService 1 hides the message entry. Clicks made before
        // the answer arrives use reduceNum 0.
        mChatRequest.getCustomerServiceInfo("0", {
            if (view == null) return@getCustomerServiceInfo
            var item = it as? CustomerServiceInfo
            if (item?.isService == 1) {
                view.findViewById<TextView>(R.id.navigation_msg).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.navigation_msg).visibility = View.GONE
                reduceNum = 1
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.navigation_home -> {
                MainActivity.start(mContext, 0)
            }
            R.id.navigation_shop -> {
                MainActivity.start(mContext, 1)
            }
            R.id.navigation_msg -> {
                MainActivity.start(mContext, 2)
            }
            R.id.navigation_car -> {
                // Example: with the message entry hidden, reduceNum is 1, so cart opens tab 2 and
                // my opens tab 3 instead of 3 and 4.
                MainActivity.start(mContext, 3 - reduceNum)
            }
            R.id.navigation_my -> {
                MainActivity.start(mContext, 4 - reduceNum)
            }
            R.id.btn_close -> {
                dismiss()
            }
        }
    }
}
