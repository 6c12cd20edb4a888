/*
 * Lets the user set a password for a phone number passed in as Intent extras. start packs phone,
 * isForget, isWeChat, tid and uid into the Intent, and initEventAndData reads them back into
 * fields before filling the header. Taps go through clickButtonActivity: setPass validates both
 * fields and hands the values to the view model's getContent. initObserver then waits for the
 * setPass LiveData to turn true and opens RegSuccessActivity. Two eye icons switch each field
 * between plain and masked text.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.SetPassVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_set_pass.*

class SetPassActivity : BaseViewModelActivity<SetPassVM>() {

    // Each flag flips on every tap of its eye icon, and the branch taken depends on the value
    // before the flip.
    private var showPass: Boolean = false
    private var showRePass: Boolean = false
    private lateinit var phone: String
    private lateinit var isForget: String
    private lateinit var isWeChat: String
    private lateinit var tid: String

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)

    }

    override fun initEventAndData() {
        // phone and isForget have no fallback, so a missing extra returns early, before the
        // heading, head image and phone label are set.
        phone = intent.getStringExtra("phone") ?: return
        isForget = intent.getStringExtra("isForget") ?: return
        // Only "1" swaps the heading text, and start defaults isForget to "0".
        if (isForget == "1") {
            tv_pass_dec.text = "设置新密码"
        }
        // isWeChat and tid fall back to "0" and "", so getContent receives non-null values for
        // them.
        isWeChat = intent.getStringExtra("isWeChat") ?: "0"
        tid = intent.getStringExtra("tid") ?: ""

        // The head image URL comes from shared preferences under "headImg", and Glide shows
        // default_photo when the load fails.
        val headingUrl = SPUtils.get(MDApplication.appContext, "headImg", "") as String
        Glide.with(mContext).load(headingUrl).error(R.mipmap.default_photo)
            .into(iv_headimgurl)
        tv_pass_phone.text = phone
    }

    override fun getLayout(): Int = R.layout.activity_set_pass

    override fun initObserver() {
        super.initObserver()
        // Only true navigates, so false or null leaves the user on this screen. phone and isForget
        // are passed on to the success screen.
        mViewModel.setPass.observe(this, {
            if (it == true) {
                RegSuccessActivity.start(this@SetPassActivity, phone, isForget)
            }
        })
    }

    override fun getModelClass(): Class<SetPassVM> = SetPassVM::class.java

    // Ids not listed here get only the base class handling.
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_set_pass -> setPass()
            R.id.layout_back -> onBackPressed()
            R.id.iv_yj_close -> showPassTab()
            R.id.iv_yj_open-> showRePassTab()
        }

    }

    // The checks run in order: empty password, empty confirmation, then mismatch, and the first
    // failure shows a message and stops. For example, "abc" and "abd" pass both emptiness checks
    // but stop at the mismatch.
    private fun setPass() {
        if (TextUtils.isEmpty(et_pass_word.text)) {
            showMsg("请输入密码")
            return
        }

        if (TextUtils.isEmpty(et_re_pass.text)) {
            showMsg("请输入密码")
            return
        }

        if (et_re_pass.text.toString() != et_pass_word.text.toString()) {
            showMsg("两次输入密码不一致")
            return
        }


        // uid is read straight from the Intent here instead of being kept in a field.
        mViewModel.getContent(
            phone,
            et_pass_word.text.toString(),
            isForget,
            isWeChat,
            tid,
            intent.getStringExtra("uid")
        )
    }

    // When showPass is true the text is shown plain with the reg_yj_open icon, otherwise it is
    // masked with reg_yj_close, and then the flag flips.
    private fun showPassTab() {
        if (showPass) {
            iv_yj_close.setImageResource(R.mipmap.reg_yj_open)
            et_pass_word.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            iv_yj_close.setImageResource(R.mipmap.reg_yj_close)
            et_pass_word.transformationMethod = PasswordTransformationMethod.getInstance();
        }
        showPass = !showPass
    }

    // Same toggle for the confirmation field, driven by showRePass and the iv_yj_open icon.
    private fun showRePassTab() {
        if (showRePass) {
            iv_yj_open.setImageResource(R.mipmap.reg_yj_open)
            et_re_pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            iv_yj_open.setImageResource(R.mipmap.reg_yj_close)
            et_re_pass.transformationMethod =  PasswordTransformationMethod.getInstance();
        }
        showRePass = !showRePass
    }

    companion object {
        /**
         * The defaults let callers pass only phone, and these values become the extras that
         * initEventAndData reads.
         */
        fun start(
            context: Context,
            phone: String,
            isForget: String = "0",
            isWeChat: String = "0",
            tid: String = "",
            uid: String = ""
        ) {
            context.startActivity(Intent().apply {
                setClass(context, SetPassActivity::class.java)
                putExtra("phone", phone)
                putExtra("isForget", isForget)
                putExtra("isWeChat", isWeChat)
                putExtra("tid", tid)
                putExtra("uid", uid)
            })
        }
    }
}
