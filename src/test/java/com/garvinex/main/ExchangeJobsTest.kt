/*
 * Drives the app's exchange-zone, ticket, preferential-zone and puzzle-gold screens under
 * Robolectric by tapping their real views, then checks what the screens show and what the shared
 * store inherited from JobsTest recorded. Most jobs start from the home tab through home(), or
 * from the top banner's web page through page() and calls(); a few screens are opened directly.
 * Each hop reads the intent the last screen started with started() and opens it with open(), so a
 * tap that starts nothing fails the next step. Rule checks also call the repositories through
 * runBlocking and compare the message each returns.
 */
package com.garvinex.main

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvinex.backend.ExchangeEndpoints
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.PreferentialRepository
import com.garvinex.main.http.repository.ActivityRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.activities.activity.ActivityRechargeActivity
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupActivity
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupExActivity
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupOrderDetailActivity
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupRedDetailActivity
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupSettlementOrderActivity
import com.garvinex.main.mvvm.activities.activity.MoonCakePickUpActivity
import com.garvinex.main.mvvm.activities.activity.PreferentialAreaActivity
import com.garvinex.main.mvvm.activities.activity.PreferentialConfirmOrderActivity
import com.garvinex.main.mvvm.activities.view.PayTypeView
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.activity.NewBuyTicketActivity
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.main.viewmanager.PreferentialSettlementInfoVManager
import com.garvinex.main.mvvm.materiel.activity.PreferentialPaySuccessActivity
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneMzActivity
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.PreferentialGoodsDetailActivity
import com.garvinex.main.mvvm.order.activity.PreferentialOrderDetailActivity
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.promotion.activity.PuzzleExchangeOrderActivity
import com.garvinex.main.mvvm.promotion.activity.PuzzleWithdrawalActivity
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.google.android.material.tabs.TabLayout
import com.melvitra.video.banner.Banner
import com.melvitra.video.play.common.utils.TCUtils
import com.smallbuer.jsbridge.core.BridgeWebView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The exchange zones, tickets, preferential zone and puzzle gold jobs, from the home tab on, against the stand-in backend.
 * Two are not reachable from the start: nothing starts ExchangeGroupActivity, the zone of fixed-exchange orders (the
 * pages' jumpExchangeZoneGroup and the home grid open ExchangeGroupExActivity), nor MoonCakePickUpActivity (no caller,
 * and the "moonCake" route group holds no route); each is opened as its own start() or Intent does.
 */
@RunWith(RobolectricTestRunner::class)
class ExchangeJobsTest : JobsTest() {

    /** The home tab, loaded (its grid and its promotions). */
    private fun home(): View {
        // Every job that starts at home rebuilds MainActivity here, so each call gives a fresh
        // home tab rather than reusing a screen left by an earlier step.
        val main = open(MainActivity::class.java)
        // Takes the first NewHomeFragment among the attached fragments; requireView() throws if
        // that fragment has no view yet, which fails the job at this point rather than later.
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first().requireView()
        // Waits for two signs of a finished load: the grid text used by tapRow and exactly three
        // promotion rows, which promotion() indexes 0 to 2.
        assertTrue(idleUntil { home.texts().contains("采购订货") && home.findViewById<RecyclerView>(R.id.recyclerView_cx).adapter!!.itemCount == 3 })
        return home
    }

    /** Taps the home promotion at [position] (0 trial, 1 exchange zone, 2 the 520 pre-store). */
    private fun View.promotion(position: Int) = findViewById<RecyclerView>(R.id.recyclerView_cx).row(position).performClick()

