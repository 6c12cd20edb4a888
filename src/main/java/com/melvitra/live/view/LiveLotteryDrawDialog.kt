/*
 * Shows a dialog that lists rewards for a live session and publishes the quantities the user
 * picks. Setup registers a row manager for LiveLotteryDrawQueryBean in the adapter and binds the
 * recycler view. It then observes the view model's query and upload results and asks the view
 * model for the rewards of liveId. Query results replace the adapter data. An upload result posts
 * false on the live_refresh_redpkd_lotterydaw_status bus and closes the dialog. The start button
 * reads the counts back from the adapter rows and sends only those above zero.
 */
package com.melvitra.live.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveLotteryDrawQueryBean
import com.melvitra.live.preview_live.bean.LiveStartUploadRewardParams
import com.melvitra.live.preview_live.viewmanager.LiveStartLotteryDrawManger
import com.melvitra.live.preview_live.vm.LiveLotteryDrawVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.ToastUtil

class LiveLotteryDrawDialog:BaseViewModelDialog<LiveLotteryDrawVm>(), View.OnClickListener
{

    val mAdapter:MultipleViewAdapter by lazy {
        MultipleViewAdapter()
    }

    // Read once from the arguments; falls back to 0 when the dialog has no arguments.
    val liveId:Int by lazy {
        arguments?.getInt("liveId") ?: 0
    }

    override fun getModelClass(): Class<LiveLotteryDrawVm> {
        return LiveLotteryDrawVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.live_start_lottery_draw
    }

    override fun initEventAndData() {
        mAdapter.register(
            LiveLotteryDrawQueryBean::class.java,
            LiveStartLotteryDrawManger(mContext)
        )
        mAdapter.initRecyclerView(view.findViewById(R.id.mLiveStartLotteryDrawRecycle))
        mViewModel.mLotteryDrawQuery.observe(this, Observer {
            mAdapter.setAllData(it)
        })
        mViewModel.mUploadRewardResult.observe(this, Observer {
            LiveEventBus.get("live_refresh_redpkd_lotterydaw_status", Boolean::class.java).post(false)
            dismiss()
        })
        view.findViewById<ImageView>(R.id.mLiveStartLotteryDrawClose).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mLiveStartLotteryDrawStart).setOnClickListener(this)
        mViewModel.getLiveReward(liveId)
    }

    override fun onClick(p0: View?) {
        when(p0?.id)
        {
            R.id.mLiveStartLotteryDrawClose->
            {
                dismiss()
            }
            R.id.mLiveStartLotteryDrawStart ->
            {
                publishReward()
            }
        }
    }

    private fun publishReward(){
        // Counts come from the beans the adapter holds at click time.
        val datas = mAdapter.getAllData() as ArrayList<LiveLotteryDrawQueryBean>
        val alreadyChoose = datas.any {
            it.count > 0
        }
        // When no row is above zero, a toast asks for quantities and nothing is sent to the view
        // model.
        if (!alreadyChoose)
        {
            ToastUtil.shortShow("请选择发布奖品的数量")
            return
        }
        // Example: rows with counts 0, 2, 1 and ids 5, 6, 7 become two params, ("2","6") and
        // ("1","7"). Both count and id are passed as strings.
        val resultList = datas.filter {
            it.count > 0
        }.map {
            LiveStartUploadRewardParams(it.count.toString(),it.id.toString())
        }
        mViewModel.publishReward(liveId,resultList)

    }
}
