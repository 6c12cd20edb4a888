/*
 * Drives the Mine tab and the screens it leads to under Robolectric: profile and bank card, QR
 * codes, sharing, chain-store allotment and posters, pay-password security, settings, about and
 * help. Each test reaches its screen through mine() or an open() call, taps with plain
 * performClick, and then polls with idleUntil or checks toasts and backend store state. The
 * gallery helpers register a picker activity and feed a generated PNG back as the result of the
 * album pick the screen started. uploadedSize, shows and saved inspect what the app uploaded,
 * displayed or wrote to the album. setUp stores the login phone in SPUtils, and the phone checks
 * expect that number prefilled.
 */
package com.garvinex.main

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.EditorInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.qqtheme.framework.widget.WheelView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvinex.host.ShadowImagesMedia
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.dialog.UpdateAppDialog
import com.garvinex.main.mvvm.user.activity.ActLogisticsActivity
import com.garvinex.main.mvvm.user.activity.ChangeBindingActivity
import com.garvinex.main.mvvm.user.activity.HelpCenterActivity
import com.garvinex.main.mvvm.user.activity.LogisticsDetailActivity
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.mvvm.user.activity.MyCodeActivity
import com.garvinex.main.mvvm.user.activity.UserInfoActivity
import com.garvinex.main.mvvm.user.activity.chainstore.ChainStoreManageActivity
import com.garvinex.main.mvvm.user.activity.chainstore.SharePosterActivity
import com.garvinex.main.mvvm.user.activity.chainstore.StoreSearchActivity
import com.garvinex.main.mvvm.user.activity.securitycenter.ModifyPWSuccessActivity
import com.garvinex.main.mvvm.user.activity.securitycenter.ModifyPayPwdActivity
import com.garvinex.main.mvvm.user.activity.securitycenter.SecurityCenterActivity
import com.garvinex.main.mvvm.user.activity.securitycenter.VerifyIdentityActivity
import com.garvinex.main.mvvm.user.activity.securitycenter.VerifyMobileActivity
import com.garvinex.main.mvvm.user.activity.setting.AboutActivity
import com.garvinex.main.mvvm.user.activity.setting.DestroyAccountDialog
import com.garvinex.main.mvvm.user.activity.setting.NormalSettingActivity
import com.garvinex.main.mvvm.user.dialog.GetMedalDialog
import com.garvinex.main.mvvm.user.dialog.HelpDetailDialog
import com.garvinex.main.mvvm.user.dialog.MineShareDialog
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.main.mvvm.user.dialog.StoreAllotDialog
import com.garvinex.main.mvvm.user.fragment.MineFragment
import com.garvinex.main.mvvm.user.brick.MineInfoAdapter
import com.garvinex.main.mvvm.user.brick.ToolsAdapter
import com.garvinex.main.mvvm.user.vm.MineVM
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.utils.SPUtils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI
import java.time.Year
import kotlin.math.abs

