/*
 * Drives the app's order screens under Robolectric against the in-test store. Each test seeds
 * orders through order, miOrder, placed or teamOrder, or through the repositories as the app
 * would. It then reaches the screens the way a user does: Mine tab, order entry, type menu, status
 * tabs, rows, buttons and dialogs. Finally it checks both the texts shown and the store's order
 * fields, such as state, cancelReason, splitTo and the balance. The view helpers share one
 * pattern: lay out the window and its RecyclerViews so rows exist, find a view by id or shown
 * text, click it, then pause so the click's posted work runs. Each open call comes right after the
 * click that started that screen, because it reads the screen from started().
 */
package com.garvinex.main

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvinex.backend.CartEndpoints
import com.garvinex.backend.MiBeanEndpoints
import com.garvinex.backend.Store
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.materiel.activity.OrderChainSplitOrderActivity
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.materiel.activity.OtherOrderDetailActivity
import com.garvinex.main.mvvm.materiel.adapter.OrderChainListAdapter
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.order.activity.ExpressInfoActivity
import com.garvinex.main.mvvm.order.activity.LingshouAreaOrderDetailActivity
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.SuccessActivity
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.main.mvvm.user.activity.ChainShopkeeperOrderRecordActivity
import com.garvinex.main.mvvm.user.fragment.MineUserInfoFragment
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SPUtils
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The orders and logistics jobs, from the Mine tab's order entry on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobsTest : JobsTest() {

    /**
     * Lays out the tree, then each RecyclerView in it on its own, so adapter rows exist as child
     * views before any walk by text or id. It returns the same view so calls can chain.
     */
    private fun View.laidOut(): View = also { (it as? ViewGroup)?.layOut(); views(it).filterIsInstance<RecyclerView>().forEach { r -> r.layOut() } }
    /** What the screen shows, its lists laid out. */
    private fun Activity.shows(): List<String> = shownTexts(window.decorView.laidOut())
    /**
     * Lays out first so findViewById can reach views inside list rows. The never-true condition is
     * used only as a pause of up to 1500 after the click.
     */
    private fun Activity.tap(id: Int) { window.decorView.laidOut().findViewById<View>(id).performClick(); idleUntil(1500) { false } }
    /**
     * Takes the last view in views' order that both shows the text and has a click listener. When
     * a container and its button both match, the later one is clicked. It throws if nothing
     * matches.
     */
    private fun View.tapText(text: String) { views(laidOut()).last { text in shownTexts(it) && it.hasOnClickListeners() }.performClick(); idleUntil(1500) { false } }
    /** The list's rows as shown. */
    private fun Activity.rows(list: Int): List<View> = findViewById<RecyclerView>(list).also { window.decorView.laidOut() }.let { r -> (0 until r.childCount).map { r.getChildAt(it) } }
    /** The dialog on top of the screen. */
    private fun FragmentActivity.dialog(): View = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.view != null }.requireView().laidOut()
    /**
     * Unlike dialog(), this gathers the texts of every DialogFragment that has a view, so a
     * message dialog stacked over another is still read.
     */
    private fun FragmentActivity.dialogShows(): List<String> = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.view }.flatMap(::shownTexts)

    /**
     * Adds an order for me with the given type and state, then one line per pair. For example,
     * 9011 to 2 adds a line of two units of product 9011.
     */
    private fun order(type: String, state: String, vararg goods: Pair<Int, Int>): Store.Order =
        store.addOrder(me, type, state).also { o -> goods.forEach { o.lines.add(store.orderLine(it.first, it.second)) } }
    /** A Mi-bean mall order of the mall's goods, left unpaid, as the mall's settlement places it (SetOrder, to the default address 1 or another). */
    private fun miOrder(goods: Int, count: Int, address: Int = 1): MiBeanEndpoints.Order {
        // Builds the settlement's rows: one product with its count, as the JsonArray that
        // miOrderSubmit takes.
        val rows = JsonParser.parseString("""[{"ProID":$goods,"ProCount":$count}]""").asJsonArray
        // Runs the submit synchronously and looks the new order up by the returned number. The !!
        // and getValue both fail the test if there is no response or the store lacks the order.
        return store.mi.orders.getValue(runBlocking { MaterielRepository.miOrderSubmit(rows, address, "") }.response!!.miOrderNumber)
    }
    /** Goods (two face masks, 2 x 89, unless told) settled and ordered in FJS, as the cart and the order confirmation place them, left unpaid: to pay from the balance or online. */
    private fun placed(fromBalance: Boolean, product: Int = 801, count: Int = 2, vararg more: Pair<String, Any>): Store.Order = runBlocking {
        // Putting the product into brand 3's settlement must come before createOrder, which turns
        // that settlement into an order.
        SKOrderRepository.submitOrder(3, """[{"productID":$product,"state":1,"count":$count}]""")
        // Sends isUseAccountBalance as 1 or 0. The extra pairs are spread after it, so a key given
        // again in more overrides the earlier value, since mapOf keeps the last one.
        store.orders.getValue(SKOrderRepository.createOrder(mapOf("brandId" to 3, "materialId" to 0, "isUseAccountBalance" to if (fromBalance) 1 else 0, *more)).response!!.orderId)
    }
    /** The only order's detail, opened from the list, its 去付款 paid from the balance with the pay password 135790. */
    private fun paidFromBalanceInDetail(): OrderDetailActivity {
        // Requires exactly one order row in the default list, so callers seed a single unpaid
        // order.
        val list = orderList()
        list.rows(R.id.recyclerView_chain_order).single().performClick()
        val detail = open(OrderDetailActivity::class.java, started())
        // Waits until the pay button's text shows, that is, until the detail has loaded.
        assertTrue(idleUntil { "去付款" in detail.shows() })
        // but1 carries 去付款 in this state. Each dialog() call afterwards finds the last
        // DialogFragment with a view, which here is the password dialog.
        detail.tap(R.id.but1)
        detail.dialog().findViewById<EditText>(R.id.edit).setText("135790")
        detail.dialog().findViewById<View>(R.id.btn_sure).performClick()
        return detail
    }
    /** The detail's foot: each label with the figure beside it. */
    private fun OrderDetailActivity.foot(): Map<String, String> = shows().zipWithNext().toMap()
    /**
     * A team order of type "2", state "1", one unit of 9021, bought by user 10004 rather than me.
     * auditType and experience choose which detail buttons appear, as
     * theDetailsButtonsFollowTheOrdersTypeAndState checks.
     */
    private fun teamOrder(auditType: Int, experience: Boolean = false) =
        order("2", "1", 9021 to 1).also { it.buyerId = "10004"; it.auditType = auditType; it.experience = experience }

    /** The main screen's Mine tab. */
    private fun mine(): MineUserInfoFragment {
        // Kept in screens alongside the other controllers the tests start.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }
        val main = screen.get()
        // Pause so the main screen's first loads settle before the tab switch.
        idleUntil(2000) { false }
        MainActivity.start(main, 3) // the Mine tab, as the tab strip selects it
        // Robolectric records the intent from start instead of delivering it, so it is fed back to
        // the running screen as a new intent.
        screen.newIntent(shadowOf(app).nextStartedActivity)
        var mine: MineUserInfoFragment? = null
        // The Mine fragment may sit at the top level or under another fragment, so both levels are
        // searched; the match is kept in mine.
        assertTrue(idleUntil { main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<MineUserInfoFragment>().firstOrNull()?.also { mine = it } != null })
        return mine!!
    }

    /** The order entry of the Mine tab's figures, then the order type picked from the list's type menu. */
    private fun orderList(type: Int = 1): OrderListActivity {
        // infoRecycler holds the Mine tab's figures. The helper waits for items, then lays the
        // list out so its rows exist as children.
        val info = mine().requireView().findViewById<RecyclerView>(R.id.infoRecycler)
        assertTrue(idleUntil { (info.adapter?.itemCount ?: 0) > 0 })
        info.laidOut()
        (0 until info.childCount).map { info.getChildAt(it) }.first { "订单管理" in shownTexts(it) }.performClick()
        // Opens the OrderListActivity that the 订单管理 row started.
        val list = open(OrderListActivity::class.java, started())
        // Type 1 is the list as opened. Any other type is picked from the drop title's popup,
        // where type is the ListView position: the tests use 0 for team orders, 2 for Mi-bean and
        // 6 for the retail zone.
        if (type != 1) {
            list.tap(R.id.tv_drop_title)
            // The popup's content holds exactly one ListView; single() fails otherwise.
            val menu = views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
            // Passes type as both position and id, then pauses so the chosen list loads.
            menu.performItemClick(menu, type, type.toLong())
            idleUntil(1500) { false }
        }
        return list
    }

    /**
     * Matches by prefix because tab texts carry counts; for example, "已发货" selects "已发货(1)".
     */
    private fun OrderListActivity.tab(text: String) {
        val tabs = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_navigation)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString().startsWith(text) }.select()
        idleUntil(1500) { false }
    }

    /**
     * A bare Activity is built only to give start a context. The order id and state (empty by
     * default) go into the intent, and the screen it starts is then opened.
     */
    private fun detail(o: Store.Order, state: String = ""): OrderDetailActivity {
        OrderDetailActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), o.orderId, state)
        return open(OrderDetailActivity::class.java, started())
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theOrderListShowsMyOrdersOfEachStateAndType() {
        // State "1" shows under 待付款 and state "5" under 已发货. The Mi-bean order appears only in the
        // type 2 list.
        val unpaid = order("1", "1", 9011 to 2)
        val shipped = order("1", "5", 9012 to 1)
        val mi = miOrder(9101, 1)
        // two toners for an exchange coupon, as the exchange zone places them: its row lists the exchange's goods
        runBlocking { HomeRepository.createOrderExchange("EC1", """[{"good_id":901,"good_count":2}]""") }
        val list = orderList()
        // The list opens on its unpaid tab: 待付款(2) counts the face mask order and the exchange
        // order. Order numbers show as MD plus the store's id.
        assertTrue(list.shows().containsAll(listOf("待付款(2)", "已发货(1)", "订单号:MD${unpaid.orderId}", "玻尿酸补水面膜", "玫瑰精华水")))
        assertEquals(2, list.shows().count { it.startsWith("共2件商品") }) // the face masks' row and the exchange's
        // The shipped order stays off the unpaid tab until its own tab is chosen.
        assertFalse("订单号:MD${shipped.orderId}" in list.shows())

        list.tab("已发货")
        assertTrue(list.shows().containsAll(listOf("订单号:MD${shipped.orderId}", "氨基酸洁面乳", "确认收货")))

        val miList = orderList(type = 2) // the Mi-bean mall's orders
        // Mi-bean order numbers show without the MD prefix, and their totals are in 蜜豆.
        assertTrue(miList.shows().containsAll(listOf("订单号:${mi.orderNum}", "待付款", "共1件商品，合计：120蜜豆")))
    }

    @Test
    fun theOrderListShowsTheNextTenOrdersWhenPulledUp() {
        // twelve unpaid orders, newest first: the first page holds the last ten
        val orders = (1..12).map { order("1", "1", 9011 to 1) }
        val list = orderList()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView_chain_order)
        // Recomputed on each call: the order-number text of every adapter position, in list order.
        val numbers = { (0 until rows.adapter!!.itemCount).map { i -> shownTexts(rows.row(i)).first { it.startsWith("订单号:") } } }
        // The orders are made oldest first and listed newest first. The first page drops the two
        // oldest and shows the other ten in reverse: orders 12 down to 3.
        assertEquals(orders.drop(2).reversed().map { "订单号:MD${it.orderId}" }, numbers())

        // Pulling up loads the next page. After it, all twelve are listed newest first.
        list.findViewById<SmartRefreshLayout>(R.id.refreshLayout_chain_order).pullUp()
        assertTrue(idleUntil { rows.adapter!!.itemCount == 12 })
        assertEquals(orders.reversed().map { "订单号:MD${it.orderId}" }, numbers())
    }

    @Test
    fun aRetailZoneOrderIsListedAndCancelledInItsDetail() {
        // The retail zone's two orders are not seeded in this test; they come from the store's
        // existing data.
        val list = orderList(type = 6)
        assertTrue(idleUntil { list.shows().containsAll(listOf("LS5202", "待付款", "LS5201", "待发货", "面膜零售装")) })
        list.rows(R.id.recyclerView_chain_order).first { "LS5202" in shownTexts(it) }.performClick()
        val detail = open(LingshouAreaOrderDetailActivity::class.java, started())
        assertTrue(idleUntil { detail.window.decorView.allTexts().containsAll(listOf("待付款", "面膜零售装", "x2", "实付款：¥118")) })
        // Cancelling needs a reason typed into content before btn_sure; the state shown afterwards
        // is 已取消.
        detail.tap(R.id.butCancel)
        detail.dialog().findViewById<EditText>(R.id.content).setText("不要了")
        detail.dialog().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("取消订单成功！"))
        assertTrue(idleUntil { "已取消" in detail.shows() })
    }

    @Test
    fun aRowOpensTheOrderDetail() {
        // Two units of 9011 and one of 9012 make one order, so the detail lists both goods.
        val o = order("1", "1", 9011 to 2, 9012 to 1)
        val list = orderList()
        list.rows(R.id.recyclerView_chain_order).single().performClick()
        val detail = open(OrderDetailActivity::class.java, started())
        assertTrue(idleUntil { detail.shows().containsAll(listOf("待付款", "玻尿酸补水面膜", "氨基酸洁面乳", "去付款")) })
        assertTrue("应付款：¥163" in detail.shows()) // 2 x 59 + 45
        // The row passes the order's id to the detail in the orderId extra.
        assertEquals(o.orderId, detail.intent.getStringExtra("orderId"))
    }

    @Test
    fun anOrderPlacedInFjsShowsItsBrandWhereAndToWhomItShipsAndWhatMadeItsPrice() {
        // to a shop the keeper supplies, its address now the default; two cleansers with an add-on 卸妆巾, 30 of pre-stored red packets off
        store.shop.addresses.single().state = 0
        store.shop.addresses.add(CartEndpoints.Address().apply { userId = "10001"; id = 2; uname = "王小店"; pho = "13900000008"; region_name = "浙江省"; region_name2 = "杭州市"; region_name3 = "西湖区"; addr_detail = "文三路9号"; state = 20 })
        // Pre-stored red packets are keyed by user id; here 30 is taken off at the checkout.
        store.shop.checkout.getAsJsonObject("redPackets").addProperty("10001", 30.0)
        // Two units of product 802 plus one add-on prize 9201 under rule 2.
        placed(false, 802, 2, "ruleStrAdd" to """[{"mbId":2,"prizeId":9201,"count":1}]""")
        val list = orderList()
        assertTrue(idleUntil { "美妆" in list.shows() })
        list.rows(R.id.recyclerView_chain_order).single().performClick()
        val detail = open(OrderDetailActivity::class.java, started())
        assertTrue(idleUntil { detail.shows().containsAll(listOf("美妆", "收货人：王小店", "13900000008", "收货地址：浙江省杭州市西湖区文三路9号")) })
        // 2 x 59 + 5 - 30
        assertTrue("应付款：¥93" in detail.shows())
        // The foot explains the price: 118 for the goods (2 x 59), 5 for the add-on, 30 off from
        // red packets, giving the 93 above.
        assertEquals(listOf("¥118", "¥5", "-¥30"), listOf("订货商品金额：", "加价购商品(共1件)，总金额:", "奖励红包抵扣：").map { detail.foot()[it] })
    }

    @Test
    fun anUnpaidOrderIsPaidOnlineFromTheListAtWhatItWasMadeAt() {
        store.shop.checkout.getAsJsonObject("redPackets").addProperty("10001", 30.0) // taken off at the checkout
        val o = placed(fromBalance = false)
        val list = orderList()
        val row = list.rows(R.id.recyclerView_chain_order).single()
        // The row shows two decimals: 2 x 89 = 178, less the 30 of red packets, gives 148.00.
        assertTrue(shownTexts(row).any { it.endsWith("应付款：¥148.00") }) // 2 x 89 - 30
        row.tapText("去付款")
        list.dialog<PayDialog>().findViewById<View>(R.id.btn_sure).performClick()
        // Online payment cannot complete here, so the order stays at state "1".
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        assertEquals("1", o.state)
    }

    @Test
    fun anUnpaidOrderToPayFromTheBalanceIsPaidInItsDetailWithThePayPassword() {
        // The password set on me is the one the detail's password dialog is checked against.
        me.payPassword = "135790"
        val o = placed(fromBalance = true) // the pay password dialog of the confirmation was closed
        paidFromBalanceInDetail()
        assertEquals(SuccessActivity::class.java.name, started().component!!.className)
        assertEquals("2", o.state)
        // The balance of 500 pays 2 x 89 = 178, leaving 322; the order moves to state "2" and the
        // success screen opens.
        assertEquals(322.0, me.balance, 0.001)
    }

    @Test
    fun anOrderAboveTheBalanceIsPaidFromItInPartAndItsDetailAsksTheRest() {
        me.payPassword = "135790"
        placed(fromBalance = true, count = 6) // 6 x 89 = 534, 500 in the balance
        // The balance covers 500 of the 534 and the detail reloads with the remainder.
        val detail = paidFromBalanceInDetail()
        // the balance paid 500: the detail, loaded again, asks the 34 left, and its foot says why
        assertTrue(idleUntil { "应付款：¥34" in detail.shows() })
        assertEquals(listOf("¥534", "-¥500"), listOf("订货商品金额：", "账户余额抵扣：").map { detail.foot()[it] })
        // The detail opens a PayDialog for the rest at once. It is closed, then reopened through
        // but1, to check that the online amount stays 34.
        detail.dialog<PayDialog>().findViewById<View>(R.id.btn_close).performClick()
        detail.tap(R.id.but1)
        assertEquals("支付宝支付¥34", detail.dialog<PayDialog>().findViewById<TextView>(R.id.btn_sure).text.toString())
    }

    @Test
    fun anUnpaidOrderIsCancelledFromTheListWithAReason() {
        val o = order("1", "1", 9011 to 1)
        val list = orderList()
        // The 取消订单 button inside the single row is tapped, not the row itself.
        list.rows(R.id.recyclerView_chain_order).single().tapText("取消订单")
        list.dialog().findViewById<EditText>(R.id.content).setText("买错了")
        list.dialog().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("取消订单成功！"))
        // State "7" is cancelled. The typed reason is stored on the order.
        assertEquals("7", o.state)
        assertEquals("买错了", o.cancelReason)
        // The cancelled order leaves the unpaid tab and reappears under 已取消.
        assertTrue(idleUntil { "订单号:MD${o.orderId}" !in list.shows() })
        list.tab("已取消")
        assertTrue(idleUntil { "订单号:MD${o.orderId}" in list.shows() })
    }

    @Test
    fun aTeamOrderIsAuditedFromTheTeamList() {
        // auditType 1 gives the row a 确认审核 action and the 需处理 mark.
        val o = teamOrder(auditType = 1)
        val list = orderList(type = 0) // the chain stores' (team) orders
        val row = list.rows(R.id.recyclerView_chain_order).single()
        assertTrue(shownTexts(row).containsAll(listOf("需处理", "确认审核")))
        row.tapText("确认审核")
        list.dialog().tapText("确定")
        assertTrue(toasted("审核订单成功！"))
        // An audited order moves to state "3" and leaves the team list's current tab.
        assertEquals("3", o.state)
        assertTrue(idleUntil { "订单号:MD${o.orderId}" !in list.shows() })
    }

    @Test
    fun aRowBoundAgainToAnOrderWithoutGoodsTakesThatOrdersButtons() {
        teamOrder(auditType = 1)
        val list = orderList(type = 0)
        val view = list.findViewById<RecyclerView>(R.id.recyclerView_chain_order)
        assertTrue(idleUntil { (view.adapter?.itemCount ?: 0) > 0 })
        val adapter = view.adapter as OrderChainListAdapter
        // A holder made and bound straight from the adapter, outside the RecyclerView, so the same
        // holder can be bound twice.
        val row = adapter.createViewHolder(view, adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.layout_order_operation).visibility)
        // the same row for a finished order the server sent without its goods
        (adapter.data[0] as ChainOrderListEntity).apply { products = null; showOrderState = "6" }
        adapter.bindViewHolder(row, 0)
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.layout_order_operation).visibility)
    }

    @Test
    fun aShippedOrderIsConfirmedAsReceived() {
        val o = order("1", "5", 9012 to 1)
        val list = orderList()
        list.tab("已发货")
        // On the 已发货 tab, the row's 确认收货 leads to a confirm dialog whose 确定 sends the receipt.
        list.rows(R.id.recyclerView_chain_order).single().tapText("确认收货")
        list.dialog().tapText("确定")
        assertTrue(toasted("确认收货成功！"))
        // State "6" is completed, shown under 已完成.
        assertEquals("6", o.state)
        list.tab("已完成")
        assertTrue("订单号:MD${o.orderId}" in list.shows())
    }

    @Test
    fun anExperienceOrderIsSplitToASubAgent() {
        val o = teamOrder(auditType = 1, experience = true)
        val list = orderList(type = 0)
        val row = list.rows(R.id.recyclerView_chain_order).single()
        row.tapText("分单")
        val split = open(OrderChainSplitOrderActivity::class.java, started())
        assertTrue(idleUntil { split.shows().containsAll(listOf("订单号:MD${o.orderId}", "陈小美", "周晓晴", "吴大伟")) })
        // the agent list may load twice (the order's content, then the level): a tap on a row it has replaced does nothing
        assertTrue(idleUntil(30000) { split.rows(R.id.order_filter_people_recycle).firstOrNull { "周晓晴" in shownTexts(it) }?.tapText("分单"); idleUntil(5000) { o.splitTo != null } })
        // screens left open by earlier tests reload on the split's refresh event and may toast after it
        assertTrue(idleUntil { ShadowToast.showedToast("分单成功") })
        // The id recorded for the agent tapped.
        assertEquals("10005", o.splitTo)
        // A successful split closes the split screen itself.
        assertTrue(split.isFinishing)
        // A freshly opened detail shows whom the order was split to.
        assertTrue(detail(o).shows().any { it.startsWith("分单给: 周晓晴") })
    }

    @Test
    fun aMiBeanOrderDetailIsShownAndCancelled() {
        // sent to the shop keeper's mother, an address saved besides the shop's
        store.shop.addresses.add(CartEndpoints.Address().apply { userId = "10001"; id = 2; uname = "李妈妈"; pho = "13900000009"; region_name = "浙江省"; region_name2 = "杭州市"; region_name3 = "西湖区"; addr_detail = "文三路8号" })
        // Address id 2 is the one just added, so the detail must show it instead of the default.
        val o = miOrder(9101, 2, address = 2)
        val list = orderList(type = 2)
        list.rows(R.id.recyclerView_chain_order).single().performClick()
        val detail = open(OtherOrderDetailActivity::class.java, started())
        assertTrue(idleUntil { detail.shows().containsAll(listOf("待付款", "定制化妆镜", "去支付", o.orderNum)) })
        assertTrue(detail.shows().containsAll(listOf("收货人：李妈妈", "13900000009", "收货地址：浙江省杭州市西湖区文三路8号")))
        detail.tap(R.id.butCancel)
        detail.dialog().findViewById<EditText>(R.id.content).setText("不要了")
        detail.dialog().findViewById<View>(R.id.btn_sure).performClick()
        // Success here comes as a dialog message, not a toast, so all dialogs' texts are read, and
        // 确定 then closes it.
        assertTrue(idleUntil { "取消订单成功" in detail.dialogShows() })
        detail.dialog().tapText("确定")
        assertTrue(o.cancelReason != null)
        assertTrue(idleUntil { "已取消" in detail.shows() })
    }

    @Test
    fun aParcelIsTrackedFromTheOrderDetailAndItsNumberCopied() {
        // A shipped order with one tracking number, which appears as the first row of the detail's
        // courierList.
        val o = order("1", "5", 9011 to 1).also { it.expressNos.add("SF1408866210") }
        val detail = detail(o)
        // courierList is laid out again on its own so its first row exists to be clicked.
        detail.window.decorView.laidOut().findViewById<RecyclerView>(R.id.courierList).let { it.layOut(); it.getChildAt(0).performClick() }
        val express = open(ExpressInfoActivity::class.java, started())
        assertTrue(idleUntil { express.shows().containsAll(listOf("在途中", "顺丰速运:SF1408866210", "快件已到达【上海浦东集散中心】")) })
        express.tap(R.id.copyTv)
        assertTrue(toasted("物流单号已复制到粘贴板"))
        // The copy button puts exactly the tracking number as the clip's first item.
        assertEquals("SF1408866210", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun theTeamMembersAboutToBeCancelledAreListedByLevel() {
        val mine = mine()
        // The Mine tab counts the team members about to be cancelled; that notice opens the
        // records screen.
        assertTrue(idleUntil { "您有2家店铺即将被取消" in shownTexts(mine.requireView()) })
        mine.requireView().findViewById<View>(R.id.shopkeeper_layout2).performClick()
        val records = open(ChainShopkeeperOrderRecordActivity::class.java, started())
        assertTrue(idleUntil { records.shows().containsAll(listOf("全部(2)", "蓝卡店(1)", "粉卡店(1)", "周晓晴", "吴大伟")) })
        assertTrue(records.shows().containsAll(listOf("即将被取消(2)", "未完成考核(1)")))
        // Choosing a level label filters the list to that level, leaving only the member under
        // 粉卡店.
        records.findViewById<View>(R.id.labelsView).tapText("粉卡店(1)")
        assertTrue(idleUntil { "吴大伟" !in records.shows() && "周晓晴" in records.shows() })

        // This switch shows another list of the team, holding a single member.
        records.tap(R.id.not_place_order_tv)
        assertTrue(idleUntil { records.shows().containsAll(listOf("全部(1)", "陈小美")) })
    }

    // ------------------------------------------------------------------ the rules and error paths

    @Test
    fun theDetailsButtonsFollowTheOrdersTypeAndState() {
        // Opens a fresh detail for each order. It asserts that every wanted text shows and no
        // absent one does, and gives the shown texts as the failure message.
        fun buttons(o: Store.Order, vararg wanted: String, absent: List<String> = emptyList()) {
            val shows = detail(o).shows()
            assertTrue(shows.toString(), shows.containsAll(wanted.toList()) && absent.none { it in shows })
        }
        // Every action label. Each case removes the ones it expects, and the rest must be missing.
        val all = listOf("去付款", "确认收货", "确认订单", "余额审单", "分单", "取消订单")
        buttons(order("1", "1", 9011 to 1), "待付款", "去付款", "取消订单", absent = all - "去付款" - "取消订单")
        buttons(order("1", "5", 9011 to 1), "已发货", "确认收货", absent = all - "确认收货")
        // A completed order offers none of the actions.
        buttons(order("1", "6", 9011 to 1), "已完成", absent = all)
        // The two audit types and the experience flag each give a different first action; all
        // three keep 取消订单.
        buttons(teamOrder(auditType = 1), "需处理", "确认订单", "取消订单", absent = listOf("余额审单", "分单"))
        buttons(teamOrder(auditType = 2), "余额审单", "取消订单", absent = listOf("确认订单", "分单"))
        buttons(teamOrder(auditType = 1, experience = true), "分单", "取消订单", absent = listOf("确认订单", "余额审单"))
    }

    @Test
    fun cancellingNeedsAReasonAndAnOrderStillWaiting() {
        val o = teamOrder(auditType = 1)
        val detail = detail(o)
        detail.tap(R.id.butCancel)
        // Sure with an empty reason is refused with a toast, and the dialog stays open.
        detail.dialog().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("请填写原因"))
        detail.dialog().findViewById<EditText>(R.id.content).setText("重复下单")
        // Changing the store's state after the dialog opened makes the cancel request meet an
        // order no longer waiting.
        o.state = "3" // meanwhile audited on another device
        Thread.sleep(600) // the button takes one tap each half second
        detail.dialog().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toasted("当前订单状态不能取消"))
        // The refused cancel leaves the audited state as it was.
        assertEquals("3", o.state)
    }

    @Test
    fun aBalanceAuditChecksThePayPasswordAndTakesTheBalance() {
        me.payPassword = "135790"
        val o = teamOrder(auditType = 2)
        val detail = detail(o)
        // but1 opens the balance choice. Its sure leads, after a pause, to the password dialog,
        // whose edit field and sure are used next.
        fun audit(password: String) {
            detail.tap(R.id.but1)
            detail.dialog().findViewById<View>(R.id.btn_sure).performClick() // the balance covers the order: 128 from the account
            idleUntil(1000) { false }
            detail.dialog().findViewById<EditText>(R.id.edit).setText(password)
            detail.dialog().findViewById<View>(R.id.btn_sure).performClick()
        }
        audit("")
        assertTrue(toasted("请输入密码"))
        // Closes the password dialog left open by the refusal before the next attempt.
        detail.dialog().findViewById<View>(R.id.btn_cancel).performClick()

        audit("000000")
        assertTrue(toasted("支付密码错误"))
        assertEquals("1", o.state)
        // A wrong password changes nothing: the order stays at "1" and the balance at 500.
        assertEquals(500.0, me.balance, 0.001)

        audit("135790")
        assertTrue(toasted("审核订单成功！"))
        assertEquals("3", o.state)
        // The right password takes the order's 128 from the balance: 500 - 128 = 372.
        assertEquals(372.0, me.balance, 0.001)
    }

    @Test
    fun whatTheBalanceLeavesOfAnAuditIsPaidOnlineAndEndsUnpaid() {
        me.payPassword = "135790"
        me.balance = 100.0
        val o = teamOrder(auditType = 2)
        val detail = detail(o)
        detail.tap(R.id.but1)
        detail.dialog().findViewById<View>(R.id.btn_sure).performClick() // the balance's 100 of the order's 128
        idleUntil(1000) { false }
        detail.dialog().findViewById<EditText>(R.id.edit).setText("135790")
        detail.dialog().findViewById<View>(R.id.btn_sure).performClick()
        // The password passes, then a PayDialog asks the 28 that the balance of 100 does not
        // cover.
        detail.dialog<PayDialog>().findViewById<View>(R.id.btn_sure).performClick() // the 28 left
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        assertEquals("1", o.state)
        // The online part fails, so the order stays unpaid and the 100 is not taken either.
        assertEquals(100.0, me.balance, 0.001)
    }

    @Test
    fun theDateFilterNeedsAStartDayAndKeepsTheOrdersFromIt() {
        val old = order("1", "1", 9011 to 1).also {
            // 40 days back in milliseconds (40 x 86,400,000), written in the same pattern as the
            // order's createTime so the filter can compare it.
            it.createTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date(System.currentTimeMillis() - 40 * 86_400_000L))
        }
        val today = order("1", "1", 9012 to 1)
        val list = orderList()
        assertTrue(list.shows().containsAll(listOf("订单号:MD${old.orderId}", "订单号:MD${today.orderId}", "待付款(2)")))
        list.tap(R.id.ib_select)
        list.tap(R.id.tv_end_time)
        // Choosing the end time before the start time is refused with a toast.
        assertTrue(toasted("请先选择开始时间"))
        list.tap(R.id.tv_start_time) // today is picked
        (org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView).tapText("确定")
        // Applies the filter: only orders from the start day on remain, so the unpaid count drops
        // to 1.
        list.tap(R.id.tv_define)
        assertTrue(idleUntil { "订单号:MD${old.orderId}" !in list.shows() })
        assertTrue(list.shows().containsAll(listOf("订单号:MD${today.orderId}", "待付款(1)")))
    }

    @Test
    fun withoutATeamThereIsNoSubAgentToSplitTo() {
        // A local copy of store, used for the user switch below.
        val store = store
        // Saves a token for another user under "token", so the app's later requests act as that
        // user.
        SPUtils.put(MDApplication.appContext, "token", store.issueToken(store.userByPhone("13800000002")))
        // An experience team order of that user, so its detail offers the split button.
        val o = store.addOrder(store.userByPhone("13800000002"), "2", "1").also { it.experience = true; it.lines.add(store.orderLine(9021, 1)) }
        detail(o).tap(R.id.but_split)
        val split = open(OrderChainSplitOrderActivity::class.java, started())
        split.tap(R.id.order_filter_category)
        assertTrue(toasted("暂无可选代理"))
        // Accepts either the empty-state text or an agent list holding at most one item.
        assertTrue(idleUntil { "暂无数据" in split.shows() || split.findViewById<RecyclerView>(R.id.order_filter_people_recycle).adapter!!.itemCount <= 1 })
        // No split is recorded when there is no agent to choose.
        assertEquals(null, o.splitTo)
    }

    @Test
    fun anUnknownTrackingNumberShowsTheCouriersAnswer() {
        // Opens tracking straight from a bare Activity with a number the courier does not know.
        ExpressInfoActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), "SF0000000000", "", 0)
        val express = open(ExpressInfoActivity::class.java, started())
        assertTrue(toasted("快递单号错误"))
        // The courier's error is shown on the screen as well as toasted, beside the number asked.
        assertTrue(express.shows().containsAll(listOf("快递单号错误", "快递单号:SF0000000000")))
    }
}
