/*
 * Drives the app's data layer under Robolectric, with the backend started before each test and
 * stopped after it. Providers are fetched by interface through ARouter, repository calls run on
 * the main dispatcher and are awaited, and OrderListVM answers are read from its LiveData. Tests
 * that need a session call signIn first. Each test starts and ends with MDConfig.IDENTITY_LEVEL at
 * the new level, so a test that raises it cannot leak into the next.
 */
package com.garvinex.main

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.backend.Backend
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.mvvm.materiel.vm.OrderListVM
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.order.entity.comm.OrderStateEntity
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.util.getLastDayOfMonth
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.arouter_provider.IFileProvider
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider
import com.garvinex.mvvmlib.arouter_provider.IPayProvider
import com.garvinex.mvvmlib.arouter_provider.IPickerProvider
import com.garvinex.mvvmlib.arouter_provider.IShareProvider
import com.garvinex.mvvmlib.arouter_provider.IUserProvider
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The data layer as the screens reach it: the ARouter providers, MainClient's repositories and OrderListVM, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * These are getters, not stored values: each read fetches the current store, because the
     * backend is restarted for every test.
     */
    private val app get() = MDApplication.appContext
    private val store get() = Backend.store()
    /**
     * The shop owner's account, found by phone number in the backend's store; orders in the
     * state-count and receipt tests are added under this user.
     */
    private val keeper get() = store.userByPhone("13800000001")

    /**
     * The level is reset on both sides, so a failed test that raised it cannot leave it raised for
     * the next one.
     */
    @Before fun start() { Backend.start(); MDConfig.IDENTITY_LEVEL = Level.NEW_LEVEL.key }
    @After fun stop() { Backend.stop(); MDConfig.IDENTITY_LEVEL = Level.NEW_LEVEL.key }

    /** A provider as the app asks for it: by its interface, through ARouter's tables. */
    private inline fun <reified T> provider(): T =
        ARouter.getInstance().navigation(T::class.java) ?: error("no provider for ${T::class.java.simpleName}")

    /** Runs a repository call as the app's coroutines do (started on the main thread) and waits for its answer. */
    private fun <T> call(block: suspend () -> T): T {
        // A null result means the call has not finished yet, which keeps it distinct from a call
        // that finished with a null value or with an exception.
        var result: Result<T>? = null
        // runCatching stores any exception so that getOrThrow rethrows it on the test thread,
        // instead of letting it end the coroutine unseen.
        CoroutineScope(Dispatchers.Main).launch { result = runCatching { block() } }
        // assertTrue fails the test when idleUntil returns false, that is, when no answer ever
        // arrives.
        assertTrue(idleUntil { result != null })
        return result!!.getOrThrow()
    }

    @Test
    fun userProviderStoresALoginFromTheServerAndEndsIt() {
        val users = provider<IUserProvider>()
        // A real repository login gives the provider a login object shaped exactly as the server
        // sends it.
        val login = call { UserRepository.mobileLogin("13800000001", "abc12345") }.response
        var completed = false
        // A value of the wrong type is ignored: the callback never runs and no token is stored.
        users.setUserLoginInfo(BaseViewModel(), "not a login") { completed = true }
        assertFalse(completed)
        assertFalse(users.loadToken())

        users.setUserLoginInfo(BaseViewModel(), login) { completed = true }
        // the login completes once the live module's IM login (user sign from the server, then the IM SDK) is done
        assertTrue(idleUntil { completed })
        assertTrue(users.loadToken())
        // The token saved in SPUtils must map back to user 10001 in the store, proving that the
        // provider saved the server's token.
        assertEquals("10001", store.userByToken(SPUtils.get(app, MDLiveDataBusKey.TOKEN, "") as String).userId)

        // Logging out clears the token and the user id but keeps the phone number.
        users.loginOut()
        assertFalse(users.loadToken())
        assertEquals("", SPUtils.get(app, MDLiveDataBusKey.USER_ID, ""))
        assertEquals("13800000001", SPUtils.get(app, MDLiveDataBusKey.PHONE, "")) // kept for the login screens
    }

    @Test
    fun pickerReadsTheDialCodesAndMineSignsWithMd5() {
        // getTelJson returns a JSON array of DicEntity; both the order of the dial codes and the
        // first label are checked.
        val json = provider<IPickerProvider>().getTelJson(app)
        val codes: ArrayList<DicEntity> = Gson().fromJson(json, object : TypeToken<ArrayList<DicEntity>>() {}.type)
        assertEquals(listOf("86", "852", "853", "886"), codes.map { it.value })
        assertEquals("China mainland +86", codes[0].text)

        // MD5(original + key) in lower-case hex: MD5("abc")
        assertEquals("900150983cd24fb0d6963f7d28e17f72", provider<IMineHttpProvider>().getMd5EncryptStr("a", "bc"))
    }

    @Test
    fun minesPayPasswordDialogKeepsItsPriceAndCallbackThroughARotationAndClosesAfterTheProcessWasKilled() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var password = ""
        provider<IMineHttpProvider>().showPwdDialog(99.5, screen.get().supportFragmentManager) { password = it }
        // The condition is never true, so this only lets pending work run until the limit of 300
        // is reached.
        idleUntil(300) { false }
        // The state saved before the rotation is kept in this Bundle and reused later to rebuild
        // the screen as if the process had been killed.
        val killed = Bundle().also { screen.saveInstanceState(it) }
        screen.recreate()
        idleUntil(300) { false }
        // The dialog is found again by its "pwd" tag in the recreated activity's fragment manager,
        // which proves that it survived the rotation.
        val dialog = (screen.get().supportFragmentManager.findFragmentByTag("pwd") as DialogFragment).dialog as AlertDialog
        assertEquals("支付 ¥99.5，请输入支付密码", shadowOf(dialog).title)
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("135790")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { password == "135790" })
        // rebuilt from the saved state alone, it has no callback to hand a password to
        val rebuilt = Robolectric.buildActivity(FragmentActivity::class.java).setup(killed)
        idleUntil(300) { false }
        assertNull(rebuilt.get().supportFragmentManager.findFragmentByTag("pwd"))
    }

    @Test
    fun aMonthEndsTodayOnlyInThisMonthOfThisYear() {
        // For the current month the expected end is today's date. For example, on the 14th it is
        // the 14th, not the 30th or 31st.
        val now = Calendar.getInstance()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        assertEquals(day.format(now.time), getLastDayOfMonth("${now[Calendar.YEAR]}", "${now[Calendar.MONTH] + 1}"))
        // A year back, the expected end is the month's true last day; getActualMaximum gives 28 or
        // 29 for February.
        val yearAgo = (now.clone() as Calendar).apply { add(Calendar.YEAR, -1); set(Calendar.DATE, getActualMaximum(Calendar.DATE)) }
        assertEquals(day.format(yearAgo.time), getLastDayOfMonth("${yearAgo[Calendar.YEAR]}", "${yearAgo[Calendar.MONTH] + 1}"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the gallery insert decodes the saved file
    fun fileProviderSavesAViewIntoTheGallery() {
        val view = FrameLayout(app).apply {
            setBackgroundColor(Color.RED)
            // Measuring and laying out at exactly 120 by 80 gives the view a real size, so there
            // are pixels to draw into the saved image.
            measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
            layout(0, 0, 120, 80)
        }
        provider<IFileProvider>().saveViewImage(app, view)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "图片已保存至相册" })
        // Exactly one file must exist in DCIM/Camera under the app's external files directory.
        val saved = File(app.getExternalFilesDir(null), "DCIM/Camera").listFiles()!!.single()
        assertTrue(saved.name.startsWith("meedare") && saved.length() > 0)
        // The saved path must also have been handed to the media scanner.
        assertTrue(saved.path in ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun withoutWeChatPayAndShareOnlySayItIsMissing() {
        val pay = provider<IPayProvider>()
        // A value that is not a WePayBean is ignored without a toast.
        pay.preWePay("not a WePayBean")
        assertEquals(0, ShadowToast.shownToastCount())

        // A well-formed bean still stops at the missing WeChat client and only shows a toast.
        pay.preWePay(WePayBean("wxapp", "1900000109", "wx201410272009395522657a690389285100", "Sign=WXPay", "nonce", "1414561699", "sign", false, 9.9))
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        provider<IShareProvider>().shareWeChat("https://example.org/goods/1", "title", "desc", "", 1)
        // The second toast comes from the share call, which also stops at the missing client.
        assertEquals(2, ShadowToast.shownToastCount())
        assertNull(shadowOf(app).nextStartedActivity) // nothing was handed to WeChat
    }

    @Test
    fun chatProviderHandsAFailedRequestToItsErrorCallback() {
        signIn()
        var unread: Int? = null
        var error: String? = null
        val chat = provider<IChatRequestProvider>()
        // The first count succeeds while the server is up and gives the baseline.
        chat.getServerUnreadCount({ unread = it }, { error = it })
        assertTrue(idleUntil { unread != null })
        // the server goes away: the next count fails
        Backend.stop()
        // Clearing unread means a late success could not be mistaken for an answer to the failing
        // call.
        unread = null
        chat.getServerUnreadCount({ unread = it }, { error = it })
        assertTrue(idleUntil { error != null })
        assertEquals("网络不太给力，请稍后重试", error)
        assertNull(unread)
        // The failure reaches only the error callback; no toast is shown.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun theSettingsListReachesTheBackendAndParsesIntoConfigBeans() {
        val all = call { HomeRepository.getConfigInfo() }
        assertTrue(all.isSuccess)
        // Without a filter, every configured type comes back, in this order.
        assertEquals(listOf(1, 2, 4, 6, 10, 14, 21, 22, 23, 41, 44), all.response.map { it.typeId })
        val one = call { HomeRepository.getConfigInfo("41") }.response.single()
        // Backend.start() returns the base address on which the bean's image URL is built.
        assertEquals(MDConfigBean(41, Backend.start() + "h5/public-code.png", "公众号", "店主服务号"), one)
    }

    @Test
    fun orderStateCountsReachTheTabsWithTheSplitTabOnlyForFlagships() {
        signIn()
        // Four own orders: two in state 1, one in state 5 and one in state 101.
        listOf("1", "1", "5", "101").forEach { store.addOrder(keeper, "1", it) }
        store.addOrder(keeper, "2", "1") // a team order: not in the own orders' counts
        val vm = OrderListVM()
        val seen = mutableListOf<List<OrderStateEntity>>()
        vm.orderStateData.observeForever { seen.add(it) }
        // A type of "1" asks for the shop's own orders; an empty BrandId applies no brand filter.
        val filters = mapOf<String, Any?>("type" to "1", "BrandId" to "")

        vm.getChainOrderStateCount(filters)
        // Waiting for either the data or an error message lets a failed request end the wait
        // quickly instead of running to the limit.
        assertTrue(idleUntil { seen.size == 1 || vm.defUI.errorMsgEvent.value != null })
        assertNull("the request failed", vm.defUI.errorMsgEvent.value)
        // Traced: the two state-1 orders count 2 and the state-5 order counts 1, while every other
        // tab counts 0; the state-101 order has no tab at this level.
        assertEquals(mapOf("1" to "2", "2" to "0", "3" to "0", "4" to "0", "5" to "1", "6" to "0", "7" to "0"),
            seen[0].associate { it.state to it.count }) // "101" (to split) only for flagship shops

        // At the flagship level the same request adds a tab for state 101, which counts the single
        // order in that state.
        MDConfig.IDENTITY_LEVEL = Level.LARGE_LEVEL.key
        vm.getChainOrderStateCount(filters)
        assertTrue(idleUntil { seen.size == 2 })
        assertEquals("1", seen[1].single { it.state == "101" }.count)
        assertNull(vm.defUI.errorMsgEvent.value)
    }

    @Test
    fun confirmingReceiptPostsTheRefusalTheAnswerOrTheNetworkError() {
        signIn()
        // State 1 cannot be confirmed as received, while state 5 can.
        val unpaid = store.addOrder(keeper, "1", "1")
        val shipped = store.addOrder(keeper, "1", "5")
        val vm = OrderListVM()

        // The backend's refusal arrives as a toast with code 0; no answer is posted, and the order
        // stays in state 1.
        vm.sureOrder(unpaid.orderId)
        assertTrue(idleUntil { vm.defUI.toastEvent.value != null })
        assertEquals(Message(0, "订单未发货，不能确认收货"), vm.defUI.toastEvent.value)
        assertNull(vm.sureOrderLv.value)
        assertEquals("1", unpaid.state)

        // A successful confirmation moves the shipped order to state 6 and posts the server's
        // message.
        vm.sureOrder(shipped.orderId)
        assertTrue(idleUntil { vm.sureOrderLv.value != null })
        assertEquals("确认收货成功", vm.sureOrderLv.value!!.msg)
        assertEquals("6", shipped.state)
        assertNull(vm.defUI.errorMsgEvent.value)
        val answer = vm.sureOrderLv.value

        Backend.stop() // the server goes away: the error message, and the screen keeps the last answer
        vm.sureOrder(shipped.orderId)
        assertTrue(idleUntil { vm.defUI.errorMsgEvent.value != null })
        // A network failure arrives as error code 1002, and assertSame checks that the earlier
        // answer object is still the one posted.
        assertEquals(Message(1002, "网络不太给力，请稍后重试"), vm.defUI.errorMsgEvent.value)
        assertSame(answer, vm.sureOrderLv.value)
    }
}