    /** The page of the home tab's top banner, whose script calls the app through the bridge. */
    private fun page(): ApplyStoreWebActivity {
        val home = home()
        // The banner is tapped only once its top container is visible, since tapping earlier would
        // find no page with a click listener.
        assertTrue(idleUntil { home.findViewById<View>(R.id.mHomeNewTopRootContainer).visibility == View.VISIBLE })
        // The Banner wraps a ViewPager; the first page child that has a click listener is the one
        // tapped, and first() throws if none has one.
        views(home.findViewById<Banner>(R.id.banner_header)).filterIsInstance<ViewPager>().first().let { pager ->
            (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
        }
        // The tap is expected to start ApplyStoreWebActivity, which is opened from the intent it
        // left.
        return open(ApplyStoreWebActivity::class.java, started())
    }

    /** The page's script sends [action] with [data] to the app (JSCallAndroid), as the bridge delivers it. */
    private fun ApplyStoreWebActivity.calls(action: String, data: String = "{}") {
        (shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative") as BridgeWebView.NativeInterface)
            .send("JSCallAndroid", """{"action":"$action","data":$data}""", "")
        // The data is spliced into the JSON unquoted, so callers must pass a valid JSON value
        // themselves, for example {"goldNum":"50"}; the default "{}" sends an empty object. The
        // wait that follows uses a condition that never holds, so it gives the action time to
        // start its screen before started() is read.
        idleUntil(1000) { false }
    }

    /** Taps the plus of the list's row at [position] [times] times. */
    private fun RecyclerView.add(position: Int, times: Int = 1) = repeat(times) {
        // Each pass taps the row's own plus button, so with times = 2 the row's count goes up by
        // two, as the "共2件" check after goods.add(0, 2) expects.
        row(position).findViewById<View>(R.id.addBtn).performClick()
        // A short wait after every tap lets the count and totals update before the next tap or
        // assertion.
        idleUntil(300) { false }
    }

    /** Answers the screen's last message dialog with its left button (true to the screen) or its right one (false). */
    private fun FragmentActivity.answer(left: Boolean) {
        // Takes the screen's last ComToastDialog, so when two dialogs follow each other, as in the
        // 520 zone, each answer() goes to the newest one.
        val d = dialog<ComToastDialog>()
        // Left maps to mvvm_toast_confirm and right to mvvm_toast_cancel; the jobs use whichever
        // side moves the screen on, which in the zones is the right one.
        d.findViewById<View>(if (left) R.id.mvvm_toast_confirm else R.id.mvvm_toast_cancel).performClick()
        idleUntil(1000) { false }
    }

    /** Waits for the screen's last message dialog to say [text]. */
    private fun FragmentActivity.says(text: String) =
        idleUntil { supportFragmentManager.fragments.filterIsInstance<ComToastDialog>().lastOrNull()?.view?.texts()?.any { it.contains(text) } == true }

    /**
     * Taps the view with the given id on the activity and waits, so the checks that follow see the
     * state the tap left behind.
     */
    private fun tapButton(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idleUntil(1000) { false } }

    /** The zone of fixed-exchange orders, opened as its own start() does (no screen of the app starts it), its goods loaded. */
    private fun fixedZone(): ExchangeGroupActivity {
        // A plain Activity built and set up by Robolectric supplies the context that start()
        // needs; the intent it starts is then read by started() and opened for real.
        ExchangeGroupActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Only the intent's target is opened here; the throwaway activity above plays no further
        // part.
        val zone = open(ExchangeGroupActivity::class.java, started())
        // The goods list must hold the named item before any job adds to row 0.
        assertTrue(idleUntil { zone.findViewById<RecyclerView>(R.id.goodsRecyclerView).texts().contains("酵素果饮") })
        return zone
    }

    /**
     * Reads every text under the window's decor view, so a text counts as shown wherever it sits
     * on the screen, including rows inside lists; all given texts must appear together.
     */
    private fun Activity.shows(vararg texts: String) = idleUntil { window.decorView.allTexts().containsAll(texts.toList()) }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun goodsAreExchangedWithACouponInTheExchangeZone() {
        // Promotion 1 opens the exchange zone.
        home().promotion(1)
        val zone = open(ExchangeZoneActivity::class.java, started())
        val coupons = zone.findViewById<RecyclerView>(R.id.couponRecyclerView)
        val goods = zone.findViewById<RecyclerView>(R.id.goodsRecyclerView)
        // Both conditions are awaited together: two coupons to choose from and goods listed, so
        // that row(0) below exists in each list.
        assertTrue(idleUntil { coupons.adapter!!.itemCount == 2 && goods.texts().contains("玫瑰精华水") })
        // Choosing coupon 0 first matters: without a coupon the submit is refused, as
        // theCouponsAndExchangeCountsAreChecked shows.
        coupons.row(0).performClick()
        goods.add(0, 2)
        assertTrue(zone.findViewById<TextView>(R.id.tv_count_price).text.contains("共2件"))
        // Submitting raises a confirmation dialog, which is answered on its right side to go on to
        // the order.
        tapButton(zone, R.id.submitBtn)
        zone.answer(left = false)
        val detail = started()
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // the coupon of 100 is spent on 120 of goods: 20 left to pay on the order
        val exchange = store.zones.exchanges.single()
        // The detail screen is handed the id of the exchange the store recorded, so the two must
        // match.
        assertEquals(exchange.orderId, detail.getStringExtra("orderId"))
        assertEquals("EC1", exchange.couponId)
        assertEquals(mapOf("901" to 2), exchange.goods)
        // 2 goods at 60 each come to 120; less the coupon of 100, 20.0 is owed.
        assertEquals(20.0, exchange.toPay, 0.0)
        // The order's state is compared as the raw code the store keeps.
        assertEquals("1", store.orders[exchange.orderId]!!.state)
    }

    @Test
    fun theExchangeLeftToPayIsShownPaidOnlineOrCancelledFromItsDetail() {
        // two toners for the coupon of 100: 20 left to pay, the exchange's order opens
        home().promotion(1)
        val zone = open(ExchangeZoneActivity::class.java, started())
        val coupons = zone.findViewById<RecyclerView>(R.id.couponRecyclerView)
        assertTrue(idleUntil { coupons.adapter!!.itemCount == 2 && zone.findViewById<View>(R.id.goodsRecyclerView).texts().contains("玫瑰精华水") })
        coupons.row(0).performClick()
        zone.findViewById<RecyclerView>(R.id.goodsRecyclerView).add(0, 2)
        tapButton(zone, R.id.submitBtn)
        zone.answer(left = false)
        val detail = open(OrderDetailActivity::class.java, started())
        // One shows() call checks the whole detail at once: state, goods and count, the coupon
        // deduction of 100 against 120, the 20 paid, both action buttons and the delivery address.
        assertTrue(detail.shows("待补差价", "玫瑰精华水", "x2", "兑换券：", "¥120", "-¥100", "实付款：¥20", "支付兑换商品金额", "取消兑换", "收货地址：广东省深圳市南山区科技园南路1号"))
        // the 20 is owed once: as the make-up, asked by 支付兑换商品金额, with no 去付款 of the order's own
        assertTrue(detail.window.decorView.allTexts().any { it.startsWith("应付款：¥0") && it.endsWith("(+补差金额¥20)") })
        // but1 is the order's own pay button, which must stay hidden while the make-up button
        // carries the payment.
        assertFalse(detail.findViewById<View>(R.id.but1).isShown)
        // online pay ends unpaid
        tapButton(detail, R.id.but2)
        val pay = detail.dialog<PayDialog>()
        // The dialog opens on Alipay with the 20 owed; switching to WeChat before confirming leads
        // to the WeChat toast below.
        assertEquals("支付宝支付¥20", pay.findViewById<TextView>(R.id.btn_sure).text.toString())
        pay.findViewById<View>(R.id.pay_wx).performClick()
        pay.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("微信支付暂不可用，订单未支付"))
        // cancelled: the coupon and the goods come back and the zone is open again
        tapButton(detail, R.id.butCancel)
        // Cancelling takes a confirmation, answered on its left side.
        detail.answer(left = true)
        assertTrue(toasted("成功取消兑换商品！"))
        // The exchange keeps its order id after cancelling; only the order's state code changes.
        assertEquals("7", store.orders[store.zones.exchanges.single().orderId]!!.state)
        // Both coupons are listed again, so EC1 was handed back by the cancel.
        assertEquals(listOf("EC1", "EC2"), runBlocking { HomeRepository.getExchangeList(1, "3") }.response!!.map { it.id })
        // The stock of the first goods is back to 20 after the two units are returned.
        assertEquals(20, runBlocking { HomeRepository.getExchangeGoodsList(1, "3") }.response!!.first().stockNum)
        // isBox false means no unpaid exchange blocks the zone any more;
        // theCouponsAndExchangeCountsAreChecked shows it turning true when one is left unpaid.
        assertFalse(runBlocking { HomeRepository.getSubtotalUnPay(1, "3") }.response!!.isBox)
    }

    @Test
    fun the520ZoneExchangesGoodsThatShipWithAnOrder() {
        // The 520 zone ships exchanged goods with an order that is waiting to go out, so one is
        // added before the zone opens; without it the zone refuses, as in
        // theCouponsAndExchangeCountsAreChecked.
        val waiting = store.addOrder(me, "1", "3")
        home().findViewById<View>(R.id.mz_to_zone).performClick()
        val zone = open(ExchangeZoneMzActivity::class.java, started())
        val coupons = zone.findViewById<RecyclerView>(R.id.couponRecyclerView)
        val goods = zone.findViewById<RecyclerView>(R.id.goodsRecyclerView)
        // Two coupons and two goods must be listed before row 1 of each is used.
        assertTrue(idleUntil { coupons.adapter!!.itemCount == 2 && goods.adapter!!.itemCount == 2 })
        // Coupon 1 with goods row 1 is the pair recorded below as EC2.
        coupons.row(1).performClick()
        goods.add(1)
        tapButton(zone, R.id.submitBtn)
        zone.answer(left = false)
        // the goods go out with the order waiting to ship
        assertTrue(zone.says("SK" + waiting.orderId))
        zone.answer(left = false)
        assertEquals(OrderDetailActivity::class.java.name, started().component!!.className)
        val exchange = store.zones.exchanges.single()
        assertEquals("EC2", exchange.couponId)
        // 30.0 is the amount left to pay on this single unit after coupon EC2.
        assertEquals(30.0, exchange.toPay, 0.0)
    }

    @Test
    fun groupExchangeGoodsArePaidWithTheRedPackets() {
        // Like the 520 zone, the group exchange ships with a waiting order and names it in its
        // second dialog.
        val waiting = store.addOrder(me, "1", "3")
        // The group exchange zone is reached only through the web page's jumpExchangeZoneGroup
        // action.
        page().calls("jumpExchangeZoneGroup")
        val zone = open(ExchangeGroupExActivity::class.java, started())
        val goods = zone.findViewById<RecyclerView>(R.id.goodsRecyclerView)
        // The balance must show the 200 of red packets before goods are added, or the 70 below
        // could be computed against an empty balance.
        assertTrue(idleUntil { zone.findViewById<TextView>(R.id.tvRedBalance).text.contains("200") && goods.texts().contains("酵素果饮") })
        // Three units of 90 each make the 270 of goods.
        goods.add(0, 3)
        tapButton(zone, R.id.submitBtn)
        zone.answer(left = false)
        assertTrue(zone.says("SK" + waiting.orderId))
        zone.answer(left = false)
        // 270 of goods: the 200 of red packets are used up, 70 is left to pay
        val detail = open(OrderDetailActivity::class.java, started())
        // 270 less the 200 balance leaves 70 on the order.
        assertTrue(detail.shows("酵素果饮", "x3", "实付款：¥70"))
        assertEquals(70.0, store.zones.exchanges.single().toPay, 0.0)
    }

    @Test
    fun aFixedExchangeOrderIsSettledWithTheRedPacketsAndShownLeftToPay() {
        val zone = fixedZone()
        // The fixed zone shows the full red-packet balance of 200 before anything is spent.
        assertEquals("¥200", zone.findViewById<TextView>(R.id.tvRedBalance).text.toString())
        zone.findViewById<RecyclerView>(R.id.goodsRecyclerView).add(0, 3)
        tapButton(zone, R.id.submitBtn)
        zone.answer(left = false)
        // Unlike the group zone, the fixed zone goes to its own settlement screen instead of an
        // order detail.
        val settle = open(ExchangeGroupSettlementOrderActivity::class.java, started())
        // 270 of goods: the 200 of red packets are taken off, 70 is left to pay
        assertTrue(idleUntil { settle.findViewById<TextView>(R.id.tv_total_price).text.toString() == "合计：¥70" })
        val rows = settle.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(rows.allTexts().containsAll(listOf("收货人：李店主", "酵素果饮", "x3", "抵扣¥200.00")))
        // The remark field sits in the list's last row, so the row index is taken from the
        // adapter's count.
        rows.row(rows.adapter!!.itemCount - 1).findViewById<EditText>(R.id.etRemark).setText("周末送货")
        tapButton(settle, R.id.btn_settlement)
        val pay = settle.dialog<PayDialog>()
        pay.findViewById<View>(R.id.btn_sure).performClick()
        // Confirming the default pay method fails and leaves the order unpaid; closing the dialog
        // then moves on to the order's detail.
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        pay.findViewById<View>(R.id.btn_close).performClick()
        val detail = open(ExchangeGroupOrderDetailActivity::class.java, started())
        assertTrue(detail.shows("待付款", "收货人：李店主", "酵素果饮", "周末送货", "实付款：¥70", "去付款"))
        val exchange = store.zones.exchanges.single()
        assertEquals(exchange.orderId, detail.intent.getStringExtra("orderId"))
        // Price, amount to pay and remark are compared as one list, so a mismatch shows all three
        // together.
        assertEquals(listOf(270.0, 70.0, "周末送货"), listOf(exchange.price, exchange.toPay, exchange.remark))
        // Type and state are checked as the raw codes the store records for this order.
        assertEquals(listOf("8", "1"), store.orders[exchange.orderId]!!.let { listOf(it.type, it.state) })
        // The balance and the used amount come back as strings; the whole 200 moves from balance
        // to used even though the order is unpaid.
        assertEquals(listOf("0.0", "200.0"), runBlocking { ActivityRepository.getRedBalance() }.response!!.let { listOf(it.redBalance, it.redUsedBalance) })
    }

    @Test
    fun theRedPacketsRecordsShowThoseBoughtAndThoseUsed() {
        // An exchange of one unit is made through the repository first, so the records hold both a
        // purchase and a use; its agentOrderId is matched below.
        val used = runBlocking { ActivityRepository.createOrderExchangeGroupEx("""[{"goodsId":951,"goodsCount":1}]""") }.response!!
        page().calls("jumpExchangeZoneGroup")
        val zone = open(ExchangeGroupExActivity::class.java, started())
        // 200 less the 90 of that unit leaves 110, which must show before the records are opened.
        assertTrue(idleUntil { zone.findViewById<TextView>(R.id.tvRedBalance).text.toString() == "¥110" })
        tapButton(zone, R.id.tvGroupRedDetail)
        val records = open(ExchangeGroupRedDetailActivity::class.java, started())
        // The records list the balance, the amount used, the use tied to the order above at
        // -90.00, and the purchase of 200 with its expiry.
        assertTrue(records.shows("¥110", "¥90", "兑换商品【SK${used.agentOrderId}】", "-90.00", "购买团购红包【HB2026101】", "+200", "2027-10-31到期"))
    }

    @Test
    fun preStoredTicketsAreOrderedAndWeChatPayIsUnavailable() {
        // Promotion 2 opens the pre-store recharge.
        home().promotion(2)
        val recharge = open(ActivityRechargeActivity::class.java, started())
        // Two taps on the chooser's plus; the amount asserted next follows from the resulting
        // count.
        recharge.findViewById<View>(R.id.chooseNum).findViewById<View>(R.id.addBtn).apply { performClick(); performClick() }
        assertEquals("¥1040", recharge.findViewById<TextView>(R.id.montyTv).text.toString())
        tapButton(recharge, R.id.submitBtn)
        // The confirmation is accepted on its left side, which starts payment by the default
        // WeChat choice.
        recharge.answer(left = true)
        assertTrue(toasted("您还未安装微信客户端"))
        // The ticket order is stored before payment, so it exists, unpaid, after payment fails.
        val ticket = store.zones.tickets.single()
        assertEquals("520", ticket.kind)
        assertEquals(1040.0, ticket.amount, 0.0)
        assertFalse(ticket.paid)
    }

    @Test
    fun purchaseTicketsAreOrderedAndOnlinePayEndsUnpaid() {
        home().tapRow("买采购券")
        val buy = open(NewBuyTicketActivity::class.java, started())
        val tiers = buy.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { tiers.adapter!!.itemCount == 3 })
        // The purchase-ticket account reads 300; the preferential jobs spend from this same
        // figure.
        assertEquals("采购券账户：300元", buy.findViewById<TextView>(R.id.balance_tv).text.toString())
        // Tier row 1 is the one recorded below with an amount of 500 and a gift of 20.
        tiers.row(1).findViewById<View>(R.id.add).performClick()
        tapButton(buy, R.id.submitBtn)
        buy.answer(left = true)
        assertTrue(toasted("微信支付暂不可用，订单未支付"))
        val ticket = store.zones.tickets.single()
        assertEquals(500.0, ticket.amount, 0.0)
        assertEquals(20.0, ticket.gift, 0.0)
        assertFalse(ticket.paid)
    }

