/*
 * Robolectric tests that drive the merchant's business screens by clicking real views, then check
 * both what the screens show and what the backend's store recorded. Navigation runs through a
 * chain of private helpers: mine waits for the Mine tab's tool grid; tool, menu and chainStores
 * enter a feature by grid cell or by calling MineVM's click handlers; next then builds the
 * activity the last step started. Every wait on requests or timers goes through idleUntil and is
 * asserted, so a condition that never comes true fails the test. Tests seed or change the shared
 * store (orders, authorization flags, removed fields) before opening a screen, because each screen
 * reads its data when it loads.
 */
package com.garvinex.main

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvinex.backend.Backend
import com.garvinex.main.mvvm.main.activity.AKeyRegisterSuccessActivity
import com.garvinex.main.mvvm.main.activity.ApplyStoreInfoActivity
import com.garvinex.main.mvvm.main.activity.ConfirmPayActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.activity.ShopRechargeSuccessActivity
import com.garvinex.main.mvvm.main.dialog.ApplyInfoDialog
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.order.fragment.CertificationEnterpriseFragment
import com.garvinex.main.mvvm.order.fragment.CertificationFragment
import com.garvinex.main.mvvm.user.activity.BusinessLicenseActivity
import com.garvinex.main.mvvm.user.activity.achievement.AchieveHomeActivity
import com.garvinex.main.mvvm.user.activity.achievement.AchieveOrderRankActivity
import com.garvinex.main.mvvm.user.activity.JuniorAccountActivity
import com.garvinex.main.mvvm.user.activity.achievement.AchieveOrderAmountActivity
import com.garvinex.main.mvvm.user.activity.achievement.AchieveSearchActivity
import com.garvinex.main.mvvm.user.activity.chainstore.StoreInfoActivity
import com.garvinex.main.mvvm.user.dialog.AchieveShopkeeperDialog
import com.garvinex.main.mvvm.user.fragment.AchieveStatisticsFragment
import com.garvinex.main.mvvm.user.activity.authorize.AuthCancellationActivity
import com.garvinex.main.mvvm.user.activity.bond.BondCancellationActivity
import com.garvinex.main.mvvm.user.activity.bond.BondChangeActivity
import com.garvinex.main.mvvm.user.activity.bond.BondDetailsActivity
import com.garvinex.main.mvvm.user.activity.bond.BondProgressActivity
import com.garvinex.main.mvvm.user.activity.authorize.AuthMineActivity
import com.garvinex.main.mvvm.user.activity.bindshopkeeper.BindShopkeeperActivity
import com.garvinex.main.mvvm.user.activity.bindshopkeeper.BindShopkeeperSuccessActivity
import com.garvinex.main.mvvm.user.activity.bindshopkeeper.BindShopkeeperVerifyActivity
import com.garvinex.main.mvvm.user.activity.chainstore.ChainStoreActivity
import com.garvinex.main.mvvm.user.activity.chainstore.ChainStoreManageActivity
import com.garvinex.main.mvvm.user.activity.chainstore.NewOrLessChainStoreActivity
import com.garvinex.main.mvvm.user.activity.chainstore.StoreSearchActivity
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.main.mvvm.user.dialog.StoreAllotDialog
import com.garvinex.main.mvvm.user.entity.AgentListBean
import com.google.android.material.tabs.TabLayout
import com.garvinex.main.mvvm.user.brick.ToolsAdapter
import com.garvinex.main.mvvm.user.fragment.AchieveBillFragment
import com.garvinex.main.mvvm.user.fragment.AuthManageFragment
import com.garvinex.main.mvvm.user.fragment.AuthQueryFragment
import com.garvinex.main.mvvm.user.fragment.MineUserInfoFragment
import com.garvinex.main.mvvm.user.vm.MineVM
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import cn.qqtheme.framework.widget.WheelView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.smallbuer.jsbridge.core.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/** The Mine tab's business jobs (binding, authorization queries and cancellation, the license, certification, bonds, chain stores, achievements) and opening a store, from the app's screens on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BusinessJobsTest : JobsTest() {

    /** A one-pixel PNG picture, as Base64. */
    private val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

    /**
     * Builds the screen of type T from the intent the app started last, so each call has to come
     * straight after the tap or call that launched that screen.
     */
    private fun <T : Activity> next(cls: Class<T>): T = open(cls, started())
    /**
     * Sets the text directly instead of sending keys, so the field's text watchers run but no
     * keyboard events happen; an id missing from this activity makes findViewById give null and
     * the call throws.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * After the click, the looper is idled with a condition that is never true, so the wait always
     * runs to its bound of 1000 and whatever the click posted (requests, dialogs, started screens)
     * gets time to finish.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idleUntil(1000) { false } }
    /**
     * Gives the texts found under the activity's decor view; callers test it with contains or
     * containsAll, so order and extra texts never matter.
     */
    private fun Activity.shows() = window.decorView.texts()

    /** The main screen on its Mine tab, its tools loaded. */
    private fun mine(): MineUserInfoFragment {
        // mineTab supplies the Mine tab's fragment; its tools grid is the RecyclerView with id
        // recyclerView.
        val info = mineTab()
        val grid = info.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The grid is filled only after the tab's data arrives, so the helper waits for at least
        // one tool before any caller looks for a cell.
        assertTrue(idleUntil { (grid.adapter as ToolsAdapter).data.isNotEmpty() })
        return info
    }

    /** The Mine tab's tool named [name], tapped in its grid. */
    private fun tool(name: String) {
        // Each call of tool goes through mine first, so the grid is known to hold items before the
        // search below starts.
        val grid = mine().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        var cell: View? = null
        // the tab rebuilds its tools once the account's level is known
        assertTrue(idleUntil {
            // The position is looked up by name on every round of the wait, because the adapter's
            // list can be replaced while waiting; an absent name gives -1 and the scroll is
            // skipped.
            val position = (grid.adapter as ToolsAdapter).data.indexOfFirst { it.name == name }
            // Scrolling and a forced layout make the RecyclerView bind a holder for that position;
            // findViewHolderForAdapterPosition gives null for a position not laid out, including
            // -1, so the wait keeps going.
            if (position >= 0) grid.scrollToPosition(position)
            grid.layOut()
            cell = grid.findViewHolderForAdapterPosition(position)?.itemView
            cell != null
        })
        // The !! holds because the wait above only ends true once cell has been set to a bound
        // item view.
        cell!!.performClick()
    }

    /** A Mine tool the tab's grid does not list for this account, dispatched as the grid's taps are. */
    private fun menu(id: Int) {
        val info = mine()
        // A new MineVM instance gets the tab's context and child fragment manager as arguments;
        // whatever screen its handler starts is then picked up by next.
        MineVM().onClickToolsItem(id, info.requireContext(), info.childFragmentManager)
    }

    /** The form of type [F] (real-name or enterprise) of the Mine tab's certification tool, loaded. */
    private inline fun <reified F : Fragment> certification(): View {
        tool("认证信息")
        // The certification screen holds both forms; the real-name one needs no tab change.
        val screen = next(CertificationActivity::class.java)
        // the enterprise form is the second tab, made when it is selected
        if (F::class == CertificationEnterpriseFragment::class) {
            val tabs = screen.findViewById<TabLayout>(R.id.customTab)
            // getTabAt gives null for an index not yet added, so both tabs must exist before index
            // 1 is selected or the !! would throw.
            assertTrue(idleUntil { tabs.tabCount == 2 })
            tabs.getTabAt(1)!!.select()
        }
        var form: View? = null
        // A form counts as loaded once its userName field shows text, that is once the stored
        // record has been bound; form is captured inside the wait so the returned view is the one
        // that passed the check.
        assertTrue(idleUntil { screen.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view
            ?.takeIf { it.findViewById<TextView>(R.id.userName).text.isNotEmpty() }?.also { form = it } != null })
        return form!!
    }

    /** The chain-store figure of the Mine tab (the grid does not list it for this account), dispatched as the figures' taps are. */
    private fun chainStores(): ChainStoreManageActivity {
        val info = mine()
        // The last argument is the same "3" the seeded orders carry as brandId; the launched
        // ChainStoreManageActivity is read by next.
        MineVM().onClickInfoItem(MineVM.INFO_CHAIN_SHOP, info.requireContext(), "3")
        return next(ChainStoreManageActivity::class.java)
    }

    /** The store search from the chain-store screen, [words] searched as the keyboard's search key does. */
    private fun search(words: String): StoreSearchActivity {
        // The store search is reached through the chain-store screen's search bar, so that screen
        // is opened first.
        chainStores().tap(R.id.layoutChainSearch)
        val search = next(StoreSearchActivity::class.java)
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as the
        // keyboard's search key would; an empty string goes through the same way, which lets the
        // rules test check the empty-keyword message.
        search.findViewById<TextView>(R.id.search_et).apply { text = words; onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // A bounded idle for the search request; callers still wait on the result list themselves
        // before reading rows.
        idleUntil(1000) { false }
        return search
    }

    /** The allotment dialog of the search result's first store. */
    private fun StoreSearchActivity.allot(): View {
        // Clicks the allot action of row 0, so callers must have waited for at least one search
        // result before calling allot.
        findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.tvChainAgentDistribution).performClick()
        // Gives the dialog's view, which the tests then fill in and click through.
        return dialog<StoreAllotDialog>()
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theShopBindingChecksThePhoneAndCodeThenBindsTheRecord() {
        tool("店铺绑定")
        val verify = next(BindShopkeeperVerifyActivity::class.java)
        // A phone whose record in the store is not yet bound to anyone.
        verify.type(R.id.mobileEt, "13900000007")
        // The first submit carries only the phone: the tips line hiding means the phone was
        // accepted, while a refused phone shows the server's reason there instead.
        verify.tap(R.id.submitBtn)
        assertTrue(idleUntil { verify.findViewById<View>(R.id.tips).visibility == View.GONE })
        // Asking for a code turns the button into a countdown starting with 请稍后, the sign that a
        // code was issued.
        verify.tap(R.id.getCodeTv)
        assertTrue(idleUntil { verify.findViewById<TextView>(R.id.getCodeTv).text.startsWith("请稍后") })
        // Types the code the store issued for this phone, so the second submit passes the code
        // check and opens the binding screen.
        verify.type(R.id.codeEt, store.lastCode("13900000007"))
        verify.tap(R.id.submitBtn)
        val bind = next(BindShopkeeperActivity::class.java)
        assertTrue(idleUntil { bind.shows().containsAll(listOf("孙丽", "女", "310101199205050022", "美妆", "上海市浦东新区")) })
        // The confirmation box has to be ticked; without it submit only shows a reminder toast and
        // binds nothing.
        bind.findViewById<CheckBox>(R.id.ct01).isChecked = true
        bind.tap(R.id.btn_submit)
        next(BindShopkeeperSuccessActivity::class.java)
        // The agent record now carries boundTo 10001, the id under which the store files this
        // account's records in all these tests.
        assertEquals("10001", store.business("agents").getAsJsonObject("13900000007").get("boundTo").asString)
    }

    @Test
    fun theAuthorizationQueryShowsTheAuthorizedKeeper() {
        menu(MineVM.MENU_QUERY_ID)
        val auth = next(AuthMineActivity::class.java)
        // single() also asserts that the screen holds exactly one query fragment.
        val query = auth.supportFragmentManager.fragments.filterIsInstance<AuthQueryFragment>().single()
        // The brand field opens a ChoiceDialog in the fragment's child fragment manager; the wait
        // requires its view, since its choices exist only once the dialog is created, and choice1
        // takes the first category.
        query.requireView().findViewById<View>(R.id.tv_brand_name).performClick()
        assertTrue(idleUntil { query.childFragmentManager.fragments.any { it is ChoiceDialog && it.view != null } })
        query.childFragmentManager.fragments.filterIsInstance<ChoiceDialog>().single().requireView().findViewById<View>(R.id.choice1).performClick()
        auth.type(R.id.et_input_query, "zhao_mz")
        auth.tap(R.id.btn_query)
        assertTrue(idleUntil { auth.findViewById<View>(R.id.layout_query_result).isShown })
        // The result shows the ID number masked, with only its start and end digits.
        assertTrue(auth.shows().containsAll(listOf("赵店主", "男", "超V", "13900000003", "zhao_mz", "4401**********0033", "MZ10003", "是")))
    }

    @Test
    fun aBusinessLicensePictureIsUploadedAndShown() {
        menu(MineVM.MENU_LICENSE_ID)
        val license = next(BusinessLicenseActivity::class.java)
        license.tap(R.id.layout)
        license.dialog<ChoiceDialog>().findViewById<View>(R.id.choice2).performClick()
        // no gallery app answers here; the picture is handed over as the album's result callback does
        license.mViewModel.uploadPictureBase64(PNG)
        // Success shows as the picture view appearing while the empty upload area hides.
        assertTrue(idleUntil { license.findViewById<View>(R.id.img).isShown && !license.findViewById<View>(R.id.layout).isShown })
        // The store keeps the uploaded file's path, checked by its upload directory rather than by
        // an exact file name.
        assertTrue(store.business("licenses").get("10001").asString.contains("/files/upload/"))
    }

    /** The bond change of the Mine tab's entry, its agreement loaded. */
    private fun bondChange(): BondChangeActivity {
        val entry = mine().requireView().findViewById<View>(R.id.layoutApplyChange)
        // Clicks only once the entry is shown, so the change is started from the state the tab
        // actually displays.
        assertTrue(idleUntil { entry.isShown })
        entry.performClick()
        val bond = next(BondChangeActivity::class.java)
        // The agreement text is needed before returning, since callers read the amounts quoted in
        // it.
        assertTrue(idleUntil { bond.findViewById<TextView>(R.id.tvBondChange).text.isNotEmpty() })
        return bond
    }

    @Test
    fun theBondDifferenceIsAppliedForWithTheReceiptPicture() {
        val bond = bondChange()
        val text = bond.findViewById<TextView>(R.id.tvBondChange).text.toString()
        // The agreement quotes 6000 already paid and 4000 to return; the text is passed as the
        // failure message so a mismatch prints what was shown.
        assertTrue(text, text.contains("现申请退还保证金 4000 元") && text.contains("已缴保证金为 6000 元"))
        // tvHoldReceipt declares a receipt is held, which makes the receipt picture required; the
        // missing-receipt choice in the rules test needs none.
        bond.tap(R.id.tvHoldReceipt)
        bond.tap(R.id.tvUpload1)
        bond.dialog<ChoiceDialog>().findViewById<View>(R.id.choice2).performClick()
        // no gallery app answers here; the picture is handed over as the album's result callback does
        bond.mViewModel.uploadPictureBase64(PNG)
        // The upload button hiding signals that the picture was taken in.
        assertTrue(idleUntil { bond.findViewById<View>(R.id.tvUpload1).visibility == View.GONE })
        bond.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        bond.tap(R.id.tvSubmit)
        // After submit the screen turns to its review state and quotes the 4000 to return.
        assertTrue(idleUntil { bond.findViewById<TextView>(R.id.tvStatusText).text == "审核中..." })
        assertEquals("退款金额：4000元", bond.findViewById<TextView>(R.id.tvReturnNum).text.toString())
        val record = store.business("bondChanges").getAsJsonObject("10001").getAsJsonObject("3")
        // A held-receipt change is recorded as state 20 with isReceipt 1; the missing-receipt path
        // records isReceipt 2, and an unsubmitted change stays at state 10.
        assertEquals(20, record.get("state").asInt)
        assertEquals(1, record.get("isReceipt").asInt)
        assertTrue(record.get("imgurl").asString.contains("/files/upload/"))
    }

    @Test
    fun theChainStoresListTheTeamAndOpenAStoresOwnStores() {
        val chain = chainStores()
        val list = chain.findViewById<RecyclerView>(R.id.recyclerChainManager)
        // as? keeps the wait from throwing while the adapter is still unset; the team holds three
        // members.
        assertTrue(idleUntil { (list.adapter as? BaseQuickAdapter<*, *>)?.data?.size == 3 })
        // The members come in the store's order, so this checks ordering as well as content.
        assertEquals(listOf("陈小美", "周晓晴", "吴大伟"), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as AgentListBean).agentName })
        assertEquals("3", chain.findViewById<TextView>(R.id.tvStoreAll).text)
        assertEquals("13800000005", list.row(1).findViewById<TextView>(R.id.ivChainAgentCode).text)
        // Opening a member's own stores starts another ChainStoreManageActivity, one level down.
        list.row(1).findViewById<View>(R.id.tvChainAgentNext).performClick()
        val next = next(ChainStoreManageActivity::class.java)
        // The new screen's superAgentId is the member's id 10005.
        assertEquals("10005", next.superAgentId)
        val title = next.findViewById<TextView>(R.id.tvChainNameTitle)
        // The lower level's title joins the account's name and the member's, with two spaces on
        // each side of the bar.
        assertTrue(idleUntil { title.text.toString() == "李店主  |  周晓晴的连锁店铺" })
        // a month picked: the title keeps the superior's name
        next.tap(R.id.tvChooseDate)
        next.dialog<SelectYMDialog>().findViewById<View>(R.id.confirm).performClick()
        // A bounded idle for the month's reload; the title below must not have changed by then.
        idleUntil(2000) { false }
        assertEquals("李店主  |  周晓晴的连锁店铺", title.text.toString())
        // the lower level's header with its back, not the top level's search
        assertTrue(next.findViewById<View>(R.id.layoutChainStoreNextTitle).isShown)
        assertFalse(next.findViewById<View>(R.id.layoutChainStoreSearchTitle).isShown)
        assertFalse(chain.findViewById<View>(R.id.layoutChainStoreNextTitle).isShown)
        // The member has no stores of its own, so its count is 0 while the top level showed 3.
        assertEquals("0", next.findViewById<TextView>(R.id.tvStoreAll).text)
    }

    @Test
    fun theStoreSearchFindsAStoreAndAllotsItToATeamMember() {
        val search = search("周")
        assertTrue(idleUntil { (search.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.size == 1 })
        // The store logs each search keyword per account; a single entry means the search request
        // ran once.
        assertEquals(listOf("周"), store.business("storeSearches").getAsJsonArray("10001").map { it.asString })
        val allot = search.allot()
        // The dialog first shows the store's current keeper in nameTv1.
        assertTrue(idleUntil { allot.findViewById<TextView>(R.id.nameTv1).text == "李店主" })
        // editTv switches the dialog to entering a new keeper's phone, which verifyBtn then
        // checks.
        allot.findViewById<View>(R.id.editTv).performClick()
        allot.findViewById<TextView>(R.id.phoneEt).text = "13800000006"
        allot.findViewById<View>(R.id.verifyBtn).performClick()
        // codeTv2 shows the verified phone followed by a bar, and the match is exact.
        assertTrue(idleUntil { allot.findViewById<TextView>(R.id.codeTv2).text == "13800000006|" })
        assertEquals("吴大伟", allot.findViewById<TextView>(R.id.nameTv2).text)
        // The store records the allotment as store 10005 to member 10006.
        assertEquals("10006", store.business("allots").get("10005").asString)
    }

    @Test
    fun theRejectedRealNameRecordIsCorrectedAndResubmitted() {
        val form = certification<CertificationFragment>()
        // The texts are passed as the failure message; the rejected record holds a short ID
        // number, which the next line replaces.
        assertTrue(form.texts().toString(), form.texts().containsAll(listOf("李店主", "13800000001", "110101199003", "2020.03.07-2040.03.07", "重新提交")))
        // An 18-character ID replaces the short one, so the form's ID check passes.
        form.findViewById<TextView>(R.id.userID).text = "110101199003070011"
        form.findViewById<View>(R.id.btn_submit).performClick()
        val record = store.business("certifications").getAsJsonObject("10001")
        // state 1 is what the store sets on resubmission; the rejected record starts at 2.
        assertTrue(idleUntil { record.get("state").asInt == 1 })
        // the screen loads the record again and shows it locked in review
        val screen = generateSequence(form.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<FragmentActivity>().first()
        // The screen reloads and may replace the form, so the check looks through every current
        // CertificationFragment for one whose button reads 审核中.
        assertTrue(idleUntil { screen.supportFragmentManager.fragments.filterIsInstance<CertificationFragment>().any { it.view?.findViewById<TextView>(R.id.btn_submit)?.text == "审核中" } })
        assertEquals("110101199003070011", record.get("agentCardNum").asString)
    }

    @Test
    fun theRejectedEnterpriseRecordIsCompletedAndResubmitted() {
        val form = certification<CertificationEnterpriseFragment>()
        // The rejected enterprise record shows the company name, the rejection reason and the
        // resubmit button.
        assertTrue(idleUntil { form.texts().containsAll(listOf("北京小李美妆有限公司", "*提示:开户许可证不清晰", "重新提交")) })
        // The credit code is the only field the record lacks; everything else comes from the
        // loaded record.
        form.findViewById<TextView>(R.id.companyNumberEt).text = "91110101MA01ABCD3X"
        form.findViewById<View>(R.id.btn_submit).performClick()
        // This form changes its own button to 认证审核中 in place, so the same view is watched.
        assertTrue(idleUntil { form.findViewById<TextView>(R.id.btn_submit).text == "认证审核中" })
        val record = store.business("enterprises").getAsJsonObject("10001")
        assertEquals(1, record.get("state").asInt)
        assertEquals("91110101MA01ABCD3X", record.get("code").asString)
    }

    @Test
    fun theAchievementsAddUpTheMonthsOrdersOfTheAccountAndItsTeam() {
        // Worked numbers for the three orders in brand 3: the account's own 2 × 59 = 118, one
        // member's 3 × 45 = 135, total 253; the third order, though in the same brand, shows in
        // none of the figures.
        store.addOrder(store.userByPhone("13800000001"), "1", "3").apply { brandId = "3"; lines.add(store.orderLine(9011, 2)) }
        store.addOrder(store.userByPhone("13800000004"), "1", "6").apply { brandId = "3"; lines.add(store.orderLine(9012, 3)) }
        store.addOrder(store.userByPhone("13800000006"), "1", "7").apply { brandId = "3"; lines.add(store.orderLine(9012, 9)) }
        val info = mine()
        MineVM().onClickInfoItem(MineVM.INFO_PURCHASE_MONEY, info.requireContext(), "3")
        val achieve = next(AchieveHomeActivity::class.java)
        val bill = achieve.supportFragmentManager.fragments.filterIsInstance<AchieveBillFragment>().single().requireView()
        // ¥253.00 is the account's 118 plus the team's 135.
        assertTrue(idleUntil { bill.findViewById<TextView>(R.id.tv_price).text.toString() == "¥253.00" })
        assertEquals("¥135.00", bill.findViewById<TextView>(R.id.tv_teamPerf).text.toString())
        assertEquals("¥118.00", bill.findViewById<TextView>(R.id.tv_predict_chain_price).text.toString())
        val board = bill.findViewById<RecyclerView>(R.id.recyclerView)
        // Three ranking rows, the first being the member whose order made 135.
        assertTrue(idleUntil { (board.adapter as BaseQuickAdapter<*, *>).data.size == 3 })
        assertTrue(board.row(0).texts().containsAll(listOf("1", "陈小美", "¥135.00")))
        // the second and third places wear their own medals
        assertEquals(listOf(R.mipmap.achieve_rank_two, R.mipmap.achieve_rank_three),
            (1..2).map { shadowOf(board.row(it).findViewById<ImageView>(R.id.iv_rank).drawable).createdFromResId })
        // the ranking of a month picked back: that month's orders alone
        bill.findViewById<View>(R.id.tv_order_rank).performClick()
        val rank = next(AchieveOrderRankActivity::class.java)
        rank.tap(R.id.layout_date)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView.apply { layOut() }
        // Each wheel is stepped by -1 and the chosen year and month are read back from the wheels,
        // not computed, so the test holds whichever month the picker starts on.
        val wheels = views(picker).filterIsInstance<WheelView>().onEach { it.step(-1) }
        val (year, month) = wheels.map { it.items[it.selectedIndex] }
        store.addOrder(store.userByPhone("13800000004"), "1", "6").apply { brandId = "3"; lines.add(store.orderLine(9012, 1)); createTime = "$year-$month-10 10:00:00" }
        // The picker's confirm button is found by its text among the dialog's views.
        views(picker).first { it is TextView && it.text == "确定" }.performClick()
        // The label is built from the wheel values, so this checks that the picked month reached
        // the screen.
        assertEquals("${year}年${month}月榜", rank.findViewById<TextView>(R.id.tv_date).text.toString())
        val rows = rank.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { rows.adapter!!.itemCount > 0 && rows.row(0).texts().containsAll(listOf("1", "陈小美", "¥45.00")) && rows.row(1).texts().contains("¥0.00") })
    }

    @Test
    fun theAchievementsStatisticsOwnOrdersAndSearchReachAStoresAchievement() {
        // The same two orders as the bill test, but the account's own goes through me: 118 own
        // plus 135 team is 253.
        store.addOrder(me, "1", "3").apply { brandId = "3"; lines.add(store.orderLine(9011, 2)) }
        store.addOrder(store.userByPhone("13800000004"), "1", "6").apply { brandId = "3"; lines.add(store.orderLine(9012, 3)) }
        MineVM().onClickInfoItem(MineVM.INFO_PURCHASE_MONEY, mine().requireContext(), "3")
        val achieve = next(AchieveHomeActivity::class.java)
        // The statistics fragment lives on the pager's second page.
        achieve.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        val statistics = achieve.supportFragmentManager.fragments.filterIsInstance<AchieveStatisticsFragment>().single().requireView()
        assertTrue(idleUntil { statistics.findViewById<TextView>(R.id.tv_total).text.toString() == "¥253.00" })
        assertEquals("¥135.00", statistics.findViewById<TextView>(R.id.mz_teamPerf).text.toString())
        // iv01 on the bill page opens the order amounts list.
        achieve.supportFragmentManager.fragments.filterIsInstance<AchieveBillFragment>().single().requireView().findViewById<View>(R.id.iv01).performClick()
        val orders = next(AchieveOrderAmountActivity::class.java)
        // allTexts() reads every bound row; 59.00/2 is the account's own order's unit price and
        // quantity, and ¥118.00 its total.
        assertTrue(idleUntil { orders.findViewById<RecyclerView>(R.id.recyclerView).allTexts().containsAll(listOf("店主订货", "59.00/2", "¥118.00")) })
        assertEquals("¥135.00", orders.findViewById<TextView>(R.id.tv_shop_price).text.toString())
        // the search from the title bar: a store suggested by its name, found, and its achievement
        orders.titleBar.findViewById<View>(R.id.center_icon).performClick()
        val search = next(AchieveSearchActivity::class.java)
        // The text is set without an editor action; the suggestion list updates from the text
        // change alone.
        search.findViewById<TextView>(R.id.search_et).text = "陈"
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        // The suggestion adapter holds plain names, so its data compares equal to a list of
        // strings.
        assertTrue(idleUntil { (list.adapter as? BaseQuickAdapter<*, *>)?.data == listOf("陈小美") })
        // The first tap on the suggestion runs the search and fills the list with the store's
        // achievement row; the second tap, on that row, opens its detail dialog.
        list.tapRow("陈小美")
        assertTrue(idleUntil { list.allTexts().containsAll(listOf("陈小美", "135.00/1", "¥135.00")) })
        list.tapRow("陈小美")
        val shop = search.dialog<AchieveShopkeeperDialog>()
        assertTrue(idleUntil { shop.findViewById<TextView>(R.id.tv07).text == "¥135.00" })
        // The store logs the achievement search keyword once per account.
        assertEquals(listOf("陈小美"), store.business("achieveSearches").getAsJsonArray("10001").map { it.asString })
    }

    @Test
    fun aChainStoresCardIsSharedAndTheMonthsNewStoreOpensItsDetail() {
        // Gives member 10005, the second row, a shop id before the screen loads.
        store.usersById["10005"]!!.shopId = 3005
        // Dates member 10006's joining today, so it counts as this month's new store.
        store.team("10001").first { it.userId == "10006" }.joined = java.time.LocalDate.now().toString()
        val chain = chainStores()
        val list = chain.findViewById<RecyclerView>(R.id.recyclerChainManager)
        assertTrue(idleUntil { (list.adapter as? BaseQuickAdapter<*, *>)?.data?.size == 3 })
        // the store's card opens its mini program page, in WeChat
        list.row(1).findViewById<View>(R.id.tvChainAgentShop).performClick()
        // WeChat is not installed on the test device, so the card ends in the app's not-installed
        // toast.
        assertTrue(toasted("您还未安装微信客户端"))
        // the month's new chain stores
        chain.tap(R.id.newStoreLayout)
        val fresh = next(NewOrLessChainStoreActivity::class.java)
        // Exactly one new store this month, the member dated above.
        assertTrue(idleUntil { fresh.findViewById<TextView>(R.id.numberTv).text == "1" })
        fresh.findViewById<RecyclerView>(R.id.recyclerView).tapRow("吴大伟")
        val info = next(StoreInfoActivity::class.java)
        assertTrue(idleUntil { info.shows().containsAll(listOf("吴大伟", "蓝卡店", "13800000006")) })
        chain.tap(R.id.lessStoreLayout)
        // The lapsed-stores entry opens the same activity with another title.
        assertEquals("已失效店铺", next(NewOrLessChainStoreActivity::class.java).titleBar.centerText.toString())
    }

    @Test
    fun theJuniorAccountsListTheTeamWithItsBalanceAndSpending() {
        store.addOrder(store.userByPhone("13800000004"), "1", "6").apply { brandId = "3"; lines.add(store.orderLine(9012, 3)) }
        menu(MineVM.MENU_NEXT_ID)
        val junior = next(JuniorAccountActivity::class.java)
        val list = junior.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.adapter!!.itemCount == 3 })
        // 135.00 is the member's 3 × 45 order.
        assertTrue(list.row(0).texts().containsAll(listOf("陈小美", "13800000004", "135.00", "0.00")))
        // accountLevel shows the signed-in account's own level.
        assertEquals("粉卡店", junior.findViewById<TextView>(R.id.accountLevel).text.toString())
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun theBondChangeNeedsTheAgreementAndAHeldReceiptsPictureButNotAMissingOnes() {
        val bond = bondChange()
        bond.tap(R.id.tvHoldReceipt)
        // Without the agreement ticked, submit is refused before the receipt check runs.
        bond.tap(R.id.tvSubmit)
        assertTrue(toasted("请勾选《保证金差额退还申请书》"))
        bond.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        bond.tap(R.id.tvSubmit)
        assertTrue(toasted("请上传保证金收据"))
        val record = store.business("bondChanges").getAsJsonObject("10001").getAsJsonObject("3")
        // Neither refused submit reached the server: the record stays at state 10.
        assertEquals(10, record.get("state").asInt)
        // A fresh screen, this time declaring the receipt missing, which needs no picture.
        val missing = bondChange()
        missing.tap(R.id.tvMissingReceipt)
        missing.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        missing.tap(R.id.tvSubmit)
        // The missing-receipt change is accepted and recorded with isReceipt 2.
        assertTrue(idleUntil { record.get("state").asInt == 20 })
        assertEquals(2, record.get("isReceipt").asInt)
    }

    @Test
    fun theEnterpriseFormChecksItsPicturesAndFieldsInTurn() {
        val record = store.business("enterprises").getAsJsonObject("10001")
        // one form per missing item: the submit button takes one tap at a time
        for ((missing, message) in listOf("imgUrl" to "请上传营业证照片", "accountImgUrl" to "请上传开户许可证照片", "companyName" to "请填写公司全称", "" to "请填写社会统一信用编码")) {
            // JsonObject.remove gives the removed element or null; the empty key removes nothing,
            // so the last round tests the credit code, which the record lacks from the start.
            val kept = record.remove(missing)
            // A new form each round, because the form reads the record when it loads.
            val form = certification<CertificationEnterpriseFragment>()
            form.findViewById<View>(R.id.btn_submit).performClick()
            assertTrue(toasted(message))
            // Puts the field back, so the next round fails only on its own field.
            if (kept != null) record.add(missing, kept)
        }
        // No round got past the form's checks: the record stays at state 2.
        assertEquals(2, record.get("state").asInt)
    }

    @Test
    fun theRealNameFormChecksAndTheOcrStandInShowTheirMessages() {
        // Without the card's back picture, submit fails on the pictures before the ID check.
        store.business("certifications").getAsJsonObject("10001").remove("agentCardVerso")
        val form = certification<CertificationFragment>()
        // the ID card pictures are taken through Baidu OCR, whose token init fails in its stand-in
        form.findViewById<View>(R.id.iv_cardVerso).performClick()
        assertTrue(toasted("OCR token 正在拉取，请稍后再试 "))
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(toasted("请上传身份证照片"))
        // Puts a picture path back; the short ID number then fails the next check.
        store.business("certifications").getAsJsonObject("10001").addProperty("agentCardVerso", "{backend}files/mine/pay-10001.png")
        val again = certification<CertificationFragment>()
        again.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(toasted("请上传正确的身份证号码"))
        // Both refusals left the record at state 2.
        assertEquals(2, store.business("certifications").getAsJsonObject("10001").get("state").asInt)
    }

    @Test
    fun theStoreSearchAndAllotmentChecksShowTheirMessages() {
        // search("") fires the search with an empty keyword, which is refused before any request.
        val search = search("")
        assertTrue(toasted("请输入搜索关键词"))
        search.findViewById<TextView>(R.id.search_et).apply { text = "13800000004"; onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        assertTrue(idleUntil { (search.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.size == 1 })
        val allot = search.allot()
        // Verifying with no phone entered gives the empty-phone toast first.
        allot.findViewById<View>(R.id.verifyBtn).performClick()
        assertTrue(toasted("请输入电话号码"))
        // only a member of the account's team takes a store, and not the store itself
        for (phone in listOf("13800000002", "13800000004")) {
            // One phone is outside the team and the other is the searched store's own; both get
            // the same refusal.
            allot.findViewById<TextView>(R.id.phoneEt).text = phone
            allot.findViewById<View>(R.id.verifyBtn).performClick()
            assertTrue(toasted("该手机号不是您团队的店主"))
        }
        // No allotment was recorded for store 10004.
        assertFalse(store.business("allots").has("10004"))
    }

    @Test
    fun theBindingAndQueryChecksShowTheirMessages() {
        tool("店铺绑定")
        val verify = next(BindShopkeeperVerifyActivity::class.java)
        verify.tap(R.id.submitBtn)
        assertTrue(toasted("请输入手机号！"))
        // With the field still empty, asking for a code fails the format check, not the empty
        // check.
        verify.tap(R.id.getCodeTv)
        assertTrue(toasted("请输入正确的手机号！"))
        // a phone with a bound record, then one with none, are refused with the server's reason
        verify.type(R.id.mobileEt, "13900000003")
        verify.tap(R.id.submitBtn)
        // The server's reason lands in the tips line, not in a toast.
        assertTrue(idleUntil { verify.findViewById<TextView>(R.id.tips).text == "该店铺已绑定" })
        verify.type(R.id.mobileEt, "13900000007")
        verify.tap(R.id.submitBtn)
        assertTrue(idleUntil { verify.findViewById<View>(R.id.tips).visibility == View.GONE })
        // The phone passed, so the next submit asks for the code.
        verify.tap(R.id.submitBtn)
        assertTrue(toasted("请输入验证码！"))
        // A wrong code passes the local check but is refused by the server, again in tips.
        verify.type(R.id.codeEt, "000000")
        verify.tap(R.id.submitBtn)
        assertTrue(idleUntil { verify.findViewById<TextView>(R.id.tips).text == "验证码错误" })
        // The code check never passed, so the binding screen is started directly with the phone.
        BindShopkeeperActivity.start(verify, "13900000007")
        val bind = next(BindShopkeeperActivity::class.java)
        assertTrue(idleUntil { bind.shows().contains("孙丽") })
        bind.tap(R.id.btn_submit)
        assertTrue(toasted("请先确认信息正确"))
        // Without the confirmation ticked, nothing was bound.
        assertFalse(store.business("agents").getAsJsonObject("13900000007").has("boundTo"))

        menu(MineVM.MENU_QUERY_ID)
        val auth = next(AuthMineActivity::class.java)
        // Querying before any category is chosen is refused first.
        auth.tap(R.id.btn_query)
        assertTrue(toasted("请选择品类"))
    }

    // ------------------------------------------------------------------ opening a store, its payment, the authorization and its bond

    /** The page's script sends [action] with [data] to the app (JSCallAndroid), as the bridge delivers it. */
    private fun ApplyStoreWebActivity.calls(action: String, vararg data: Pair<String, String>) {
        (shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative") as BridgeWebView.NativeInterface)
            .send("JSCallAndroid", Gson().toJson(mapOf("action" to action, "data" to data.toMap())), "")
        // A bounded idle so the app's side of the bridge can handle the message.
        idleUntil(500) { false }
    }

    /** The payment of the application 7001, which the home grid's store-opening page took and hands to the app (jumpNativePay). */
    private fun storePayment(): ConfirmPayActivity {
        val main = open(MainActivity::class.java)
        // first() because the main screen may hold more than one home fragment.
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first().requireView()
        // the home tab's second section (opening a store, tools), scrolled to
        val sections = home.findViewById<RecyclerView>(R.id.mNewHomeFunctionalityRecycle)
        // Exactly two sections must be bound; row(1) is the second, whose inner list holds the
        // store-opening entry.
        assertTrue(idleUntil { sections.adapter?.itemCount == 2 })
        // The entry is matched by its label, which includes a line break.
        sections.row(1).tapRow("直接/抵扣\n开旗舰店")
        val page = next(ApplyStoreWebActivity::class.java)
        // Checks which H5 page the grid opened: the register page under the backend's base
        // address.
        assertTrue(idleUntil { shadowOf(page.webView).lastLoadedUrl == Backend.start() + "h5/register-pink" })
        // applyId 7001 is the seeded application.
        page.calls("jumpNativePay", "applyId" to "7001", "type" to "2")
        val pay = next(ConfirmPayActivity::class.java)
        // A total of 400 shows the application's amount reached the payment screen.
        assertTrue(idleUntil { pay.findViewById<TextView>(R.id.total_money).text.toString() == "¥400" })
        return pay
    }

    @Test
    fun theStoreApplicationFromTheHomeGridIsPaidFromTheBalance() {
        val pay = storePayment()
        // The 500 balance covers the 400 total, so nothing needs pre-storing.
        assertEquals(listOf("¥500", "¥0"), listOf(R.id.account_balance, R.id.needDepositMoney).map { pay.findViewById<TextView>(it).text.toString() })
        pay.tap(R.id.confirmPay)
        val done = next(ShopRechargeSuccessActivity::class.java)
        // the purchase tickets the payment became, asked for a moment later
        assertTrue(idleUntil(20000) { done.findViewById<TextView>(R.id.tv_price_show).text.toString() == "恭喜您获得订货券400.00元（100元订货券x4张）" })
        // Worked numbers: 500 − 400 leaves 100; the wait above allows 20000 because the tickets
        // are asked for only after a delay, and 400 becomes four 100 tickets.
        assertEquals(100.0, me.balance, 0.001)
        assertEquals("paid", store.business("applies").getAsJsonObject("7001").get("state").asString)
    }

    @Test
    fun aNewUsersStoreApplicationIsKeptAndPaidFromTheBalance() {
        signIn("13800000002")
        // Gives the new user a 500 balance, so the application's 400 is covered.
        val user = store.userByPhone("13800000002").apply { balance = 500.0 }
        // nothing in the app starts the native application form (the home grid opens the store through the H5 page): opened as Android would
        val form = open(ApplyStoreInfoActivity::class.java)
        // The form's total of 400 is 300 to apply plus 100 deposit.
        assertTrue(idleUntil { form.findViewById<TextView>(R.id.total_money).text.toString() == "400" })
        assertEquals(listOf("¥300", "¥100"), listOf(R.id.apply_money, R.id.deposit_money).map { form.findViewById<TextView>(it).text.toString() })
        form.type(R.id.realNameEt, "王小二")
        form.type(R.id.phoneEt, "13800000002")
        form.tap(R.id.getCodeTv)
        assertTrue(idleUntil { store.lastCode("13800000002") != null })
        // the code button counts down the seconds left
        val seconds = { form.findViewById<TextView>(R.id.getCodeTv).text.toString().removeSurrounding("请稍后", "s").toIntOrNull() }
        assertTrue(idleUntil { seconds() != null })
        val first = seconds()!!
        idleUntil(500) { false }
        // The countdown must start above 50 and fall within the idle of 500; the message prints
        // both readings on failure.
        assertTrue("$first, then ${seconds()}", first > 50 && seconds()!! < first)
        form.type(R.id.verifyCodeEt, store.lastCode("13800000002"))
        form.tap(R.id.confirm)
        // confirm opens an ApplyInfoDialog, and btn_sure there makes the app create the
        // application.
        form.dialog<ApplyInfoDialog>().findViewById<View>(R.id.btn_sure).performClick()
        val pay = next(ConfirmPayActivity::class.java)
        // The new application gets id 7002, following the seeded 7001.
        assertEquals(7002, pay.intent.getIntExtra("applyId", 0))
        val application = store.business("applies").getAsJsonObject("7002")
        assertEquals(listOf("10002", "王小二", "unpaid"), listOf("userId", "name", "state").map { application.get(it).asString })
        assertEquals(400.0, application.get("total").asDouble, 0.001)
        // Waits for the payment screen to settle with nothing to pre-store and its pay button
        // enabled.
        assertTrue(idleUntil { pay.findViewById<TextView>(R.id.needDepositMoney).text.toString() == "¥0" && pay.findViewById<View>(R.id.confirmPay).isEnabled })
        pay.tap(R.id.confirmPay)
        assertTrue(toasted("您的旗舰店正在开启中，稍后您的专属客服将与您联系"))
        assertEquals("paid", application.get("state").asString)
        assertEquals(100.0, user.balance, 0.001)
    }

    @Test
    fun theOneKeyRegistrationFromTheHomePromotionEndsUnpaidWithAlipay() {
        signIn("13800000002")
        val main = open(MainActivity::class.java)
        val homeTab = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first()
        val promotions = homeTab.requireView().findViewById<RecyclerView>(R.id.recyclerView_cx)
        // a new user sees the exchange zone and the 520 pre-store, which asks to open a store first
        assertTrue(idleUntil { promotions.adapter?.itemCount == 2 && MDConfig.IDENTITY_LEVEL == 1 })
        // The wait above also reads the static MDConfig.IDENTITY_LEVEL, so the click comes after
        // the profile is applied; row 1's dialog sits in the home tab's child fragments, and
        // confirming it opens the registration page.
        promotions.row(1).performClick()
        assertTrue(idleUntil { homeTab.childFragmentManager.fragments.any { it is ComToastDialog && it.view != null } })
        homeTab.childFragmentManager.fragments.filterIsInstance<ComToastDialog>().single().requireView().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        val page = next(ApplyStoreWebActivity::class.java)
        assertTrue(idleUntil { shadowOf(page.webView).lastLoadedUrl == Backend.start() + "h5/a-key-register" })
        // The page asks the app to pay 398 with payType 2, which ends in the Alipay-unavailable
        // toast.
        page.calls("aKeyRegisterPay", "applyId" to "W5003", "payType" to "2", "money" to "398")
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        assertEquals("unpaid", store.webOrder("W5003").get("state").asString)
        // had Alipay reported the payment done (the test's own report), the registration's success page would follow
        LiveEventBus.get("COMMAND_PAY_BY_WX", String::class.java).post("paid")
        // Posting "paid" on COMMAND_PAY_BY_WX makes the open page start the success screen.
        val done = next(AKeyRegisterSuccessActivity::class.java)
        // The success text quotes the 398 the page sent.
        assertEquals("您已成功支付398元", done.findViewById<TextView>(R.id.text).text.toString())
    }

    /** The account's authorization in [brand], as the store keeps it. */
    private fun authorization(brand: String = "3"): JsonObject = store.business("authorizations").getAsJsonObject("10001").getAsJsonObject(brand)

    /** The code form's SMS code, sent to the account's phone and read. */
    private fun Activity.sendCode(): String {
        // Taps the code button, waits until the store has issued a code for the account's phone,
        // then returns it.
        tap(R.id.btn_code)
        assertTrue(idleUntil { store.lastCode(me.phone) != null })
        return store.lastCode(me.phone)
    }

    /** The authorization's cancellation in 美妆, from the authorization screen's 授权管理 tab: its row's 注销授权, confirmed. */
    private fun authCancellation(): AuthCancellationActivity {
        menu(MineVM.MENU_QUERY_ID)
        val auth = next(AuthMineActivity::class.java)
        // Tab 1 is checked to be 授权管理 before it is selected, so a reordered tab list fails here.
        auth.findViewById<TabLayout>(R.id.indicator).getTabAt(1)!!.apply { assertEquals("授权管理", text.toString()) }.select()
        val manage = auth.supportFragmentManager.fragments.filterIsInstance<AuthManageFragment>().single()
        val rows = manage.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { rows.allTexts().contains("美妆") })
        // rowShowing finds the row holding 美妆; its action must read 注销授权 before it is clicked.
        rows.rowShowing("美妆").findViewById<TextView>(R.id.tv_apply).apply { assertEquals("注销授权", text.toString()) }.performClick()
        assertTrue(idleUntil { manage.childFragmentManager.fragments.any { it is ComToastDialog && it.view != null } })
        manage.childFragmentManager.fragments.filterIsInstance<ComToastDialog>().single().requireView().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        val screen = next(AuthCancellationActivity::class.java)
        // The screen counts as ready once the authorization code is shown.
        assertTrue(idleUntil { screen.findViewById<TextView>(R.id.tv_auth_code).text.isNotEmpty() })
        return screen
    }

    @Test
    fun theAuthorizationIsAskedToBeCancelledWithTheSmsCodeAndAReason() {
        val cancel = authCancellation()
        assertTrue(cancel.shows().containsAll(listOf("李小花", "110101199003070011", "MZ10001", "13800000001")))
        // The code from sendCode is typed at once, so the server's code check passes.
        cancel.type(R.id.et_code, cancel.sendCode())
        cancel.type(R.id.tv_apply_reason, "转行经营")
        cancel.tap(R.id.btn_submit)
        assertTrue(idleUntil { cancel.findViewById<TextView>(R.id.tv_status_text).text == "审核中" })
        // cancelState 10 marks a pending cancellation; the untouched authorization holds 0.
        assertEquals(10, authorization().get("cancelState").asInt)
        assertEquals("转行经营", authorization().get("cancelReason").asString)
    }

    /** The bond refund from the Mine tab's bond row, its form shown with Alipay chosen. */
    private fun bondRefund(): BondCancellationActivity {
        val info = mine().requireView()
        assertTrue(idleUntil { info.findViewById<View>(R.id.tvBondCancellation).visibility == View.VISIBLE })
        info.findViewById<View>(R.id.tvBondCancellation).performClick()
        val refund = next(BondCancellationActivity::class.java)
        // Ready once the apply layout shows with Alipay as the preset choice.
        assertTrue(idleUntil { refund.findViewById<View>(R.id.layout_bond_apply).isShown && refund.findViewById<CompoundButton>(R.id.tv_ali_pay).isChecked })
        return refund
    }

    @Test
    fun theBondIsAskedBackToAnAlipayAccountWithTheSmsCode() {
        val refund = bondRefund()
        assertTrue(refund.shows().containsAll(listOf("美妆", "李小花", "MZ10001")))
        refund.type(R.id.et_code, refund.sendCode())
        refund.type(R.id.et_ali_account, "lixiaohua@example.com")
        refund.type(R.id.et_ali_re_account, "lixiaohua@example.com")
        refund.tap(R.id.btn_submit)
        // Submit asks for confirmation first; the request goes out only after it.
        refund.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(idleUntil { refund.findViewById<TextView>(R.id.tv_status_text).text == "审核中..." })
        // The Alipay account is written both to the authorization and to the account's profile.
        assertEquals(10, authorization().get("refundState").asInt)
        assertEquals("lixiaohua@example.com", authorization().get("refundAccount").asString)
        assertEquals("lixiaohua@example.com", store.mineProfile("10001").get("aliAccount").asString)
    }

    // ------------------------------------------------------------------ rules of the application, the payment, the cancellation and the bond

    @Test
    fun theStoreApplicationChecksItsFieldsTheCodeAndTheLevel() {
        signIn("13800000002")
        val form = open(ApplyStoreInfoActivity::class.java)
        assertTrue(idleUntil { form.findViewById<TextView>(R.id.total_money).text.toString() == "400" })
        // Each tap fills one more field, so each toast names the first field still missing: name,
        // phone, then code.
        form.tap(R.id.confirm)
        assertTrue(toasted("请输入姓名！"))
        form.type(R.id.realNameEt, "王小二")
        form.tap(R.id.confirm)
        assertTrue(toasted("请输入手机号！"))
        form.tap(R.id.getCodeTv)
        assertTrue(toasted("请输入正确的手机号！"))
        form.type(R.id.phoneEt, "13800000002")
        form.tap(R.id.confirm)
        assertTrue(toasted("请输入验证码！"))
        // A wrong code passes the local checks and is refused only after the confirmation dialog.
        form.type(R.id.verifyCodeEt, "000000")
        form.tap(R.id.confirm)
        form.dialog<ApplyInfoDialog>().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("验证码错误"))
        // Still only the seeded application; the refused one left nothing behind.
        assertEquals(1, store.business("applies").size())
        // a pink-card keeper may not apply for the pink card again
        signIn()
        // Back on the default account, a pink-card keeper, whose form turns its button into a
        // disabled notice.
        val again = open(ApplyStoreInfoActivity::class.java)
        assertTrue(idleUntil { again.findViewById<TextView>(R.id.confirm).text.toString() == "您已是粉卡店" })
        assertFalse(again.findViewById<View>(R.id.confirm).isEnabled)
        // the blue-card store's form, as its level names it
        val blue = open(ApplyStoreInfoActivity::class.java, Intent(app, ApplyStoreInfoActivity::class.java).putExtra("storeLevel", 4))
        // The intent is built by hand to carry storeLevel 4, which names the form in the title.
        assertEquals("申请蓝卡店信息", blue.titleBar.centerText.toString())
    }

    @Test
    fun aPaymentTheBalanceDoesNotCoverIsPreStoredOnlineWhichEndsUnpaid() {
        // 100 against the 400 total leaves 300 to pre-store.
        me.balance = 100.0
        val pay = storePayment()
        assertEquals("¥300", pay.findViewById<TextView>(R.id.needDepositMoney).text.toString())
        assertFalse(pay.findViewById<View>(R.id.confirmPay).isEnabled)
        pay.tap(R.id.depositBtn)
        assertTrue(toasted("请输入需要预存的金额"))
        // no more than is missing can be pre-stored
        pay.type(R.id.depositMoneyEt, "999")
        // 999 is typed and the field rewrites it to the missing 300.
        assertEquals("300", pay.findViewById<TextView>(R.id.depositMoneyEt).text.toString())
        pay.tap(R.id.depositBtn)
        // WeChat is the preset pay choice, so the first attempt ends in its toast; alipay then
        // switches the choice.
        assertTrue(toasted("微信支付暂不可用，订单未支付"))
        pay.tap(R.id.alipay)
        pay.tap(R.id.depositBtn)
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        assertEquals("unpaid", store.business("applies").getAsJsonObject("7001").get("state").asString)
        assertEquals(100.0, me.balance, 0.001)
    }

    @Test
    fun theCancellationChecksItsFormAndACancelledOneListsTheBondsHeld() {
        val cancel = authCancellation()
        cancel.tap(R.id.btn_submit)
        assertTrue(toasted("请填写验证码"))
        cancel.type(R.id.et_code, "000000")
        cancel.tap(R.id.btn_submit)
        assertTrue(toasted("请填写注销原因"))
        cancel.type(R.id.tv_apply_reason, "转行经营")
        // A real code is sent, then a wrong one typed, so the refusal comes from the server's
        // comparison.
        cancel.sendCode()
        cancel.type(R.id.et_code, "000000")
        cancel.tap(R.id.btn_submit)
        assertTrue(toasted("验证码错误"))
        // All refusals left cancelState at 0.
        assertEquals(0, authorization().get("cancelState").asInt)
        // once cancelled: the bonds held, the way to their refund
        authorization().addProperty("cancelState", 20)
        // cancelState was set to 20 in the store, so this screen opens on a cancelled
        // authorization.
        val cancelled = authCancellation()
        // The cancelled authorization lists its 10000 bond.
        assertTrue(idleUntil { cancelled.findViewById<TextView>(R.id.tv_all_amount).text.toString() == "¥10000" })
        assertEquals(listOf("10000元", "已注销", "申请退美妆保证金"), listOf(R.id.tv_agent_amount, R.id.tv_agent_status, R.id.tv_return_apply).map { cancelled.findViewById<TextView>(it).text.toString() })
        assertTrue(cancelled.findViewById<RecyclerView>(R.id.return_auth_recycler).texts().contains("美妆保证金"))
        cancelled.tap(R.id.tv_return_apply)
        // The refund screen is checked only as an intent: its class and brandId 3.
        val refund = started()
        assertEquals(BondCancellationActivity::class.java.name, refund.component!!.className)
        assertEquals("3", refund.getStringExtra("brandId"))
    }

    @Test
    fun theBondRefundChecksTheCodeAndTheAccounts() {
        val refund = bondRefund()
        refund.tap(R.id.btn_submit)
        assertTrue(toasted("请填写验证码"))
        refund.type(R.id.et_code, "000000")
        refund.tap(R.id.btn_submit)
        assertTrue(toasted("请输入支付宝账号"))
        refund.type(R.id.et_ali_account, "lixiaohua@example.com")
        // The two entries differ only in their ending, which the form must catch.
        refund.type(R.id.et_ali_re_account, "lixiaohua@example.cn")
        refund.tap(R.id.btn_submit)
        assertTrue(toasted("两次输入的支付宝账号不一致"))
        // WeChat: no account was authorised (WeChat login ends where the SDK finds no WeChat)
        refund.tap(R.id.tv_wechat_pay)
        // With WeChat chosen and no account added, submit asks for one.
        refund.tap(R.id.btn_submit)
        assertTrue(toasted("请添加微信提现账号"))
        // the code checked by the server
        refund.tap(R.id.tv_ali_pay)
        // Back to Alipay with matching entries and a sent code, so only the server's code check
        // remains.
        refund.sendCode()
        refund.type(R.id.et_code, "000000")
        refund.type(R.id.et_ali_re_account, "lixiaohua@example.com")
        refund.tap(R.id.btn_submit)
        refund.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(toasted("验证码错误"))
        // refundState stays at 0 after every refusal.
        assertEquals(0, authorization().get("refundState").asInt)
    }

    @Test
    fun theBondHeldAndItsRefundsStepsAndAmountsShowFromTheMineTab() {
        // refundState 30 with a two-step flow, the second step carrying 10000.00.
        authorization().addProperty("refundState", 30)
        authorization().add("flow", JsonParser.parseString("""[{"flowName": "提交申请", "result": "已提交", "money": "", "remark": "", "dateTime": "2026-12-01 10:00:00"},
            {"flowName": "公司审核", "result": "审核通过", "money": "10000.00", "remark": "", "dateTime": "2026-12-03 09:00:00"}]"""))
        val info = mine().requireView()
        // The Mine tab shows the bond sum and, while a refund is under way, the progress entry in
        // place of the refund entry.
        assertTrue(idleUntil { info.findViewById<TextView>(R.id.shopkeeper_tv3).text.toString() == "您有10000元保证金" && info.findViewById<View>(R.id.tvBondProgress).visibility == View.VISIBLE })
        assertEquals(View.GONE, info.findViewById<View>(R.id.tvBondCancellation).visibility)
        info.findViewById<View>(R.id.tvBondProgress).performClick()
        val progress = next(BondCancellationActivity::class.java)
        assertTrue(idleUntil { progress.findViewById<TextView>(R.id.tv_status_text).text == "审核通过！" })
        progress.tap(R.id.tv_status_btn)
        assertTrue(idleUntil { progress.findViewById<TextView>(R.id.tv_agent_amount).text.toString() == "10000元" })
        // Texts of the first two step rows, flattened into one list; the money step is labelled
        // 待退款金额.
        val steps = progress.findViewById<RecyclerView>(R.id.return_auth_recycler).let { l -> (0..1).flatMap { l.row(it).texts() } }
        assertTrue(steps.toString(), steps.containsAll(listOf("提交申请", "办理结果：已提交", "公司审核", "待退款金额：", "10000.00元")))
    }

    @Test
    fun theBondsLedgerAndItsRefundsStepsShowOnTheirOwnScreens() {
        // nothing in the app starts the bond's ledger or its refund's progress (their start() has no caller): started as they do
        val context = mine().requireContext()
        BondDetailsActivity.start(context)
        val ledger = next(BondDetailsActivity::class.java)
        assertTrue(idleUntil { ledger.findViewById<TextView>(R.id.tvTotalMoney).text.toString() == "¥10000" })
        // Spent 0 and added 10000, the 4000 plus 6000 of the two ledger entries.
        assertEquals("支出：¥0    增加：¥10000", ledger.findViewById<TextView>(R.id.tvIncomeMoney).text.toString())
        // The list is found as the first RecyclerView inside the depositRecord view.
        val list = views(ledger.findViewById(R.id.depositRecord)).filterIsInstance<RecyclerView>().first()
        assertTrue(idleUntil { list.adapter?.itemCount == 2 })
        assertTrue((0..1).flatMap { list.row(it).texts() }.containsAll(listOf("补缴保证金", "(升级粉卡店)", "+4000", "缴纳保证金", "(超V)", "+6000")))
        // With refundState not yet set, the ledger hides the progress entry.
        assertEquals(View.GONE, ledger.findViewById<View>(R.id.tvBondProgress).visibility)
        ledger.tap(R.id.tvBondCancellation)
        val refund = started()
        assertEquals(BondCancellationActivity::class.java.name, refund.component!!.className)
        // The refund screen is asked for with type 1.
        assertEquals(1, refund.getIntExtra("type", 0))
        // a refund applied for: its steps
        authorization().addProperty("refundState", 20)
        authorization().add("flow", JsonParser.parseString("""[{"flowName": "提交申请", "result": "已提交", "money": "", "remark": "", "dateTime": "2026-12-01 10:00:00"},
            {"flowName": "客服审核", "result": "审核通过", "money": "", "remark": "", "dateTime": "2026-12-02 09:00:00"}]"""))
        BondProgressActivity.start(context, "3")
        val progress = next(BondProgressActivity::class.java)
        assertTrue(idleUntil { progress.findViewById<TextView>(R.id.tv_agent_price).text.toString() == "10000.00元" })
        assertEquals(listOf("李小花", "MZ10001", "美妆"), listOf(R.id.tv_agent_name, R.id.tv_agent_code, R.id.tv_brand).map { progress.findViewById<TextView>(it).text.toString() })
        val steps = progress.findViewById<RecyclerView>(R.id.auth_bond_recycler).let { l -> (0..1).flatMap { l.row(it).texts() } }
        assertTrue(steps.toString(), steps.containsAll(listOf("提交申请", "已提交", "客服审核", "审核通过", "办理时间：2026-12-02 09:00:00")))
    }

    // ------------------------------------------------------------------ the screens' own buttons

    @Test
    fun theChainStoresAchievementsAndBindingSuccessTakeTheirButtons() {
        // a member's order of a month gone by
        store.addOrder(store.userByPhone("13800000005"), "1", "6").apply { brandId = "3"; createTime = "2025-01-05 10:00:00"; lines.add(store.orderLine(9012, 3)) }
        // An order dated well before this month, 3 × 45 = 135, which only the all-time ranking
        // includes.
        val chain = chainStores()
        chain.tap(R.id.layoutDjk)
        // layoutDjk switches the brand, and the top-five title follows it.
        assertEquals("大健康连锁店铺排行榜TOP5", chain.findViewById<TextView>(R.id.tvBrandNameTop).text.toString())
        chain.tap(R.id.tvChooseDate)
        // Only checks that the month picker opens.
        chain.dialog<SelectYMDialog>()
        chain.tap(R.id.newStoreLayout)
        assertEquals(NewOrLessChainStoreActivity::class.java.name, started().component!!.className)
        chain.tap(R.id.ivLeftStoreNext)
        assertEquals(ChainStoreActivity::class.java.name, started().component!!.className)
        // the achievements' ranking from the bill, switched to all time
        MineVM().onClickInfoItem(MineVM.INFO_PURCHASE_MONEY, chain, "3")
        // The chain screen itself serves as the context for opening achievements.
        next(AchieveHomeActivity::class.java).supportFragmentManager.fragments.filterIsInstance<AchieveBillFragment>().single()
            .requireView().findViewById<View>(R.id.tv_order_rank).performClick()
        val rank = next(AchieveOrderRankActivity::class.java)
        // layout_all ticks the all-time choice and clears the month one; the old order then ranks
        // its member first with 135.
        rank.tap(R.id.layout_all)
        assertTrue(rank.findViewById<CheckBox>(R.id.tv_all).isChecked && !rank.findViewById<CheckBox>(R.id.tv_date).isChecked)
        assertTrue(idleUntil { rank.findViewById<RecyclerView>(R.id.recyclerView).row(0).texts().containsAll(listOf("周晓晴", "¥135.00")) })
        // the binding's success page: certification, then the main screen
        val done = open(BindShopkeeperSuccessActivity::class.java)
        // The success page is opened directly, without the binding flow before it.
        done.tap(R.id.authBtn)
        assertEquals(CertificationActivity::class.java.name, started().component!!.className)
        // btn_submit starts the main screen and finishes the success page.
        done.tap(R.id.btn_submit)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        assertTrue(done.isFinishing)
    }
}
