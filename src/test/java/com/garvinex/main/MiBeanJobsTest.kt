/*
 * Drives the Mi-bean mall and the material zone through real screens under Robolectric, starting
 * from the home tab of MainActivity, and checks both what the screens show and what the backend
 * store holds afterwards. The helpers build on each other: home() opens the main screen, mall()
 * and materials() tap a home-grid cell and open the activity that tap started, and
 * settlingMaterial() adds one item and opens the order confirmation. Every bean figure is worked
 * from 270, which is 260 in the account plus the 10 that opening the home tab's sign-in adds. In
 * the material zone, 100 beans take ¥1 off. MDConfig.IDENTITY_LEVEL is static state shared across
 * tests, so setUp resets it before each one.
 */
package com.garvinex.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.backend.MiBeanEndpoints
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.dialog.SignSuccessDialog
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.materiel.activity.HowGetMiActivity
import com.garvinex.main.mvvm.materiel.activity.MIGoodsDetailActivity
import com.garvinex.main.mvvm.materiel.activity.MaterialAreaActivity
import com.garvinex.main.mvvm.materiel.activity.MaterialGoodsDetailActivity
import com.garvinex.main.mvvm.materiel.activity.MiMallActivity
import com.garvinex.main.mvvm.materiel.activity.MiRecordListActivity
import com.garvinex.main.mvvm.materiel.activity.OtherOrderDetailActivity
import com.garvinex.main.mvvm.materiel.activity.OtherPaySuccessActivity
import com.garvinex.main.mvvm.materiel.activity.SettlementMaterialActivity
import com.garvinex.main.mvvm.materiel.activity.SettlementMiBeanActivity
import com.garvinex.main.mvvm.materiel.dialog.MaterialPayDialog
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.activity.ShoppingCartActivity
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The Mi-bean mall and material zone jobs, from the home tab's grid on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MiBeanJobsTest : JobsTest() {

    /**
     * A getter, not a stored value, so each read returns the account's current balance from the
     * store (after a purchase, a refund or a profile edit).
     */
    private val beans get() = MiBeanEndpoints.beans(store, me)

    /**
     * home() waits for IDENTITY_LEVEL to rise above 1 as its sign that the identity was read. A
     * value left over from an earlier test would satisfy that wait at once, before this test's
     * account was loaded.
     */
    @Before fun setUp() {
        // a new process: no identity read yet
        MDConfig.IDENTITY_LEVEL = 1
    }

    /**
     * The idle condition never holds, so the call only ends when its 1500 limit runs out. This
     * gives the click's requests and posted UI work time to settle before the next assertion.
     */
    private fun tap(v: View) { v.performClick(); idleUntil(1500) { false } }

    /**
     * Returns the view's current text as a plain String so it can be compared with assertEquals.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** MainActivity's home tab, its grid shown and the account's identity read. */
    private fun home(): Pair<MainActivity, View> {
        // The fragment is looked up by type among the activity's fragments, and first() throws if
        // the home fragment is not attached yet.
        val main = open(MainActivity::class.java, Intent(app, MainActivity::class.java))
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first().requireView()
        // Two conditions must both hold: the grid cell for the mall is visible, and the identity
        // read has raised the level above setUp's 1.
        assertTrue(idleUntil { home.texts().contains("蜜豆商城") && MDConfig.IDENTITY_LEVEL > 1 })
        return main to home
    }

    /** The Mi-bean mall, opened from the home grid, with its goods listed. */
    private fun mall(): MiMallActivity {
        // Tapping the grid cell only records an activity start. open() then builds that activity
        // from the intent that started() hands back.
        home().second.tapRow("蜜豆商城")
        val mall = open(MiMallActivity::class.java, started())
        // The name of the first listed item is the readiness signal. Before it appears, goods()
        // lookups would find no row.
        assertTrue(idleUntil { mall.findViewById<RecyclerView>(R.id.recyclerView).texts().contains("定制化妆镜") })
        return mall
    }

    /** The row of the list that shows [name] (each row fills the screen: scrolled to, one by one). */
    private fun RecyclerView.goods(name: String): View =
        (0 until adapter!!.itemCount).asSequence().map { row(it) }.first { it.texts().contains(name) }

    /**
     * Unlike goods(), this tolerates a missing adapter by counting 0 rows, so it can be polled
     * inside idleUntil before the list is bound.
     */
    private fun RecyclerView.shows(name: String) = (0 until (adapter?.itemCount ?: 0)).any { row(it).texts().contains(name) }

    /**
     * Both settlement screens keep their rows under R.id.recyclerView, so one helper serves
     * SettlementMiBeanActivity and SettlementMaterialActivity.
     */
    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * The mall keeps its list under recyclerView, while the material zone (below) uses
     * order_recyclerView.
     */
    private fun MiMallActivity.goods(name: String) = findViewById<RecyclerView>(R.id.recyclerView).goods(name)

    /** The material zone, opened from the home grid, with FJS's materials listed. */
    private fun materials(): MaterialAreaActivity {
        home().second.tapRow("物料专区")
        val zone = open(MaterialAreaActivity::class.java, started())
        // The zone opens on the tab whose first listed material is the bag, and the test waits for
        // that name as the sign the list has loaded.
        assertTrue(idleUntil { zone.findViewById<RecyclerView>(R.id.order_recyclerView).texts().contains("FJS手提袋") })
        return zone
    }

    /**
     * Same lookup as the mall's, pointed at order_recyclerView.
     */
    private fun MaterialAreaActivity.goods(name: String) = findViewById<RecyclerView>(R.id.order_recyclerView).goods(name)

    /**
     * Presses the add button inside the row's own count chooser, then idles through tap(). For the
     * bag, one press sets a count of 2: see the cart assertions in the zone test.
     */
    private fun View.plus() = tap(findViewById<View>(R.id.num_choose).findViewById(R.id.addBtn))

    /** Settles [name] from the material zone and opens the order confirmation. */
    private fun settlingMaterial(name: String): SettlementMaterialActivity {
        // The zone is opened fresh each time, so a second settlement within one test starts from
        // the home grid again.
        val zone = materials()
        zone.goods(name).plus()
        tap(zone.findViewById(R.id.btn_settlement))
        val confirm = open(SettlementMaterialActivity::class.java, started())
        // Waits until the confirmation's list shows the chosen item, because the screen loads its
        // lines after it opens.
        assertTrue(idleUntil { confirm.list().shows(name) })
        return confirm
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theMallListsItsGoodsAndTheBeansOfTheAccount() {
        val mall = mall()
        // Each mall row shows size, market price and bean price, and the mirror costs 120 beans.
        assertTrue(mall.goods("定制化妆镜").texts().containsAll(listOf("直径12cm", "市场价：¥39", "120")))
        // The travel bag costs 200 beans. Two of them (400) are more than the 270 the account
        // holds, which the rules test relies on.
        assertTrue(mall.goods("旅行收纳包").texts().contains("200"))
        // 260 beans and today's sign-in on the home tab
        assertTrue(idleUntil { mall.text(R.id.tv_my_mi_count) == "我的蜜豆：270" })
    }

    @Test
    fun aGoodsDetailAddsItToTheMiBeanCart() {
        val mall = mall()
        // Tapping the item's name, not the row, is what opens the goods detail.
        tap(mall.goods("定制化妆镜").findViewById(R.id.tv_goods_name))
        // screen() keeps a lifecycle handle, so the detail can be paused and resumed below instead
        // of only being created.
        val screen = screen(MIGoodsDetailActivity::class.java, started())
        val detail = screen.get()
        assertTrue(idleUntil { detail.text(R.id.tv_goods_name) == "定制化妆镜" })
        assertEquals("120", detail.text(R.id.tv_goods_price))

        tap(detail.findViewById(R.id.fab_shop))
        // With a count of zero, the cart button only toasts and starts nothing.
        assertTrue(toasted("请添加商品"))
        tap(detail.findViewById<View>(R.id.miChooseNum).findViewById(R.id.addBtn))
        // The count reaches the store's Mi-bean cart only when the detail is paused, so the
        // assertion after this waits on pause, not on the tap.
        screen.pause()
        assertTrue(idleUntil { store.mi.miCarts[me.userId]?.singleOrNull()?.count == 1 })

        // the cart's Mi-bean page lists it
        screen.resume()
        // Lets the reload that runs after resume finish before the cart button is tapped again.
        idleUntil(2000) { false }
        tap(detail.findViewById(R.id.fab_shop))
        val cart = open(ShoppingCartActivity::class.java, started())
        // The cart's Mi-bean page shows the line and the balance: 1 item against 270 beans.
        assertTrue(idleUntil { cart.window.decorView.texts().containsAll(listOf("定制化妆镜", "共 1 件,我的蜜豆:270")) })
    }

    @Test
    fun theHomeTabSignsInDailyAndTheMallExplainsTheBeans() {
        val (main, home) = home()
        val signed = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first()
        // The sign-in dialog is a child of the home fragment. The wait checks that its view
        // exists, not just that it was added, because requireView() follows.
        assertTrue(idleUntil { signed.childFragmentManager.fragments.any { it is SignSuccessDialog && it.view != null } })
        val dialog = signed.childFragmentManager.fragments.filterIsInstance<SignSuccessDialog>().single().requireView()
        // First day of a streak: 10 beans, and the streak line counts 1 of 7 days.
        assertTrue(dialog.texts().containsAll(listOf("10", "已连续签到1天，连续签到7天再送50蜜豆")))
        assertEquals(270, beans)

        home.tapRow("蜜豆商城")
        val mall = open(MiMallActivity::class.java, started())
        tap(mall.findViewById(R.id.tv_get_mi))
        val how = open(HowGetMiActivity::class.java, started())
        // Both buttons reflect the account: already signed in today, and already a shop owner.
        assertTrue(idleUntil { how.text(R.id.btn_sign) == "已签到" && how.text(R.id.btn_is_agent) == "已是店主" })
        assertTrue(how.text(R.id.tv_sign_info).contains("连续7天签到，再送50蜜豆"))
    }

    @Test
    fun theRecordsListWhatCameInAndWentOut() {
        val mall = mall()
        tap(mall.findViewById(R.id.tv_record_list))
        val records = open(MiRecordListActivity::class.java, started())
        val list = records.findViewById<RecyclerView>(R.id.record_recyclerView)
        // Three records: today's sign-in, one mall exchange and a third entry. Only the first two
        // rows are checked by content.
        assertTrue(idleUntil { list.adapter!!.itemCount == 3 })
        assertEquals(listOf("每日签到", "+10"), list.row(0).texts().take(2))
        // The exchange row has a negative direction shown without a sign, and a fixed timestamp
        // from the store's seed data.
        assertEquals(listOf("蜜豆商城兑换", "240", "2026-11-20 15:30:00"), list.row(1).texts())
        // 510 came in and 240 went out, which leaves the 270 balance.
        assertEquals("510", records.text(R.id.tv_my_num))
        assertEquals("240", records.text(R.id.tv_used_num))
    }

    @Test
    fun aMiBeanOrderIsSettledAndPaidWithBeans() {
        val mall = mall()
        mall.goods("定制化妆镜").plus()
        // One mirror at 120 beans, so the running total is 120.
        assertEquals("120蜜豆", mall.text(R.id.tv_all_price))
        tap(mall.findViewById(R.id.btn_settlement))
        val confirm = open(SettlementMiBeanActivity::class.java, started())
        // The confirmation lists the address row (with the receiver's name) and the goods row with
        // its count x1.
        assertTrue(idleUntil { confirm.list().shows("收货人：李店主") && confirm.list().goods("定制化妆镜").texts().contains("x1") })
        assertEquals("120蜜豆", confirm.text(R.id.tv_total_price))

        tap(confirm.findViewById(R.id.btn_settlement))
        // Settling asks for a confirmation dialog first, and only its confirm button places and
        // pays the order.
        tap(confirm.dialog<ComToastDialog>().findViewById(R.id.mvvm_toast_confirm))
        val next = started()
        // The next start is the success page, and the order number is passed to it as the
        // "orderNum" extra.
        assertEquals(OtherPaySuccessActivity::class.java.name, next.component!!.className)
        val order = store.mi.orders.values.single()
        assertEquals(order.orderNum, next.getStringExtra("orderNum"))
        assertTrue(order.paid)
        // 270 − 120 = 150, and the paid lines are removed from the Mi-bean cart.
        assertEquals(150, beans)
        assertTrue(store.mi.miCarts[me.userId]!!.isEmpty())
        val done = open(OtherPaySuccessActivity::class.java, next)
        assertEquals("订单编号：" + order.orderNum, done.text(R.id.order_number))
    }

    @Test
    fun aMallOrderLeftUnpaidShowsItsDetail() {
        val mall = mall()
        mall.goods("定制化妆镜").plus()
        tap(mall.findViewById(R.id.btn_settlement))
        val confirm = open(SettlementMiBeanActivity::class.java, started())
        // The confirmation's total was worked out with the 270 balance.
        assertTrue(idleUntil { confirm.list().shows("定制化妆镜") })
        // beans spent elsewhere meanwhile: the order is placed unpaid and its detail opens
        store.mineProfile(me.userId).addProperty("miBeans", 100)
        tap(confirm.findViewById(R.id.btn_settlement))
        tap(confirm.dialog<ComToastDialog>().findViewById(R.id.mvvm_toast_confirm))
        val detail = open(OtherOrderDetailActivity::class.java, started())
        val order = store.mi.orders.values.single()
        // With too few beans the order is created but left unpaid, and its detail shows the
        // pending status and a pay button (but1).
        assertTrue(idleUntil { detail.window.decorView.texts().containsAll(listOf("待付款", "定制化妆镜", order.orderNum, "去支付")) })
        // The order stays unpaid and the 100 beans are untouched.
        assertEquals(listOf(false, 100), listOf(order.paid, beans))
        // beans come in again: the detail's 去支付 pays it with them
        store.mineProfile(me.userId).addProperty("miBeans", 1000)
        tap(detail.findViewById(R.id.but1))
        tap(detail.dialog<ComToastDialog>().findViewById(R.id.mvvm_toast_confirm))
        // The success page gets the same order number, which shows this pays the existing order
        // rather than placing a new one.
        assertEquals(order.orderNum, open(OtherPaySuccessActivity::class.java, started()).intent.getStringExtra("orderNum"))
        assertTrue(order.paid)
    }

    @Test
    fun theMaterialZoneListsEachBrandsMaterialsAndPutsThemInTheCart() {
        val zone = materials()
        assertTrue(zone.goods("FJS手提袋").texts().containsAll(listOf("30*25cm", "门店包装用")))
        zone.goods("FJS手提袋").plus()
        zone.goods("FJS宣传海报").plus()
        // The zone's total: two bags for ¥1.0 plus one poster for ¥8.8.
        assertEquals("¥9.8", zone.text(R.id.tv_total_price))
        // 270 beans at 100 per yuan can take ¥2.7 off.
        assertEquals("有蜜豆：270，可抵扣：¥2.7", zone.text(R.id.tv_total_mi))
        // the cart button opens the cart; leaving the zone saves the counts
        tap(zone.findViewById(R.id.fab_material_car))
        val toCart = started()
        // Pausing the zone (now under the cart screen) is what writes the counts to the store. One
        // press on the bag gave 2 and one on the poster gave 1.
        screens.last().pause()
        assertTrue(idleUntil { store.mi.materialCarts[me.userId]?.map { it.productId to it.count } == listOf(8301 to 2, 8302 to 1) })

        // back in the zone (it reloads its list), the other brand's materials
        screens.last().resume()
        // After resume the zone reloads its list, and this waits that out before the next press.
        idleUntil(2000) { false }
        // a count changed, then the other brand's tab: the count is saved with the brand it was set in
        zone.goods("FJS手提袋").plus()
        tap(zone.findViewById(R.id.rb_order_djk))
        assertTrue(idleUntil { zone.findViewById<RecyclerView>(R.id.order_recyclerView).texts().contains("蔓薇试用装盒") })
        assertTrue(idleUntil { store.mi.materialCarts[me.userId]?.map { it.productId to it.count } == listOf(8301 to 4, 8302 to 1) })

        // the cart's material page holds them, with what the beans can take off
        val cart = open(ShoppingCartActivity::class.java, toCart)
        // 4 bags + 1 poster = 5 items, with the same ¥2.7 deduction.
        assertTrue(idleUntil { cart.text(R.id.tv03) == "共 5 件 可用蜜豆抵扣:¥2.7" })
    }

    @Test
    fun aMaterialDetailShowsTheMaterialAndAddsIt() {
        val zone = materials()
        tap(zone.goods("FJS宣传海报").findViewById(R.id.tv_goods_name))
        val screen = screen(MaterialGoodsDetailActivity::class.java, started())
        val detail = screen.get()
        assertTrue(idleUntil { detail.text(R.id.tv_goods_name) == "FJS宣传海报" })
        // The detail shows the poster's size and its use as separate fields.
        assertEquals(listOf("A1", "门店陈列用"), listOf(detail.text(R.id.tv_goods_specifications), detail.text(R.id.tv_goods_param)))
        tap(detail.findViewById(R.id.fab_shop))
        assertTrue(toasted("请添加商品"))
        tap(detail.findViewById<View>(R.id.miChooseNum).findViewById(R.id.addBtn))
        // One poster is ¥8.8.
        assertEquals("¥8.8", detail.text(R.id.tv02))
        screen.pause()
        // As on the Mi-bean detail, the count is saved only on pause.
        assertTrue(idleUntil { store.mi.materialCarts[me.userId]?.singleOrNull()?.count == 1 })
    }

    @Test
    fun beansPayAMaterialOrderOrPartOfIt() {
        // two bags, one yuan: the beans pay it all
        val confirm = settlingMaterial("FJS手提袋")
        // Two bags cost ¥1.0, which takes 100 of the 270 beans, so ¥0 is left and settling pays at
        // once without a pay dialog.
        assertEquals("¥0", confirm.text(R.id.tv_total_price))
        tap(confirm.findViewById(R.id.btn_settlement))
        val next = started()
        assertEquals(OtherPaySuccessActivity::class.java.name, next.component!!.className)
        assertTrue(store.mi.orders.values.single().paid)
        // 270 − 100 = 170.
        assertEquals(170, beans)

        // a poster of 8.80: 170 beans take 1.70 off, the rest is left to pay online, which is unavailable
        val poster = settlingMaterial("FJS宣传海报")
        // 170 beans take ¥1.7 off the poster's ¥8.8, which leaves ¥7.1.
        assertEquals("¥7.1", poster.text(R.id.tv_total_price))
        tap(poster.findViewById(R.id.btn_settlement))
        val pay = poster.dialog<PayDialog>()
        tap(pay.findViewById(R.id.pay_wx))
        tap(pay.findViewById(R.id.btn_sure))
        // The online payment fails with a toast. The order keeps its 170 beans and stays unpaid.
        assertTrue(toasted("微信支付暂不可用，订单未支付"))
        val order = store.mi.orders.values.last()
        assertEquals(listOf(170, false), listOf(order.beansUsed, order.paid))
        // The beans were taken when the order was placed, even though it was not paid, so the
        // balance is 0.
        assertEquals(0, beans)
    }

    @Test
    fun aMaterialOrderLeftUnpaidIsCancelledInItsDetailWithTheBeansBackAndListed() {
        // a poster of 8.80: the 270 beans take 2.70 off, the rest is left to pay
        val confirm = settlingMaterial("FJS宣传海报")
        tap(confirm.findViewById(R.id.btn_settlement))
        // Closing the pay dialog without paying opens the order's detail.
        tap(confirm.dialog<PayDialog>().findViewById(R.id.btn_close))
        val detail = open(OtherOrderDetailActivity::class.java, started())
        val order = store.mi.orders.values.single()
        // allTexts() rather than texts() is used here to reach every text on the screen. The
        // amount due is 8.8 − 2.7 = 6.1.
        assertTrue(idleUntil { detail.window.decorView.allTexts().containsAll(listOf("FJS宣传海报", "收货人：李店主", "应付款：¥6.1", order.orderNum)) })
        assertEquals(0, beans)
        // what the beans left is paid online
        tap(detail.findViewById(R.id.but1))
        val pay = detail.dialog<PayDialog>()
        // The pay button carries the remaining amount at its end.
        assertTrue(pay.findViewById<TextView>(R.id.btn_sure).text.endsWith("¥6.1"))
        tap(pay.findViewById(R.id.btn_close))
        tap(detail.findViewById(R.id.butCancel))
        // Cancelling asks for a reason in an InputDialog, then for confirmation in a
        // ComToastDialog.
        detail.dialog<InputDialog>().apply { findViewById<EditText>(R.id.content).setText("选错了"); tap(findViewById(R.id.btn_sure)) }
        tap(detail.dialog<ComToastDialog>().findViewById(R.id.mvvm_toast_confirm))
        // Once cancelled, the bean deduction is undone, so the amount shown is the full ¥8.8 and
        // the 270 beans are back.
        assertTrue(idleUntil { detail.text(R.id.tv_payPrice) == "实付款：¥8.8" })
        assertEquals(270, beans)
        // the Mine tab's orders, the material zone's, cancelled
        val list = ordersOf(3, "已取消(1)")
        assertTrue(idleUntil { list.window.decorView.allTexts().containsAll(listOf("订单号:${order.orderNum}", "已取消", "共1件商品，合计：¥8.8")) })
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test
    fun theSignInIsOnceADayAndTheSeventhDayGivesFiftyMore() {
        // Opening the home tab already made today's sign-in, which is why the count is 270 and not
        // 260.
        home()
        assertEquals(270, beans)
        // A second sign-in the same day returns a message and adds nothing.
        val again = runBlocking { HomeRepository.newMiCode() }
        assertEquals("今日已签到", again.msg)
        assertEquals(270, beans)

        // six days running up to yesterday
        store.mi.signedOn[me.userId] = LocalDate.now().minusDays(1)
        store.mi.signStreak[me.userId] = 6
        val seventh = runBlocking { HomeRepository.newMiCode() }.response!!
        // Day 7 gives 10 + 50 = 60 beans, the 50 extra are reported apart, and 270 + 60 = 330.
        assertEquals(listOf("60", "50", "330"), listOf(seventh.playDou, seventh.addDou, seventh.totalDou))
        assertEquals("连续签到7天，额外获得50蜜豆", seventh.isSevenStr)

        // a day missed starts again at one
        store.mi.signedOn[me.userId] = LocalDate.now().minusDays(2)
        assertEquals("已连续签到1天，连续签到7天再送50蜜豆", runBlocking { HomeRepository.newMiCode() }.response!!.isSevenStr)
    }

    @Test
    fun theMallNeedsChosenGoodsEnoughBeansAndAnAddress() {
        val mall = mall()
        // With nothing chosen, settling only toasts.
        tap(mall.findViewById(R.id.btn_settlement))
        assertTrue(toasted("请选择要结算的商品"))

        // two bags of 200 are more than the 270 beans
        val bag = mall.goods("旅行收纳包")
        bag.plus()
        bag.plus()
        // 2 × 200 = 400 > 270, so the total shows 400 and the settle button is disabled and
        // labelled as short of beans.
        assertEquals(listOf("400蜜豆", "蜜豆不足", false), listOf(mall.text(R.id.tv_all_price), mall.text(R.id.btn_settlement), mall.findViewById<View>(R.id.btn_settlement).isEnabled))

        // without an address the mall's settle button opens the address form
        store.shop.addresses.clear()
        // A fresh mall is opened because the address list is read when the screen loads.
        val again = mall()
        again.goods("定制化妆镜").plus()
        tap(again.findViewById(R.id.btn_settlement))
        assertEquals(AddressActivity::class.java.name, started().component!!.className)

        // the cart's material page opens the material confirmation unasked: its settle button asks for an address
        store.mi.materialCarts[me.userId] = mutableListOf(MiBeanEndpoints.Line().apply { productId = 8301; count = 2 })
        val confirm = open(SettlementMaterialActivity::class.java, Intent(app, SettlementMaterialActivity::class.java).putExtra("brandId", 3))
        assertTrue(idleUntil { confirm.list().shows("FJS手提袋") })
        tap(confirm.findViewById(R.id.btn_settlement))
        assertTrue(toasted("请先添加收货地址"))
        // The missing address is checked before any order is created, so no material order exists.
        assertTrue(store.mi.orders.values.none { it.material })
    }

    @Test
    fun theBeanDeductionIsCheckedAgainstTheBeansAndThePrice() {
        val confirm = settlingMaterial("FJS宣传海报")
        // The bean row is found by its edit button's label. It reports 270 held, 270 used and ¥2.7
        // off.
        val footer = confirm.list().goods("修改")
        assertTrue(footer.texts().contains("共270,用270,抵¥2.7"))

        tap(footer.withText("修改"))
        val dialog = confirm.dialog<MaterialPayDialog>()
        assertTrue(dialog.texts().contains("账户蜜豆数：270"))
        // An empty entry is rejected.
        tap(dialog.findViewById(R.id.btn_sure))
        assertTrue(toasted("请输入正确的蜜豆数"))
        dialog.findViewById<EditText>(R.id.edit_mi).setText("300")
        tap(dialog.findViewById(R.id.btn_sure))
        // 300 is more than the 270 held, so it is rejected with the maximum named.
        assertTrue(toasted("最多抵扣270蜜豆"))
        dialog.findViewById<EditText>(R.id.edit_mi).setText("80")
        tap(dialog.findViewById(R.id.btn_sure))
        // 80 beans take ¥0.8 off, so 8.8 − 0.8 = ¥8.
        assertEquals("¥8", confirm.text(R.id.tv_total_price))

        // switched off, no beans are used: the whole price is left to pay
        tap(views(confirm.list().goods("修改")).filterIsInstance<SwitchCompat>().single())
        assertEquals("¥8.8", confirm.text(R.id.tv_total_price))
        tap(confirm.findViewById(R.id.btn_settlement))
        confirm.dialog<PayDialog>()
        val order = store.mi.orders.values.single()
        // With the switch off, the order is created with 0 beans used and left unpaid, and the
        // balance stays 270.
        assertEquals(listOf(0, false, 270), listOf(order.beansUsed, order.paid, beans))
    }
}
