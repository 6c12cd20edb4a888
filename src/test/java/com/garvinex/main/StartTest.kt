package com.garvinex.main

import android.app.Activity
import cn.qqtheme.framework.widget.WheelView
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvinex.backend.Backend
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.activity.WelcomeActivity
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.google.android.material.tabs.TabLayout
import com.garvinex.main.mvvm.user.fragment.MineFragment
import com.garvinex.main.mvvm.user.fragment.MineUserInfoFragment
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the main looper (and so the app's timers and network answers) until [done] holds. */
fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}

/** The texts a screen shows, for the start's printout. */
fun shownTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Points ARouter at this test's Application: ARouter starts once per JVM and keeps the Application
 * of the first test as the context it starts screens from, while Robolectric makes one per test.
 */
fun routeFromThisApp() {
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
}

/** The screen the app started last (an Intent naming its class), waited for. */
fun started(): Intent {
    var next: Intent? = null
    idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
    return next!!
}

fun toasted(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

/** [root] and every view under it, each list laid out with its rows. */
fun views(root: View): List<View> {
    if (root is RecyclerView) root.layOut()
    return listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}

fun View.layOut() {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The texts shown under this view. */
fun View.texts() = views(this).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

/** The texts shown under this view, each list's rows scrolled to in turn. */
fun View.allTexts() = (texts() + views(this).filterIsInstance<RecyclerView>().flatMap { list ->
    (0 until (list.adapter?.itemCount ?: 0)).flatMap { list.row(it).texts() }
}).map { it.trim() }

/** The list's row at [position], scrolled to and laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    layOut()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The user's pull for the next page: the list scrolled to its end, then dragged further up past the footer and let go. */
fun SmartRefreshLayout.pullUp() {
    layOut()
    val list = (0 until childCount).map { getChildAt(it) }.first { it !is RefreshHeader && it !is RefreshFooter }
    repeat(50) { if (list.canScrollVertically(1)) list.scrollBy(0, height) }
    val x = width / 2f
    val y = height - 10f
    listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 40, MotionEvent.ACTION_MOVE to 300, MotionEvent.ACTION_MOVE to 600, MotionEvent.ACTION_UP to 600)
        .forEachIndexed { i, (action, up) -> dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, x, y - up, 0)) }
}

/** Turns the wheel one item on ([by] 1) or back (-1), as a tap below or above its centre does, and lets it settle. */
fun WheelView.step(by: Int) {
    val y = height / 2f + by * (height / 5f + 1)
    listOf(0L to MotionEvent.ACTION_DOWN, 10L to MotionEvent.ACTION_UP).forEach { (t, action) -> dispatchTouchEvent(MotionEvent.obtain(0, t, action, 10f, y, 0)) }
    repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); computeScroll() }
}

fun View.withText(text: String) = views(this).first { it is TextView && it.text.toString() == text }

/** The list row (or grid cell) that shows [text]. */
fun View.rowShowing(text: String): View {
    var v = withText(text)
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}

/** Taps the list row (or grid cell) that shows [text]. */
fun View.tapRow(text: String) = rowShowing(text).performClick()

/** The view of the dialog fragment of type [T] this screen shows, waited for. */
inline fun <reified T : DialogFragment> FragmentActivity.dialog(): View {
    assertTrue(idleUntil { supportFragmentManager.fragments.any { it is T && it.view != null } })
    return supportFragmentManager.fragments.filterIsInstance<T>().last().requireView()
}

/** WeChat's answer as its SDK sends it from the WeChat app: [resp] to this app's entry screen [entry], which takes it. */
fun weChatAnswers(resp: BaseResp, entry: Class<out Activity>) {
    val app = RuntimeEnvironment.getApplication()
    MMessageActV2.send(app, MMessageActV2.Args().apply {
        targetPkgName = app.packageName
        targetClassName = entry.name
        bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
    })
    val sent = started()
    assertEquals(entry.name, sent.component!!.className)
    Robolectric.buildActivity(entry, sent).setup()
}

