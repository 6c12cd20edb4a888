/*
 * Drives the app's customer, IM chat, quick-reply, VIP, notice and customer-service screens under
 * Robolectric, and checks each step both on screen, through visible texts and list rows, and in
 * the backend store, read back through ChatEndpoints.chat(store). Most jobs start from messageTab
 * or customerManage, which sign the agent in. Each following screen is reached by tapping a text
 * and then opening the activity that the tap started, through open(..., started()). Every wait
 * goes through idleUntil, and the asserts check its Boolean result. Chat pages start a
 * ChatMsgService that Robolectric only records; uploads() runs it and stopUploads destroys each
 * one after every test.
 */
package com.garvinex.main

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.qqtheme.framework.widget.WheelView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.backend.ChatEndpoints
import com.garvinex.main.mvvm.immsg.activity.CustomSelectOrderActivity
import com.garvinex.main.mvvm.immsg.activity.CustomShopperNotifyActivity
import com.garvinex.main.mvvm.immsg.activity.CustomerInfoActivity
import com.garvinex.main.mvvm.immsg.activity.ShopNotifyArticleDetailActivity
import com.garvinex.main.mvvm.main.activity.CustomerManageActivity
import com.garvinex.main.mvvm.main.activity.CustomerVipInviteActivity
import com.garvinex.main.mvvm.main.activity.CustomerVipManageActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.fragment.ConversationListFragment
import com.garvinex.main.mvvm.main.fragment.CustomerManageFragment
import com.garvinex.main.mvvm.main.fragment.CustomerVipManageFragment
import com.garvinex.main.mvvm.main.fragment.NewHomeFragment
import com.garvinex.main.mvvm.user.activity.CustomerServiceActivity
import com.garvinex.main.mvvm.user.brick.ToolsAdapter
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.app.PrivacySDKInitHelper
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.service.ChatMsgService
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatFastReplyDialog
import com.tencent.qcloud.tuikit.tuichat.ui.view.FastReplyAddDialog
import com.tencent.qcloud.tuikit.tuichat.ui.view.MultipleCustomOnlineDialog
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.FastReplyMsgAdapter
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.LocalDate

