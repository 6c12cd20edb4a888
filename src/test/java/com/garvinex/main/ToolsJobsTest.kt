/*
 * Drives the app's trial and tools screens end to end under Robolectric, tapping real views and
 * then checking both the visible texts and the records held by the shared `store`. `next` hands
 * each step the activity that the previous tap launched. `trials`, `applyFor` and `reportScreen`
 * build on one another to reach deeper trial screens, while `tools` attaches ToolsFragment to a
 * fresh MainActivity. Waits go through `idleUntil`, either polling a condition or, with a
 * never-true condition and a time, just letting queued work run for that long. Every form and
 * assertion uses account 10001 with phone 13800000001.
 */
package com.garvinex.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.tools.activity.GoodsReportDetailActivity
import com.garvinex.main.mvvm.tools.activity.GoodsReportListActivity
import com.garvinex.main.mvvm.tools.activity.MDUniversityActivity
import com.garvinex.main.mvvm.tools.activity.MDVideoPlayActivity
import com.garvinex.main.mvvm.tools.activity.MarketingToolsActivity
import com.garvinex.main.mvvm.tools.activity.MarketingToolsDetailActivity
import com.garvinex.main.mvvm.tools.activity.MaterialToolsActivity
import com.garvinex.main.mvvm.tools.activity.PictureMaterialDetailActivity
import com.garvinex.main.mvvm.tools.activity.PictureMaterialSecondActivity
import com.garvinex.main.mvvm.tools.activity.PictureMaterialThirdActivity
import com.garvinex.main.mvvm.tools.activity.QuesAndAnswerDetailActivity
import com.garvinex.main.mvvm.tools.activity.QuesAndAnswerListActivity
import com.garvinex.main.mvvm.tools.activity.ToolSearchActivity
import com.garvinex.main.mvvm.tools.fragment.ToolsFragment
import com.garvinex.main.mvvm.trial.activity.ApplyTrialActivity
import com.garvinex.main.mvvm.trial.activity.OnTrialDetailActivity
import com.garvinex.main.mvvm.trial.activity.OnTrialListActivity
import com.garvinex.main.mvvm.trial.activity.TryApplyListActivity
import com.garvinex.main.mvvm.trial.activity.TryReportListActivity
import com.garvinex.main.widget.SendCodeView
import com.garvinex.main.widget.areapiker.AreaPickerDialog
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.widget.LabelsView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The trial jobs from the home tab's trial entry, and the tools' jobs from the tools page, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ToolsJobsTest : JobsTest() {

    /**
     * Builds [cls] from the intent that `started()` returns, so each call must come right after
     * the tap that launched that screen.
     */
    private fun <T : Activity> next(cls: Class<T>): T = open(cls, started())

    /** The list row that shows [text], scrolled to and laid out. */
    private fun View.rowWith(text: String): View = views(this).filterIsInstance<RecyclerView>().firstNotNullOf { list ->
        (0 until (list.adapter?.itemCount ?: 0)).firstOrNull { list.row(it).texts().contains(text) }?.let { list.row(it) }
    }

    /** Taps the row (or the cell of a row's grid) that shows [text]. */
    private fun View.tapText(text: String) = rowWith(text).tapRow(text)

    /**
     * Polls until every given text appears anywhere under the decor view, ignoring order and
     * position, so content that loads asynchronously still counts; callers assert the returned
     * result.
     */
    private fun Activity.shows(vararg texts: String) = idleUntil { window.decorView.allTexts().containsAll(texts.toList()) }
    /**
     * Sets the text in one step without focusing the view; text-change listeners still fire, but
     * no key events are sent.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * performClick runs the click listener synchronously; any backend reply it triggers still
     * needs a later wait.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The trial list, from the home tab's promotion "店主免费试用". */
    private fun trials(): OnTrialListActivity {
        // A fresh main screen on each call; the home fragment is picked by type from the attached
        // fragments, and first() throws if it is not there.
        val main = open(MainActivity::class.java)
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first().requireView()
        val promotions = home.findViewById<RecyclerView>(R.id.recyclerView_cx)
        // The promotion list fills from the backend, so the click waits for at least one row; row
        // 0 is the trial entry.
        assertTrue(idleUntil { (promotions.adapter?.itemCount ?: 0) > 0 })
        promotions.row(0).performClick()
        // Waiting for the T1 title confirms the list has loaded before callers search its rows.
        return next(OnTrialListActivity::class.java).also { assertTrue(it.shows("玻尿酸补水面膜试用装")) }
    }

    /** The application screen of a trial, from its row's button in the list. */
    private fun applyFor(trial: String): ApplyTrialActivity {
        // The row's own try button is clicked; tapping the row itself opens the trial's detail
        // screen instead.
        trials().window.decorView.rowShowing(trial).findViewById<View>(R.id.btn_try).performClick()
        return next(ApplyTrialActivity::class.java)
    }

    /** The phone or code field of the application's send-code view, where the user types them. */
    private fun ApplyTrialActivity.codeField(id: Int) = findViewById<SendCodeView>(R.id.sv_send_code).findViewById<EditText>(id)

    /** The form filled in for trial T1 by the account 13800000001, the code sent and typed ([code] when given). */
    private fun ApplyTrialActivity.fillIn(code: String? = null) {
        type(R.id.et_name, "小李")
        codeField(R.id.et_phone).setText("13800000001")
        // The send-code click asks the backend for a code, and the code field can only be filled
        // once the store has recorded one for this phone.
        findViewById<SendCodeView>(R.id.sv_send_code).findViewById<View>(R.id.btn_code).performClick()
        assertTrue(idleUntil { store.lastCode("13800000001") != null })
        // With [code] null the code actually sent is typed; passing a wrong value leads down the
        // rejected-code path.
        codeField(R.id.et_code).setText(code ?: store.lastCode("13800000001"))
        tap(R.id.tv_address)
        // The address tap opens the area picker as a dialog, and its levels are then chosen row by
        // row.
        val picker = dialog<AreaPickerDialog>()
        picker.tapRow("Guangdong")
        // Each chosen level loads the next level's rows asynchronously, so a fixed one-second idle
        // comes before the next tap finds Shenzhen.
        idleUntil(1000) { false }
        picker.tapRow("Shenzhen")
        idleUntil(1000) { false }
        // The third level completes the address; the stored record is later expected to hold
        // Guangdong as province and Nanshan as region.
        picker.tapRow("Nanshan")
        type(R.id.et_full_address, "科技园1号")
        type(R.id.tv_apply_reason, "想给顾客推荐")
    }

    /** The report screen of trial T2, whose application passed. */
    private fun reportScreen(): ApplyTrialActivity {
        // T2's application is already approved in the store, so the apply screen opens in that
        // state, and its status button switches the same activity to the report form.
        val apply = applyFor("益生菌固体饮料试用装")
        assertTrue(apply.shows("审核通过"))
        apply.tap(R.id.tv_status_btn)
        return apply
    }

    /** The tools page (ToolsFragment) on the main screen, loaded. */
    private fun tools(): View {
        val main = open(MainActivity::class.java)
        val tools = ToolsFragment()
        // The fragment is added straight over the content view rather than reached through the
        // main pager; commitNow makes its view exist before requireView is called.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tools).commitNow()
        // A course title showing means the page's first data has arrived.
        assertTrue(idleUntil { tools.requireView().allTexts().contains("三步开好你的店") })
        return tools.requireView()
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theHomeTabsTrialEntryListsTheTrials() {
        val list = trials()
        assertTrue(list.shows("益生菌固体饮料试用装", "氨基酸洁面乳试用装", "火热进行中", "预告期", "申请试用", "提交试用报告"))
        // Only texts ending in the applicant suffix are kept, in layout order: the three trials
        // show 1, 1 and 0 applicants.
        assertEquals(listOf("1人申请", "1人申请", "0人申请"), list.window.decorView.texts().filter { it.endsWith("人申请") })
    }

    @Test
    fun aTrialShowsItsDetailApplicantsAndReports() {
        val list = trials()
        list.window.decorView.tapText("玻尿酸补水面膜试用装")
        val detail = next(OnTrialDetailActivity::class.java)
        assertTrue(detail.shows("玻尿酸补水面膜试用装", "1人申请", "限量50份", "25ml*5片，深层补水", "每位店主限申请一次，审核通过后寄出",
            "老王", "皮肤干，想试试", "用了一周，皮肤水润了"))
        // Each "more" link opens a full list, which is taken with next right after its own tap.
        detail.tap(R.id.tv_apply_more)
        assertTrue(next(TryApplyListActivity::class.java).shows("老王", "皮肤干，想试试"))
        detail.tap(R.id.tv_report_more)
        assertTrue(next(TryReportListActivity::class.java).shows("用了一周，皮肤水润了"))
    }

    @Test
    fun aShopKeeperAppliesForATrialAndReportsOnAnother() {
        val apply = applyFor("玻尿酸补水面膜试用装")
        apply.fillIn()
        // A successful submit switches the screen to the under-review status.
        apply.tap(R.id.btn_submit)
        assertTrue(apply.shows("审核中"))
        // last() is the newest stored application; the keys are the backend record's field names,
        // and status is compared as the string "2".
        val mine = store.trialApplies().last()
        assertEquals(listOf("T1", "10001", "小李", "Guangdong", "Nanshan", "科技园1号", "2"),
            listOf("Aoid", "userId", "AName", "Aprovince_name", "Aregion_name", "AAddress", "status").map { mine.get(it).asString })

        val report = reportScreen()
        // Both permissions are granted before the photo cell is tapped, so the photo picker starts
        // instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        report.findViewById<RecyclerView>(R.id.mPhotosSnpl).row(0).performClick()
        val picker = started()
        // Real image bytes are copied from the store's picture at that path into the app's files
        // dir, so the upload sends a decodable image.
        val photo = File(app.filesDir, "trial.png").apply { writeBytes(store.pictures["/files/trial/t2.png"]!!.bytes) }
        // The picker's result is delivered by hand, with the chosen file path in the
        // selected-photos list extra.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", arrayListOf(photo.path)))
        report.type(R.id.tv_presentation_content, "喝了两周，肠胃舒服")
        report.tap(R.id.tv_presentation_submit)
        assertTrue(report.shows("试用完成"))
        val sent = store.trialReports().last()
        assertEquals(listOf("T2", "10001", "喝了两周，肠胃舒服"), listOf("Poid", "userId", "PContent").map { sent.get(it).asString })
        // PImage holds a full URL; removing the backend.url property (without its trailing slash)
        // leaves the path, e.g. "<base>/files/x.png" gives "/files/x.png", and the store must hold
        // a picture under that path.
        assertTrue(store.pictures.containsKey(sent.get("PImage").asString.substringAfter(System.getProperty("backend.url")!!.removeSuffix("/"))))
    }

    @Test
    fun theToolsPageShowsCoursesAnswersArticlesMaterialsAndReports() {
        val tools = tools()
        // The sections load separately, so all nine titles are polled together rather than checked
        // section by section.
        assertTrue(idleUntil {
            tools.allTexts().containsAll(listOf("MD大学", "问答", "营销工具", "素材工具", "商品报告", "三步开好你的店", "新店主如何进货？", "朋友圈营销三步法", "玻尿酸补水面膜"))
        })
    }

    @Test
    fun theToolsSearchFindsCoursesAndKeepsTheWords() {
        tools().findViewById<View>(R.id.searchBtn).performClick()
        val search = next(ToolSearchActivity::class.java)
        assertTrue(search.shows("新店主必修", "产品知识"))
        // onEditorAction with the search action follows the same path as the keyboard's search
        // key.
        search.findViewById<EditText>(R.id.search_et).apply { setText("面膜") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(idleUntil { search.findViewById<RecyclerView>(R.id.recyclerView).allTexts().contains("如何给顾客推荐面膜") })
        // Search history is keyed by account and lab id joined with a slash; this search was
        // recorded once, as 面膜.
        assertEquals(listOf("面膜"), store.toolSearches["10001/1"])
        search.window.decorView.tapText("如何给顾客推荐面膜")
        assertTrue(next(MDVideoPlayActivity::class.java).shows("按肤质推荐"))

        // the Q&A tab: its own classes, the course results put away and the words cleared
        search.findViewById<TabLayout>(R.id.tab_search).getTabAt(1)!!.view.performClick()
        // getTabAt(1)!! throws if the tab bar has fewer than two tabs; the Q&A tab then loads its
        // own classification labels.
        assertTrue(idleUntil { search.findViewById<LabelsView>(R.id.tag_search_classify).texts() == listOf("全部", "进货", "售后") })
        // isShown is false when the view or any ancestor is hidden.
        assertFalse(search.findViewById<View>(R.id.recyclerView).isShown)
        assertEquals("", search.findViewById<EditText>(R.id.search_et).text.toString())
    }

    @Test
    fun goodsReportsListAndOpen() {
        tools().tapText("商品报告")
        val list = next(GoodsReportListActivity::class.java)
        assertTrue(list.shows("玻尿酸补水面膜", "深层补水，舒缓干燥"))
        list.window.decorView.tapText("玻尿酸补水面膜")
        // The detail screen shows the order count, the usage notes and the return terms of the
        // tapped product.
        assertTrue(next(GoodsReportDetailActivity::class.java).shows("玻尿酸补水面膜", "已订购1520件", "敷15分钟后取下", "未拆封七天可换"))
    }

    @Test
    fun aCourseIsWatchedAndLiked() {
        tools().tapText("MD大学")
        val university = next(MDUniversityActivity::class.java)
        assertTrue(university.shows("新店主必修", "三步开好你的店"))
        // The click target is layout2 inside the course row, not the row itself.
        university.window.decorView.rowWith("三步开好你的店").findViewById<View>(R.id.layout2).performClick()
        val video = next(MDVideoPlayActivity::class.java)
        assertTrue(video.shows("从开店到第一单"))
        // WatchNum is read from the store once the play screen has opened, so it includes any
        // count the opening sent.
        assertEquals(121, store.course(101).get("WatchNum").asInt)
        video.tap(R.id.like)
        // The like goes to the backend first; the button becomes selected only after the reply,
        // hence the poll.
        assertTrue(idleUntil { video.findViewById<View>(R.id.like).isSelected })
        // single() throws unless exactly one user liked course 101, so a like recorded twice fails
        // as well.
        assertEquals("10001", store.course(101).getAsJsonArray("likedBy").single().asString)
    }

    @Test
    fun marketingArticlesAreReadOneAfterAnother() {
        tools().tapText("营销工具")
        val list = next(MarketingToolsActivity::class.java)
        assertTrue(list.shows("朋友圈营销三步法", "社群接龙技巧", "节日促销怎么做"))
        list.window.decorView.tapText("朋友圈营销三步法")
        val article = next(MarketingToolsDetailActivity::class.java)
        assertTrue(article.shows("第一步：每天晒单。"))
        // Load-more replaces the article with the next one rather than appending; the absence
        // check below confirms that the first article has gone.
        article.tap(R.id.layout_load_more)
        assertTrue(article.shows("设置限时接龙。"))
        assertFalse(article.window.decorView.allTexts().contains("第一步：每天晒单。"))
        article.tap(R.id.layout_load_more)
        assertTrue(article.shows("提前一周预热。"))
        article.tap(R.id.layout_load_more)
        // The third tap comes after the last of the three articles, so nothing loads and only a
        // toast appears.
        assertTrue(toasted("已到最后一页"))
    }

    @Test
    fun questionsAndAnswersAreReadOneAfterAnother() {
        tools().tapText("新店主如何进货？")
        val answer = next(QuesAndAnswerDetailActivity::class.java)
        assertTrue(answer.shows("在订货页选择品牌和商品，加入购物车后结算。"))
        answer.tap(R.id.layout_load_more)
        // The second answer replaces the first; the next tap goes past the last one and only
        // toasts.
        assertTrue(answer.shows("未拆封七天内可退换。"))
        answer.tap(R.id.layout_load_more)
        assertTrue(toasted("已到最后一页"))
    }

    @Test
    fun theQuestionsAreListedUnderTheirTags() {
        tools().tapText("问答")
        val answers = next(QuesAndAnswerListActivity::class.java)
        val list = answers.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(answers.shows("全部", "进货", "售后"))
        assertTrue(idleUntil { list.allTexts().containsAll(listOf("新店主如何进货？", "顾客退货怎么办？")) })
        // The tags are RadioButtons, and the after-sales one is found by its label among all the
        // views.
        views(answers.window.decorView).first { it is RadioButton && it.text == "售后" }.performClick()
        idleUntil(1500) { false } // the tag's first page in before the list is scrolled through, which asks for the next
        // After filtering, only the after-sales question remains in the list.
        assertTrue(list.allTexts().contains("顾客退货怎么办？") && !list.allTexts().contains("新店主如何进货？"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes: the gallery insert decodes the saved file
    fun pictureMaterialsAreBrowsedAndSaved() {
        tools().tapText("素材工具")
        val materials = next(MaterialToolsActivity::class.java)
        assertTrue(materials.shows("节日海报"))
        materials.tap(R.id.search)
        // The search opened from materials carries labId 4; getIntExtra defaults to 0, so a
        // missing extra fails.
        assertEquals(4, next(ToolSearchActivity::class.java).intent.getIntExtra("labId", 0))
        materials.window.decorView.tapText("节日海报")
        val albums = next(PictureMaterialSecondActivity::class.java)
        assertTrue(albums.shows("双十二海报"))
        albums.window.decorView.tapText("双十二海报")
        val album = next(PictureMaterialThirdActivity::class.java)
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        // The album holds three pictures, the same number the download later reports as saved.
        assertTrue(idleUntil { grid.adapter!!.itemCount == 3 })
        grid.row(1).performClick()
        // The detail screen receives the tapped cell's index, 1.
        assertEquals(1, next(PictureMaterialDetailActivity::class.java).intent.getIntExtra("position", -1))
        album.tap(R.id.transmission)
        assertTrue(toasted("transmission"))
        album.tap(R.id.check)
        // After check and select, the download saves all three of the album's pictures, as its
        // toast reports.
        album.tap(R.id.select)
        album.tap(R.id.download)
        assertTrue(toasted("3张图片已保存至相册"))
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test
    fun theApplicationFormsChecksAreShownAndTheCodeIsChecked() {
        val apply = applyFor("玻尿酸补水面膜试用装")
        // a city picked in one province, then a province with fewer cities picked instead, and the picker closed
        apply.tap(R.id.tv_address)
        val picker = apply.dialog<AreaPickerDialog>()
        picker.tapRow("Guangdong")
        idleUntil(1000) { false }
        picker.tapRow("Shenzhen")
        idleUntil(1000) { false }
        // Tab 0 returns the picker to the province level.
        picker.findViewById<TabLayout>(R.id.tab_area).getTabAt(0)!!.view.performClick()
        idleUntil(1000) { false }
        picker.tapRow("Beijing")
        idleUntil(1000) { false }
        picker.findViewById<View>(R.id.btn_close).performClick()
        idleUntil(1000) { false }
        val address = apply.findViewById<TextView>(R.id.tv_address)
        // Closing before the last level leaves the address unset; when the text is empty the hint
        // is compared instead.
        assertEquals("请选择省市县", address.text.ifEmpty { address.hint }.toString())

        // Each step fills one more field and then submits, so the toast must name the next missing
        // field; the checks are expected in exactly this order.
        for ((fill, message) in listOf<Pair<() -> Unit, String>>(
            {} to "请输入姓名！",
            { apply.type(R.id.et_name, "小李") } to "请输入手机号！",
            { apply.codeField(R.id.et_phone).setText("13800000001") } to "请输入验证码！",
            { apply.codeField(R.id.et_code).setText("1") } to "请选择地址！")) {
            fill()
            apply.tap(R.id.btn_submit)
            // The message is also the assertion's label, naming the step that failed.
            assertTrue(message, toasted(message))
        }
        // fillIn types every field again, this time with a wrong code; the backend rejects it, so
        // no T1 application by 10001 is stored.
        apply.fillIn(code = "000000")
        apply.tap(R.id.btn_submit)
        assertTrue(toasted("验证码错误"))
        assertFalse(store.trialApplies().any { it.get("Aoid").asString == "T1" && it.get("userId").asString == "10001" })
    }

    @Test
    fun theReportNeedsItsTextAndPhotosAndThePhotosNeedPermission() {
        val report = reportScreen()
        report.tap(R.id.tv_presentation_submit)
        assertTrue(toasted("试用报告内容！"))
        report.type(R.id.tv_presentation_content, "喝了两周")
        report.tap(R.id.tv_presentation_submit)
        assertTrue(toasted("请选择照片！"))
        report.findViewById<RecyclerView>(R.id.mPhotosSnpl).row(0).performClick()
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The permission result is fed in directly with request code 1, and -1 (PERMISSION_DENIED)
        // for both permissions.
        report.onRequestPermissionsResult(1, perms, intArrayOf(-1, -1))
        assertTrue(toasted("您拒绝了图片选择相关权限!"))
        // The store still holds only its one earlier report, so nothing was sent.
        assertEquals(1, store.trialReports().size)
    }

    @Test
    fun likesOfApplicantsAndCoursesAreTakenBackWithASecondTap() {
        val list = trials()
        list.window.decorView.tapText("玻尿酸补水面膜试用装")
        val detail = next(OnTrialDetailActivity::class.java)
        assertTrue(detail.shows("老王"))
        val thumbs = detail.findViewById<RecyclerView>(R.id.recyclerView_on_try).row(0).findViewById<TextView>(R.id.tv_thumbs_up)
        thumbs.performClick()
        // Liking adds 10001 to the first applicant's likedBy, giving two entries, and the counter
        // text follows that count.
        assertTrue(idleUntil { store.trialApplies()[0].getAsJsonArray("likedBy").size() == 2 })
        assertEquals("2", thumbs.text.toString())
        thumbs.performClick()
        // The second tap removes 10001, leaving only the earlier liker 10003.
        assertTrue(idleUntil { store.trialApplies()[0].getAsJsonArray("likedBy").map { it.asString } == listOf("10003") })
        assertEquals("1", thumbs.text.toString())

        // The play screen is opened directly with course id 103 and labId 1 extras, not through
        // the tools page.
        val video = open(MDVideoPlayActivity::class.java, Intent(app, MDVideoPlayActivity::class.java).putExtra("id", 103).putExtra("labId", 1))
        video.tap(R.id.like)
        assertTrue(idleUntil { video.findViewById<View>(R.id.like).isSelected })
        video.tap(R.id.like)
        assertTrue(idleUntil { !video.findViewById<View>(R.id.like).isSelected && store.course(103).getAsJsonArray("likedBy").size() == 0 })
    }

    @Test
    fun anEmptySearchIsRefusedAndTheHistoryIsCleared() {
        val search = open(ToolSearchActivity::class.java, Intent(app, ToolSearchActivity::class.java).putExtra("labId", 1))
        val words = search.findViewById<EditText>(R.id.search_et)
        // A search with the field empty is refused with a toast.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(toasted("请输入搜索关键词"))
        words.setText("益生菌")
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(idleUntil { search.findViewById<RecyclerView>(R.id.recyclerView).allTexts().contains("益生菌怎么喝") })
        search.tap(R.id.delete_iv)
        // Clearing the history asks for confirmation first; the confirm button removes the store's
        // entry for this account and lab.
        search.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(idleUntil { store.toolSearches["10001/1"] == null })
    }
}
