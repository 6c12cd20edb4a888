/*
 * Gives view models helpers that start a coroutine in viewModelScope, run the request block on
 * Dispatchers.IO and report progress and failures to the UI through the SingleLiveEvent fields of
 * defUI. launch and launchGo send any Throwable through the Unit-returning handleException and
 * pass the converted ResponseThrowable to their error callback. launchOnlyResult uses the
 * BaseResponse overload, where executeResponse turns a failed response into a thrown
 * ResponseThrowable, so network and business failures end up in one catch. requestResp has its own
 * try/catch and passes every returned response on. A view observes defUI to open and close the
 * wait dialog and to show toasts or error messages.
 */
package com.garvinex.mvvmlib.vm

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.http.event.SingleLiveEvent
import com.garvinex.mvvmlib.http.exception.ExceptionHandle
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * @Description: viewModel基类
 * 需要处理 UI事件(showDialog,dismissDialog,toastEvent,errorMsgEvent)
 * 这里使用 通用格式BaseResponse<T>回调
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * Created on first access and shared by every helper below, so the UI must observe this same
     * instance to receive the events.
     */
    val defUI: UIChange by lazy { UIChange() }

    inner class UIChange {
        val showDialog by lazy { SingleLiveEvent<String>() }  //显示弹窗
        val dismissDialog by lazy { SingleLiveEvent<Void>() }  //隐藏弹窗
        val toastEvent by lazy { SingleLiveEvent<Message>() }  //吐司
        val errorMsgEvent by lazy { SingleLiveEvent<Message>() }  //错误信息
        val successLastEvent by lazy { SingleLiveEvent<Void>() }  //多个请求结束并成功触发
    }

    /**
     * 供Viewmodel使用的快捷方法
     *
     * @param block 协程体
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            block()
        }
    }

    /**
     * 作用在UI层 快捷发起请求并在协程中执行
     *
     * @param block  请求体方法
     * @param error 失败回调
     * @param complete 完成回调（无论成功失败都会调用）
     * @param isShowDialog 是否显示等待框
     */
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {},
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        // The show event is sent on the caller's thread before the coroutine starts, and the
        // complete lambda below sends dismissDialog whether or not the dialog was shown.
        if (isShowDialog) defUI.showDialog.call()
        launchUI {
            // Four arguments with a Unit block select the second handleException overload. Passing
            // true sends every failure to error as the converted ResponseThrowable instead of
            // posting errorMsgEvent.
            handleException(
                { withContext(Dispatchers.IO) { block() } },
                {
                    //请求失败
                    error(it)
                },
                {
                    //请求完成
                    defUI.dismissDialog.call()
                    // Runs from handleException's finally, so it also runs when the coroutine is
                    // cancelled, right after the dialog is dismissed.
                    complete()
                },
                true
            )
        }
    }

    /**
     * 作用在UI层 快捷发起请求并在协程中执行
     *
     * @param block  请求体方法
     * @param success 成功回调
     * @param successResponse 成功回调response
     * @param errorCall 失败回调
     * @param complete 完成回调（无论成功失败都会调用）
     * @param isShowDialog 是否显示等待框
     * @param isHandlerError 是否需要自己处理url异常，默认不处理会有Toast提示，处理就只会走errorCall 回调
     * @param isLastRequest 是否为最后一个请求，成功后关闭等待框并触发successLastEvent
     */
    fun <T : Any> launchOnlyResult(
        block: suspend CoroutineScope.() -> BaseResponse<T?>,
        success: (T) -> Unit = {},
        successResponse: (BaseResponse<T?>) -> Unit = {},
        errorCall: (Throwable) -> Unit = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = true,
        isHandlerError: Boolean = false,
        isLastRequest: Boolean = true
    ) {
        if (isShowDialog) defUI.showDialog.call()
        launchUI {
            // The six-argument call picks the BaseResponse overload, where closing the dialog on
            // success depends on isLastRequest. For example, two chained calls with isLastRequest
            // false and then true keep the dialog open after the first success, then close it and
            // fire successLastEvent after the second.
            handleException(
                { withContext(Dispatchers.IO) { block() } },
                {
                    // executeResponse throws on a failed response, so that failure leaves this
                    // lambda and is caught by handleException like a network error.
                    executeResponse(isLastRequest, it,
                        { t ->
                            success(t)
                        },
                        { b ->
                            //成功回调
                            successResponse.invoke(b)
                        })
                },
                {
                    //请求失败
                    errorCall(it)
                },
                {
                    //这里不做关闭dialog操作
                    //请求完成
                    complete()
                },
                isHandlerError,
                isLastRequest
            )
        }
    }

    /**
     * 获取UI事件
     * Same object as defUI. Its JVM name differs from the defUI property getter, so both can exist.
     */
    @JvmName("defUIChange")
    fun getDefUI(): UIChange = defUI

    /**
     * 作用在UI层 快捷发起请求并在协程中执行, 与 launch 相同的 UI 事件
     *
     * @param block  请求体方法, 在 IO 线程执行
     * @param error 失败回调, 收到经 ExceptionHandle 转换后的异常, 失败不再发 errorMsgEvent
     * @param complete 完成回调（无论成功失败都会调用）
     * @param isShowDialog 是否显示等待框
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {},
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        if (isShowDialog) defUI.showDialog.call()
        launchUI {
            handleException(
                { withContext(Dispatchers.IO) { block() } },
                {
                    //请求失败
                    error(it)
                },
                {
                    //请求完成
                    defUI.dismissDialog.call()
                    complete()
                },
                true
            )
        }
    }

    /**
     * 发起请求并把整个 BaseResponse 交给 onSuccess, 由调用方判断 isSuccess
     * 业务失败(code 不为 1)时先发 toastEvent 再回调 onSuccess; 请求抛出异常时关闭等待框并发
     * errorMsgEvent, onSuccess 不会被调用
     *
     * @param apiBlock 请求体方法, 在 IO 线程执行
     * @param onSuccess 请求返回后的回调
     */
    fun <R : BaseResponse<*>> requestResp(
        apiBlock: suspend CoroutineScope.() -> R,
        onSuccess: (R) -> Unit
    ) {
        // Unlike the other helpers, this one always shows the dialog and never throws for a failed
        // response, so onSuccess also receives failed responses.
        defUI.showDialog.call()
        launchUI {
            try {
                val response = withContext(Dispatchers.IO) { apiBlock() }
                defUI.dismissDialog.call()
                if (!response.isSuccess()) {
                    defUI.toastEvent.postValue(Message(response.code, response.msg ?: "msg is null"))
                }
                // onSuccess runs inside the try, so an exception it throws is also caught below
                // and reported through errorMsgEvent.
                onSuccess(response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                defUI.dismissDialog.call()
                val exceptionResponse = ExceptionHandle.handleException(e)
                defUI.errorMsgEvent.postValue(Message(exceptionResponse.code, exceptionResponse.errMsg))
            }
        }
    }

    /**
     *   请求结果过滤 判断是否获得数据
     * @param response Response<T> 请求到的数据
     * @param success 数据成功返回且不为空时 的回调
     */
    private suspend fun <T : Any> executeResponse(
        isLastRequest: Boolean,
        response: BaseResponse<T?>,
        success: suspend CoroutineScope.(T) -> Unit,
        successResponse: (BaseResponse<T?>) -> Unit = {}
    ) {
        coroutineScope {
            // A successful response with a null payload still calls successResponse and fires
            // successLastEvent but skips success.
            if (response.isSuccess) {
                successResponse.invoke(response)
                response.response?.let { success(it) }
                if (isLastRequest) defUI.successLastEvent.call()
            } else {
                // Thrown inside handleException's try. When isHandlerError is false, a failed
                // response with a null msg ends up as Message(code, "msg is null") on toastEvent
                // rather than on errorMsgEvent.
                throw ResponseThrowable(response.code, response.msg ?: "msg is null")
            }
        }
    }


    /**
     *  viewmodel 请求异常处理
     *
     *
     */
    private suspend fun <T : Any> handleException(
        block: suspend CoroutineScope.() -> BaseResponse<T?>,
        success: suspend CoroutineScope.(BaseResponse<T?>) -> Unit,
        error: suspend CoroutineScope.(Throwable) -> Unit,
        complete: suspend CoroutineScope.() -> Unit,
        isHandlerError: Boolean = false,
        isLastRequest: Boolean
    ) {
        coroutineScope {
            try {
                // success runs only after block returns. A throw from block, from executeResponse
                // or from the caller's success callbacks reaches the catch below.
                success(block())
                // Intermediate requests leave the dialog open, so a chain of calls shows a single
                // dialog. Any failure closes it regardless of isLastRequest.
                if (isLastRequest) defUI.dismissDialog.call()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                defUI.dismissDialog.call()
                if (!isHandlerError) {
                    // Business failures raised by executeResponse keep their own code and message
                    // and become a toast. Any other Throwable is converted by ExceptionHandle and
                    // posted to errorMsgEvent.
                    if (e is ResponseThrowable) {
                        defUI.toastEvent.postValue(Message(e.code, e.errMsg))
                    } else {
                        val exceptionResponse = ExceptionHandle.handleException(e)
                        defUI.errorMsgEvent.postValue(
                            Message(
                                exceptionResponse.code,
                                exceptionResponse.errMsg
                            )
                        )
                    }
                } else {
                    // With isHandlerError true, no event is posted and the caller receives the raw
                    // Throwable, not the converted one.
                    error(e)
                }
            } finally {
                // Runs after success, failure or cancellation of the try block, after the dialog
                // has already been dismissed on failure.
                complete()
            }
        }
    }


    /**
     * Overload for requests that return nothing. Unlike the BaseResponse version, it does not
     * dismiss the dialog itself, leaving that to the complete lambda from launch and launchGo, and
     * it does not print the stack trace.
     */
    private suspend fun handleException(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit,
        complete: suspend CoroutineScope.() -> Unit,
        isHandlerError: Boolean
    ) {
        coroutineScope {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // The conversion happens before the branch, so the event and the error callback
                // both see the same code and errMsg.
                val exceptionResponse = ExceptionHandle.handleException(e)
                if (!isHandlerError) {
                    defUI.errorMsgEvent.postValue(
                        Message(
                            exceptionResponse.code,
                            exceptionResponse.errMsg
                        )
                    )
                } else {
                    error(exceptionResponse)
                }
            } finally {
                complete()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any request still running. Its helper sees the CancellationException, rethrows
        // it, and still runs complete through finally.
        viewModelScope.cancel()
    }

}
