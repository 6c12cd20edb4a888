/*
 * Lets the user buy purchase vouchers for one of two categories, choosing quantities in a
 * two-column grid and paying by one of two checked pay options. On start it loads balances and
 * shows a tip dialog whose answer either closes the screen or reveals the buy layout on a chosen
 * tab. The currentBrand field (1 or 2) is the shared state behind the tab highlight, the balance
 * text, the jump link's parameters and the order type. Every tab switch or balance update replaces
 * the adapter data and recomputes the total, and a payment event reloads both balances and the
 * list.
 */
package com.garvinex.main.mvvm.main.activity

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.BuyTicketAdapter
import com.garvinex.main.mvvm.main.dialog.BuyTicketTipDialog
import com.garvinex.main.mvvm.main.vm.BuyTicketVM
import com.garvinex.main.util.dp2px
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.main.widget.SpaceItemDecoration
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import java.math.BigDecimal

/**
 *    购买采购券页面
 *
 */
class BuyTicketActivity : BaseViewModelActivity<BuyTicketVM>() {


    /**
     * Tab in use: 1 selects the first tab and the fjs balance, 2 the second tab and the mw
     * balance. createOrder maps it to order type 3 or 4.
     */
    private var currentBrand = 1
    /**
     * Balance text shown by updateBalance. It stays empty until the view model's balance list
     * arrives.
     */
    private var fjsBalance = ""
    private var mwBalance = ""
    private var currentPayType = 1

    /**
     * The adapter's callback calls updateValue, so any count change in the grid refreshes the
     * price label.
     */
    private val adapter: BuyTicketAdapter by lazy {
        BuyTicketAdapter() { updateValue() }
    }

    override fun getModelClass() = BuyTicketVM::class.java

    /**
     * Shows the total with a smaller currency sign, for example ¥300 when the items sum to 300.
     */
    fun updateValue() {
        findViewById<TextView>(R.id.montyTv).text = SpanUtils().append("¥").setFontSize(14, true)
            .append(totalValue.toString()).create()
    }

