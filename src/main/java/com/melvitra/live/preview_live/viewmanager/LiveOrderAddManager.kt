/*
 * Binds the add-order row. Tapping it routes through ARouter to /live/selectOrder, passing the
 * orders already held in dataCatchs under the key "data". Navigation uses the request code
 * LiveConstant.CHOOSE_ORDER_RESULT, so the chosen orders come back through the host activity's
 * result callback.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.melvitra.live.preview_live.LiveConstant
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.interfaces.GetSelectDatasInterface
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

import java.io.Serializable

class LiveOrderAddManager(var context: FragmentActivity, var dataCatchs: GetSelectDatasInterface<LiveOrderBean>) : MultipleViewManager<LiveOrderBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_live_order_add
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveOrderBean) {
        var mLiveOrderAddButton = holder.getView<View>(R.id.mLiveOrderAddButton)
        mLiveOrderAddButton.setOnClickListener {
            // dataCatchs.data is read on the tap and cast to Serializable. A null value passes the
            // cast; a list type that is not Serializable makes it throw.
            ARouter.getInstance().build("/live/selectOrder")
                    .withSerializable("data", dataCatchs.data as Serializable?)
                    .navigation(context, LiveConstant.CHOOSE_ORDER_RESULT)
        }
    }
}
