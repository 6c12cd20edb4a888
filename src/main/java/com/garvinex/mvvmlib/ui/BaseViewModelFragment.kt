/*
 * Gives a fragment the ViewModel of the class named by getModelClass, taken from the host
 * activity's store, and turns its defUI events into loading, messages and a contentView/errorView
 * swap, as the activity base does. Here the retry hook is requestInit. Default observers are
 * registered in onCreate before initObserver.
 */
package com.garvinex.mvvmlib.ui

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.ui.base.SimpleFragment
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.vm.BaseViewModel

abstract class BaseViewModelFragment<T : BaseViewModel> : SimpleFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the fragment itself as owner, so they stay active from onCreate until the
        // fragment is destroyed.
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
            if (contentView.visibility== View.GONE){
                showViews(contentView)
            }
            if (errorView.visibility== View.VISIBLE){
               goneViews(errorView)
            }
        }

    }

    open fun handleEventAndShowMsg(msg: Message){
        if (contentView.visibility== View.GONE){
           showViews(errorView)
            errorView.setOnClickListener {
                requestInit()
            }
        }
        showMsg(msg.msg)
    }

    /**
     * With content hidden, the failure is shown only through errorView, whose click calls
     * requestInit. Otherwise only a message appears.
     */
    open fun handleErrorEvent(msg: Message){
        if (contentView.visibility== View.GONE){
            showViews(errorView)
            errorView.setOnClickListener {
                requestInit()
            }
        }
        else{
            showMsg(msg.msg)
        }
    }

    open fun requestInit(){
        goneViews(contentView, errorView)
    }


    open fun initObserver(){ }

    protected abstract fun getModelClass(): Class<T>

    // Shared with the host activity's ViewModelStore
    open val mViewModel: T by lazy {
        // activity!! needs the fragment attached. If the host asks its store for the same class,
        // both get one instance and observe the same events.
        ViewModelProvider(activity!!.viewModelStore ,
            ViewModelProvider.AndroidViewModelFactory.getInstance(MDApplication.appContext)).get(
            getModelClass()
        )
    }

    override fun onDestroy() {

        // The ViewModel lives as long as the host activity, so it is removed from this fragment's
        // lifecycle here while it stays in the store.
        lifecycle.removeObserver(mViewModel)
        super.onDestroy()
    }

}