    /**
     * Sums count × price over every item, including zero-count ones, which add nothing. Two items
     * priced 100 (count 3) and 50 (count 0) give 300. The submit button accepts only a total above
     * zero.
     */
    private val totalValue: Int
        get() {
            var value = 0
            adapter.data.forEach {
                value += it.goodsCount * it.goodsPrice
            }
            return value
        }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("买采购券")
            .setRightIconVisible(true)
            .setLineVisible(false)
    }

    override fun getLayout() = R.layout.activity_buy_ticket

    override fun initEventAndData() {
        initView()
        initObserver()
        mViewModel.getBalance()
        // The tip dialog hides an option when the matching identity level equals the new-user
        // level. Its answer is 0 to leave, 1 to show the buy layout on the first tab, or 2 to show
        // it on the second.
        BuyTicketTipDialog.newInstance().apply {
            if (MDConfig.MZ_IDENTITY_LEVEL == Level.NEW_LEVEL.key) hideMz()
            if (MDConfig.DJK_IDENTITY_LEVEL == Level.NEW_LEVEL.key) hideDjk()
        }.setOnResponseListener(object : ResponseListener<Int> {
            override fun response(data: Int) {
                when (data) {
                    0 -> finish()
                    1 -> {
                        findViewById<LinearLayout>(R.id.layout_ticket_buy).showViews()
                        setSelectFirstTab(true)
                    }
                    2 -> {
                        findViewById<LinearLayout>(R.id.layout_ticket_buy).showViews()
                        setSelectFirstTab(false)
                    }
                }
            }
        }).show(supportFragmentManager)
    }

    override fun initObserver() {
        mViewModel.brandBalanceLV.observe(this, Observer {
            // The divider between the tabs only makes sense when both are present.
            findViewById<View>(R.id.line).visibility = if (it.size == 1) View.GONE else View.VISIBLE
            // With a single balance only that brand's tab is kept. Its underline and selection are
            // set here directly, and currentBrand is forced to match it.
            if (it.size == 1) {
                if (it[0].name == Brand.MW.value) {
                    // Going through the string form means that a value which prints in exponent
                    // form, such as 1.0E7, is shown as 10000000.
                    mwBalance = BigDecimal(it[0].balance.toString()).toPlainString()
                    findViewById<LinearLayout>(R.id.brand_fjs_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.brand_mw_tv).isSelected = true
                    findViewById<View>(R.id.line2).visibility = View.VISIBLE
                    currentBrand = 2
                } else {
                    fjsBalance = BigDecimal(it[0].balance.toString()).toPlainString()
                    findViewById<LinearLayout>(R.id.brand_mw_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.brand_fjs_tv).isSelected = true
                    findViewById<View>(R.id.line1).visibility = View.VISIBLE
                    currentBrand = 1
                }
            } else {
                // With several balances each is matched by name. The tab that was already current
                // is then re-selected, which also refreshes the text and the list.
                it.forEach { brand ->
                    if (brand.name == Brand.FJS.value) {
                        fjsBalance = BigDecimal(brand.balance.toString()).toPlainString()
                    }
                    if (brand.name == Brand.MW.value) {
                        mwBalance = BigDecimal(brand.balance.toString()).toPlainString()
                    }
                }

                setSelectFirstTab(currentBrand == 1)
            }
            updateBalance()
        })
        //监听支付结果，然后刷新数据
        LiveEventBus
            .get<Any>("COMMAND_PAY_BY_WX")
            .observe(this, Observer {
                // Reloading balances and replacing the list after a payment event means the screen
                // shows the new balance and a fresh list from the view model.
                mViewModel.getBalance()
                adapter.setNewData(mViewModel.getTicketValues())
            })
    }

    private fun initView() {

        // When the alternative pay option is turned off in config, the other option starts out
        // checked, so an order is never sent with neither pay view checked.
        if (!MDConfig.isEnableAliPay){
            selectWechatPay(true)
        }

        MDConfig.gonePayViews(1,
            findViewById<AppCompatCheckedTextView>(R.id.wechatPay),
            findViewById<View>(R.id.wechatPayLine))

        MDConfig.gonePayViews(2,
            findViewById<AppCompatCheckedTextView>(R.id.alipay),
            findViewById<View>(R.id.wechatPayLine))

        // Scrolling is left to the enclosing layout, so the grid does not scroll on its own.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false


        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        // Items are spaced 10 dp apart across the two columns.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(dp2px(10f), 2))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setNewData(mViewModel.getTicketValues())
    }

    /**
     * 切换品类标签
     */
    private fun setSelectFirstTab(selectFirst: Boolean) {
        // The first tab is judged by one identity level and the second by the other. A level above
        // the green level hides the upgrade link and shows the no-refund warning instead.
        val level = if (selectFirst) MDConfig.MZ_IDENTITY_LEVEL else MDConfig.DJK_IDENTITY_LEVEL

        if (level > Level.GREEN_LEVEL.key) {
            findViewById<TextView>(R.id.ic_center_jump).goneViews()
            findViewById<TextView>(R.id.ic_center_title).text = "当前页面仅供于买采购券，"
            findViewById<TextView>(R.id.ic_center_content)
                .text = "且采购券不支持提现和退款，请谨慎购买！"
        } else {
            findViewById<TextView>(R.id.ic_center_jump).showViews()
            findViewById<TextView>(R.id.ic_center_title).text =
                "当前页面仅供于买采购券，如需升级开店"
            findViewById<TextView>(R.id.ic_center_content).text =
                "请点击前往"
        }

        findViewById<ImageView>(R.id.iv_ticket_icon).setImageResource(if (selectFirst) R.mipmap.ticket_mz else R.mipmap.ticket_djk)
        findViewById<View>(R.id.line1).visibility = if (selectFirst) View.VISIBLE else View.GONE
        findViewById<View>(R.id.line2).visibility = if (selectFirst) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.brand_fjs_tv).isSelected = selectFirst
        findViewById<TextView>(R.id.brand_mw_tv).isSelected = !selectFirst

        // This must be set before updateBalance, which reads it to pick the category name and
        // balance.
        currentBrand = if (selectFirst) 1 else 2

        updateBalance()
    }

    /**
     * 更新余额
     */
    private fun updateBalance() {
        // Shows the category name, a label, then the balance with the currency unit. The color
        // call is placed after the balance append, so it styles that segment.
        findViewById<TextView>(R.id.balance_tv).text =
            SpanUtils()
                .append(if (currentBrand == 1) Category.MZ.value else Category.DJK.value)
                .append("账户余额：").append((if (currentBrand == 1) fjsBalance else mwBalance) + "元")
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .create()
        // Replacing the list on every tab change means counts chosen on the other tab are not
        // carried over.
        adapter.setNewData(mViewModel.getTicketValues())
        updateValue()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        v.let {
            when (it.id) {
                // The isSelected check skips the switch when this tab is already current, so
                // tapping it again does not reset the list.
                R.id.brand_fjs_tv -> if (!findViewById<TextView>(R.id.brand_fjs_tv).isSelected) setSelectFirstTab(
                    true
                )
                R.id.brand_mw_tv -> if (!findViewById<TextView>(R.id.brand_mw_tv).isSelected) setSelectFirstTab(
                    false
                )
                R.id.wechatPay -> {
                    if (!findViewById<AppCompatCheckedTextView>(R.id.wechatPay).isSelected) {
                        selectWechatPay(true)
                    }
                }
                R.id.alipay -> {
                    if (!findViewById<AppCompatCheckedTextView>(R.id.alipay).isSelected) {
                        selectWechatPay(false)
                    }
                }
                R.id.submitBtn -> {
                    // The confirmation dialog is shown only when at least one voucher is chosen.
                    if (totalValue > 0) {
                        showBuyDialog()
                    } else {
                        ToastUtil.shortShow("请您选择采购券")
                    }
                }
                R.id.ic_center_jump -> {
                    // The brand query string is added only for the second tab. The first tab
                    // passes an empty string, and this screen closes after opening the page.
                    ApplyStoreWebActivity.start(
                        parameterEntity = ParameterEntity(
                            this,
                            path = H5.REGISTER_PINK.id,
                            params = if (currentBrand == 2) "?alert=1&brandId=${Category.DJK.key}" else ""
                        )
                    )
                    finish()
                }
            }
        }
    }

    /**
     * 显示购买提示框
     */
    private fun showBuyDialog() {

        // Builds the warning text, coloring the category name and the brand group of the current
        // tab.
        val tips: SpannableStringBuilder = SpanUtils()
            .append("您当前购买的是")
            .append(if (currentBrand == 1) Category.MZ.value else Category.DJK.value)
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("品类订货券，仅支持")
            .append(if (currentBrand == 1) "梵洁诗/香蜜" else "蔓薇")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("品牌订货时使用！且订货券均不支持提现和退款哦！")
            .create()

        ComToastDialog.newInstance("提示", tips, "确认购买")
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    // The order is created only when the dialog reports true. Any other answer
                    // leaves the screen unchanged.
                    if (data) {
                        createOrder()
                    }
                }
            }).show(supportFragmentManager)
    }

    private fun createOrder() {
        // Only items with a count above zero are sent, as JSON. The last argument reads the check
        // state of the alternative pay view, which selectWechatPay keeps opposite to the other
        // one.
        mViewModel.createOrder(
            this,
            if (currentBrand == 1) 3 else 4,
            Gson().toJson(adapter.data.filter { it.goodsCount > 0 }),
            findViewById<AppCompatCheckedTextView>(R.id.alipay).isChecked
        )
    }

    private fun selectWechatPay(wePay: Boolean) {
        // The two check states are always set opposite to each other, so exactly one pay option is
        // checked after each call.
        findViewById<AppCompatCheckedTextView>(R.id.wechatPay).isChecked = wePay
        findViewById<AppCompatCheckedTextView>(R.id.alipay).isChecked = !wePay
        currentPayType = if (wePay) 1 else 2
    }

}
