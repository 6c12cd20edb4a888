/*
 * Connects the chain-store list's item buttons to the open ChainStoreManageActivity. The shop
 * button hands the item's agentId to the activity's view model. The next-level button opens the
 * same route again, one level further down.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.mvvm.user.brick.ChainSoreManageAdapter
import com.garvinex.main.mvvm.user.entity.AgentListBean

/**
 * 连锁店铺管理列表的按钮: 店铺卡片取回后由页面分享; 下级打开该店铺的连锁店铺管理, 标题前是本页店主的名字
 */
class ChainStoreManageAdapterListener(private val activity: ChainStoreManageActivity) :
    ChainSoreManageAdapter.OnItemButtonClickListener {

    override fun onChainAgentShopClick(item: AgentListBean) {
        activity.mViewModel.getChainStoreCard(item.agentId)
    }

    override fun onChainAgentNextClick(item: AgentListBean) {
        // superAgentName is null when the activity has no teamStore yet. brandId is passed on
        // unchanged, so the next level keeps the same brand.
        ARouter.getInstance().build("/user/chainStoreManage")
            .withString("agentId", item.agentId)
            .withString("superAgentName", activity.teamStore?.agentName)
            .withString("brandId", activity.brandId)
            .navigation()
    }
}
