/*
 * Exercises the app's H5 web screen under Robolectric. Pages are opened through
 * ApplyStoreWebActivity.start, and the page's calls into the app are simulated by sending JSON to
 * the bridge's registered JavaScript interface. The test then checks toasts, dialogs, started
 * activities, saved preferences and the backend store's records. `host` is a MainActivity built
 * lazily for each test instance and used as the opening context, `page` opens the share page and
 * waits for its URL, and `call` is how every bridge action reaches the app. Push is checked
 * through the manifest's declarations and through the failures the push SDK logs.
 */
package com.garvinex.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.widget.EditText
import com.garvinex.backend.Backend
import com.garvinex.main.jpush.PushService
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupExActivity
import com.garvinex.main.mvvm.main.activity.ConfirmPayActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.materiel.activity.LingShouAreaPaySuccessActivity
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneMzActivity
import com.garvinex.main.mvvm.order.activity.LingshouAreaOrderDetailActivity
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.main.mvvm.order.activity.SuccessActivity
import com.garvinex.main.mvvm.order.dialog.BalanceDialog
import com.garvinex.main.mvvm.order.dialog.H5ShareDialog
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.promotion.activity.PuzzleWithdrawalActivity
import com.garvinex.main.mvvm.user.activity.setting.AboutActivity
import com.garvinex.main.mvvm.user.activity.setting.NormalSettingActivity
import com.garvinex.main.mvvm.user.fragment.MineFragment
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.utils.PushMessageUtils
import com.garvinex.mvvmlib.utils.SPUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.smallbuer.jsbridge.core.BridgeWebView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.File

