/*
 * Shows the agent's balance screen for one brand. It reads a brand id from the launching intent,
 * then asks MyAccountVM for the agent account list, the second-shop entry and the red envelope
 * amount. When the list arrives, the observer shows one account's name and balance and keeps the
 * list in data. The brand choice dialog then indexes data to switch between up to three accounts
 * or the subsidy entry. Clicks open the withdrawal, detail, Marvel account or second-shop screens,
 * passing on whatever brandId currently holds.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.marvelaccount.MarvelAccountActivity
import com.garvinex.main.mvvm.user.entity.AgentAccountInfo
import com.garvinex.main.mvvm.user.vm.MyAccountVM
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import java.text.DecimalFormat

/**
 * @desc 我的余额
 */
class MyAccountActivity : BaseViewModelActivity<MyAccountVM>() {

    companion object {
        /**
         * The id is put under the "brandId" extra, which initEventAndData reads back; callers that
         * omit it get the MZ key.
         */
        fun start(context: Context, brandId: String = Category.MZ.key) {
            context.startActivity(Intent().apply {
                setClass(context, MyAccountActivity::class.java)
                putExtra("brandId", brandId)
            })
        }
    }

    /**
     * Holds the brand of the account on screen. The intent sets it first, the list observer may
     * replace it, and a dialog choice replaces it again; withdrawal and details receive the latest
     * value.
     */
    private var brandId = Category.MZ.key
    /**
     * Assigned only when a non-empty list arrives, so it is never empty once set; showChoiceDialog
     * reads it and needs that first delivery to have happened.
     */
    private lateinit var data: List<AgentAccountInfo>

    override fun getModelClass(): Class<MyAccountVM> {
        return MyAccountVM::class.java

    }

