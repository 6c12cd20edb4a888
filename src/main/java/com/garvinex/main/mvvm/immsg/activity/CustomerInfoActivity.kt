/*
 * Shows one customer's profile, fetched by the "userId" intent extra and drawn when the view model
 * publishes customerInfo. The buttons work on the data already on screen. Copy and dial both read
 * the phone text view. Chat goes through a provider looked up from ARouter, and it passes the
 * userId and "chatId" extras plus the loaded nickname. The Observer fills every field on each
 * emission.
 */
package com.garvinex.main.mvvm.immsg.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.viewmodel.CustomerInfoViewModel
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.permission.EasyPermission
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GlideTopRoundTransform
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.tencent.qcloud.tuikit.tuichat.util.TUIUtils
import kotlinx.android.synthetic.main.activity_customer_info.*

/**
 * 顾客信息
 */
class CustomerInfoActivity: BaseViewModelActivity<CustomerInfoViewModel>() {

    // Found by route path and cast. The lookup happens only the first time startConversation runs.
    private val iChatRequestProvider: IChatRequestProvider by lazy {
        ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
    }


    override fun getModelClass(): Class<CustomerInfoViewModel> {
        return CustomerInfoViewModel::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_customer_info
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.customerInfo.observe(
            this,
            Observer {
                mCustomerInfoName.text = it.nickName.notNullStr()
                Glide.with(this)
                    .load(it.headImgUrl)
                    .transform(CenterCrop(), GlideTopRoundTransform(dp2px(40f)))
                    .placeholder(R.mipmap.placeholder_img_avatar)
                    .into(
                        mCustomerInfoImg
                    )
                // Agency customers (isAgency == 1) see only the order count. Everyone else also
                // sees points, e.g. orderQuantity 5 and integral 20 gives "本店下单数: 5 | 积分:20".
                val orderCountStr = if (it.isAgency == 1) "本店下单数: ${it.orderQuantity}" else "本店下单数: ${it.orderQuantity} | 积分:${it.integral}"
                mCustomerInfoOderCount.text =orderCountStr
                mCustomerInfoWxName.text = it.nickName.notNullStr()
                mCustomerInfoCity.text = it.areaStr.notNullStr()
                // With an empty oldServer the identity is plain text. Otherwise it becomes a
                // spanned string: identityStr in color_333333, followed by the transfer note in
                // color_999999.
                mCustomerInfoIdentify.text = if(TextUtils.isEmpty(it.oldServer)) it.identityStr.notNullStr() else { SpanUtils().append(it.identityStr.notNullStr() ?: "")
                    .setForegroundColor(resources.getColor(R.color.color_333333))
                    .append("(原${it.oldServer}转入)")
                    .setForegroundColor(resources.getColor(R.color.color_999999)).create()}

                mCustomerInfoPhone.text = it.phone.notNullStr()
                // The VIP drawable returned for this record goes in the end (right) slot of the
                // name view.
                mCustomerInfoName.setCompoundDrawables(null, null, TUIUtils.setupVipStatus(it), null)
                mCustomerInfoOldCode.text = "${"原店铺授权编码"} ${it.oldServerCode}"

                // The owning-store block is shown only for a VIP (isVip 1) whose isOwnedVip is 0.
                // In that case the block shows ownedStore.
                if (it.isVip==1&&it.isOwnedVip==0){
                    mCustomerOutVipInfo.showViews()
                    mCustomerOutVipInfoText.text="所属店铺: ${it.ownedStore.notNullStr()}"
                }else if (it.isAgency==1){
                }


            }
        )
    }

    override fun initEventAndData() {
        // A missing extra becomes an empty string, and that string is still sent with the request.
        val userId = getUserId_2()
        mViewModel.getCustomerInfoByServer(userId)
    }

    private fun getUserId_2(): String {
        return intent.getStringExtra("userId") ?: ""
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.centerText = "顾客资料"
    }

    override fun clickButtonActivity(v: View) {
        when (v.id) {
            R.id.mCustomerInfoCopyPhone ->{
                // Copies the displayed phone text, not a field of the loaded record.
                Utils.copy(mCustomerInfoPhone.text.toString())
                ToastUtil.shortShow("已成功复制到剪切板")
            }

            R.id.mCustomerStartChat->{
                startConversation()

            }

            R.id.mCustomerInfoCall ->{
                // Dialing happens only when CALL_PHONE is granted. If it is denied, nothing
                // happens and no message is shown.
                EasyPermission.init(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted){
                            val intent = Intent(Intent.ACTION_DIAL)
                            // The tel: URI is built from the phone text on screen, and ACTION_DIAL
                            // opens the dialer with that number filled in.
                            val data = Uri.parse("tel:${mCustomerInfoPhone.text}")
                            intent.data = data
                            startActivity(intent)
                        }
                    }

            }
        }
    }

    private fun startConversation() {
        // The nickname is null if customerInfo has not arrived yet, and a missing chatId falls
        // back to an empty string.
        iChatRequestProvider.startChat(this,getUserId_2(),intent.getStringExtra("chatId") ?: "",mViewModel.customerInfo.value?.nickName)
    }

}
