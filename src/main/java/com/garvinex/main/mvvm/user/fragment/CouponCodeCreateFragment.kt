/*
 * Shows the user's coupon code and lets them copy or share it. initEventAndData requests a code
 * from CouponCodeManageVm and wires the two buttons. The observer on couponCodeCreate writes the
 * code, asks the view model for a QR code URL, and switches the screen between a copy-and-share
 * state and a state for cardId 0. The share handler reads the latest couponCodeCreate and qrCode
 * values at click time.
 */
package com.garvinex.main.mvvm.user.fragment

import android.os.Bundle
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.SuperVMiniLoginHintActivity
import com.garvinex.main.mvvm.user.dialog.SuperVCodeHintDialog
import com.garvinex.main.mvvm.user.vm.CouponCodeManageVm
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.showViews

class CouponCodeCreateFragment : BaseViewModelFragment<CouponCodeManageVm>() {
    companion object {
        const val MINI_LOGIN_HINT_URL =
            "http://cdn.example/images/mini_login_hint.jpg"
    }

    override fun getModelClass(): Class<CouponCodeManageVm> {
        return CouponCodeManageVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon_code_create
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.couponCodeCreate.observe(this) {
            requireView().findViewById<TextView>(R.id.coupon_code).setText("优惠码:" + it.experienceCode);
            mViewModel.getQrCodeUrl(it);
            // For cardId 0 the code text written above is replaced with blank padding and the copy
            // button is hidden, so this branch has to run after that first setText.
            if (it.cardId == 0) {
                goneView(requireView().findViewById<TextView>(R.id.copy_tv))
                requireView().findViewById<TextView>(R.id.share_tv).setText("点击生成优惠码")
                requireView().findViewById<TextView>(R.id.coupon_code).setText("优惠码:" + "               ")
            } else {
                requireView().findViewById<TextView>(R.id.copy_tv).showViews()
            }
        }
    }

    override fun initEventAndData() {
        mViewModel.createCouponCode();

        requireView().findViewById<TextView>(R.id.copy_tv).setOnClickListener {
            // Copies whatever code the view model holds at click time; before the first emission
            // that value is null.
            Utils.copy(mViewModel.couponCodeCreate.value?.experienceCode)
            ToastUtil.shortShow("优惠码已成功复制到剪切板")
        }
        requireView().findViewById<TextView>(R.id.share_tv).setOnClickListener {
            if (mViewModel.couponCodeCreate.value?.cardId == 0) { //不存在小程序码，弹小程序登录提示图
                SuperVMiniLoginHintActivity.start(mContext, MINI_LOGIN_HINT_URL)
            } else {
                // The dialog gets the code and QR URL as arguments under the keys code and url;
                // the URL is null if qrCode has not emitted yet.
                SuperVCodeHintDialog().apply {
                    arguments = Bundle().apply {
                        putString("code", mViewModel.couponCodeCreate.value?.experienceCode)
                        putString("url", mViewModel.qrCode.value)
                    }
                }.show(childFragmentManager)
            }
        }
    }

}
