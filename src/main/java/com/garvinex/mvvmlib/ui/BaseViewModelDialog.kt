/*
 * Gives a dialog its own ViewModel, created in onAttach from the dialog's store, and maps its
 * defUI events to a loading indicator and short toasts. Observers are attached in the first
 * onStart after creation, and mUIRegistered blocks repeats until onDestroy clears it.
 */
package com.garvinex.mvvmlib.ui

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

abstract class BaseViewModelDialog<T : BaseViewModel> : SimpleDialog() {

    lateinit var mViewModel : T
        protected set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before onStart reads mViewModel, because reading the lateinit earlier
        // throws UninitializedPropertyAccessException.
        mViewModel = createViewModel()
    }

    protected open fun createViewModel(): T {
        return ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(MDApplication.appContext)
        ).get(getModelClass())
    }

    private var mUIRegistered = false

    override fun onStart() {
        super.onStart()
        // onStart can run many times for one dialog; observers are registered only on the first run
        // so that each message is handled once.
        if (!mUIRegistered) {
            mUIRegistered = true
            registerDefUIChange()
        }
    }

    /**
     * 注册 UI 事件
     */
    private fun registerDefUIChange() {
        mViewModel.defUI.showDialog.observe(this){
            showLoading()
        }
        //隐藏弹窗
        mViewModel.defUI.dismissDialog.observe(this){
            hideLoading()
        }
        // Errors and toast events are handled alike here, both only as a short toast.
        mViewModel.defUI.errorMsgEvent.observe(this){
            showMsg(it.msg)
        }
        mViewModel.defUI.toastEvent.observe(this){
            showMsg(it.msg)
        }
    }

    protected abstract fun getModelClass(): Class<T>

    override fun onDestroy() {
        lifecycle.removeObserver(mViewModel)
        mUIRegistered = false
        super.onDestroy()
    }

    protected fun showMsg(msg: String){
        // activity!! throws if the dialog is no longer attached, and the toast is posted to the UI
        // thread so callers off the main thread can use it.
        activity!!.runOnUiThread {
            ToastUtil.shortShow(msg)
        }
    }
}
