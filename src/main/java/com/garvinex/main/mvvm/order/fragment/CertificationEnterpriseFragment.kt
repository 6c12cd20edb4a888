/*
 * Runs the enterprise certification screen. It loads the saved certification record through the
 * view model, fills the form and the four photo slots from it, and uses the record's state to
 * decide whether the fields and the submit button can be edited. The two identity card slots
 * (types 1 and 2) go through the OCR camera activity and return in onActivityResult. The business
 * licence and account permit slots (types 3 and 4) open a camera-or-album dialog with a 4:3 crop,
 * and every path ends in uploadPictureBase64 with the slot type. The view model's four image
 * values are shared state: bindCertificationInfo writes them, the observers redraw the slots from
 * them, and submitInfo reads them.
 */
package com.garvinex.main.mvvm.order.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.ui.camera.CameraActivity
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.EnterpriseCertificationEntity
import com.garvinex.main.mvvm.order.vm.CertificationEnterpriseVM
import com.garvinex.main.widget.CertificationTakeView
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getSaveFile
import com.garvinex.mvvmlib.utils.loadImgByteFromPath
import com.garvinex.mvvmlib.utils.openAlbum
import com.garvinex.mvvmlib.utils.openCamera
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.showViews
import com.sl.utakephoto.crop.CropOptions
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import com.tencent.qcloud.tuicore.util.FileUtil

/**
 * 企业认证
 */
