package com.melvitra.live.view.lovetrajectoryanimation.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.toWString
import kotlin.random.Random

/**
 * Likes on the anchor's screen: keeps the room's like total, shows it in the bubble text, lets
 * hearts fly up through the favour layout for new likes, and reports the likes received since the
 * last report to the server every few seconds while the screen is resumed. Once the server has
 * taken a report, the new total is sent to the room's group so viewers show it too.
 */
class ZanUpdateHelper(
    private val favorLayout: FrameLayout,
    private val lifecycleOwner: LifecycleOwner,
    private val liveId: Int,
    private val groupId: String,
    private val viewModel: LiveStartVm,
    private val heartText: TextView
) {
    companion object {
        private const val UPLOAD_INTERVAL = 5000L
        /** A report with no answer after this long counts as failed and is sent again. */
        private const val UPLOAD_TIMEOUT = 15000L
        /** Hearts started for one like message, however many likes it carries. */
        private const val MAX_HEARTS_PER_EVENT = 5
        private const val MAX_FLYING_HEARTS = 30
        private const val HEART_INTERVAL = 150L
        private const val FLY_DURATION = 2500L
        private val HEART_COLORS = intArrayOf(
            Color.parseColor("#FF98A0"),
            Color.parseColor("#F6376F"),
            Color.parseColor("#FFB74D"),
            Color.parseColor("#69D7F7"),
            Color.parseColor("#B388FF")
        )
    }

    private val mHandler = Handler(Looper.getMainLooper())
    private val mRandom = Random(System.nanoTime())
    private val mFlyingAnimators = mutableListOf<Animator>()

    /** Likes of the whole broadcast, shown in the bubble. */
    private var totalCount = 0

    /** Likes received but not yet taken by the server. */
    private var pendingCount = 0

    private var isUploading = false
    private var uploadStartTime = 0L
    private var isResumed = false

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        runCatching {
            ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
        }.getOrNull()
    }

    private val mUploadRunnable = object : Runnable {
        override fun run() {
            upload()
            if (isResumed) {
                mHandler.postDelayed(this, UPLOAD_INTERVAL)
            }
        }
    }

    init {
        // The view model echoes the count it reported once the server has accepted it.
        viewModel.mRefreshZanCountResult.observe(lifecycleOwner) { uploaded ->
            pendingCount = (pendingCount - (uploaded ?: 0)).coerceAtLeast(0)
            isUploading = false
            broadcastTotal()
        }
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                release()
            }
        })
    }

    /**
     * Starts from a saved total, for a broadcast that is continued.
     */
    fun initCount(count: Int) {
        totalCount = count.coerceAtLeast(0)
    }

    /**
     * Adds the likes of one like message and lets hearts fly; a message without a number counts
     * as one like.
     */
    fun addHeartCount(count: Int?) {
        val likes = count ?: 1
        if (likes <= 0) return
        totalCount += likes
        pendingCount += likes
        val hearts = likes.coerceAtMost(MAX_HEARTS_PER_EVENT)
        for (i in 0 until hearts) {
            mHandler.postDelayed({ flyHeart() }, i * HEART_INTERVAL)
        }
    }

    /**
     * Shows the total in the bubble, in 万 from 10000 up; the bubble stays hidden while there are
     * no likes.
     */
    fun refreshHeartText() {
        heartText.text = toWString(totalCount.toDouble())
        heartText.visibility = if (totalCount > 0) View.VISIBLE else View.GONE
    }

    fun onResume() {
        if (isResumed) return
        isResumed = true
        mHandler.postDelayed(mUploadRunnable, UPLOAD_INTERVAL)
    }

    /**
     * Stops the periodic reports, sending what is pending right away.
     */
    fun onPause() {
        isResumed = false
        mHandler.removeCallbacks(mUploadRunnable)
        upload()
    }

    private fun upload() {
        if (isUploading && System.currentTimeMillis() - uploadStartTime < UPLOAD_TIMEOUT) return
        if (pendingCount <= 0) {
            isUploading = false
            return
        }
        isUploading = true
        uploadStartTime = System.currentTimeMillis()
        viewModel.updateLiveZanCount(liveId, pendingCount)
    }

    private fun broadcastTotal() {
        if (groupId.isBlank()) return
        val bean = LiveUtil.createTransportBean().apply { zannum = totalCount }
        mSendMsgProvider?.sendGroupCommandMsg(
            groupId,
            CustomImMsgTypeEnum.UPDATE_TOTAL_ZAN_COUNT.value,
            bean
        )
    }

    /**
     * One heart rising from the bottom centre of the favour layout along a random curve, fading
     * as it goes.
     */
    private fun flyHeart() {
        if (favorLayout.childCount >= MAX_FLYING_HEARTS) return
        val size = dp2px(28f)
        val heart = ImageView(favorLayout.context).apply {
            setImageResource(R.mipmap.live_like_heart)
            setColorFilter(HEART_COLORS[mRandom.nextInt(HEART_COLORS.size)])
        }
        favorLayout.addView(
            heart,
            FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        )

        val width = favorLayout.width.toFloat()
        val rise = (favorLayout.height - size).toFloat().coerceAtLeast(0f)
        // Translations from the start point; negative y is upwards.
        val start = PointF(0f, 0f)
        val control1 = PointF((mRandom.nextFloat() - 0.5f) * width, -rise * (0.25f + mRandom.nextFloat() * 0.25f))
        val control2 = PointF((mRandom.nextFloat() - 0.5f) * width, -rise * (0.5f + mRandom.nextFloat() * 0.25f))
        val end = PointF((mRandom.nextFloat() - 0.5f) * width * 0.5f, -rise)

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = FLY_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val t = it.animatedValue as Float
                heart.translationX = bezier(t, start.x, control1.x, control2.x, end.x)
                heart.translationY = bezier(t, start.y, control1.y, control2.y, end.y)
                // Pops in over the first tenth, then fades out.
                val scale = if (t < 0.1f) 0.4f + 6f * t else 1f
                heart.scaleX = scale
                heart.scaleY = scale
                heart.alpha = 1f - t
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mFlyingAnimators.remove(animation)
                    favorLayout.removeView(heart)
                }
            })
        }
        mFlyingAnimators.add(animator)
        animator.start()
    }

    /** Cubic Bezier through p0..p3 at t in 0..1. */
    private fun bezier(t: Float, p0: Float, p1: Float, p2: Float, p3: Float): Float {
        val u = 1f - t
        return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3
    }

    private fun release() {
        isResumed = false
        mHandler.removeCallbacksAndMessages(null)
        // Ending each animator removes its heart through the end listener.
        mFlyingAnimators.toList().forEach { it.end() }
        mFlyingAnimators.clear()
    }
}
