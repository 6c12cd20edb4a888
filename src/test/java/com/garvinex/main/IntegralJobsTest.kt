/*
 * Drives the points-mall screens the way a user would and then checks both what the screens show
 * and what the backend store recorded. The shared `JobsTest` base provides `open`, `started`,
 * `store`, `me`, `idleUntil`, `dialog` and `toasted`. Every test begins in `mall()`, which goes
 * from the home tab's entry to the mall and checks the goods and the 200 points held. From there a
 * test fills the cart with `add`, settles with `tap` and follows each screen the app starts. The
 * tests cover an exchange paid fully in points, a cart that needs cash on top, and an unpaid order
 * that is later cancelled.
 */
package com.garvinex.main

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import com.garvinex.main.mvvm.integral.activity.IntegralMallActivity
import com.garvinex.main.mvvm.integral.activity.IntegralOrderDetailActivity
import com.garvinex.main.mvvm.integral.activity.IntegralPaySuccessActivity
import com.garvinex.main.mvvm.integral.activity.IntegralSettlementOrderActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.order.dialog.PayDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The integral (points) mall's jobs, from the home tab's integral entry on, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class IntegralJobsTest : JobsTest() {

    /**
     * Polls until every given string is among the window's texts and returns that Boolean for
     * `assertTrue`. On a miss it prints the screen class and the texts it did find, so a failed
     * check shows what was on screen.
     */
    private fun Activity.shows(vararg text: String) = idleUntil { window.decorView.allTexts().containsAll(text.toList()) }
        .also { if (!it) println("${javaClass.simpleName} shows ${window.decorView.texts()}") }
    /**
     * The condition never holds, so `idleUntil` always runs its full 1500 ms, which gives requests
     * and screen starts time to finish before the next step.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idleUntil(1500) { false } }

    /** The integral mall from the home tab's integral entry, its goods and the user's points shown. */
    private fun mall(): IntegralMallActivity {
        val main = open(MainActivity::class.java)
        // `first()` throws if the home tab fragment is not attached, and `requireView` throws if
        // its view has not been created yet.
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first().requireView()
        // The click below is made only after the integral entry has become visible.
        assertTrue(idleUntil { home.findViewById<View>(R.id.integral_to_zone).visibility == View.VISIBLE })
        home.findViewById<View>(R.id.integral_to_zone).performClick()
        // `started()` hands over the intent the entry's click fired, and `open` builds the mall
        // from it.
        return open(IntegralMallActivity::class.java, started()).also { assertTrue(it.shows("积分定制保温杯", "200", "美妆150，大健康50")) }
    }

    /** Taps the plus of the goods row named [name] [times] times. */
    private fun IntegralMallActivity.add(name: String, times: Int = 1) = repeat(times) {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // Each repeat looks the row up again from the adapter's current items. `first` throws if
        // no row holds a TextView whose text equals `name` exactly.
        val row = (0 until list.adapter!!.itemCount).map { list.row(it) }.first { row -> views(row).any { (it as? android.widget.TextView)?.text?.toString() == name } }
        row.findViewById<View>(R.id.btn_add).performClick()
        // A 500 ms pause lets the cart total update before the next plus tap.
        idleUntil(500) { false }
    }

    @Test fun exchangePointsInTheIntegralMall() {
        val mall = mall()
        mall.add("积分定制保温杯")
        // One cup costs 100 points and 200 are held, so the bar reads one item with 200 points and
        // the price is 100 points.
        assertTrue(mall.shows("共1件，我的积分：200", "100积分"))
        mall.tap(R.id.btn_settlement)
        val settle = open(IntegralSettlementOrderActivity::class.java, started())
        assertTrue(settle.shows("收货人：李店主", "共1件", "100积分"))
        // the two brands whose points can go first
        assertTrue(settle.window.decorView.allTexts().containsAll(listOf("美妆", "大健康")))
        settle.tap(R.id.btn_settlement)
        assertTrue(open(IntegralPaySuccessActivity::class.java, started()).shows("订单编号：JF90001"))
        // `single()` also asserts that exactly one order exists. Brand "3" starts at 150 (the
        // cancel test restores it to 150), so spending 100 leaves 50. No cash is due because 100 ≤
        // 200.
        val order = store.integralOrders.single()
        assertEquals(mapOf("JF001" to 1), order.goods)
        assertEquals(0.0, order.cash, 0.0)
        assertEquals(50.0, store.integralPoints(me.userId, "3"), 0.0)
        // back in the mall the cart is empty: a second exchange orders just what is chosen then
        val again = open(IntegralMallActivity::class.java)
        // The mall now shows 200 − 100 = 100 points and an empty cart.
        assertTrue(again.shows("共0件，我的积分：100"))
        again.add("积分定制保温杯")
        again.tap(R.id.btn_settlement)
        open(IntegralSettlementOrderActivity::class.java, started()).tap(R.id.btn_settlement)
        // `last()` is used because two orders now exist. Goods of JF001 × 1, not × 2, show that
        // the first cup did not stay in the cart.
        assertEquals(mapOf("JF001" to 1), store.integralOrders.last().goods)
        again.tap(R.id.ib_menu)
        // The menu button and then the rules link are each checked against the dialog they bring
        // up.
        again.dialog<NavigationDialog>()
        again.tap(R.id.tv_record_rule)
        again.dialog<LoadImgDialog>()
    }

    @Test fun integralMallRules() {
        val mall = mall()
        // nothing chosen
        mall.tap(R.id.btn_settlement)
        assertTrue(toasted("请选择要结算的商品"))
        // 300 points with 200 held: the points go, the rest is money at 5 yuan a point, left to pay
        mall.add("积分定制保温杯", 3)
        assertTrue(mall.shows("共3件，我的积分：200", "200积分+500元"))
        mall.tap(R.id.btn_settlement)
        val settle = open(IntegralSettlementOrderActivity::class.java, started())
        assertTrue(settle.shows("共3件", "200积分+500元"))
        settle.tap(R.id.btn_settlement)
        // 300 points are asked and only 200 are held, so all 200 are spent: brand "3" goes from
        // 150 and brand "4" from 50, both to 0.
        val order = store.integralOrders.single()
        assertEquals(500.0, order.cash, 0.0)
        assertEquals(200.0, order.points, 0.0)
        assertEquals(0.0, store.integralPoints(me.userId, "3") + store.integralPoints(me.userId, "4"), 0.0)
    }

    @Test fun whatThePointsLeaveEndsUnpaidOnlineAndTheOrderIsCancelledWithItsPointsBack() {
        val mall = mall()
        mall.add("积分定制保温杯", 3)
        mall.tap(R.id.btn_settlement)
        val settle = open(IntegralSettlementOrderActivity::class.java, started())
        settle.tap(R.id.btn_settlement)
        // Settling an order with cash left to pay brings up the pay dialog.
        val pay = settle.dialog<PayDialog>()
        pay.findViewById<View>(R.id.btn_sure).performClick()
        // The online payment fails with a toast, and the order stays unpaid.
        assertTrue(toasted("支付宝支付暂不可用，订单未支付"))
        // the money left is not paid: closing the pay dialog opens the order
        pay.findViewById<View>(R.id.btn_close).performClick()
        val detail = open(IntegralOrderDetailActivity::class.java, started())
        // The detail screen shows the order as pending payment, with the same mixed total of 200
        // points plus 500 yuan.
        assertTrue(detail.shows("待支付", "收货人：李店主", "积分定制保温杯", "JF90001", "积分+现金兑换", "合计：200积分+500元"))
        detail.tap(R.id.butCancel)
        // A cancel reason is typed into the input dialog before it is confirmed.
        detail.dialog<InputDialog>().apply { findViewById<EditText>(R.id.content).setText("不要了"); findViewById<View>(R.id.btn_sure).performClick() }
        assertTrue(toasted("取消订单成功！"))
        assertTrue(detail.shows("已取消"))
        // Cancelling gives back all 200 points: 150 to brand "3" and 50 to brand "4", which are
        // their balances before the order.
        assertEquals(listOf(150.0, 50.0), listOf("3", "4").map { store.integralPoints(me.userId, it) })
        // the Mine tab's orders, the points mall's, cancelled
        val list = ordersOf(4, "已取消(1)")
        assertTrue(list.shows("订单号:JF90001", "共1件商品，合计：200积分+500元"))
    }
}