    @Test
    fun theMoonCakesToPickUpShowTheBankAndTheOrder() {
        // Opened with no intent data; the pickup details shown all come from what the screen loads
        // itself.
        val pickUp = open(MoonCakePickUpActivity::class.java)
        assertTrue(pickUp.shows("深圳市南山区科技园支行一楼", "收货人： 科技园支行", "电话： 0755-26000000", "授权编码： YH0755", "数量： 2份", "金额： 398元"))
    }

    /** Two of the preferential zone's goods, after a recent order, at the order's confirmation. */
    private fun preferentialConfirm(): PreferentialConfirmOrderActivity {
        // The preferential zone sells only after a recent order;
        // thePreferentialZoneNeedsARecentOrderAndKeepsItsLimits shows the refusal without one.
        store.addOrder(me, "1", "6")
        home().tapRow("特惠专区")
        val area = open(PreferentialAreaActivity::class.java, started())
        // The goods view is a container, so the list inside it is found by searching its views for
        // the first RecyclerView.
        val goods = area.findViewById<View>(R.id.goodsRecyclerView)
        assertTrue(idleUntil { goods.texts().contains("益生菌特惠装") })
        // Two packs of the first goods are added.
        views(goods).filterIsInstance<RecyclerView>().first().add(0, 2)
        tapButton(area, R.id.submitBtn)
        val confirm = open(PreferentialConfirmOrderActivity::class.java, started())
        // Two packs at 99 each make 198, which must show before the caller settles.
        assertTrue(idleUntil { confirm.findViewById<TextView>(R.id.tv_total_price).text.toString() == "实付款：¥198" })
        return confirm
    }

