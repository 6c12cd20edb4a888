/*
 * Debounces rapid calls: the first call opens a delay window, and when it ends only the most
 * recently submitted action runs.
 */
package com.melvitra.live.preview_live.helpers

import com.garvinex.mvvmlib.vm.BaseViewModel
import kotlinx.coroutines.delay

/**
 * 执行最后一个消息处理类(防止过快，短时间之间点击多次产生消息堵塞和多个消息传送)
 */
class ExecuteLastActionHelper(
    val viewModel: BaseViewModel,
    /**
     * 相邻的两次事件检测时间间隔
     */
    private val internalMillion: Long = 650
) {
    private var isPrepareExecuting = false;
    private var mLastAction: (() -> Unit) = {};
    /**
     * 执行的任务（防止过快，一次只处理一个事件）
     */
    fun executeTask(action: (() -> Unit)) {
        if (!isPrepareExecuting) {
            isPrepareExecuting = true;
            viewModel.launchUI {
                delay(internalMillion)
                try {
                    mLastAction()
                } finally {
                    // Reset in finally so an action that throws does not leave the helper blocking
                    // all later calls.
                    isPrepareExecuting = false;
                }
            }
        }
        // Stored after the window check, so a call made while a run is pending replaces the
        // earlier action. With 650 ms, calls at 0, 100 and 300 ms run only the third, about 650 ms
        // after the first.
        mLastAction = action;

    }
}
