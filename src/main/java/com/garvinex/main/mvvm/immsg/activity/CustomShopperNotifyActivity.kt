/*
 * Shows shopper notifications in a list that can be refreshed and extended page by page, filled
 * from the view model's mNoticeLists LiveData. initEventAndData sets up the adapter on the
 * recycler. It registers view managers for ChatShopperNotificationBean and connects refresh and
 * load-more to getNoticeLists using the recycler's currentPage. It then asks for the first page.
 * Each list the LiveData emits goes to the recycler together with the same adapter.
 */
package com.garvinex.main.mvvm.immsg.activity

import android.content.Intent
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.adapter.ChatShopImgViewManager
import com.garvinex.main.mvvm.immsg.adapter.ChatShopTextViewManager
import com.garvinex.main.mvvm.immsg.entity.ChatShopperNotificationBean
import com.garvinex.main.mvvm.immsg.viewmodel.ChatShopperNotificationVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_shopper_notify.*

/**
 * 店主通知
 * */
class CustomShopperNotifyActivity:BaseViewModelActivity<ChatShopperNotificationVM>() {

    // One adapter, created on first use, shared by the recycler setup and by every list bind in
    // the observer.
    private val mAdapter:MultipleViewAdapter by lazy {
        MultipleViewAdapter()
    }
    override fun getModelClass(): Class<ChatShopperNotificationVM> {
        return ChatShopperNotificationVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_shopper_notify
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.mNoticeLists.observe(this){
            // Wraps the emitted list in a new ArrayList before the cast to List<Any>, so the
            // recycler gets its own list object rather than the LiveData value itself.
            val list= ArrayList(it)
            mShopperNotifyRecycle.bindList(
                list as List<Any>,
                mAdapter,true
            )

        }
    }

    override fun initEventAndData() {
        mAdapter.initRecyclerView(mShopperNotifyRecycle.recycleView)
        // The same bean type gets three managers under keys 1, 2 and 3. Keys 1 and 3 both use the
        // text manager and key 2 uses the image manager.
        mAdapter.register(ChatShopperNotificationBean::class.java,ChatShopTextViewManager(this),1)
        mAdapter.register(ChatShopperNotificationBean::class.java,ChatShopImgViewManager(this),2)
        mAdapter.register(ChatShopperNotificationBean::class.java,ChatShopTextViewManager(this),3)
        mShopperNotifyRecycle.setOnRefreshListener {
            // The page is reset before the request, so a refresh asks for the reset currentPage
            // instead of the last page loaded.
            mShopperNotifyRecycle.resetPage()
            mViewModel.getNoticeLists(mShopperNotifyRecycle.currentPage)
        }
        mShopperNotifyRecycle.setOnLoadMoreListener {
            // Load-more reads currentPage without resetting it.
            mViewModel.getNoticeLists(mShopperNotifyRecycle.currentPage)
        }
        // The first load passes true as a second argument, which refresh and load-more do not.
        mViewModel.getNoticeLists(mShopperNotifyRecycle.currentPage,true)
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.centerText="店主通知"
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
