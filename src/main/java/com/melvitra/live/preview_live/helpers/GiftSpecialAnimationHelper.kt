/*
 * Plays gift SVGA animations one at a time on a single view, queuing any that arrive while one is
 * running. addAnimationItem wraps the name in a bean. playOrWait then either appends it to mList
 * or, when idle, posts START_PLAY to the main-thread handler, which calls play. play opens the
 * name as an app asset and decodes it, and docodeComplete starts it and registers a finish
 * callback. Each finish or decode error goes through playNext, which fires mCompleteCall and then
 * posts the next queued bean or clears mIsAnimating; mList and mIsAnimating are the state these
 * steps share.
 */
package com.melvitra.live.preview_live.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.melvitra.live.preview_live.bean.GiftAnimProcessBean
import com.melvitra.live.preview_live.extensions.getFullGiftList
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.NetUtils
import java.io.InputStream
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 礼物动画管理类
 */
class GiftSpecialAnimationHelper(
    var mContext: Context,
    var mGiftView: SVGAImageView
) {
    /**
     * Invoked once per finished or failed item through playNext, and on an assets decode error in
     * playByAssets.
     */
    var mCompleteCall: (() -> Unit)? = null;
    private var playCount = 0;
    var mList = LinkedList<GiftAnimProcessBean>()
    /**
     * True from the moment an item is posted until playNext finds the queue empty; playOrWait uses
     * it to choose between enqueuing and playing.
     */
    private val mIsAnimating = AtomicBoolean(false)
    var areadyRemindGift = false;

    /**
     * Bound to the main looper, so play and the view calls it makes run on the main thread
     * whichever thread added the item.
     */
    private var mMainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                START_PLAY -> {
                    play(msg.obj as GiftAnimProcessBean)
                }
            }
        }
    }
    var mParser: SVGAParser? = SVGAParser(mContext)

    fun clearAnimation() {
        mGiftView.stopAnimation(true)
    }

    private fun docodeComplete(videoItem: SVGAVideoEntity, bean: GiftAnimProcessBean) {
        mGiftView.videoItem = videoItem;
        mGiftView.startAnimation()
        playMusic(bean.voiceUrl);
        // The callback is set again for every item, and its onFinished is what advances the queue.
        mGiftView.setCallback(object : SVGACallback {
            override fun onFinished() {
                playCount++;
                playNext()
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onRepeat() {
            }

            override fun onPause() {
            }
        })
    }

    /**
     * 将所有礼物全集获取起来
     */
    @Deprecated("没有网络下载就不需要")
    private inline fun detectGift(
        giftUrl: String?,
        addIfPlaying: Boolean,
        existCall: (GiftAnimProcessBean) -> Unit
    ) {
        if (giftUrl.isNullOrEmpty()) return;
        val holderTwo = getFullGiftList(giftUrl);
        // An entry without an svgaUrl only starts a download when connected; nothing is played for
        // it.
        if (holderTwo.svgaUrl.isNullOrEmpty()) {
//下载SVGA
            if (NetUtils.isConnected(mContext)) {
                CustomDownLoadManager.downloadGift(giftUrl);
            }
        } else {
//播放
            val item = GiftAnimProcessBean(
                1,
                holderTwo.svgaUrl,
                holderTwo.voiceUrl
            )
            // Checks the view's own animating state, not mIsAnimating.
            if (mGiftView.isAnimating) {
                if (addIfPlaying) {
//如果正在播放,则添加到队列中去等待播放
                    existCall(item);
                }
            } else {
//如果没播放，直接进入队列处理，入队就是播放
                existCall(item);
            }
        }
    }

    private fun playOrWait(item: GiftAnimProcessBean) {
        // The flag check and the enqueue or post happen under one lock. Two concurrent callers
        // therefore cannot both see the flag as false and both post.
        synchronized(mList) {
            var isAnimating = mIsAnimating.get()
            if (isAnimating) {
//当前正在播，加入到队列中去
                mList.add(item)
            } else {
                mMainHandler.obtainMessage(START_PLAY, item)
                    .sendToTarget()
                // Set while still holding the lock, so the next caller enqueues. For example,
                // three adds while idle post the first and queue the second and third.
                mIsAnimating.compareAndSet(false, true)
            }
        }
    }

    @Deprecated("")
    private fun playByAssets(name: String?) {
        if (TextUtils.isEmpty(name)) return
        mParser!!.decodeFromAssets(name!!, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                docodeComplete(videoItem, GiftAnimProcessBean())
            }

            override fun onError() {
                mCompleteCall?.invoke();
            }
        })
    }

    private fun play(bean: GiftAnimProcessBean) {
        mIsAnimating.compareAndSet(false, true);
        // The bean's svgaUrl is used as a path inside the app assets.
        val inputStream = getInputStream(bean);
        mParser!!.decodeFromInputStream(
            inputStream,
            bean.svgaUrl,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    docodeComplete(videoItem, bean);
                }

                override fun onError() {
                    // On a decode error the next queued item is polled, as after a finished run.
                    playNext()
                }
            })
    }

    /**
     * Each finished or failed animation pulls the next queued item, so the queue drains one item
     * at a time on the main thread.
     */
    private fun playNext() {
        // Runs before the next item is posted, so the callback sees each completion in order.
        mCompleteCall?.invoke();
        if (!mList.isEmpty()) {
            // The next item is posted through the handler rather than played directly, so it
            // starts after the current callback has returned.
            mMainHandler.obtainMessage(
                START_PLAY,
                mList.pollFirst()
            ).sendToTarget();
        } else {
            // Cleared only when the queue is empty; a later playOrWait then posts directly instead
            // of enqueuing.
            mIsAnimating.compareAndSet(true, false);
        }
    }

    private fun getInputStream(bean: GiftAnimProcessBean): InputStream {
        return MDApplication.appContext.assets.open(bean.svgaUrl);
    }

    companion object {
        const val START_PLAY = 1001;
    }

    /**
     * 添加礼物动画
     */
    fun addAnimationItem(giftName: String, addIfPlaying: Boolean = true) {
        addAnimationItemNoLimit(giftName, addIfPlaying)
    }

    /**
     * 开始添加礼物动画
     */
    private fun addAnimationItemNoLimit(
        giftName: String,
        addIfPlaying: Boolean = true,
        isOpenPlayButton: Boolean = true
    ) {
        // The gift name becomes the svgaUrl asset path, and the voice URL is empty, so playMusic
        // returns at once.
        val item = GiftAnimProcessBean(1, giftName, "")
        playOrWait(item)
    }

    private fun addAnimationItemByAssets(name: String) {
        playByAssets(name);
    }

    private fun playMusic(url: String?) {
        if (TextUtils.isEmpty(url)) return
    }
}
