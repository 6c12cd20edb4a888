package com.melvitra.live

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.qqtheme.framework.widget.WheelView
import com.garvinex.backend.Backend
import com.garvinex.live.R
import com.garvinex.main.idleUntil
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.adapter.OnItemFunctionalityClickListener
import com.garvinex.main.mvvm.main.entity.GridModelBean
import com.garvinex.main.mvvm.main.vm.MainVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.melvitra.live.preview_live.activity.LiveLotteryDrawActivity
import com.melvitra.live.preview_live.activity.LiveOrderActivity
import com.melvitra.live.preview_live.activity.LivePreviewActivity
import com.melvitra.live.preview_live.activity.LivePublishNoticeSuccessActivity
import com.melvitra.live.preview_live.activity.LiveStartActivity
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The live jobs, from the home grid's live entry on, against the stand-in backend and the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    @Before fun start() {
        Backend.start()
        // ARouter starts once per JVM and keeps the Application of the first test as the context
        // it starts screens from; Robolectric makes a new Application for each test
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
    }
    @After fun stop() = Backend.stop()

    private val app get() = RuntimeEnvironment.getApplication()
    private val anchor = "13800000001"

    private fun signIn(phone: String) {
        val store = Backend.store()
        SPUtils.put(MDApplication.appContext, "token", store.issueToken(store.userByPhone(phone)))
        SPUtils.put(MDApplication.appContext, "tokenTime", System.currentTimeMillis() / 1000)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        idleUntil(2000) { false }
        return screen
    }

    private fun toasted(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

    /** The next screen started, once the app's navigation (posted to the main thread) ran. */
    private fun started(): Intent {
        var next: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun View.withText(text: String) = views(this).first { it is TextView && it.text.toString() == text }

    private fun Activity.view(id: Int): View = window.decorView.findViewById(id)

    private fun ViewGroup.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** The start time of a notice created here: tomorrow evening. */
    private val tomorrow get() = SimpleDateFormat("yyyy-MM-dd 20:00", Locale.CHINA).format(Date(System.currentTimeMillis() + 86400000L))

    /** A notice of the anchor, made by the app's own submit call (what the notice editor sends). */
    private fun savedNotice(): Int = runBlocking {
        LiveRepository.submitNotice(GsonUtil.toJsonStr(LiveNoticeBean(live_name = "周末上新", live_datetime = tomorrow))).response!!
    }

    /** Taps the home grid's live entry of the main screen. */
    private fun tapLiveEntry() {
        val main = open(MainActivity::class.java)
        // the home tab asks for the live permission when it opens
        idleUntil(5000) { false }
        val home = main.supportFragmentManager.fragments.filterIsInstance<OnItemFunctionalityClickListener>().first()
        home.onItemClick(GridModelBean(MainVM.HOME_OPEN_LIVE, 0, "开启直播"))
    }

    @Test
    fun theHomeGridOpensTheLivePreviewForAnchorsOnly() {
        signIn("13800000002")
        tapLiveEntry()
        assertTrue(toasted("亲爱的店铺您当前暂无直播权限"))

        signIn(anchor)
        tapLiveEntry()
        assertEquals(LivePreviewActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun anAnchorPublishesANotice() {
        signIn(anchor)
        val preview = open(LivePreviewActivity::class.java)
        (preview.view(R.id.mLiveNoticeTitle) as EditText).setText("周末上新")

        preview.view(R.id.mLiveSubmitNotice).performClick()
        assertTrue(toasted("请选择时间"))

        preview.view(R.id.mLiveNoticeSelectTime).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.withText("确定").performClick()
        assertTrue(toasted("请至少选择在10分钟后开播"))

        // a year later: one step down the year wheel
        preview.view(R.id.mLiveNoticeSelectTime).performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        picker.layOut()
        val year = views(picker).filterIsInstance<WheelView>().first()
        val y = year.height / 2f + year.height / 5f + 1
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0))
        year.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10f, y, 0))
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); year.computeScroll() }
        picker.withText("确定").performClick()
        val time = (preview.view(R.id.mLiveNoticeTime) as TextView).text.toString()
        assertTrue(time, time.startsWith("${SimpleDateFormat("yyyy", Locale.CHINA).format(Date()).toInt() + 1}-"))

        preview.view(R.id.mLiveSubmitNotice).performClick()
        assertTrue(toasted("已成功提交预告"))
        val next = started()
        assertEquals(LivePublishNoticeSuccessActivity::class.java.name, next.component!!.className)
        val notice = Backend.store().live(next.getIntExtra("noticeId", 0))
        assertEquals("周末上新", notice.name)
        assertEquals(time, notice.datetime)
    }
}
