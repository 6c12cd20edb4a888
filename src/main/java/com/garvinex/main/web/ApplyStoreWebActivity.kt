/*
 * Hosts a web page in a WebView and answers the page's bridge calls with native navigation,
 * payments, sharing and image saving. onCreate registers the "JSCallAndroid" bridge handler, then
 * either loads the url from the intent or asks the view model for config entries and loads the one
 * whose typeId matches. Each bridge call reaches handleJSCall as an action name plus a string map;
 * most actions open another screen and finish this one. Payment actions start a view-model request
 * and register pay-result listeners through observePay, which call back into the page's JavaScript
 * or move to a result screen. The companion start builds the intent, checks login and launches
 * through a context, activity or fragment.
 */
package com.garvinex.main.web

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.activity.ExchangeGroupExActivity
import com.garvinex.main.mvvm.main.activity.AKeyRegisterSuccessActivity
import com.garvinex.main.mvvm.main.activity.ConfirmPayActivity
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.activity.ShopRechargeSuccessActivity
import com.garvinex.main.mvvm.main.entity.H5ShareBean
import com.garvinex.main.mvvm.main.vm.H5WebVM
import com.garvinex.main.mvvm.materiel.activity.LingShouAreaPaySuccessActivity
import com.garvinex.main.mvvm.materiel.activity.OrderListActivity
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneActivity
import com.garvinex.main.mvvm.order.activity.ExchangeZoneMzActivity
import com.garvinex.main.mvvm.order.activity.LingshouAreaOrderDetailActivity
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.main.mvvm.order.activity.SuccessActivity
import com.garvinex.main.mvvm.order.dialog.H5ShareDialog
import com.garvinex.main.mvvm.order.entity.comm.ShopkeeperOrderPayBean
import com.garvinex.main.mvvm.promotion.activity.PuzzleWithdrawalActivity
import com.garvinex.main.util.saveImage2Gallery
import com.garvinex.main.util.handleShopkeeperOrderPayProcess
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.utils.jumpARouterPath
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.smallbuer.jsbridge.core.Bridge
import com.smallbuer.jsbridge.core.CallBackFunction

class ApplyStoreWebActivity : BaseWebViewActivity() {

    //registerGreenResult 后的处理：0 跳转店主订单页，1、2 设置结果后返回
    private var enterType = 0

    //0:自定义url
    private var typeId = 0
    /**
     * Appended unchanged to every url this screen loads, so a config url ending in /page with
     * "?id=3" here loads /page?id=3; it defaults to "" when the extra is absent.
     */
    private var h5ParameterStr: String = ""
    /**
     * Assigned only in initTitleBar; setTitleBar and onPageFinish read it, so it must already be
     * set when onCreate reaches setTitleBar.
     */
    private lateinit var multipleTitleBar: MultipleTitleBar

    override fun getModelClass(): Class<H5WebVM> {
        return H5WebVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        this.multipleTitleBar = multipleTitleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bridge handler is registered before super.onCreate runs, so it is already in place
        // during the base class's own setup.
        registerHandler()
        super.onCreate(savedInstanceState)
        // All launch extras are read here; missing ints fall back to 0, which selects the
        // intent-url path below and the shop-order branch of registerGreenResult.
        typeId = intent.getIntExtra("typeId", 0)
        enterType = intent.getIntExtra("enterType", 0)
        h5ParameterStr = intent.getStringExtra("h5ParameterStr") ?: ""
        setTitleBar()
        // showTitle defaults to true, so only an explicit false hides the bar.
        if (!intent.getBooleanExtra("showTitle", true)) multipleTitleBar.visibility = View.GONE
        // typeId 0 loads the url passed in the intent; any other value fetches the config list and
        // lets initObserver pick the url.
        if (typeId == 0) {
            val bTitle = intent.getStringExtra("title") ?: ""
            val bUrl = intent.getStringExtra("url") ?: ""
            setUrlAndTitle(bUrl, bTitle)
        } else {
            initRequest()
        }
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getConfigInfo()
    }