/** The H5 container's jobs: its pages, the JS bridge's actions and the payments they start; and push, on the JPush stand-in. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest : JobsTest() {

    private fun <T : Activity> next(cls: Class<T>): T = open(cls, started())

    /** The main screen, the host the web screen is opened from. */
    private val host by lazy { open(MainActivity::class.java, Intent(app, MainActivity::class.java)) }

    /** An H5 page opened as the app's call sites open one (the share page, whose address the settings hold). */
    private fun page(): ApplyStoreWebActivity {
        ApplyStoreWebActivity.start(ParameterEntity(host, id = H5.SHARE_APP_URL.id))
        val web = next(ApplyStoreWebActivity::class.java)
        // The load is asynchronous; the expected URL is the backend's base followed by the page
        // path.
        assertTrue(idleUntil { shadowOf(web.webView).lastLoadedUrl == Backend.start() + "h5/share-app" })
        return web
    }

    /** The page calls the app: WebViewJavascriptBridge.callHandler("JSCallAndroid", {action, data}) reaching the bridge's native interface. */
    private fun ApplyStoreWebActivity.call(action: String, vararg data: Pair<String, String>) {
        // The bridge registers its native side under this name; fetching it from the shadow
        // WebView lets the test call it the way the page's script would.
        val native = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative") as BridgeWebView.NativeInterface
        // The message is a JSON object holding the action and a string map of its data.
        native.send("JSCallAndroid", Gson().toJson(mapOf("action" to action, "data" to data.toMap())), "")
        // Gives the action's work and any backend reply 300 ms to run before assertions follow.
        idleUntil(300) { false }
    }

    /**
     * Every extra's value as a string, with the keys dropped, so checks ask only whether a value
     * appears anywhere in the intent.
     */
    private fun Intent.values() = extras?.keySet().orEmpty().map { extras!!.get(it).toString() }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theAboutScreensAgreementOpensInTheWebScreen() {
        val main = host
        // Pager item 3 holds MineFragment; the wait below covers its view being created.
        main.findViewById<ViewPager>(R.id.main_view_pager).currentItem = 3
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
        assertTrue(idleUntil { mine.view != null })
        mine.requireView().findViewById<View>(R.id.mine_setting_btn).performClick()
        next(NormalSettingActivity::class.java).findViewById<View>(R.id.aboutTv).performClick()
        next(AboutActivity::class.java).findViewById<View>(R.id.tvProtocol).performClick()
        val web = next(ApplyStoreWebActivity::class.java)
        // the page's address comes from the settings (typeId 1), served by the backend; the agreement shows no title bar
        assertTrue(idleUntil { shadowOf(web.webView).lastLoadedUrl == Backend.start() + "h5/user-agreement" })
        // The agreement page hides the app's title bar.
        assertEquals(View.GONE, web.findViewById<View>(R.id.mvvm_title_bar).visibility)
    }

    @Test
    fun thePagesPaymentsEndUnpaidWhereThePayServicesRefuse() {
        val web = page()
        val wx = "微信支付暂不可用，订单未支付"
        val ali = "支付宝支付暂不可用，订单未支付"
        // Each pay action with its id key and pay type; types 1 and 2 alternate, and the expected
        // toast follows the type, not the action.
        listOf(
            Triple("jumpGroupPlusPay", "orderId", "1") to wx,
            Triple("jumpRetailPay", "orderId", "2") to ali,
            Triple("jumpExplosivePay", "orderId", "1") to wx,
            Triple("jumpNewTravelPay", "orderId", "2") to ali,
            Triple("jumpSignUpActivityPay", "applyId", "1") to wx,
            Triple("jumpRechargeGoldPay", "applyId", "2") to ali,
            Triple("jumpExchangePostagePay", "applyId", "1") to wx,
            Triple("aKeyRegisterPay", "applyId", "2") to ali,
            Triple("jumpRechargeActivityPay", "applyId", "1") to wx,
        ).forEach { (call, shown) ->
            web.call(call.first, call.second to "W5001", "payType" to call.third)
            assertTrue(call.first, toasted(shown))
            // Toasts are cleared so the next action's check cannot pass on an earlier toast.
            org.robolectric.shadows.ShadowToast.reset()
        }
        // After all nine actions, W5001 is still unpaid in the store.
        assertEquals("unpaid", store.webOrder("W5001").get("state").asString)
        // the shop order's payment opens the app's pay dialog for the page's amount
        web.call("jumpPayShop", "orderNo" to "N5001", "orderId" to "W5001", "orderPayPrice" to "99.0", "levelCode" to "1", "accountBalance" to "0")
        // The pay dialog shows the 99 taken from the page's orderPayPrice.
        assertTrue(web.dialog<PayDialog>().texts().any { it.contains("99") })
        // a green level's goes through the balance dialog, 0 and 0 taken, to the pay dialog, and the page stays open
        val green = page()
        // levelCode 2 with a balance of 50 goes through BalanceDialog before the pay dialog.
        green.call("jumpPayShop", "orderNo" to "N5001", "orderId" to "W5001", "orderPayPrice" to "99.0", "levelCode" to "2", "accountBalance" to "50")
        val balance = green.dialog<BalanceDialog>()
        // Entering 0 uses none of the balance, so the full 99 is left for the pay dialog.
        balance.findViewById<EditText>(R.id.input_balance).setText("0")
        balance.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(green.dialog<PayDialog>().texts().any { it.contains("99") })
        assertFalse(green.isFinishing)
        // No activity was started, so the page neither navigated nor closed.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // a pay result runs only the handlers of the payment in progress, not an earlier one's
        val again = page()
        again.call("jumpRetailPay", "orderId" to "W5001", "payType" to "1")
        // Two payments are started in turn; the WeChat result posted on the event bus must reach
        // only the second one's handlers.
        again.call("jumpExplosivePay", "orderId" to "W5001", "payType" to "1")
        LiveEventBus.get("COMMAND_PAY_BY_WX", String::class.java).post("")
        idleUntil(300) { false }
        // The page learns of success through the orderSuccess JavaScript URL loaded into the
        // WebView.
        assertEquals("javascript:orderSuccess()", shadowOf(again.webView).lastLoadedUrl)
        assertFalse(again.isFinishing)
        // generateSequence drains started intents until none remain; the retail payment's detail
        // screen must not be among them.
        assertFalse(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == LingshouAreaOrderDetailActivity::class.java.name })
    }

    @Test
    fun theJumpActionsOpenTheirScreens() {
        // Mismatches are collected so that a single run reports every wrong action.
        val wrong = mutableListOf<String>()
        // Each entry is an action followed by key/value pairs, mapped to the expected screen (a
        // class, or a class name for router paths) and to a value that must appear among the
        // extras, or null for no value check.
        listOf(
            arrayOf("goHome") to (MainActivity::class.java to "0"),
            arrayOf("jumpTools") to (MainActivity::class.java to "1"),
            arrayOf("jumpShopkeeperCar") to (MainActivity::class.java to "2"),
            arrayOf("jumpMine") to (MainActivity::class.java to "3"),
            arrayOf("jumpStore") to (ShopkeeperOrderActivity::class.java to "4"),
            arrayOf("jumpShopkeeperOrder") to (ShopkeeperOrderActivity::class.java to "4"),
            arrayOf("jumpExchangeZoneGroup") to (ExchangeGroupExActivity::class.java to null),
            arrayOf("jumpExchangeZone") to (ExchangeZoneActivity::class.java to null),
            arrayOf("jumpExchangeZone520") to (ExchangeZoneMzActivity::class.java to null),
            arrayOf("jumpGroupExchangePlusList") to (OrderListActivity::class.java to "1"),
            arrayOf("authentication") to (CertificationActivity::class.java to null),
            arrayOf("jumpOrderPaySuccess", "orderId", "W5001") to (SuccessActivity::class.java to "W5001"),
            arrayOf("jumpLingShouOrderPaySuccess", "orderId", "W5001", "orderNum", "N5001") to (LingShouAreaPaySuccessActivity::class.java to "N5001"),
            arrayOf("exchangeGold", "goldNum", "30") to (PuzzleWithdrawalActivity::class.java to "30"),
            arrayOf("jumpNativePay", "applyId", "7", "type", "2") to (ConfirmPayActivity::class.java to "7"),
            // the ARouter paths
            arrayOf("jumpIntegralMall") to ("com.garvinex.main.mvvm.integral.activity.IntegralMallActivity" to null),
            arrayOf("jumpExchangeOrderList") to ("com.garvinex.main.mvvm.promotion.activity.PuzzleExchangeOrderActivity" to null),
            arrayOf("jumpActLogistics") to ("com.garvinex.main.mvvm.user.activity.ActLogisticsActivity" to null),
        ).forEach { (call, target) ->
            val web = page()
            // Turns the trailing elements into pairs, e.g. [jumpNativePay, applyId, 7, type, 2]
            // gives applyId to 7 and type to 2.
            web.call(call[0], *(1 until call.size step 2).map { call[it] to call[it + 1] }.toTypedArray())
            var opened: Intent? = null
            // Intents without a component are popped and skipped, so the first one naming a screen
            // within 5 s is kept.
            idleUntil(5000) { shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.also { opened = it } != null }
            val name = (target.first as? Class<*>)?.name ?: target.first as String
            // An entry is wrong when the opened screen differs, or when an expected value is given
            // but appears in none of the extras.
            if (name != opened?.component?.className || target.second?.let { opened!!.values().contains(it) } == false) wrong.add("${call[0]} -> ${opened?.component?.className} ${opened?.values()}")
        }
        assertEquals(emptyList<String>(), wrong)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the gallery insert decodes the saved file
    fun theTokenImageAndShareActionsDoTheirWork() {
        val web = page()
        web.call("refreshToken", "token" to "page-token")
        // The page's token replaces the one stored in preferences.
        assertEquals("page-token", SPUtils.get(app, "token", ""))

        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // A 4x4 bitmap is compressed to PNG and then base64-encoded as the url value.
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        web.call("downImg", "url" to Base64.encodeToString(png, Base64.DEFAULT))
        assertTrue(toasted("图片已保存至相册"))
        // The image is written under the app's external files dir, in DCIM/Camera, with a .png
        // name.
        assertTrue(File(app.getExternalFilesDir(null), "DCIM/Camera").list()!!.any { it.endsWith(".png") })

        web.call("jumpNativeShare", "url" to "https://x/share", "title" to "邀请好友", "desc" to "一起开店", "iconUrl" to "https://x/i.png")
        // The dialog is only looked up, so its presence is the check.
        web.dialog<H5ShareDialog>()
    }

    @Test
    fun pushIsDeclaredAndItsAliasAndTagResultsComeBack() {
        val pm = app.packageManager
        // Looks for receivers of the receive-message action within the app's own package, with
        // that package as the category.
        val receivers = pm.queryBroadcastReceivers(Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).addCategory(app.packageName).setPackage(app.packageName), 0)
        assertTrue(receivers.any { it.activityInfo.name == PushMessageUtils::class.java.name })
        assertEquals(PushService::class.java.name, pm.resolveService(Intent("cn.jiguang.user.service.action").setPackage(app.packageName), 0)!!.serviceInfo.name)
        // After one start command, the service must have stopped itself.
        val service = Robolectric.buildService(PushService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)

        // no push server answers here: each operation ends in the SDK's timeout, reported to the app's callbacks
        PushMessageUtils.setAlias(app, "10001")
        PushMessageUtils.addTags(app, arrayOf("MZ", "pink"))
        PushMessageUtils.cleanTags(app)
        // Read afresh on each poll, since the log grows as callbacks arrive.
        val logged = { ShadowLog.getLogsForTag(PushMessageUtils.PUSH).map { it.msg } }
        assertTrue(idleUntil { logged().containsAll(listOf("设置Alias失败", "增加Tag失败", "删除所有Tag失败")) })
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun pagesThatNeedLoginAskAGuestToSignIn() {
        // With no token, the user counts as a guest.
        SPUtils.remove(app, "token")
        val about = open(AboutActivity::class.java, Intent(app, AboutActivity::class.java))
        about.findViewById<View>(R.id.tvProtocol).performClick()
        assertTrue(toasted("请先登录"))
        // The refused page started nothing.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // a page that needs none opens
        ApplyStoreWebActivity.start(ParameterEntity(about, h5Id = H5.USER_AGREEMENT.id, needLogin = false))
        assertEquals(ApplyStoreWebActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun theActionsCheckTheirParametersAndPaymentsTheirOrder() {
        val web = page()
        // a missing pay type is named
        listOf("jumpGroupPlusPay", "jumpRetailPay", "jumpExplosivePay", "jumpNewTravelPay").forEach {
            // Each of these four order-based pay actions, sent without payType, toasts the
            // missing-parameter message.
            web.call(it, "orderId" to "W5001")
            assertTrue(it, toasted("缺少支付类型参数"))
            org.robolectric.shadows.ShadowToast.reset()
        }
        // another account's order is not found
        web.call("jumpGroupPlusPay", "orderId" to "W5002", "payType" to "1")
        assertTrue(toasted("订单不存在"))
        // without its order the shop payment opens no dialog; without a token nothing is stored
        web.call("jumpPayShop", "orderId" to "W5001", "orderPayPrice" to "99.0", "levelCode" to "1", "accountBalance" to "0")
        // An empty token is ignored, so the token stored earlier stays; one wait covers both
        // calls.
        web.call("refreshToken", "token" to "")
        idleUntil(500) { false }
        assertFalse(web.supportFragmentManager.fragments.any { it is PayDialog })
        assertTrue(SPUtils.get(app, "token", "").toString().isNotEmpty())
        // a share without its icon opens no dialog
        web.call("jumpNativeShare", "url" to "https://x/share", "title" to "t", "desc" to "d")
        assertFalse(web.supportFragmentManager.fragments.any { it is H5ShareDialog })
    }

    @Test
    fun theGreenRegistrationResultGoesOnAsThePageWasOpened() {
        // opened from the Mine tab's medal (type 0): on to the brand's shop-keeper ordering
        ApplyStoreWebActivity.start(ParameterEntity(host, id = H5.REGISTER_GREEN.id, type = 0))
        // With type 0, the result goes on to shop-keeper ordering, carrying brand 3 among the
        // extras.
        next(ApplyStoreWebActivity::class.java).call("registerGreenResult", "refereePhone" to "13800000003", "brandTypeId" to "3")
        val ordering = started()
        assertEquals(ShopkeeperOrderActivity::class.java.name, ordering.component!!.className)
        assertTrue(ordering.values().contains("3"))
        // Brand 3's referee phone is stored in MZ_REFEREE_PHONE, and brand 4's below in
        // DJK_REFEREE_PHONE.
        assertEquals("13800000003", MDConfig.MZ_REFEREE_PHONE)
        // opened for a result (webType 1): the result is set and the page closes
        ApplyStoreWebActivity.start(ParameterEntity(host, id = H5.REGISTER_GREEN.id, webType = 1))
        val web = next(ApplyStoreWebActivity::class.java)
        web.call("registerGreenResult", "refereePhone" to "13800000004", "brandTypeId" to "4")
        assertEquals("13800000004", MDConfig.DJK_REFEREE_PHONE)
        // The page sets RESULT_OK for its opener and then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        assertTrue(web.isFinishing)
    }
}
