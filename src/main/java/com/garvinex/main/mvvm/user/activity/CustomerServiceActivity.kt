/*
 * Builds a customer-service screen with a tinted title bar, two authorization cards and an agent
 * card showing an avatar, names and a QR code. initEventAndData observes csInfoLV and stores each
 * result in csInfo. When the result has a service-type list, the label row's selection chooses the
 * agent; otherwise the first agent is used directly. setData fills the cards from csInfo and the
 * config levels, and setCustomerQrData draws the chosen agent and swaps the default layout for the
 * QR layout.
 */
package com.garvinex.main.mvvm.user.activity

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.AgentRes
import com.garvinex.main.mvvm.user.entity.CustomerServiceEntity
import com.garvinex.main.mvvm.user.entity.ServiceType
import com.garvinex.main.mvvm.user.vm.CustomerServiceVM
import com.garvinex.main.util.getRequestOptions
import com.garvinex.main.util.saveImage2Gallery
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.LabelsView
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_customer_service.*

/**
 *  客服中心
 */
class CustomerServiceActivity : BaseViewModelActivity<CustomerServiceVM>() {

    private val pageColor = getResourceColor(R.color.color_FFB5BB)

    // Assigned by the csInfoLV observer before setData runs, and read later by the label listener.
    private lateinit var csInfo: CustomerServiceEntity
    // Set only by the observer's no-list branch or a matching label selection, and read by
    // setCustomerQrData and the save button.
    private lateinit var agent: AgentRes

    override fun getModelClass(): Class<CustomerServiceVM> {
        return CustomerServiceVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        setStatusColor(pageColor, false, false)
        multipleTitleBar.run {
            setLineVisible(false)
            setBackgroundColor(pageColor)
            setCenterText("客服中心").setCenterTextColor(getResourceColor(R.color.white))
                .setLeftIcon(R.mipmap.back_white).setRightIcon(R.mipmap.white_menu)
        }
    }

    override fun getLayout() = R.layout.activity_customer_service

    override fun initEventAndData() {
        findViewById<TextView>(R.id.current_brand_tv1).text = SpanUtils()
            .append("我的").append("美妆")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("授权信息")
            .create()

        findViewById<TextView>(R.id.current_brand_tv2).text = SpanUtils()
            .append("我的").append("大健康")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("授权信息")
            .create()
        // Observers are registered here, before getCustomerService at the end of this method sends
        // the request.
        mViewModel.csInfoLV.observe(this) {
            csInfo = it
            if (it.serviceTypeList != null) {
                showViews(labelsView, line1)
                // Labels start unchecked, so this branch leaves the default agent layout showing
                // until the user picks a type.
                findViewById<LabelsView>(R.id.labelsView).setLabelsUnChecked(it.serviceTypeList) { label, index, serviceType ->
                    serviceType.text
                }
                setData()
            } else {
                goneViews(labelsView, line1)
                // If both the type list and agentRes are empty, nothing is filled: setData is
                // skipped and the default layout stays.
                if (it.agentRes.isNotEmpty()) {
                    agent = it.agentRes[0]
                    setData()
                    setCustomerQrData()
                }

            }

        }

        // Only selection events with a valid position pick an agent; deselections are ignored.
        labelsView.setOnLabelSelectChangeListener { label, data, isSelect, position ->
            if (isSelect && position > -1) {
                val serviceType: ServiceType = data as ServiceType
                val agentRes = csInfo.agentRes.filter { it.serviceType == serviceType.value }
                // Shows the first entry whose serviceType equals the selected label's value; an
                // empty filter result leaves the previous agent in place.
                if (agentRes.isNotEmpty()) {
                    agent = agentRes[0]
                    setCustomerQrData()
                }
            }

        }

        mViewModel.getCustomerService()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        if (v.id == R.id.saveImg) {
            // Reads agent, which must already have been assigned by the observer or a label
            // selection.
            saveImage2Gallery(this, agent.QRImg)
        }
    }


    private fun setData() {
        // A card shows only when the stored level is at least Level.PINK_LEVEL.key; a lower level
        // hides it along with divideLine, so one hidden card removes the shared divider.
        if (MDConfig.MZ_IDENTITY_LEVEL >= Level.PINK_LEVEL.key) {
            showViews(layout1)
        } else {
            goneViews(layout1, divideLine)
        }

        if (MDConfig.DJK_IDENTITY_LEVEL >= Level.PINK_LEVEL.key) {
            showViews(layout2)
        } else {
            goneViews(layout2, divideLine)
        }

        // Real values show only when both levelName and authCode are non-empty; if either is
        // empty, the card falls back to the visitor text, and the second card follows the same
        // rule.
        if (csInfo.presentMzInfo.levelName.isNotEmpty() && csInfo.presentMzInfo.authCode.isNotEmpty()) {
            findViewById<TextView>(R.id.shop_level_tv1).text =
                String.format("身份：%s", csInfo.presentMzInfo.levelName)
            findViewById<TextView>(R.id.code_tv1).text =
                String.format("授权编码：%s", csInfo.presentMzInfo.authCode)
        } else {
            findViewById<TextView>(R.id.shop_level_tv1).text = "身份：游客"
            findViewById<TextView>(R.id.code_tv1).text = "授权编码：暂无"
        }

        if (csInfo.presentDjkInfo.levelName.isNotEmpty() && csInfo.presentDjkInfo.authCode.isNotEmpty()) {
            findViewById<TextView>(R.id.shop_level_tv2).text =
                String.format("身份：%s", csInfo.presentDjkInfo.levelName)
            findViewById<TextView>(R.id.code_tv2).text =
                String.format("授权编码：%s", csInfo.presentDjkInfo.authCode)
        } else {
            findViewById<TextView>(R.id.shop_level_tv2).text = "身份：游客"
            findViewById<TextView>(R.id.code_tv2).text = "授权编码：暂无"
        }
    }

    private fun setCustomerQrData() {
        // The avatar is loaded with getRequestOptions(5f), while the QR image below is only
        // centre-cropped.
        Glide.with(this).load(agent.headImg)
            .apply(getRequestOptions(5f)).into(customer_avatar)
        //客服名字
        findViewById<TextView>(R.id.agent_name).text = agent.agentName
        //客服昵称
        findViewById<TextView>(R.id.agent_nickname).text = agent.nikeName
        Glide.with(this).load(agent.QRImg).centerCrop().into(qr_code_img)

        // Switches from the placeholder to the agent card once the data above has been bound.
        goneViews(customer_default_layout)
        showViews(customer_qr_layout)
    }
}