    private fun setTitleBar() {
        // The back arrow walks the WebView's own history first and finishes only when there is
        // nothing to go back to; the close icon always finishes.
        multipleTitleBar.setCloseIcon(R.mipmap.close_icon).setCloseIconVisible(true)
            .setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> {
                        if (webView.canGoBack()) {
                            webView.goBack()
                        } else {
                            finish()
                        }
                    }
                    R.id.close_icon -> {
                        finish()
                    }
                }
            }
    }

    override fun initObserver() {
        // Every entry whose typeId matches triggers a load, so with several matches the last one
        // ends up shown; with no match nothing is loaded.
        mViewModel.mdConfigList.observe(this) {
            for (item in it) {
                if (item.typeId == typeId) {
                    setUrlAndTitle(item.url, item.msgExplain)
                }
            }
        }
    }

    /**
     * Only the url is used; the title bar text comes from the loaded page in onPageFinish.
     */
    private fun setUrlAndTitle(bUrl: String, bTitle: String) {
        loadUrl(bUrl + h5ParameterStr)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    override fun onPageFinish(view: WebView) {
        // Runs after each page load, so the bar follows the document title as the user navigates
        // inside the WebView.
        multipleTitleBar.setCenterText(view.title)

    }

    private fun registerHandler() {
        // WebBridgeHandler is given this activity so that calls the page makes under
        // "JSCallAndroid" can reach it.
        Bridge.registerHandler("JSCallAndroid", WebBridgeHandler(this))
    }

    /**
     * Dispatches on data.action; an action with no branch is ignored, and where a required key is
     * missing the branch exits through "?: return" before doing anything.
     */
    fun handleJSCall(data: JSData, function: CallBackFunction?) {
        when (data.action) {
            "refreshToken" -> {
                // A missing map or empty token leaves the stored token as it was.
                if (data.data == null || TextUtils.isEmpty(data.data["token"])) return
                SPUtils.put(this, "token", data.data["token"])
            }
            "jumpStore" -> {
                //店铺入口
                ShopkeeperOrderActivity.start(this,4)
                // Navigation actions finish this screen after starting the target, so back does
                // not return to the web page.
                finish()
            }
            "jumpTools" -> {
                //工具入口
                MainActivity.start(this, 1)
                finish()
            }
            "jumpMine" -> {
                //我的
                MainActivity.start(this, 3)
                finish()
            }
            "goHome" -> {
                //回到首页
                MainActivity.start(this, 0)
                finish()
            }
            "jumpShopkeeperCar" -> {
                //购物车
                MainActivity.start(this, 2)
                finish()
            }
            "jumpShopkeeperOrder" -> {
                //店铺入口
                ShopkeeperOrderActivity.start(this,4)
                finish()
            }
            "jumpIntegralMall" -> {
                //积分商城入口
                jumpARouterPath("/integral/exchangeZone")
            }
            "jumpPayShop" -> {
                //店铺下单
                val orderNo = data.data["orderNo"] ?: return
                // orderNo, orderId, orderPayPrice, levelCode and accountBalance are all required;
                // mixedBalance falls back to 0.0 and brandId to Brand.FJS.key when absent.
                val orderId = data.data["orderId"] ?: return
                val orderPayPrice = (data.data["orderPayPrice"] ?: return).toDouble()
                val levelCode = (data.data["levelCode"] ?: return).toInt()
                val accountBalance = (data.data["accountBalance"] ?: return).toDouble()
                val mixedBalance = (data.data["mixedBalance"])?.toDouble() ?: 0.0
                val brandId = (data.data["brandId"]) ?: Brand.FJS.key
                handleShopkeeperOrderPayProcess(
                    ShopkeeperOrderPayBean(
                        orderNo,
                        orderId,
                        orderPayPrice,
                        levelCode,
                        accountBalance,
                        mixedBalance,
                        0.0,
                        brandId = brandId
                    ), this
                )
            }
            "jumpExchangeZoneGroup" -> {
                //兑换区集团入口
                ExchangeGroupExActivity.start(this)
            }
            "jumpExchangeZone" -> {
                //兑换区首页
                ExchangeZoneActivity.start(this)
            }
            "jumpExchangeZone520" -> {
                //兑换区 520
                ExchangeZoneMzActivity.start(this)
            }
            "jumpLingShouOrderPaySuccess" -> {
                // Both orderId and orderNum must be present, or no success screen opens.
                val orderId = data.data["orderId"] ?: return
                val orderNum = data.data["orderNum"] ?: return
                LingShouAreaPaySuccessActivity.start(this, orderId, orderNum)
                finish()
            }
            "jumpRetailPay" -> {//零售区支付
                // The pay request goes out first, then the listeners; success and failure both
                // open the same order detail screen, using "" when orderId is absent.
                mViewModel.retailPay(this, data.data)
                val orderId = data.data["orderId"] ?: ""
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                    LingshouAreaOrderDetailActivity.start(this, orderId)
                    finish()
                }
                //支付失败
                observePay("COMMAND_PAY_BY_WX_FAIL") {
                    LingshouAreaOrderDetailActivity.start(this, orderId)
                    finish()
                }
            }
            "jumpGroupPlusPay" -> {//集团下单
                // Success calls the page's orderSuccess(); the block given here replaces the
                // default clearPrompt() on failure, so a failed payment still lands on order list
                // tab 1.
                startPay("/OrderGoods/Pay/PayJuhuiOrder", data) {
                    OrderListActivity.start(this,1)
                    finish()
                }
            }
            "jumpGroupExchangePlusList" -> {//集团兑换订单列表
                OrderListActivity.start(this,1)
                finish()
            }
            "jumpExchangePostagePay" -> { //兑换邮费支付
                // The same map is passed to postageUnSuccess on failure, so the view model can
                // report which postage payment did not complete.
                mViewModel.puzzlePay(this, data.data, data.action)
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                    webView.loadUrl("javascript:exchangeSuccess()")
                }
                //支付失败
                observePay("COMMAND_PAY_BY_WX_FAIL") {
                    mViewModel.postageUnSuccess(data.data)
                }
            }
            "jumpSignUpActivityPay" -> {//活动报名支付
                // Only a success listener is registered; because it starts a new pay round,
                // failure listeners left by earlier payments no longer answer, so a failed payment
                // here changes nothing on screen.
                mViewModel.getSignUpActivityPay(this, data.data)
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                   webView.reload()
                }
            }
            "jumpRechargeActivityPay" -> { //充值活动支付
                val params = data.data
                LogUtil.i("JUMP_SHOP_RECHARGE:$params")
                // Params are logged before the order is created so the raw page map can be seen in
                // logs.
                mViewModel.getRechargeActivityCreateOrder(this, params)
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                    // type falls back to "1"; the refreshHomeData post lets any home screen
                    // observing that key reload after the recharge.
                    ShopRechargeSuccessActivity.start(this, data.data["type"] ?: "1")
                    LiveEventBus.get<String>("refreshHomeData").post("刷新首页")
                    finish()
                }
            }
            "jumpNativeShare" -> {//唤起原生分享窗口
                val dialog = H5ShareDialog()
                // url, title, desc and iconUrl are required; drawPath is optional and defaults to
                // "".
                val url = data.data["url"] ?: return
                val title = data.data["title"] ?: return
                val desc = data.data["desc"] ?: return
                val iconUrl = data.data["iconUrl"] ?: return
                val drawPath = data.data["drawPath"] ?: ""
                val h5ShareBean = H5ShareBean(url, title, desc, iconUrl, drawPath)
                dialog.setData(h5ShareBean).show(supportFragmentManager)
            }
            "jumpNativePay" -> {
                // applyId defaults to 0 and type to 1 when absent.
                val applyId = data.data["applyId"]?.toInt() ?: 0
                val type = data.data["type"]?.toInt() ?: 1
                LogUtil.d("跳转原生页面预存金额，applyId=$applyId" + ",type=" + type)
                ConfirmPayActivity.start(this, applyId, type)
                finish()
            }
            "jumpExchangeOrderList" -> {
                //兑换订单
                jumpARouterPath("/promotion/exchangeOrder")
            }
            "aKeyRegisterPay" -> {
                //一键注册支付
                mViewModel.aKeyRegisterAliPay(this, data.data)
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                    //直接跳转到激活成功页面
                    AKeyRegisterSuccessActivity.start(this, data.data["money"] ?: "")
                    // After a successful one-key registration payment the money value, or "" if
                    // absent, is shown on the success screen and the home data refresh is posted.
                    LiveEventBus.get<String>("refreshHomeData").post("刷新首页")
                    finish()
                }
            }
            "jumpRechargeGoldPay" -> {
                // Shares puzzlePay with jumpExchangePostagePay; success shows a toast and reloads
                // the page through reLoadPage(), failure clears the page's prompt.
                mViewModel.puzzlePay(this, data.data, data.action)
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                    showMsg("恭喜您,充值成功")
                    webView.loadUrl("javascript:reLoadPage()")
                }
                //支付失败 清除提示语
                observePay("COMMAND_PAY_BY_WX_FAIL") {
                    webView.loadUrl("javascript:clearPrompt()")
                }
            }
            "jumpExplosivePay" -> {
                //兑换区爆品支付
                mViewModel.explosivePay(this, data.data, data.action)
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                    // Success tells the page orderSuccess(); failure only clears its prompt.
                    webView.loadUrl("javascript:orderSuccess()")
                }
                //支付失败 清除提示语
                observePay("COMMAND_PAY_BY_WX_FAIL") {
                    webView.loadUrl("javascript:clearPrompt()")
                }
            }
            "jumpActLogistics" -> {
                //查看活动物流
                jumpARouterPath("/user/actLogistics")
            }
            "exchangeGold" -> {//金币提现
                val goldNum = data.data["goldNum"] ?: return
                PuzzleWithdrawalActivity.start(this, goldNum)
                // The observer is bound to this activity's lifecycle, so whenever reLoadPage is
                // posted while the activity lives, the page's reLoadPage() runs.
                LiveEventBus.get("reLoadPage", String::class.java).observe(this) {
                    webView.loadUrl("javascript:reLoadPage()")
                }
            }
            "authentication" -> {
                // Opens certification on top without finishing, so back returns to this page.
                CertificationActivity.start(this)
            }
            "jumpOrderPaySuccess" -> {
                val orderId = data.data["orderId"] ?: return
                SuccessActivity.start(this, orderId)
                finish()
            }
            "downImg" -> {
                //下载图片
                val url = data.data["url"] ?: return
                // The url value is handed to Utils.stringtoBitmap and the resulting bitmap is
                // written to the gallery.
                val bitmap = Utils.stringtoBitmap(url)
                saveImage2Gallery(this, bitmap)
            }
            "jumpNewTravelPay" -> {//旅拍订单下单
                mViewModel.newTravelPay(this, data.data, data.action)
                //支付成功
                observePay("COMMAND_PAY_BY_WX") {
                    // Success tells the page newTravelOrderSuccess(); failure clears its prompt.
                    webView.loadUrl("javascript:newTravelOrderSuccess()")
                }
                //支付失败 清除提示语
                observePay("COMMAND_PAY_BY_WX_FAIL") {
                    webView.loadUrl("javascript:clearPrompt()")
                }
            }
            "registerGreenResult" -> {
                val refereePhone = data.data["refereePhone"] ?: ""
                // brandTypeId defaults to Category.MZ.key; an MZ value stores the referee phone in
                // MZ_REFEREE_PHONE and every other value in DJK_REFEREE_PHONE.
                val type = data.data["brandTypeId"] ?: Category.MZ.key
                if (type == Category.MZ.key) {
                    MDConfig.MZ_REFEREE_PHONE = refereePhone
                } else {
                    MDConfig.DJK_REFEREE_PHONE = refereePhone
                }
                // enterType 0 opens shop orders on the page given by brandTypeId as an int; 1 and
                // 2 return RESULT_OK to the caller; any other value just finishes.
                when (enterType) {
                    0 -> ShopkeeperOrderActivity.start(this, type.toInt())
                    1 -> setResult(RESULT_OK)
                    2 -> setResult(RESULT_OK)
                }
                finish()
            }
        }
    }

    // Counts the payments started here; a pay result handler answers only for the latest one.
    private var payRound = 0

    /**
     * Every payment registers its success handler first, which starts a new round; the handlers an
     * earlier payment left stay registered but no longer answer, so one pay result runs only the
     * current payment's handlers.
     */
    private fun observePay(key: String, observer: Observer<String>) {
        // Example: with payRound at 2, registering a success handler makes it 3 and the failure
        // handler registered right after also captures 3, while the previous pair holding 2 stops
        // answering.
        if (key == "COMMAND_PAY_BY_WX") payRound++
        val round = payRound
        LiveEventBus.get(key, String::class.java).observe(this) { if (round == payRound) observer.onChanged(it) }
    }

    //下单支付，errorBlock 为空时支付失败清除提示语
    private fun startPay(url:String,data:JSData,errorBlock:(()->Unit)? = null){
        // The request is sent before the listeners are registered; with no errorBlock a failed
        // payment clears the page's prompt.
        mViewModel.commonPayV2(this, url, data.data, data.action)
        //支付成功
        observePay("COMMAND_PAY_BY_WX") {
            webView.loadUrl("javascript:orderSuccess()")
        }
        //支付失败 清除提示语
        observePay("COMMAND_PAY_BY_WX_FAIL") {
            if (errorBlock == null) webView.loadUrl("javascript:clearPrompt()") else errorBlock.invoke()
        }
    }

    companion object {
        fun start(parameterEntity: ParameterEntity) {
            val parameter = parameterEntity
            val intent = Intent()
            intent.putExtra("title", parameter.title)
            intent.putExtra("url", parameter.url)
            intent.putExtra("typeId", parameter.typeId)
            intent.putExtra("h5ParameterStr", parameter.h5ParameterStr)
            intent.putExtra("enterType", parameter.enterType)
            intent.putExtra("showTitle", parameter.showTitle)
            val context = parameter.context
            val activity = parameter.activity
            val fragment = parameter.fragment
            // When login is required and no token loads, only a toast is shown and nothing is
            // launched.
            if (parameter.needLogin && !MDConfig.loadToken()) {
                ToastUtil.shortShow("请先登录")
                return
            }
            //传入context直接跳转
            when {
                // The first non-null target wins: a context starts the screen without a result,
                // while an activity or fragment starts it for requestCode so the RESULT_OK set by
                // registerGreenResult reaches the caller; with none, only a log line is written.
                context != null -> {
                    intent.setClass(context, ApplyStoreWebActivity::class.java)
                    context.startActivity(intent)
                }
                activity != null -> {
                    intent.setClass(activity, ApplyStoreWebActivity::class.java)
                    activity.startActivityForResult(intent, parameter.requestCode)
                }
                fragment != null -> {
                    intent.setClass(fragment.context!!, ApplyStoreWebActivity::class.java)
                    fragment.startActivityForResult(intent, parameter.requestCode)
                }
                else -> {
                    LogUtil.d("context,fragment and activity can't all be empty.")
                }
            }
        }

    }
}
