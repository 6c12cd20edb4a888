/*
 * Lets a user check shop-owner details and bind to them. On setup, initObserver registers two
 * observers on the view model and then asks it for the agent info tied to the phone number passed
 * to start. That info fills the form and is cached for the submit button. Submitting requires the
 * confirmation checkbox and sends the cached fields to bindAgent. When bindAgentLV emits, the
 * success screen opens with that value and this screen closes.
 */
package com.garvinex.main.mvvm.user.activity.bindshopkeeper

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.BindAgentInfo
import com.garvinex.main.mvvm.user.vm.BindShopkeeperVM
import com.garvinex.main.util.getRequestOptions
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.invisibleViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_shopkeeper.*

class BindShopkeeperActivity : BaseViewModelActivity<BindShopkeeperVM>() {

    override fun getModelClass() = BindShopkeeperVM::class.java

    // Stays null until agentInfoLV first emits. While it is null, tapping submit with the box
    // checked sends nothing.
    private var bindAgentInfo: BindAgentInfo? = null

    override fun getLayout(): Int {
        return R.layout.activity_shopkeeper
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("店铺绑定")
            .setRightIconVisible(true)
    }

    override fun initEventAndData() {

    }

    override fun initObserver() {
        with(mViewModel) {
            agentInfoLV.observe(this@BindShopkeeperActivity) {
                bindAgentInfo = it

                tv_phone.text = it.phone
                tv_name.text = it.agentName
                tv_sex.text = it.sex
                tv_idcard.text = it.idCard

                tv_brand.text = it.brandTypeName

                // When there is no address, the address text, its label and its divider are all
                // removed from the layout, so no empty row is left behind.
                if (!it.address.isNullOrEmpty()) {
                    showViews(tv05, line05, tv_address)
                    tv_address.text = it.address
                } else {
                    goneViews(tv05, line05, tv_address)
                }

                // Both images are made invisible on every update, so an image from an earlier
                // value is not left showing. With one URL, only the first image becomes visible
                // and the second stays invisible but keeps its space. With no URLs, both images
                // are gone.
                invisibleViews(
                    image_idcard1,
                    image_idcard2
                )

                if (!it.idCardUrl.isNullOrEmpty()) {
                    val imageUri = it.idCardUrl
                    Glide.with(this@BindShopkeeperActivity)
                        .load(imageUri[0])
                        .apply(getRequestOptions(4f))
                        .into(image_idcard1)
                    showViews(image_idcard1)

                    if (imageUri.size > 1) {
                        Glide.with(this@BindShopkeeperActivity)
                            .load(imageUri[1])
                            .apply(getRequestOptions(4f))
                            .into(image_idcard2)
                        showViews(image_idcard2)
                    }
                } else {
                    goneViews(
                        image_idcard1,
                        image_idcard2
                    )
                }
            }

            // The emitted value becomes the success screen's isAuth flag.
            bindAgentLV.observe(this@BindShopkeeperActivity) {
                BindShopkeeperSuccessActivity.start(this@BindShopkeeperActivity, it)
                finish()
            }

            // A missing extra becomes an empty phone number, which is still passed to
            // getBindAgentInfo.
            val phone = intent.getStringExtra("phone") ?: ""
            getBindAgentInfo(phone)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_submit -> {
                // ct01 is the user's confirmation that the details shown are correct. If it is
                // unchecked, a message is shown and nothing is submitted.
                if (ct01.isChecked) {
                    bindAgentInfo?.apply {
                        mViewModel.bindAgent(
                            this.brandTypeId,
                            this.agentName,
                            this.idCard,
                            this.phone,
                            sex
                        )
                    }

                } else {
                    showMsg("请先确认信息正确")
                }
            }

        }
    }

    companion object {
        fun start(context: Context, phone: String) {
            context.startActivity(Intent().apply {
                putExtra("phone", phone)
                setClass(context, BindShopkeeperActivity::class.java)
            })
        }
    }


}
