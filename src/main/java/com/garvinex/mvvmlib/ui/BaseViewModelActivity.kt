/*
 * Binds an activity to a ViewModel from its own store and turns the ViewModel's defUI events into
 * loading, messages and a swap between contentView and errorView. onCreate registers these default
 * observers before calling the initObserver hook. When content is hidden, a message or error turns
 * errorView into a retry button that calls initRequest.
 */
package com.garvinex.mvvmlib.ui

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 *
 * 描述　：带viewModel
 */
abstract class BaseViewModelActivity<T : BaseViewModel> : SimpleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading mViewModel here creates it lazily, so getModelClass must already return the
        // class at this point.
        registerDefUIChange()
        initObserver()
    }

    /**
     * 注册 UI 事件
     */
    private fun registerDefUIChange() {
        //显示弹窗
        mViewModel.defUI.showDialog.observe(this){
            showLoading()
        }
        //隐藏弹窗
        mViewModel.defUI.dismissDialog.observe(this){
            hideLoading()
        }
        mViewModel.defUI.toastEvent.observe(this){
            handleEventAndShowMsg(it)
        }
        mViewModel.defUI.errorMsgEvent.observe(this){
            handleErrorEvent(it)
        }
        //请求成功
        mViewModel.defUI.successLastEvent.observe(this){
            // Only GONE counts as hidden, so an INVISIBLE content view is left as it is.
            if (contentView.visibility==View.GONE) {
                showViews(contentView)
            }
            if (errorView.visibility==View.VISIBLE){
                goneViews(errorView)
            }
        }
    }

    open fun handleEventAndShowMsg(msg: Message){
        if (contentView.visibility==View.GONE){
            showViews(errorView)
            errorView.setOnClickListener {
                initRequest()
            }
        }
        showMsg(msg.msg)
    }

    /**
     * With content hidden, no message is shown and errorView alone reports the failure. For
     * example, a first load that fails shows errorView, and tapping it calls initRequest.
     */
    open fun handleErrorEvent(msg: Message){
        if (contentView.visibility==View.GONE){
            showViews(errorView)
            errorView.setOnClickListener {
                initRequest()
            }
        }else{
            showMsg(msg.msg)
        }
    }

    open fun initRequest(){
        // By default both views are hidden until the next success or error event reveals one.
        goneViews(contentView, errorView)
    }

    open fun initObserver(){ }

    protected abstract fun getModelClass(): Class<T>

    val mViewModel: T by lazy {
        ViewModelProvider(viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(MDApplication.appContext)).get(
            getModelClass()
        )
    }

    override fun onDestroy() {
        lifecycle.removeObserver(mViewModel)
        super.onDestroy()
    }
}
