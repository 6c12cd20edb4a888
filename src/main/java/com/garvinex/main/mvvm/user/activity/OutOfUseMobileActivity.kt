/*
 * Shows a screen for a deactivated state, with the public account's QR code and text to copy. At
 * start it hides the head image and asks the view model for the config list. The observer picks
 * out the entries whose typeId equals H5.PUBLIC_CODE.id and shows their explanation text and
 * image. The copy button copies that text.
 */
package com.garvinex.main.mvvm.user.activity

import android.view.View

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.vm.H5WebVM
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_out_of_use_mobile.*

/**
 * @Description: 作用：已停用
 */
class OutOfUseMobileActivity : BaseViewModelActivity<H5WebVM>() {

    override fun getModelClass(): Class<H5WebVM> {
        return H5WebVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.layout_back -> onBackPressed()

            R.id.tv_copy -> {
                // The success message appears only when Utils.copy returns true; otherwise nothing
                // is shown.
                if (Utils.copy(tv_copy_info.text.toString()))
                    showMsg("公众号复制成功")
            }
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_out_of_use_mobile
    }

    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)
        iv_headimgurl.visibility = View.GONE

        //获取公众号二维码
        mViewModel.getConfigInfo()
    }

    override fun initObserver() {
        super.initObserver()
        //显示公众号二维码
        mViewModel.mdConfigList.observe(this, {
            // Each matching entry overwrites the previous one, so the last match is shown; with no
            // match the text and image keep their layout defaults.
            for (mdConfigBean in it) {
                if (mdConfigBean.typeId == H5.PUBLIC_CODE.id) {
                    tv_copy_info.text = mdConfigBean.msgExplain
                    // If the image fails to load, the bundled service_code image is shown instead.
                    Glide.with(this).load(mdConfigBean.url)
                            .error(R.mipmap.service_code).into(iv_code)
                }
            }
        })
    }
}