class CertificationEnterpriseFragment : BaseViewModelFragment<CertificationEnterpriseVM>(),
    View.OnClickListener {
    /**
     * Tells the base fragment which view model class to create as mViewModel.
     */
    override fun getModelClass(): Class<CertificationEnterpriseVM> {
        return CertificationEnterpriseVM::class.java
    }
    private var uploadIdCard = false
    /**
     * Needs the fragment view, because initClick looks up views with requireView. The record
     * requested here comes back through the enterpriseCertificationEntity observer, which fills
     * the form.
     */
    override fun initEventAndData() {
        initClick()
        mViewModel.getCertificationInfo()
    }

    /**
     * Each photo slot passes its own slot number to takeCardPic: 1 for the front of the identity
     * card, 2 for the back, 3 for businessIdentify and 4 for openAccountPermission. The same
     * number is later passed as the type to uploadPictureBase64.
     */
    private fun initClick() {
        requireView().findViewById<CertificationTakeView>(R.id.idCardFront)
            .setTakePhotoClick { takeCardPic(1) }
        requireView().findViewById<CertificationTakeView>(R.id.idCardBack)
            .setTakePhotoClick { takeCardPic(2) }
        requireView().findViewById<CertificationTakeView>(R.id.businessIdentify)
            .setTakePhotoClick { takeCardPic(3) }
        requireView().findViewById<CertificationTakeView>(R.id.openAccountPermission)
            .setTakePhotoClick { takeCardPic(4) }
        // filterFasterClick sends the taps of both views to this fragment's onClick.
        requireView().findViewById<Button>(R.id.btn_submit).filterFasterClick(this)
        requireView().findViewById<CheckedTextView>(R.id.six_man).filterFasterClick(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_certification
    }

    /**
     * Observers use the fragment as lifecycle owner. Each image observer redraws one slot whenever
     * its value changes, including when bindCertificationInfo writes the saved URLs.
     */
    override fun initObserver() {
        super.initObserver()
        mViewModel.idCardFrontImg.observe(this) {
            requireView().findViewById<CertificationTakeView>(R.id.idCardFront)
                .displayImage(it, requireContext())
        }
        mViewModel.idCardBackImg.observe(this) {
            requireView().findViewById<CertificationTakeView>(R.id.idCardBack)
                .displayImage(it, requireContext())
        }
        mViewModel.businessIdentifyImg.observe(this) {
            requireView().findViewById<CertificationTakeView>(R.id.businessIdentify)
                .displayImage(it, requireContext())
        }
        mViewModel.accountValidImg.observe(this) {
            requireView().findViewById<CertificationTakeView>(R.id.openAccountPermission)
                .displayImage(it, requireContext())
        }
        // Any submit result, whatever it holds, reloads the record, so the button label and field
        // editing follow the state the server now reports.
        mViewModel.submitResult.observe(this) {
            mViewModel.getCertificationInfo()
        }
        // Keeps the latest record in a field so bindCertificationInfo can read it.
        mViewModel.enterpriseCertificationEntity.observe(this) {
            enterpriseCertificationEntity = it
            bindCertificationInfo()
        }
        // Uses only the first recognised card. A null or empty cards list shows a retry message
        // and leaves the name and number fields unchanged.
        mViewModel.ocrIdCardFrontResult.observe(this){
            if (it.cards == null || it.cards.isEmpty()) {
                showMsg("无法识别您上传的身份证照片，请您调整后重新上传")
            } else {
                val bean = it.cards[0]
                // Shows the name and ID rows even if bindCertificationInfo hid them because the
                // saved record lacked legalName or legalIdCard.
                showViews(
                    requireView().findViewById<LinearLayoutCompat>(R.id.realNameContainer),
                    requireView().findViewById<LinearLayoutCompat>(R.id.idNumberContainer)
                )
                requireView().findViewById<TextView>(R.id.businessOwnerIdcardNumber).text = bean.id_card_number
                requireView().findViewById<TextView>(R.id.businessOwnerName).text = bean.name
            }
        }
        // The back side fills only the validity date. If valid_date is empty, a message is shown
        // and the earlier date text stays.
        mViewModel.ocrIdCardBackResult.observe(this) {
            if (it.cards == null || it.cards.isEmpty()) {
                showMsg("无法识别您上传的身份证照片，请您调整后重新上传")
            } else {
                val bean = it.cards[0]
                if (bean.valid_date.isNullOrEmpty()) {
                    showMsg("无法识别您上传的身份证有效期，请您调整后重新上传")
                } else {
                    requireView().findViewById<TextView>(R.id.validateDate).text = bean.valid_date
                }
            }
        }
    }
    /**
     * Null until the first record arrives, and replaced by each later load.
     */
    private var enterpriseCertificationEntity: EnterpriseCertificationEntity? = null
    /**
     * Fills the whole form from the latest record. With a null record, both the entity block and
     * the let block are skipped, while email and businessAddress are set to null, which clears
     * them.
     */
    private fun bindCertificationInfo() {
        enterpriseCertificationEntity?.entity?.let {
            requireView().findViewById<TextView>(R.id.userName).text = it.agentName
            requireView().findViewById<TextView>(R.id.userPhone).text = it.agentPho
            requireView().findViewById<AppCompatEditText>(R.id.userID).setText(it.agentCardNum)
            requireView().findViewById<TextView>(R.id.validateDate).text = it.validityUntil
            // agentSex 1 and 2 get their own labels. Any other value, including 0, gets the third
            // label.
            requireView().findViewById<CheckedTextView>(R.id.six_man).text = when (it.agentSex) {
                1 -> "男"
                2 -> "女"
                else -> "未知"
            }
        }
        requireView().findViewById<EditText>(R.id.email).setText(enterpriseCertificationEntity?.email)
        requireView().findViewById<EditText>(R.id.businessAddress).setText(enterpriseCertificationEntity?.businessAddress)
        // Each owner row is shown only when its saved value is non-empty. If it is empty, the row
        // is removed from layout.
        enterpriseCertificationEntity?.let {
            if (!it.legalName.isNullOrEmpty()) {
                showViews(requireView().findViewById<LinearLayoutCompat>(R.id.realNameContainer))
            } else {
                goneView(requireView().findViewById<LinearLayoutCompat>(R.id.realNameContainer))
            }
            if (!it.legalIdCard.isNullOrEmpty()) {
                showViews(requireView().findViewById<LinearLayoutCompat>(R.id.idNumberContainer))
            } else {
                goneView(requireView().findViewById<LinearLayoutCompat>(R.id.idNumberContainer))
            }
            // The hint line appears only when there is a reject reason. It is built as a marker, a
            // label, then the reason text.
            if (!it.rejectReson.isNullOrEmpty()) {
                showViews(requireView().findViewById<TextView>(R.id.bottomHint))
                requireView().findViewById<TextView>(R.id.bottomHint).text =
                    SpanUtils().append("*").setForegroundColor(getResourceColor(R.color.colorPrimary))
                    .append("提示:")
                    .append(it.rejectReson)
                    .create()
            } else {
                goneView(requireView().findViewById<TextView>(R.id.bottomHint))
            }
            requireView().findViewById<TextView>(R.id.businessOwnerIdcardNumber).text = it.legalIdCard
            requireView().findViewById<TextView>(R.id.businessOwnerName).text = it.legalName
            // All four slots get the same state, so they switch between editable and read-only
            // display together.
            requireView().findViewById<CertificationTakeView>(R.id.idCardFront).displayByStatus(it.state)
            requireView().findViewById<CertificationTakeView>(R.id.idCardBack).displayByStatus(it.state)
            requireView().findViewById<CertificationTakeView>(R.id.businessIdentify)
                .displayByStatus(it.state)
            requireView().findViewById<CertificationTakeView>(R.id.openAccountPermission)
                .displayByStatus(it.state)
            //赋值
            mViewModel.idCardFrontImg.value = it.legalCardFront
            // Writing these values fires the image observers above. It also means submitInfo's
            // image checks pass without a new upload when the record already holds URLs.
            mViewModel.idCardBackImg.value = it.legalCardVerso
            mViewModel.businessIdentifyImg.value = it.imgUrl
            mViewModel.accountValidImg.value = it.accountImgUrl
            requireView().findViewById<EditText>(R.id.companyNameEt).setText(it.companyName)
            requireView().findViewById<EditText>(R.id.companyNumberEt).setText(it.code)
            //设置按钮
            when (it.state) {
                // State 0 and states 2 or 4 keep the form editable and differ only in button
                // label. Every other state locks the fields and disables the button.
                0 -> {
                    enableEt(true)
                    requireView().findViewById<Button>(R.id.btn_submit).apply {
                        text = "提交信息"
                        isEnabled = true
                        background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_sure)
                    }
                }
                2, 4 -> {
                    enableEt(true)
                    requireView().findViewById<Button>(R.id.btn_submit).apply {
                        text = "重新提交"
                        isEnabled = true
                        background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_sure)
                    }
                }
                else -> {
                    // For example, state 1 or 3 lands here and the disabled button shows the label
                    // from getTextByType.
                    enableEt(false)
                    requireView().findViewById<Button>(R.id.btn_submit).apply {
                        text = getTextByType(it.state)
                        isEnabled = false
                        background = ContextCompat.getDrawable(mContext, R.drawable.bg_disabled)
                    }
                }
            }
        }
    }

    /**
     * Lists the five text inputs that enableEt toggles. The photo slots are not included; their
     * look follows displayByStatus.
     */
    private fun getEnableEtViews() = arrayListOf<View>(
        requireView().findViewById<EditText>(R.id.companyNameEt),
        requireView().findViewById<EditText>(R.id.companyNumberEt),
        requireView().findViewById<AppCompatEditText>(R.id.userID),
        requireView().findViewById<EditText>(R.id.email),
        requireView().findViewById<EditText>(R.id.businessAddress),
    )

    private fun enableEt(isEnable: Boolean) {
        getEnableEtViews().forEach {
            it.isEnabled = isEnable
        }

    }

    /**
     * Called only from the locked branch, so states 1 and 3 get their own labels. Any other locked
     * state, for example 5, shows the plain submit label on a disabled button.
     */
    private fun getTextByType(type:Int):CharSequence =
        when (type) {
            1 -> "认证审核中"
            3 -> "认证通过"
            else -> "提交"
        }

    /**
     * Only btn_submit has a branch; a tap on any other view routed here does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                submitInfo()
            }
        }
    }

    /**
     * Checks stop at the first failure in a fixed order: the four images, then company name,
     * credit code, email and address. Each failure shows a message and returns before any request.
     * For example, with all images set and an empty email field, only the email message appears.
     * Text is not trimmed, so a single space passes.
     */
    private fun submitInfo() {
        //上传信息
        if (mViewModel.idCardFrontImg.value.isNullOrEmpty()) {
            showMsg("请上传身份证正面照片")
            return
        }
        if (mViewModel.idCardBackImg.value.isNullOrEmpty()) {
            showMsg("请上传身份证背面照片")
            return
        }
        if (mViewModel.businessIdentifyImg.value.isNullOrEmpty()) {
            showMsg("请上传营业证照片")
            return
        }
        if (mViewModel.accountValidImg.value.isNullOrEmpty()) {
            showMsg("请上传开户许可证照片")
            return
        }
        // editableText.toString never yields null, so the check below only catches empty text.
        val companyName= requireView().findViewById<EditText>(R.id.companyNameEt).editableText.toString()
        if (companyName.isNullOrEmpty()) {
            showMsg("请填写公司全称")
            return
        }
        val companyNumber = requireView().findViewById<EditText>(R.id.companyNumberEt).editableText.toString()
        if (companyNumber.isNullOrEmpty()) {
            showMsg("请填写社会统一信用编码")
            return
        }
        val email = requireView().findViewById<EditText>(R.id.email).editableText.toString()
        if (email.isNullOrEmpty()) {
            showMsg("联系人邮箱")
            return
        }
        val businessAddress = requireView().findViewById<EditText>(R.id.businessAddress).editableText.toString()
        if (businessAddress.isNullOrEmpty()) {
            showMsg("经营地址")
            return
        }
        // After the checks above these values are non-empty, so the empty-string fallback only
        // gives the call a non-null String.
        val idCardFront = mViewModel.idCardFrontImg.value ?: ""
        val idCardBack =  mViewModel.idCardBackImg.value ?: ""
        val businessIdentify = mViewModel.businessIdentifyImg.value ?: ""
        val accountValid = mViewModel.accountValidImg.value ?: ""
        mViewModel.addEnterpriseCertification(
            companyName = companyName,
            code = companyNumber,
            idCardFront = idCardFront,
            idCardBack = idCardBack,
            imgUrl = businessIdentify,
            accountValidImg = accountValid,
            email = email,
            businessAddress = businessAddress)
    }

    private var currentUploadIdCardType = 0
    /**
     * Types 1 and 2 map to the content-type strings "IDCardFront" and "IDCardBack". These strings
     * also name the saved file and come back in the result intent. Types 3 and 4 pick and crop an
     * image and upload its bytes with the same type, and any other type does nothing.
     */
    private fun takeCardPic(type: Int) {
        when (type) {
            1, 2 -> {
                val typeStr = if (type == 1) "IDCardFront" else "IDCardBack"
                takeIdCardPic(typeStr)
                currentUploadIdCardType = type
            }

            3, 4 -> {
                // The callback turns the cropped Uri into a file path, reads the bytes from it,
                // and uploads them tagged with slot 3 or 4.
                choosePic(requireActivity(), getDefaultCropOptions()) {
                    mViewModel.uploadPictureBase64(
                        loadImgByteFromPath(
                            FileUtil.getPathFromUri(it)
                        ), type
                    )
                }
            }
        }
    }

    /**
     * Opens the OCR camera only after the OCR SDK holds a non-empty access token. Without one it
     * shows a please-wait message and opens nothing.
     */
    private fun takeIdCardPic(contentType: String) {
        val accessToken = OCR.getInstance(MDApplication.getInstance()).accessToken
        if (accessToken == null || TextUtils.isEmpty(accessToken.accessToken)) {
            showMsg("OCR token 正在拉取，请稍后再试 ")
            return
        }
        val intent = Intent(requireContext(), CameraActivity::class.java)
        // onActivityResult rebuilds this same path from the returned content type, so both calls
        // must use the same context and string to find the photo.
        intent.putExtra(
            "outputFilePath",
            getSaveFile(requireContext(), contentType).absolutePath
        )
        intent.putExtra("contentType", contentType)
        intent.putExtra("nativeToken", OCR.getInstance(MDApplication.getInstance()).license)
        intent.putExtra("nativeEnable", true)
        // The request code lets onActivityResult tell this result apart from others.
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    /**
     * Matched in onActivityResult. Any other request code is passed to the superclass without
     * handling here.
     */
    private val REQUEST_CODE_CAMERA = 102
    /**
     * Uploads only when the result is OK, data is present and a contentType extra exists. Cancels
     * and missing extras do nothing. Any content type other than "IDCardFront" is treated as the
     * back, type 2.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val contentType = data.getStringExtra("contentType") ?: return
                    val filePath = getSaveFile(requireContext(), contentType).absolutePath
                    if (!TextUtils.isEmpty(contentType)) {
                        val type = if (contentType == "IDCardFront") {
                            1
                        } else {
                            2
                        }
                        mViewModel.uploadPictureBase64(
                            loadImgByteFromPath(filePath), type
                        )
                    }
                }
            }
        }
        // Always called, even for handled requests, so base classes still see every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun getDefaultCropOptions(): CropOptions {
        // The crop keeps a 4:3 aspect, and the output is set to 800 by 600 pixels.
        return CropOptions.Builder().setAspectX(4).setAspectY(3)
            .setOutputX(800).setOutputY(600).setWithOwnCrop(false).create()
    }

    /**
     * Shows a two-choice dialog. Only clicks on Button views with id choice1 (camera) or choice2
     * (album) start a picker, and both pickers get the same crop options and callback.
     */
    private fun choosePic(activity: FragmentActivity, option: CropOptions, call: (Uri) -> Unit) {
        ChoiceDialog.newInstance("拍照", "从手机相册选择")
            .setOnClickListener { v ->
                if (v is Button) {
                    when (v.id) {
                        R.id.choice1 -> {
                            toOpenCamera(activity, call, option)
                        }
                        R.id.choice2 -> {
                            toOpenAlbum(activity, call, option)
                        }
                    }
                }
            }
            .show(activity.supportFragmentManager)
    }

    private fun toOpenCamera(
        activity: FragmentActivity,
        call: (Uri) -> Unit,
        options: CropOptions
    ) {
        // Only the first returned Uri is passed on to the callback.
        openCamera(activity, options, object :  ITakePhotoResult{
            override fun takeSuccess(uriList: MutableList<Uri>) {
                call.invoke(uriList[0])
            }

            override fun takeFailure(ex: TakeException) {

            }

            override fun takeCancel() {

            }

        })
    }
    private fun toOpenAlbum(
        activity: FragmentActivity,
        call: (Uri) -> Unit,
        options: CropOptions
    ) {
        // Same handling as toOpenCamera, but the image comes from the album, and only the first
        // Uri is used.
        openAlbum(activity, options, object :  ITakePhotoResult{
            override fun takeSuccess(uriList: MutableList<Uri>) {
                call.invoke(uriList[0])
            }

            override fun takeFailure(ex: TakeException) {

            }

            override fun takeCancel() {

            }

        })
    }

}
