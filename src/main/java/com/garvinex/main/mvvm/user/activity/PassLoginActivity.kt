/*
 * Password login for a phone number passed in by start(). initEventAndData reads the phone and
 * nation code extras, shows the stored head image and lets the keyboard's Done key submit. The
 * login button submits the same way through confirmLogin, which hands the phone and typed password
 * to the view model. The view model's loginEntity decides the outcome: true opens the main screen
 * and closes this one. The forgot-password link passes the same phone and nation code on to
 * MobileCodeActivity.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.user.vm.PassLoginVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.hideSoftInput
import com.garvinex.mvvmlib.utils.isShouldHideKeyBoard
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_pass_login.*

class PassLoginActivity :BaseViewModelActivity<PassLoginVM>(){

    companion object {
        /**
         * The extra keys set here must match the keys that initEventAndData reads back.
         */
        fun start(context: Context,phone : String,nationCode : String) {
            val intent = Intent()
            intent.setClass(context, PassLoginActivity::class.java)
            intent.putExtra("phone",phone)
            intent.putExtra("nationCode",nationCode)
            context.startActivity(intent)
        }

    }
    private lateinit var phone : String
    private lateinit var nationCode : String
    private var showPass = false
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<PassLoginVM> {
        return PassLoginVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_pass_login
    }

    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)

        // Without a phone extra, setup ends here, so the nation code, head image and Done key
        // listener are not set up.
        intent.getStringExtra("phone")?.also {
            phone = it
        } ?: return
        nationCode = intent.getStringExtra("nationCode")?: "86"

        // The head image URL comes from shared preferences under "headImg"; if Glide fails to load
        // it, the default photo is shown instead.
        val headImg:String = SPUtils.get(MDApplication.appContext, "headImg", "") as String
        Glide.with(getMContext()).load(headImg).error(R.mipmap.default_photo).into(iv_headimgurl)

        // Returning true consumes Done; any other action returns false and keeps its default
        // handling.
        et_login_pass.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE){
                confirmLogin()
                true
            }
            else false
        }
    }
    override fun initObserver() {
        super.initObserver()
        // Only a value of exactly true navigates; false or null leaves the user on this screen to
        // try again.
        mViewModel.loginEntity.observe(this, {
            if (it == true){
                startActivity(MainActivity::class.java)
                finish()
            }
        })
    }
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when {
            v.id == R.id.layout_back -> onBackPressed()
            v.id == R.id.tv_forget_pass -> MobileCodeActivity.start(this,phone,nationCode,"1")
            v.id == R.id.tv_pass_login -> confirmLogin()
            // showPass records whether the password is shown: when it is false (the layout's
            // start) the tap reveals it, when true it masks it. The flag flips afterwards, so
            // every tap alternates the two.
            v.id == R.id.iv_pass_open -> {
                if (!showPass){
                    iv_pass_open.setImageResource(R.mipmap.reg_yj_open)
                    et_login_pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }else{
                    iv_pass_open.setImageResource(R.mipmap.reg_yj_close)
                    et_login_pass.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                showPass = !showPass
            }
        }
    }

    // Every event is still passed on to super, so hiding the keyboard does not swallow the tap
    // that caused it.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //按下事件
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyBoard(currentFocus, ev)) {
                hideSoftInput(currentFocus?.windowToken, this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    // The password is read at the moment of the call; nationCode is not sent with it.
    private fun confirmLogin(){
        mViewModel.getContent(phone,et_login_pass.text.toString())
    }
}
