/*
 * Binds the agent list used for managing chain stores. Each row shows chain-store statistics and a
 * rank badge, both chosen by the agent level and the adapter's isGold flag. The avatar and the
 * detail text open the store detail route, carrying isGold. The distribution button opens a
 * StoreAllotDialog with the agentId, and the shop and next buttons are handed to the host through
 * OnItemButtonClickListener.
 */
package com.garvinex.main.mvvm.user.brick

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.dialog.StoreAllotDialog
import com.garvinex.main.mvvm.user.entity.AgentListBean
import com.garvinex.mvvmlib.app.Level

class ChainSoreManageAdapter(
    private var isGold: Boolean,//true金卡 false银卡
    val manager: FragmentManager,
    private var onItemButtonClickListener: OnItemButtonClickListener
) : BaseQuickAdapter<AgentListBean, BaseViewHolder>(R.layout.item_chain_store_manage) {
    override fun convert(helper: BaseViewHolder, item: AgentListBean) {
        Glide.with(mContext).load(item.headImgUrl)
            .error(R.mipmap.avatar_default_placeholder)
            .into(helper.getView<ImageView>(R.id.ivChainAgentPhoto))
        // In BaseViewHolder, setGone(id, flag) makes the view VISIBLE when the flag is true and
        // GONE when it is false. So the three statistics lines show only when the agent level key
        // is greater than GREEN_LEVEL.key. For ivChainRank, the later setGone overrides the
        // earlier setVisible, so the badge shows only when isGold is true and the level is above
        // green. For example, isGold true with a green-level agent gives GONE. A blue-level agent
        // gets the gold image; any other level gets the silver one.
        helper.setText(R.id.ivChainAgentName, item.agentName)
            .setText(R.id.ivChainAgentCode, item.agentCode)
            .setVisible(R.id.tvMonthNew, item.isMonthNew)
            .setText(R.id.tvChainStoreTotal, "连锁店铺总数：" + item.chainStoreTotal)
            .setText(R.id.tvChainStoreNew, "当月新增连锁店铺：" + item.chainStoreNew)
            .setText(R.id.tvChainStoreLessen, "已失效连锁店铺：" + item.chainStoreLessen)
            .setGone(R.id.tvChainStoreTotal, item.agentLevel > Level.GREEN_LEVEL.key)
            .setGone(R.id.tvChainStoreNew, item.agentLevel > Level.GREEN_LEVEL.key)
            .setGone(R.id.tvChainStoreLessen, item.agentLevel > Level.GREEN_LEVEL.key)
            .setVisible(R.id.ivChainRank, isGold)
            .setGone(R.id.ivChainRank, isGold && item.agentLevel > Level.GREEN_LEVEL.key)
            .setImageResource(
                R.id.ivChainRank,
                if (item.agentLevel == Level.BLUE_LEVEL.key) R.mipmap.chain_italic_gold // 金卡
                else R.mipmap.chain_italic_silvery // 银卡
            )
            .getView<View>(R.id.tvChainAgentNext).setOnClickListener {
                onItemButtonClickListener.onChainAgentNextClick(item)
            }
        helper.getView<View>(R.id.ivChainAgentPhoto).setOnClickListener {
            goToStoreDetail(item)
        }
        helper.getView<View>(R.id.tvChainAgentDetail).setOnClickListener {
            goToStoreDetail(item)
        }
        helper.getView<View>(R.id.tvChainAgentDistribution).setOnClickListener {
            // A new dialog is built on each click, and it receives agentId through its arguments
            // bundle before being shown on the adapter's manager.
            val dialog = StoreAllotDialog()
            val bundle = Bundle()
            bundle.putString("agentId", item.agentId)
            dialog.arguments = bundle
            dialog.show(manager)
        }
        helper.getView<View>(R.id.tvChainAgentShop).setOnClickListener {
            onItemButtonClickListener.onChainAgentShopClick(item)
        }
    }

    /**
     * isGold is the adapter's own flag, not a per-item value, so every row in one list sends the
     * same value.
     */
    private fun goToStoreDetail(item: AgentListBean) {
        ARouter.getInstance()
            .build("/user/storeDetail")
            .withString("agentId", item.agentId)
            .withBoolean("isGold", isGold)
            .navigation()
    }

    /**
     * Implemented by the host, which decides what the shop and next buttons do for the tapped
     * agent.
     */
    interface OnItemButtonClickListener {
        fun onChainAgentShopClick(item: AgentListBean)
        fun onChainAgentNextClick(item: AgentListBean)
    }
}
