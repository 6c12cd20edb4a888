/*
 * Drives the Mine tab's money screens end to end under Robolectric. Each test taps its way from
 * the Mine tab to an account, withdrawal, Marvel inventory, coupon, income, coupon-code or
 * red-packet screen. It then checks both the texts on screen and the figures the backend store
 * keeps. Navigation is chained: a tap starts an intent, next() opens the activity it names, and
 * shows(), rows() and toastDialog() poll with idleUntil until the expected texts appear. The
 * helpers mine, myAccount, healthAccount and marvelAccount build on one another. Tests that change
 * money or goods read the result back from the store through moneyAccount, mineProfile, pickups or
 * me.
 */
package com.garvinex.main

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.backend.Store
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.order.activity.MWPickSuccess2Activity
import com.garvinex.main.mvvm.order.dialog.BalancePdwDialog
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.main.mvvm.user.activity.AccountDetailsActivity
import com.garvinex.main.mvvm.user.activity.CashWithdrawalActivity
import com.garvinex.main.mvvm.user.activity.CashWithdrawalV2Activity
import com.garvinex.main.mvvm.user.activity.SuperVMiniLoginHintActivity
import com.garvinex.main.mvvm.user.activity.UserInfoActivity
import com.garvinex.main.mvvm.user.activity.couponmanage.CouponCodeManageActivity
import com.garvinex.main.mvvm.user.activity.income.IncomeDetailActivity
import com.garvinex.main.mvvm.user.activity.income.MyIncomeActivity
import com.garvinex.main.mvvm.user.activity.live.LiveRPDetailActivity
import com.garvinex.main.mvvm.user.activity.live.LiveRedPacketRecordActivity
import com.garvinex.main.mvvm.user.activity.MyAccountActivity
import com.garvinex.main.mvvm.user.activity.MyCouponActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.ConfirmPickupActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.InventoryDetailsActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.PickupOrderDetailActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.MarvelAccountActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.MarvelStoreActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.MarvelStoreRecordActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.MyInventoryActivity
import com.garvinex.main.mvvm.user.brick.AccountDetailAdapter
import com.garvinex.main.mvvm.user.brick.MyCouponAdapter
import com.garvinex.main.mvvm.user.brick.ToolsAdapter
import com.garvinex.main.mvvm.user.dialog.SuperVCodeHintDialog
import com.garvinex.main.mvvm.user.dialog.HowGetCodeDialog
import com.garvinex.main.mvvm.user.dialog.WxCashToastDialog
import com.garvinex.main.mvvm.user.entity.BillBean
import com.garvinex.main.mvvm.user.fragment.CouponCodeCreateFragment
import com.garvinex.main.mvvm.user.fragment.IncomeBillFragment
import com.garvinex.main.mvvm.user.fragment.IncomeStatisticalFragment
import com.garvinex.main.mvvm.user.vm.MineVM
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.wxapi.WXEntryActivity
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.main.mvvm.user.fragment.MineUserInfoFragment
import com.garvinex.main.mvvm.user.fragment.SuperVOrderGoodsFragment
import com.garvinex.main.widget.decoration.StickyItemDecoration
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Mine tab's money and assets jobs, from the main screen's Mine tab on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MoneyJobsTest : JobsTest() {

    /**
     * Hands whatever intent started() returns to open, so each step opens the screen the previous
     * tap launched. The cast to T only holds if that tap really started cls.
     */
    private fun <T : Activity> next(cls: Class<T>): T = open(cls, started())
    /**
     * Polls until every given text is somewhere in the window's view tree; order and position
     * don't matter. On a timeout it prints the texts it did find, and it returns the Boolean so
     * callers can assertTrue it.
     */
    private fun Activity.shows(vararg text: String) = idleUntil { window.decorView.texts().containsAll(text.toList()) }
        .also { if (!it) println("${javaClass.simpleName} shows ${window.decorView.texts()}") }
    /**
     * Sets the text directly, with no key events, so only checks that run on confirm or submit see
     * it, not per-keystroke filters.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * The idle condition never holds, so every tap idles the whole 1500 budget. This lets posted
     * work and backend replies land before the next step reads the screen.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idleUntil(1500) { false } }
    /**
     * Reads the brand's money account for the signed-in user straight from the store; brand "3" is
     * the one the withdrawal screens and the bill flow are opened with.
     */
    private fun moneyAccount(brand: String) = store.moneyAccount(me.userId, brand)

    /**
     * Builds the month header the bill lists show, with no leading zero on the month (a March
     * gives "…年3月", not "…年03月"), so it only matches if the app formats months the same way.
     */
    private val thisMonth = java.time.YearMonth.now().let { "${it.year}年${it.monthValue}月" }

    /** The texts of every row of the screen's list, each scrolled to. */
    private fun Activity.rows(id: Int = R.id.recyclerView) = findViewById<RecyclerView>(id).let { l -> (0 until l.adapter!!.itemCount).flatMap { l.row(it).texts() } }

    /** The Mine tab, loaded: its user-info page. */
    private fun mine(): View {
        // requireView fails if the Mine tab's fragment has no view yet, so mineTab() must return
        // an attached fragment.
        val info = mineTab().requireView()
        // The "代金券" entry appearing in the tools grid is used as the sign that the Mine tab's data
        // has loaded; taps on its rows before then could hit an empty grid.
        assertTrue(idleUntil { (info.findViewById<RecyclerView>(R.id.recyclerView).adapter as ToolsAdapter).data.any { it.name == "代金券" } })
        return info
    }

    /** My account from the Mine tab's "我的账户". */
    private fun myAccount(): MyAccountActivity {
        val info = mine()
        val infos = info.findViewById<RecyclerView>(R.id.infoRecycler)
        // The info list fills after loading, so the row is waited for before tapRow looks it up by
        // its text.
        assertTrue(idleUntil { infos.texts().contains("我的账户") })
        infos.tapRow("我的账户")
        // The account opens on the beauty brand, and 500.00 is that account's total balance.
        return next(MyAccountActivity::class.java).also { assertTrue(it.shows("美妆", "500.00")) }
    }

    /** My account switched to the health (MW) account, which has the Marvel store. */
    private fun healthAccount(): MyAccountActivity {
        val account = myAccount()
        // The brand name opens a ChoiceDialog; choice2 is the health brand, whose account shows
        // 80.00.
        account.tap(R.id.tv_brand_name)
        account.dialog<ChoiceDialog>().findViewById<View>(R.id.choice2).performClick()
        assertTrue(account.shows("大健康", "80.00"))
        return account
    }

    private fun marvelAccount(): MarvelAccountActivity {
        val account = healthAccount()
        // The Marvel entry is asserted visible first, because performClick would fire even on a
        // hidden view and the test would then pass for an account that doesn't offer the store.
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.layout_marvel_account).visibility)
        account.tap(R.id.layout_marvel_account)
        return next(MarvelAccountActivity::class.java)
    }

    private fun withdrawal(): CashWithdrawalV2Activity {
        // The withdrawal screen is checked to show the total 500.00, ¥400 withdrawable and ¥100
        // already held back, plus the bank and card from the profile. The tests below compute from
        // these figures.
        myAccount().tap(R.id.layout_cash_withdrawal)
        return next(CashWithdrawalV2Activity::class.java).also { assertTrue(it.shows("500.00", "¥400", "¥100", "中国工商银行", "6222020200112233445")) }
    }

    /**
     * The WeChat/Alipay withdrawal screen, opened as its own start() does: nothing in the app starts this deprecated
     * screen (the Mine tab's account opens the bank-card one), so it is not reachable from the start.
     */
    private fun onlineWithdrawal(): CashWithdrawalActivity {
        // Brand "3" matches the account moneyAccount("3") reads, so balances asserted after an
        // online withdrawal are from the same account.
        CashWithdrawalActivity.start(mine().context, "3")
        val screen = next(CashWithdrawalActivity::class.java)
        // both channels open (the withdrawal switch): Alipay chosen, its account asked for
        assertTrue(idleUntil { screen.findViewById<CompoundButton>(R.id.tv_ali_pay).isChecked && screen.findViewById<View>(R.id.layout_add_alipay_account).isShown })
        // Same figures as the bank-card screen: 500.00 total, ¥400 withdrawable, ¥100 held back.
        assertTrue(screen.shows("500.00", "¥400", "¥100"))
        return screen
    }

    /** The Mine tab's user-info page, a Mine entry its grids don't list dispatched as the tools' taps are. */
    private fun mineTool(id: Int) {
        // The fragment is found from the Mine tab's view, so mine() also ensures the tab is loaded
        // before the dispatch.
        val info = FragmentManager.findFragment<MineUserInfoFragment>(mine())
        // A new MineVM is enough here, because the call is given the context and child fragment
        // manager it opens screens and dialogs with.
        MineVM().onClickToolsItem(id, info.requireContext(), info.childFragmentManager)
    }

    /**
     * Clicks the confirm button and then idles the full budget, so the request it triggers and any
     * follow-up dialog have arrived before the caller checks.
     */
    private fun ComToastDialog.confirm() { requireView().findViewById<View>(R.id.mvvm_toast_confirm).performClick(); idleUntil(1500) { false } }
    /**
     * A ComToastDialog whose view is still null has not been created yet, so the safe call makes
     * it count as not matching rather than failing.
     */
    private fun androidx.fragment.app.FragmentActivity.toastDialog(text: String): Boolean =
        idleUntil { supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().any { it.view?.texts()?.contains(text) == true } }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun myAccountShowsEachBrandAccountsBalance() {
        // All checks sit in the helpers: myAccount asserts beauty 500.00, then healthAccount
        // switches brand and asserts health 80.00.
        healthAccount()
    }

    @Test
    fun theAccountFlowListsTheMonthsBills() {
        // The bills of the current month and the month before are both expected, under their month
        // headers, with an order income and a pending bank withdrawal; one other order's bill must
        // not be listed.
        myAccount().tap(R.id.layout_account_detail)
        val flow = next(AccountDetailsActivity::class.java)
        assertTrue(idleUntil { flow.rows().containsAll(listOf(thisMonth, "2026年11月", "订单收益", "SO202611030001", "提现至中国工商银行(3445)", "等待打款")) })
        assertTrue(flow.rows().none { it == "SO202611050002" })
        // the header's type filter: 余额支出 alone
        flow.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.drop_account).performClick()
        // The popup's content is laid out by hand so its child views exist and can be searched by
        // text and id.
        val filter = shadowOf(app).latestPopupWindow.contentView.apply { layOut() }
        (filter.withText("余额支出").parent as View).performClick()
        // The last view with the confirm id is taken, in case more than one view in the tree has
        // it.
        views(filter).last { it.id == R.id.tv_define }.performClick()
        // After filtering to balance spending, the withdrawal must remain and the order income
        // must be gone.
        assertTrue(idleUntil { flow.rows().let { "提现至中国工商银行(3445)" in it && "订单收益" !in it } })
        // 重置: no type chosen, every type
        flow.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.drop_account).performClick()
        // Reset clears the chosen type, and no type chosen means every bill type is listed again.
        views(shadowOf(app).latestPopupWindow.contentView).last { it.id == R.id.tv_reset }.performClick()
        assertTrue(idleUntil { flow.rows().containsAll(listOf("提现至中国工商银行(3445)", "订单收益")) })
    }

    @Test
    fun aBillRowBoundAgainShowsNoEarlierRowsPrice() {
        // The adapter is built without a screen, with an empty check listener and a bare view, to
        // test one row holder in isolation.
        val adapter = AccountDetailAdapter(StickyItemDecoration(), app, object : AccountDetailAdapter.OnItemCheckListener {
            override fun onItemCheck(position: Int, id1: String, id2: String, view: View) {}
        }, View(app), "3")
        // View type 2 gives the content row; the beans below use itemType 2 so they bind as the
        // same kind of row.
        val row = adapter.onCreateViewHolder(FrameLayout(app), 2) as AccountDetailAdapter.ContentVH
        // The first bind shows a price spread, filling tv_price1.
        row.bindData(BillBean(priceSpread = "3.5", showPriceSpread = 1, markedWords = 2, itemType = 2))
        row.bindData(BillBean(orderMoney = "100", showOrderMoney = 1, itemType = 2))
        // Rebinding the same holder with a bill that has no price spread must clear tv_price1 to
        // "". Otherwise a recycled row would still show the earlier row's 3.5.
        assertEquals("", row.itemView.findViewById<TextView>(R.id.tv_price1).text.toString())
    }

    @Test
    fun aWithdrawalToTheBankCardIsFrozenAndListed() {
        val screen = withdrawal()
        // a lone "." is no amount
        screen.type(R.id.et_input_amount, ".")
        screen.tap(R.id.tv_confirm)
        assertTrue(toasted("请先输入提现金额"))
        assertEquals(400.0, moneyAccount("3").get("PresentBalance").asDouble, 0.001)
        screen.type(R.id.et_input_amount, "100")
        screen.tap(R.id.tv_confirm)
        // Confirming first raises a ComToastDialog asking to confirm. The last such fragment is
        // that dialog, and confirming it sends the withdrawal.
        screen.dialog<ComToastDialog>()
        screen.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().confirm()
        assertTrue(screen.toastDialog("提现申请已提交，请等待打款"))
        // Withdrawing 100 moves it from withdrawable to held back: 400 − 100 = 300 and 100 + 100 =
        // 200, while the 500 total is unchanged.
        assertEquals(300.0, moneyAccount("3").get("PresentBalance").asDouble, 0.001)
        assertEquals(200.0, moneyAccount("3").get("NonBalance").asDouble, 0.001)
        assertTrue(screen.shows("¥300", "¥200"))
        // The bill flow is opened directly with brandId "3", the account just charged, to find the
        // new withdrawal as a pending bill this month.
        val flow = open(AccountDetailsActivity::class.java, Intent(app, AccountDetailsActivity::class.java).putExtra("brandId", "3"))
        assertTrue(idleUntil { flow.rows().containsAll(listOf(thisMonth, "提现至中国工商银行(3445)", "等待打款")) })
    }

    @Test
    fun aWithdrawalGoesToTheCardOfTheBankTheProfilesPickerChose() {
        mine().tapRow("个人信息")
        val profile = next(UserInfoActivity::class.java)
        // Editing must be switched on before the bank field opens its picker.
        profile.tap(R.id.tv_edit)
        profile.tap(R.id.layout_bankName)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView.also { it.layOut() }
        // Confirming without scrolling keeps the picker's first choice, which the store assertion
        // below names.
        views(picker).first { it is TextView && it.text == "确定" }.performClick()
        profile.type(R.id.tv_bankCardNum, "6217000010001234567")
        profile.tap(R.id.tv_brand_submit)
        // The bank is read back from the stored profile of user "10001".
        assertTrue(idleUntil { store.mineProfile("10001").get("bankName").asString == "中国建设银行(回款最快)" })
        myAccount().tap(R.id.layout_cash_withdrawal)
        val screen = next(CashWithdrawalV2Activity::class.java)
        // The withdrawal screen reads bank and card from the saved profile, so both edits must
        // show here.
        assertTrue(screen.shows("中国建设银行(回款最快)", "6217000010001234567"))
        screen.type(R.id.et_input_amount, "100")
        screen.tap(R.id.tv_confirm)
        // Here the confirmation dialog is confirmed without first waiting for it, relying on tap's
        // full idle.
        screen.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().confirm()
        assertTrue(screen.toastDialog("提现申请已提交，请等待打款"))
    }

    @Test
    fun myCouponsShowEachKindWithItsState() {
        mine().tapRow("代金券")
        val coupons = next(MyCouponActivity::class.java)
        // The header counts one usable and one used coupon.
        assertTrue(coupons.shows("美妆满减券", "满500可用", "可用优惠券:1张", "已使用:1张"))
        val list = views(coupons.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        // The first shown list is the first page's, and its adapter data gives the three beauty
        // coupons in this order.
        assertEquals(listOf("美妆满减券", "美妆新人券", "美妆周年券"), (list.adapter as MyCouponAdapter).data.map { it.name })
    }

    @Test
    fun theMarvelAccountShowsItsMoneyAndInventory() {
        val marvel = marvelAccount()
        // ¥300 is the Marvel account's money; the tea is the first inventory item, with 10 held.
        assertTrue(marvel.shows("¥300", "蔓薇草本茶", "10"))
        // The list holds two products: 10 of the tea and 1 of the probiotic.
        assertTrue(marvel.rows().containsAll(listOf("蔓薇草本茶", "10", "蔓薇益生菌", "1")))
    }

    @Test
    fun theMarvelRecordsShowWhatCameInAndWentOut() {
        marvelAccount().tap(R.id.useRecord)
        val records = next(MarvelStoreRecordActivity::class.java)
        val all = { records.window.decorView.allTexts() }
        // The purchase order line lists 12 of the tea and 1 of the probiotic, and "+13" is their
        // sum, 12 + 1; "-2" is a self pick-up going out.
        assertTrue(idleUntil { all().containsAll(listOf("采购入库", "订单号：MD40001", "蔓薇草本茶x12;\n蔓薇益生菌x1", "入库(支)：", "+13", "自用提货", "-2")) })
        // Selecting tab 2 must show only the pick-up order and drop the purchase order.
        records.findViewById<TabLayout>(R.id.navigationMarvelRecord).getTabAt(2)!!.select()
        assertTrue(idleUntil { all().let { "订单号：TH202612010001" in it && "订单号：MD40001" !in it } })
    }

    @Test
    fun pickingUpGoodsTakesThemOutOfTheInventory() {
        marvelAccount().tap(R.id.useBtn)
        val pick = next(MyInventoryActivity::class.java)
        val list = pick.findViewById<RecyclerView>(R.id.recyclerView)
        // The list loads after the screen opens, so both products are waited for before row 0 is
        // used.
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        list.row(0).findViewById<View>(R.id.addBtn).performClick()
        // One tap on add sets the tea to 2件, not 1, because 2 is the lowest count that can be
        // picked up.
        assertTrue(pick.shows("2件"))
        pick.tap(R.id.submitBtn)
        val confirm = next(ConfirmPickupActivity::class.java)
        assertTrue(confirm.shows("2件", "13800000001", "收货地址：广东省深圳市南山区科技园南路1号"))
        confirm.tap(R.id.submit)
        // Submitting leads to the success screen, checked by the started intent without opening
        // it.
        assertEquals(MWPickSuccess2Activity::class.java.name, started().component!!.className)
        assertEquals(mapOf(801 to 2), store.pickups.single().goods)
        // Of the 10 teas held, 2 went out: 10 − 2 = 8, read back through a freshly opened
        // inventory screen.
        assertEquals(8, inventoryCount(801))
    }

    @Test
    fun theMarvelMoneysRecordsAndAPickUpsOrderDetail() {
        val marvel = marvelAccount()
        marvel.tap(R.id.detailBtn)
        val details = next(InventoryDetailsActivity::class.java)
        // The money records list this month and the month before. This month has spending ¥0 and
        // income ¥300, from one balance pre-store of +300.
        assertTrue(idleUntil { details.rows().containsAll(listOf(thisMonth, "2026年11月", "支出：¥0   收入：¥300", "账户余额预存", "+300")) })
        marvel.tap(R.id.useBtn)
        val pick = next(MyInventoryActivity::class.java)
        assertTrue(idleUntil { pick.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 })
        pick.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.addBtn).performClick()
        pick.tap(R.id.submitBtn)
        next(ConfirmPickupActivity::class.java).tap(R.id.submit)
        val done = next(MWPickSuccess2Activity::class.java)
        done.tap(R.id.btn_order)
        val order = next(PickupOrderDetailActivity::class.java)
        // The order number is taken from the store's only pick-up, since the backend assigns it
        // when the pick-up is made.
        assertTrue(idleUntil { order.rows().containsAll(listOf("蔓薇草本茶", store.pickups.single().orderNo)) })
    }

    private fun inventoryCount(product: Int): Int {
        // A new inventory screen is opened so the count comes from a fresh load of the store. The
        // return inside also leaves the whole function, as also is inline.
        open(MyInventoryActivity::class.java).also { s ->
            assertTrue(idleUntil { s.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 })
            return s.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<TextView>(R.id.count).text.toString().toInt()
        }
    }

    @Test
    fun preStoringFromTheBalanceWithThePayPassword() {
        // The password typed into the dialog below must equal this one for the payment to go
        // through.
        me.payPassword = "135790"
        marvelAccount().tap(R.id.saveBtn)
        val save = next(MarvelStoreActivity::class.java)
        // ¥500 is the balance that can pay; ¥300 is the Marvel money before storing.
        assertTrue(save.shows("¥500", "¥300"))
        save.type(R.id.depositMoneyEt, "100")
        // Choosing balance payment (accountPay) is what makes confirmPay ask for the pay password.
        save.tap(R.id.accountPay)
        save.tap(R.id.confirmPay)
        val pwd = save.dialog<BalancePdwDialog>()
        pwd.findViewById<EditText>(R.id.edit).setText("135790")
        pwd.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(save.toastDialog("存入库存成功"))
        assertEquals(400.0, me.balance, 0.001)
        // Storing 100 takes the balance from 500 to 400 and raises the Marvel money from 300 to
        // 400, so ¥400 shows twice.
        assertTrue(save.shows("¥400", "¥400"))
    }

    // ------------------------------------------------------------------ rules and refusals

    @Test
    fun aWithdrawalChecksTheAmountTheBankAndTheCard() {
        val screen = withdrawal()
        // An empty amount is refused on the screen, before any request.
        screen.tap(R.id.tv_confirm)
        assertTrue(toasted("请先输入提现金额"))
        screen.type(R.id.et_input_amount, "1000")
        screen.tap(R.id.tv_confirm)
        // 1000 is above the 400 withdrawable, and the message prints the limit as a Double.
        assertTrue(toasted("输入金额超过可提现金额400.0"))
        // below the lowest withdrawal: the server refuses
        screen.type(R.id.et_input_amount, "5")
        // 5 passes the screen's own checks and reaches the confirmation. The refusal comes back
        // only after confirming.
        screen.tap(R.id.tv_confirm)
        screen.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().confirm()
        assertTrue(screen.toastDialog("最低10元起"))
        // a bank nobody pays to, then a card number that isn't one
        screen.type(R.id.tvBankTotalName, "花旗")
        // Searching for a bank no one pays to finds no bank.
        screen.tap(R.id.searchBt)
        assertTrue(toasted("暂无银行可用"))
        screen.type(R.id.tvBankNumber, "12345")
        screen.type(R.id.et_input_amount, "50")
        screen.tap(R.id.tv_confirm)
        screen.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().confirm()
        // A five-digit card number passes the screen and is refused after confirming.
        assertTrue(screen.toastDialog("请输入正确的银行卡号"))
        // Every refusal above leaves the withdrawable 400 untouched.
        assertEquals(400.0, moneyAccount("3").get("PresentBalance").asDouble, 0.001)
    }

    @Test
    fun couponsAreUsableUsedExpiredOrNotActive() {
        mine().tapRow("代金券")
        val coupons = next(MyCouponActivity::class.java)
        // All coupon adapters in the tree are collected at each call, since the pager's pages
        // create their lists separately.
        val lists = { views(coupons.window.decorView).filterIsInstance<RecyclerView>().mapNotNull { it.adapter as? MyCouponAdapter } }
        // The first page's list with three coupons is waited for before its states are read.
        assertTrue(idleUntil { lists().any { it.data.size == 3 } })
        // The three coupons come in order with states 1, 2 and 99.
        assertEquals(listOf(1, 2, 99), lists().first { it.data.size == 3 }.data.map { it.state })
        coupons.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        // The pager's second page must list only the health coupon, with state 0.
        assertTrue(idleUntil { lists().any { a -> a.data.map { it.name to it.state } == listOf("大健康体验券" to 0) } })
    }

    @Test
    fun aPickUpTakesAtLeastTheLowestCountAndNoMoreThanHeld() {
        marvelAccount().tap(R.id.useBtn)
        val pick = next(MyInventoryActivity::class.java)
        val list = pick.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
        // Submitting with nothing chosen is refused on the screen.
        pick.tap(R.id.submitBtn)
        assertTrue(toasted("请选择自用取货商品"))
        // one held, two the lowest pick-up
        list.row(1).findViewById<View>(R.id.addBtn).performClick()
        assertTrue(pick.toastDialog("库存不足，请采购订货或联系客服!"))
        assertTrue(pick.shows("0件"))
        // what the confirmation would send for more than is held, or fewer than the lowest
        for ((data, refused) in listOf("""[{"productID":801,"count":11,"sourceType":1}]""" to "库存不足，请采购订货或联系客服!",
                """[{"productID":801,"count":1,"sourceType":1}]""" to "当前商品最低起提数量为2!")) {
            // runBlocking is needed because createPickUpOrder is a suspending call and the test
            // runs on a plain thread.
            val r = kotlinx.coroutines.runBlocking { com.garvinex.main.http.repository.MineRepository.createPickUpOrder(1, data) }
            assertEquals(refused, r.msg)
        }
        // No refused attempt may leave a pick-up in the store.
        assertTrue(store.pickups.isEmpty())
    }

    @Test
    fun preStoringChecksTheAmountTheBalanceAndThePassword() {
        me.payPassword = "135790"
        marvelAccount().tap(R.id.saveBtn)
        val save = next(MarvelStoreActivity::class.java)
        assertTrue(save.shows("¥500"))
        save.tap(R.id.accountPay)
        save.tap(R.id.confirmPay)
        // No amount is refused before the password dialog opens.
        assertTrue(toasted("请输入预存金额"))
        save.type(R.id.depositMoneyEt, "600")
        save.tap(R.id.confirmPay)
        // 600 is above the balance of 500.
        assertTrue(toasted("账户余额不足"))
        save.type(R.id.depositMoneyEt, "100")
        save.tap(R.id.confirmPay)
        val pwd = save.dialog<BalancePdwDialog>()
        // A password other than the one set at the start must be refused.
        pwd.findViewById<EditText>(R.id.edit).setText("000000")
        pwd.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("支付密码错误"))
        // No refusal took money, so the balance stays 500.
        assertEquals(500.0, me.balance, 0.001)
    }

    // ------------------------------------------------------------------ online withdrawals, income, coupon codes, red packets

    @Test
    fun aWithdrawalToAlipayIsFrozenAndItsAccountKept() {
        val screen = onlineWithdrawal()
        screen.type(R.id.et_input_amount, "100")
        // The Alipay account must be typed twice and match before the withdrawal is sent.
        screen.type(R.id.et_ali_account, "lixiaohua@example.com")
        screen.type(R.id.et_ali_re_account, "lixiaohua@example.com")
        screen.tap(R.id.tv_confirm)
        screen.dialog<ComToastDialog>()
        screen.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().confirm()
        assertTrue(screen.toastDialog("提交成功，等待公司打款"))
        // As with the bank card, 100 moves from 400 withdrawable to held back, leaving 300, and
        // the screen shows ¥300 and ¥200.
        assertEquals(300.0, moneyAccount("3").get("PresentBalance").asDouble, 0.001)
        // The account typed is kept in the profile, so later withdrawals already have it.
        assertEquals("lixiaohua@example.com", store.mineProfile(me.userId).get("aliAccount").asString)
        assertTrue(screen.shows("¥300", "¥200"))
        val flow = open(AccountDetailsActivity::class.java, Intent(app, AccountDetailsActivity::class.java).putExtra("brandId", "3"))
        assertTrue(idleUntil { flow.rows().containsAll(listOf("提现至支付宝", "等待打款")) })
    }

    @Test
    fun aWithdrawalToTheWeChatAccountItsLoginAuthorised() {
        val screen = onlineWithdrawal()
        // WeChat has to be chosen as the channel before its account can be added.
        screen.tap(R.id.tv_wechat_pay)
        // the login tv_wx_deal asks WeChat for; its answer as WeChat's SDK delivers it
        screen.tap(R.id.tv_wx_deal)
        // The login answer is delivered through WXEntryActivity, the way the SDK does it, carrying
        // a code the backend links to a WeChat account.
        weChatAnswers(SendAuth.Resp().apply { code = "wx-code-bound" }, WXEntryActivity::class.java)
        // The bound name shows only once the code has been exchanged, and the store then keeps the
        // account's openId.
        assertTrue(idleUntil { screen.findViewById<TextView>(R.id.tv_wx_name).text.toString() == "微信小李  授权姓名:(李小花)" })
        assertEquals("o_union_bound", store.mineProfile(me.userId).get("openId").asString)
        screen.type(R.id.et_input_amount, "100")
        screen.tap(R.id.tv_confirm)
        // A WeChat withdrawal confirms through WxCashToastDialog rather than ComToastDialog.
        screen.dialog<WxCashToastDialog>().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(screen.toastDialog("提交成功，等待公司打款"))
        assertEquals(300.0, moneyAccount("3").get("PresentBalance").asDouble, 0.001)
    }

    @Test
    fun myIncomeShowsTheMonthsBillItsDetailAndStatistics() {
        // the Mine tab's figures don't list the income (INFO_EARNINGS): dispatched as the figures' taps are
        val info = mine()
        // The income dispatch runs only after both identity levels have been filled in by the Mine
        // tab's load.
        assertTrue(idleUntil { MDConfig.MZ_IDENTITY_LEVEL == 3 && MDConfig.DJK_IDENTITY_LEVEL == 2 })
        MineVM().onClickInfoItem(MineVM.INFO_EARNINGS, info.context, "3")
        val income = next(MyIncomeActivity::class.java)
        val bill = income.supportFragmentManager.fragments.filterIsInstance<IncomeBillFragment>().single().requireView()
        // The month's income is 135 = 120 from beauty + 15 from health.
        assertTrue(idleUntil { bill.findViewById<TextView>(R.id.income_count).text.toString() == "¥135" })
        assertEquals("¥120", bill.findViewById<TextView>(R.id.income_count1).text.toString())
        assertEquals("¥15", bill.findViewById<TextView>(R.id.income_count2).text.toString())
        val list = bill.findViewById<RecyclerView>(R.id.recyclerView)
        // Beauty's 120 splits into 100 shop income and 20 wholesale price difference, the list's
        // first two rows.
        assertTrue((0..1).flatMap { list.row(it).texts() }.containsAll(listOf("店铺收益", "¥100", "批发差价", "¥20")))
        list.row(0).performClick()
        val detail = next(IncomeDetailActivity::class.java)
        // Tapping the shop income row lists the orders behind it: 64.5 + 35.5 = 100.
        assertTrue(idleUntil { detail.rows().containsAll(listOf("周晓晴的订单收益", "¥64.5", "陈小美的订单收益", "¥35.5")) })
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        income.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val statistics = income.supportFragmentManager.fragments.filterIsInstance<IncomeStatisticalFragment>().single().requireView()
        assertTrue(idleUntil { statistics.findViewById<TextView>(R.id.total_income).text.toString() == "¥135" })
        // Statistics repeat the same split: beauty 120 = 100 + 20, and health 15 with a 15 reward.
        assertEquals(listOf("¥120", "¥100", "¥20", "¥15", "¥15"), listOf(R.id.beauty_makeup_income, R.id.beauty_shop_income, R.id.beauty_diff, R.id.health_income, R.id.health_reward_tv)
            .map { statistics.findViewById<TextView>(it).text.toString() })
    }

    /** The Super-V coupon code screen: only the Mine tab's shop page (MineShopInfoFragment, which the Mine pager never holds) opens it, by its route. */
    private fun couponCodes(): CouponCodeManageActivity {
        // The route is opened without a context, and next() then opens the activity it started.
        ARouter.getInstance().build("/couponManage/couponManageRecord").navigation()
        return next(CouponCodeManageActivity::class.java)
    }

    @Test
    fun theSuperVCouponCodeIsCopiedSharedAndItsCustomersListed() {
        // mine() is called first so the account's Mine data is loaded before the coupon screen is
        // opened by route.
        mine()
        val manage = couponCodes()
        val create = manage.supportFragmentManager.fragments.filterIsInstance<CouponCodeCreateFragment>().single()
        val code = "SV10001"
        // qrCode turns non-null once the code has loaded, so the code text is read only after it.
        assertTrue(idleUntil { manage.mViewModel.qrCode.value != null })
        assertEquals("优惠码:$code", create.requireView().findViewById<TextView>(R.id.coupon_code).text.toString())
        create.requireView().findViewById<View>(R.id.copy_tv).performClick()
        assertTrue(toasted("优惠码已成功复制到剪切板"))
        assertEquals(code, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // the code's mini program code carries the kept link's key
        assertEquals("a=3001&c=10001&d=22&h=$code&i=3", store.assets("links").get("L1001").asString)
        create.requireView().findViewById<View>(R.id.share_tv).performClick()
        // The hint dialog is waited for until its view exists, since it is added to the fragment's
        // child manager after the click.
        assertTrue(idleUntil { create.childFragmentManager.fragments.any { it is SuperVCodeHintDialog && it.view != null } })
        val hint = create.childFragmentManager.fragments.filterIsInstance<SuperVCodeHintDialog>().single()
        assertEquals(code, hint.requireView().findViewById<TextView>(R.id.super_code).text.toString())
        // The dialog's picture URL, minus the backend's base address, must be a key in the store's
        // pictures, which shows the image was generated and kept.
        assertTrue(store.pictures.containsKey(hint.requireArguments().getString("url")!!.removePrefix(com.garvinex.backend.Backend.start().removeSuffix("/"))))
        manage.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val customers = manage.supportFragmentManager.fragments.filterIsInstance<SuperVOrderGoodsFragment>().single().requireView()
        // The customers page's list is found by its two rows, since it loads after the pager
        // switches to page 1.
        assertTrue(idleUntil { views(customers).filterIsInstance<RecyclerView>().any { (it.adapter?.itemCount ?: 0) == 2 } })
        val rows = views(customers).filterIsInstance<RecyclerView>().first { it.adapter?.itemCount == 2 }.let { l -> (0..1).flatMap { l.row(it).texts() } }
        assertTrue(rows.toString(), rows.containsAll(listOf("姓名:郑先生  电话:暂无", "2026-12-01 15:30:00  未定制大健康", "姓名:林小姐  电话:13600000011", "2026-11-20 10:00:00  已定制美妆")))
    }

    /** A live of the account that gave three cash packets (two grabbed) and a gift packet (grabbed), as the live module leaves them in the store. */
    private fun liveWithRedPackets() {
        // The live is owned by the signed-in user, so its packets show in that user's records.
        val live = Store.Live().apply { id = 130; userId = me.userId; name = "春季新品直播"; state = 1; createdAt = System.currentTimeMillis(); startedAt = createdAt }
        // The cash packet's three shares sum to 3000, 100 times its amount of 30.0, so a grabbed
        // share of 1000 shows as ¥10.
        live.redPackets.add(Store.RedPacket().apply { id = 31; category = 1; type = 1; amount = 30.0; number = 3; shares.addAll(listOf(1000L, 1200L, 800L)) })
        live.redPackets.add(Store.RedPacket().apply { id = 32; category = 2; type = 1; amount = 50.0; number = 1; shares.add(5000L) })
        store.lives[live.id] = live
        // Each viewer enters the live before grabbing, and both grab from the cash packet; only
        // the first also grabs the single gift share.
        for (viewer in listOf("13800000004", "13800000005").map { store.userByPhone(it) }) {
            store.enterLive(130, viewer)
            store.grabRedPacket(31, viewer, "")
        }
        store.grabRedPacket(32, store.userByPhone("13800000004"), "")
        live.state = 2
    }

    @Test
    fun theLiveRedPacketRecordsShowWhatEachLiveGaveAndWhoGrabbedIt() {
        liveWithRedPackets()
        // the Mine tab's tools don't list the red-packet records (MENU_RED_PACKET_ID): dispatched as the tools' taps are
        mineTool(MineVM.MENU_RED_PACKET_ID)
        val records = next(LiveRedPacketRecordActivity::class.java)
        // Two cash shares were grabbed, 1000 + 1200, so ¥22 of the ¥30; the single gift share of
        // 5000 shows as ¥50.
        assertTrue(records.shows("春季新品直播", "现金红包金额：¥30", "现金红包数量：3", "已抢现金红包：¥22", "礼品红包金额：¥50", "已抢礼品红包：¥50"))
        records.findViewById<RecyclerView>(R.id.recyclerView).tapRow("春季新品直播")
        val detail = next(LiveRPDetailActivity::class.java)
        // Three grabs are listed: one gift share and two cash shares.
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.liveTitleTv).text == "春季新品直播" && detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 })
        val rows = detail.rows()
        assertTrue(rows.toString(), rows.containsAll(listOf("抢到礼品红包", "¥50", "抢到现金红包", "¥12", "¥10")))
    }

    // ------------------------------------------------------------------ rules of the online withdrawal and the coupon code

    @Test
    fun anOnlineWithdrawalChecksTheAmountTheAccountsAndTheCertification() {
        val screen = onlineWithdrawal()
        // The first three checks run on the screen, with no request.
        screen.tap(R.id.tv_confirm)
        assertTrue(toasted("请先输入提现金额"))
        screen.type(R.id.et_input_amount, "1000")
        screen.tap(R.id.tv_confirm)
        assertTrue(toasted("输入金额超过可提现金额400.0"))
        screen.type(R.id.et_input_amount, "50")
        screen.tap(R.id.tv_confirm)
        assertTrue(toasted("请输入支付宝账号"))
        screen.type(R.id.et_ali_account, "lixiaohua@example.com")
        screen.type(R.id.et_ali_re_account, "lixiaohua@example.cn")
        screen.tap(R.id.tv_confirm)
        // The account and its repeat must match exactly.
        assertTrue(toasted("两次输入的支付宝账号不一致"))
        // WeChat: no account was authorised (WeChat login ends where the SDK finds no WeChat)
        screen.tap(R.id.tv_wechat_pay)
        // "添加" shows because no WeChat account was authorised in this test.
        assertEquals("添加", screen.findViewById<TextView>(R.id.tv_wx_deal).text.toString())
        screen.tap(R.id.tv_confirm)
        assertTrue(toasted("请添加微信提现账号"))
        // below the lowest withdrawal: the server refuses
        screen.tap(R.id.tv_ali_pay)
        screen.type(R.id.et_ali_re_account, "lixiaohua@example.com")
        screen.type(R.id.et_input_amount, "5")
        screen.tap(R.id.tv_confirm)
        screen.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().confirm()
        assertTrue(screen.toastDialog("最低10元起"))
        // None of the refusals took money from the 400 withdrawable.
        assertEquals(400.0, moneyAccount("3").get("PresentBalance").asDouble, 0.001)
        // without a real-name record the withdrawal leads to the certification
        store.mineProfile(me.userId).remove("idCardNum")
        val uncertified = onlineWithdrawal()
        uncertified.type(R.id.et_input_amount, "50")
        uncertified.tap(R.id.tv_confirm)
        assertTrue(uncertified.toastDialog("去实名认证"))
        // Confirming the certification dialog starts the certification screen instead of
        // withdrawing.
        uncertified.supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().last().confirm()
        assertEquals(CertificationActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun anAccountWithoutAMiniProgramCardGetsNoCodeButTheLoginHint() {
        // This account has no mini program card, so no code can be made for it.
        signIn("13800000003")
        val create = couponCodes().supportFragmentManager.fragments.filterIsInstance<CouponCodeCreateFragment>().single().requireView()
        // The share button shows the prompt to generate a code, and copying is hidden because
        // there is no code to copy.
        assertTrue(idleUntil { create.findViewById<TextView>(R.id.share_tv).text == "点击生成优惠码" })
        assertEquals(View.GONE, create.findViewById<View>(R.id.copy_tv).visibility)
        create.findViewById<View>(R.id.share_tv).performClick()
        // Tapping then starts the login hint screen rather than generating a code.
        assertEquals(SuperVMiniLoginHintActivity::class.java.name, started().component!!.className)
    }

    // ------------------------------------------------------------------ the account screens' own buttons

    @Test
    fun myAccountsMarvelWithdrawalAndSecondShopButtonsOpenWhatTheyName() {
        val account = healthAccount()
        account.tap(R.id.layout_marvel_account)
        val marvel = next(MarvelAccountActivity::class.java)
        // Each button is checked only by the intent it starts, without opening the screen, so the
        // Marvel screen stays current for the next tap.
        for ((button, screen) in listOf(R.id.detailBtn to InventoryDetailsActivity::class.java, R.id.useRecord to MarvelStoreRecordActivity::class.java,
                R.id.fillBtn to ShopkeeperOrderActivity::class.java)) {
            marvel.tap(button)
            assertEquals(screen.name, started().component!!.className)
        }
        marvel.tap(R.id.saveBtn)
        val save = next(MarvelStoreActivity::class.java)
        save.type(R.id.depositMoneyEt, "100")
        save.tap(R.id.aliPay)
        save.tap(R.id.confirmPay)
        // Alipay payment only raises a toast with its name here.
        assertTrue(toasted("支付宝支付"))
        account.tap(R.id.layout_cash_withdrawal)
        val withdrawal = next(CashWithdrawalV2Activity::class.java)
        withdrawal.tap(R.id.tv_qr_tips)
        // The QR tips link opens the how-to dialog.
        withdrawal.dialog<HowGetCodeDialog>()
        account.tap(R.id.second_account)
        // The second shop entry opens the web screen for applying, and the account screen finishes
        // as it does.
        assertEquals(ApplyStoreWebActivity::class.java.name, started().component!!.className)
        assertTrue(account.isFinishing)
    }
}
