/*
 * Hosts the main tabs in a ViewPager and opens the tab named by the launching intent. The pages
 * are built only after the customer-service lookup answers, on success or failure, because whether
 * the message tab exists changes the page count. Until then, the requested index waits in
 * tabIndex. Later starts arrive through onNewIntent and switch tabs directly. Separately, an
 * update check shows UpdateAppDialog when the server version is newer, and the download manager is
 * paused and resumed with the activity.
 */
package com.garvinex.main.mvvm.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.MainAdapter
import com.garvinex.main.mvvm.main.dialog.UpdateAppDialog
import com.garvinex.main.mvvm.main.vm.MainVM
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.AppDownloadManager
import com.garvinex.mvvmlib.utils.SystemUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerServiceInfo
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 首页: 首页、订货、消息(有客服时才有)、购物车、我的
 * 清单中为 singleTask, 再次 start 时走 onNewIntent 切换到要打开的页面
 */
class MainActivity : BaseViewModelActivity<MainVM>() {

    companion object {
        private const val TAB_INDEX = "tabIndex"

        fun start(context: Context, tabIndex: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(TAB_INDEX, tabIndex)
            // CLEAR_TOP with SINGLE_TOP reuses the existing instance and removes screens above it,
            // so the extras arrive through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // A non-activity context has no task of its own, so NEW_TASK is needed to start from
            // it.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val mChatRequest by lazy {
        ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
    }

    //下载Manager
    private val downloadManager by lazy {
        AppDownloadManager(this)
    }

    private var mAdapter: MainAdapter? = null

    /**
     * 要打开的页面; 客服信息返回前页面还没建好, 先记下
     */
    private var tabIndex = 0

    override fun getModelClass(): Class<MainVM> = MainVM::class.java

    override fun getLayout(): Int = R.layout.activity_main

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        goneViews(multipleTitleBar)
    }

    override fun initEventAndData() {
        tabIndex = intent.getIntExtra(TAB_INDEX, 0)
        // 没有客服时不显示消息页, 后面的页面下标前移一位 (同 NavigationDialog)
        mChatRequest.getCustomerServiceInfo("0", {
            initPages((it as? CustomerServiceInfo)?.isService == 1)
        }, {
            initPages(false)
        })
        mViewModel.getUpdateInfo()
    }

    private fun initPages(isShowMsg: Boolean) {
        // Stops the pages being built twice if more than one lookup callback arrives.
        if (mAdapter != null) return
        if (!isShowMsg) main_tabs.removeView(tab_msg)
        val adapter = MainAdapter(supportFragmentManager, isShowMsg)
        mAdapter = adapter
        // Keeps every other page alive; for example, 4 pages give a limit of 3, so switching tabs
        // does not tear pages down.
        main_view_pager.offscreenPageLimit = adapter.count - 1
        main_view_pager.adapter = adapter
        main_tabs.setViewPager(main_view_pager)
        selectTab(tabIndex)
    }

    private fun selectTab(index: Int) {
        val count = mAdapter?.count ?: return
        // The index is clamped to the page range, so with 4 pages a request for 4 opens 3. Before
        // the pages exist, the call returns at once and initPages applies tabIndex later.
        main_tabs.setTabCurrenItem(index.coerceIn(0, count - 1))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent)
        tabIndex = intent?.getIntExtra(TAB_INDEX, 0) ?: 0
        selectTab(tabIndex)
    }

    override fun initObserver() {
        mViewModel.updateInfoLV.observe(this) { entity ->
            if (entity != null && SystemUtil.getVersionCode(this) < entity.version) {
                UpdateAppDialog().setData(entity, downloadManager).show(supportFragmentManager)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        downloadManager.resume()
    }

    override fun onPause() {
        super.onPause()
        downloadManager.onPause()
    }
}
