/*
 * Shows the cancel-authorization screen for one brand. It loads the agent's details, sends a
 * verification code and submits the cancellation request, then switches between the apply, review
 * and deposit-refund panels by the status the view model reports. Calls on AuthCancellationVM fill
 * its LiveData, and the observers in initObserver pass each value to setAgentInfo, setDepositInfo
 * or handleShowByStatus. The fields brandId, level and parentAgentName are shared state: the
 * intent and the agent info write them, and the status text, branch choice and submit read them
 * later.
 */
package com.garvinex.main.mvvm.user.activity.authorize

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.user.activity.bond.BondCancellationActivity
import com.garvinex.main.mvvm.user.entity.AuthorizationAgentInfo
import com.garvinex.main.mvvm.user.entity.DepositDetail
import com.garvinex.main.mvvm.user.vm.AuthCancellationVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.widget.SendCodeView
import com.garvinex.mvvmlib.app.ApplyCancellationAuth
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_auth_cancellation.*

class AuthCancellationActivity : BaseViewModelActivity<AuthCancellationVM>(), SendCodeView.SendPhoneCodeCallBack {
    companion object {
        /**
         * Puts brandId into the intent under the key "brandId", which is the only value
         * initRequest reads from the intent.
         */
        fun start(context: Context, brandId: String) {
            val intent = Intent()
            intent.putExtra("brandId", brandId)
            intent.setClass(context, AuthCancellationActivity::class.java)
            context.startActivity(intent)
        }
    }
    private var viewableRecord: Boolean = false
    // Starts as the MZ category key and is replaced by the intent extra. It selects the deposit
    // row and the refund label, and it is sent with the request.
    private var brandId: String = Category.MZ.key
    // Starts at NEW_LEVEL and becomes GREEN_LEVEL only inside setAgentInfo, so any status or
    // submit handled before agent info arrives takes the non-green path.
    private var level: Int = Level.NEW_LEVEL.key
    // Filled from agentInfo.parentName and inserted into the green-level tips, the confirm dialog
    // and the success text; it stays empty until agent info arrives.
    private var parentAgentName:String = ""
    private val adapter by lazy { DepositPriceAdapter(R.layout.item_return_auth) }
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("注销授权")
    }

    override fun getModelClass(): Class<AuthCancellationVM> {
        return AuthCancellationVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_auth_cancellation
    }

    override fun initEventAndData() {
        initRequest()
        // Registers this activity as the callback, so the send-code view's request comes back into
        // sendPhoneCode below.
        sv_send_code.build(this).setSendPhoneCodeCallBack(this)
    }

    override fun initRequest() {
        super.initRequest()
        brandId = intent.getStringExtra("brandId") ?: return
        // The result reaches setAgentInfo through the agentInfo observer.
        mViewModel.getAgentInfo(brandId)
        return_auth_recycler.layoutManager = LinearLayoutManager(this)
        return_auth_recycler.adapter = adapter
        // The phone field is filled from agent info and kept read-only, so the submitted agentPho
        // is the stored number.
        et_phone.isEnabled = false
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_submit -> {
                submitApply()
            }
            R.id.tv_return_apply -> {
                submitRefundApply()
            }
            R.id.tv_status_btn -> {
                // This button serves two states set in handleShowByStatus. After a green-level
                // pass it reads 返回 and goes back to the main screen. After a rejection it reopens
                // the apply form by replaying the UN_APPLY status locally.
                if (tv_status_btn.text == "返回") {
                    MainActivity.start(mContext,0)
                    finish()
                }else{
                    handleShowByStatus(ApplyCancellationAuth.UN_APPLY.key)
                }
            }
        }
    }

    override fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
        if (!isVoiceCode) {
            mViewModel.sendPhoneCode(isVoiceCode,phone,nationCode)
            return
        }
        // voice codes require an image captcha first
        openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean> {
            override fun response(data: Boolean) {
                // A false result sends nothing, and in that case the send-code view gets no result
                // to handle.
                if (data) {
                    mViewModel.sendPhoneCode(isVoiceCode,phone,nationCode)
                }
            }
        })
    }

    override fun initObserver() {
        mViewModel.applyStatus.observe(this,{
            handleShowByStatus(it)
        })
        mViewModel.agentInfo.observe(this,{
            setAgentInfo(it)
        })
        mViewModel.depositDetail.observe(this, {
            setDepositInfo(it)
        })
        mViewModel.sndPhoneCodeEntity.observe(this,{
            sv_send_code.dealSendResult()
        })
    }
    private fun  setAgentInfo(agentInfo: AuthorizationAgentInfo){
        et_name.text = agentInfo.name
        et_phone.setText(agentInfo.phone)
        tv_id_card.text = agentInfo.IDCard
        tv_auth_code.text = agentInfo.authCode
        parentAgentName = agentInfo.parentName
        // Green-level agents get the layout03/layout003 blocks and their lines hidden, plus a
        // warning that names the parent store. This is also the only place where level changes for
        // later branches.
        if (agentInfo.isGreen){
            level = Level.GREEN_LEVEL.key
            goneViews(layout03,line03,layout003,line003)
            showViews(tv_tips)
            tv_tips.text = SpanUtils()
                    .append("注销授权您将转为").setForegroundColor(Color.parseColor("#666666"))
                    .append("${parentAgentName}店铺的特权VIP").setForegroundColor(Color.parseColor("#FFFF98A0"))
                    .append("！同时将失去蜜蛋店主的相关权益和所有相关店铺！").setForegroundColor(Color.parseColor("#666666"))
                    .create()
        }
    }
    private fun  setDepositInfo(depositDetail: DepositDetail){
        depositDetail.userinfo.apply {
            tv_agent_name.text = agenceName
            tv_agent_card.text = agenceIdCard
            tv_agent_status.text = agenceAllStatus
            tv_agent_code.text = agenceAllAuthCode
        }
        // Shows the amount of the deposit row whose brand equals brandId. If several rows match,
        // the last one wins; if none match, the text is left unchanged.
        depositDetail.hisinfo.forEach {
            if (brandId == it.brand) {
                tv_agent_amount.text = String.format("${Utils.subZeroAndDot(it.amount)}元")
            }
        }
        // When isAllowRefound is true, the button becomes a grey progress view. Otherwise it
        // offers the refund, naming MZ for the MZ key and DJK for every other brand. Either way, a
        // click opens BondCancellationActivity.
        if (depositDetail.isAllowRefound){
            tv_return_apply.text = "退款进度"
            tv_return_apply.setTextColor(Color.parseColor("#999999"))
            tv_return_apply.setBackgroundResource(R.drawable.bg_dialog_cancel)
        }else{
            tv_return_apply.text = String.format("申请退${if (Category.MZ.key == brandId) Category.MZ.value else Category.DJK.value}保证金")
            tv_return_apply.setTextColor(Color.parseColor("#FF98A0"))
            tv_return_apply.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
        }
        viewableRecord = depositDetail.isAllowRefound
        var allPrice = 0.0
        // Sums every row, not only the current brand. For example, rows of 1000.0 and 500.0 give
        // an allPrice of 1500.0 before formatting.
        depositDetail.hisinfo.forEach {
            allPrice += it.amount
        }
        tv_all_amount.text = String.format("¥${Utils.subZeroAndDot(allPrice)}")
        adapter.setNewData(depositDetail.hisinfo)
    }
    // Maps the status to one of three panels: the apply form, the review result, or the
    // deposit/refund panel. Any value outside the four known statuses falls to the refund panel
    // and loads deposit details.
    private fun handleShowByStatus(status: Int) {
        if (status == ApplyCancellationAuth.UN_APPLY.key){
            showViews(layout_auth_apply)
            goneViews(layout_auth_audit,layout_auth_return)
        }else if (status == ApplyCancellationAuth.APPLY_PASSED.key){
            goneViews(layout_auth_apply)
            // A passed green-level cancellation ends on the success panel. Other levels go on to
            // the refund panel, whose data getDepositDetail loads into setDepositInfo.
            if (level == Level.GREEN_LEVEL.key){
                showViews(layout_auth_audit,tv_status_btn)
                goneViews(layout_auth_return)
                tv_status_btn.text = "返回"
                tv_status_text.text = "注销成功！"
                iv_status_img.setImageResource(R.mipmap.try_apply_passed)
                tv_status_info.text = "您已痛失蜜蛋店主的相关权益和所有相关店铺您将转为${parentAgentName}店铺的特权VIP！"
            }else{
                mViewModel.getDepositDetail(brandId)
                showViews(layout_auth_return)
                goneViews(layout_auth_audit)
            }
        }else if (status == ApplyCancellationAuth.APPLY_AWAITING.key){
            showViews(layout_auth_audit)
            goneViews(layout_auth_apply,layout_auth_return,tv_status_btn)
            tv_status_text.text = "审核中"
            iv_status_img.setImageResource(R.mipmap.try_apply_watting)
            tv_status_info.text = getResourceString(R.string.string_auth_applying)
        }else if (status == ApplyCancellationAuth.APPLY_NOT_PASS.key){
            showViews(layout_auth_audit,tv_status_btn)
            goneViews(layout_auth_apply,layout_auth_return)
            tv_status_btn.text = "重新申请注销"
            tv_status_text.text = "审核未通过"
            iv_status_img.setImageResource(R.mipmap.try_apply_rejected)
            tv_status_info.text = getResourceString(R.string.string_auth_fail)
        }else{
            showViews(layout_auth_return)
            goneViews(layout_auth_apply,layout_auth_audit)
            mViewModel.getDepositDetail(brandId)
        }
    }
    private fun submitRefundApply() {
        // Opens the bond flow for this brand and passes 2 as its third argument.
        BondCancellationActivity.start(this,brandId,2)
    }


    // Checks the code first, then the reason, and stops with a message at the first empty one. The
    // other fields are read straight from the views, so agent info must already be shown.
    private fun submitApply() {
        val text = et_code.text
        if (text.isEmpty()) {
            showMsg("请填写验证码")
            return
        }
        val textReason = tv_apply_reason.text
        if (textReason.isEmpty()) {
            showMsg("请填写注销原因")
            return
        }
        // brandId is sent both inside the map and as a separate argument to verifyAgency.
        val requestMap = mutableMapOf<String, String>()
        requestMap["agentName"] = et_name.text.toString()
        requestMap["agentIdCard"] = tv_id_card.text.toString()
        requestMap["agentPho"] = et_phone.text.toString()
        requestMap["authoryCode"] = tv_auth_code.text.toString()
        requestMap["reason"] = tv_apply_reason.text.toString()
        requestMap["sureCode"] = et_code.text.toString()
        requestMap["brandId"] = brandId
        // Green-level agents must confirm a dialog first. Only a true response submits, so
        // declining leaves the form as it is.
        if (level == Level.GREEN_LEVEL.key){
            val tips = SpanUtils()
                    .append("注销授权您将转为").setForegroundColor(Color.parseColor("#666666"))
                    .append("${parentAgentName}店铺的特权VIP！").setForegroundColor(Color.parseColor("#FFFF98A0"))
                    .append("同时将失去蜜蛋店主的相关权益和所有相关店铺！是否确认注销").setForegroundColor(Color.parseColor("#666666"))
                    .create()
            ComToastDialog.newInstance("提示",tips,"确认").setOnResponseListener(object : ResponseListener<Boolean>{
                override fun response(data: Boolean) {
                    if (data) {
                        mViewModel.verifyAgency(requestMap,brandId)
                    }
                }
            }).show(supportFragmentManager)
        }else{
            mViewModel.verifyAgency(requestMap,brandId)
        }
    }
}