/** The Mine tab's profile, security and settings jobs, from the main screen's Mine tab on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest : JobsTest() {

    /**
     * verifiedPhone() waits for the phone field to show exactly this number before it asks for a
     * code.
     */
    @Before fun setUp() {
        // signed in as the login screen leaves it: with the login phone
        SPUtils.put(app, "phone", "13800000001")
    }

    /**
     * Builds the activity from the intent the previous step started, so each step must have
     * started exactly the expected screen.
     */
    private fun <T : Activity> next(cls: Class<T>): T = open(cls, started())

    /** The Mine tab's tool named [name]: its grid cell, scrolled to, tapped. */
    private fun View.tapTool(name: String) {
        // The grid is a RecyclerView backed by ToolsAdapter, and tools are found by their name in
        // the adapter data rather than by their view text.
        val grid = findViewById<RecyclerView>(R.id.recyclerView)
        val position = (grid.adapter as ToolsAdapter).data.indexOfFirst { it.name == name }
        // Scrolling and then laying out the grid makes sure the cell's view holder exists. Without
        // that, findViewHolderForAdapterPosition returns null for off-screen cells and the !!
        // throws.
        grid.scrollToPosition(position)
        grid.layOut()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Reads the names from the adapter data, so tools that are not currently on screen are
     * included too.
     */
    private fun View.tools() = (findViewById<RecyclerView>(R.id.recyclerView).adapter as ToolsAdapter).data.map { it.name }

    /**
     * These Activity-receiver helpers neither wait nor idle. The tests poll with idleUntil or
     * check toasts after them.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The main screen on its Mine tab, loaded: the tab's fragment and its user-info page. */
    private fun mine(): Pair<MineFragment, View> {
        // mineTab() returns the user-info child fragment, and waiting for the security tool shows
        // that its tool grid has loaded.
        val info = mineTab()
        assertTrue(idleUntil { info.requireView().tools().contains("安全中心") })
        // The user-info page is a child fragment, and its parent is the Mine tab's MineFragment.
        return info.requireParentFragment() as MineFragment to info.requireView()
    }

    /** The security centre from the Mine tab, the code sent to the account's phone typed and checked. */
    private fun verifiedPhone(): VerifyMobileActivity {
        mine().second.tapTool("安全中心")
        val verify = next(VerifyMobileActivity::class.java)
        // The phone field is filled once the screen has loaded the account.
        assertTrue(idleUntil { verify.findViewById<TextView>(R.id.mobileEt).text.toString() == "13800000001" })
        verify.tap(R.id.getCodeTv)
        // The button's label turns to a countdown once a code has been sent, which shows the
        // request reached the store.
        assertTrue(idleUntil { verify.findViewById<TextView>(R.id.getCodeTv).text.startsWith("请稍后") })
        // Types the code the store last issued for this phone.
        verify.type(R.id.codeEt, store.lastCode("13800000001"))
        // Submitting leaves the next screen (set or change password) to the caller's next().
        verify.tap(R.id.submitBtn)
        return verify
    }

    /** Installs a gallery app: it answers picking an image from the album. */
    private fun galleryInstalled() {
        // The component does not belong to the app. It only needs to exist in the package manager.
        val gallery = ComponentName("com.example.gallery", "com.example.gallery.PickActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(app.packageManager).addIntentFilterForActivity(gallery,
            IntentFilter(Intent.ACTION_PICK).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
    }

    /** The gallery answers the album pick this screen started, as a gallery app does: with a 2400x1600 photo of [colour] the app can read. */
    private fun Activity.picked(colour: Int) {
        // Takes the pick that the screen started for a result and checks that it is the album
        // action.
        val pick = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = File(app.cacheDir, "gallery-photo.png")
        // A 2400x1600 PNG filled with one colour is written to the app's cache, where the app can
        // read it back.
        photo.outputStream().use { Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers RESULT_OK with the file's Uri as the returned data, as the screen's result
        // handler expects.
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }

    /** The size of an uploaded picture the store keeps. */
    private fun uploadedSize(url: String) = store.pictures[URI(url).path]!!.bytes.let { BitmapFactory.decodeByteArray(it, 0, it.size) }.let { listOf(it.width, it.height) }

    /** Whether the image view shows a picture of [colour] (a JPEG's colours within a few steps). */
    private fun ImageView.shows(colour: Int): Boolean {
        // Returns false when the drawable is not yet a bitmap, so the check can be polled until
        // the image loads.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return false
        // Samples only the centre pixel, which works because the source photos are one solid
        // colour.
        val p = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        // Compares red, green and blue (shifts 16, 8, 0) within 8 steps each and leaves out alpha,
        // since JPEG re-encoding moves colours slightly.
        return listOf(16, 8, 0).all { abs((p shr it and 0xff) - (colour shr it and 0xff)) <= 8 }
    }

    /** The pictures saved to the album (the app's DCIM/Camera) whose names start with [prefix]. */
    private fun saved(prefix: String) = File(app.getExternalFilesDir(null), "DCIM/Camera").list().orEmpty().filter { it.startsWith(prefix) }

    /** The allotment dialog of the chain store found by [words], from the Mine tab's chain-store figure (dispatched as the figures' taps are). */
    private fun allotment(words: String): View {
        // A new MineVM is asked to route the chain-store figure, as the figure's tap does. mine()
        // is still called first so the Mine tab is loaded and supplies the context.
        MineVM().onClickInfoItem(MineVM.INFO_CHAIN_SHOP, mine().second.context, "3")
        next(ChainStoreManageActivity::class.java).tap(R.id.layoutChainSearch)
        val search = next(StoreSearchActivity::class.java)
        // The words are set, and then the IME search action is sent as the keyboard's search key
        // would.
        search.findViewById<TextView>(R.id.search_et).apply { text = words; onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits on the adapter data rather than the view rows, since the list is filled
        // asynchronously.
        assertTrue(idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() })
        // Only the first result's allot button is used, so the search words must pick out the
        // intended store first.
        list.row(0).findViewById<View>(R.id.tvChainAgentDistribution).performClick()
        return search.dialog<StoreAllotDialog>()
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theMineTabShowsTheProfileTargetsAccountAndTools() {
        // A field is set on the store's home identity before the tab loads it. The !! fails if
        // that identity record is missing.
        store.homeIdentity(me.userId, "4")!!.addProperty("homelevel", 4)
        val (mine, info) = mine()
        val top = mine.requireView()
        assertTrue(idleUntil { top.texts().containsAll(listOf("小李", "13800000001", "获取勋章")) })
        // The exact tool list, in order, for this account.
        assertEquals(listOf("个人信息", "收货地址", "认证信息", "代金券", "我的二维码", "安全中心", "客服中心", "店铺绑定", "活动物流记录", "公告"), info.tools())
        // 260 Mi-beans and the day's sign-in the home tab made on opening
        assertEquals(listOf("我的账户" to "¥500", "订单管理" to "0单", "剩余蜜豆" to "270"),
            (info.findViewById<RecyclerView>(R.id.infoRecycler).adapter as MineInfoAdapter).data.map { it.title to it.value })
        assertTrue(idleUntil { info.texts().containsAll(listOf("粉卡店", "10000")) })
        // the month's income is the pink shop's: gone on 大健康, where the account is a blue shop, and back on 美妆
        val income = info.findViewById<View>(R.id.shopkeeper_income)
        // The income block is shown while the beauty brand is selected.
        assertTrue(income.isShown)
        info.findViewById<View>(R.id.rb_brand_djk).performClick()
        // Switching to the health brand hides it, because the account is not a pink shop there.
        assertTrue(idleUntil { income.visibility == View.GONE })
        info.findViewById<View>(R.id.rb_brand_mz).performClick()
        // Switching back shows it again, together with the date the pink shop was opened.
        assertTrue(idleUntil { income.isShown && info.findViewById<TextView>(R.id.tvSettledDate).text.startsWith("开启粉卡店时间：") })
    }

    @Test
    fun theTargetIsCompletedByThePaidOrdersOfTheMonthAsked() {
        // FJS orders this month: two masks paid, one left unpaid
        store.addOrder(me, "1", "3").apply { brandId = "3"; lines.add(store.orderLine(9011, 2)) }
        store.addOrder(me, "1", "1").apply { brandId = "3"; lines.add(store.orderLine(9011, 1)) }
        val (mine, info) = mine()
        val completed = info.findViewById<TextView>(R.id.tv_completed_amount)
        // Only the paid order counts, so 118 is two masks at 59 each.
        assertTrue(idleUntil { completed.text.toString() == "118" })
        // an earlier year picked (from its January), where a cleanser was paid
        info.findViewById<View>(R.id.tv_calendar).performClick()
        assertTrue(idleUntil { mine.childFragmentManager.fragments.any { it is SelectYMDialog } })
        // The year-month dialog is a child of MineFragment, and its view is laid out so the wheels
        // have items and sizes.
        val pick = mine.childFragmentManager.fragments.filterIsInstance<SelectYMDialog>().single().requireView().also { it.layOut() }
        // The first wheel is moved back one item, and its newly selected label is read as the
        // year.
        val year = views(pick).filterIsInstance<WheelView>().first().apply { step(-1) }.let { it.items[it.selectedIndex] }
        // The earlier year's order is dated January of that year, so the month the picker defaults
        // to finds it.
        store.addOrder(me, "1", "6").apply { brandId = "3"; createTime = "$year-01-15 10:00:00"; lines.add(store.orderLine(9012, 1)) }
        pick.findViewById<View>(R.id.confirm).performClick()
        // That earlier order's one cleanser makes the completed amount 45.
        assertTrue(idleUntil { completed.text.toString() == "45" })
    }

    @Test
    fun theEntriesTheAccountsRecordHoldsShowAndOneUnifiesItsNumber() {
        // This account has extra entries, and a binding phone that differs from its login phone.
        signIn("13800000006")
        val info = mineTab().requireView()
        // The annual-meeting entry's name holds the current year, so it is built from Year.now().
        assertTrue(idleUntil { info.tools().containsAll(listOf("认证信息", "幸运抽奖", "系统号码统一", "${Year.now().value}年蜜蛋年会", "蜜蛋年会签到")) })
        info.tapTool("系统号码统一")
        val change = started()
        assertEquals(ChangeBindingActivity::class.java.name, change.component!!.className)
        // The binding phone and the login phone are passed as separate extras for the number to be
        // unified.
        assertEquals(listOf("13900000006", "13800000006"), listOf(change.getStringExtra("bindingPhone"), change.getStringExtra("loginPhone")))
    }

    @Test
    fun thePinkShopsMedalShowsFromTheMineTab() {
        val (mine, _) = mine()
        mine.requireView().findViewById<View>(R.id.tv_update_shop).performClick()
        // The medal dialog is shown from the hosting activity, not as a child of the fragment.
        val medal = mine.requireActivity().dialog<GetMedalDialog>()
        assertTrue(idleUntil { medal.findViewById<TextView>(R.id.text1).text == "粉卡店勋章" })
        assertEquals("成为粉卡店，获得粉卡店勋章一枚", medal.findViewById<TextView>(R.id.text3).text.toString())
    }

    @Test
    fun theActivityPrizesParcelsAndOnesDetailFromTheMineTab() {
        mine().second.tapTool("活动物流记录")
        val prizes = next(ActLogisticsActivity::class.java)
        val list = prizes.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is filled asynchronously, and the test waits until both prize parcels are
        // listed.
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        // The first parcel has shipped, and its summary names one item plus a count of three.
        assertTrue(list.row(0).texts().containsAll(listOf("双十二幸运抽奖", "您的订单已发货", "玻尿酸补水面膜等3件商品")))
        assertTrue(list.row(1).texts().containsAll(listOf("新品发布会签到礼", "您的订单待发货", "益生菌固体饮料")))
        // Each row's detail button opens that parcel's logistics page.
        list.row(0).findViewById<View>(R.id.detailTv).performClick()
        val detail = next(LogisticsDetailActivity::class.java)
        // The receiver line joins name and phone with two spaces.
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.receiverTv).text == "李店主  13800000001" })
        assertEquals("广东省深圳市南山区科技园南路1号", detail.findViewById<TextView>(R.id.addressTv).text.toString())
        // The parcel's goods: two masks and one cleanser, which is the three the row counted.
        assertTrue(detail.findViewById<RecyclerView>(R.id.goodsRecyclerView).allTexts().containsAll(listOf("玻尿酸补水面膜", "x2", "氨基酸洁面乳", "x1")))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the album's photo is read, cut down and uploaded
    @Config(shadows = [ShadowImagesMedia::class])
    fun theProfileShowsTheAccountAndTakesANewBankCardAndHeadPicture() {
        mine().second.tapTool("个人信息")
        val profile = next(UserInfoActivity::class.java)
        // The profile loads name, gender, phone, ID number, bank and card number from the store.
        assertTrue(idleUntil { profile.window.decorView.texts().containsAll(listOf("小李", "女", "13800000001", "110101199003070011", "中国工商银行", "6222020200112233445")) })
        profile.tap(R.id.tv_edit)
        // The bank name is typed freely, and the suffix is kept as entered.
        profile.type(R.id.tv_bankName, "中国建设银行(回款最快)")
        profile.type(R.id.tv_bankCardNum, "6217000010001234567")
        profile.tap(R.id.tv_brand_submit)
        // Submitting writes the card to the store's profile for user 10001.
        assertTrue(idleUntil { store.mineProfile("10001").get("bankCardNum").asString == "6217000010001234567" })
        // A new profile screen must show the saved values, which shows they came back from the
        // store.
        val again = open(UserInfoActivity::class.java)
        assertTrue(idleUntil { again.window.decorView.texts().containsAll(listOf("中国建设银行(回款最快)", "6217000010001234567")) })

        // a head picture from the album: the photo is scaled down, uploaded and shown
        galleryInstalled()
        again.tap(R.id.layout_modify_photo)
        // The choice dialog's second option is the album.
        again.dialog<ChoiceDialog>().findViewById<View>(R.id.choice2).performClick()
        again.picked(0xFF1E88E5.toInt())
        assertTrue(idleUntil { me.headimgurl.contains("/files/upload/") })
        // The 2400x1600 photo is uploaded at 1200x800: half each side, with the 3:2 shape kept.
        assertEquals(listOf(1200, 800), uploadedSize(me.headimgurl))
        // The shown picture is the uploaded one, checked by its centre colour.
        assertTrue(idleUntil { again.findViewById<ImageView>(R.id.tv_user_photo).shows(0xFF1E88E5.toInt()) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the album's photo is read and uploaded, the saved card decoded
    @Config(shadows = [ShadowImagesMedia::class])
    fun myCodesShowAndSaveTheShopCodeAndTakeAndDeleteThePaymentCode() {
        mine().second.tapTool("我的二维码")
        val codes = next(MyCodeActivity::class.java)
        val shop = codes.findViewById<ImageView>(R.id.iv_shop_code)
        assertTrue(idleUntil { shop.drawable != null })
        // The shop-code tab is shown first, and the payment-code upload button is hidden.
        assertTrue(shop.isShown && !codes.findViewById<View>(R.id.tv_pay_load).isShown)
        codes.tap(R.id.fl_shop_qj)
        // Choosing the flagship entry relabels the card's button.
        assertTrue(idleUntil { codes.findViewById<TextView>(R.id.tv_button_text).text.startsWith("【旗舰店】") })
        // the shop code card, saved to the album
        val before = saved("meedare").size
        codes.tap(R.id.tv_save_img)
        assertTrue(toasted("图片已保存至相册"))
        assertEquals(before + 1, saved("meedare").size)

        // the personal codes' tab: a payment code from the album, uploaded and shown; then deleted
        codes.findViewById<TabLayout>(R.id.tab_navigation).getTabAt(1)!!.view.performClick()
        assertTrue(codes.findViewById<View>(R.id.tv_pay_load).isShown && !shop.isShown)
        galleryInstalled()
        codes.tap(R.id.tv_pay_load)
        codes.dialog<ChoiceDialog>().findViewById<View>(R.id.choice2).performClick()
        codes.picked(0xFFE53935.toInt())
        // A lambda, so each poll reads the profile's current value.
        val payCode = { store.mineProfile("10001").get("payEwm").asString }
        assertTrue(idleUntil { payCode().contains("/files/upload/") })
        assertTrue(idleUntil { codes.findViewById<ImageView>(R.id.iv_pay_qr).shows(0xFFE53935.toInt()) })
        codes.tap(R.id.tv_delete)
        // Deleting clears the stored payment code to an empty string.
        assertTrue(idleUntil { payCode().isEmpty() })
    }

    @Test
    fun sharingTheAppEndsAtTheWeChatStandIn() {
        val (mine, _) = mine()
        mine.requireView().findViewById<View>(R.id.mine_share_btn).performClick()
        val share = mine.requireActivity().dialog<MineShareDialog>()
        // the share link (setting 21) is loaded before the buttons take taps
        assertTrue(idleUntil { share.findViewById<View>(R.id.share_weixin).hasOnClickListeners() })
        share.findViewById<View>(R.id.share_weixin).performClick()
        // With no WeChat client installed on the device, sharing ends in a toast.
        assertTrue(toasted("您还未安装微信客户端"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the gallery insert decodes the saved file
    fun theSharePosterOfAnAllottedChainStoreIsMadeAndSaved() {
        // a chain store of the team allotted to another member, who invites with the poster
        val allot = allotment("周")
        // Editing lets a phone be typed and checked. Once checked, the dialog names the member
        // with that phone.
        allot.findViewById<View>(R.id.editTv).performClick()
        allot.findViewById<TextView>(R.id.phoneEt).text = "13800000006"
        allot.findViewById<View>(R.id.verifyBtn).performClick()
        assertTrue(idleUntil { allot.findViewById<TextView>(R.id.nameTv2).text == "吴大伟" })
        allot.findViewById<View>(R.id.createBtn).performClick()
        val poster = next(SharePosterActivity::class.java)
        // The poster shows the store's agent, the inviting member and the store type.
        assertTrue(idleUntil { poster.findViewById<TextView>(R.id.tvAgentName).text == "周晓晴" })
        assertEquals(listOf("邀请人：吴大伟", "旗舰店"), listOf(R.id.tvInviteName, R.id.tvStoreType).map { poster.findViewById<TextView>(it).text.toString() })
        // The poster's QR code is drawn into the ImageView.
        assertNotNull(poster.findViewById<ImageView>(R.id.ivPosterCode).drawable)
        // Counted before saving, as in the codes test.
        val before = saved("meedare").size
        poster.tap(R.id.tvSavePoster)
        assertTrue(toasted("图片已保存至相册"))
        assertEquals(before + 1, saved("meedare").size)
    }

    @Test
    fun theVerifiedPhoneSetsThePayPasswordThenItIsChanged() {
        verifiedPhone()
        // With no pay password yet, the verified phone leads to setting one.
        val set = next(ModifyPayPwdActivity::class.java)
        set.type(R.id.pwdEt1, "pay123456")
        set.type(R.id.pwdEt2, "pay123456")
        set.tap(R.id.submitBtn)
        next(ModifyPWSuccessActivity::class.java)
        assertEquals("pay123456", me.payPassword)
        // the success page goes back to the main screen by itself after 5 s
        idleUntil(5500) { false }
        assertEquals(MainActivity::class.java.name, started().component!!.className)

        // with a pay password set, the same check leads to changing it
        verifiedPhone()
        val change = next(SecurityCenterActivity::class.java)
        change.type(R.id.oldPwdEt, "pay123456")
        change.type(R.id.newPwdEt, "new654321")
        change.type(R.id.repeatPwdEt, "new654321")
        change.tap(R.id.submitBtn)
        next(ModifyPWSuccessActivity::class.java)
        assertEquals("new654321", me.payPassword)
    }

    @Test
    fun theSettingsCopyTheDeviceCodeAndLogOut() {
        // A fixed ANDROID_ID, so the settings screen has a device code to show.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        mine().first.requireView().findViewById<View>(R.id.mine_setting_btn).performClick()
        val settings = next(NormalSettingActivity::class.java)
        // The device row becomes visible once the code is read.
        assertTrue(idleUntil { settings.findViewById<View>(R.id.deviceLayout).visibility == View.VISIBLE })
        settings.tap(R.id.copyTv)
        assertTrue(toasted("设备编码已复制到粘贴板"))
        // The clipboard's first item must equal the shown code exactly.
        assertEquals(settings.findViewById<TextView>(R.id.deviceTv).text, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        settings.tap(R.id.tv_login_out)
        assertEquals(InputMobileActivity::class.java.name, started().component!!.className)
        // Logging out clears the stored token to the default "", opens the login phone screen and
        // finishes settings.
        assertEquals("", SPUtils.get(app, "token", ""))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aboutChecksTheVersionAgainstTheNewestPublished() {
        // The update check runs with storage write permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val about = open(AboutActivity::class.java)
        about.tap(R.id.updateTv)
        // With no newer version published, the check only toasts.
        assertTrue(toasted("当前已是最新版本"))
        // After a newer version is published, the same tap opens the update dialog.
        store.publishVersion(1, 239, "2.3.9")
        about.tap(R.id.updateTv)
        val update = about.dialog<UpdateAppDialog>()
        // The message argument prints every text of the dialog if the version is not found.
        assertTrue(update.texts().toString(), update.texts().any { it.contains("2.3.9") })
    }

    @Test
    fun deletingTheAccountRemovesItAndEndsAtTheLogin() {
        mine().first.requireView().findViewById<View>(R.id.mine_setting_btn).performClick()
        next(NormalSettingActivity::class.java).tap(R.id.aboutTv)
        val about = next(AboutActivity::class.java)
        about.tap(R.id.destroyAccount)
        // Confirming in the dialog removes the account from the store and returns to the login
        // phone screen.
        about.dialog<DestroyAccountDialog>().findViewById<View>(R.id.destroy).performClick()
        assertEquals(InputMobileActivity::class.java.name, started().component!!.className)
        assertNull(store.userByPhone("13800000001"))
        assertTrue(about.isFinishing)
    }

    @Test
    fun theHelpCentreListsArticlesAndOpensOne() {
        val (mine, _) = mine()
        // the tools grid has no help entry; the view model's menu routing opens it
        val vm = androidx.lifecycle.ViewModelProvider(mine).get(MineVM::class.java)
        vm.onClickToolsItem(MineVM.MENU_HELP_ID, mine.requireContext(), mine.childFragmentManager)
        val help = next(HelpCenterActivity::class.java)
        val list = help.findViewById<RecyclerView>(R.id.recyclerView)
        // The article list holds exactly two questions.
        assertTrue(idleUntil { list.texts() == listOf("如何设置支付密码？", "如何修改银行卡？") })
        list.tapRow("如何修改银行卡？")
        // Tapping a question opens its answer in a HelpDetailDialog on the help screen.
        val detail = help.dialog<HelpDetailDialog>()
        assertTrue(idleUntil { detail.texts().any { it.startsWith("进入我的-个人信息") } })
        help.tap(R.id.layout_update)
        // The update entry replaces the list with the version notes.
        assertTrue(idleUntil { list.texts() == listOf("2.3.8版本更新说明") })
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun thePayPasswordRules() {
        verifiedPhone()
        val set = next(ModifyPayPwdActivity::class.java)
        // Checks run in order. Empty comes first.
        set.tap(R.id.submitBtn)
        assertTrue(toasted("请输入支付密码"))
        // Five characters is below the 6–20 length.
        set.type(R.id.pwdEt1, "12345")
        set.tap(R.id.submitBtn)
        assertTrue(toasted("密码由6至20位数字和字母组成"))
        set.type(R.id.pwdEt1, "pay123456")
        set.type(R.id.pwdEt2, "pay1234567")
        set.tap(R.id.submitBtn)
        // A second entry that differs from the first is rejected.
        assertTrue(toasted("两次输入的密码不一致"))
        // None of the failed attempts set a password.
        assertNull(me.payPassword)

        // changing asks for the old password, and the server checks it
        me.payPassword = "pay123456"
        val change = open(SecurityCenterActivity::class.java)
        change.tap(R.id.submitBtn)
        assertTrue(toasted("请输入旧密码"))
        // The new password and its repeat match, so the only thing wrong is the old password,
        // which the server rejects.
        change.type(R.id.oldPwdEt, "wrong1234")
        change.type(R.id.newPwdEt, "new654321")
        change.type(R.id.repeatPwdEt, "new654321")
        change.tap(R.id.submitBtn)
        assertTrue(toasted("旧密码不正确"))
        // The rejected change leaves the stored password as it was.
        assertEquals("pay123456", me.payPassword)
    }

    @Test
    fun thePhoneCheckWantsTheRightCodeAndTheIdentityCheckItsFields() {
        mine().second.tapTool("安全中心")
        val verify = next(VerifyMobileActivity::class.java)
        // Waits only for the phone to be filled, whichever number it is.
        assertTrue(idleUntil { verify.findViewById<TextView>(R.id.mobileEt).text.isNotEmpty() })
        verify.tap(R.id.submitBtn)
        // Submitting with no code is rejected before any request.
        assertTrue(toasted("请输入验证码！"))
        verify.tap(R.id.getCodeTv)
        assertTrue(idleUntil { verify.findViewById<TextView>(R.id.getCodeTv).text.startsWith("请稍后") })
        // Types a code that is sure to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        verify.type(R.id.codeEt, if (store.lastCode("13800000001") == "000000") "111111" else "000000")
        verify.tap(R.id.submitBtn)
        assertTrue(toasted("验证码错误"))
        // A wrong code keeps the screen open.
        assertTrue(!verify.isFinishing)
        // the SMS code still passes when the channel toggle is switched before submitting
        verify.tap(R.id.btn_code_back)
        verify.type(R.id.codeEt, store.lastCode("13800000001"))
        verify.tap(R.id.submitBtn)
        // The wait's result is not asserted here. The next two lines check the toast and that the
        // screen finished.
        idleUntil { verify.isFinishing }
        // The code must not be reported as expired after the toggle.
        assertNotEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast())
        assertTrue(verify.isFinishing)
        next(ModifyPayPwdActivity::class.java)

        // the identity check (a forgotten old password) wants the ID card and the provider's phone
        val identity = open(VerifyIdentityActivity::class.java)
        identity.tap(R.id.submitBtn)
        assertTrue(toasted("请输入身份证号"))
        // The ID number alone is not enough: the provider's phone is asked for next.
        identity.type(R.id.idEt, "110101199003070011")
        identity.tap(R.id.submitBtn)
        assertTrue(toasted("请输入服务商手机号"))
        identity.type(R.id.phoneEt, "13800000003")
        identity.tap(R.id.submitBtn)
        // With both fields filled, the identity check leads to setting the pay password.
        next(ModifyPayPwdActivity::class.java)
    }

    @Test
    fun aStorePosterWantsTheStoreAllottedToItsPushMan() {
        val allot = allotment("周")
        // not allotted yet: the account itself stands as its push man
        assertTrue(idleUntil { allot.findViewById<TextView>(R.id.nameTv1).text == "李店主" })
        allot.findViewById<View>(R.id.createBtn).performClick()
        // The poster screen still opens, then reports with a toast that the store is not allotted
        // to this member.
        next(SharePosterActivity::class.java)
        assertTrue(toasted("该店铺尚未分配给此推客"))
    }

    @Test
    fun theBankCardChecks() {
        mine().second.tapTool("个人信息")
        val profile = next(UserInfoActivity::class.java)
        // Waits for the edit button before editing, since it shows only after the profile loads.
        assertTrue(idleUntil { profile.findViewById<View>(R.id.tv_edit).visibility == View.VISIBLE })
        profile.tap(R.id.tv_edit)
        // Checks run in order: bank name, then card number, then card form.
        profile.type(R.id.tv_bankName, "")
        profile.tap(R.id.tv_brand_submit)
        assertTrue(toasted("请填写或则选择开户行"))
        profile.type(R.id.tv_bankName, "中国工商银行")
        profile.tap(R.id.tv_brand_submit)
        assertTrue(toasted("请填写银行卡号"))
        // A four-digit number is rejected as not a card number.
        profile.type(R.id.tv_bankCardNum, "0123")
        profile.tap(R.id.tv_brand_submit)
        assertTrue(toasted("请输入正确的银行卡号"))
        // None of the rejected edits changed the stored card.
        assertEquals("6222020200112233445", store.mineProfile("10001").get("bankCardNum").asString)
    }

    @Test
    fun theMineTabsBrandSwitchShowsTheHealthBrandsLevel() {
        val (_, info) = mine()
        val level = info.findViewById<TextView>(R.id.tv_levelName)
        // On the beauty brand the level is the pink shop.
        assertTrue(idleUntil { level.text == "粉卡店" })
        info.findViewById<View>(R.id.rb_brand_djk).performClick()
        // The health brand shows a different level for the same account.
        assertTrue(idleUntil { level.text == "超V" })
    }
}
