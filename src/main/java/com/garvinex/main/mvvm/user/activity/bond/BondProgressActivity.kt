/*
 * Shows the deposit refund flow for one brand: agent details and a list of RefundFlowBean steps.
 * The brand arrives in the "brandId" extra set by start. initRequest asks AuthBondVM.getRefundFlow
 * for that brand, and the refundFlow observer fills the views and replaces the list. Switching
 * brand from the dialog hides the content until the next result reveals it again.
 */
package com.garvinex.main.mvvm.user.activity.bond

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.AuthBondVM
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class BondProgressActivity : BaseViewModelActivity<AuthBondVM>() {

    companion object {
        fun start(context: Context, brandId: String) {
            context.startActivity(Intent().apply {
                this.putExtra("brandId", brandId)
                this.setClass(context, BondProgressActivity::class.java)
            })
        }
    }

    /**
     * Stays at Category.MZ.key when the launching intent carries no brandId.
     */
    private var brandId = Category.MZ.key

    private val adapter by lazy { BondProgressAdapter(R.layout.item_auth_bond) }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("保证金").setRightIconVisible(true)
    }

    override fun getModelClass(): Class<AuthBondVM> = AuthBondVM::class.java
    override fun getLayout(): Int = R.layout.activity_auth_bond

    override fun initEventAndData() {
        // 初始化数据
        initRequest()
        findViewById<RecyclerView>(R.id.auth_bond_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.auth_bond_recycler).adapter = adapter
    }

    override fun initRequest() {
        super.initRequest()
        // Without the extra the method returns here, so no request is made and tv_brand keeps its
        // layout text.
        brandId = intent.getStringExtra("brandId") ?: return
        mViewModel.getRefundFlow(brandId)
        // Any key other than Category.MZ.key gets the Category.DJK.value label.
        findViewById<TextView>(R.id.tv_brand).text =
            if (brandId == Category.MZ.key) Category.MZ.value else Category.DJK.value
    }

    override fun initObserver() {
        mViewModel.refundFlow.observe(this) {
            // Reveals the content that a brand switch hid.
            findViewById<NestedScrollView>(R.id.sc_content).showViews()
            findViewById<TextView>(R.id.tv_agent_name).text = it.userinfo.agenceName
            findViewById<TextView>(R.id.tv_agent_card).text = it.userinfo.agenceIdCard
            findViewById<TextView>(R.id.tv_agent_status).text = it.userinfo.agenceAllStatus
            findViewById<TextView>(R.id.tv_agent_code).text = it.userinfo.agenceAllAuthCode
            findViewById<TextView>(R.id.tv_agent_price).text =
                String.format(it.userinfo.allDispoit + "元")
            // setNewData replaces the whole list instead of appending to it.
            adapter.setNewData(it.hisinfo)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        if (v.id == R.id.tv_brand) {
            ChoiceDialog.newInstance(Category.MZ.value, Category.DJK.value)
                .setOnClickListener {
                    if (it.id == R.id.choice1) {
                        findViewById<TextView>(R.id.tv_brand).text = Category.MZ.value
                        brandId = Category.MZ.key
                    }
                    if (it.id == R.id.choice2) {
                        findViewById<TextView>(R.id.tv_brand).text = Category.DJK.value
                        brandId = Category.DJK.key
                    }
                    findViewById<NestedScrollView>(R.id.sc_content).goneViews()
                    mViewModel.getRefundFlow(brandId)
                }
                .show(supportFragmentManager)
        }
    }
}