fun signIn(phone: String = "13800000001") {
    val store = Backend.store()
    SPUtils.put(MDApplication.appContext, "token", store.issueToken(store.userByPhone(phone)))
    SPUtils.put(MDApplication.appContext, "tokenTime", System.currentTimeMillis() / 1000)
}

/**
 * What the job tests share: the stand-in backend started, ARouter pointed at this test's Application, the account
 * 13800000001 signed in (unless [signedIn] is false), and each screen opened closed again after the test.
 */
abstract class JobsTest(private val signedIn: Boolean = true) {
    protected val screens = mutableListOf<ActivityController<*>>()
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val store get() = Backend.store()
    protected val me get() = store.userByPhone("13800000001")

    @Before fun start() {
        Backend.start()
        routeFromThisApp()
        if (signedIn) signIn()
    }

    @After fun stop() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        Backend.stop()
    }

    /** Opens the screen [intent] names, as Android would on the app's startActivity, and lets it load. */
    protected fun <T : Activity> screen(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().also { screens.add(it); idleUntil(2000) { false } }
    }

    protected fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T = screen(cls, intent).get()

    /** The main screen on its Mine tab, the tab's user-info page shown. */
    protected fun mineTab(): MineUserInfoFragment {
        val main = open(MainActivity::class.java)
        main.findViewById<ViewPager>(R.id.main_view_pager).currentItem = 3
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
        var info: MineUserInfoFragment? = null
        assertTrue(idleUntil { mine.childFragmentManager.fragments.filterIsInstance<MineUserInfoFragment>().firstOrNull { it.view != null }?.also { info = it } != null })
        return info!!
    }

    /** The Mine tab's order entry, the order type [type] picked from the list's type menu (3 material, 4 points, 5 preferential, 6 retail zone) and its tab [tab] selected. */
    protected fun ordersOf(type: Int, tab: String): OrderListActivity {
        val info = mineTab().requireView().findViewById<RecyclerView>(R.id.infoRecycler)
        assertTrue(idleUntil { (info.adapter?.itemCount ?: 0) > 0 })
        info.layOut()
        info.tapRow("订单管理")
        val list = open(OrderListActivity::class.java, started())
        list.findViewById<View>(R.id.tv_drop_title).performClick()
        views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().single().let { it.performItemClick(it, type, type.toLong()) }
        idleUntil(1500) { false } // the tabs rebuilt select their first, which loads again
        val tabs = list.findViewById<TabLayout>(R.id.tab_navigation)
        assertTrue(idleUntil { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text!!.trim() == tab } })
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text!!.trim() == tab }.select()
        idleUntil(1500) { false }
        return list
    }
}

/** The program's start: the launcher, then the login screen or the main screen, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun start() { Backend.start() }

    /** Closes the screens first, so no answer of theirs comes in after the backend stops. */
    @After fun stop() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        Backend.stop()
    }

    private fun launch(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launcher.component!!.className)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup().also { screens.add(it) }.get()
        println("${welcome.javaClass.simpleName} shows ${shownTexts(welcome.window.decorView)}")
        var next: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun <T : Activity> open(intent: Intent, cls: Class<T>): ActivityController<T> {
        assertEquals(cls.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }
        idleUntil(3000) { false }
        println("${cls.simpleName} shows ${shownTexts(screen.get().window.decorView)}")
        return screen
    }

    @Test
    fun withoutATokenTheStartEndsAtTheLoginScreen() {
        open(launch(), InputMobileActivity::class.java)
    }

    @Test
    fun withATokenTheStartEndsAtTheMainScreenAndItsTabs() {
        signIn()
        val screen = open(launch(), MainActivity::class.java)
        val main = screen.get()
        val pager = main.findViewById<ViewPager>(R.id.main_view_pager)
        assertNotNull(pager.adapter)
        // home, ordering, cart and mine; the message tab only when customer service is on
        assertEquals(4, pager.adapter!!.count)

        // a singleTask screen: start(context, tab) reaches it again through onNewIntent
        MainActivity.start(main, 3)
        screen.newIntent(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(3, pager.currentItem)
        MainActivity.start(main, 1)
        screen.newIntent(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(1, pager.currentItem)
    }
}