    override fun getLayout(): Int = R.layout.activity_my_account

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The title bar is hidden, so the layout's own back button (layout_back) handles
        // navigation.
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)
    }

    override fun initEventAndData() {
        // A missing extra gives an empty string, not the MZ default, so the observer skips the CGQ
        // branch and picks an open account instead.
        intent.getStringExtra("brandId")?.let {
            brandId = it
        } ?: let {
            brandId = ""
        }

        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getAgentInfo()
        mViewModel.getSecondShop()//获取二级店入口
        mViewModel.getOrderRedEnvelopeAmount()//获取红包余额
    }

    override fun initObserver() {
        mViewModel.apply {
            //品牌信息
            agentAccountInfoLv.observe(this@MyAccountActivity) {
                // A null or empty list leaves both the screen and data unchanged.
                if (it.isNullOrEmpty()) {
                    return@observe
                }
                // For CGQ, the first entry whose brand id matches is shown; with no match nothing
                // is rendered. The balance is then rewritten with "%,.2f", e.g. 1234.5 becomes
                // 1,234.50 under a comma-grouping locale.
                if (brandId == Category.CGQ.key) {
                    val agent = it.filter { i -> i.brandId.toString() == Category.CGQ.key }
                    if (agent.isNotEmpty()) {
                        showMarvelView(agent[0])
                        findViewById<TextView>(R.id.tv_total_balance).text =
                            String.format("%,.2f", agent[0].totalBalance)
                    }
                } else if (it.any { i -> i.isOpen == 0 }) {
                    val currentItem = findNoLimitAgent(it)
                    brandId = currentItem.brandId.toString()
                    showMarvelView(currentItem)
                    findViewById<TextView>(R.id.tv_total_balance).text =
                        String.format("%,.2f", currentItem.totalBalance)
                }
                // With fewer than two accounts, the arrow is removed and the view disabled, so
                // showChoiceDialog, which always reads data[1], cannot be opened.
                if (it.size < 2) {
                    findViewById<TextView>(R.id.tv_brand_name).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                    findViewById<TextView>(R.id.tv_brand_name).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.tv_brand_name).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.mine_icon_down,
                        0
                    )
                    findViewById<TextView>(R.id.tv_brand_name).isEnabled = true
                }
                data = it
            }
            //采购补贴
            benefitData.observe(this@MyAccountActivity) {
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.layout_back -> onBackPressed()
            //选择品牌
            R.id.tv_brand_name -> showChoiceDialog()
            //提现
            R.id.layout_cash_withdrawal -> CashWithdrawalV2Activity.start(this, brandId)
            R.id.layout_account_detail -> AccountDetailsActivity.start(this, brandId)
            R.id.layout_marvel_account -> startActivity(MarvelAccountActivity::class.java)
            //二级店账户
            R.id.second_account -> {
                ApplyStoreWebActivity.start(
                    ParameterEntity(
                        context = this, h5Id = H5.SECOND_SHOP_TURN_URL.id
                    )
                )
                // This screen closes after the second-shop page is launched.
                finish()
            }
        }
    }

    /**
     * An account with isOpen 1 gets an empty label. The third label is filled only when there are
     * more than two accounts, and the fourth only when isShowRedPkg allows it.
     */
    private fun showChoiceDialog() {
        val item1 = getBrandNameByIndex(0)
        val item2 = getBrandNameByIndex(1)
        val item3 = if (data.size > 2) getBrandNameByIndex(2) else ""
        val item4 = if (isShowRedPkg()) Category.RED_PKG.value else ""
        ChoiceDialog.newInstance(item1, item2, item3, item4).setOnClickListener {
            if (it !is Button) return@setOnClickListener
            when (it.id) {
                R.id.choice1 -> {
                    brandId = data[0].brandId.toString()
                    showMarvelView(data[0])
                }
                R.id.choice2 -> {
                    brandId = data[1].brandId.toString()
                    showMarvelView(data[1])
                }
                R.id.choice3 -> {
                    brandId = data[2].brandId.toString()
                    showMarvelView(data[2])
                }
                // Choosing the subsidy entry sets brandId to the RED_PKG key, so details opens
                // with that key. The balance comes from redPkgCount, and withdrawal is hidden.
                R.id.choice0 -> {
                    brandId = Category.RED_PKG.key
                    findViewById<TextView>(R.id.tv_brand_name).text = "采购补贴优惠"
                    findViewById<TextView>(R.id.tv_total_balance).text =
                        DecimalFormat("#,##0.00").format(mViewModel.redPkgCount.value)
                    goneViews(findViewById<View>(R.id.layout_cash_withdrawal))
                }
            }
        }.show(supportFragmentManager)
    }

    private fun isShowRedPkg(): Boolean {
        // Returns false only when the current brand is MZ and the identity level is LARGE_LEVEL;
        // every other combination shows the subsidy entry.
        val isMZBrand = MDConfig.CURRENT_BRAND_TYPE == Category.MZ.key
        if (isMZBrand && MDConfig.MZ_IDENTITY_LEVEL == Level.LARGE_LEVEL.key) {
            return false
        }
        return true
    }

    //从列表中找到不为三限账户的条目
    private fun findNoLimitAgent(agent: List<AgentAccountInfo>) = agent.first {
        // first throws if no entry has isOpen 0; the observer calls this only after any() has
        // found one.
        item ->
        item.isOpen == 0
    }

    private fun getBrandNameByIndex(index: Int): String {
        // The index must lie within data. Index 1 is protected by the disabled brand view and
        // index 2 by the size check in showChoiceDialog.
        val item = data[index]
        return if (item.isOpen == 1) "" else item.brandName
    }

    private fun showMarvelView(accountInfo: AgentAccountInfo) {
        findViewById<TextView>(R.id.tv_brand_name).text = accountInfo.brandName
        findViewById<TextView>(R.id.tv_total_balance).text =
            DecimalFormat("#,##0.00").format(accountInfo.totalBalance)
        goneViews(
            findViewById<View>(R.id.line01),
            findViewById<View>(R.id.layout_marvel_account)
        )
        // The Marvel account row appears only for a DJK account with isArea false; for example, a
        // DJK area account keeps it hidden.
        if (accountInfo.brandId.toString() == Category.DJK.key &&
            !accountInfo.isArea
        ) {
            showViews(
                findViewById<View>(R.id.line01),
                findViewById<View>(R.id.layout_marvel_account)
            )
        } else goneViews(
            findViewById<View>(R.id.line01),
            findViewById<View>(R.id.layout_marvel_account)
        )
        // CGQ accounts never show withdrawal, while every other brand shown here restores it,
        // undoing a hide left by the subsidy choice.
        if (accountInfo.brandId.toString() == Category.CGQ.key) {
            goneViews(findViewById<View>(R.id.layout_cash_withdrawal))
        } else showViews(findViewById<View>(R.id.layout_cash_withdrawal))
    }

}