    @Test
    fun preferentialGoodsAreBoughtFromThePurchaseTicketAccount() {
        val confirm = preferentialConfirm()
        // With the purchase-ticket account chosen, settling pays at once and goes straight to the
        // success screen with no pay dialog.
        tapButton(confirm, R.id.btn_settlement)
        val success = started()
        assertEquals(PreferentialPaySuccessActivity::class.java.name, success.component!!.className)
        // Preferential orders are recorded among the store's tickets, and the one recorded is
        // handed to the success screen by id.
        val order = store.zones.tickets.single()
        assertEquals(order.orderId, success.getStringExtra("orderId"))
        assertTrue(order.paid)
        // The account had 300; after 198 is spent 102 remains.
        assertEquals(102.0, runBlocking { HomeRepository.getMixedAmount() }.response!!, 0.0)
        // the goods' detail tells how many were ordered
        home().tapRow("特惠专区")
        val area = open(PreferentialAreaActivity::class.java, started())
        val goods = area.findViewById<View>(R.id.goodsRecyclerView)
        assertTrue(idleUntil { goods.texts().contains("益生菌特惠装") })
        // Row 0 is the goods just bought twice, so its detail must count 2 ordered.
        views(goods).filterIsInstance<RecyclerView>().first().row(0).performClick()
        val detail = open(PreferentialGoodsDetailActivity::class.java, started())
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_order_num).text.toString() == "已订购2件" })
    }

    @Test
    fun payingOnlyByCouponChoosesMixedPayAndTellsTheSettlement() {
        val view = PayTypeView(app)
        // The pair starts at -1 to -1 so the last assertion proves the listener was actually
        // called.
        var told = -1 to -1
        view.setCustomOnTouchListener(object : PreferentialSettlementInfoVManager.OnItemTouchListener {
            override fun onSwitchChanged(mixedChecked: Int, accountChecked: Int) { told = mixedChecked to accountChecked }
        })
        // The view is first limited to third-party pay and then to coupon pay, so the check is
        // made on a switch from another mode.
        view.setAllowType(PayTypeView.ALLOW_ONLY_THIRD)
        view.setAllowType(PayTypeView.ALLOW_ONLY_COUPON)
        // After the coupon-only limit the current pay type is 1, and the listener is told mixed is
        // checked (1) and the account is not (0).
        assertEquals(1, view.currentPayType)
        assertEquals(1 to 0, told)
    }

    @Test
    fun aPreferentialOrderLeftToPayOnlineEndsUnpaidAndTheBalancePaysIt() {
        val confirm = preferentialConfirm()
        // neither account pays: the order goes to online pay
        val rows = confirm.findViewById<RecyclerView>(R.id.recyclerView)
        // tvNotPay sits in the last row of the settlement list and turns off both account
        // payments, which leaves the order to online pay.
        rows.row(rows.adapter!!.itemCount - 1).findViewById<View>(R.id.tvNotPay).performClick()
        tapButton(confirm, R.id.btn_settlement)
        confirm.dialog<PayDialog>().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        val order = store.zones.tickets.single()
        assertFalse(order.paid)
        // the balance pays it with the pay password (PayAccountBalanceOrder, which no screen calls)
        me.payPassword = "135790"
        val key = runBlocking { SKOrderRepository.getSecretKey() }.response!!.secretkey
        // The signature is that password concatenated with the secret key fetched just before,
        // hashed by TCUtils.getMD5Encryption and uppercased; the key must be fetched first because
        // the signature is built from it.
        val paid = runBlocking { PreferentialRepository.settlementByBalance(order.orderId, 2, TCUtils.getMD5Encryption("135790$key").uppercase()) }
        assertEquals("支付成功", paid.msg)
        assertTrue(order.paid)
        // The balance falls by the order's 198 to 302.
        assertEquals(302.0, me.balance, 0.001)
    }

    @Test
    fun aPuzzleOrdersPostagePaidOnlineEndsUnpaid() {
        // The puzzle exchange orders are reached through the page's jumpExchangeOrderList action.
        page().calls("jumpExchangeOrderList")
        val orders = open(PuzzleExchangeOrderActivity::class.java, started())
        val list = orders.findViewById<View>(R.id.autoPageExchangeOrder)
        assertTrue(idleUntil { list.texts().contains("订单号:PZ20260001") })
        // The row's views are searched for the last one with the pay id, because goods rows nested
        // inside the order row can carry the same id.
        views(views(list).filterIsInstance<RecyclerView>().first().row(0)).last { it.id == R.id.tv_pay_order }.performClick()
        orders.dialog<PayDialog>().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        // The puzzle order is a web order read by its own key, and its state stays "unpaid" after
        // the failed payment.
        assertEquals("unpaid", store.webOrder("PCC1").get("state").asString)
    }

    @Test
    fun aPreferentialOrderLeftUnpaidIsCancelledInItsDetailAndListed() {
        val confirm = preferentialConfirm()
        // neither the purchase tickets nor the balance pay it: it is left to pay online
        confirm.findViewById<RecyclerView>(R.id.recyclerView).let { it.row(it.adapter!!.itemCount - 1) }.findViewById<View>(R.id.tvNotPay).performClick()
        tapButton(confirm, R.id.btn_settlement)
        // Closing the pay dialog instead of paying leads to the order's detail with the order
        // unpaid.
        confirm.dialog<PayDialog>().findViewById<View>(R.id.btn_close).performClick()
        val detail = open(PreferentialOrderDetailActivity::class.java, started())
        val order = store.zones.tickets.single()
        assertTrue(detail.shows("待付款", "益生菌特惠装", "实付款：¥198"))
        tapButton(detail, R.id.butCancel)
        // Cancelling asks for a reason in an InputDialog; the order is cancelled only once that
        // dialog's button is tapped.
        detail.dialog<InputDialog>().apply { findViewById<EditText>(R.id.content).setText("不要了"); findViewById<View>(R.id.btn_sure).performClick() }
        assertTrue(toasted("取消订单成功！"))
        // The stock is back at 50 after the two packs are returned.
        assertEquals(50, runBlocking { PreferentialRepository.getPreferentialList("4") }.response!!.single().stockNum)
        // The cancelled order is listed with "TH" before its id, under the tab titled with one
        // cancelled order.
        assertTrue(ordersOf(5, "已取消(1)").shows("TH${order.orderId}", "已取消"))
    }

    @Test
    fun puzzleExchangeOrdersAreListedByStateAndReceived() {
        page().calls("jumpExchangeOrderList")
        val orders = open(PuzzleExchangeOrderActivity::class.java, started())
        val list = orders.findViewById<View>(R.id.autoPageExchangeOrder)
        assertTrue(idleUntil { list.texts().contains("订单号:PZ20260001") })
        val tabs = orders.findViewById<TabLayout>(R.id.exchange_navigation)
        // The first tab's title carries the count of orders waiting to pay, here one.
        assertEquals("待付款(1)", tabs.getTabAt(0)!!.text)
        tabs.getTabAt(2)!!.select()
        // Tab 2 lists the order waiting to be received; its number and goods must both load before
        // the receipt button is tapped.
        assertTrue(idleUntil { list.texts().contains("订单号:PZ20260002") && list.texts().contains("拼图香薰") })
        // the order's own button (its goods rows hold one of their own layout as well)
        views(views(list).filterIsInstance<RecyclerView>().first().row(0)).last { it.id == R.id.tv_confirm_receipt }.performClick()
        // Receipt takes a confirmation, answered on its left side.
        orders.answer(left = true)
        assertTrue(toasted("确认收货成功！"))
        tabs.getTabAt(3)!!.select()
        // Once received, the same order moves to tab 3 and shows as done.
        assertTrue(idleUntil { list.texts().contains("订单号:PZ20260002") && list.texts().contains("已完成") })
    }

    @Test
    fun puzzleGoldIsWithdrawnToAnAlipayAccount() {
        val page = page()
        // exchangeGold starts the withdrawal screen with the amount given in the data.
        page.calls("exchangeGold", """{"goldNum":"50"}""")
        val withdraw = open(PuzzleWithdrawalActivity::class.java, started())
        // With no saved Alipay account the screen shows the form to add one, and the real name is
        // filled in from the user's profile.
        assertTrue(idleUntil { withdraw.findViewById<View>(R.id.layout_add_alipay_account).visibility == View.VISIBLE })
        assertEquals("李小花", withdraw.findViewById<EditText>(R.id.et_ali_name).text.toString())
        withdraw.findViewById<EditText>(R.id.et_ali_account).setText("li@example.com")
        withdraw.findViewById<EditText>(R.id.et_ali_re_account).setText("li@example.com")
        // The filled form is sent only after the confirmation is accepted on its left side.
        tapButton(withdraw, R.id.tv_confirm)
        withdraw.answer(left = true)
        assertTrue(toasted("提交兑换申请成功"))
        // The user had 150 gold; withdrawing 50 leaves 100.
        assertEquals(100.0, ExchangeEndpoints.gold(store, "10001"), 0.0)
        val w = store.zones.withdrawals.single()
        // payType is widened to Double so all four fields can be compared in one list.
        assertEquals(listOf(50.0, 2.0, "li@example.com", "李小花"), listOf(w.gold, w.payType.toDouble(), w.account, w.name))
        // the next withdrawal shows the account kept, to change
        page.calls("exchangeGold", """{"goldNum":"50"}""")
        val again = open(PuzzleWithdrawalActivity::class.java, started())
        assertTrue(again.shows("li@example.com", "修改"))
    }

    @Test
    fun thePayChoicesExcludeEachOtherAndAlipayEndsUnpaid() {
        val home = home()
        home.tapRow("买采购券")
        val buy = open(NewBuyTicketActivity::class.java, started())
        // A lambda, so each call reads the boxes' current state rather than a copy taken once.
        val choices = { listOf(R.id.wechatPay, R.id.alipay).map { buy.findViewById<CheckBox>(it).isChecked } }
        // WeChat starts checked and Alipay unchecked.
        assertEquals(listOf(true, false), choices())
        tapButton(buy, R.id.alipay)
        // Tapping Alipay a second time keeps it checked, so a choice is turned off only by
        // choosing the other.
        tapButton(buy, R.id.alipay)
        assertEquals(listOf(false, true), choices())
        tapButton(buy, R.id.wechatPay)
        assertEquals(listOf(true, false), choices())

        home.promotion(2)
        val recharge = open(ActivityRechargeActivity::class.java, started())
        tapButton(recharge, R.id.alipay)
        // The recharge screen holds the same pay choices as CheckedTextViews, and choosing Alipay
        // clears WeChat here too.
        assertFalse(recharge.findViewById<CheckedTextView>(R.id.wechatPay).isChecked)
        recharge.findViewById<View>(R.id.chooseNum).findViewById<View>(R.id.addBtn).performClick()
        tapButton(recharge, R.id.submitBtn)
        recharge.answer(left = true)
        // With Alipay chosen the failure toast differs from the WeChat one, and the ticket order
        // stays unpaid.
        assertTrue(toasted("支付失败"))
        assertFalse(store.zones.tickets.single().paid)
    }

    @Test
    fun puzzleGoldGoesToWeChatOrToTheSavedAlipayAccountChanged() {
        // the Alipay account an earlier withdrawal kept
        store.mineProfile(me.userId).addProperty("aliAccount", "li@example.com")
        page().calls("exchangeGold", """{"goldNum":"50"}""")
        val withdraw = open(PuzzleWithdrawalActivity::class.java, started())
        // With an account saved in the profile the screen shows it as text instead of the add
        // form.
        assertTrue(idleUntil { withdraw.findViewById<View>(R.id.tv_ali_account).isShown })
        assertEquals("li@example.com", withdraw.findViewById<TextView>(R.id.tv_ali_account).text.toString())
        tapButton(withdraw, R.id.tv_wechat_pay)
        // Choosing WeChat hides the saved Alipay account and shows the WeChat option instead.
        assertTrue(withdraw.findViewById<View>(R.id.tv_wx_deal).isShown && !withdraw.findViewById<View>(R.id.tv_ali_account).isShown)
        tapButton(withdraw, R.id.tv_confirm)
        // No WeChat account is on file, so confirming is refused before any dialog.
        assertTrue(toasted("请添加微信提现账号"))

        tapButton(withdraw, R.id.tv_ali_pay)
        // Going back to Alipay and tapping tv_ali_deal opens the fields to enter a different
        // account.
        tapButton(withdraw, R.id.tv_ali_deal)
        withdraw.findViewById<EditText>(R.id.et_ali_account).setText("li@example.org")
        withdraw.findViewById<EditText>(R.id.et_ali_re_account).setText("li@example.org")
        tapButton(withdraw, R.id.tv_confirm)
        withdraw.answer(left = true)
        assertTrue(toasted("提交兑换申请成功"))
        // The only withdrawal recorded carries the changed account, so the refused WeChat attempt
        // recorded nothing.
        assertEquals("li@example.org", store.zones.withdrawals.single().account)
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun theCouponsAndExchangeCountsAreChecked() {
        home().findViewById<View>(R.id.mz_to_zone).performClick()
        val zone = open(ExchangeZoneMzActivity::class.java, started())
        val coupons = zone.findViewById<RecyclerView>(R.id.couponRecyclerView)
        val goods = zone.findViewById<RecyclerView>(R.id.goodsRecyclerView)
        assertTrue(idleUntil { coupons.adapter!!.itemCount == 2 && goods.adapter!!.itemCount == 2 })
        // Submitting with nothing chosen is refused for the coupon first.
        tapButton(zone, R.id.submitBtn)
        assertTrue(toasted("请选择兑换券"))
        coupons.row(0).performClick()
        tapButton(zone, R.id.submitBtn)
        // With a coupon but no goods the refusal moves on to the goods.
        assertTrue(toasted("请选择结算商品"))
        // without an order waiting to ship the goods cannot go out
        goods.add(0)
        tapButton(zone, R.id.submitBtn)
        zone.answer(left = false)
        // With coupon and goods chosen, the zone's second check finds no order waiting to ship.
        assertTrue(zone.says("您暂无待发货的订货订单"))

        // the coupon's own limit, the stock, a coupon used up, an exchange left unpaid
        val exchange = { coupon: String, goods: String -> runBlocking { HomeRepository.createOrderExchange(coupon, goods) }.msg }
        // EC1 allows at most 2 of item 901, so 3 is refused.
        assertEquals("玫瑰精华水本券限兑2件", exchange("EC1", """[{"good_id":"901","good_count":3}]"""))
        // Two of item 902 exceed its stock, while one below goes through.
        assertEquals("修护晚霜库存不足", exchange("EC2", """[{"good_id":"902","good_count":2}]"""))
        assertEquals("兑换成功", exchange("EC2", """[{"good_id":"902","good_count":1}]"""))
        // The successful exchange used EC2, so only EC1 is still listed.
        assertEquals(listOf("EC1"), runBlocking { HomeRepository.getExchangeList(1, "3") }.response!!.map { it.id })
        // Reusing EC2 is refused as if no coupon had been chosen.
        assertEquals("请选择兑换券", exchange("EC2", """[{"good_id":"901","good_count":1}]"""))
        // The exchange just made is left unpaid, which raises the blocking flag.
        assertTrue(runBlocking { HomeRepository.getSubtotalUnPay(1, "3") }.response!!.isBox)
        // With that exchange unpaid, even a valid EC1 exchange is refused.
        assertEquals("您有一笔兑换订单待支付补差价，请先完成支付", exchange("EC1", """[{"good_id":"901","good_count":1}]"""))
    }

    @Test
    fun theFixedExchangeNeedsGoodsAndAnAddressAndAnOrderLeftUnpaidBlocksTheNext() {
        // A var, because the zone is opened again further on to see the unpaid-order prompt.
        var zone = fixedZone()
        tapButton(zone, R.id.submitBtn)
        assertTrue(toasted("请选择结算商品"))
        // without an address the user is sent to add one
        val addresses = store.shop.addresses.filter { it.userId == me.userId }
        // The user's addresses are taken out of the store and kept, so they can be put back once
        // the address prompt has been checked.
        store.shop.addresses.removeAll(addresses)
        zone.findViewById<RecyclerView>(R.id.goodsRecyclerView).add(0)
        tapButton(zone, R.id.submitBtn)
        zone.answer(left = false)
        assertTrue(zone.says("还未填写地址"))
        // Accepting the prompt on its left side sends the user to AddressActivity.
        zone.answer(left = true)
        assertEquals(AddressActivity::class.java.name, started().component!!.className)
        // Putting the addresses back lets the order below be created.
        store.shop.addresses.addAll(addresses)

        // an order left unpaid blocks the next until it is paid or cancelled
        val goods = """[{"goodsId":951,"goodsCount":3}]"""
        // A first fixed exchange is created through the repository and left unpaid.
        val unpaid = runBlocking { ActivityRepository.createOrderExchangeGroup(goods, "") }.response!!
        // The same request again is refused while the first is unpaid.
        assertEquals("您有未支付的兑换订单，请先支付或取消后再兑换", runBlocking { ActivityRepository.createOrderExchangeGroup(goods, "") }.msg)
        zone = fixedZone()
        // Reopening the zone now prompts about the unpaid order, and accepting opens that order's
        // detail.
        assertTrue(zone.says("兑换订单待支付"))
        zone.answer(left = true)
        val detail = open(ExchangeGroupOrderDetailActivity::class.java, started())
        assertEquals(unpaid.orderId, detail.intent.getStringExtra("orderId"))
        assertTrue(detail.shows("待付款"))
        tapButton(detail, R.id.butCancel)
        val reason = detail.dialog<InputDialog>()
        reason.findViewById<EditText>(R.id.content).setText("选错了")
        reason.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("取消订单成功！"))
        // The cancelled detail shows the reason typed in.
        assertTrue(detail.shows("已取消", "选错了"))
        // its red packets come back and the zone is open again
        assertEquals("200.0", runBlocking { ActivityRepository.getRedBalance() }.response!!.redBalance)
        // The fixed zone no longer reports an unpaid order.
        assertFalse(runBlocking { ActivityRepository.isFixedExchange() }.response!!.isBox)
    }

    @Test
    fun theTicketAmountsAreChecked() {
        val home = home()
        home.tapRow("买采购券")
        val buy = open(NewBuyTicketActivity::class.java, started())
        assertTrue(idleUntil { buy.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 })
        tapButton(buy, R.id.submitBtn)
        // Submitting with no tier chosen is refused on the screen before any request.
        assertTrue(toasted("请您选择采购券"))
        val order = { data: String -> runBlocking { HomeRepository.buyTicketCreateOrder(data) }.msg }
        // 301 tickets at 1000 each exceed the limit named in the message.
        assertEquals("为保证您的账户安全，本次采购券充值活动限30万！", order("""[{"goodsCount":301,"goodsPrice":1000.0,"giftAmount":60.0}]"""))
        // A price of 200 matches no tier, so it is refused.
        assertEquals("采购券面额不存在", order("""[{"goodsCount":1,"goodsPrice":200.0,"giftAmount":0.0}]"""))

        home.promotion(2)
        val recharge = open(ActivityRechargeActivity::class.java, started())
        tapButton(recharge, R.id.submitBtn)
        assertTrue(toasted("请您选择预存订货券"))
        // The repository refuses a count of 0 with the same message the screen shows.
        assertEquals("请您选择预存订货券", runBlocking { HomeRepository.buyPreTicketCreateOrder(0, 1) }.msg)
        // the pre-store is for shop keepers only
        signIn("13800000004")
        assertEquals("520为爱加冕活动为店主专享，请先开启店铺", runBlocking { HomeRepository.buyPreTicketCreateOrder(1, 1) }.msg)
        // None of the refused attempts left a ticket behind.
        assertTrue(store.zones.tickets.isEmpty())
    }

    @Test
    fun thePreferentialZoneNeedsARecentOrderAndKeepsItsLimits() {
        val home = home()
        home.tapRow("特惠专区")
        var area = open(PreferentialAreaActivity::class.java, started())
        assertTrue(idleUntil { area.findViewById<View>(R.id.goodsRecyclerView).texts().contains("益生菌特惠装") })
        tapButton(area, R.id.submitBtn)
        // Without a recent order submitting is refused by a dialog, even with nothing chosen.
        assertTrue(area.says("60天内您没有有效的蔓薇订单，不能购买特惠专区商品哦"))

        // Adding an order and reopening the zone lifts that refusal, so submitting now fails only
        // for lack of goods.
        store.addOrder(me, "1", "6")
        home.tapRow("特惠专区")
        area = open(PreferentialAreaActivity::class.java, started())
        assertTrue(idleUntil { area.findViewById<View>(R.id.goodsRecyclerView).texts().contains("益生菌特惠装") })
        tapButton(area, R.id.submitBtn)
        assertTrue(toasted("请选择商品"))
        val create = { goods: String -> runBlocking { PreferentialRepository.createPreferentialOrder("4", goods, 1, 1, "") } }
        // Item 701 is limited to 3 per order, so 4 is refused.
        assertEquals("益生菌特惠装限购3件", create("""[{"goodsId":701,"goodsCount":4}]""").msg)
        // three packs (297) come out of the purchase-ticket account (300); one more (99) is more than is left
        assertEquals(1, create("""[{"goodsId":701,"goodsCount":3}]""").response.paySuccess)
        // paySuccess is 1 when the account covers the order and 0 when it does not; the order is
        // still created either way, as the two tickets below show.
        assertEquals(0, create("""[{"goodsId":701,"goodsCount":1}]""").response.paySuccess)
        assertEquals(listOf(true, false), store.zones.tickets.map { it.paid })
    }

    @Test
    fun theWithdrawalLimitsAreChecked() {
        // An amount of 5 is requested, so the screen's own checks can be passed before the
        // server's minimum of 10 refuses it.
        page().calls("exchangeGold", """{"goldNum":"5"}""")
        val withdraw = open(PuzzleWithdrawalActivity::class.java, started())
        assertTrue(idleUntil { withdraw.findViewById<View>(R.id.layout_add_alipay_account).visibility == View.VISIBLE })
        val account = withdraw.findViewById<EditText>(R.id.et_ali_account)
        val again = withdraw.findViewById<EditText>(R.id.et_ali_re_account)
        tapButton(withdraw, R.id.tv_confirm)
        // The checks run in order: the account is missing, then the two entries differ, then the
        // name is empty.
        assertTrue(toasted("请输入支付宝账号"))
        account.setText("li@example.com")
        again.setText("li@example.org")
        tapButton(withdraw, R.id.tv_confirm)
        assertTrue(toasted("两次输入的支付宝账号不一致"))
        again.setText("li@example.com")
        withdraw.findViewById<EditText>(R.id.et_ali_name).setText("")
        tapButton(withdraw, R.id.tv_confirm)
        // The name was cleared above, so this toast is reached only after the account checks pass.
        assertTrue(toasted("请填写您提现所认证的真实姓名"))
        withdraw.findViewById<EditText>(R.id.et_ali_name).setText("李店主")
        tapButton(withdraw, R.id.tv_confirm)
        withdraw.answer(left = true)
        // Only after the confirmation does the minimum of 10 refuse the 5.
        assertTrue(toasted("单次提现不能少于10金币"))

        val out = { gold: String -> runBlocking { HomeRepository.withdrawalAccountGold(gold, 2, "li@example.com", "李店主") }.msg }
        // 120 is over the single limit of 100.
        assertEquals("单次提现不能超过100金币", out("120"))
        assertEquals("提交兑换申请成功", out("100"))
        // After 100 of 150 is withdrawn, 50 is left, so 60 is refused and the 50 stays.
        assertEquals("金币余额不足", out("60"))
        assertEquals(50.0, ExchangeEndpoints.gold(store, "10001"), 0.0)
    }
}
