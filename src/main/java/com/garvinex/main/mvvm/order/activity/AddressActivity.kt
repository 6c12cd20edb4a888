/*
 * Shows and submits a shipping-address form. It fills a dialing-code picker and a
 * nation→province→city→district tree from the bundled assets tel.json and address.json, then asks
 * AddressVM for any saved address to prefill the form. SMS or voice verification codes are
 * requested through the view model, and each response starts a countdown on the code button.
 * Submit checks the fields and builds a JSON payload with the region ids and names, taken from
 * either the picker indices or the loaded address, then calls addressEdit. A successful result
 * finishes the screen and routes onward according to activityType.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.picker.SinglePicker

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.mvvm.materiel.activity.SettlementMaterialActivity
import com.garvinex.main.mvvm.materiel.activity.SettlementMiBeanActivity
import com.garvinex.main.mvvm.order.entity.AddressInfoDetail
import com.garvinex.main.mvvm.order.vm.AddressVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.widget.areapiker.AddressBean
import com.garvinex.main.widget.areapiker.AddressBean.ProvinceBean
import com.garvinex.main.widget.areapiker.AddressBean.ProvinceBean.CityBean
import com.garvinex.main.widget.areapiker.AreaPickerDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import kotlinx.android.synthetic.main.activity_order_adress.*

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AddressActivity : BaseViewModelActivity<AddressVM>() {
    /**
     * Always 1 or 2 when the screen is opened through start(). It is sent as addresserType on
     * submit and is also passed to getAddressInfo.
     */
    private var addressType: Int = 1
    /**
     * Sent as the "id" property of the submitted JSON, and 0 when the screen is not opened for a
     * specific address.
     */
    private var addressId = 0
    /**
     * Code id returned by the last code request and sent as codeId on submit. It stays 0 if no
     * code was ever requested.
     */
    private var phoneCodeID = 0
    /**
     * Holds the loaded address only when its region_name is non-empty, and is cleared when the
     * user switches nation. When no new region is picked, submit uses it both for the region check
     * and for the region fields.
     */
    private var addressInfoDetail: AddressInfoDetail? = null
    /**
     * Replaced on every code response. onFinish and onDestroy cancel it and set it to null.
     */
    var timer: CountDownTimer? = null
    private var telDicList: ArrayList<DicEntity>? = null
    private var nationDicList = ArrayList<AddressBean>()
    /**
     * Index path returned by the area picker: province, then city, then district within
     * nationDicList[nationIndex]. Its length sets how many region levels submit sends, and null
     * means no region has been picked in this session.
     */
    private var addressIndex: IntArray? = null
    /**
     * Index into nationDicList. It defaults to the first entry and is also used for countriesarea
     * on submit.
     */
    private var nationIndex = 0
    /**
     * Only ever set to true, by the address observer; when true, submit skips the
     * verification-code check.
     */
    private var isAgentFlag = false//是否是代理商
    /**
     * resultLV also handles the value 4. Any other value leaves the screen open after a successful
     * save.
     */
    private var activityType = 0 //0直接返回 1返回确认订单页 2返回充值商城页 3返回耗材确认订单页
    /**
     * Used only when activityType is 3, and forwarded to SettlementMaterialActivity.
     */
    private var brandId = 0
    /**
     * Used only when activityType is 1, and forwarded to the settlement-order route.
     */
    private var refereePhone = ""



    companion object {
        //@param activityType 0直接返回 1返回确认订单页 2返回充值商城页 3耗材确认订单页
        fun start(context: Context, addressType: Int = 1, addressId: Int = 0, activityType: Int = 0,brandId:Int = 0 ,refereePhone:String = "") {
            // Any addressType other than 1 or 2 is stored as 1, so start(ctx, addressType = 5)
            // opens the screen with type 1. The extra keys must match the ones read in
            // initEventAndData.
            val intent = Intent()
            intent.putExtra("addressType", if (addressType == 1 || addressType == 2) addressType else 1)
            intent.putExtra("addressId", addressId)
            intent.putExtra("activityType", activityType)
            intent.putExtra("brandId", brandId)
            intent.putExtra("refereePhone", refereePhone)
            intent.setClass(context, AddressActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("填写收货人信息")
    }


    override fun getModelClass(): Class<AddressVM> {
        return AddressVM::class.java;
    }

    override fun getLayout(): Int {
        return R.layout.activity_order_adress
    }

    /**
     * Reads the extras, parses both assets, registers the observers and only then requests the
     * address. The pickers and submit index into the parsed lists, and the observers must exist
     * before getAddressInfo so its result is handled.
     */
    override fun initEventAndData() {
        addressType = intent.getIntExtra("addressType", 1)
        addressId = intent.getIntExtra("addressId", 0)
        activityType = intent.getIntExtra("activityType", 0)
        brandId = intent.getIntExtra("brandId", 0)
        refereePhone = intent.getStringExtra("refereePhone") ?: ""

        // If reading an asset fails, the helper returns an empty or partial string and Gson gets
        // that text as-is.
        telDicList = Gson().fromJson(getTelJson(), object : TypeToken<ArrayList<DicEntity>>() {}.type)
        nationDicList = Gson().fromJson(getAddressJson(), object : TypeToken<ArrayList<AddressBean>>() {}.type)

        // For agents, the code row is hidden and name and phone are locked, so the prefilled
        // contact is submitted unchanged. The region label joins the three loaded names with '-',
        // e.g. names A, B and C show as "A-B-C".
        mViewModel.addressInfoLV.observe(this, {
            if (it.isAgent) {
                tv3.visibility = View.GONE
                et_code.visibility = View.GONE
                btn_code.visibility = View.GONE
                et_name.isEnabled = false
                et_phone.isEnabled = false
                isAgentFlag = true
            }
            val address = it.address
            if (address != null) {
                et_name.setText(address.uname)
                et_phone.setText(address.pho)
                if (!address.region_name.isNullOrEmpty()) {
                    tv_address.setText("${address.region_name}-${address.region_name2}-${address.region_name3}")
                    addressInfoDetail = address
                }
                if (!address.addr_detail.isNullOrEmpty()) {
                    et_full_address.setText(address.addr_detail)
                }
            }
        })

        // Saves the code id for submit and sets the hint according to the current mode
        // (btn_code_back selected means voice).
        mViewModel.sndPhoneCodeEntity.observe(this) {
            phoneCodeID = it.codeID;
            tv_code_hint.visibility = View.VISIBLE
            if (!btn_code_back.isSelected) {
                tv_code_hint.text = "验证码已发送到您的手机"
            } else {
                tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
            }

            // The mode is captured once per request, so toggling SMS/voice during the countdown
            // does not change the button label.
            val isVoice = btn_code_back.isSelected
            // A 61 s countdown with 1 s ticks. Integer division turns the remaining milliseconds
            // into whole seconds, e.g. 45500 ms shows as 45s.
            timer = object : CountDownTimer(61000, 1000) {
                override fun onFinish() {
                    timeComplete()
                    timer?.cancel()
                    timer = null
                }

                override fun onTick(millisUntilFinished: Long) {
                    timeNext(isVoice, millisUntilFinished / 1000)
                }

            }
            timer?.start()
        }

        // Only code 1 is treated as success; other codes are not handled here.
        mViewModel.resultLV.observe(this) {
            if (it.code == 1) {
                ToastUtil.shortShow("保存成功")
                when (activityType) {
                    0 -> finish()
                    1 -> {
                        // Passes refereePhone back to the settlement-order route before closing.
                        ARouter.getInstance().build("/order/settlementOrder").withString("refereePhone",refereePhone).navigation()
                        finish()
                    }
                    2 -> {
                        startActivity(SettlementMiBeanActivity::class.java)
                        finish()
                    }
                    3 -> {
                        SettlementMaterialActivity.start(this,brandId= brandId)
                        finish()
                    }
                    4 -> {// 拼团兑换订单返回确认页面
                        // Nothing is navigated to; the confirm screen is told through the event
                        // bus to refresh, and this screen then closes.
                        LiveEventBus.get<String>("refreshExchangeGroupOrderConfirm").post("刷新团购兑换订单确认页面")

                        finish()
                    }
                }

            }
        }

        // Loads the saved address for this type and id, and its result is delivered to the
        // addressInfoLV observer above.
        mViewModel.getAddressInfo(addressType, addressId)
    }

    /**
     * Joins every line of assets/tel.json without line breaks, which is harmless for JSON whose
     * line breaks fall between tokens. An IOException is printed and whatever was read so far is
     * returned, possibly "".
     */
    private fun getTelJson(): String {
        val stringBuilder: StringBuilder = StringBuilder()
        try {
            val assetManager = this.assets
            val bf = BufferedReader(InputStreamReader(
                assetManager.open("tel.json")))
            bf.lineSequence().forEach {
                stringBuilder.append(it)
            }
            bf.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString();
    }

    /**
     * Same line-joining read for assets/address.json, which holds the nation list whose children
     * submit casts to ProvinceBean and CityBean.
     */
    private fun getAddressJson(): String {
        val stringBuilder: StringBuilder = StringBuilder()
        try {
            val assetManager = this.assets
            val bf = BufferedReader(InputStreamReader(
                assetManager.open("address.json")))
            bf.lineSequence().forEach {
                stringBuilder.append(it)
            }
            bf.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the chosen entry's value as "+value" into tv_phone_address. Code requests and submit
     * strip the '+', e.g. a value of 86 shows as "+86" and is sent as "86".
     */
    private fun showTelPicker() {
        val picker = SinglePicker(this, telDicList)
        picker.setTextSize(17)
        picker.setOffset(2)
        picker.setLineSpaceMultiplier(3.toFloat())
        picker.setAnimationStyle(R.style.dialog_anim_in_bottom)
        picker.setCancelTextColor(Color.parseColor("#FF999899"))
        picker.setTopLineColor(Color.parseColor("#FF999899"))
        picker.setSubmitTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        picker.setDividerColor(ContextCompat.getColor(mContext, R.color.e5e5));
        picker.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent), ContextCompat.getColor(mContext, R.color.c666));
        picker.setWidth(getScreenWidth(this) - 40)
        picker.setOnItemPickListener { index: Int, item: DicEntity ->
            tv_phone_address.text = String.format("+${item.value}")
        }
        picker.show()
    }

    /**
     * Nation changes only when a different index is chosen. A change resets the region label,
     * addressIndex and addressInfoDetail, so submit requires a new region selection; picking the
     * same nation again keeps the current region.
     */
    private fun showNationPicker() {
        val picker = SinglePicker(this, nationDicList)
        picker.setTextSize(17)
        picker.setOffset(2)
        picker.setLineSpaceMultiplier(3.toFloat())
        picker.setAnimationStyle(R.style.dialog_anim_in_bottom)
        picker.setCancelTextColor(Color.parseColor("#FF999899"))
        picker.setTopLineColor(Color.parseColor("#FF999899"))
        picker.setSubmitTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        picker.setDividerColor(ContextCompat.getColor(mContext, R.color.e5e5));
        picker.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent), ContextCompat.getColor(mContext, R.color.c666));
        picker.setWidth(getScreenWidth(this) - 40)
        picker.setOnItemPickListener { index: Int, item: AddressBean ->
            if (nationIndex != index) {
                nationIndex = index
                tv_area.text = item.text
                tv_address.text = "请选择省市县"
                addressIndex = null
                addressInfoDetail = null
            }
        }
        picker.show()
    }


    /**
     * Opens the area picker on the current nation, passing the previous index path. The callback
     * replaces addressIndex with the picked indices and shows the picked text.
     */
    private fun showAddressPicker() {
        val areaPickerDialog = AreaPickerDialog()
            .setData(nationDicList[nationIndex], addressIndex)
        areaPickerDialog.setGravity(Gravity.BOTTOM)
            .show(this.supportFragmentManager)
        areaPickerDialog.setAreaPickerViewCallback(object : AreaPickerDialog.AreaPickerViewCallback {
            override fun callback(text: String, vararg value: Int) {
                addressIndex = value
                tv_address.text = text
            }
        })

    }




    /**
     * Called on every countdown tick. It disables and restyles the button only while more than 1 s
     * remains, and it refreshes the label on every tick, with wording that depends on voice or SMS
     * mode.
     */
    fun timeNext(isVoice: Boolean, seconds: Long) {
        if (seconds > 1) {
            btn_code.isEnabled = false
            btn_code.setTextColor(Color.parseColor("#FFFF98A0"))
            btn_code.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
        }

        if (isVoice) {
            btn_code.text = String.format("回拨中${seconds}s")
        } else {
            btn_code.text = String.format("请稍后${seconds}s")
        }
    }


    /**
     * Restores the enabled, white-text style and the retry label after the countdown ends.
     */
    fun timeComplete() {
        btn_code.isEnabled = true
        btn_code.text = "重新获取"
        btn_code.setBackgroundResource(R.drawable.bg_dialog_sure)
        btn_code.setTextColor(Color.WHITE)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_phone_address -> {
                showTelPicker()
            }

            R.id.tv_area -> {
                showNationPicker()
            }

            R.id.tv_address -> {
                showAddressPicker()
            }

            // A phone number is required. The first request reveals the voice-code toggle. In SMS
            // mode the code is sent at once; in voice mode the image-code dialog must report true
            // before sendVoiceCode runs. The tag records 2 for SMS and 3 for voice.
            R.id.btn_code -> {
                val phone = et_phone.text.toString()
                if (phone.isEmpty()) {
                    ToastUtil.shortShow("请输入手机号！")
                    return
                }
                val nationCode = tv_phone_address.text.toString().replace("+", "")
                if (btn_code_back.visibility != View.VISIBLE) {
                    btn_code_back.visibility = View.VISIBLE
                    btn_code_back.text = "使用语音验证"
                    btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
                }

                if (!btn_code_back.isSelected) {
                    mViewModel.sendPhoneCode(phone, nationCode)
                    btn_code.tag = 2
                } else {
                    openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                mViewModel.sendVoiceCode(phone, nationCode)
                            }
                        }
                    })
                    btn_code.tag = 3
                }
            }

            // Switches between SMS and voice mode. The selected state decides the next btn_code
            // request and the hint shown when a code arrives.
            R.id.btn_code_back -> {
                v.isSelected = !v.isSelected
                if (btn_code_back.isSelected) {
                    tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
                    btn_code_back.text = "返回短信验证"
                    btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.left_more, 0, 0, 0)
                } else {
                    tv_code_hint.text = "验证码已发送到您的手机，请注意查收。"
                    btn_code_back.text = "使用语音验证"
                    btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
                }
            }

            // Fields are checked in order: name, phone, code (skipped for agents), region, then
            // detail address, and the first missing one stops submit with a toast. The region
            // check passes with either a new pick or a loaded address.
            R.id.btn_submit -> {
                val name = et_name.text.toString()
                if (name.isEmpty()) {
                    ToastUtil.shortShow("请输入姓名！")
                    return
                }
                val phone = et_phone.text.toString()
                if (phone.isEmpty()) {
                    ToastUtil.shortShow("请输入手机号！")
                    return
                }
                val code = et_code.text.toString()
                if (!isAgentFlag && code.isEmpty()) {
                    ToastUtil.shortShow("请输入验证码！")
                    return
                }

                if (addressIndex == null && addressInfoDetail == null) {
                    ToastUtil.shortShow("请选择地址！")
                    return
                }
                val fullAddress = et_full_address.text.toString()
                if (fullAddress.isEmpty()) {
                    ToastUtil.shortShow("请输入详细地址！")
                    return
                }

                val nationCode = tv_phone_address.text.toString().replace("+", "")
                val jsonParams = JsonObject()
                jsonParams.addProperty("id", addressId)
                jsonParams.addProperty("addr_detail", fullAddress)
                // With no new pick, the region comes from the loaded address, and each level is
                // added only when its id is non-empty.
                if (addressIndex == null) {
                    if (addressInfoDetail != null) {
                        if (!addressInfoDetail!!.region_id.isNullOrEmpty()) {
                            jsonParams.addProperty("region_id", addressInfoDetail!!.region_id)
                            jsonParams.addProperty("region_name", addressInfoDetail!!.region_name)
                        }
                        if (!addressInfoDetail!!.region_id2.isNullOrEmpty()) {
                            jsonParams.addProperty("region_id2", addressInfoDetail!!.region_id2)
                            jsonParams.addProperty("region_name2", addressInfoDetail!!.region_name2)
                        }
                        if (!addressInfoDetail!!.region_id3.isNullOrEmpty()) {
                            jsonParams.addProperty("region_id3", addressInfoDetail!!.region_id3)
                            jsonParams.addProperty("region_name3", addressInfoDetail!!.region_name3)
                        }
                    }
                } else {
                    // Walks the picked path down the tree: nation, then province addressIndex[0],
                    // city addressIndex[1] and district addressIndex[2]. For example, a path of
                    // [3, 0] sends only region_id/region_name and region_id2/region_name2.
                    jsonParams.addProperty("region_id", (nationDicList[nationIndex].getChildren()[addressIndex!![0]] as ProvinceBean).value)
                    jsonParams.addProperty("region_name", (nationDicList[nationIndex].getChildren()[addressIndex!![0]] as ProvinceBean).text)
                    if (addressIndex!!.size > 1) {
                        jsonParams.addProperty("region_id2", ((nationDicList[nationIndex].getChildren()[addressIndex!![0]] as ProvinceBean).children[addressIndex!![1]] as CityBean).value)
                        jsonParams.addProperty("region_name2", ((nationDicList[nationIndex].getChildren()[addressIndex!![0]] as ProvinceBean).children[addressIndex!![1]] as CityBean).text)
                    }
                    if (addressIndex!!.size > 2) {
                        jsonParams.addProperty("region_id3", ((nationDicList[nationIndex].getChildren()[addressIndex!![0]] as ProvinceBean).children[addressIndex!![1]] as CityBean).children[addressIndex!![2]].value)
                        jsonParams.addProperty("region_name3", ((nationDicList[nationIndex].getChildren()[addressIndex!![0]] as ProvinceBean).children[addressIndex!![1]] as CityBean).children[addressIndex!![2]].text)
                    }
                }

                jsonParams.addProperty("uname", name)
                jsonParams.addProperty("pho", phone)
                jsonParams.addProperty("phoareacode", nationCode)
                // Sends the value of the currently selected nation.
                jsonParams.addProperty("countriesarea", nationDicList[nationIndex].value)
                // The address is sent as a JSON string under "data". An agent who never requested
                // a code submits codeId 0 and an empty code.
                val map = mutableMapOf<String, Any>()
                map["addresserType"] = addressType
                map["data"] = jsonParams.toString()
                map["codeId"] = phoneCodeID
                map["code"] = code
                mViewModel.addressEdit(map)
            }
        }
    }

    /**
     * Cancels any running countdown so its ticks do not update views after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
    }
}
