/*
 * Drives the group-sale mall screens under Robolectric and checks both what they show and what the
 * backend store recorded afterwards. Most tests start at orders(), which opens the customer-order
 * list by its route and waits for rows. Helpers then find a row by its order number, tap a button
 * by its text and open whatever screen that tap started. Tests read and edit backend records
 * through store and order(id), so a record can be changed before a screen loads it and checked
 * after a tap. listScreen() finds the list again among the screens held in screens after a
 * confirm, split or upload screen has closed.
 */
package com.garvinex.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.backend.GroupSaleEndpoints
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.mall.activity.GroupSaleActivity
import com.garvinex.main.mvvm.mall.activity.GroupSaleGoodsDetailActivity
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderActivity
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderConfirmActivity
import com.garvinex.main.mvvm.mall.activity.GroupSaleOrderDetailActivity
import com.garvinex.main.mvvm.mall.activity.GroupUploadIdCardActivity
import com.garvinex.main.mvvm.mall.adapter.GroupSaleAdapter
import com.garvinex.main.mvvm.mall.adapter.GroupSaleOrderAdapter
import com.garvinex.main.mvvm.mall.dialog.OrderChooseExpressDialog
import com.garvinex.main.mvvm.mall.dialog.OrderConfirmGoodsDialog
import com.garvinex.main.mvvm.mall.fragment.GroupSaleListFragment
import com.garvinex.main.mvvm.materiel.activity.OrderChainSplitOrderActivity
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.google.android.material.tabs.TabLayout
import com.melvitra.video.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The group-sale (customer) mall's jobs against the stand-in backend. None is reachable from the
 * app's start: GroupSaleActivity and GroupSaleGoodsDetailActivity have no caller (each is opened by
 * its own start()), and the customer orders' route /mall/GroupMallOrder is navigated to only by
 * MineShopInfoFragment, which no screen adds (the Mine tab's pager holds one page). The orders are
 * opened through that route, as the fragment's order entry does; the rest follows from the list.
 */
@RunWith(RobolectricTestRunner::class)
class GroupSaleJobsTest : JobsTest() {

    /** Each test is a new process: no identity read yet. */
    @After fun forgetIdentity() {
        // The identity levels live in MDConfig, not in any screen, so they outlive a test.
        // flagship() waits until IDENTITY_LEVEL becomes LARGE_LEVEL's key, and a value left over
        // from an earlier test would let that wait pass before the main screen has read anything.
        MDConfig.IDENTITY_LEVEL = Level.NEW_LEVEL.key
        MDConfig.MZ_IDENTITY_LEVEL = Level.NEW_LEVEL.key
        MDConfig.DJK_IDENTITY_LEVEL = Level.NEW_LEVEL.key
    }

    /**
     * Lays out the view itself when it is a group, then every RecyclerView found under it, so rows
     * bound since the last layout pass are measured and their texts can be read. It returns the
     * same view, for chaining.
     */
    private fun View.laidOut(): View = also { (it as? ViewGroup)?.layOut(); views(it).filterIsInstance<RecyclerView>().forEach { r -> r.layOut() } }
    private fun Activity.shows(): List<String> = shownTexts(window.decorView.laidOut())
    /**
     * Waits until every given text is among the shown ones. When the wait fails it prints what the
     * screen did show, so a failing assert can be diagnosed from the log.
     */
    private fun Activity.showsAll(vararg text: String) = idleUntil { shows().containsAll(text.toList()) }
        .also { if (!it) println("${javaClass.simpleName} shows ${shows()}") }
    /**
     * The wait's condition never holds, so the call only lets pending work run up to its 1500
     * limit before the test goes on. The same pattern follows each tap and each tab switch.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idleUntil(1500) { false } }
    /**
     * Of the views under this one that show the text and have a click listener, the last one
     * views() yields is clicked. last() throws NoSuchElementException when nothing matches, so the
     * test fails at the missing button.
     */
    private fun View.tapText(text: String) { views(laidOut()).last { text in shownTexts(it) && it.hasOnClickListeners() }.performClick(); idleUntil(1500) { false } }
    /**
     * The topmost open dialog fragment: the last DialogFragment in the manager whose view exists,
     * laid out so its fields can be found.
     */
    private fun FragmentActivity.top(): View = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.view != null }.requireView().laidOut()
    /** A toast with [text] was shown (screens left open by earlier tests reload on the list's events and may toast after it). */
    private fun toastShown(text: String) = idleUntil { ShadowToast.showedToast(text) }
    /**
     * Order records are keyed by the numeric part of the order number, so 70001 is TG70001. Tests
     * read fields from the returned JSON object and also edit it with addProperty before a screen
     * loads it.
     */
    private fun order(id: Int) = GroupSaleEndpoints.order(store, id)
    /**
     * A bare Activity, set up, used only as the context for the static start() methods; started()
     * then picks up the intent they launched.
     */
    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The customers' orders, as MineShopInfoFragment's order entry opens them. */
    private fun orders(): GroupSaleOrderActivity {
        // The route is navigated first and the intent it started is handed to open(), so the list
        // is built as that entry builds it. The assert then waits for the first page of orders.
        ARouter.getInstance().build("/mall/GroupMallOrder").navigation()
        return open(GroupSaleOrderActivity::class.java, started()).also { list -> assertTrue(idleUntil { list.orderNos().isNotEmpty() }) }
    }

    private fun GroupSaleOrderActivity.tab(text: String) {
        val tabs = findViewById<TabLayout>(R.id.customer_order_tab)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == text }.select()
        idleUntil(1500) { false }
    }

    /**
     * single() fails unless exactly one list fragment is attached. The rows live in the inner
     * RecyclerView of the AutoPageRecycleView.
     */
    private fun GroupSaleOrderActivity.list(): RecyclerView = supportFragmentManager.fragments.filterIsInstance<GroupSaleListFragment>().single()
        .requireView().findViewById<AutoPageRecycleView>(R.id.customer_order_recycle).recycleView
    private fun GroupSaleOrderActivity.listed() = (list().adapter as GroupSaleOrderAdapter).data
    /**
     * Gives the order numbers in adapter order, which is the row order that row() indexes into. !!
     * throws on an item without an order.
     */
    private fun GroupSaleOrderActivity.orderNos() = listed().map { it.order!!.mi_order_num }
    /** The list's row of the order numbered [no], scrolled to and laid out. */
    private fun GroupSaleOrderActivity.row(no: String): View {
        // Waits for the order to load first, since indexOf returns -1 while the page is still
        // loading.
        assertTrue(idleUntil { no in orderNos() })
        return list().row(orderNos().indexOf(no)).laidOut()
    }
    /**
     * single() throws unless exactly one order list is held, so this only works in tests that open
     * the list once.
     */
    private fun listScreen() = screens.map { it.get() }.filterIsInstance<GroupSaleOrderActivity>().single()

    /** The confirm screen of an order to handle, its countdown run out. */
    private fun confirmScreen(no: String): GroupSaleOrderConfirmActivity {
        // The row's button starts the confirm screen. Its submit button shows another label until
        // the countdown ends, so the wait allows up to 15000 before the screen is used.
        orders().row(no).tapText("确认订单")
        val confirm = open(GroupSaleOrderConfirmActivity::class.java, started())
        assertTrue(idleUntil(15000) { confirm.findViewById<TextView>(R.id.order_confirm_button).text.toString() == "确认提交" })
        return confirm
    }

    private fun Activity.pickFirstCourier() {
        tap(R.id.order_confirm_deliver_company)
        // The courier picker is a plain Dialog, not a DialogFragment, so it is reached through
        // ShadowDialog's latest dialog instead of top().
        val picker = ShadowDialog.getLatestDialog().window!!.decorView.laidOut()
        views(picker).first { it is TextView && it.text.toString() == "确定" }.performClick()
    }

    private fun uploadScreen(no: String, button: String): GroupUploadIdCardActivity {
        orders().row(no).tapText(button)
        return open(GroupUploadIdCardActivity::class.java, started())
    }

    /** The account became a flagship in FJS; the main screen's home tab reads it. */
    private fun flagship() {
        // Sets homelevel 5 and a level name on the stored home identity; !! fails if homeIdentity
        // returns null. Opening the main screen then lets its home tab read the record and set
        // MDConfig.IDENTITY_LEVEL.
        store.homeIdentity(me.userId, "3")!!.apply { addProperty("homelevel", 5); addProperty("levelName", "旗舰店") }
        open(MainActivity::class.java)
        assertTrue(idleUntil { MDConfig.IDENTITY_LEVEL == Level.LARGE_LEVEL.key })
    }

    /** The split screen of an order to split, from its row's button (the customer-order split, activityType 2). */
    private fun splitScreen(no: String): OrderChainSplitOrderActivity {
        flagship()
        orders().row(no).tapText("在线分单")
        val intent = started()
        // Checks that the split screen was started as the customer-order split before it is opened
        // with that intent. The order number and "服务商处理" on screen show that the order loaded.
        assertEquals(2, intent.getIntExtra("activityType", 0))
        return open(OrderChainSplitOrderActivity::class.java, intent).also { assertTrue(it.showsAll("订单号:$no", "服务商处理")) }
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun groupSaleGoodsAreBrowsedByBrandAndType() {
        // start() only launches an intent from the host. open() then builds the screen from the
        // intent that started() captured.
        GroupSaleActivity.start(host())
        val sale = open(GroupSaleActivity::class.java, started())
        val list = sale.findViewById<RecyclerView>(R.id.new_brand_recyclerView)
        // Type title rows carry their title in text and an empty goodsName. Mapping each row to
        // goodsName, or else to text, gives titles and goods in one list: "面部护理" followed by its
        // two goods.
        val rows = { (list.adapter as GroupSaleAdapter).data.map { it.goodsName.ifEmpty { it.text } } }
        // beauty, under its first parent type (护肤): each type's title, then its goods
        assertTrue(idleUntil { rows() == listOf("面部护理", "玻尿酸补水面膜", "氨基酸洁面乳") })
        assertTrue(list.row(1).texts().containsAll(listOf("玻尿酸补水面膜", "25ml*5片", "深层补水，舒缓干燥")))
        sale.tap(R.id.rb_brand_djk)
        assertTrue(idleUntil { rows() == listOf("营养补充", "益生菌固体饮料", "胶原蛋白肽") })
        list.row(2).performClick()
        val detail = started()
        assertEquals(HomeGoodsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(805, detail.getIntExtra("id", 0))
    }

    @Test
    fun aGroupSaleGoodsDetailShowsTheGoodsAndOpensAMatchingOne() {
        GroupSaleGoodsDetailActivity.start(host(), 801)
        val detail = open(GroupSaleGoodsDetailActivity::class.java, started())
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_goods_detail).text.toString().trim() == "玻尿酸精华浸润，一片补水一整天。" })
        assertTrue(detail.showsAll("玻尿酸补水面膜", "129", "25ml*5片", "深层补水，舒缓干燥", "已订购1520件", "敷15分钟后取下"))
        // the goods of the same type below it: a tap opens its detail
        val match = detail.findViewById<Banner>(R.id.matchProductsBanner)
        assertTrue(match.laidOut().texts().contains("氨基酸洁面乳"))
        // The banner's pages are children of its ViewPager. The first child with a click listener
        // is the page that gets tapped, and the tap should open the detail of goods 802.
        val pager = views(match).filterIsInstance<ViewPager>().first()
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
        val next = started()
        assertEquals(GroupSaleGoodsDetailActivity::class.java.name, next.component!!.className)
        assertEquals(802, next.getIntExtra("id", 0))
    }

    @Test
    fun theCustomersOrdersAreListedByStateSearchedAndCancelled() {
        val list = orders()
        // to handle, newest first
        assertTrue(idleUntil { list.orderNos() == listOf("TG70001", "TG70002", "TG70003", "TG70004") })
        assertTrue(shownTexts(list.row("TG70001")).containsAll(listOf("待处理", "下单人：陈小美 (13800000004)", "玻尿酸补水面膜", "确认订单", "取消订单")))
        list.tab("已发货")
        assertTrue(idleUntil { list.orderNos() == listOf("TG70005", "TG70006", "TG70007") })

        // the filter drawer: a customer's name
        list.tap(R.id.search_group_sale)
        // The search term stays applied across tab switches: under 已发货 only TG70006 matches the
        // name, and under 待处理 only TG70002.
        list.findViewById<EditText>(R.id.search_et).setText("周晓晴")
        list.tap(R.id.tv_define)
        assertTrue(idleUntil { list.orderNos() == listOf("TG70006") })
        list.tab("待处理")
        assertTrue(idleUntil { list.orderNos() == listOf("TG70002") })

        // The reason typed in the dialog is expected back on the record as cancelReason, with the
        // state changed to 4.
        list.row("TG70002").tapText("取消订单")
        list.top().findViewById<EditText>(R.id.content).setText("顾客不要了")
        list.top().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toastShown("已成功取消"))
        assertEquals(4, order(70002).get("state").asInt)
        assertEquals("顾客不要了", order(70002).get("cancelReason").asString)
        // The name filter is still applied and its only match has left this tab, so the list
        // becomes empty rather than showing other orders.
        assertTrue(idleUntil { list.orderNos().isEmpty() })
        list.tab("已取消")
        assertTrue(shownTexts(list.row("TG70002")).contains("已取消"))
    }

    @Test
    fun aFlagshipSplitsACustomersOrderToAStoreOfItsTeam() {
        val split = splitScreen("TG70001")
        assertTrue(split.showsAll("选择旗舰店/专卖店", "陈小美", "周晓晴", "吴大伟"))
        split.findViewById<EditText>(R.id.order_search_input).setText("周晓晴")
        split.tap(R.id.order_search_confirm)
        val stores = split.findViewById<RecyclerView>(R.id.order_filter_people_recycle)
        // The search replaces the store list. 周晓晴 must appear and 陈小美, listed before the search,
        // must be gone, which also rules out a stale list.
        assertTrue(idleUntil { stores.texts().let { "周晓晴" in it && "陈小美" !in it } })
        stores.row(0).tapText("分单")
        assertTrue(toastShown("分单成功"))
        assertTrue(split.isFinishing)
        // the store handles it now: it left the flagship's orders to handle for its split ones
        assertEquals("10005", order(70001).get("splitTo").asString)
        val list = listScreen()
        assertTrue(idleUntil { "TG70001" !in list.orderNos() })
        list.tab("已分单")
        assertTrue(shownTexts(list.row("TG70001")).contains("周晓晴服务商处理"))
    }

    @Test
    fun theOrderDetailShowsTheReturnAndTheRefundWhichAreAgreed() {
        val list = orders()
        list.tab("已发货")
        list.row("TG70006").performClick()
        val returned = open(GroupSaleOrderDetailActivity::class.java, started())
        assertTrue(returned.showsAll("退款申请", "退货退款处理中", "买家已发起退货申请，请尽快处理", "玻尿酸补水面膜", "发起退货"))
        assertTrue(returned.shows().any { it.contains("包装破损") })
        // Agreeing goes through a confirm dialog. Only after its confirm does the backend record
        // refundstate 20.
        returned.window.decorView.tapText("同意退货")
        returned.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(toastShown("同意退货成功"))
        assertEquals(20, order(70006).get("refundstate").asInt)
        assertTrue(returned.showsAll("您已同意退货申请，等待买家退货", "同意退货"))

        // the goods came back: the refund goes to the customer at once
        list.row("TG70007").performClick()
        val refund = open(GroupSaleOrderDetailActivity::class.java, started())
        assertTrue(refund.showsAll("买家已退货，请确认收到退货商品后退款", "同意退款", "拒绝退款"))
        refund.window.decorView.tapText("同意退款")
        refund.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(toastShown("同意退款成功"))
        assertEquals(40, order(70007).get("refundstate").asInt)
        // A delta of 0.0 requires the stored refund amount to be exactly 178.
        assertEquals(178.0, order(70007).get("refundAmount").asDouble, 0.0)
        assertTrue(refund.showsAll("退款成功"))
    }

    @Test
    fun anOrderIsConfirmedAndShippedByExpress() {
        val confirm = confirmScreen("TG70001")
        assertTrue(confirm.showsAll("收货人：陈小美", "电话：13800000004", "广东省深圳市南山区科技园路1号"))
        confirm.pickFirstCourier()
        confirm.findViewById<EditText>(R.id.order_confirm_deliver_number).setText("SF0000000001")
        confirm.tap(R.id.order_confirm_button)
        // Submitting asks for confirmation. Only after the dialog's confirm does the screen finish
        // and the order get shipped.
        confirm.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(confirm.isFinishing)
        val o = order(70001)
        assertEquals(2, o.get("state").asInt)
        assertEquals("顺丰速运", o.get("deliverName").asString)
        assertEquals("SF0000000001", o.get("deliverNum").asString)
        // shipped from the shop keeper's stock; the customer got the receipt code
        assertEquals(18, GroupSaleEndpoints.seed(store).getAsJsonObject("stock").getAsJsonObject("10001").get("801").asInt)
        assertTrue(store.lastCode("13800000004") != null)
        val list = listScreen()
        assertTrue(idleUntil { "TG70001" !in list.orderNos() })
        list.tab("已发货")
        assertTrue(shownTexts(list.row("TG70001")).containsAll(listOf("已发货", "确认收货", "重新发送收货验证码")))
    }

    @Test
    fun aCustomersIdCardIsUploadedAgainForACrossBorderOrder() {
        // the card on file names 吴大伟, the order's receiver 吴大卫
        val upload = uploadScreen("TG70004", "重新上传身份证")
        // The screen fills in the name and ID number from the card on file, not the receiver name
        // on the order.
        assertTrue(upload.showsAll("吴大伟", "110101199003071234"))
        upload.tap(R.id.upload_img_confirm)
        assertTrue(toastShown("已成功上传身份证信息"))
        assertTrue(upload.isFinishing)
        val o = order(70004)
        // Saving replaces the receiver name with the card's name. That clears the mismatch, so the
        // row offers 确认订单 again instead of the upload button.
        assertEquals("吴大伟", o.get("name").asString)
        assertEquals("20200307-20400307", o.getAsJsonObject("idCard").get("valid_date").asString)
        val list = listScreen()
        assertTrue(idleUntil { shownTexts(list.row("TG70004")).let { "确认订单" in it && "重新上传身份证" !in it } })
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun anOrderIsHandledOnlyWithItsGoodsInStockAndTheCustomersIdCard() {
        val list = orders()
        // 3 ordered, 1 in stock
        list.row("TG70002").tapText("确认订单")
        assertTrue(toastShown("该订单中的商品:氨基酸洁面乳 库存不足,请完成补货后处理订单"))
        assertTrue(shownTexts(list.row("TG70002")).contains("商品库存不足"))
        // cross-border goods without the customer's ID card
        list.row("TG70003").tapText("确认订单")
        assertTrue(toastShown("本订单含澳洲直邮商品，顾客未上传身份证，您暂时无法处理订单，您可联系TA上传或代为上传身份证噢"))
        assertTrue("上传身份证" in shownTexts(list.row("TG70003")))
        // Neither refusal changes an order: both stay at state 0.
        assertEquals(0, order(70003).get("state").asInt)
        assertEquals(0, order(70002).get("state").asInt)
    }

    @Test
    fun aFlagshipWithoutATeamHasNoStoreToSplitTo() {
        // Clearing every team member's superiorId leaves the flagship with nobody under it, so the
        // category picker has no store to offer.
        store.team(me.userId).forEach { it.superiorId = "" }
        val split = splitScreen("TG70001")
        split.tap(R.id.order_filter_category)
        assertTrue(toastShown("暂无可选代理"))
        // splitTo is never written when no store was picked.
        assertFalse(order(70001).has("splitTo"))
    }

    @Test
    fun theIdCardIsCheckedSideBySide() {
        // no card yet: the OCR SDK got no token (no network), so no photo can be taken
        val first = uploadScreen("TG70003", "上传身份证")
        // Without an OCR token no front picture can be taken. Submitting without a front picture
        // is then refused first.
        first.tap(R.id.upload_front_container)
        assertTrue(toastShown("OCR token 正在拉取，请稍后再试 "))
        first.tap(R.id.upload_img_confirm)
        assertTrue(toastShown("请上传身份证正面照"))

        // the back's picture shows no card
        val card = order(70004).getAsJsonObject("idCard")
        // id_card_url holds the front and back picture links, separated by a comma. The second
        // link is a goods picture, so recognizing the back fails when the screen loads.
        card.addProperty("id_card_url", "{backend}files/idcard/10006-front.png,{backend}files/goods/9011.png")
        val noBack = uploadScreen("TG70004", "重新上传身份证")
        assertTrue(toastShown("未识别到身份证，请重新上传"))
        noBack.tap(R.id.upload_img_confirm)
        assertTrue(toastShown("请上传身份证反面照"))

        // the front alone: no valid dates read
        card.addProperty("id_card_url", "{backend}files/idcard/10006-front.png")
        val noDates = uploadScreen("TG70004", "重新上传身份证")
        assertTrue(noDates.showsAll("吴大伟"))
        noDates.tap(R.id.upload_img_confirm)
        assertTrue(toastShown("身份信息有限期限不完整，请重新上传"))
        // None of the refusals above changed the receiver name.
        assertEquals("吴大卫", order(70004).get("name").asString)
    }

    @Test
    fun shippingNeedsACourierOrGoesSameCityAndCrossBorderGoodsGoToTheCompany() {
        // The courier list lives in the seed. It is copied before being emptied and restored after
        // the first screen, so the later screens in this test see all three couriers.
        val couriers = GroupSaleEndpoints.seed(store).getAsJsonArray("express")
        val saved = couriers.deepCopy()
        // Removes index 0 until the array is empty. The lock is held throughout, so other code
        // synchronized on store never sees a half-emptied list.
        synchronized(store) { while (couriers.size() > 0) couriers.remove(0) }
        val none = confirmScreen("TG70001")
        none.tap(R.id.order_confirm_deliver_company)
        assertTrue(toastShown("暂无物流可选择"))
        none.tap(R.id.order_cancel)
        assertTrue(none.isFinishing)
        synchronized(store) { couriers.addAll(saved) }

        val confirm = confirmScreen("TG70001")
        // Submitting checks for a courier first and a tracking number second, each refused with
        // its own toast.
        confirm.tap(R.id.order_confirm_button)
        assertTrue(toastShown("请输入快递公司"))
        confirm.pickFirstCourier()
        assertEquals("顺丰速运", confirm.findViewById<TextView>(R.id.order_confirm_deliver_company).text.toString())
        confirm.tap(R.id.order_confirm_button)
        assertTrue(toastShown("请输入快递单号"))
        // the courier dialog hands on the courier tapped in its list
        var chosen = ""
        // The dialog is shown on its own, with a block that records the courier name it hands
        // back, so its list is tested apart from the confirm screen.
        OrderChooseExpressDialog().setBlock { chosen = it }.show(confirm.supportFragmentManager)
        val express = confirm.dialog<OrderChooseExpressDialog>()
        val couriersShown = express.findViewById<ListView>(R.id.express_list)
        assertTrue(idleUntil { couriersShown.adapter?.count == 3 })
        // Position 2 of the three is the third courier, so after the dialog's confirm the block
        // should receive "中通快递".
        couriersShown.performItemClick(couriersShown.adapter.getView(2, null, couriersShown), 2, 2)
        express.findViewById<View>(R.id.confirm).performClick()
        assertEquals("中通快递", chosen)
        // same-city delivery needs no courier
        confirm.tap(R.id.order_send_same_city)
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.order_deliver_info_container).visibility)
        confirm.tap(R.id.order_confirm_button)
        confirm.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertEquals(2, order(70001).get("state").asInt)
        assertEquals(3, order(70001).get("deliverType").asInt)

        // a cross-border order whose card matches its receiver: no courier asked, the company ships
        order(70004).addProperty("name", "吴大伟")
        val crossBorder = confirmScreen("TG70004")
        // Cross-border orders hide the delivery fields. Confirming sets state 1 and takes goods
        // 805 from the company's stock, leaving 99, instead of from the shop keeper's stock.
        assertEquals(View.GONE, crossBorder.findViewById<View>(R.id.deliver_bottom_container).visibility)
        crossBorder.tap(R.id.order_confirm_button)
        crossBorder.dialog<ComToastDialog>().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertEquals(1, order(70004).get("state").asInt)
        assertEquals(99, GroupSaleEndpoints.seed(store).getAsJsonObject("stock").getAsJsonObject("company").get("805").asInt)
    }

    @Test
    fun theReceiptIsConfirmedWithTheCodeTheCustomerGotLast() {
        val list = orders()
        list.tab("已发货")
        // one SMS left for this order
        list.row("TG70005").tapText("重新发送收货验证码")
        // The dialog states how many SMS codes are left for the order, 1 here; sending brings
        // residueCount to 0.
        assertTrue(list.top().texts().contains("您总共还可以向顾客发送1条收货验证码，确定发送吗？"))
        list.top().findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(toastShown("发送成功"))
        assertEquals(0, order(70005).get("residueCount").asInt)
        // The newest code sent to the receiver's phone is the one the receipt check must accept.
        val code = store.lastCode("13800000004")!!
        // Waits for the list's own copy of the order to show 0 left, so the next tap is refused
        // because of the count and not because of a stale row.
        assertTrue(idleUntil { list.listed().single { it.order!!.mi_order_num == "TG70005" }.residueCount == 0 })
        list.row("TG70005").tapText("重新发送收货验证码")
        assertTrue(toastShown("当前暂无短信可以发送"))

        list.row("TG70005").tapText("确认收货")
        val dialog = list.dialog<OrderConfirmGoodsDialog>()
        dialog.findViewById<View>(R.id.confirm_goods).performClick()
        assertTrue(toastShown("请输入验证码"))
        // Types a code that cannot match: "111111" when the real code is "000000", and "000000"
        // otherwise. A real code of "482915", for example, gets "000000".
        dialog.findViewById<EditText>(R.id.confirm_goods_sms).setText(if (code == "000000") "111111" else "000000")
        dialog.findViewById<View>(R.id.confirm_goods).performClick()
        assertTrue(toastShown("收货验证码错误"))
        // A wrong code leaves the order shipped, at state 2. Only the matching code moves it to 3
        // and into 已完成.
        assertEquals(2, order(70005).get("state").asInt)
        dialog.findViewById<EditText>(R.id.confirm_goods_sms).setText(code)
        dialog.findViewById<View>(R.id.confirm_goods).performClick()
        assertTrue(toastShown("已成功确认收货"))
        assertEquals(3, order(70005).get("state").asInt)
        assertTrue(idleUntil { "TG70005" !in list.orderNos() })
        list.tab("已完成")
        assertTrue(shownTexts(list.row("TG70005")).contains("已完成"))
    }

    @Test
    fun aReturnAndARefundAreRefusedWithAReason() {
        val list = orders()
        list.tab("已发货")
        list.row("TG70006").tapText("拒绝退货")
        // Submitting with an empty reason is refused with a toast.
        list.top().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toastShown("请填写原因"))
        idleUntil(1000) { false } // the button takes one tap in half a second
        list.top().findViewById<EditText>(R.id.content).setText("已超过退货期限")
        list.top().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toastShown("已拒绝退货"))
        // Refusing stores refundstate 21 and keeps the reason as noRefundReason, which the detail
        // screen then shows.
        assertEquals(21, order(70006).get("refundstate").asInt)
        assertEquals("已超过退货期限", order(70006).get("noRefundReason").asString)
        list.row("TG70006").performClick()
        val detail = open(GroupSaleOrderDetailActivity::class.java, started())
        assertTrue(detail.showsAll("拒绝退货申请", "拒绝退货"))
        assertTrue(detail.shows().any { it.contains("已超过退货期限") })

        // Refusing the refund records refundstate 31 and writes no refundAmount.
        list.row("TG70007").tapText("拒绝退款")
        list.top().findViewById<EditText>(R.id.content).setText("退回商品已拆封")
        list.top().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(toastShown("已拒绝退款"))
        assertEquals(31, order(70007).get("refundstate").asInt)
        assertFalse(order(70007).has("refundAmount"))
    }
}
