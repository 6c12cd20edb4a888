/*
 * Runs a product-trial screen whose panels follow a status code that ApplyTrialVM fetches for the
 * "oid" extra. initEventAndData loads the product image, parses the nation/address tree and
 * requests the status. initObserver maps that status to one of three panels and to a step in a
 * four-step indicator. The apply path checks the form in confirmApply and builds a JSON body from
 * the picked address, the typed fields and the code ID returned after sendPhoneCode. The report
 * path gathers photos from the picker into selectedPhotos, uploads each as base64, joins the
 * results in pathString and submits once all have returned.
 */
package com.garvinex.main.mvvm.trial.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garvinex.main.R
import com.garvinex.main.mvvm.trial.vm.ApplyTrialVM
import com.garvinex.main.util.getAddressJson
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.util.showNationPicker
import com.garvinex.main.widget.SendCodeView
import com.garvinex.main.widget.areapiker.AddressBean
import com.garvinex.main.widget.areapiker.AreaPickerDialog
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getImgFileToBase64
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_apply_trial.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as its own delegate for the nine-photo layout, the permission callbacks and the send-code
 * view. It expects the "oid" and "imgUrl" extras that start puts in the intent.
 */
class ApplyTrialActivity : BaseViewModelActivity<ApplyTrialVM>(),
    BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks,
    SendCodeView.SendPhoneCodeCallBack {


    /**步骤序号*/
    private val mNumList by lazy { listOf<TextView>(tv10, tv20, tv30, tv40) }
    /**文本*/
    private val mTextList by lazy { listOf<TextView>(tv11, tv21, tv31, tv41) }

    /**选中的图片列表*/
    private var selectedPhotos: ArrayList<String> = arrayListOf()
    /**
     * Holds the upload results of the current report round, comma-separated. It is cleared at the
     * start of each round in submitPresentation and filled in the upload observer.
     */
    var pathString = StringBuffer()
    /**
     * Filled in initEventAndData. showAddressPicker, the nation picker and confirmApply all index
     * into it, so they only work after that call.
     */
    private lateinit var nationDicList: ArrayList<AddressBean>

    /**
     * Index into nationDicList of the picked nation. It starts at 0, the first entry, and changes
     * only when the nation picker returns a different index.
     */
    private var nationIndex = 0
    /**
     * Holds the indices picked in the area picker: one, two or three entries for province, city
     * and region. An empty array means no address is picked, which confirmApply rejects.
     */
    private var addressIndex = intArrayOf()
    /**
     * Code ID from the last send-code response, sent as "codeId" with the application. It stays 0
     * until a send succeeds.
     */
    private var phoneCodeID = 0

    /**删除图片*/
    override fun onClickDeleteNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        // The layout loses the item, and selectedPhotos is synced to the layout's data so
        // submitPresentation no longer uploads it.
        mPhotosSnpl.removeItem(position)
        selectedPhotos = ArrayList(mPhotosSnpl.data)
    }

    /**点击图片*/
    override fun onClickNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        model: String,
        models: ArrayList<String>
    ) {
        // The same list is passed as both the previewed and the selected photos, so the preview
        // returns whatever the user keeps of the current set.
        val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this)
            .previewPhotos(models) // 当前预览的图片路径集合
            .selectedPhotos(models) // 当前已选中的图片路径集合
            .maxChooseCount(mPhotosSnpl.maxItemCount) // 图片选择张数的最大值
            .currentPosition(position) // 当前预览图片的索引
            .isFromTakePhoto(false) // 是否是拍完照后跳转过来
            .build()
        // Request code 3 is handled in onActivityResult and replaces the layout data with the
        // preview's result.
        startActivityForResult(photoPickerPreviewIntent, 3)
    }

    /**点击添加图片按钮*/
    override fun onClickAddNinePhotoItem(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        view: View,
        position: Int,
        models: ArrayList<String>
    ) {
        // Goes through the permission check instead of opening the picker directly.
        choicePhotoWrapper()
    }

    /**
     * Nothing is done here, so selectedPhotos keeps the order in which photos were added, and
     * uploads follow that order.
     */
    override fun onNinePhotoItemExchanged(
        sortableNinePhotoLayout: BGASortableNinePhotoLayout,
        fromPosition: Int,
        toPosition: Int,
        models: ArrayList<String>?
    ) {

    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the picker opened in choicePhotoWrapper. A null intent returns before
        // either list changes.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data ?: return))
            // The same selection is appended to selectedPhotos, so it keeps the same entries as
            // the layout.
            selectedPhotos.addAll(BGAPhotoPickerActivity.getSelectedPhotos(data))
        } else if (requestCode == 3) {
            // Request code 3 is the preview started in onClickNinePhotoItem. It replaces the
            // layout's data without checking resultCode, and copies it into selectedPhotos.
            mPhotosSnpl.data = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data ?: return)
            selectedPhotos = ArrayList(mPhotosSnpl.data)
        }
    }

    /**
     * 拍照或获取相册照片时的权限申请成功
     */
    @AfterPermissionGranted(1)
    private fun choicePhotoWrapper() {
        // Both storage and camera access are needed, because the picker can also take a new photo
        // into takePhotoDir.
        val perms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // 拍照后照片的存放目录
            val takePhotoDir = File(getExternalFilesDir(null), "trialphotos")
            val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                .selectedPhotos(null) // 当前已选中的图片路径集合
                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                .build()
            startActivityForResult(photoPickerIntent, 2)
        } else {
            // Asks with request code 1. When it is granted, the @AfterPermissionGranted(1)
            // annotation runs choicePhotoWrapper again, which then opens the picker.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                1, *perms)
        }
    }

    /**
     * Only a denial for request code 1, the photo permissions, shows a message.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 1) {
            showMsg("您拒绝了图片选择相关权限!")
        }
    }

    /**
     * Left empty because the annotation on choicePhotoWrapper already resumes the flow after a
     * grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    companion object {

        /**
         * Starts the screen with the two extras it reads. Without "oid", the status request, the
         * application and the report submission all return early.
         */
        fun start(context: Context, oid: String, imgUrl: String) {
            val intent = Intent()
            intent.setClass(context, ApplyTrialActivity::class.java)
            intent.putExtra("oid", oid)
            intent.putExtra("imgUrl", imgUrl)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<ApplyTrialVM> = ApplyTrialVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("申请试用")
    }

    override fun getLayout(): Int = R.layout.activity_apply_trial

    override fun initEventAndData() {
        Glide.with(mContext)
            .load(intent.getStringExtra("imgUrl"))
            .placeholder(R.mipmap.placeholder_img_rectangle_big)
            .into(iv_img)
        // Parses the address JSON into a tree of AddressBean. Nations hold provinces, provinces
        // hold cities and cities hold regions through their children lists, as confirmApply reads
        // them.
        nationDicList = Gson().fromJson(
            getAddressJson(this),
            object : TypeToken<ArrayList<AddressBean>>() {}.type
        )
        // Fetches the application status. Its result drives which panel initObserver shows.
        initRequest()
        //设置拍照代理
        mPhotosSnpl.setDelegate(this)
        // The send-code view calls back into sendPhoneCode with the phone and nation code.
        sv_send_code.build(this).setSendPhoneCodeCallBack(this)
    }

    override fun initRequest() {
        super.initRequest()
        // With no "oid" extra, no request is made and no panel is chosen by status.
        mViewModel.getApplyStatus(intent.getStringExtra("oid") ?: return)
    }

    override fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
        // A voice code needs an image code dialog first, and the request is sent only if that
        // dialog reports true. A text code is requested at once.
        if (isVoiceCode) {
            openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) {
                        mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                    }
                }
            })
        } else {
            mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
        }
    }

    override fun initObserver() {
        // Maps status to the screen. 1 shows the apply form on step 1. 2, 3 and 4 show the status
        // panel on step 2. 5 shows it on step 4. Step 3 is reached only through tv_status_btn, and
        // any other status changes nothing.
        mViewModel.getApplyStatusEntity().observe(this) { response ->
            when (response.status) {
                1 -> {//未申请
                    switchView(mNumList[0], mTextList[0])
                    showViews(layout_un_apply)
                    goneViews(layout_other_status, layout_apply_passed)
                }
                2 -> {//审核中
                    switchView(mNumList[1], mTextList[1])
                    showViews(layout_other_status)
                    goneViews(layout_un_apply, layout_apply_passed)
                    iv_status_img.setImageResource(R.mipmap.try_apply_watting)
                    tv_status_text.text = "审核中"
                    tv_status_info.text = "通过审核公司将会尽快发货给你，请留意消息。"
                }
                3 -> {//审核失败
                    switchView(mNumList[1], mTextList[1])
                    showViews(layout_other_status)
                    goneViews(layout_un_apply, layout_apply_passed)
                    iv_status_img.setImageResource(R.mipmap.try_apply_rejected)
                    tv_status_text.text = "审核未通过"
                    tv_status_info.text = "很遗憾！您未获得本次产品试用，期待您的下次参与！"
                }
                4 -> {//审核通过
                    switchView(mNumList[1], mTextList[1])
                    showViews(layout_other_status)
                    goneViews(layout_un_apply, layout_apply_passed)
                    // Status 4 is the only branch that shows the report button. Status 5 hides it,
                    // and 2 and 3 leave it as it was.
                    showViews(tv_status_btn)
                    iv_status_img.setImageResource(R.mipmap.try_apply_passed)
                    tv_status_text.text = "审核通过"
                    tv_status_info.text = "公司会尽快发货给你，请留意消息。收到产品试用后请点击下方按钮提交试用报告"
                }
                5 -> {//试用完成
                    switchView(mNumList[3], mTextList[3])
                    showViews(layout_other_status)
                    goneViews(layout_un_apply, layout_apply_passed, tv_status_btn)
                    iv_status_img.setImageResource(R.mipmap.try_apply_done)
                    tv_status_text.text = "试用完成"
                    tv_status_info.text = "谢谢您的参与，敬请期待其他产品试用"
                }
            }
        }
        // Stores the code ID for confirmApply and lets the send-code view handle the result of the
        // send.
        mViewModel.getSndPhoneCodeEntity().observe(this) {
            phoneCodeID = it.codeID
            sv_send_code.dealSendResult()
        }
        // On success, sets the shared refresh flag and fetches the status again, which moves the
        // screen to the status panel.
        mViewModel.getAddOntrialResult().observe(this) {
            hideLoading()
            if (it) {
                MDLiveDataBusKey.REFRESH_TRY = it
                mViewModel.getApplyStatus(intent.getStringExtra("oid") ?: return@observe)
            }
        }
        // Same handling after the report is submitted, so the screen follows whatever status the
        // server now returns.
        mViewModel.getAddPresentationResult().observe(this) {
            hideLoading()
            if (it) {
                MDLiveDataBusKey.REFRESH_TRY = it
                mViewModel.getApplyStatus(intent.getStringExtra("oid") ?: return@observe)
            }
        }
        // Each upload result is appended to pathString, comma-separated. The report is submitted
        // only when the number of comma-separated entries equals selectedPhotos.size. For example,
        // with 3 photos, the third result produces "a,b,c", the split gives 3 entries, and
        // addPresentation fires once. submitPresentation clears pathString before each new round
        // of uploads.
        mViewModel.getUploadResult().observe(this) {
            if (pathString.isNotEmpty()) {
                pathString.append(",")
            }
            pathString.append(it)
            if (pathString.length > 2) {
                val list = pathString.split(",")
                // The count must match exactly, so the report is submitted only when the last
                // upload result arrives.
                if (list.size == selectedPhotos.size) {
                    mViewModel.addPresentation(
                        intent.getStringExtra("oid") ?: return@observe,
                        tv_presentation_content.text.toString(),
                        pathString.toString()
                    )
                }
            }
        }
    }

    /**
     * Opens the area picker on the current nation's subtree, along with the indices picked so far.
     */
    private fun showAddressPicker() {
        val dialog = AreaPickerDialog().setData(
            nationDicList[nationIndex],
            addressIndex
        )
        dialog.setGravity(Gravity.BOTTOM).show(supportFragmentManager)
        // The callback stores the picked indices, one per picked level, and the label text shown
        // in tv_address.
        dialog.setAreaPickerViewCallback(object : AreaPickerDialog.AreaPickerViewCallback {
            override fun callback(text: String, vararg value: Int) {
                addressIndex = value
                tv_address.text = text
            }
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_area -> {
                // A different nation discards addressIndex, because those indices point into the
                // old nation's tree. Picking the same nation again keeps the current address.
                showNationPicker(this, nationDicList) { index, item ->
                    if (nationIndex != index) {
                        nationIndex = index
                        addressIndex = intArrayOf()
                        tv_area.text = item.text
                        tv_address.text = "请选择省市县"
                    }
                }
            }
            // Switches locally to step 3 and shows the report form. No status request is made
            // here.
            R.id.tv_status_btn -> {//提交试用报告
                switchView(mNumList[2], mTextList[2])
                showViews(layout_apply_passed)
                goneViews(layout_un_apply, layout_other_status)
            }
            R.id.tv_address -> {
                showAddressPicker()
            }
            R.id.btn_submit -> {
                confirmApply()
            }
            R.id.tv_presentation_submit -> {
                submitPresentation()
            }
        }
    }

    private fun submitPresentation() {
        if (tv_presentation_content.text.toString().isEmpty()) {
            ToastUtil.shortShow("试用报告内容！")
            return
        }
        if (selectedPhotos.isEmpty()) {
            ToastUtil.shortShow("请选择照片！")
            return
        }

        // Empties pathString so results from an earlier round do not count toward the new total.
        pathString.setLength(0)
        // Starts one upload per photo. The results come back one at a time through the upload
        // observer in initObserver.
        selectedPhotos.forEach { path ->
            uploadImg(path)
        }
    }

    private fun uploadImg(originalPath: String) {
        // Reads the image file into a base64 string and sends that to the view model instead of a
        // file.
        mViewModel.uploadPictureBase64(getImgFileToBase64(originalPath))

    }


    private fun confirmApply() {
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
        if (code.isEmpty()) {
            ToastUtil.shortShow("请输入验证码！")
            return
        }
        if (addressIndex.isEmpty()) {
            ToastUtil.shortShow("请选择地址！")
            return
        }
        val fullAddress = et_full_address.text.toString()
        if (fullAddress.isEmpty()) {
            ToastUtil.shortShow("请输入详细地址！")
            return
        }

        val json = JsonObject()
        // The first index always selects the province within the current nation.
        val province = nationDicList[nationIndex].children[addressIndex[0]]
        json.addProperty("Aprovince_id", province.value)
        json.addProperty("Aprovince_name", province.text)
        // With two indices, the second one selects the city under that province.
        if (addressIndex.size == 2) {
            json.addProperty("Acity_name", (province.children[addressIndex[1]]).text)
            json.addProperty("Acity_id", (province.children[addressIndex[1]]).value)
        }
        // With three indices, the path is walked down to the region. For example, [3, 1, 4] gives
        // province children[3], its city children[1] and that city's region children[4].
        if (addressIndex.size == 3) {
            val city = nationDicList[nationIndex].children[addressIndex[0]].children[addressIndex[1]]
            json.addProperty("Acity_id", city.value)
            json.addProperty("Acity_name", city.text)
            json.addProperty("Aregion_id", (city.children[addressIndex[2]]).value)
            json.addProperty("Aregion_name", (city.children[addressIndex[2]]).text)
        }
        // Without "oid", the method returns and nothing is submitted.
        json.addProperty("Aoid", intent.getStringExtra("oid") ?: return)
        json.addProperty("ALmessage", tv_apply_reason.text.toString())
        json.addProperty("AAddress", fullAddress)
        json.addProperty("AName", name)
        json.addProperty("AIphone", phone)
        // Sends the code ID saved from the last send-code response together with the typed code.
        json.addProperty("codeId", phoneCodeID)
        json.addProperty("code", code)
        // The result arrives through getAddOntrialResult, where a success refreshes the status.
        mViewModel.addOntrial(json.toString())
    }

    /**
     * Highlights one step in the indicator: tv1 is the step number to select and tv2 is its label.
     */
    private fun switchView(tv1: TextView, tv2: TextView) {


        // The selected number gets white text on the selected circle background, and every other
        // number gets grey text on the unselected circle.
        mNumList.forEach {
            if (it == tv1) {
                it.setTextColor(Color.parseColor("#FFFFFF"))
                it.setBackgroundResource(R.drawable.bg_cir_selected)
            } else {
                it.setTextColor(Color.parseColor("#666666"))
                it.setBackgroundResource(R.drawable.bg_cir_unselected)
            }

        }
        // The selected step's label is drawn darker, #666666, and the other labels lighter,
        // #999999.
        mTextList.forEach {
            if (it == tv2) {
                it.setTextColor(Color.parseColor("#666666"))
            } else {
                it.setTextColor(Color.parseColor("#999999"))
            }
        }
    }
}
