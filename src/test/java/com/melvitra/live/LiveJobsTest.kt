/*
 * Runs the live screens end to end against Backend, started and stopped around each test, and
 * against the IM service reached through V2TIMManager. open builds activities with Robolectric and
 * keeps their controllers so that stop can close them. Waits go through idleUntil, and shared
 * helpers sign in, lay out lists and find views by text. Most tests reach a running live the same
 * way: logIn, then savedNotice, then shownNotice opening the preview, then runningLive tapping
 * start. Assertions read the screens and also Backend.store(), so a test checks what the server
 * recorded as well as what was shown.
 */
package com.melvitra.live

import com.melvitra.live.view.RedPkgRecordDialog
import com.melvitra.live.view.LiveStartOrderManageDialog
import com.melvitra.live.view.LiveRedpkgRewardDialog
import com.melvitra.live.view.LiveManageAudienceDialog
import com.melvitra.live.view.LiveSelectManagerDialog
import com.melvitra.live.preview_live.bean.RedPkgGiftListResult
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.activity.LiveOrderAddByLiveActivity
import com.melvitra.live.preview_live.activity.LiveNoticePosterActivity
import com.melvitra.live.preview_live.activity.LivePreviewNoticeActivity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.qqtheme.framework.widget.WheelView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.backend.Backend
import com.garvinex.live.R
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.idleUntil
import com.garvinex.main.layOut
import com.garvinex.main.signIn
import com.garvinex.main.started
import com.garvinex.main.texts
import com.garvinex.main.step
import com.garvinex.main.toasted
import com.garvinex.main.views
import com.garvinex.main.withText
import com.garvinex.main.routeFromThisApp
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.adapter.OnItemFunctionalityClickListener
import com.garvinex.main.mvvm.main.entity.GridModelBean
import com.garvinex.main.mvvm.main.vm.MainVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.app.PrivacySDKInitHelper
import com.garvinex.mvvmlib.arouter_provider.IUserProvider
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.activity.LiveLotteryDrawActivity
import com.melvitra.live.preview_live.activity.LiveOrderActivity
import com.melvitra.live.preview_live.activity.LivePreviewActivity
import com.melvitra.live.preview_live.activity.LivePublishNoticeSuccessActivity
import com.melvitra.live.preview_live.activity.LiveStartActivity
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.bean.UploadPrizeBean
import com.melvitra.live.preview_live.fragment.LiveFinishedFragment
import com.melvitra.live.preview_live.fragment.LiveNoticeShowFragment
import com.melvitra.live.preview_live.helpers.LiveOrderItemCountDownHelper
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.melvitra.live.view.LiveChooseRedPkgDialog
import com.melvitra.live.view.LiveLotteryDrawDialog
import com.melvitra.live.view.LiveOrderCountDownTextView
import com.melvitra.live.view.LiveOrderSelectTimeCustomDialog
import com.melvitra.live.view.LiveOrderSelectTimeDialog
import com.melvitra.live.view.LiveRedPkgCrashDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
        routeFromThisApp()
    }
    /** The screens a test opened: closed after it, as they keep listening to the IM service that all tests share. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun stop() {
        // Each controller is taken through pause, stop and destroy, in the order the lifecycle
        // requires.
        screens.forEach { it.pause().stop().destroy() }
        // The server stops only after every screen is closed.
        Backend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val anchor = "13800000001"

    /**
     * Builds the activity from the given intent, or a plain one for cls, runs setup, keeps the
     * controller for stop, then idles with a condition that never holds so the screen's first
     * loads have the whole 2000 to run.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        val screen = Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()
        idleUntil(2000) { false }
        return screen
    }

    /** A view of the screen, its lists' rows included (they exist once a list is laid out). */
    private fun Activity.view(id: Int): View {
        // Every RecyclerView under the window is laid out first so rows have views; that is why
        // some calls below ignore the view returned and are made only for this.
        views(window.decorView).filterIsInstance<RecyclerView>().forEach { it.layOut() }
        return window.decorView.findViewById(id)
    }

    /** The rows each list under [root] holds, the lists laid out. */
    private fun listedRows(root: View) =
        views(root).filterIsInstance<RecyclerView>().onEach { it.layOut() }.mapNotNull { (it.adapter as? MultipleViewAdapter)?.allData?.size }

    /** The start time of a notice created here: tomorrow evening. */
    private val tomorrow get() = SimpleDateFormat("yyyy-MM-dd 20:00", Locale.CHINA).format(Date(System.currentTimeMillis() + 86400000L))

    /** A notice of the anchor, made by the app's own submit call (what the notice editor sends). */
    private fun savedNotice(): Int = runBlocking {
        // The prize picture is a file URL on the backend the test runs against, read from the
        // backend.url system property.
        val prize = UploadPrizeBean("${System.getProperty("backend.url")}files/goods/701.png", "口红", 99.0)
        // The notice goes the same JSON way as the editor's: a LiveNoticeBean serialized by
        // GsonUtil and sent with submitNotice; the Int the server answers is returned, and null
        // fails with !!.
        LiveRepository.submitNotice(GsonUtil.toJsonStr(LiveNoticeBean(live_name = "周末上新", live_datetime = tomorrow, listPrize = listOf(prize)))).response!!
    }

    /** Taps the home grid's live entry of the main screen. */
    private fun tapLiveEntry() {
        val main = open(MainActivity::class.java)
        // the home tab asks for the live permission when it opens
        idleUntil(5000) { false }
        // The first fragment that implements OnItemFunctionalityClickListener is taken as the home
        // tab; its click is called directly with the live entry's GridModelBean instead of tapping
        // a grid cell.
        val home = main.supportFragmentManager.fragments.filterIsInstance<OnItemFunctionalityClickListener>().first()
        home.onItemClick(GridModelBean(MainVM.HOME_OPEN_LIVE, 0, "开启直播"))
    }

    @Test
    fun theHomeGridOpensTheLivePreviewForAnchorsOnly() {
        signIn("13800000002")
        tapLiveEntry()
        // A user without live permission only gets the toast, and no screen starts.
        assertTrue(toasted("亲爱的店铺您当前暂无直播权限"))

        signIn(anchor)
        tapLiveEntry()
        // started() reads the last intent started; for the anchor it must target
        // LivePreviewActivity.
        assertEquals(LivePreviewActivity::class.java.name, started().component!!.className)
    }

    /** Picks the notice's start time a year on (one step down the year wheel) and returns the time shown. */
    private fun pickAYearOn(preview: LivePreviewActivity): String {
        preview.view(R.id.mLiveNoticeSelectTime).performClick()
        // The time picker is the latest dialog; its decor view is laid out by hand so the wheels
        // have a size before one is stepped.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        picker.layOut()
        // The first WheelView found in the picker is taken as the year wheel.
        val year = views(picker).filterIsInstance<WheelView>().first()
        year.step(1)
        picker.withText("确定").performClick()
        // The editor shows the chosen time in mLiveNoticeTime, which is what gets submitted.
        return (preview.view(R.id.mLiveNoticeTime) as TextView).text.toString()
    }

    @Test
    fun anAnchorPublishesANotice() {
        signIn(anchor)
        val preview = open(LivePreviewActivity::class.java)
        (preview.view(R.id.mLiveNoticeTitle) as EditText).setText("周末上新")

        preview.view(R.id.mLiveSubmitNotice).performClick()
        assertTrue(toasted("请选择时间"))

        preview.view(R.id.mLiveNoticeSelectTime).performClick()
        // Confirming the picker without moving the wheels is refused, as that time is under ten
        // minutes ahead.
        ShadowDialog.getLatestDialog().window!!.decorView.withText("确定").performClick()
        assertTrue(toasted("请至少选择在10分钟后开播"))

        val time = pickAYearOn(preview)
        // A year ahead: in year Y the shown time must begin with Y+1 and a dash; the first
        // argument prints the time if this fails.
        assertTrue(time, time.startsWith("${SimpleDateFormat("yyyy", Locale.CHINA).format(Date()).toInt() + 1}-"))

        preview.view(R.id.mLiveSubmitNotice).performClick()
        assertTrue(toasted("已成功提交预告"))
        val next = started()
        assertEquals(LivePublishNoticeSuccessActivity::class.java.name, next.component!!.className)
        // The success screen's noticeId is looked up in the store, and the stored name and time
        // must equal what the editor showed.
        val notice = Backend.store().live(next.getIntExtra("noticeId", 0))
        assertEquals("周末上新", notice.name)
        assertEquals(time, notice.datetime)
    }
    @Test
    fun aNoticeWithAManagerIsPreviewedPosteredAndPublished() {
        val preview = noticeEditor()
        (preview.view(R.id.mLiveNoticeTitle) as EditText).setText("周末上新")
        pickAYearOn(preview)

        // The manager picker is a dialog fragment; the short idle lets it be added before it is
        // looked up.
        preview.view(R.id.mLiveNoticeManagerAddButton).performClick()
        idleUntil(500) { false }
        val picker = preview.supportFragmentManager.fragments.filterIsInstance<LiveSelectManagerDialog>().first().requireView()
        picker.findViewById<View>(R.id.mManagerAddConfirm).performClick()
        assertTrue(toasted("请选择管理员"))
        val list = views(picker).filterIsInstance<RecyclerView>().first()
        // The list is laid out on each check, so the wait ends once the candidates have loaded and
        // have rows.
        assertTrue(idleUntil { list.layOut(); list.adapter!!.itemCount > 0 })
        // The first candidate is kept so the editor's list and the server's record can be matched
        // to it.
        val manager = (list.adapter as MultipleViewAdapter).allData[0] as LiveManagerBean
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil(500) { false }
        picker.findViewById<View>(R.id.mManagerAddConfirm).performClick()
        // The editor's manager list must come to show a TextView holding that candidate's name.
        assertTrue(idleUntil { views(preview.view(R.id.mLiveNoticeManagerRecycle)).any { it is TextView && it.text == manager.name } })

        preview.view(R.id.mLivePreviewNotice).performClick()
        // Robolectric records a started activity without launching it, so the preview screen is
        // opened from the started intent by hand.
        val performance = open(LivePreviewNoticeActivity::class.java, started())
        assertEquals("周末上新", (performance.view(R.id.mLivePreviewNoticeName) as TextView).text.toString())
        performance.view(R.id.mLivePreviewPoster).performClick()
        val poster = open(LiveNoticePosterActivity::class.java, started())
        // The poster screen writes its saved path into mLivePosterPath; the wait ends once that
        // text begins with the saved-to prefix.
        assertTrue(idleUntil { (poster.view(R.id.mLivePosterPath) as TextView).text.startsWith("海报已保存至") })

        performance.view(R.id.mLiveSubmitPoster).performClick()
        val next = started()
        assertEquals(LivePublishNoticeSuccessActivity::class.java.name, next.component!!.className)
        // Publishing from the preview screen stores the notice with exactly the chosen candidate's
        // fUserId as its managers.
        assertEquals(listOf(manager.fUserId), Backend.store().live(next.getIntExtra("noticeId", 0)).managers)
    }

    /** The anchor logs in as the login screens do: the server's login, then the app's (and with it the IM's). */
    private fun logIn() {
        // the privacy protocol agreed to, the IM SDK starts as after that agreement
        SPUtils.put(app, MDLiveDataBusKey.REFRESH_PROTOCOL, true)
        // Runs after the consent flag is stored, so initialization takes the path of a user who
        // has agreed.
        PrivacySDKInitHelper.init(app)
        // The server login runs blocking in UserRepository; its response is then handed to the
        // IUserProvider found through ARouter.
        val login = runBlocking { UserRepository.mobileLogin(anchor, "abc12345") }.response
        var done = false
        ARouter.getInstance().navigation(IUserProvider::class.java).setUserLoginInfo(BaseViewModel(), login) { done = true }
        // done is set only by that callback, so the wait holds until the app's login has finished.
        assertTrue(idleUntil { done })
    }

    /** The notice editor of the live preview, for an anchor without a notice. */
    private fun noticeEditor(): LivePreviewActivity {
        signIn(anchor)
        return open(LivePreviewActivity::class.java)
    }

    @Test
    fun prizesAreCheckedAndHandedBackToTheNotice() {
        val preview = noticeEditor()
        preview.view(R.id.mLiveNoticeLotteryDraw).performClick()
        // The lottery screen is started for a result; the request is kept so the same intent can
        // carry the result back later.
        val request = shadowOf(preview).nextStartedActivityForResult
        val draw = open(LiveLotteryDrawActivity::class.java, request.intent)

        draw.view(R.id.mLiveLotteryDrawAdd).performClick()
        idleUntil(1000) { false }
        draw.view(R.id.mLiveLotteryDrawSettingOver).performClick()
        // Settling a fresh prize with no picture is refused first.
        assertTrue(toasted("请选择奖品图片"))

        // the picture picked for the prize and uploaded (the album has no app to answer here)
        val prize = draw.mViewModel.mAllLotteryDraws.first { it.type == 1 }
        prize.prize_image = "${System.getProperty("backend.url")}files/goods/701.png"
        // the new prize goes in above the add button: scroll up to it
        views(draw.window.decorView).filterIsInstance<RecyclerView>().first().scrollToPosition(0)
        (draw.view(R.id.mLiveLotteryName) as EditText).setText("口红")
        draw.view(R.id.mLiveLotteryDrawSettingOver).performClick()
        // With picture and name set, the missing value is the next refusal.
        assertTrue(toasted("请填写奖品价值"))
        (draw.view(R.id.mLiveLotteryValue) as EditText).setText("99")
        draw.view(R.id.mLiveLotteryDrawSettingOver).performClick()

        // Once picture, name and value are set, the screen finishes and leaves its result on the
        // shadow.
        assertTrue(draw.isFinishing)
        val result = shadowOf(draw).resultIntent
        @Suppress("UNCHECKED_CAST")
        val prizes = result.getSerializableExtra("data") as List<LiveLotteryDrawBean>
        // The data extra is a serialized list holding only the one prize, named with value 99.0.
        assertEquals(listOf("口红" to 99.0), prizes.map { it.prize_name to it.prize_price })
        // The result goes back to the editor with the original request intent, as the system would
        // deliver it.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, result)
        idleUntil { (preview.view(R.id.mLiveNoticePrizeLabel) as TextView).text.contains("已设置1件") }
        // Waited for first, then asserted, so a label that never changes fails at an assertion.
        assertTrue((preview.view(R.id.mLiveNoticePrizeLabel) as TextView).text.contains("已设置1件"))
    }

    /** The stay-time dialog the goods picker shows on confirming. */
    private fun LiveOrderActivity.timeDialog(): View {
        idleUntil(500) { false }
        // The stay-time dialog is a fragment added on confirm; the last one added is taken.
        return supportFragmentManager.fragments.filterIsInstance<LiveOrderSelectTimeDialog>().last().requireView()
    }

    /** The goods picker the notice editor starts, its list loaded, with the editor's request. */
    private fun goodsPicker(preview: LivePreviewActivity): Pair<LiveOrderActivity, Intent> {
        preview.view(R.id.mLiveOrderAddButton).performClick()
        // Started for a result like the prize screen; its intent is returned with the picker so
        // the test can hand the result back.
        val request = shadowOf(preview).nextStartedActivityForResult
        assertEquals(LiveOrderActivity::class.java.name, request.intent.component!!.className)
        val picker = open(LiveOrderActivity::class.java, request.intent)
        val list = views(picker.view(R.id.mLiveSelectOrderRecycle)).filterIsInstance<RecyclerView>().first()
        // Waits until the goods list has at least one row.
        idleUntil { list.adapter!!.itemCount > 0 }
        return picker to request.intent
    }

    @Test
    fun goodsArePickedForTheNotice() {
        val preview = noticeEditor()
        val (picker, request) = goodsPicker(preview)
        val list = views(picker.view(R.id.mLiveSelectOrderRecycle)).filterIsInstance<RecyclerView>().first()

        picker.view(R.id.mLiveOrderConfirm).performClick()
        picker.timeDialog().findViewById<View>(R.id.mLiveOrderSelectTimeConfirm).performClick()
        // Confirming the stay time with no goods chosen is refused and leaves the picker open.
        assertTrue(toasted("请选择订单"))

        // Called only to lay out the screen's lists, so row 0 has a view holder to click.
        picker.view(R.id.mLiveSelectOrderRecycle)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.view(R.id.mLiveOrderConfirm).performClick()
        picker.timeDialog().findViewById<View>(R.id.mLiveOrderSelectTimeConfirm).performClick()
        assertTrue(picker.isFinishing)
        val result = shadowOf(picker).resultIntent
        // One row was chosen, so the returned list holds exactly one item.
        assertEquals(1, (result.getSerializableExtra("data") as List<*>).size)

        shadowOf(preview).receiveResult(request, Activity.RESULT_OK, result)
        idleUntil { (preview.view(R.id.mLiveNoticeOrderLabel) as TextView).text.contains("已设置1个") }
        assertTrue((preview.view(R.id.mLiveNoticeOrderLabel) as TextView).text.contains("已设置1个"))
    }
    @Test
    fun aCustomStayUnderAMinuteIsRefused() {
        val (picker, _) = goodsPicker(noticeEditor())
        picker.view(R.id.mLiveOrderConfirm).performClick()
        // mLiveOrderSpanner opens a popup list; the custom entry is found by its value, not by
        // position.
        picker.timeDialog().findViewById<View>(R.id.mLiveOrderSpanner).performClick()
        val choices = views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        val custom = (0 until choices.adapter.count).first { choices.adapter.getItem(it) == "自定义" }
        // performItemClick with the found position selects that entry as a tap would; no item view
        // is needed.
        choices.performItemClick(null, custom, custom.toLong())
        idleUntil(500) { false }
        // The custom dialog is the last of its type added; its decor view is laid out so the hour
        // wheel has a height for the drag.
        val dialog = picker.supportFragmentManager.fragments.filterIsInstance<LiveOrderSelectTimeCustomDialog>().last()
        (dialog.dialog!!.window!!.decorView as ViewGroup).layOut()
        // the hour wheel (at 1 hour) dragged down to 0
        val hour = dialog.requireView().findViewById<View>(R.id.mLiveOrderCustomTimeHour)
        // Down, a move of exactly the view's height, then up, at 0, 10 and 20 ms, together form
        // one drag.
        hour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        hour.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 10f + hour.height, 0))
        hour.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, 10f + hour.height, 0))
        dialog.requireView().findViewById<View>(R.id.mLiveOrderCustomConfirm).performClick()
        // With the hour at 0 the confirm is refused by the under-a-minute toast.
        assertTrue(toasted("选择时间不能小于1分钟"))
    }

    /** The anchor's saved notice, shown over the live preview. */
    private fun shownNotice(): Pair<LivePreviewActivity, View> {
        logIn()
        // The notice is stored before the preview opens, so the preview shows it in
        // LiveNoticeShowFragment instead of the editor.
        savedNotice()
        val preview = open(LivePreviewActivity::class.java)
        val shown = preview.supportFragmentManager.fragments.filterIsInstance<LiveNoticeShowFragment>().first().requireView()
        return preview to shown
    }

    /** A live started from the anchor's saved notice, on its live screen. */
    private fun runningLive(): LiveStartActivity {
        val (_, shown) = shownNotice()
        // Starting from the shown notice starts LiveStartActivity, opened here from that intent
        // and given a second to settle.
        shown.findViewById<View>(R.id.mLiveSubmitNotice).performClick()
        val live = open(LiveStartActivity::class.java, started())
        idleUntil(1000) { false }
        return live
    }

    @Test
    fun aSavedNoticeIsShownDeletedOrStarted() {
        // A var so the second shownNotice call can replace it; each call saves a new notice and
        // opens a new preview.
        var (_, shown) = shownNotice()
        assertEquals("周末上新", (shown.findViewById<View>(R.id.mLiveNoticeTitle) as TextView).text.toString())
        // Only one notice is not deleted, the one just saved.
        val id = Backend.store().lives.values.single { !it.deleted }.id
        shown.findViewById<View>(R.id.mLivePreviewNotice).performClick()
        // Tapping mLivePreviewNotice on a shown notice deletes it on the server.
        assertTrue(idleUntil { Backend.store().live(id).deleted })

        shown = shownNotice().second
        shown.findViewById<View>(R.id.mLiveSubmitNotice).performClick()
        val start = started()
        assertEquals(LiveStartActivity::class.java.name, start.component!!.className)
        val live = start.getSerializableExtra("data") as StartLiveDirectlyBean
        // Starting the second notice sets its server record to state 1, the state the running-live
        // tests look for.
        assertEquals(1, Backend.store().live(live.LiveId).state)
    }

    /** A viewer's message in the live's IM group, as the IM service hands it to the anchor. */
    private fun viewerSays(live: LiveStartActivity, bean: TransportImBean) {
        // The group ID comes from the StartLiveDirectlyBean the live screen was started with.
        val group = (live.intent.getSerializableExtra("data") as StartLiveDirectlyBean).IMRoomId
        // The bean travels as JSON text in a plain text message; sent to the group through the
        // shared IM manager, it reaches the live screen as a viewer's message would.
        val message = ChatMessageBuilder.buildTextMessage(GsonUtil.toJsonStr(bean)).v2TIMMessage
        V2TIMManager.getMessageManager().sendMessage(message, null, group, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null)
    }

    @Test
    fun aLiveCountsItsGoodsPopularityAndLikes() {
        val live = runningLive()
        // The live just started is the only record in state 1.
        val record = Backend.store().lives.values.single { it.state == 1 }
        // The live screen's goods count must match the goods the server holds for the live.
        assertEquals(record.goods.size.toString(), (live.view(R.id.mLiveStartOrderCount) as TextView).text.toString())

        viewerSays(live, TransportImBean(CustomImMsgTypeEnum.USER_LIKE.value).apply { zannum = 3 })
        // A like message with zannum 3 sets the like bubble to 3.
        assertTrue(idleUntil { (live.view(R.id.mLiveStartBottomBubbText) as TextView).text == "3" })
        // likes and popularity reach the server every few seconds
        assertTrue(idleUntil(20000) { record.likes == 3 && record.hot >= 3 })

        // a viewer's gift of the second grade: its row in the gift barrage, with the grade's picture (giftDatas.json)
        viewerSays(live, TransportImBean(CustomImMsgTypeEnum.USER_SEND_GIFT.value).apply { grade = "2"; money = "10"; nicheng = "小王" })
        // The ?. keeps the check false until a gift row exists; the wait then needs both the row's
        // text and its picture.
        val gifts = live.view(R.id.mLiveStartGiftBarrage)
        assertTrue(idleUntil { gifts.texts().contains("送出 送给主播10红包") && gifts.findViewById<ImageView>(R.id.iv_gift_img)?.drawable != null })
    }

    /** The red-packet dialog of the kind chosen on the live screen's red-packet button. */
    private inline fun <reified T : Fragment> LiveStartActivity.redPacketDialog(kind: Int): View {
        // Opens the chooser, taps the button whose id is passed as kind, then returns the view of
        // the first fragment of type T, reified so it can be checked at run time.
        view(R.id.mLiveStartRedPkg).performClick()
        idleUntil(500) { false }
        supportFragmentManager.fragments.filterIsInstance<LiveChooseRedPkgDialog>().first().requireView().findViewById<View>(kind).performClick()
        idleUntil(1000) { false }
        return supportFragmentManager.fragments.filterIsInstance<T>().first().requireView()
    }

    @Test
    fun redPacketsAreCheckedAgainstTheBalanceAndSent() {
        val live = runningLive()
        val dialog = live.redPacketDialog<LiveRedPkgCrashDialog>(R.id.mLiveChoosePkgCrash)
        dialog.findViewById<EditText>(R.id.mLiveRedPkgCrashAmount).setText("600")
        dialog.findViewById<EditText>(R.id.mLiveRedPkgCrashNumber).setText("2")
        dialog.findViewById<View>(R.id.mLiveRedPkgCrashSend).performClick()
        // 600 in two shares is refused, as it is over the anchor's balance.
        assertTrue(toasted("余额不足，请先充值"))

        dialog.findViewById<EditText>(R.id.mLiveRedPkgCrashAmount).setText("10")
        dialog.findViewById<View>(R.id.mLiveRedPkgCrashSend).performClick()
        val me = Backend.store().userByPhone(anchor)
        assertTrue(idleUntil { Backend.store().lives.values.single { it.state == 1 }.redPackets.size == 1 })
        // 10 in two shares is sent: one red packet on the live, and the balance drops from 500 to
        // 490, so the whole amount is charged at once.
        assertEquals(490.0, me.balance, 0.001)

        // a viewer grabs a share; the anchor opens the sent packets' record
        val record = Backend.store().lives.values.single { it.state == 1 }
        // A grab made straight on the store, so the record has a receiver to list.
        Backend.store().grabRedPacket(record.redPackets[0].id, Backend.store().usersById["10004"], "")
        live.view(R.id.mLiveRedPkgHasSendCount).performClick()
        idleUntil(1000) { false }
        val records = live.supportFragmentManager.fragments.filterIsInstance<RedPkgRecordDialog>().first().requireView()
        // A list holding 1 row must be among the record dialog's lists.
        assertTrue(idleUntil { 1 in listedRows(records) })
    }

    @Test
    fun theAnchorMutesAViewerOfTheLive() {
        val live = runningLive()
        val record = Backend.store().lives.values.single { it.state == 1 }
        // Tapping the user info area opens the audience dialog.
        live.view(R.id.mUserInfoContainer).performClick()
        idleUntil(500) { false }
        val dialog = live.supportFragmentManager.fragments.filterIsInstance<LiveManageAudienceDialog>().first().requireView()
        val list = views(dialog).filterIsInstance<RecyclerView>().first()
        assertTrue(idleUntil { list.layOut(); list.adapter!!.itemCount > 0 })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mManageAudienceDisableButton).performClick()
        assertTrue(toasted("已禁言"))
        // The first row's mute button mutes that viewer, and the server's muted list must hold
        // only that user.
        assertEquals(listOf("10004"), record.muted)
    }

    @Test
    fun giftRedPacketsAreChosenAndPaidFromTheBalance() {
        val live = runningLive()
        val dialog = live.redPacketDialog<LiveRedpkgRewardDialog>(R.id.mLiveChoosePkgReward)
        dialog.findViewById<View>(R.id.mLiveRedpkgRewardSend).performClick()
        // Sending with no gift grade chosen is refused.
        assertTrue(toasted("请选择礼品红包"))

        val list = dialog.findViewById<RecyclerView>(R.id.mLiveRedpkgRewardRecycle).apply { layOut() }
        val grade = (list.adapter as MultipleViewAdapter).allData[0] as RedPkgGiftListResult
        // addBtn here is the NumberChooseView button inside the row, from the library's R, raising
        // that grade's count to 1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.garvinex.mvvmlib.R.id.addBtn).performClick()
        dialog.findViewById<View>(R.id.mLiveRedpkgRewardSend).performClick()
        val record = Backend.store().lives.values.single { it.state == 1 }
        assertTrue(idleUntil { record.redPackets.size == 1 })
        // One packet of that grade costs exactly its money, taken from the 500 the anchor starts
        // with.
        assertEquals(500.0 - grade.money, Backend.store().userByPhone(anchor).balance, 0.001)
    }

    @Test
    fun goodsAreAddedRecommendedAndRemovedDuringALive() {
        val live = runningLive()
        val record = Backend.store().lives.values.single { it.state == 1 }
        // Taken before adding, so the checks hold whatever goods the live started with.
        val before = record.goods.size
        live.view(R.id.mLiveStartOrder).performClick()
        idleUntil(1000) { false }
        val manage = live.supportFragmentManager.fragments.filterIsInstance<LiveStartOrderManageDialog>().first()
        manage.requireView().findViewById<View>(R.id.mLiveStartOrderManageAdd).performClick()
        // The manage dialog's add button starts LiveOrderAddByLiveActivity, opened from the
        // started intent.
        val adder = open(LiveOrderAddByLiveActivity::class.java, started())
        val choices = views(adder.view(R.id.mLiveSelectOrderRecycle)).filterIsInstance<RecyclerView>().first()
        assertTrue(idleUntil { choices.adapter!!.itemCount > 0 })
        // Called only to lay out the lists so row 0 can be clicked.
        adder.view(R.id.mLiveSelectOrderRecycle)
        choices.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        adder.view(R.id.mLiveOrderConfirm).performClick()
        idleUntil(500) { false }
        adder.supportFragmentManager.fragments.filterIsInstance<LiveOrderSelectTimeDialog>().last().requireView()
            .findViewById<View>(R.id.mLiveOrderSelectTimeConfirm).performClick()
        // The server record gains exactly one item.
        assertTrue(idleUntil { record.goods.size == before + 1 })

        // The manage dialog's list is the RecyclerView inside its AutoPageRecycleView; it is laid
        // out on each check until it shows the new count.
        val shown = manage.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).recycleView
        assertTrue(idleUntil { shown.layOut(); (shown.adapter as MultipleViewAdapter).allData.size == before + 1 })
        shown.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mLiveOrderRecommend).performClick()
        // single() requires the record to hold exactly one item, so this step expects the live to
        // have started with no goods.
        assertTrue(idleUntil { record.goods.single().isRecommend == 1 })
        shown.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mLiveOrderDelete).performClick()
        idleUntil(500) { false }
        // Removing asks for confirmation in a ComToastDialog; its confirm button is found by its
        // text.
        live.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().requireView().withText("确认").performClick()
        // After the confirm the count returns to where it was before the add.
        assertTrue(idleUntil { record.goods.size == before })
    }

    @Test
    fun aLivePublishesOnlyPrizesGivenACount() {
        val live = runningLive()
        live.view(R.id.mLiveStartRewardSetup).performClick()
        idleUntil(1000) { false }
        val dialog = live.supportFragmentManager.fragments.filterIsInstance<LiveLotteryDrawDialog>().first().requireView()
        dialog.findViewById<View>(R.id.mLiveStartLotteryDrawStart).performClick()
        // Starting the draw with no prize count chosen is refused.
        assertTrue(toasted("请选择发布奖品的数量"))

        views(dialog).filterIsInstance<RecyclerView>().forEach { it.layOut() }
        // The lists are laid out first so the dialog's first addBtn, a NumberChooseView button,
        // exists to set a count of 1.
        dialog.findViewById<View>(com.garvinex.mvvmlib.R.id.addBtn).performClick()
        dialog.findViewById<View>(R.id.mLiveStartLotteryDrawStart).performClick()
        val record = Backend.store().lives.values.single { it.state == 1 }
        // One draw is recorded on the live once the count is set.
        assertTrue(idleUntil { record.draws.size == 1 })

        // the viewers drawn are listed in the prizes' record
        live.view(R.id.mLiveRewardHasSendCount).performClick()
        idleUntil(1000) { false }
        val records = live.supportFragmentManager.fragments.filterIsInstance<RedPkgRecordDialog>().first().requireView()
        // At least one winner, and a list with that many rows must be among the record dialog's
        // lists.
        assertTrue(idleUntil { record.draws[0].winners.size.let { it > 0 && it in listedRows(records) } })
    }

    @Test
    fun endingALiveShowsItsSummary() {
        val live = runningLive()
        // the pusher's network warning (LivePushHelper, event 1101), still up as the live ends
        LiveEventBus.get<String>("live_show_net_error_warning").post(null)
        // Posting null on that key is enough to show the warning.
        assertTrue(idleUntil { live.view(R.id.mLivePushNetErrorWarning).isShown })
        live.view(R.id.mLiveStartTopClose).performClick()
        idleUntil(500) { false }
        // The end is confirmed in a ComToastDialog, its button found by text.
        live.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().requireView().withText("结束直播").performClick()
        // single() here: this live is the only one in the store, now in state 2.
        assertTrue(idleUntil { Backend.store().lives.values.single().state == 2 })
        assertTrue(idleUntil { live.supportFragmentManager.fragments.any { it is LiveFinishedFragment } })
        val summary = live.supportFragmentManager.fragments.filterIsInstance<LiveFinishedFragment>().first().requireView()
        // live.view is called for its layout of the summary's lists; the summary must show the
        // likes label.
        assertTrue(idleUntil { live.view(R.id.mLiveFinishedRecycle); views(summary).any { it is TextView && it.text == "点赞次数" } })
        // the warning's hide, 5 s on, runs without the content it hid (a throw there fails the test)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(summary.isShown)
    }
    @Test
    fun anOrderCountdownShowsTheHoursLeftAndStopsAtItsEnd() {
        // The helper and the view are built directly, with no screen around them.
        val helper = LiveOrderItemCountDownHelper(BaseViewModel())
        val view = LiveOrderCountDownTextView(app)
        fun shown() = listOf(R.id.mItemLiveOrderCountDownHour, R.id.mItemLiveOrderCountDownMinute, R.id.mItemLiveOrderCountDownSecond)
            .map { (view.findViewById<View>(it) as TextView).text.toString() }
        // Formats now plus ms in the form the helper reads as an end time.
        fun endIn(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + ms))
        val order = LiveOrderBean(type = 1, id = 701)

        // a day and more: the days go into the hours
        helper.resumeCountDown(view, endIn(((26 * 60 + 2) * 60 + 30) * 1000L), order, 0)
        // 26 h 2 min 30 s is 93,750 s; the hour field shows 26, the days folded in, and the minute
        // shows 02; seconds tick and are not checked.
        assertTrue(idleUntil { shown().take(2) == listOf("26", "02") })

        helper.resumeCountDown(view, endIn(-1000), order, 0)
        // An end one second in the past shows all zeros.
        assertTrue(idleUntil { shown() == listOf("00", "00", "00") })
    }

    @Test
    fun takingOutEndedGoodsThatTheServerRefusesCallsTheCallersFailure() {
        signIn(anchor)
        var failed = false
        // The server refuses list id -1 with item 701; only the failure callback sets failed, so
        // the wait ends only if it runs.
        LiveStartVm().deleteLiveOrderQuietly(-1, listOf(LiveOrderBean(type = 1, id = 701)), {}, { failed = true })
        assertTrue(idleUntil { failed })
    }
}
