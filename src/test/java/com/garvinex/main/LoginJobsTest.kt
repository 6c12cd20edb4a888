/*
 * Runs the start, login and registration screens under Robolectric against a backend that is
 * started before each test and stopped after it. The backend's store holds users, SMS codes,
 * picture checks and WeChat bindings, so tests both read codes from it and check what the screens
 * saved there. `loginScreen` repeats the first-start path: launcher, welcome, protocol dialog,
 * phone-state permission, agreement tick. Most tests build on it or on `enterPhone`. Tests move
 * between screens by taking the next started intent with `started()` and building that activity
 * with `open`, so they must call these in the order the app starts screens.
 */
package com.garvinex.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.jiguang.jmlinksdk.api.JMLinkAPI
import cn.qqtheme.framework.widget.WheelView
import com.garvinex.backend.Backend
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.activity.WelcomeActivity
import com.garvinex.main.mvvm.user.activity.BindMobileActivity
import com.garvinex.main.mvvm.user.activity.ChangeBindingActivity
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.mvvm.user.activity.MobileCodeActivity
import com.garvinex.main.mvvm.user.activity.OutOfUseMobileActivity
import com.garvinex.main.mvvm.user.activity.PassLoginActivity
import com.garvinex.main.mvvm.user.activity.RegSuccessActivity
import com.garvinex.main.mvvm.user.activity.SetPassActivity
import com.garvinex.main.mvvm.user.activity.UserInfoActivity
import com.garvinex.main.mvvm.user.activity.setting.SimulateLoginActivity
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.wxapi.WXEntryActivity
import com.garvinex.main.wxapi.WXPayEntryActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.utils.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** The start, login and registration jobs, from the launcher on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @Before fun start() {
        // Each test gets a fresh backend, so the users, codes and bindings the tests look up are
        // the store's starting data, not data left by another test.
        Backend.start()
        // a new process: its first code screen sends the code without a picture check
        MDConfig.SEND_CODE_DEFAULT = false
    }
    /**
     * Stopping the backend after each test keeps one test's orders, codes and passwords out of the
     * next.
     */
    @After fun stop() = Backend.stop()

    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = Backend.store()
    /** The screen that starts the one under test, for the screens the tests open from their callers' start(). */
    private val caller: Activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The next screen the app started (the permission controller's screen is not one of the app's). */
    private fun started(): Intent? {
        var next: Intent? = null
        // Polls for up to 5 s. `nextStartedActivity` removes each intent it returns, so intents
        // without a component are taken off the list and dropped. The result is null when no
        // screen starts in that time. Each call consumes one intent, so two calls in a row look
        // for two separate starts.
        idleUntil(5000) { shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        return next
    }

    /** Opens the screen [intent] names, as Android would on the app's startActivity. */
    private fun <T : Activity> open(intent: Intent?, cls: Class<T>): T {
        // A null intent fails here with a NullPointerException, and an intent for another screen
        // fails the class-name check, before anything is built.
        assertEquals(cls.name, intent!!.component!!.className)
        // After `setup()` takes the activity through create, start and resume, the always-false
        // condition waits the full 1500 ms for its first requests.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idleUntil(1500) { false } }
    }

    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idleUntil(1000) { false } }
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only the latest toast is compared, which is why tests call `ShadowToast.reset()` where an
     * earlier toast could already carry the expected text.
     */
    private fun toasted(text: String) = idleUntil(5000) { ShadowToast.getTextOfLatestToast() == text }
    /**
     * Gathers the shown texts of every DialogFragment's window. Fragments that are not dialogs, or
     * have no dialog or window, are skipped.
     */
    private fun dialogShows(a: FragmentActivity) = a.supportFragmentManager.fragments
        .mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView?.let(::shownTexts) }.flatten()
    /**
     * Returns the root followed by all its descendants, depth first and in child order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
    /**
     * Takes the last entry for that phone in the map's iteration order, so it returns the newest
     * code only if the store keeps sending order. It throws if no code was sent to that phone.
     */
    private fun lastCode(phone: String) = store.codes.values.last { it.phone == phone }.code

    /** From the launcher to the login screen; on the first start the user agrees to the protocol and allows the phone state. */
    private fun loginScreen(agree: Boolean = true): InputMobileActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launch intent goes to WelcomeActivity, which is expected to start the login screen
        // next.
        Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup()
        val login = open(started(), InputMobileActivity::class.java)
        // `single()` asserts that the protocol dialog is the screen's only fragment.
        val protocol = login.supportFragmentManager.fragments.single() as DialogFragment
        protocol.dialog!!.findViewById<View>(R.id.tv_agreement).performClick()
        val ask = shadowOf(login).lastRequestedPermission!!
        // Exactly one permission is expected, and it must be the phone state.
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), ask.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Granting through the shadow alone does not call back the screen, so the grant result is
        // delivered by hand with the same request code.
        login.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil(1000) { false }
        // Ticking or clearing the agreement box last lets `agree = false` test a screen whose
        // protocol dialog was already accepted.
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = agree
        return login
    }

    /** The login screen's phone entry: the next screen by the phone's status. */
    private fun enterPhone(phone: String): Intent? {
        val login = loginScreen()
        login.type(R.id.et_input_phone, phone)
        login.tap(R.id.tv_input_login)
        // The phone's status in the store picks the next screen, so callers pass the result to
        // `open` with the class they expect: password login for an account, or the code screen for
        // a new number.
        return started()
    }

    /** The code screen for the phone, with the SMS code the backend sent typed in. */
    private fun typeSmsCode(intent: Intent?): MobileCodeActivity {
        val code = open(intent, MobileCodeActivity::class.java)
        val phone = intent!!.getStringExtra("phone")!!
        // The info line must show the +86 prefix together with the phone number from the intent.
        assertEquals("验证码已发送到您的手机  +86  $phone", code.text(R.id.tv_code_info))
        // Typing the code the backend stored for that phone is what the screen checks. The
        // wrong-code test shows that a complete code is checked without a tap.
        code.type(R.id.view_verification, lastCode(phone))
        return code
    }

    /**
     * Fills both password fields with the same value, taps set, and returns the intent of whatever
     * screen follows.
     */
    private fun setPassword(intent: Intent?, password: String): Intent? {
        val set = open(intent, SetPassActivity::class.java)
        set.type(R.id.et_pass_word, password)
        set.type(R.id.et_re_pass, password)
        set.tap(R.id.tv_set_pass)
        return started()
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun aRunningPlatformNoticeHoldsTheStartOnTheWelcomeScreen() {
        val now = System.currentTimeMillis()
        // The notice runs from one minute ago to ten minutes ahead, so it is active now.
        store.setNotice(now - 60_000, now + 600_000, "系统升级中，请稍后再试")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup().get()
        assertTrue(idleUntil { welcome.text(R.id.tv_notice) == "系统升级中，请稍后再试" })
        assertEquals("通知", welcome.text(R.id.tvTitle))
        // No screen starts within `started()`'s 5 s window while the notice is shown.
        assertNull(started())
        welcome.findViewById<View>(R.id.rLeft).performClick()
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun anIncomingLinkIsRoutedAndTheWelcomeScreenCloses() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("garvinex://share?u_id=10001"))
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, link).setup().get()
        // A link intent makes the welcome screen finish during setup, and the link's u_id reaches
        // the JMLink API.
        assertTrue(welcome.isFinishing)
        assertEquals("10001", JMLinkAPI.getInstance().getParam("u_id"))
    }

    @Test
    fun oneKeyLoginEndsWhereTheCarrierGatewayIsUnavailable() {
        val login = loginScreen()
        // Clears toasts left by the login screen's first start, so only the one-key toast can
        // match.
        ShadowToast.reset()
        login.tap(R.id.layout_a_key_login)
        assertTrue(toasted("一键登录不可用"))
        assertNull(started())
    }

    @Test
    fun weChatLoginWaitsForWeChatsCodeWhichLogsABoundAccountIn() {
        val login = loginScreen()
        login.tap(R.id.layout_wx_login)
        // The screen reports that the WeChat client is not installed and starts nothing.
        assertTrue(toasted("您还未安装微信客户端"))
        assertNull(started())
        // the login screen listens for the code all the same (its observer stays on until an answer)
        weChatAnswers(SendAuth.Resp().apply { code = "wx-code-bound" }, WXEntryActivity::class.java)
        // The code "wx-code-bound" belongs to a bound account, so the answer goes straight to the
        // main screen.
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun aCancelledWeChatPayReachesTheFailKey() {
        loginScreen()
        var failed: String? = null
        // The observer runs for the rest of the test and records any message sent on the pay-fail
        // key.
        LiveEventBus.get(MDLiveDataBusKey.PAY_WX_AND_ALIPAY_FAIL, String::class.java).observeForever { failed = it }
        weChatAnswers(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }, WXPayEntryActivity::class.java)
        assertTrue(idleUntil { failed != null })
    }

    @Test
    fun thePhoneAndItsRegionChooseThePathAndTheProtocolOpens() {
        val login = loginScreen()
        login.tap(R.id.tv_login_protocol)
        // The protocol link starts the web screen, and `started()` removes that intent before the
        // phone entry.
        assertEquals(ApplyStoreWebActivity::class.java.name, started()!!.component!!.className)
        login.type(R.id.et_input_phone, "13800000001")
        login.tap(R.id.tv_input_login)
        // 13800000001 has an account, so the password login screen opens and carries the phone
        // number.
        assertEquals("13800000001", open(started(), PassLoginActivity::class.java).intent.getStringExtra("phone"))
        // a tap low on the region wheel turns it to Macao
        login.tap(R.id.tv_nationCode)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        // The picker dialog is measured and laid out at 1080×1920 so the wheel has a real size
        // before it is turned.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        picker.layout(0, 0, 1080, 1920)
        val wheel = views(picker).filterIsInstance<WheelView>().single()
        wheel.step(1)
        views(picker).first { it is TextView && it.text == "确定" }.performClick()
        // After confirming, the login screen's region shows +853.
        assertEquals("+853", login.text(R.id.tv_nationCode))
        login.type(R.id.et_input_phone, "51234567")
        login.tap(R.id.tv_input_login)
        // The code screen's info line uses the chosen +853 prefix instead of +86.
        assertEquals("验证码已发送到您的手机  +853  51234567", open(started(), MobileCodeActivity::class.java).text(R.id.tv_code_info))
    }

    @Test
    fun theProtocolToAgreeToIsNamedFromTheSettings() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup()
        val protocol = open(started(), InputMobileActivity::class.java).supportFragmentManager.fragments.single() as DialogFragment
        // The agreement text is waited for, because its protocol name comes from the settings
        // after the dialog opens.
        assertTrue(idleUntil { protocol.dialog!!.findViewById<TextView>(R.id.tv_agreement).text == "阅读并同意《用户协议与隐私政策》" })
    }

    @Test
    fun passwordLoginOpensTheMainScreenWithTheSessionSaved() {
        val pass = open(enterPhone("13800000001"), PassLoginActivity::class.java)
        pass.type(R.id.et_login_pass, "abc00000")
        pass.tap(R.id.tv_pass_login)
        // With the wrong password, no screen starts within the 5 s window.
        assertNull(started())
        pass.type(R.id.et_login_pass, "abc12345")
        pass.tap(R.id.tv_pass_login)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(toasted("登录成功"))
        val token = SPUtils.get(MDApplication.appContext, "token", "") as String
        // The token saved in preferences must resolve in the store to user 10001.
        assertEquals("10001", store.userByToken(token).userId)
    }

    @Test
    fun aNewNumberRegistersWithTheSmsCode() {
        typeSmsCode(enterPhone("13700000001"))
        // 13700000001 is unknown, so the path runs code screen → set password → registration
        // success.
        val reg = open(setPassword(started(), "qwe12345"), RegSuccessActivity::class.java)
        assertEquals("qwe12345", store.userByPhone("13700000001").password)
        // The new user's id is saved in preferences under "userId".
        assertEquals(store.userByPhone("13700000001").userId, SPUtils.get(MDApplication.appContext, "userId", ""))
        // the next button before the countdown ends opens the main screen once; the countdown opens it no more
        reg.tap(R.id.tv_success_next)
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
        // Waiting 3 s, then `started()`'s own 5 s, checks that the countdown does not start the
        // main screen a second time.
        idleUntil(3000) { false }
        assertEquals(null, started())
    }

    @Test
    fun anOldSystemAccountConfirmsItsBindingBeforeSettingAPassword() {
        val code = typeSmsCode(enterPhone("13800000002"))
        // The confirm dialog shows the account's owner line, including the shop and its code
        // DJK10002.
        assertTrue(idleUntil { dialogShows(code).any { it.startsWith("王店主") && it.contains("大健康店主|DJK10002") } })
        val confirm = code.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        confirm.dialog!!.findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        open(setPassword(started(), "old12345"), RegSuccessActivity::class.java)
        // The password is saved on the existing account 10002 rather than on a new account.
        assertEquals("old12345", store.usersById["10002"]!!.password)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCode() {
        val pass = open(enterPhone("13800000003"), PassLoginActivity::class.java)
        pass.tap(R.id.tv_forget_pass)
        typeSmsCode(started())
        val set = started()
        // The reset path marks the set-password screen with isForget "1", and the success screen
        // then reads "修改成功".
        assertEquals("1", set!!.getStringExtra("isForget"))
        val reg = open(setPassword(set, "new12345"), RegSuccessActivity::class.java)
        assertEquals("修改成功", reg.text(R.id.tv_success_dec))
        assertEquals("new12345", store.userByPhone("13800000003").password)
        // No tap here: the success screen opens the main screen by itself within 8 s.
        assertTrue(idleUntil(8000) { started()?.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun aWeChatWithoutAPhoneBindsOneByCodeAndSetsAPassword() {
        // InputMobileActivity's start for a WeChat identity that has no phone (GetWeChatToken mcode 2)
        BindMobileActivity.start(caller, "wx2", "o_union_new")
        val bind = open(started(), BindMobileActivity::class.java)
        bind.type(R.id.tv_bind_phone, "13700000002")
        bind.tap(R.id.tv_bind_next)
        val codeIntent = started()
        // The code screen started from binding carries isWeChat "1".
        assertEquals("1", codeIntent!!.getStringExtra("isWeChat"))
        typeSmsCode(codeIntent)
        open(setPassword(started(), "wx123456"), RegSuccessActivity::class.java)
        // The WeChat identity wx2 now holds the new phone, and the new account holds the password.
        assertEquals("13700000002", store.wechatByUid["wx2"]!!.phone)
        assertEquals("wx123456", store.userByPhone("13700000002").password)
    }

    @Test
    fun aWeChatBoundToAnAccountWithoutAPasswordSetsOne() {
        val login = loginScreen()
        login.tap(R.id.layout_wx_login)
        // the code of a WeChat bound to 13800000002, which has no password (mcode 4)
        weChatAnswers(SendAuth.Resp().apply { code = "wx-code-nopass" }, WXEntryActivity::class.java)
        open(setPassword(started(), "wx654321"), RegSuccessActivity::class.java)
        assertEquals("wx654321", store.usersById["10002"]!!.password)
    }

    @Test
    fun aWeChatWithoutAPhoneIsBoundToAnAccountWithAPassword() {
        val login = loginScreen()
        login.tap(R.id.layout_wx_login)
        weChatAnswers(SendAuth.Resp().apply { code = "wx-code-new" }, WXEntryActivity::class.java)
        val bind = open(started(), BindMobileActivity::class.java)
        bind.type(R.id.tv_bind_phone, "13800000003")
        bind.tap(R.id.tv_bind_next)
        typeSmsCode(started())
        // 13800000003 already has a password, so after the code the main screen opens with no
        // set-password step.
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertEquals("13800000003", store.wechatByUid["wx2"]!!.phone)
    }

    @Test
    fun theLoginNumberIsUnifiedToTheShopSystemNumber() {
        // Account 10003 is started with the shop-system number and the login number, in that
        // order.
        ChangeBindingActivity.start(caller, "10003", "13900000003", "13800000003")
        val change = open(started(), ChangeBindingActivity::class.java)
        change.tap(R.id.tv_confirm_change)
        // Confirming before any code is entered is refused with a toast.
        assertTrue(toasted("请输入正确的验证码"))
        for ((view, phone) in listOf(R.id.code_view_binding to "13900000003", R.id.code_view_login to "13800000003")) {
            val codeView = change.findViewById<View>(view)
            // Each code view sends its own code, and the code the store holds for that view's
            // phone is typed back.
            codeView.findViewById<View>(R.id.btn_code).performClick()
            idleUntil(1000) { false }
            codeView.findViewById<EditText>(R.id.et_code).setText(lastCode(phone))
        }
        change.tap(R.id.tv_confirm_change)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        // After both codes are checked, the account's phone becomes the shop-system number.
        assertEquals("13900000003", store.usersById["10003"]!!.phone)
    }

    @Test
    fun theOutOfUseScreenGivesTheOfficialAccountToCopy() {
        val login = loginScreen()
        login.tap(R.id.tv_out_use)
        val out = open(started(), OutOfUseMobileActivity::class.java)
        assertEquals("店主服务号", out.text(R.id.tv_copy_info))
        out.tap(R.id.tv_copy)
        assertTrue(toasted("公众号复制成功"))
    }

    @Test
    fun aTesterLogsInAsAnotherUser() {
        signIn()
        val info = open(Intent(app, UserInfoActivity::class.java), UserInfoActivity::class.java)
        // The floating button is waited for, because it only becomes visible some time after the
        // info screen opens.
        assertTrue(idleUntil { info.findViewById<View>(R.id.floating_button).visibility == View.VISIBLE })
        info.tap(R.id.floating_button)
        val simulate = open(started(), SimulateLoginActivity::class.java)
        simulate.tap(R.id.btn_submit)
        // An empty user id is refused with a toast.
        assertTrue(toasted("请输入用户id登录"))
        simulate.type(R.id.et_user_id, "10002")
        simulate.tap(R.id.btn_submit)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        val token = SPUtils.get(MDApplication.appContext, "token", "") as String
        // The saved token now resolves to user 10002, not to the user who signed in first.
        assertEquals("10002", store.userByToken(token).userId)
    }

    // ------------------------------------------------------------------ the rules these jobs rest on

    @Test
    fun withoutTheAgreementTickedNoLoginPathStarts() {
        // The protocol is accepted, but the agreement box stays unticked.
        val login = loginScreen(agree = false)
        login.type(R.id.et_input_phone, "13800000001")
        for (button in listOf(R.id.tv_input_login, R.id.layout_wx_login, R.id.layout_a_key_login)) {
            // Resetting before each tap means each button must raise its own toast.
            ShadowToast.reset()
            login.tap(button)
            assertTrue(toasted("请先阅读并勾选同意《用户协议》"))
        }
        // None of the three buttons starts a screen.
        assertNull(started())
    }

    @Test
    fun phoneNumbersAreRequiredAndChecked() {
        val login = loginScreen()
        login.tap(R.id.tv_input_login)
        assertTrue(toasted("请输入手机号"))
        // Seven digits are not accepted as a phone number.
        login.type(R.id.et_input_phone, "1380000")
        login.tap(R.id.tv_input_login)
        assertTrue(toasted("请输入正确的手机号"))
        BindMobileActivity.start(caller, "wx2", "o_union_new")
        val bind = open(started(), BindMobileActivity::class.java)
        // The bind screen also refuses an empty phone, and no screen starts.
        bind.tap(R.id.tv_bind_next)
        assertTrue(toasted("请输入手机号"))
        assertNull(started())
    }

    @Test
    fun theCodeChannelHoldsDuringTheCountdownAndAVoiceCodeNeedsThePictureCheck() {
        val code = open(enterPhone("13700000003"), MobileCodeActivity::class.java)
        code.tap(R.id.tv_code_call)
        // The first code was just sent, so a voice code is refused until the countdown ends.
        assertTrue(toasted("请等待倒计时结束"))
        code.type(R.id.view_verification, "123")
        code.tap(R.id.tv_code_next)
        assertTrue(toasted("请输入完整验证码"))
        // Chooses a six-digit code that cannot match: if the real one is 000000, 111111 is used.
        val wrong = if (lastCode("13700000003") == "000000") "111111" else "000000"
        code.type(R.id.view_verification, wrong)
        assertTrue(toasted("验证码错误"))
        // A wrong full code is refused without a tap and clears the field.
        assertEquals("", code.text(R.id.view_verification))
        // Moving the main looper 61 s ahead ends the countdown, and the button reads "重新获取".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61))
        assertEquals("重新获取", code.text(R.id.tv_get_code))
        code.tap(R.id.tv_code_call)
        assertTrue(idleUntil { dialogShows(code).any { it.startsWith("请依次点击图片中的") } })
        val picture = code.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        picture.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming before tapping any characters is refused.
        assertTrue(toasted("请先依次点击图片文字"))
        // the user taps the picture's characters in the order asked, and a voice code is sent
        val board = picture.dialog!!.findViewById<View>(R.id.img_select)
        val bg = board.background
        // Scale from view pixels to image pixels. With an image 300 wide in a 600-wide view, sx =
        // 0.5, so a box from x 40 to 80 has image centre 60, which becomes 120 in the view. An
        // unlaid view of width 0 falls back to scale 1, which uses image coordinates as they are.
        val sx = if (board.width > 0) bg.intrinsicWidth.toFloat() / board.width else 1f
        val sy = if (board.height > 0) bg.intrinsicHeight.toFloat() / board.height else 1f
        // Each box of the newest picture check is tapped at its centre with a down and then an up,
        // in the order the store lists them.
        for (box in store.captchas.values.last().boxes) {
            val x = (box[0] + box[2]) / 2f / sx
            val y = (box[1] + box[3]) / 2f / sy
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        // A 500 ms pause lets the taps be recorded before confirming.
        idleUntil(500) { false }
        picture.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { code.text(R.id.tv_code_info) == "我们会以电话的方式告知您验证码，请注意接听。" })
        // The newest stored code went out on the voice channel, and typing it opens the
        // set-password screen.
        assertEquals("voice", store.codes.values.last().channel)
        code.type(R.id.view_verification, lastCode("13700000003"))
        open(started(), SetPassActivity::class.java)
    }

    @Test
    fun passwordsMustBeGivenTwiceAlike() {
        SetPassActivity.start(caller, "13700000004")
        val set = open(started(), SetPassActivity::class.java)
        set.tap(R.id.tv_set_pass)
        // An empty password is refused.
        assertTrue(toasted("请输入密码"))
        set.type(R.id.et_pass_word, "abc12345")
        ShadowToast.reset()
        set.tap(R.id.tv_set_pass)
        // With only the first field filled the same toast appears, so the reset above makes sure
        // this is a new toast.
        assertTrue(toasted("请输入密码"))
        set.type(R.id.et_re_pass, "abc12346")
        set.tap(R.id.tv_set_pass)
        assertTrue(toasted("两次输入密码不一致"))
        // Mismatched passwords are refused, and no screen starts.
        assertNull(started())
    }
}
