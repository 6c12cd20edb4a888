/*
 * Shows the deposit ledger for one brand: a paged list of DepositDetailsBean rows plus total,
 * expense and income figures, with a dialog to switch between the Category.MZ and Category.DJK
 * brands. Every load goes through AuthBondVM.bondMoneyList with the current brandId and the list's
 * current page. Results come back through the depositDetails LiveData observed in initObserver,
 * which binds the rows and shows or hides the cancellation and progress entries. First load,
 * pull-to-refresh and brand switch all reset paging first, while load-more reuses the page the
 * list is already on.
 */
package com.garvinex.main.mvvm.user.activity.bond

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.DepositDetailsManager
import com.garvinex.main.mvvm.user.entity.DepositDetailsBean
import com.garvinex.main.mvvm.user.vm.AuthBondVM
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class BondDetailsActivity : BaseViewModelActivity<AuthBondVM>() {

    companion object {
        fun start(context: Context) {
            Intent(context, BondDetailsActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    /**
     * Brand whose ledger is loaded; it starts at Category.MZ.key and changes only in the choice
     * dialog, always before the refresh that uses it.
     */
    private var brandId = Category.MZ.key

    private val mAdapter by lazy { BondDetailsAdapter() }

    override fun getModelClass(): Class<AuthBondVM> = AuthBondVM::class.java
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("保证金明细").setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true).setOnViewClickListener {
                if (it.id == R.id.left_icon) {
                    finish()
                } else if (it.id == R.id.right_icon) {
                    NavigationDialog().show(supportFragmentManager)
                }
            }
    }

    override fun getLayout(): Int = R.layout.activity_deposit_details

    // 初始化
    override fun initEventAndData() {
        // Ties DepositDetailsBean items to DepositDetailsManager before the first request below
        // can deliver any rows.
        mAdapter.register(DepositDetailsBean::class.java, DepositDetailsManager())
        mAdapter.initRecyclerView(findViewById<AutoPageRecycleView>(R.id.depositRecord).recycleView)
        findViewById<AutoPageRecycleView>(R.id.depositRecord).setOnLoadMoreListener {//加载更多
            // Load-more does not reset paging; it requests whatever currentPage the list holds at
            // that moment.
            mViewModel.bondMoneyList(brandId,findViewById<AutoPageRecycleView>(R.id.depositRecord).currentPage)
        }
        findViewById<AutoPageRecycleView>(R.id.depositRecord).setOnRefreshListener {//下拉刷新
            getRefreshDataList()
        }
        // Initial load of the first page for the default brand.
        getRefreshDataList()
    }


    /**
     *  订阅观察者
     */
    override fun initObserver() {
        super.initObserver()
        mViewModel.depositDetails.observe(this) {
            // The same callback serves refreshes and load-more pages, and bindList receives each
            // page's rows together with the adapter.
            findViewById<AutoPageRecycleView>(R.id.depositRecord).bindList(it.detail.detail, mAdapter)

            findViewById<TextView>(R.id.tvTotalMoney).text = it.detail.totalMoney.priceFormat()
            findViewById<TextView>(R.id.tvIncomeMoney).text =
                "支出：" + it.detail.expensesMoney.priceFormat() + "    增加：" + it.detail.incomeMoney.priceFormat()

            // isAllow controls the cancellation entry and isapply controls the progress entry
            // independently, so both, one or neither may be visible.
            if (it.isAllow) {
                findViewById<TextView>(R.id.tvBondCancellation).showViews()
            } else {
                findViewById<TextView>(R.id.tvBondCancellation).goneViews()
            }

            if (it.isapply) {
                findViewById<TextView>(R.id.tvBondProgress).showViews()
            } else {
                findViewById<TextView>(R.id.tvBondProgress).goneViews()
            }
        }
    }

    /**
     *  点击事件
     */
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tvBrandName -> showChoiceDialog()
            // Both entries open BondCancellationActivity for the current brand and differ only in
            // the third argument, 1 here and 2 below.
            R.id.tvBondCancellation -> BondCancellationActivity.start(this,brandId,1)
            R.id.tvBondProgress -> BondCancellationActivity.start(this,brandId,2)
            R.id.tvTotalMoney -> {
                // Tapping the total toggles the tip between VISIBLE and INVISIBLE, so the tip
                // keeps its space in the layout while hidden.
                if (findViewById<TextView>(R.id.tvTips).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tvTips).visibility = View.INVISIBLE
                }else{
                    findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                }
            }
        }
    }

    // 品牌切换
    private fun showChoiceDialog() {
        ChoiceDialog.newInstance(Category.MZ.value, Category.DJK.value)
            .setOnClickListener { button ->
                if (button is Button) {
                    when(button.id){
                        R.id.choice1 -> {
                            // brandId is set before the refresh so that the request below uses the
                            // newly chosen brand.
                            brandId = Category.MZ.key
                            findViewById<TextView>(R.id.tvBrandName).text = Category.MZ.value
                            getRefreshDataList()
                        }
                        R.id.choice2 -> {
                            brandId = Category.DJK.key
                            findViewById<TextView>(R.id.tvBrandName).text = Category.DJK.value
                            getRefreshDataList()
                        }
                    }
                }
            }
            .show(supportFragmentManager)
    }

    // 获取保证金列表
    private fun getRefreshDataList() {
        // resetPage must come before currentPage is read, otherwise a refresh would reuse the page
        // that load-more last reached.
        findViewById<AutoPageRecycleView>(R.id.depositRecord).resetPage()
        mViewModel.bondMoneyList(brandId,findViewById<AutoPageRecycleView>(R.id.depositRecord).currentPage)
    }
}
