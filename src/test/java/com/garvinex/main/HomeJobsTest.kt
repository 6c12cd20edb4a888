package com.garvinex.main

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.backend.Backend
import com.garvinex.main.mvvm.activities.activity.PreferentialAreaActivity
import com.garvinex.main.mvvm.main.activity.BrandActivity
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.main.activity.HomeSearchActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.activity.MentorsActivity
import com.garvinex.main.mvvm.main.activity.NewBrandActivity
import com.garvinex.main.mvvm.main.activity.WelcomeActivity
import com.garvinex.main.mvvm.main.adapter.MentorsAdapter
import com.garvinex.main.mvvm.main.adapter.NewBrandAdapter
import com.garvinex.main.mvvm.main.fragment.HomeFragment
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.order.activity.ExchangeZoneActivity
import com.garvinex.main.mvvm.order.dialog.ShareDialog
import com.garvinex.main.mvvm.order.dialog.SharePosterDialog
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.mvvmlib.widget.LabelsView
import com.melvitra.video.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home, search and goods jobs, from the home tab on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : JobsTest(signedIn = false) {

    /** Taps the banner's page (each page is one item; the seed gives each banner one). */
    private fun Banner.tap() = views(this).filterIsInstance<ViewPager>().first().let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun FragmentActivity.confirm() = dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()

    /** The pictures saved to the album (the app's DCIM/Camera) whose names start with [prefix]. */
    private fun saved(prefix: String) = File(app.getExternalFilesDir(null), "DCIM/Camera").list().orEmpty().filter { it.startsWith(prefix) }

    /** Waits for the home's first promotion card to show the double-twelve [draws] left and the hours left to its end. */
    private fun View.firstPromotionCountsDown(draws: String): Boolean {
        val promotions = findViewById<RecyclerView>(R.id.recyclerView_cx)
        return idleUntil { (promotions.adapter?.itemCount ?: 0) > 0 && promotions.row(0).let { card ->
            card.findViewById<TextView>(R.id.mDoubleTwelveCountTimes).text == draws && (card.findViewById<TextView>(R.id.mCountDownText1).text.toString().toIntOrNull() ?: 0) > 0 } }
    }

    /** MainActivity with its home tab loaded; the home tab's view. */
    private fun home(): Pair<MainActivity, View> {
        val main = open(MainActivity::class.java)
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first()
        idleUntil { home.requireView().texts().contains("采购订货") }
        return main to home.requireView()
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun aShopKeeperStartsTheAppAndBrowsesTheHomeTab() {
        signIn("13800000001")
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        screens.add(welcome)
        val main = open(MainActivity::class.java, started())
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first().requireView()
        val mz = home.findViewById<RecyclerView>(R.id.mMzRecycle).adapter as MultipleViewAdapter
        val djk = home.findViewById<RecyclerView>(R.id.mDjkRecycle).adapter as MultipleViewAdapter
        // each brand's hot goods
        assertTrue(idleUntil { mz.allData.size == 2 })
        assertEquals(listOf("玻尿酸补水面膜", "氨基酸洁面乳"), mz.allData.map { (it as ProductHotBean).goodsName })
        assertEquals(listOf("益生菌固体饮料"), djk.allData.map { (it as ProductHotBean).goodsName })
        // the sharer's card (the account itself), the grid of a pink-card shop keeper, its purchase coupons
        assertTrue(idleUntil { home.texts().containsAll(listOf("小李", "13800000001", "采购订货", "物料专区", "特惠专区", "¥500", "¥120", "¥200")) })
        // each promotion card's double-twelve countdown (hours left to its end) and the account's draws left
        assertTrue(home.firstPromotionCountsDown(draws = "3"))
        // the exchange zone's entry, asked for once the hero fee check answers: the account holds beauty exchange coupons
        val zone = home.findViewById<View>(R.id.fab_to_zone)
        assertTrue(idleUntil { zone.visibility == View.VISIBLE })
        zone.performClick()
        assertEquals(ExchangeZoneActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun theOlderHomeTabShowsTheBannersOfTheIdentitysCategory() {
        signIn("13800000001")
        val host = open(AppCompatActivity::class.java)
        val home = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val pager = views(home.requireView().findViewById<Banner>(R.id.banner_header)).filterIsInstance<ViewPager>().first()
        // a pink-card shop keeper's banners (category 0): the seed's two, with the loop's page at each end
        assertTrue(idleUntil { pager.adapter?.count == 4 })
    }

    @Test
    fun theOrderGiftsAndTheHeroSignUpPagesLoadFromTheSettings() {
        signIn("13800000001")
        val (main, home) = home()
        assertTrue(idleUntil { MDConfig.IDENTITY_LEVEL > 1 })
        home.tapRow("订单豪礼")
        val gifts = open(ApplyStoreWebActivity::class.java, started())
        assertTrue(idleUntil { shadowOf(gifts.webView).lastLoadedUrl == Backend.start() + "h5/order-gifts" })
        // the hero competition's sign-up, as the hero fee's make-up opens it
        ApplyStoreWebActivity.start(ParameterEntity(context = main, webConfig = H5.HERO_COMPETITION_SIGN.id))
        val hero = open(ApplyStoreWebActivity::class.java, started())
        assertTrue(idleUntil { shadowOf(hero.webView).lastLoadedUrl == Backend.start() + "h5/hero-sign" })
    }

    @Test
    fun aGridTileOpensItsScreenAndTheCardCopiesTheCode() {
        signIn("13800000001")
        val (_, home) = home()
        home.tapRow("特惠专区")
        assertEquals(PreferentialAreaActivity::class.java.name, started().component!!.className)

        home.findViewById<View>(R.id.tv_copy).performClick()
        assertTrue(toasted("复制成功"))
        assertEquals("MZ10001", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aSearchListsTheMatchingGoodsAndOpensOne() {
        signIn("13800000001")
        val (_, home) = home()
        home.findViewById<View>(R.id.layout_home_search).performClick()
        val search = open(HomeSearchActivity::class.java, started())
        val words = search.findViewById<EditText>(R.id.search_et)

        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(toasted("请输入搜索关键词"))

        words.setText("面膜")
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.texts() == listOf("玻尿酸补水面膜", "25ml*5片") })
        assertEquals(listOf("面膜"), store.searchHistory["10001"])
        list.tapRow("玻尿酸补水面膜")
        assertEquals(801, started().getIntExtra("id", 0))

        words.setText("香水")
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(toasted("无相关搜索记录"))
    }

    @Test
    fun aHomeGoodsRowOpensItsDetail() {
        signIn("13800000001")
        val (_, home) = home()
        home.findViewById<RecyclerView>(R.id.mMzRecycle).tapRow("玻尿酸补水面膜")
        val detail = open(HomeGoodsDetailActivity::class.java, started())
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_goods_detail).text.toString().trim() == "玻尿酸精华浸润，一片补水一整天。" })
        val shown = detail.window.decorView.texts()
        assertTrue(shown.containsAll(listOf("玻尿酸补水面膜", "129", "25ml*5片", "深层补水，舒缓干燥", "已订购1520件", "敷15分钟后取下")))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the gallery insert decodes the saved file
    fun aGoodsIsSharedAsAPosterOrAWeChatCard() {
        signIn("13800000001")
        val detail = open(HomeGoodsDetailActivity::class.java, Intent(app, HomeGoodsDetailActivity::class.java).putExtra("id", 802))
        detail.findViewById<View>(R.id.tv_share).performClick()
        var share = detail.dialog<ShareDialog>()
        idleUntil { share.findViewById<View>(R.id.share_weixin).hasOnClickListeners() }
        // the WeChat card: the WeChat SDK finds no WeChat app here
        share.findViewById<View>(R.id.share_weixin).performClick()
        assertTrue(toasted("您还未安装微信客户端"))

        detail.findViewById<View>(R.id.tv_share).performClick()
        share = detail.dialog<ShareDialog>()
        idleUntil { share.findViewById<View>(R.id.share_poster).hasOnClickListeners() }
        share.findViewById<View>(R.id.share_poster).performClick()
        val poster = detail.dialog<SharePosterDialog>()
        // the poster: the goods, its price and the code picture the backend drew for the sharer's page
        assertEquals("氨基酸洁面乳", poster.findViewById<TextView>(R.id.tv_content).text.toString())
        assertTrue(poster.findViewById<TextView>(R.id.tv_price).text.contains("89"))
        assertNotNull(poster.findViewById<ImageView>(R.id.qr_code).drawable)
        // saved to the album as shown, once the storage may be written
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val before = saved("sharecard").size
        poster.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("图片已保存至") == true })
        assertEquals(before + 1, saved("sharecard").size)
        assertTrue(idleUntil { detail.supportFragmentManager.fragments.none { it is SharePosterDialog } })

        // the mini program's buying page: WeChat again
        ShadowToast.reset()
        detail.findViewById<View>(R.id.tv_direct_buy).performClick()
        assertTrue(toasted("您还未安装微信客户端"))
    }

    @Test
    fun theOlderBrandHallShowsTheBrandsIntroductionAndGoods() {
        // opened as its only caller, HomeFragment, does: that home page is not on this version's main screen
        val hall = open(BrandActivity::class.java)
        assertTrue(idleUntil { hall.findViewById<View>(R.id.brand_recyclerView).allTexts().containsAll(listOf(
            "FJS专注肌肤补水与修护，为门店提供美妆护肤全线产品。", "玻尿酸补水面膜", "25ml*5片", "深层补水，舒缓干燥", "丝绒哑光口红")) })
    }

    @Test
    fun theBrandHallListsEachBrandsGoodsByType() {
        signIn("13800000001")
        val (_, home) = home()
        home.findViewById<View>(R.id.tvMzMore).performClick()
        val hall = open(NewBrandActivity::class.java, started())
        val list = hall.findViewById<RecyclerView>(R.id.new_brand_recyclerView)
        // beauty opens on its first parent type (护肤)
        val rows = { (list.adapter as NewBrandAdapter).data.map { it.goodsName.ifEmpty { it.text } } }
        assertTrue(idleUntil { rows() == listOf("面部护理", "玻尿酸补水面膜", "氨基酸洁面乳") })
        assertTrue(list.row(2).texts().containsAll(listOf("氨基酸洁面乳", "120g", "温和清洁")))

        hall.findViewById<View>(R.id.rb_brand_djk).performClick()
        assertTrue(idleUntil { rows() == listOf("营养补充", "益生菌固体饮料", "胶原蛋白肽") })
        list.row(2).performClick()
        assertEquals(805, started().getIntExtra("id", 0))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the gallery insert decodes the saved file
    fun aShopKeeperFindsAndBindsAMentor() {
        signIn("13800000001")
        // the home grid builds no mentors tile: the screen opens from its route
        ARouter.getInstance().build("/home/mentors").navigation()
        val mentors = open(MentorsActivity::class.java, started())
        val list = mentors.findViewById<RecyclerView>(R.id.recyclerView)
        // the first tag is picked: its mentors
        val names = { (list.adapter as MentorsAdapter).data.map { it.name } }
        assertTrue(idleUntil { names().sorted() == listOf("周晓晴", "赵店主") })
        val row = list.row(names().indexOf("赵店主"))
        assertEquals("赵店主", row.findViewById<TextView>(R.id.nameTv).text)
        row.findViewById<View>(R.id.selectMentors).performClick()
        mentors.confirm()
        assertTrue(toasted("绑定成功"))
        assertEquals(10003, store.mentorOf["10001"])
        assertTrue(idleUntil { mentors.findViewById<TextView>(R.id.mentorsNameTv).text == "赵店主" })
        assertEquals(View.VISIBLE, mentors.findViewById<View>(R.id.layout2).visibility)
        // the mentor's WeChat code, downloaded and saved to the album
        val before = saved("meedare").size
        mentors.findViewById<View>(R.id.saveImg).performClick()
        assertTrue(toasted("图片已保存至相册"))
        assertEquals(before + 1, saved("meedare").size)
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun theBannersOpenTheirTargets() {
        signIn("13800000001")
        val (_, home) = home()
        // a goods banner links a goods by its code
        home.findViewById<Banner>(R.id.mMzBanner).tap()
        val byCode = started()
        assertEquals("MZ801", byCode.getStringExtra("code"))
        val detail = open(HomeGoodsDetailActivity::class.java, byCode)
        assertTrue(idleUntil { detail.window.decorView.texts().contains("玻尿酸补水面膜") })
        // the top banner opens its activity's page
        assertTrue(idleUntil { home.findViewById<View>(R.id.mHomeNewTopRootContainer).visibility == View.VISIBLE })
        home.findViewById<Banner>(R.id.banner_header).tap()
        val page = started()
        assertEquals(ApplyStoreWebActivity::class.java.name, page.component!!.className)
        assertEquals(Backend.start() + "h5/spring-new", page.getStringExtra("url"))
    }

    @Test
    fun guestsAreSentToLogin() {
        val (_, home) = home()
        // the guest's home: the hot goods, and the promotion cards' countdown with no draws
        assertTrue(idleUntil { home.texts().contains("玻尿酸补水面膜") })
        assertTrue(home.firstPromotionCountsDown(draws = "0"))
        // nothing sends the guest to login on its own
        assertNull(shadowOf(app).nextStartedActivity)

        home.tapRow("买采购券")
        assertEquals(InputMobileActivity::class.java.name, started().component!!.className)
        home.tapRow("物料专区")
        assertEquals(InputMobileActivity::class.java.name, started().component!!.className)
        home.findViewById<Banner>(R.id.banner_header).tap()
        assertTrue(toasted("请先登录"))
    }

    @Test
    fun theSearchHistoryListsTheNewestWordsFirstAndIsDeleted() {
        signIn("13800000001")
        store.searchHistory["10001"] = mutableListOf("面膜", "洁面")
        val search = open(HomeSearchActivity::class.java)
        val history = search.findViewById<LabelsView>(R.id.tag_search_history)
        assertTrue(idleUntil { history.texts() == listOf("洁面", "面膜") })
        // a word of the history searches again
        history.withText("面膜").performClick()
        assertTrue(idleUntil { search.findViewById<RecyclerView>(R.id.recyclerView).texts().contains("玻尿酸补水面膜") })
        assertEquals(listOf("洁面", "面膜"), store.searchHistory["10001"])

        search.findViewById<View>(R.id.delete_iv).performClick()
        search.confirm()
        assertTrue(idleUntil { store.searchHistory["10001"] == null && search.findViewById<View>(R.id.layout_useless).visibility == View.GONE })
    }

    @Test
    fun aPinkShopThatSignedUpForLessIsAskedToMakeUpTheHeroFee() {
        signIn("13800000001")
        // signed up for the hero competition at 99 yuan before the shop turned pink
        store.mineProfile("10001").addProperty("heroFee", 99)
        val (main, _) = home()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first()
        assertTrue(idleUntil { tab.childFragmentManager.fragments.any { it is ComToastDialog && it.view != null } })
        val ask = tab.childFragmentManager.fragments.filterIsInstance<ComToastDialog>().single().requireView()
        assertTrue(ask.texts().toString(), ask.texts().any { it.startsWith("亲爱的旗舰店店主，您现在补交报名费100元") })
        // paying opens the competition's sign-up page
        ask.findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        val page = started()
        assertEquals(ApplyStoreWebActivity::class.java.name, page.component!!.className)
        assertEquals(H5.HERO_COMPETITION_SIGN.id, page.getIntExtra("typeId", 0))
    }

    @Test
    fun aMentorWithoutAWeChatCodeCannotBeSaved() {
        signIn("13800000002")
        store.mentorOf["10002"] = 10005
        val mentors = open(MentorsActivity::class.java)
        assertTrue(idleUntil { mentors.findViewById<TextView>(R.id.mentorsNameTv).text == "周晓晴" })
        mentors.findViewById<View>(R.id.saveImg).performClick()
        assertTrue(toasted("二维码链接不能为空"))
    }
}
