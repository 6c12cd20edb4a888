/*
 * Looks up an agency's authorization by a typed query and a chosen category. Tapping the category
 * label opens a two-option dialog that sets brandId and copies the chosen label into that
 * TextView. Tapping the query button checks both inputs, hides the result panel and asks
 * AuthQueryVM to run the query. When accreditQueryBean emits, the observer fills every result
 * field and calls showViews on the panel.
 */
package com.garvinex.main.mvvm.user.fragment

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.AuthQueryVM
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.showViews

class AuthQueryFragment : BaseViewModelFragment<AuthQueryVM>(),
        View.OnClickListener {

    override fun getModelClass(): Class<AuthQueryVM> = AuthQueryVM::class.java

    override fun getLayoutId(): Int {
        return R.layout.fragment_auth_query
    }

    /**
     * Starts as Category.MZ.key and is changed only by the choice dialog; queryInfo passes it
     * unchanged.
     */
    private var brandId: String = Category.MZ.key

    override fun initEventAndData() {
        requireView().findViewById<TextView>(R.id.tv_brand_name).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_query).setOnClickListener(this)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.accreditQueryBean.observe(this) {
            requireView().findViewById<LinearLayoutCompat>(R.id.layout_query_result).showViews()
            requireView().findViewById<TextView>(R.id.tv_agency_name).text = it.agencyName
            requireView().findViewById<TextView>(R.id.tv_agency_sex).text = it.agencySex
            requireView().findViewById<TextView>(R.id.tv_agency_level).text = it.agencyLevelName
            requireView().findViewById<TextView>(R.id.tv_agency_phone).text = it.agencyPhone
            requireView().findViewById<TextView>(R.id.tv_agency_chat).text = it.agencyWeChat
            requireView().findViewById<TextView>(R.id.tv_agency_id).text = it.agencyIdCart
            requireView().findViewById<TextView>(R.id.tv_agency_code).text = it.accreditCode
            // Only the value 1 shows yes (是); 0 or any other number shows no (否).
            requireView().findViewById<TextView>(R.id.tv_agency_passed).text = if (it.agentIsPassed == 1) {
                "是"
            } else {
                "否"
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_brand_name -> {
                showChoiceDialog()
            }
            R.id.btn_query -> {
                queryInfo()
            }
        }
    }

    private fun queryInfo() {
        // The category is judged by the label's text rather than by brandId, so this check passes
        // only once the label holds some text, for example after a dialog choice.
        if (requireView().findViewById<TextView>(R.id.tv_brand_name).text.isNullOrEmpty()) {
            showMsg("请选择品类")
            return
        }
        if (requireView().findViewById<EditText>(R.id.et_input_query).text.isNullOrEmpty()) {
            showMsg("请输入查询信息")
            return
        }
        // The old result is hidden before the request, so it stays off screen until
        // accreditQueryBean emits again.
        goneView(requireView().findViewById<LinearLayoutCompat>(R.id.layout_query_result))
        mViewModel.accreditQuery(requireView().findViewById<EditText>(R.id.et_input_query).text.toString(), brandId)
    }

    private fun showChoiceDialog() {
        ChoiceDialog.newInstance("美妆", "大健康")
                .setOnClickListener {
                    // Only Button clicks are handled; for a button whose id is neither choice1 nor
                    // choice2, brandId is left as it was but the button's text still replaces the
                    // label.
                    if (it is Button) {
                        when (it.id) {
                            R.id.choice1 -> {
                                this.brandId = Category.MZ.key
                            }
                            R.id.choice2 -> {
                                this.brandId = Category.DJK.key
                            }
                        }
                        requireView().findViewById<TextView>(R.id.tv_brand_name).text = it.text
                    }
                }
                .show(childFragmentManager)
    }
}
