/*
 * Runs a background loop that takes chat messages from a shared queue and posts each one to a
 * server through a routed request provider. Local images are uploaded first so that the server
 * record can carry the upload result. Callers enqueue messages with addTaskBean at any time, and
 * the loop started in onCreate blocks on the queue and handles one message at a time. Each posted
 * message gets the chat id from the latest start intent. The companion's conversion helpers also
 * build server records for received online messages without using the queue, and they flag robot
 * goods messages.
 */
package com.tencent.qcloud.tuikit.tuichat.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder

import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.arouter_provider.ILiveProvider
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.bean.CustomCommonMessage
import com.tencent.qcloud.tuikit.tuichat.bean.UploadMsgBean
import com.tencent.qcloud.tuikit.tuichat.bean.UploadMsgSubBean
import com.tencent.qcloud.tuikit.tuichat.bean.UploadMsgSubContentBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGoodsMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean

import java.io.File
import java.util.Date
import java.util.concurrent.LinkedBlockingDeque

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ChatMsgService : Service() {
    private var mILiveProvider: ILiveProvider? = null
    private var mIChatRequestProvider: IChatRequestProvider? = null
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Passed as the first argument to every addMsgToServer call.
     */
    private val viewModel = BaseViewModel()

    /**
     * Only onDestroy sets this flag. The loop checks it after each take, so once it is set the
     * next taken message is dropped instead of uploaded.
     */
    private var mIsFinished = false
    private val mJob: CompletableJob = Job()
    private val mCouroutine = CoroutineScope(mJob)
    /**
     * This is read when a message is uploaded, not when it is queued. A later start with a
     * different chatId therefore also applies to messages still waiting.
     */
    private var mChatId = ""
    override fun onCreate() {
        super.onCreate()
        // The image upload goes through the live provider and the message post through the chat
        // request provider. Both are called with ?. later, so a null field skips that step.
        mILiveProvider =
            ARouter.getInstance().build("/liveService/common").navigation() as ILiveProvider
        mIChatRequestProvider = ARouter.getInstance()
            .build("/service/imChatHttp")
            .navigation() as IChatRequestProvider
        LogUtil.d("service create")
        mCouroutine.launch(Dispatchers.Default) {
            while (true) {
                // takeFirst blocks this Default-dispatcher thread until a message arrives. The
                // message is removed before the finish check, which is how onDestroy's wake-up
                // bean gets consumed.
                val uploadInfo = mTasks.takeFirst()

                if (mIsFinished) {
                    break
                }
                //一个任务失败不会影响下一个
                supervisorScope {
                    // A message whose upload throws is only logged and is not put back on the
                    // queue.
                    try {
                        uploadMsgBean(uploadInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


            }
        }

    }

    /**
     * Images must be uploaded before conversion, because convertMsgBean uses tempUploadExtra as
     * the image path for local images.
     */
    private suspend fun uploadMsgBean(uploadInfo: TUIMessageBean) {
        if (uploadInfo.v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            val imgElemeng = uploadInfo.v2TIMMessage?.imageElem
            val uploadResult = mILiveProvider?.uploadImgToServer(
                Uri.fromFile(
                    File(
                        imgElemeng?.path
                    )
                )
            )
            LogUtil.d("local path:${imgElemeng?.path} uploadResult:$uploadResult")
            uploadInfo.tempUploadExtra = uploadResult

        }

        val convertMsgBean = convertMsgBean(uploadInfo)
        val contentStr = GsonUtil.toJsonStr(convertMsgBean)

        val chatId = mChatId
        // messageTime is in seconds and TimeUtils takes milliseconds, so a value of 5 becomes
        // 5000.
        val time = TimeUtils.getYMDHMSFromMillion(uploadInfo.messageTime * 1000)
        val uploadSubBean = UploadMsgSubBean(uploadInfo.id, contentStr, time)
        // Uses the constructor without the robot flag, unlike convertOnlineImMsgToServerMsg.
        val uploadMsgBean = UploadMsgBean(0, chatId, uploadSubBean)
        mIChatRequestProvider?.addMsgToServer(viewModel, uploadMsgBean)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d("receive mission")
        // Each start replaces the chat id. A null intent or a missing extra gives an empty string.
        mChatId = intent?.getStringExtra("chatId") ?: ""
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        mIsFinished = true
        LogUtil.d("service destroy")
        //唤醒阻塞中的上传循环，使其退出
        mTasks.clear()
        // clear drops any pending messages. The empty TextMessageBean only wakes takeFirst, and
        // because mIsFinished is already true the loop breaks instead of uploading it.
        addTaskBean(TextMessageBean())
        super.onDestroy()

    }

    companion object {

        /**
         * Lives in the companion, so the queue is shared by all service instances and accepts
         * messages even when no service is running.
         */
        private val mTasks: LinkedBlockingDeque<TUIMessageBean> = LinkedBlockingDeque()


        fun addTaskBean(bean: TUIMessageBean) {

            mTasks.offer(bean)
        }

        /**
         * Counts only queued messages. A message the loop has already taken is not included.
         */
        fun getUnUploadTaskCount(): Int {
            return mTasks.size;
        }

        /**
         * Text gives its text and custom gives its data bytes as a string. Image gives the first
         * imageList URL and size for network messages, or the local file size and tempUploadExtra
         * otherwise. Any other type gives an empty string. Width and height stay 0 for anything
         * that is not an image.
         */
        private fun convertMsgBean(
            uploadInfo: TUIMessageBean,
            isFromNetMsg: Boolean = false
        ): UploadMsgSubContentBean {
            val msg = uploadInfo.v2TIMMessage
            val elemType = msg.elemType
            var imgWidth = 0
            var imgHeight = 0
            val elementStr = when (elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    msg.textElem.text
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    String(msg.customElem.data)
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    val resultImgPath = if (isFromNetMsg) {
                        val imageList = uploadInfo.v2TIMMessage?.imageElem?.imageList
                        val imgObj = imageList?.firstOrNull()

                        if (imgObj != null) {
                            imgWidth = imgObj.width
                            imgHeight = imgObj.height
                            imgObj.url
                        } else {
                            ""
                        }


                    } else {
                        val localPath = uploadInfo.v2TIMMessage?.imageElem?.path
                        // Index 0 is used as the width and index 1 as the height.
                        val dimension = ImageUtil.getLocalImgDimension(localPath)
                        imgWidth = dimension[0]
                        imgHeight = dimension[1]

                        uploadInfo.tempUploadExtra
                    }

                    resultImgPath
                }
                else -> ""
            }
            return UploadMsgSubContentBean(
                uploadInfo.id,
                elemType,
                elementStr,
                "",
                msg.isRead,
                msg.sender,
                msg.userID,
                imgWidth,
                imgHeight
            )
        }

        /**
         * A null message or a zero tempMsgTime falls back to the current time in seconds; for
         * example, 12,345 ms becomes 12.
         */
        fun convertOnlineImMsgToServerMsg(uiMsg: TUIMessageBean?): UploadMsgBean {
            var timeStamp = uiMsg?.tempMsgTime ?: 0L
            if (timeStamp == 0L) {
                timeStamp = Date().time / 1000
            }
            return convertOnlineImMsgToServerMsg(uiMsg?.v2TIMMessage, timeStamp)

        }

        fun convertOnlineImMsgToServerMsg(newMsg: V2TIMMessage?, timeStamp: Long): UploadMsgBean {
            var robot = 0
            // The subclass is only a holder here, since convertMsgBean reads the attached
            // V2TIMMessage. A null message or an unknown type falls back to TextMessageBean.
            val tuiMsgBean = when (newMsg?.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    TextMessageBean()
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    ImageMessageBean()
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    // The JSON in the custom data sets robot to 1 only when its businessID is
                    // exactly text_robot_goods.
                    val customMsg = String(newMsg!!.customElem.data);

                    val toDataObj =
                        GsonUtil.toJsonObject(customMsg, CustomCommonMessage::class.java)
                    if (toDataObj.businessID == "text_robot_goods") {
                        robot = 1;
                    }
                    CustomGoodsMessageBean()

                }

                else -> {
                    TextMessageBean()
                }
            }




            tuiMsgBean.v2TIMMessage = newMsg
            val msgId = newMsg?.msgID ?: ""

            val toTimeStr = TimeUtils.getYMDHMSFromMillion(timeStamp * 1000)
            val convertMsgBean = convertMsgBean(tuiMsgBean, true)
            val jsonContentStr = GsonUtil.toJsonStr(convertMsgBean)

            val uploadSubBean =
                UploadMsgSubBean(
                    msgId ?: "",
                    jsonContentStr,
                    toTimeStr
                )
            // The chat id is left empty here, while queued uploads use mChatId.
            return UploadMsgBean(
                0,
                "", uploadSubBean, robot
            )
        }
    }
}