/**
 * The customers, IM chat and notices jobs against the stand-in backend and IM: the customer-service
 * account 13800000002 (an agent) from the main screen's message tab on; the notices from the home
 * tab and the customer service centre from the Mine tab of 13800000001.
 */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : JobsTest() {

    /**
     * A custom getter, so each read looks the user up in the store again instead of keeping the
     * first result.
     */
    private val agent get() = store.userByPhone("13800000002")
    /**
     * Collects the service controllers built by uploads() during a test, so that stopUploads can
     * destroy every one of them.
     */
    private val uploaders = mutableListOf<ServiceController<ChatMsgService>>()

    /**
     * runCatching keeps a failing destroy from stopping the remaining ones or failing a test that
     * has already passed.
     */
    @After fun stopUploads() = uploaders.forEach { runCatching { it.destroy() } }

    /**
     * Takes a fresh snapshot of the chat data on every call, so asserts see the store as it is
     * now; first throws if no chat has this id.
     */
    private fun chat(id: String): JsonObject = ChatEndpoints.chat(store).getAsJsonArray("chats").map { it.asJsonObject }.first { it["chatId"].asString == id }
    /**
     * Same lookup as chat(), over the customers array and keyed by userId.
     */
    private fun customer(id: String): JsonObject = ChatEndpoints.chat(store).getAsJsonArray("customers").map { it.asJsonObject }.first { it["userId"].asString == id }
    /**
     * Matches on a substring of the stored content, so a card message that carries an order number
     * also counts as sent.
     */
    private fun sent(chatId: String, text: String) = idleUntil { chat(chatId)["messages"].asJsonArray.any { it.asJsonObject["content"].asString.contains(text) } }

    /**
     * Order is ignored and extra texts are allowed; when the wait fails, the texts actually on
     * screen are printed to help find the mismatch.
     */
    private fun Activity.shows(vararg text: String) = idleUntil { window.decorView.texts().containsAll(text.toList()) }
        .also { if (!it) println("${javaClass.simpleName} shows ${window.decorView.texts()}") }
    /**
     * The condition is never met, so idleUntil just lets queued work run for its full budget of
     * 1000 after the click before returning.
     */
    private fun View.tap(text: String) { withText(text).performClick(); idleUntil(1000) { false } }
    private fun Activity.tap(text: String) = window.decorView.tap(text)
    /**
     * Concatenates the texts of each adapter position in order, so a conversation row yields its
     * name followed by its unread count, e.g. a name then "1".
     */
    private fun RecyclerView.rows() = (0 until adapter!!.itemCount).flatMap { row(it).texts() }
    /**
     * Throws ClassCastException if the view is not an AutoPageRecycleView; callers pass the paging
     * wrapper found by id.
     */
    private val View.list get() = (this as AutoPageRecycleView).recycleView

    /** The agent signs in as the app starts with a stored login: token and id kept, the SDKs started after the privacy agreement, the IM logged in. */
    private fun signInAgent() {
        signIn("13800000002")
        // Stored as the app would have kept it from an earlier login.
        SPUtils.put(app, MDLiveDataBusKey.USER_ID, agent.userId)
        // With this flag set, PrivacySDKInitHelper.init starts the SDKs straight away instead of
        // waiting for the agreement dialog.
        SPUtils.put(app, MDLiveDataBusKey.REFRESH_PROTOCOL, true)
        PrivacySDKInitHelper.init(app)
        // The chat steps below need a logged-in IM user, so the sign-in is not finished until the
        // IM reports the agent's id.
        assertTrue(idleUntil { V2TIMManager.getInstance().loginUser == agent.userId })
    }

    /** The agent's main screen on its message tab: the conversation list. */
    private fun messageTab(): Pair<MainActivity, RecyclerView> {
        signInAgent()
        val main = open(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.main_view_pager)
        // Setting currentItem before the adapter and its five pages exist would not select the
        // message page.
        assertTrue(idleUntil { pager.adapter?.count == 5 })
        // Page index 2 holds the ConversationListFragment.
        pager.currentItem = 2
        val tab = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().first()
        // The TUIKit list is added as a child fragment after the tab itself, so this waits for its
        // view; requireView below would throw without it.
        assertTrue(idleUntil { tab.childFragmentManager.fragments.any { it is TUIConversationFragment && it.view != null } })
        // The root view of that fragment is the conversation RecyclerView itself.
        return main to tab.childFragmentManager.fragments.filterIsInstance<TUIConversationFragment>().first().requireView() as RecyclerView
    }

    /** The chat with the customer, opened from the message tab. */
    private fun chatWith(name: String, list: RecyclerView = messageTab().second): TUIC2CChatActivity {
        assertTrue(idleUntil { list.texts().contains(name) })
        list.tapRow(name)
        // started() supplies the intent that the row tap started, and open builds the chat
        // activity from it.
        return open(TUIC2CChatActivity::class.java, started())
    }

    /**
     * The first RecyclerView in view-tree order is taken as the message list; the quick-reply bar
     * is a later one.
     */
    private fun TUIC2CChatActivity.messages() = views(window.decorView).filterIsInstance<RecyclerView>().first().rows()

    /** The upload service the chat page started, running (Android would create it). */
    private fun uploads() {
        // Drains every service start recorded so far and keeps the last one; last() throws if the
        // chat page started none.
        val intent = generateSequence { shadowOf(app).nextStartedService }.last()
        // Created and started with flags 0 and start id 1, as the system would do, so that sends
        // are actually uploaded to the store.
        uploaders.add(Robolectric.buildService(ChatMsgService::class.java, intent).create().startCommand(0, 1))
    }

    private fun TUIC2CChatActivity.send(text: String) {
        // The first EditText on the page is taken as the message input.
        views(window.decorView).filterIsInstance<EditText>().first().setText(text)
        tap("发送")
    }

    /** The dialog of type [T] a dialog of this screen shows, waited for. */
    private inline fun <reified T : DialogFragment> FragmentActivity.childDialog(): T {
        // A dialog opened from inside another fragment lives in that fragment's child manager, so
        // the search covers the children of every top-level fragment.
        assertTrue(idleUntil { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is T && it.view != null } })
        // last() picks the newest when several dialogs of the type are open.
        return supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<T>().last()
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    fun theMessageTabListsTheAgentsConversations() {
        val (_, list) = messageTab()
        // Each conversation gives a name and its unread count, so two chats with one unread each
        // read as four entries.
        assertTrue(idleUntil { list.texts() == listOf("林小姐", "1", "赵阿姨", "1") })
    }

    @Test
    fun aPinnedConversationHeadsTheListAndTheUnreadCountIsTheServers() {
        val (_, list) = messageTab()
        assertTrue(idleUntil { list.texts() == listOf("林小姐", "1", "赵阿姨", "1") })
        // what the conversation list asks of the chat server (IChatRequestProvider, as TUIKit's menu and badge do)
        val server = ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
        var pinned = false
        // Pins conversation 7002; the callback only sets the flag, which the wait below checks.
        server.updateConversationTop("7002", 1, { pinned = true })
        assertTrue(idleUntil { pinned })
        // a new message of 林小姐 reloads the list: the pinned chat stays first
        assertTrue(ChatEndpoints.customerSays(store, "7001", "还在吗"))
        // Before the message, 7001 was listed first; now pinned 7002 leads, and 7001's unread
        // count goes from 1 to 2.
        assertTrue(idleUntil { list.texts() == listOf("赵阿姨", "1", "林小姐", "2") })
        var unread = 0
        server.getServerUnreadCount({ unread = it })
        var conversations: List<*> = listOf<Any>()
        server.getChatNewConversation("30003", { conversations = it })
        server.updateServiceOnlineStatus(0, {})
        // The unread total of 3 is 1 on 7002 plus 2 on 7001; setting the online status to 0 must
        // show as 0 for agent 10002 in the store.
        assertTrue(idleUntil { unread == 3 && conversations.size == 1 && ChatEndpoints.chat(store).getAsJsonObject("agents")["10002"].asInt == 0 })
    }

    @Test
    fun theAgentReadsAndAnswersACustomer() {
        val (_, list) = messageTab()
        // a customer writes: her conversation comes first with one more unread
        assertTrue(ChatEndpoints.customerSays(store, "7002", "在吗？"))
        // Without a pin, the chat with the newest message moves first and its count rises from 1
        // to 2.
        assertTrue(idleUntil { list.texts() == listOf("赵阿姨", "2", "林小姐", "1") })
        val chat = chatWith("林小姐", list)
        assertTrue(idleUntil { chat.messages().containsAll(listOf("林小姐", "你好，请问补水面膜还有货吗？", "我", "有的，今天下单当天发货", "好的，我再看看")) })
        // Opening the chat resets that chat's unread count in the store to 0.
        assertEquals(0, chat("7001")["unread"].asInt)
        // Called only after the chat page is open, since that page is what starts the service.
        uploads()
        // a message of the open chat's customer shows at once; the agent answers it
        assertTrue(ChatEndpoints.customerSays(store, "7001", "明天能到吗？"))
        // The last two entries are the sender label and the text, so the new message must be the
        // newest one shown.
        assertTrue(idleUntil { chat.messages().takeLast(2) == listOf("林小姐", "明天能到吗？") })
        chat.send("明天就能到")
        assertTrue(idleUntil { chat.messages().takeLast(4) == listOf("林小姐", "明天能到吗？", "我", "明天就能到") })
        assertTrue(sent("7001", "明天就能到"))
    }

    @Test
    fun theCustomersCardsShowAndAnOrderCardIsSent() {
        val chat = chatWith("林小姐")
        // the message types of the history: a goods card, a picture, texts
        assertTrue(idleUntil { chat.messages().containsAll(listOf("团购特卖专区", "玻尿酸补水面膜等1件商品", "商品总额: ¥129", "[图片]", "好的，我再看看")) })
        uploads()
        chat.tap("推荐订单")
        // The request is kept so that its intent can be handed back with the result below, letting
        // the chat page match its request.
        val request = shadowOf(chat).nextStartedActivityForResult
        val select = open(CustomSelectOrderActivity::class.java, request.intent)
        val orders = select.findViewById<View>(R.id.mChatSelectOrderRecycle).list
        assertTrue(idleUntil { orders.rows().containsAll(listOf("玻尿酸补水面膜等1件商品", "益生菌固体饮料等1件商品", "商品总额: ¥398")) })
        select.findViewById<EditText>(R.id.mChatSelectOrderSearchContent).setText("益生菌")
        select.tap("搜索")
        // The search must narrow the order list to a single order.
        assertTrue(idleUntil { orders.adapter!!.itemCount == 1 })
        orders.tapRow("益生菌固体饮料等1件商品")
        // Tapping an order sets the result and closes the picker.
        assertTrue(select.isFinishing)
        // Robolectric does not deliver results by itself, so the picker's result code and intent
        // are passed back to the chat here.
        shadowOf(chat).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertTrue(idleUntil { chat.messages().containsAll(listOf("订单号:GS202610180002", "商品总额: ¥398")) })
        assertTrue(sent("7001", "GS202610180002"))
    }

    @Test
    fun aQuickReplyIsAddedAndSent() {
        val chat = chatWith("林小姐")
        uploads()
        chat.tap("快捷回复")
        val dialog = chat.dialog<ChatFastReplyDialog>()
        val replies = dialog.findViewById<View>(R.id.mFastReplyBottomRecycle).list
        assertTrue(idleUntil { replies.rows().containsAll(listOf("您好，很高兴为您服务", "发送", "本店新品上架，欢迎选购")) })
        // Edit mode has to be switched on before 添加 can be used.
        dialog.tap("编辑")
        dialog.tap("添加")
        val add = chat.childDialog<FastReplyAddDialog>().requireView()
        add.findViewById<EditText>(R.id.content).setText("欢迎再次光临")
        // Saving must update both the dialog's list and the stored replies, as the two checks
        // below show.
        add.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(idleUntil { replies.rows().contains("欢迎再次光临") })
        assertTrue(ChatEndpoints.chat(store).getAsJsonArray("replies").any { it.asJsonObject["replyMsg"].asString == "欢迎再次光临" })
        // ... and worded again
        replies.rowOf("本店新品上架，欢迎选购").withText("修改").performClick()
        val edit = chat.childDialog<FastReplyAddDialog>().requireView()
        edit.findViewById<EditText>(R.id.content).setText("本店新品上架，欢迎到店选购")
        edit.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(idleUntil { ChatEndpoints.chat(store).getAsJsonArray("replies").any { it.asJsonObject["replyMsg"].asString == "本店新品上架，欢迎到店选购" } })
        assertTrue(idleUntil { replies.rows().contains("本店新品上架，欢迎到店选购") })

        // Edit mode is left before sending, so each row shows its 发送 button again.
        dialog.tap("完成")
        // The position is looked up after the mode change, not reused from before, so the row
        // found is the one currently bound.
        val position = (0 until replies.adapter!!.itemCount).first { replies.row(it).texts().contains("欢迎再次光临") }
        replies.row(position).withText("发送").performClick()
        // Sending a reply also closes the quick-reply dialog.
        assertTrue(idleUntil { chat.supportFragmentManager.fragments.none { it is ChatFastReplyDialog } })
        assertTrue(idleUntil { chat.messages().takeLast(1) == listOf("欢迎再次光临") })
        assertTrue(sent("7001", "欢迎再次光临"))
        // the chat's quick reply bar took it too
        assertTrue(idleUntil { views(chat.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is FastReplyMsgAdapter }.texts().contains("欢迎再次光临") })
    }

    @Test
    fun aChatIsHandedToAnOnlineAgentAndAnotherEnded() {
        val (main, list) = messageTab()
        val chat = chatWith("林小姐", list)
        chat.tap("转移会话")
        val online = chat.dialog<MultipleCustomOnlineDialog>().findViewById<View>(R.id.mFastReplyBottomRecycle).list
        // the agent himself and the agent offline (小美) are not offered
        assertTrue(idleUntil { online.rows() == listOf("小赵", "转移") })
        online.row(0).findViewById<View>(R.id.translate).performClick()
        val confirm = chat.childDialog<ComToastDialog>().requireView()
        // The confirm text names both the customer and the target agent.
        assertTrue(confirm.texts().contains("您正在与林小姐会话\n是否确认转移当前会话给小赵客服"))
        confirm.findViewById<View>(R.id.mvvm_toast_confirm).performClick()
        assertTrue(toasted("已成功转移给小赵"))
        // After the transfer, the stored chat belongs to agent 10003 and the chat page closes.
        assertEquals("10003", chat("7001")["service"].asString)
        assertTrue(chat.isFinishing)

        val other = chatWith("赵阿姨", list)
        other.tap("结束会话")
        // 结束会话 marks the stored chat as ended and closes the page.
        assertTrue(idleUntil { chat("7002")["ended"].asBoolean })
        assertTrue(other.isFinishing)
        // back on the message tab, neither chat is the agent's any more
        screens.first { it.get() === main }.pause().resume()
        // With one chat transferred and the other ended, the agent's list is empty.
        assertTrue(idleUntil { list.texts().isEmpty() })
    }

    /** The customer manager of the agent's shop, from its route: MineShopInfoFragment, its only caller, is never put on the Mine tab. */
    private fun customerManage(): CustomerManageActivity {
        // Only the plain sign-in is done here; the IM login of signInAgent is not needed for these
        // screens.
        signIn("13800000002")
        ARouter.getInstance().build("/user/customerManage").navigation()
        return open(CustomerManageActivity::class.java, started())
    }

    /**
     * Takes the list from the first CustomerManageFragment.
     */
    private fun CustomerManageActivity.customers() =
        supportFragmentManager.fragments.filterIsInstance<CustomerManageFragment>().first().requireView().findViewById<View>(R.id.customer_manage_list_recycle).list

    /**
     * Throws if no row contains the name; rows are read by adapter position.
     */
    private fun RecyclerView.rowOf(name: String) = row((0 until adapter!!.itemCount).first { row(it).texts().contains(name) })

    @Test
    fun theShopsCustomersAreAnalysedAndOneMadeVip() {
        val manage = customerManage()
        // The four headline figures: customers, VIPs, money spent and visits.
        assertTrue(manage.shows("4人", "顾客总数", "2人", "店内VIP", "864.0元", "店内消费", "7次", "店内到访"))
        val customers = manage.customers()
        // by the money spent in the shop, most first
        assertTrue(idleUntil { customers.rows().filter { it in listOf("林小姐", "陈先生", "孙女士", "赵阿姨") } == listOf("林小姐", "陈先生", "孙女士", "赵阿姨") })
        customers.rowOf("赵阿姨").findViewById<View>(R.id.manager_vip_status).performClick()
        assertTrue(toasted("已成功赠送VIP"))
        // The gift is stored on the customer as "own".
        assertEquals("own", customer("30003")["vip"].asString)
        // Once given, the VIP mark can no longer be clicked.
        assertFalse(customers.rowOf("赵阿姨").findViewById<View>(R.id.manager_vip_status).hasOnClickListeners())
    }

    @Test
    fun vipCustomersAreSearchedAcrossTheirSortedPages() {
        signIn("13800000002")
        // not reachable from the start either (MineShopInfoFragment): from its route
        ARouter.getInstance().build("/user/customerVipManage").navigation()
        val vip = open(CustomerVipManageActivity::class.java, started())
        // The index picks the n-th CustomerVipManageFragment; tapping a sort tab below selects the
        // page with the same index.
        fun page(index: Int) = vip.supportFragmentManager.fragments.filterIsInstance<CustomerVipManageFragment>()[index].requireView()
            .findViewById<View>(R.id.customer_manage_list_recycle).list
        val heads = vip.findViewById<RecyclerView>(R.id.customer_manage_recycle)
        val sorts = vip.findViewById<RecyclerView>(R.id.customer_manage_sub_recycle)
        assertTrue(vip.shows("当月新增特权VIP", "1人", "特权VIP总人数", "2人"))
        // By default only this month's new VIPs are listed.
        assertTrue(idleUntil { page(0).rows().contains("林小姐") && !page(0).rows().contains("孙女士") })
        heads.tapRow("特权VIP总人数")
        // Tapping the total header widens the list to all VIPs.
        assertTrue(idleUntil { page(0).rows().containsAll(listOf("林小姐", "孙女士")) })
        sorts.tapRow("邀请人数")
        // The invite sort shows each VIP's invite count and a details button.
        assertTrue(idleUntil { page(1).rows().containsAll(listOf("林小姐", "邀请人数2人", "查看详情", "孙女士")) })

        // a search refreshes the page shown and leaves the other pages a notice to refresh when they are shown
        sorts.tapRow("注册时间")
        vip.findViewById<EditText>(R.id.vip_search_edit).setText("林")
        vip.tap("搜索")
        // The search only narrows the page on show.
        assertTrue(idleUntil { page(0).rows().contains("林小姐") && !page(0).rows().contains("孙女士") })
        // Page 1 still holds its old rows until it is shown.
        assertTrue(page(1).rows().contains("孙女士"))
        sorts.tapRow("邀请人数")
        // Showing page 1 applies the pending search to it.
        assertTrue(idleUntil { !page(1).rows().contains("孙女士") })

        page(1).rowOf("林小姐").withText("查看详情").performClick()
        val invitees = open(CustomerVipInviteActivity::class.java, started()).findViewById<View>(R.id.customer_manage_list_recycle).list
        // Details lists the customers that this VIP invited.
        assertTrue(idleUntil { invitees.rows().containsAll(listOf("赵阿姨", "孙女士")) })
    }

    @Test
    fun theShopkeepersNoticesAndAnArticleOpenFromTheHomeTab() {
        val main = open(MainActivity::class.java)
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewHomeFragment>().first()
        // The notice entry appears only after the home page has laid out its notice area.
        assertTrue(idleUntil { home.view?.findViewById<View>(R.id.home_notice_container) != null })
        home.requireView().tap("店主通知")
        val notices = open(CustomShopperNotifyActivity::class.java, started())
        val list = notices.findViewById<View>(R.id.mShopperNotifyRecycle).list
        assertTrue(idleUntil { list.rows().containsAll(listOf("春节发货安排", "春节期间发货时间调整", "新品面膜上市", "店主课堂开课啦")) })
        // The first row's first text must be this title, so this notice comes first.
        assertEquals("春节发货安排", list.row(0).texts().first())
        list.row(0).withText("点击查看详情＞＞＞").performClick()
        val article = open(ShopNotifyArticleDetailActivity::class.java, started())
        assertTrue(article.shows("春节发货安排"))
        // trim allows for whitespace around the article body.
        assertTrue(article.window.decorView.texts().any { it.trim() == "1月20日至2月5日暂停发货，2月6日起恢复。" })
    }

    @Test
    fun theCustomerServiceCentreShowsTheServiceOfEachKind() {
        val tools = mineTab().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { (tools.adapter as ToolsAdapter).data.any { it.name == "客服中心" } })
        // The row is found by the tool's position in the adapter data, not by its text.
        tools.row((tools.adapter as ToolsAdapter).data.indexOfFirst { it.name == "客服中心" }).performClick()
        val service = open(CustomerServiceActivity::class.java, started())
        assertTrue(service.shows("身份：粉卡店", "授权编码：MZ10001", "售前咨询", "售后服务"))
        service.tap("售后服务")
        assertTrue(service.shows("FJS售后中心", "阿杰"))
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    fun quickRepliesAreCheckedBeforeTheyAreDeletedOrSaved() {
        val chat = chatWith("林小姐")
        chat.tap("快捷回复")
        val dialog = chat.dialog<ChatFastReplyDialog>()
        val replies = dialog.findViewById<View>(R.id.mFastReplyBottomRecycle).list
        // Three replies are listed: the platform default and two more.
        assertTrue(idleUntil { replies.adapter!!.itemCount == 3 })
        dialog.tap("编辑")
        dialog.tap("删除")
        // Deleting with nothing checked only shows a toast.
        assertTrue(toasted("请选择要删除的回复"))
        dialog.tap("添加")
        chat.childDialog<FastReplyAddDialog>().requireView().findViewById<View>(R.id.btn_sure).performClick()
        // Saving an empty reply is refused with a toast.
        assertTrue(toasted("请输入内容"))

        // the platform's default reply can't be checked; the agent's own can, and goes
        replies.row(0).performClick()
        replies.rowOf("本店新品上架，欢迎选购").performClick()
        dialog.tap("删除")
        // Only the checked reply is deleted; the count drops from 3 to 2.
        assertTrue(idleUntil { replies.adapter!!.itemCount == 2 })
        // The store keeps the remaining two replies in their order.
        assertEquals(listOf("您好，很高兴为您服务", "亲，您的订单已发货，请注意查收"),
            ChatEndpoints.chat(store).getAsJsonArray("replies").map { it.asJsonObject["replyMsg"].asString })
    }

    @Test
    fun theVipMarksFollowTheCustomersStandingAndTheProfileStartsAChat() {
        val customers = customerManage().customers()
        assertTrue(idleUntil { customers.adapter!!.itemCount == 4 })
        // Reads the resource id that the mark's drawable was created from, so each standing can be
        // matched to its own image.
        fun mark(name: String) = shadowOf((customers.rowOf(name).findViewById<ImageView>(R.id.manager_vip_status)).drawable).createdFromResId
        assertEquals(R.drawable.shopper_vip, mark("林小姐"))
        assertEquals(R.drawable.shopper_vip_out, mark("陈先生"))
        assertEquals(R.mipmap.customer_send_vip, mark("赵阿姨"))

        // a VIP of another shop: the profile names that shop
        customers.rowOf("陈先生").findViewById<View>(R.id.manager_img).performClick()
        val profile = open(CustomerInfoActivity::class.java, started())
        assertTrue(profile.shows("陈先生", "所属店铺: 小赵的店", "13700000002", "本店下单数: 1 | 积分:80.0"))
        profile.tap("复制")
        assertTrue(toasted("已成功复制到剪切板"))
        // no chat with him yet: one starts
        profile.tap("发起聊天")
        val chat = started()
        // The started intent targets the chat page directly.
        assertEquals(TUIC2CChatActivity::class.java.name, chat.component!!.className)
        assertEquals("30002", chat.getStringExtra("customerUserId"))
        // Starting the chat also marks the customer as imported in the store.
        assertTrue(customer("30002")["imImported"].asBoolean)
    }

    /** Moves the picker's year wheel back (a tap above its centre). */
    private fun SelectDateDialog.yearBack() {
        val picker = requireView()
        // The wheel needs its measured size before it can be stepped.
        picker.layOut()
        val year = views(picker).filterIsInstance<WheelView>().first()
        // One step back moves the selected year to the one before.
        year.step(-1)
    }

    @Test
    fun theCustomerFiguresTakeADateRangeWhoseEndIsNotBeforeItsStart() {
        val manage = customerManage()
        assertTrue(manage.shows("864.0元", "7次"))
        manage.tap("筛选")
        manage.findViewById<View>(R.id.draw_start_time).performClick()
        // Waits for the dialog; the lookup below then takes the newest SelectDateDialog.
        manage.dialog<SelectDateDialog>()
        val dates = manage.supportFragmentManager.fragments.filterIsInstance<SelectDateDialog>().last()
        // Confirms the start date unchanged; the next confirm then applies to the end date.
        dates.requireView().tap("确定")
        dates.yearBack()
        // An end date one year back is before the start date, so it is refused with a toast.
        dates.requireView().tap("确定")
        assertTrue(toasted("结束日期需在开始日期之后"))

        dates.requireView().findViewById<View>(R.id.start_date).performClick()
        // The start is moved back one year as well, so the end is no longer before it.
        dates.yearBack()
        dates.requireView().tap("确定")
        dates.requireView().tap("确定")
        // Once both dates are accepted, the dialog closes.
        assertTrue(idleUntil { manage.supportFragmentManager.fragments.none { it is SelectDateDialog } })
        manage.tap("确定")
        // a month of an earlier year: nothing spent, no visits
        assertTrue(manage.shows("4人", "0.0元", "0次"))
        val filter = manage.findViewById<android.widget.TextView>(R.id.manage_filter_time).text.toString()
        // The year is the text before the first "/" of the shown range, and it must be earlier
        // than the current year.
        assertTrue(filter, filter.substringBefore("/").toInt() < LocalDate.now().year)
    }
}
