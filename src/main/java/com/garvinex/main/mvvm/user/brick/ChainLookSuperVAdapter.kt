/*
 * Shows a view-only list of agents. Each row loads the avatar with Glide, falling back to the
 * default placeholder on error, and fills in the name, the code and the month-new badge. Tapping
 * the avatar or the detail text opens the store detail route for that agent.
 */
package com.garvinex.main.mvvm.user.brick

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.AgentListBean

class ChainLookSuperVAdapter(val manager: FragmentManager) : BaseQuickAdapter<AgentListBean, BaseViewHolder>(R.layout.item_chain_store_manage_cv) {
    override fun convert(helper: BaseViewHolder, item: AgentListBean) {
        Glide.with(mContext).load(item.headImgUrl)
            .error(R.mipmap.avatar_default_placeholder)
            .into(helper.getView<ImageView>(R.id.ivChainAgentPhoto))
        helper.setText(R.id.ivChainAgentName, item.agentName)
            .setText(R.id.ivChainAgentCode, item.agentCode)
            .setVisible(R.id.tvMonthNew, item.isMonthNew)
        helper.getView<View>(R.id.ivChainAgentPhoto).setOnClickListener {
            goToStoreDetail(item)
        }
        helper.getView<View>(R.id.tvChainAgentDetail).setOnClickListener {
            goToStoreDetail(item)
        }
    }

    /**
     * The only value that changes per item is agentId; storeInfoType is always 2 and isGold is
     * always false.
     */
    private fun goToStoreDetail(item: AgentListBean) {
        ARouter.getInstance()
            .build("/user/storeDetail")
            .withString("agentId", item.agentId)
            .withInt("storeInfoType", 2)
            .withBoolean("isGold", false)
            .navigation()
    }
}
