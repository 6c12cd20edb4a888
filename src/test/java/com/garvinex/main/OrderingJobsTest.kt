/*
 * Drives the shop keeper's ordering flows end to end under Robolectric, opening the app's real
 * screens and tapping their views, then checking both what the screens show and what the backend
 * store recorded (carts, bills, orders, addresses, codes, balance). Each test first sets the
 * identity levels in the static MDConfig, or signs in another account, because the screens branch
 * on those levels. It then reaches a screen through the main tabs, through the app's own
 * repository calls, or by opening an activity with an intent. The private helpers give the tests
 * one vocabulary for taps, dialogs and list rows: every tap lets the looper run afterwards, and
 * list rows and dialog windows are laid out before they are searched. The second group of tests
 * covers the checks behind the flows: what is refused, the message shown, and that the store stays
 * unchanged.
 */
package com.garvinex.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvinex.backend.CartEndpoints
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.activity.AddressManageActivity
import com.garvinex.main.mvvm.order.activity.GoodsDetailActivity
import com.garvinex.main.mvvm.order.activity.MWDHSuccessActivity
import com.garvinex.main.mvvm.order.activity.MWPickSuccessActivity
import com.garvinex.main.mvvm.order.activity.NewSettlementOrderActivity
import com.garvinex.main.mvvm.order.activity.OrderDetailActivity
import com.garvinex.main.mvvm.order.activity.ProductsActivity
import com.garvinex.main.mvvm.order.activity.ShoppingCartActivity
import com.garvinex.main.mvvm.order.activity.SuccessActivity
import com.garvinex.main.mvvm.order.adapter.CartsSectionAdapter
import com.garvinex.main.mvvm.order.dialog.BalanceDialog
import com.garvinex.main.mvvm.order.dialog.FindRedPacketDialog
import com.garvinex.main.mvvm.order.dialog.GiftBagDetailDialog
import com.garvinex.main.mvvm.order.adapter.ShopkeeperOrderAdapter
import com.garvinex.main.widget.DropDownPopWindow
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The shop keeper's ordering, cart, settlement, payment and address jobs, from the main screen's tabs on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class OrderingJobsTest : JobsTest() {

    /**
     * MDConfig holds static fields that live across tests in one process, so each test starts from
     * level 1 and only sees the higher levels if it calls homeTabReadTheIdentity.
     */
    @Before fun setUp() {
        // a new process: no identity read yet
        MDConfig.IDENTITY_LEVEL = 1
        MDConfig.MZ_IDENTITY_LEVEL = 1
        MDConfig.DJK_IDENTITY_LEVEL = 1
    }

    /** The identity the home tab reads for the account (HomeIdentity_V2) and leaves in MDConfig: a pink shop in FJS, Super-V in MW. */
    private fun homeTabReadTheIdentity() {
        // Sets all three levels together, because the ordering tab, the cart and the settlement
        // screens read different ones of them.
        MDConfig.MZ_IDENTITY_LEVEL = 3
        MDConfig.DJK_IDENTITY_LEVEL = 2
        MDConfig.IDENTITY_LEVEL = 3
    }

    /** The view [id] in the first of the screen's list rows that has one. */
    private fun Activity.inRows(id: Int): View {
        // Searches every RecyclerView on the screen in turn. A list without an adapter counts as
        // zero rows, so it is skipped rather than failing.
        for (list in views(window.decorView).filterIsInstance<RecyclerView>()) {
            // Returns the view from the first row that holds one. If a row lacks the id,
            // findViewById gives null and the search moves on, so an id shown only in some rows is
            // still found.
            for (i in 0 until (list.adapter?.itemCount ?: 0)) list.row(i).findViewById<View>(id)?.let { return it }
        }
        // Reaching this means no row of any list held the id, and the test fails here with the id
        // in its message.
        error("no row holds view $id")
    }

    /**
     * The wait condition never holds, so nothing ends the wait early except its limit. This gives
     * any coroutine, network call or screen the click started time to finish before the test goes
     * on.
     */
    private fun tap(v: View) { v.performClick(); idleUntil(1500) { false } }

    /** The main screen with the given tab shown (0 home, 1 ordering, 2 cart, 3 mine). */
    private fun mainTab(tab: Int): MainActivity {
        val main = open(MainActivity::class.java)
        // Switching the pager's current item is how a tab is chosen here, without tapping the
        // bottom bar. The fixed wait that follows lets the tab's fragment load its data.
        main.findViewById<ViewPager>(R.id.main_view_pager).currentItem = tab
        idleUntil(2500) { false }
        return main
    }

    /** The rows of the ordering tab's goods list. */
    private fun orderRows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.order_recyclerView)
        // Waits until the adapter has data, so an empty list is never taken for the real one.
        // layOut then makes the RecyclerView create child views for those rows.
        idleUntil { (list.adapter as? ShopkeeperOrderAdapter)?.data?.isNotEmpty() == true }
        list.layOut()
        // Only the rows that are laid out are returned, by child index rather than adapter
        // position.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Fails with a null pointer if the view has no TextView with that id, which makes a wrong id
     * show up at once.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The dialog the screen shows last (a DialogFragment of the app's). */
    private fun AppCompatActivity.dialog(): Dialog {
        // Several dialog fragments can be attached at once, for example a referee prompt and then
        // the payment dialog, so the wait only checks that at least one is showing.
        idleUntil { supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true } }
        // Takes the last showing one as the newest. The window's decor view is laid out so that
        // nested lists and text views can be searched right away.
        return supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }.dialog!!
            .also { it.window!!.decorView.layOut() }
    }

    /** Puts goods in the cart with the app's own call (what the ordering list's plus sends). */
    private fun inCart(json: String) = runBlocking { assertTrue(SKOrderRepository.addCartProductCount(json).isSuccess) }

    /** Sends two face masks (or [goods]) to settlement with the app's own call (what the cart's settle button sends). */
    private fun settling(goods: String = """[{"productID":801,"state":1,"count":2}]""") = runBlocking { SKOrderRepository.submitOrder(3, goods).response!!.stateCode }

    /** The order confirmation of the goods being settled, as the settle button opens it. */
    private fun confirmation() = open(NewSettlementOrderActivity::class.java, Intent(app, NewSettlementOrderActivity::class.java).putExtra("refereePhone", ""))

    /** The row of the screen's list showing a text that starts with [text]. */
    private fun Activity.rowShowing(text: String): View {
        // Only the list with the id recyclerView is searched, unlike inRows, which looks at every
        // list on the screen.
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // Goes by adapter position through row(i), so rows outside the visible area also count. It
        // returns on the first row with a text starting with the prefix, for example a gift row
        // whose name is followed by a price.
        for (i in 0 until list.adapter!!.itemCount) list.row(i).let { row -> if (row.texts().any { it.startsWith(text) }) return row }
        error("no row shows $text")
    }

    /** The texts of all rows of the screen's list. */
    private fun Activity.rowTexts(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // Flattens the texts of every row into one list, so an assertion can check for many labels
        // at once without knowing which row holds each.
        return (0 until list.adapter!!.itemCount).flatMap { list.row(it).texts() }
    }

    /** One more of the gift or add-on goods the row shows, with the row's plus. */
    private fun Activity.plusOne(gift: String) = tap(rowShowing(gift).findViewById<View>(R.id.numChooseView).findViewById(R.id.addBtn))

    /** The view of the dialog fragment of type [T] the screen shows, laid out. */
    private inline fun <reified T : DialogFragment> AppCompatActivity.shown(): View {
        // Waits for a fragment of the exact type that already has a view, and asserts this, so a
        // dialog that never opens fails here and not at a later lookup.
        assertTrue(idleUntil { supportFragmentManager.fragments.any { it is T && it.view != null } })
        // Lays out from the root view, because the fragment's own view can be the child of a
        // dialog window that was not yet measured.
        return supportFragmentManager.fragments.filterIsInstance<T>().last().requireView().also { it.rootView.layOut() }
    }

    /**
     * single fails if no coupon, or more than one, has that id. A test therefore breaks at once if
     * the store's coupon list changes shape.
     */
    private fun coupon(id: Int) = store.shop.checkout.getAsJsonObject("giftBags").getAsJsonArray("10001").map { it.asJsonObject }.single { it.get("id").asInt == id }

    /** Opens the address form's area picker and picks the first province, city and district. */
    private fun AppCompatActivity.pickTheFirstArea() {
        tap(findViewById(R.id.tv_address))
        val picker = dialog()
        // Picks at most three levels (province, city, district). The loop stops early if the
        // picker closes sooner, for example when an area has fewer levels.
        for (level in 0..2) {
            if (!picker.isShowing) break
            // Looks up the pager again on every level, because each pick replaces the page being
            // shown.
            val pager = picker.findViewById<ViewPager>(R.id.viewPager)
            pager.layOut()
            // the pager holds the page shown (the level being picked) and the one before it
            tap(views(pager).filterIsInstance<RecyclerView>().last().row(0))
        }
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theOrderingTabListsEachBrandsGoodsAtTheShopsPrices() {
        // The pink shop identity decides which prices the ordering list shows, as the price
        // assertion below expects.
        homeTabReadTheIdentity()
        val main = mainTab(1)
        val rows = orderRows(main)
        assertEquals(listOf("玻尿酸补水面膜", "氨基酸洁面乳"), rows.map { it.text(R.id.tv_goods_name) })
        // the pink shop's prices
        assertEquals(listOf("¥99", "¥69"), rows.map { it.text(R.id.tv_order_price) })

        // Finds the brand tab by its shown text rather than by id, then the list reloads with that
        // brand's goods.
        tap(main.window.decorView.withText("蔓薇"))
        // Calls orderRows again inside the wait, so the list is compared only after the reload has
        // replaced the first brand's rows.
        assertTrue(idleUntil { orderRows(main).map { it.text(R.id.tv_goods_name) } == listOf("益生菌固体饮料") })
        // the brand tabs take their draw pass, where their outline is drawn
        assertFalse(main.findViewById<View>(R.id.spinner_layout).willNotDraw())
        // so does the older drop-down title, whose grid lists the tapped tab's entries and takes the one tapped
        val older = DropDownPopWindow(main).also { main.addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        assertFalse(older.willNotDraw())
        tap(older.findViewById(R.id.fl_tv1))
        // The grid is taken from the popup that Robolectric records as the application's latest
        // one.
        val grid = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, grid.adapter!!.itemCount)
        // Tapping the second entry's checkbox is what sets that entry as the title text.
        tap(grid.row(1).findViewById(R.id.checkbox))
        assertEquals("香蜜", older.findViewById<TextView>(R.id.tv1).text.toString())
    }

    @Test
    fun plusOnTheOrderListPutsGoodsInTheCart() {
        homeTabReadTheIdentity()
        val main = mainTab(1)
        // After the first tap the count of 1 is already in the store, so a single plus is sent
        // right away.
        tap(orderRows(main)[0].findViewById(R.id.addBtn))
        assertEquals(1, store.shop.carts[me.userId]!![801]!!.count)
        tap(orderRows(main)[0].findViewById(R.id.addBtn))
        // Two masks at the pink shop's ¥99 give 2 × 99 = ¥198 on screen, even before the store
        // holds the count of 2.
        assertTrue(main.window.decorView.texts().contains("¥198"))

        // the cart button saves the counts on screen, then opens the cart
        tap(main.findViewById(R.id.fab_shop))
        assertEquals(ShoppingCartActivity::class.java.name, started().component!!.className)
        // The count of 2 reaches the store only after the cart button, as the check here shows.
        assertEquals(2, store.shop.carts[me.userId]!![801]!!.count)
    }

    @Test
    fun theGoodsDetailAddsToTheCart() {
        homeTabReadTheIdentity()
        val main = mainTab(1)
        tap(orderRows(main)[0].findViewById(R.id.tv_goods_name))
        // screen wraps the activity's lifecycle, so the test can pause it below and not only read
        // it.
        val screen = screen(GoodsDetailActivity::class.java, started())
        val detail = screen.get()
        assertTrue(detail.window.decorView.texts().contains("玻尿酸补水面膜"))

        tap(detail.findViewById(R.id.fab_shop))
        // The cart button with no count chosen shows a toast asking to add goods, and it leaves
        // the cart untouched.
        assertTrue(toasted("请添加商品"))

        tap(detail.findViewById<View>(R.id.chooseNum).findViewById(R.id.addBtn))
        // The count is checked only after the detail screen is paused and the looper has run,
        // which is when the chosen count reaches the store.
        screen.pause()
        idleUntil(2000) { false }
        assertEquals(1, store.shop.carts[me.userId]!![801]!!.count)
    }

    @Test
    fun theCartTabChangesAndDeletesGoods() {
        // The cart is filled through the repository before the tab opens, so the tab loads both
        // brands' goods on its first request.
        inCart("""[{"productId":801,"count":2},{"productId":811,"count":3}]""")
        homeTabReadTheIdentity()
        val main = mainTab(2)
        // Picks the cart list by its adapter type, because the tab holds more than one
        // RecyclerView.
        val cart = views(main.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is CartsSectionAdapter }
        // a brand header, then its goods
        assertEquals(listOf("FJS", "玻尿酸补水面膜", "蔓薇", "益生菌固体饮料"),
            listOf(cart.row(0).text(R.id.checkbox_p), cart.row(1).text(R.id.tv_goods_name), cart.row(2).text(R.id.checkbox_p), cart.row(3).text(R.id.tv_goods_name)))
        // The count of 5 in the summary is 2 masks plus 3 of the other brand's goods.
        assertTrue(main.window.decorView.texts().contains("共 5 件,享粉卡店价格 |可享订单补贴¥80"))

        val mask = cart.row(1)
        // The add button takes the masks from 2 to 3 in the store at once.
        tap(mask.findViewById(R.id.btn_add))
        assertEquals(3, store.shop.carts[me.userId]!![801]!!.count)

        // The row is looked up again after the add, because the list may rebind its rows when the
        // count changes.
        tap(cart.row(1).findViewById(R.id.btnDelete))
        // Deleting removes only that product id, so the other brand's goods stay in the cart.
        assertTrue(idleUntil { store.shop.carts[me.userId]!!.keys == setOf(811) })
    }

    @Test
    fun settlingTheCartOpensTheOrderConfirmation() {
        inCart("""[{"productId":801,"count":2}]""")
        homeTabReadTheIdentity()
        val main = mainTab(2)
        // Reads the screen's texts once before the settle tap.
        main.window.decorView.texts()
        tap(main.findViewById(R.id.btn_settlement))
        val next = started()
        val confirm = open(NewSettlementOrderActivity::class.java, next)
        // The total of 2 matches the two masks put in the cart above.
        assertEquals("共2件", confirm.findViewById<View>(android.R.id.content).text(R.id.tv_total_num))
        assertTrue(confirm.window.decorView.texts().contains("收货人：李店主"))
    }

    @Test
    fun aTypedRefereeIsFoundAndChosenForTheOrder() {
        // a Super-V in MW needs a referee: the one typed is looked up by the phone
        homeTabReadTheIdentity()
        // Submits brand 4's goods directly, so the confirmation opens for that brand, whose
        // identity needs a referee.
        runBlocking { SKOrderRepository.submitOrder(4, """[{"productID":811,"state":1,"count":3}]""") }
        val screen = confirmation()
        // Dismisses the referee prompt that the confirmation shows as soon as it loads.
        tap(screen.dialog().findViewById(R.id.mvvm_toast_confirm))
        (screen.inRows(R.id.referee_et) as EditText).setText("13800000002")
        // Typing the phone starts the lookup, and the found agent's row appears in the same list.
        assertTrue(idleUntil { screen.rowTexts().contains("王店主") })
        tap(screen.inRows(R.id.checkReferee))
        tap(screen.findViewById(R.id.btn_settlement))
        // The placed bill belongs to brand 4, so the chosen referee did not block the order.
        assertEquals(4, store.shop.bills.values.single().brandId)
    }

    @Test
    fun theGiftsAndAddOnGoodsChosenAndTheNewAgentsGiftBagGoWithTheOrder() {
        homeTabReadTheIdentity()
        settling("""[{"productID":802,"state":1,"count":2}]""")
        val screen = confirmation()
        // two cleansers earn gifts worth 40 and two add-on goods; a first order in the brand the new agent's reward
        assertTrue(screen.rowTexts().containsAll(listOf("洁面乳满赠", "化妆棉", "面膜单片", "洁面乳加价购", "卸妆巾(¥5)", "新代理首单礼", "品牌帆布袋", "¥200新人礼包券")))
        // Four single masks go in as gifts, within the worth the gift activity allows. Five is
        // refused, as the later gift test shows.
        repeat(4) { screen.plusOne("面膜单片") }
        // Takes one of the two add-on goods allowed, which leaves one unchosen for the prompt
        // below.
        screen.plusOne("卸妆巾")
        assertEquals("¥123", screen.findViewById<TextView>(R.id.tv_total_price).text.toString())
        tap(screen.findViewById(R.id.btn_settlement))
        // one of the two add-on goods left: asked before the order is placed
        val ask = screen.dialog()
        assertTrue(ask.window!!.decorView.texts().contains("当前剩余可选加价购数量1,已选加价购数量1,是否确认提交"))
        tap(ask.findViewById(R.id.mvvm_toast_confirm))
        val bill = store.shop.bills.values.single()
        // Prize id to count: the four single masks under their id, and one each of the other
        // chosen or given items.
        assertEquals(mapOf(9101 to 1, 9102 to 4, 9201 to 1, 9401 to 1), bill.gifts)
        assertEquals(123.0, bill.price, 0.001)
        // the gift bag coupon is used; the next one becomes usable
        assertEquals(501, bill.giftBag)
        // The used coupon's state turns to 2 and the next coupon's state turns to 1.
        assertEquals(listOf(2, 1), listOf(coupon(501), coupon(502)).map { it.get("state").asInt })

        // closing the payment leaves the order unpaid; its detail lists what ships with it and what the gift bag holds
        tap(screen.dialog().findViewById(R.id.btn_close))
        val detail = open(OrderDetailActivity::class.java, started())
        // Returns null until the gift row exists, so the wait below can poll it without throwing.
        val gifts = { runCatching { (detail.inRows(R.id.tv_prize_name) as TextView).text.toString() }.getOrNull() }
        assertTrue(idleUntil { gifts() == "化妆棉x1\n面膜单片x4\n卸妆巾x1\n品牌帆布袋x1" })
        assertEquals("新人礼包", (detail.inRows(R.id.tv_gift_bag_name) as TextView).text.toString())
        // Opening the gift bag detail shows what the bag holds, one line per product with its
        // count.
        tap(detail.inRows(R.id.tv_gift_bag_detail))
        val bag = detail.shown<GiftBagDetailDialog>()
        assertEquals("1）玻尿酸补水面膜x2;\n2）氨基酸洁面乳x1;\n", bag.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun aRedPacketLeftUnderTheAgentsPhoneIsFoundAndTakenOffTheOrder() {
        homeTabReadTheIdentity()
        settling()
        val screen = confirmation()
        // The question mark next to the red packet row is what opens the finder dialog.
        tap(screen.inRows(R.id.questionMarkImg))
        val finder = screen.shown<FindRedPacketDialog>()
        // the phone the agent ordered for the account with; the code sent to it proves it
        assertTrue(idleUntil { finder.findViewById<TextView>(R.id.et_phone).text.toString() == "13900000001" })
        tap(finder.findViewById(R.id.btn_code))
        // Uses the code the store recorded for that phone after the send button, so verification
        // passes.
        finder.findViewById<TextView>(R.id.et_code).text = store.lastCode("13900000001")
        tap(finder.findViewById(R.id.confirmBtn))
        // The first confirm checks the code and shows the amount found. The second confirm, below,
        // claims that amount.
        assertTrue(idleUntil { finder.findViewById<TextView>(R.id.amountTv).text.toString() == "原有预存红包：¥30" })
        tap(finder.findViewById(R.id.confirmBtn))
        assertTrue(idleUntil { finder.findViewById<TextView>(R.id.findRedAmountTv).text.toString() == "您的预存红包为：¥30" })
        tap(finder.findViewById(R.id.iSeeBtn))
        // the confirmation loads again: the red packets come off what is left to pay
        assertTrue(idleUntil { (screen.inRows(R.id.tv_deduction) as TextView).text.toString() == "抵扣¥30" })
        // The order total of 178 less the 30 found gives 178 − 30 = ¥148 to pay.
        assertEquals("¥148", screen.findViewById<TextView>(R.id.tv_total_price).text.toString())
        tap(screen.findViewById(R.id.btn_settlement))
        assertEquals(148.0, store.shop.bills.values.single().price, 0.001)
        // The account's red packet balance is spent to zero by this order.
        assertEquals(0.0, store.shop.checkout.getAsJsonObject("redPackets").get("10001").asDouble, 0.001)
    }

    @Test
    fun confirmingTheOrderCreatesItAndOnlinePayEndsUnpaid() {
        homeTabReadTheIdentity()
        // A state code of 0 from the submit means the goods went to settlement.
        assertEquals(0, settling())
        val screen = open(NewSettlementOrderActivity::class.java, Intent(app, NewSettlementOrderActivity::class.java).putExtra("refereePhone", ""))
        assertEquals("共2件", screen.findViewById<View>(android.R.id.content).text(R.id.tv_total_num))
        tap(screen.findViewById(R.id.btn_settlement))
        // The store holds exactly one bill, and its key is the id of the order it belongs to.
        val order = store.orders.getValue(store.shop.bills.keys.single())
        assertEquals("1", order.state)
        // The bill is priced at 178 for the two masks, and the balance and red packet tests also
        // start from this figure.
        assertEquals(178.0, store.shop.bills[order.orderId]!!.price, 0.001)

        val pay = screen.dialog()
        // Each online method is chosen and confirmed in turn. Both show a toast, and the order
        // state stays 1 (unpaid).
        tap(pay.findViewById(R.id.pay_wx))
        tap(pay.findViewById(R.id.btn_sure))
        assertTrue(toasted("微信支付暂不可用，订单未支付"))
        tap(pay.findViewById(R.id.pay_ali))
        tap(pay.findViewById(R.id.btn_sure))
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        assertEquals("1", order.state)
    }

    @Test
    fun payingFromTheBalanceWithThePayPassword() {
        homeTabReadTheIdentity()
        // the pay password the account set in the security centre
        me.payPassword = "135790"
        settling()
        val screen = open(NewSettlementOrderActivity::class.java, Intent(app, NewSettlementOrderActivity::class.java).putExtra("refereePhone", ""))
        // Chooses paying from the account balance before settling, so the settle button opens the
        // password dialog instead of the online payment dialog.
        tap(screen.inRows(R.id.tvAccountPay))
        tap(screen.findViewById(R.id.btn_settlement))
        val pwd = screen.dialog()
        pwd.findViewById<EditText>(R.id.edit).setText("135790")
        tap(pwd.findViewById(R.id.btn_sure))
        val success = open(SuccessActivity::class.java, started())
        // The balance starts at 500, as the balance check test shows, so paying 178 leaves 500 −
        // 178 = 322.
        assertEquals(322.0, me.balance, 0.001)
        // The order's state moves from 1 to 2 once paid from the balance.
        assertEquals("2", store.orders.getValue(store.shop.bills.keys.single()).state)
        // The button's label is loaded after the screen opens, so the test waits for it before
        // tapping.
        assertTrue(idleUntil { success.findViewById<TextView>(R.id.btn_order).text == "查看订单" })
        tap(success.findViewById(R.id.btn_order))
        assertEquals(OrderDetailActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun pickingAPaidOrdersGoodsForOwnUse() {
        homeTabReadTheIdentity()
        me.payPassword = "135790"
        runBlocking { SKOrderRepository.submitOrder(4, """[{"productID":811,"state":1,"count":3}]""") }
        val screen = confirmation()
        // a Super-V in MW names a referee: the platform's default one
        tap(screen.dialog().findViewById(R.id.mvvm_toast_confirm))
        // The platform's default referee is chosen instead of typing a phone.
        tap(screen.inRows(R.id.checkRefereeDefault))
        tap(screen.inRows(R.id.tvAccountPay))
        tap(screen.findViewById(R.id.btn_settlement))
        val pwd = screen.dialog()
        pwd.findViewById<EditText>(R.id.edit).setText("135790")
        tap(pwd.findViewById(R.id.btn_sure))
        // A paid brand 4 order opens its own success screen, whose pick button only shows once the
        // screen has loaded.
        val success = open(MWDHSuccessActivity::class.java, started())
        assertTrue(idleUntil { success.findViewById<View>(R.id.btn_pick).isShown })
        tap(success.findViewById(R.id.btn_pick))
        val products = open(ProductsActivity::class.java, started())
        // Picks one unit from the first product row.
        tap(products.inRows(R.id.num_choose).findViewById(R.id.addBtn))
        tap(products.findViewById(R.id.btn_sure))
        val picked = open(MWPickSuccessActivity::class.java, started())
        // The bill records one unit taken for own use.
        assertEquals(1, store.shop.bills.values.single().usedForSelf)
        tap(picked.findViewById(R.id.btn_order))
        assertEquals(OrderDetailActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun theAddressManagerSetsTheDefaultAndDeletes() {
        val manager = open(AddressManageActivity::class.java)
        // The parent of the default marker is the whole address row, so name and marker are read
        // from the same row.
        val row = manager.inRows(R.id.default_tv).parent as View
        assertEquals("李店主", row.text(R.id.name))
        assertTrue((row.findViewById<View>(R.id.default_tv) as CheckedTextView).isChecked)

        // Tapping the checked default marker clears it, and the store's address state becomes 0.
        tap(row.findViewById(R.id.default_tv))
        assertEquals(0, store.shop.addresses.single().state)
        assertTrue(!(manager.inRows(R.id.default_tv) as CheckedTextView).isChecked)

        // Delete asks for confirmation first, and the address goes only after the confirm button.
        tap(manager.inRows(R.id.delete))
        tap(manager.dialog().findViewById(R.id.mvvm_toast_confirm))
        assertTrue(store.shop.addresses.isEmpty())
        // With the list empty, the add button is shown.
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.addNewAddressBtn).visibility)

        // the other address book, under its own tab
        store.shop.addresses.add(CartEndpoints.Address().apply { userId = me.userId; id = 2; type = 2; uname = "王小二"; pho = "13800000005" })
        tap(manager.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        assertEquals("王小二", (manager.inRows(R.id.name) as TextView).text.toString())
    }

    @Test
    fun aNewAddressIsSavedWithThePhoneCode() {
        // Clearing the store makes the saved address the only one, so single below finds it.
        store.shop.addresses.clear()
        val screen = open(AddressActivity::class.java, Intent(app, AddressActivity::class.java).putExtra("addressType", 1))
        screen.findViewById<EditText>(R.id.et_name).setText("王小二")
        screen.findViewById<EditText>(R.id.et_phone).setText("13800000005")
        tap(screen.findViewById(R.id.btn_code))
        // Takes the newest code sent to this phone, because earlier tests in the same store may
        // have sent others.
        val code = store.codes.values.last { it.phone == "13800000005" }.code
        screen.findViewById<EditText>(R.id.et_code).setText(code)
        screen.pickTheFirstArea()
        screen.findViewById<EditText>(R.id.et_full_address).setText("人民路8号")
        tap(screen.findViewById(R.id.btn_submit))
        assertTrue(toasted("保存成功"))
        val saved = store.shop.addresses.single()
        // Name, phone and detail are saved as typed, and state is stored as 20.
        assertEquals(listOf("王小二", "13800000005", "人民路8号", 20), listOf(saved.uname, saved.pho, saved.addr_detail, saved.state))
        // The region name comes from the area picker, so it is checked only for being filled, not
        // for a value.
        assertTrue(saved.region_name.isNotEmpty())
        // the form closes once saved
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aNewUserGetsTheSuperVMiniProgramHint() {
        // an account without a shop in either brand
        signIn("13800000002")
        val main = mainTab(1)
        // the logged-in hint: the order mini program's code and its entries
        assertTrue(idleUntil { main.findViewById<View>(R.id.image_code) != null && main.findViewById<View>(R.id.go_to_order) != null })
        // The goods list view is never created for this account.
        assertEquals(null, main.findViewById<View>(R.id.order_recyclerView))
    }

    @Test
    fun anAccountWithoutAShopCardGetsBothMiniProgramCodes() {
        // This account gets both code images, one for each of the two views the hint can show.
        signIn("13800000004")
        val main = mainTab(1)
        assertTrue(idleUntil { main.findViewById<View>(R.id.image_code_not_login) != null && main.findViewById<View>(R.id.image_code_logined) != null })
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    private fun dialogText(screen: AppCompatActivity) = screen.dialog().window!!.decorView.texts()

    @Test
    fun theOrderListChecksTheChoiceTheBrandMinimumAndTheStock() {
        homeTabReadTheIdentity()
        val main = mainTab(1)
        // Settling with nothing chosen is refused with a toast, before any brand check.
        tap(main.findViewById(R.id.btn_settlement))
        assertTrue(toasted("请选择要结算的商品！"))

        // one mask of the two the brand needs at least
        tap(orderRows(main)[0].findViewById(R.id.addBtn))
        tap(main.findViewById(R.id.btn_settlement))
        // The minimum notice is a dialog fragment nested two child managers deep under the main
        // screen's fragments. single fails if there is none or more than one.
        val minimum = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        assertTrue(minimum.texts().any { it.endsWith("FJS品牌采购订货需2件商品起订！") })

        // six cleansers of the five in stock
        val refused = runBlocking { SKOrderRepository.addCartProductCount("""[{"productId":802,"count":6}]""") }
        assertEquals("氨基酸洁面乳库存不足", refused.msg)
        // The refused call leaves the cart with only the mask added above.
        assertEquals(setOf(801), store.shop.carts[me.userId]!!.keys)
    }

    @Test
    fun theCartTotalsFollowTheChosenGoodsAndSettleOrDeleteOnlyChosenOnes() {
        inCart("""[{"productId":801,"count":2},{"productId":811,"count":3}]""")
        homeTabReadTheIdentity()
        val main = mainTab(2)
        val cart = views(main.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is CartsSectionAdapter }
        // Both brands chosen: 2 × 99 + 3 × 179 = 198 + 537 = ¥735.
        assertEquals("¥735", main.findViewById<View>(android.R.id.content).text(R.id.tv02))

        tap(cart.row(1).findViewById(R.id.checkbox))
        // Unchecking the masks takes off 198, leaving 735 − 198 = ¥537, and the count drops from 5
        // to 3.
        assertEquals("¥537", main.findViewById<View>(android.R.id.content).text(R.id.tv02))
        assertTrue(main.findViewById<View>(android.R.id.content).text(R.id.tv03).startsWith("共 3 件"))

        // Unchecking the other goods leaves nothing chosen, so settle and delete are both refused
        // with toasts and the cart keeps both ids.
        tap(cart.row(3).findViewById(R.id.checkbox))
        tap(main.findViewById(R.id.btn_settlement))
        assertTrue(toasted("请选择要结算的商品"))
        tap(main.findViewById(R.id.tv_clear))
        assertTrue(toasted("请选择要删除的商品"))
        assertEquals(setOf(801, 811), store.shop.carts[me.userId]!!.keys)

        // both brands chosen by their headers: the delete takes out every chosen brand's goods
        tap(cart.row(0).findViewById(R.id.checkbox_p))
        tap(cart.row(2).findViewById(R.id.checkbox_p))
        tap(main.findViewById(R.id.tv_clear))
        // Delete needs a confirm in the dialog before the store is changed.
        tap(main.dialog().findViewById(R.id.mvvm_toast_confirm))
        assertTrue(idleUntil { store.shop.carts[me.userId]!!.isEmpty() })
    }

    @Test
    fun settlementAsksForAnAddressAndForAReferee() {
        // a Super-V in MW needs a referee
        homeTabReadTheIdentity()
        runBlocking { SKOrderRepository.submitOrder(4, """[{"productID":811,"state":1,"count":3}]""") }
        val confirm = open(NewSettlementOrderActivity::class.java, Intent(app, NewSettlementOrderActivity::class.java).putExtra("refereePhone", ""))
        // The prompt appears on load, before any tap.
        assertTrue(dialogText(confirm).contains("请您输入或选择默认为您的推荐人"))
        tap(confirm.findViewById(R.id.btn_settlement))
        assertTrue(toasted("请您输入或选择默认为您的推荐人"))
        // Settling without a referee is refused with the same message, and no bill is created.
        assertTrue(store.shop.bills.isEmpty())

        // without an address the cart's settle button opens the address form
        store.shop.addresses.clear()
        inCart("""[{"productId":801,"count":2}]""")
        val main = mainTab(2)
        // Reads the cart screen's texts once before the settle tap, as the settlement test does.
        main.window.decorView.texts()
        tap(main.findViewById(R.id.btn_settlement))
        assertEquals(AddressActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun giftsMustBeChosenAndStayWithinTheActivityAndTheGiftBagMayBeLeftOut() {
        homeTabReadTheIdentity()
        settling("""[{"productID":802,"state":1,"count":2}]""")
        val screen = confirmation()
        // Settling before any gift is chosen shows a prompt, and the prompt's confirm only closes
        // it.
        tap(screen.findViewById(R.id.btn_settlement))
        assertTrue(dialogText(screen).contains("您还有赠品未选择,请选择赠品再提交订单喔！"))
        tap(screen.dialog().findViewById(R.id.mvvm_toast_confirm))
        // the server keeps the gifts within their worth
        val order = { rules: String -> runBlocking { SKOrderRepository.createOrder(mapOf("brandId" to 3, "ruleStr" to rules, "materialId" to 0)) }.msg }
        // Five single masks exceed the gift activity's worth, so the server refuses the order by
        // the activity's name and creates no bill.
        assertEquals("洁面乳满赠所选商品超出可选数量", order("""[{"prizeId":9102,"mbId":1,"count":5}]"""))
        assertTrue(store.shop.bills.isEmpty())

        // the new agent's gift bag left out: the order goes without it and the coupon stays
        tap(screen.inRows(R.id.tv_coupons))
        val bags = screen.dialog().window!!.decorView
        // The first row of the coupon list is the choice not to use the gift bag, as the toast
        // after the confirm shows.
        tap(views(bags).filterIsInstance<RecyclerView>().first().row(0))
        tap(bags.findViewById(R.id.btn_sure))
        assertTrue(toasted("您已选择该订单不使用[新人礼包券]"))
        assertTrue(idleUntil { (screen.inRows(R.id.tv_coupons) as TextView).text.toString() == "不使用新人礼包券" })
        repeat(4) { screen.plusOne("面膜单片") }
        tap(screen.findViewById(R.id.btn_settlement))
        // With no add-on chosen, the screen asks whether to give them up, and the order goes only
        // after the confirm.
        assertTrue(dialogText(screen).contains("您是否残忍放弃加价购超值商品"))
        tap(screen.dialog().findViewById(R.id.mvvm_toast_confirm))
        // The bill carries no gift bag (0), and the coupon keeps state 1, so it stays usable.
        assertEquals(0, store.shop.bills.values.single().giftBag)
        assertEquals(1, coupon(501).get("state").asInt)
    }

    @Test
    fun theRedPacketFinderWantsThePhoneAndTheCodeSentToIt() {
        homeTabReadTheIdentity()
        settling()
        val screen = confirmation()
        tap(screen.inRows(R.id.questionMarkImg))
        val finder = screen.shown<FindRedPacketDialog>()
        val phone = finder.findViewById<TextView>(R.id.et_phone)
        // Waits for the phone to be filled in before clearing it, so the empty-phone check is what
        // is tested.
        assertTrue(idleUntil { phone.text.isNotEmpty() })
        phone.text = ""
        tap(finder.findViewById(R.id.confirmBtn))
        assertTrue(toasted("请输入电话号码"))
        phone.text = "13900000001"
        tap(finder.findViewById(R.id.confirmBtn))
        assertTrue(toasted("请输入验证码"))
        tap(finder.findViewById(R.id.btn_code))
        // Types whichever of two codes differs from the one sent, so the code is always wrong
        // whatever the store produced.
        finder.findViewById<TextView>(R.id.et_code).text = if (store.lastCode("13900000001") == "000000") "111111" else "000000"
        tap(finder.findViewById(R.id.confirmBtn))
        assertTrue(toasted("验证码错误"))
        // nothing is taken back without the proof
        assertEquals("请先验证手机号", runBlocking { SKOrderRepository.findRedPacket("13900000001") }.msg)
        assertEquals(30.0, store.shop.checkout.getAsJsonObject("carveups").getAsJsonObject("13900000001").get("amount").asDouble, 0.001)
    }

    @Test
    fun balancePayChecksThePasswordAndTheAmounts() {
        homeTabReadTheIdentity()
        // the pay password the account set in the security centre
        me.payPassword = "135790"
        settling()
        val screen = open(NewSettlementOrderActivity::class.java, Intent(app, NewSettlementOrderActivity::class.java).putExtra("refereePhone", ""))
        tap(screen.inRows(R.id.tvAccountPay))
        tap(screen.findViewById(R.id.btn_settlement))
        val pwd = screen.dialog()
        // An empty password is refused with a toast, before any check against the account.
        tap(pwd.findViewById(R.id.btn_sure))
        assertTrue(toasted("请输入密码"))
        pwd.findViewById<EditText>(R.id.edit).setText("000000")
        tap(pwd.findViewById(R.id.btn_sure))
        assertTrue(toasted("支付密码错误"))
        // A wrong password leaves the balance at 500 and the order unpaid.
        assertEquals(500.0, me.balance, 0.001)
        assertEquals("1", store.orders.getValue(store.shop.bills.keys.single()).state)
        tap(pwd.findViewById(R.id.btn_close))

        // the deduction dialog (a web order's full balance pay) checks the amounts
        BalanceDialog().setData(500.0, 0.0, 178.0, false, true).show(screen.supportFragmentManager)
        val deduction = screen.dialog()
        val balance = deduction.findViewById<EditText>(R.id.input_balance)
        tap(deduction.findViewById(R.id.btn_sure))
        assertTrue(toasted("请输入账户余额抵扣金额"))
        // An empty field, zero, and then a part payment of 100 against 178 are each refused with
        // their own toast.
        balance.setText("0")
        tap(deduction.findViewById(R.id.btn_sure))
        assertTrue(toasted("抵扣金额不能小于0！"))
        balance.setText("100")
        tap(deduction.findViewById(R.id.btn_sure))
        assertTrue(toasted("必须全部账户抵扣订单金额"))

        // with purchase vouchers as well: a lone "." is no amount yet, and the full deduction takes 150 from the
        // balance and the other 28 from the vouchers, whatever voucher amount was typed before
        var chosen: Pair<Double, Double>? = null
        // The callback records the balance and voucher amounts the dialog passes on when
        // confirmed.
        BalanceDialog().setData(150.0, 100.0, 178.0, false, true).setCallback { b, m -> chosen = b to m }.show(screen.supportFragmentManager)
        val mixedPay = screen.dialog()
        // A lone "." in the balance field must not be taken as a number before the discount button
        // fills it.
        mixedPay.findViewById<EditText>(R.id.input_balance).setText(".")
        mixedPay.findViewById<EditText>(R.id.input_mixed).setText("50")
        tap(mixedPay.findViewById(R.id.discountBtn))
        // The button fills the balance with all 150 and the vouchers with 178 − 150 = 28,
        // replacing the 50 typed before.
        assertEquals("150", mixedPay.findViewById<EditText>(R.id.input_balance).text.toString())
        assertEquals("28", mixedPay.findViewById<EditText>(R.id.input_mixed).text.toString())
        tap(mixedPay.findViewById(R.id.btn_sure))
        // The confirmed pair is exactly the filled amounts.
        assertEquals(150.0 to 28.0, chosen)
    }

    @Test
    fun theAddressFormChecksEachFieldAndTheCode() {
        store.shop.addresses.clear()
        val form = open(AddressActivity::class.java, Intent(app, AddressActivity::class.java).putExtra("addressType", 1))
        // Passes the expected text as the assertion's message, so a failure names the check that
        // did not show.
        fun submit(message: String) { tap(form.findViewById(R.id.btn_submit)); assertTrue(message, toasted(message)) }
        submit("请输入姓名！")
        form.findViewById<EditText>(R.id.et_name).setText("王小二")
        submit("请输入手机号！")
        form.findViewById<EditText>(R.id.et_phone).setText("13800000005")
        submit("请输入验证码！")
        tap(form.findViewById(R.id.btn_code))
        // Types a code different from the one just sent, so every other field can pass while the
        // code still fails.
        form.findViewById<EditText>(R.id.et_code).setText("000000".takeIf { it != store.codes.values.last().code } ?: "111111")
        submit("请选择地址！")
        form.pickTheFirstArea()
        submit("请输入详细地址！")
        form.findViewById<EditText>(R.id.et_full_address).setText("人民路8号")
        // With every field filled, the wrong code is refused only on submit, so the code is
        // checked after the form's own field checks.
        submit("验证码错误")
        // No address is saved after any of the refused submits.
        assertTrue(store.shop.addresses.isEmpty())
    }
}
