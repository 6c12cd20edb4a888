/*
 * Buffers items in a channel and hands them, one at a time, to a receive callback on the view
 * model's UI coroutine, waiting internalTime ms after each item. A single loop started at
 * construction does the receiving. While paused, and only when pausing is enabled, the loop parks
 * on a stored continuation that onResume resumes. onDestroy sets the interrupted flag, closes the
 * channel and wakes a parked loop so it returns.
 */
package com.melvitra.live.preview_live.helpers

import com.garvinex.mvvmlib.utils.closeNotException
import com.garvinex.mvvmlib.vm.BaseViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

class ChannelHelper<T>(private val viewModel: BaseViewModel, private val internalTime:Long, capacity: Int = 1000) {

    /**
     * 是否退出掉当前协程，不再接受数据
     */
    private var interrputed=false

    /**
     * 协程阻塞的对象
     */
    private var mContinuation:Continuation<Int>?=null

    /**
     * 借鉴生产者消费者模式
     * 处理任务队列
     */
    private val mChannel = Channel<T>(capacity)

    private var call:(T)->Unit={}
    private var suspendCall:(T)->Unit={}
    private var isNeedSuspendWhenPause=true
    private var isResume=true

    init{
        viewModel.launchUI{
            if (interrputed)return@launchUI
            // After the channel is closed this gives null, and null items are skipped by let
            // below.
            var obj=mChannel.receiveCatching().getOrNull()
            while(true){
                // The pause check runs after an item has been received, so that item is held until
                // resume.
                if(isNeedSuspendWhenPause&&!isResume){
                    suspendCoroutine<Int>{
                        mContinuation=it
                    }
                    if (interrputed)return@launchUI
                }
                obj?.let(call)
                // For example, with internalTime 500 and three queued items, the items are
                // delivered at about 0, 500 and 1000 ms.
                delay(internalTime)
                if (interrputed)return@launchUI
                obj=mChannel.receiveCatching().getOrNull() //如果队列中没数据就挂起协程

            }
        }
    }

    fun setReceiveFunction(call:(T)->Unit){
        this.call=call
    }

    private fun setSuspendFunction(call:(T)->Unit){
        this.suspendCall=call
    }

    /**
     * Runs the block with this helper as its receiver, so settings can be applied in one call.
     */
    fun confirParams(blcock:ChannelHelper<*>.()->Unit){
        blcock()
    }


    /**
     * 发送数据到缓冲区
     */
    fun addItem(t:T){
        viewModel.launchUI {
            if (!mChannel.isClosedForSend)
                // Send suspends when the buffer is full (1000 items by default).
                mChannel.send(t)
        }
    }

    /**
     * 发送数据到缓冲区
     * 在调用方的协程中直接发送数据
     */
    suspend fun suspendAddItem(t: T){
            if (!mChannel.isClosedForSend)
                mChannel.send(t)
    }

    /**
     * 这里是移动到前台
     */
    fun onResume() {
        isResume=true
        if (isNeedSuspendWhenPause)
        viewModel.launchUI {
            // mContinuation is null when the loop is not parked, so resuming then does nothing.
            mContinuation?.resume(0)
            mContinuation=null
        }
    }

    /**
     * 这里移动到后台
     */
    fun onPause() {
        isResume=false
    }

    /**
     * 退出协程并关闭缓冲区
     */
    fun onDestroy(){
        interrputed=true
        mChannel.closeNotException()
        // The woken loop sees the interrupted flag and returns.
        mContinuation?.resume(0)
        mContinuation=null
    }


}
