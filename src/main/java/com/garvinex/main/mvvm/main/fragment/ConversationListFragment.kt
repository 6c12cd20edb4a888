/*
 * Shows a conversation list screen: initEventAndData hides the title bar's left icon, sets its
 * centre text, and places a new TUIConversationFragment into the container through the child
 * fragment manager. A ChatCustomerTranslateHelper is created lazily and bound to this fragment's
 * lifetime, started in onCreate and stopped in onDestroy. The plain BaseViewModel is used, so the
 * fragment keeps no list state of its own.
 */
package com.garvinex.main.mvvm.main.fragment

import android.os.Bundle
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.tencent.qcloud.tuikit.tuiconversation.model.ChatCustomerTranslateHelper
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment

class ConversationListFragment : BaseViewModelFragment<BaseViewModel>() {

    private lateinit var tuiConversationFragment: TUIConversationFragment
    private val mChatTransferHelper by lazy { ChatCustomerTranslateHelper() }

    override fun initObserver() {
        super.initObserver()
    }


    override fun initEventAndData() {
        // view!! throws if this runs before the layout view exists.
        view!!.findViewById<MultipleTitleBar>(R.id.conversation_list_titlebar).setLeftIconVisible(false)
            .setCenterText("消息")
        tuiConversationFragment = TUIConversationFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.conversation_list_container, tuiConversationFragment)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mChatTransferHelper.onCreate()
    }

    override fun onDestroy() {
        // The helper is stopped before super.onDestroy, mirroring onCreate where it starts after
        // super.
        mChatTransferHelper.onDestroy()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_conversation_list
    }

    override fun getModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }
}
