/*
 * Binds a phone number for a user who arrives with uid and tid extras. The screen shows the saved
 * head image. On "next" it checks that a number was typed and asks BindMobileVM about it together
 * with the uid. When isPhone turns true, it opens MobileCodeActivity with the number, the nation
 * code, uid, tid and isWeChat "1".
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.BindMobileVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_bind_mobile.*

class BindMobileActivity : BaseViewModelActivity<BindMobileVM>() {

    // Nothing on this screen changes it; it is passed on as is to MobileCodeActivity.
    private var nationCode = "86"
    // Set in initEventAndData from the extras, with a missing extra becoming an empty string; the
    // observer and the click handler use them afterwards.
    private lateinit var uid: String
    private lateinit var tid: String

    companion object {
        fun start(context: Context, uid: String?, tid: String?) {
            val intent = Intent()
            intent.setClass(context, BindMobileActivity::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("tid", tid)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<BindMobileVM> = BindMobileVM::class.java

    /**
     * 初始化标题
     */
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The title bar is hidden, so the status bar color is set here instead.
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int = R.layout.activity_bind_mobile

    override fun initEventAndData() {
        uid = intent.getStringExtra("uid") ?: ""
        tid = intent.getStringExtra("tid") ?: ""

        // Reads the saved "headImg" value with an empty default; if Glide cannot load it,
        // default_photo is shown.
        val headImg = SPUtils.get(MDApplication.appContext, "headImg", "") as String
        Glide.with(mContext).load(headImg)
            .error(R.mipmap.default_photo)
            .into(iv_headimgurl)

    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.isPhone.observe(this, Observer {
            // Only an explicit true moves on; false or null leaves the user on this screen.
            if (it == true) {
                // The number is read from the field again at this moment, not taken from the
                // request.
                val phone = tv_bind_phone?.text.toString()
                MobileCodeActivity.start(this, phone, nationCode, isWeChat = "1", uid = uid, tid = tid)
            }
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.layout_back -> onBackPressed()
            R.id.tv_bind_out ->  startActivity(OutOfUseMobileActivity::class.java)
            R.id.tv_bind_next -> {
                // Only emptiness is checked here; any format check is left to the view model call
                // below.
                if (TextUtils.isEmpty(tv_bind_phone.text)) {
                    showMsg("请输入手机号")
                    return
                }
                mViewModel.isExPhone(tv_bind_phone.text.toString(), uid)
            }
        }
    }
}
