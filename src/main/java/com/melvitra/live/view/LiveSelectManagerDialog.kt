/*
 * Shows a dialog for picking managers. The view model and the serialized notice from the arguments
 * go into a LiveManagerShowHolder, which drives the layout and reports back through close and
 * selection listeners.
 */
package com.melvitra.live.view

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.viewmanager.LiveManagerShowHolder
import com.melvitra.live.preview_live.vm.LiveManagerVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

class LiveSelectManagerDialog : BaseViewModelDialog<LiveManagerVm>() {

    /**
     * The cast has no null check, so the dialog needs a noticeBean argument of this type in its
     * arguments.
     */
    private val noticeBean: LiveNoticeBean by lazy { arguments?.getSerializable("noticeBean") as LiveNoticeBean }

    private val selectManagers: ArrayList<String>? by lazy { arguments?.getStringArrayList("selectManagers") }

    override fun getModelClass(): Class<LiveManagerVm> {
        return LiveManagerVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_manager_add
    }

    override fun initEventAndData() {
        LiveManagerShowHolder(mView, noticeBean, activity!!, selectManagers, mViewModel, this).apply {
            init()
            setDismissListener { dismiss() }
            // The selected managers are posted to subscribers of the live_select_manager_successed
            // event, and then the dialog is dismissed.
            setOnSelectManagersListener { managers ->
                LiveEventBus.get("live_select_manager_successed", MutableList::class.java).post(managers)
                this@LiveSelectManagerDialog.dismiss()
            }
        }

    }


}
