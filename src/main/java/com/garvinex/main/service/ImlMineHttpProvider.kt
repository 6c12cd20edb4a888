/*
 * Implements IMineHttpProvider on top of MineRepository. Each network method wraps one repository
 * call in the caller's launchOnlyResult and maps the result before passing it on. A missing
 * balance becomes 0.0, a missing upload address becomes an empty string, and a missing profile
 * means the callback is never called. The MD5 helper and the password dialog make no network
 * calls.
 */
package com.garvinex.main.service

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.InputType
import android.util.Base64
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.garvinex.main.http.repository.MineRepository
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider
import com.garvinex.mvvmlib.entity.CustomSimpleUserBean
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.io.ByteArrayOutputStream
import java.security.MessageDigest

/**
 * 我的模块对外提供的网络服务（/user/serviceMineHttp）：
 * 请求都在调用方传入的 BaseViewModel 中发起，结果经回调返回
 */
class ImlMineHttpProvider : IMineHttpProvider {
    /**
     * There is nothing to set up, because the provider keeps no state.
     */
    override fun init(context: Context?) {
    }

    //身份证识别
    override fun ocrIdCard(scope: BaseViewModel, imgUrl: String, block: (dto: Any?) -> Unit) {
        // The raw result is passed to block untouched and may be null.
        scope.launchOnlyResult({ MineRepository.ocrIdCard(imgUrl) }, { block(it) })
    }

    //当前品牌的账户余额
    override fun getUserAccountBalance(scope: BaseViewModel, call: (amount: Double) -> Unit) {
        // The brand is whatever MDConfig.CURRENT_BRAND_TYPE holds at the moment of the call,
        // converted with toInt.
        scope.launchOnlyResult({ MineRepository.getUserAccountBalance(MDConfig.CURRENT_BRAND_TYPE.toInt()) }, {
            call(it?.accountBlance ?: 0.0)
        })
    }

    //MD5(originalStr + key)，小写十六进制
    override fun getMd5EncryptStr(originalStr: String, key: String): String =
        MessageDigest.getInstance("MD5").digest((originalStr + key).toByteArray())
            .joinToString("") { "%02x".format(it) }

    //上传本地图片（Base64），回调服务器返回的图片地址
    override fun uploadPic(scope: BaseViewModel, url: String, call: (picFullUrl: String) -> Unit) {
        scope.launchOnlyResult({
            val os = ByteArrayOutputStream()
            // The local file at url is decoded into a bitmap and re-encoded as JPEG at quality 90.
            // Its bytes then become Base64 text, and Base64.DEFAULT breaks that text into lines.
            BitmapFactory.decodeFile(url).compress(Bitmap.CompressFormat.JPEG, 90, os)
            MineRepository.uploadPictureBase64(Base64.encodeToString(os.toByteArray(), Base64.DEFAULT))
        }, { call(it.orEmpty()) })
    }

    //输入支付密码
    override fun showPwdDialog(price: Double, fragmentManager: FragmentManager, pwdCall: (pwd: String) -> Unit) {
        // pwdCall gets the typed text only when the confirm button is tapped. Cancel closes the
        // dialog without calling it.
        PwdDialog(price, pwdCall).show(fragmentManager, "pwd")
    }

    //个人资料：名称与头像
    override fun getMyHomeDetailInfo(scope: BaseViewModel, call: (bean: CustomSimpleUserBean) -> Unit) {
        scope.launchOnlyResult({ MineRepository.getMyHomeDetailInfo() }, {
            it?.let { home -> call(CustomSimpleUserBean(home.userName, home.headImgUrl)) }
        })
    }

    /**
     * Because every parameter has a default, the framework can rebuild this fragment through a
     * no-argument constructor. Such an instance has a zero price and a callback that does nothing.
     */
    class PwdDialog(private val price: Double = 0.0, private val pwdCall: (pwd: String) -> Unit = {}) : DialogFragment() {
        /**
         * The price and the callback live in this instance: it is kept through a configuration
         * change, and one rebuilt after the process was killed has neither, so it closes.
         */
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
            if (savedInstanceState != null) dismiss()
        }

        override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog {
            val edit = EditText(requireContext()).apply {
                // The keyboard offers digits only, and the input is masked like a password.
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            // The title shows the price formatted by priceFormat2.
            return AlertDialog.Builder(requireContext())
                .setTitle("支付 ¥${price.priceFormat2()}，请输入支付密码")
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> pwdCall(edit.text.toString()) }
                .create()
        }
    }
}
