/*
 * Shows an editable list of lottery prizes and keeps it in sync with LiveLotteryDrawVm. Setup
 * registers two row managers, prepares the list and its observers, then asks the view model to
 * load prizes from the launching intent. Bus events add a blank prize locally or hand a deletion
 * to the view model, and leaving goes through a confirmation dialog or chooseOver.
 */
package com.melvitra.live.preview_live.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.extensions.showToastDialog
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.viewmanager.LiveLotteryAddManager
import com.melvitra.live.preview_live.viewmanager.LiveLotteryEditManager
import com.melvitra.live.preview_live.vm.LiveLotteryDrawVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import android.view.View
import kotlinx.android.synthetic.main.live_lottery_draw_layout.*

class LiveLotteryDrawActivity : BaseViewModelActivity<LiveLotteryDrawVm>() {

    override fun getModelClass(): Class<LiveLotteryDrawVm> = LiveLotteryDrawVm::class.java

    override fun getLayout(): Int  = R.layout.live_lottery_draw_layout

    val mAdapter by lazy { MultipleViewAdapter() }

    override fun initEventAndData() {
        // Both managers handle the same bean class and differ only in the key passed last; new
        // prize rows below are built with 1, the key given to LiveLotteryEditManager.
        mAdapter.register(
            LiveLotteryDrawBean::class.java,
            LiveLotteryAddManager(),
            2
        )
        mAdapter.register(
            LiveLotteryDrawBean::class.java,
            LiveLotteryEditManager(this, mViewModel),
            1
        )
        mAdapter.initRecyclerView(mLiveLotteryDrawRecycle.recycleView)
        mLiveLotteryDrawRecycle.disableRefresh()
        mLiveLotteryDrawRecycle.disableLoadMore()
        mLiveLotteryDrawRecycle.setCustomBackground(ColorDrawable(Color.parseColor("#f5f5f5")))
        // Observers are attached before getPrizeList starts loading, so the list and bus events
        // are already wired when data arrives.
        registerObservers()
        mViewModel.getPrizeList(intent)
    }

    private fun registerObservers() {
        mViewModel.mLotteryDraw.observe(this) {
            mAdapter.setAllData(it)
        }
        LiveEventBus.get<Any>("live_lottery_draw_add").observe(this) {
            // new prize goes in front of the last item
            val index = with(mAdapter.allData.size - 1 < 0) {
                if (this) 0 else mAdapter.allData.size - 1
            }
            mAdapter.allData.add(
                index,
                LiveLotteryDrawBean(LiveUtil.getRandomPrizeId(), null, null, null, 1)
            )
            mAdapter.notifyItemInserted(index)
        }
        LiveEventBus.get("live_lottery_draw_delete", Int::class.java).observe(this) {
            // The event carries a position, used to look up the prize in mAllLotteryDraws;
            // deletePrize gets both its id and that position.
            val item = mViewModel.mAllLotteryDraws[it]
            mViewModel.deletePrize(item.id, it)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Only the button whose id is btn_cancel triggers chooseOver; the activity closes itself
        // only through the trailing callback that calls super.onBackPressed.
        showToastDialog(this, "温馨提示", "是否放弃编辑?", "放弃配置", "确认保留", {
            if(it == com.garvinex.mvvmlib.R.id.btn_cancel){
                mViewModel.chooseOver(this)
            }
        }){
            super.onBackPressed()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id) {
            R.id.mLiveLotteryDrawBack -> {
                onBackPressed()
            }
            R.id.mLiveLotteryDrawSettingOver -> {
                mViewModel.chooseOver(this)
            }
        }
    }

}
