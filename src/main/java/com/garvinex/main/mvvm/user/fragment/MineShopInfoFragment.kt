/*
 * Shop-management page with four menu entries, each of which opens an ARouter route. On init it
 * registers the click handler for those entries, then asks a chat request provider, found by route
 * path, for customer service info. Two top containers and their spacers are shown only when the
 * reply reports isService as 1, and hidden otherwise.
 */
package com.garvinex.main.mvvm.user.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.ui.base.SimpleFragment
import com.garvinex.mvvmlib.utils.setOnClickListeners
import com.garvinex.mvvmlib.utils.showViews
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerServiceInfo
import kotlinx.android.synthetic.main.fragment_mine_shopinfo.*

class MineShopInfoFragment : SimpleFragment(), View.OnClickListener {

    // Lazy, so the route lookup runs on first use in initEventAndData; a null or other-typed
    // result makes the cast throw.
    private val mImlChatImRequestProvider by lazy {
        ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine_shopinfo

    override fun initEventAndData() {
        setOnClickListeners(
            this,
            tv_customer_manage,
            tv_customer_vip_manage,
            tv_menu_order,
            super_coupon_manage,
        )
        // Only a success callback is passed. The result is safe-cast, so a reply that is not
        // CustomerServiceInfo, or has an isService other than 1, hides the four views.
        mImlChatImRequestProvider.getCustomerServiceInfo(
            "0",
            success = {
                if ((it as? CustomerServiceInfo)?.isService == 1){
                    showViews(
                        top_container_1, space_1, top_container_2, space_2
                    )
                }else{
                    goneView(top_container_1, space_1, top_container_2, space_2)
                }
            },
        )


    }

    override fun onClick(v: View?) {
        // Each id maps to one fixed route path; a null view or any other id does nothing.
        when (v?.id) {
            R.id.tv_customer_manage -> {
                ARouter.getInstance().build("/user/customerManage").navigation()
            }
            R.id.tv_customer_vip_manage -> {
                ARouter.getInstance().build("/user/customerVipManage").navigation()
            }
            R.id.tv_menu_order -> {
                ARouter.getInstance().build("/mall/GroupMallOrder").navigation()
            }
            R.id.super_coupon_manage -> {
                ARouter.getInstance().build("/couponManage/couponManageRecord").navigation()
            }
        }
    }

    companion object {
        /**
         * Stores type as an Int under "type", unlike MineFragment, which stores a String.
         */
        fun newInstance(type: Int): MineShopInfoFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = MineShopInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
