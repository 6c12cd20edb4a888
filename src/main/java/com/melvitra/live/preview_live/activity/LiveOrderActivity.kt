/*
 * Hosts a LiveOrderFragment for picking orders and shows a "selected/total" count in the title.
 * The fragment gets the intent's "data" extra plus anything a subclass adds, and bus events update
 * the counts in LiveOrderListVm. On confirm, the checked orders are read back from the fragment, a
 * dialog collects a stay time, timeIsValid checks it, and submitOrderInfo passes the orders to the
 * view model.
 */
package com.melvitra.live.preview_live.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.extensions.addCustomShadow
import com.melvitra.live.preview_live.extensions.showToastDialog
import com.melvitra.live.preview_live.fragment.LiveOrderFragment
import com.melvitra.live.preview_live.vm.LiveOrderListVm
import com.melvitra.live.view.LiveOrderSelectTimeDialog
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.live_select_order_layout.*

open class LiveOrderActivity : BaseViewModelActivity<LiveOrderListVm>() {

    companion object {
        /**
         * Used both when adding the fragment and when fetching it on confirm, so the two uses must
         * stay the same.
         */
        private const val FRAGMENT_TAG_SHOW = "fragment_tag_show"
    }

    override fun getModelClass(): Class<LiveOrderListVm> = LiveOrderListVm::class.java

    override fun getLayout(): Int {
        return R.layout.live_select_order_layout
    }

    // Empty hook called before the arguments are attached to the fragment; subclasses put extra
    // keys into the bundle here.
    open fun fillExtraParamsToBundle(bundle:Bundle){

    }

    override fun initEventAndData() {
        val newFragment: Fragment = LiveOrderFragment()
        val bundle = Bundle()
        bundle.putSerializable("data", intent.getSerializableExtra("data"))
        fillExtraParamsToBundle(bundle)
        newFragment.arguments = bundle
        // The fragment is added only if none with this tag exists, such as after the activity is
        // recreated; newFragment is then discarded.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_SHOW) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mLiveOrderContainer,newFragment, FRAGMENT_TAG_SHOW).commit()
        }
        LiveEventBus.get("live_order_refresh_total_count", Int::class.java).observe(this){
            mViewModel.totalCount = it
            refreshTitle()
        }
        LiveEventBus.get("live_order_refresh_title", Int::class.java).observe(this){
            // 0 resets the selection count, and any other value is added as a delta: with 2
            // checked, +1 gives 3 and -1 gives 1.
            if(it == 0){
                mViewModel.checkedCount = 0
            }else{
                mViewModel.checkedCount = mViewModel.checkedCount + it
            }
            refreshTitle()
        }
        mLiveOrderBottomContainer.addCustomShadow(
            Color.WHITE,
            Color.BLACK,
            2,
        )
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setOnViewClickListener {
            if(it.id == com.garvinex.mvvmlib.R.id.left_icon)
                onBackPressed()
        }
        refreshTitle()
    }

    private fun refreshTitle(){
        titleBar.setCenterText("添加订单  (已选${mViewModel.checkedCount}/${mViewModel.totalCount})")
            .setCenterTextColor(ContextCompat.getColor(this@LiveOrderActivity, R.color.color_666666))
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id) {
            R.id.mLiveOrderConfirm -> {
                val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_SHOW)
                val livOrderFragment = fragment as LiveOrderFragment
                // Selection is read from each row's localChecked flag rather than from the view
                // model counts.
                val selects = livOrderFragment.getAdapterAllData().filter { (it as LiveOrderBean).localChecked }
                LiveOrderSelectTimeDialog().apply {
                    setResultCall { timeStr, second, dialog ->
                        if(!timeIsValid(second, selects)) return@setResultCall
                        selects.forEach {
                            it as LiveOrderBean
                            if(it.duration.isNullOrBlank()){//订单只获取一下停留时间
                                it.duration = timeStr
                                it.intervals = second
                            }
                        }
                        dialog.dismiss()
                        submitOrderInfo(selects as List<LiveOrderBean>)
                    }
                }.show(supportFragmentManager)
            }
        }
    }

    // A selected order of type 3 with inventory, or with a live entry in allStart or allHot,
    // limits the stay to 1..600 seconds. Each match overwrites the hint, so the last matching
    // check of the last matching order decides the message. Example: second = 900 with a live
    // allHot entry gives that hint and false, while second = 300 passes.
    private fun timeIsValid(second:Long,selectedList:List<*>):Boolean{
        var hasExploreAndIsLive = false
        var exploreTimeHint:String = ""
        val limitSecond = 600L //单位为秒
        for ( item in  selectedList){
            item as LiveOrderBean
            if(item.type == 3 && item.hasInventory){
                hasExploreAndIsLive = true
                exploreTimeHint = getString(R.string.explre_time_limit_hint)
            }
            if(!item.allStart.isNullOrEmpty()){
                val startIsLive = item.allStart!!.firstOrNull {
                    it.islive
                } != null
                if(startIsLive){
                    hasExploreAndIsLive = startIsLive
                    exploreTimeHint = getString(R.string.explre_time_limit_new_hint)
                }
            }
            if(!item.allHot.isNullOrEmpty()){
                val hotIsLive = item.allHot!!.firstOrNull {
                    it.islive
                } != null
                if(hotIsLive){
                    hasExploreAndIsLive = hotIsLive
                    exploreTimeHint = getString(R.string.explre_time_limit_live_hint)
                }
            }

        }
        if(hasExploreAndIsLive && (second > limitSecond || second == 0L)) {
            ToastUtil.shortShow(exploreTimeHint)
            return false
        }
        return true
    }

    // The default passes the chosen orders to chooseSelectData; subclasses can override it to
    // handle them differently.
    protected open fun submitOrderInfo(list: List<LiveOrderBean>){
        mViewModel.chooseSelectData(this,list)
    }

    override fun onBackPressed() {
        // Only the trailing callback closes the screen; nothing is submitted on this path.
        showToastDialog(this, "温馨提示", "是否放弃编辑?", "放弃配置", "确认保留"){
            super.onBackPressed()
        }
    }
}
