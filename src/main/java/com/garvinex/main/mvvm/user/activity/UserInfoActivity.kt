/*
 * Shows the signed-in user's profile and lets them edit bank details, change their photo or open
 * the simulated-login screen, all through MineVM. initEventAndData calls initRequest, which asks
 * the view model for profile details and for the floating-button flag. initObserver receives both
 * through LiveData and fills the views. Clicks switch the bank section between view and edit mode.
 * The bankNum field carries the last loaded card number between the observer and the cancel
 * action.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.setting.SimulateLoginActivity
import com.garvinex.main.mvvm.user.entity.AgentsData
import com.garvinex.main.mvvm.user.vm.MineVM
import com.garvinex.main.util.showBankNamePicker
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.checkBankCardNum
import com.garvinex.mvvmlib.utils.getImgByteFromUri
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.openAlbum
import com.garvinex.mvvmlib.utils.openCamera
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import kotlinx.android.synthetic.main.activity_user_info.*

/**
 * @描述: “个人信息”Activity
 */
class UserInfoActivity : BaseViewModelActivity<MineVM>() {

    // Set from each mineDetailData emission. Cancel restores the card field from it, so cancelling
    // before any data arrives leaves the field empty.
    private var bankNum = ""//银行卡号码缓存

    companion object {
        /**
         * Starts the screen with no extras, because it loads everything it shows through
         * initRequest.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, UserInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("个人信息")
    }

    override fun getModelClass(): Class<MineVM> {
        return MineVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_info
    }

    override fun initEventAndData() {
        initRequest()
    }

    // Both requests only start work here. Their results come back through the observers in
    // initObserver, so the views stay at their layout defaults until the data arrives.
    override fun initRequest() {
        super.initRequest()
        mViewModel.getMyHomeDetailInfo()
        mViewModel.getIsViewApp()
    }

    override fun initObserver() {
        mViewModel.mineDetailData.observe(this) {
            // The edit button is only shown when IDENTITY_LEVEL is above NEW_LEVEL's key;
            // otherwise it keeps its layout visibility. For sex, "2" gets the female icon and "1"
            // the male icon; any other value leaves the current drawable unchanged.
            if (MDConfig.IDENTITY_LEVEL > Level.NEW_LEVEL.key) {
                showViews(tv_edit)
            }
            when {
                it.sex == "2" -> {
                    tv_sex.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_female, 0)
                }
                it.sex == "1" -> {
                    tv_sex.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_male, 0)
                }
            }
            // If the head image fails to load, Glide shows default_photo instead.
            Glide.with(mContext).load(it.headImgUrl).error(R.mipmap.default_photo).into(tv_user_photo)
            tv_id_card.text = it.idCardNum//身份证号
            tv_userName.text = it.userName//用户名
            tv_sex.text = it.sexText
            tv_address.text = it.address
            tv_phone.text = it.userPhone
            tv_bankCardNum.setText(it.bankCardNum)//银行卡号
            tv_bankName.setText(it.bankName)
            setAgentAuthInfo(it.agentList)//代理授权信息
            // Assigned on every emission, so a reload after a bank update also moves the value
            // that cancel falls back to.
            bankNum = it.bankCardNum
        }
        mViewModel.isViewApp().observe(this) {
            // The floating button appears only when the server sets isShowBtn.
            floating_button.setVisibility(if (it.isShowBtn) View.VISIBLE else View.GONE)
        }
    }

    //代理授权信息
    private fun setAgentAuthInfo(agentList: ArrayList<AgentsData>) {
        // The container is cleared first so repeated emissions don't stack duplicate rows. One row
        // is inflated per agent, and an empty list leaves the container empty.
        frameLayout_auth.removeAllViews()
        for (agent in agentList) {
            val view = layoutInflater.inflate(R.layout.item_userinfo_auth, null)
            frameLayout_auth.addView(view)
            //MZ新老代信息
            if (agent.levelCode == Level.NEW_LEVEL.key.toString()) {
                goneViews(view.findViewById<LinearLayout>(R.id.layout_mz_agent))
                showViews(view.findViewById<LinearLayout>(R.id.layout_mz_new))
                view.findViewById<TextView>(R.id.mz_auth_day).text = "尚未授权"
                view.findViewById<TextView>(R.id.tv_brandName).text = agent.brandTypeName
            } else {
                goneViews(view.findViewById<LinearLayout>(R.id.layout_mz_new))
                showViews(view.findViewById<LinearLayout>(R.id.layout_mz_agent))
                view.findViewById<TextView>(R.id.mz_brand_name).text = agent.brandTypeName
                view.findViewById<TextView>(R.id.mz_brand_level).text = agent.levelName
                view.findViewById<TextView>(R.id.mz_state_text).text = agent.stateText
                // A null referrer level name shows a fixed placeholder instead.
                view.findViewById<TextView>(R.id.mz_referer_name).text = agent.refererLevelName ?: "暂无"
                view.findViewById<TextView>(R.id.mz_auth_day).text =
                    java.lang.String.format("您本月推荐权益还有${agent.leftReferAuthDays}天")
                // isHaveReferAuth picks which message mz_auth_info shows, and it also hides
                // mz_auth_msg when the benefit has already been obtained.
                if (agent.isHaveReferAuth) {
                    view.findViewById<TextView>(R.id.mz_auth_info).text = "您已获取本月推荐权益"
                    view.findViewById<TextView>(R.id.mz_auth_msg).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.mz_auth_info).text = "您还没有获取本月推荐权益，请及时达成本月任务"
                    view.findViewById<TextView>(R.id.mz_auth_msg).visibility = View.VISIBLE
                }
            }
            // When userCode is null or empty, the row keeps its layout's default text.
            if (!agent.userCode.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.mz_user_code).text = agent.userCode
            }
        }
    }

    //更新银行信息
    private fun updateAgentBand() {
        // Checks run in order: bank name, card number present, card number format. The first
        // failure shows a message and returns, leaving edit mode open so the user can correct it.
        if (tv_bankName.text.isEmpty()) {
            showMsg("请填写或则选择开户行")
            return
        }
         if (tv_bankCardNum.text.isEmpty()) {
            showMsg("请填写银行卡号")
            return
        }
        if (!checkBankCardNum(tv_bankCardNum.text.toString())) {
            showMsg("请输入正确的银行卡号")
            return
        }

        // The screen leaves edit mode before the update request has a result, and bankNum is not
        // changed here.
        tv_bankCardNum.isEnabled = false
        showViews(tv_edit)//编辑按钮
        goneViews(layout_band_operation, v_bandName, layout_bankName)//确定/取消、银行信息
        mViewModel.getUpdateAgentBandInfo(tv_bankName.text.toString(), tv_bankCardNum.text.toString())//请求接口
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when {
            v.id == R.id.tv_edit -> {//编辑银行卡信息
                // Entering edit mode clears the card number rather than pre-filling it.
                tv_bankCardNum.setText("")
                tv_bankCardNum.isEnabled = true
                goneViews(tv_edit)
                showViews(layout_band_operation, v_bandName, layout_bankName)//确定/取消、银行信息
            }
            v.id == R.id.tv_brand_cancel -> {//银行卡号-取消更新
                tv_bankCardNum.isEnabled = false
                showViews(tv_edit)
                goneViews(layout_band_operation, v_bandName, layout_bankName)
                // Puts back the number cached from the last loaded profile, undoing anything
                // typed.
                tv_bankCardNum.setText(bankNum)
            }
            v.id == R.id.tv_brand_submit -> {//银行卡号-确定更新
                updateAgentBand()
            }
            //选择银行
            v.id == R.id.layout_bankName -> {
                // The picker offers only this fixed list, and the chosen item is written into
                // tv_bankName.
                val bankNameList = arrayListOf("中国建设银行(回款最快)", "中国工商银行")
                showBankNamePicker(this, bankNameList) { _, item->
                    tv_bankName.setText(item)
                }
            }
            v.id == R.id.floating_button -> {
                //进入模拟登录页面
                startActivity(SimulateLoginActivity::class.java)
                // Finishing this screen means Back from the simulated-login screen does not return
                // here.
                finish()
            }
            v.id == R.id.layout_modify_photo -> {
                showChoiceDialog()
            }
        }
    }

    private fun showChoiceDialog() {
        // The listener only reacts to Button clicks; choice1 opens the camera and choice2 opens
        // the album.
        ChoiceDialog.newInstance("拍照", "相册")
            .setOnClickListener {
                if (it is Button) {
                    when (it.id) {
                        R.id.choice1 -> {//拍照
                            toOpenCamera()
                        }
                        R.id.choice2 -> {//相册
                            toOpenAlbum()
                        }
                    }
                }
            }
            .show(supportFragmentManager)
    }

    private fun toOpenCamera() {
        openCamera(this, object : ITakePhotoResult {
            override fun takeFailure(ex: TakeException?) {}
            override fun takeCancel() {}
            override fun takeSuccess(uriList: MutableList<Uri>) {
                // Only the first returned Uri is used. Its bytes are read with getImgByteFromUri
                // and passed to the view model for upload. Failure and cancel do nothing.
                mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uriList[0]))
            }
        })
    }

    private fun toOpenAlbum() {
        openAlbum(this, object : ITakePhotoResult {
            override fun takeFailure(ex: TakeException?) {}
            override fun takeCancel() {}
            override fun takeSuccess(uriList: MutableList<Uri>) {
                // This follows the same path as the camera result: the first image's bytes go to
                // uploadPictureBase64.
                mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uriList[0]))
            }
        })
    }

}
