/*
 * Drives a real-name verification form: it asks the view model for the stored record, then fills
 * the form and sets the submit button according to the record's state. Tapping a card image opens
 * the camera activity. Its result records which side was shot in imgIndex and hands the saved file
 * to the view model for upload, and the returned string comes back to uploadResult. OCR results
 * from the view model fill the ID number, sex and validity date. Submitting checks both card URLs
 * and the ID number, then posts a JSON body, and a submit reply triggers getCertificationInfoV2.
 */
package com.garvinex.main.mvvm.order.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.ui.camera.CameraActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.AddressActivity
import com.garvinex.main.mvvm.order.entity.CertificationEntity
import com.garvinex.main.mvvm.order.vm.CertificationVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.checkByteIdCard
import com.garvinex.mvvmlib.utils.enabledViews
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.getSaveFile
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.loadImgByteFromPath
import com.garvinex.mvvmlib.utils.showViews

/**
 * 实名认证
 */
class CertificationFragment : BaseViewModelFragment<CertificationVM>(), View.OnClickListener {
    /**
     * Latest record from the view model. The front-card OCR observer writes ocrName into it, and
     * submitInfo compares that with agentName.
     */
    private var certificationEntity: CertificationEntity? = null
    /**
     * Side of the most recent camera shot, copied from the camera result. uploadResult routes on
     * it and treats any value other than "IDCardFront" as the back side. Upload replies arriving
     * after a newer shot are therefore routed by the newer side.
     */
    private var imgIndex: String = ""
    /**
     * Image URL for this side, seeded from the stored record and replaced by each upload.
     * submitInfo refuses to send while this field or agentCardVersoUrl is null.
     */
    private var agentCardFrontUrl: String? = null
    private var agentCardVersoUrl: String? = null
    /**
     * Sent as cardValidDate at submit. It starts empty and only the back-card OCR observer sets
     * it.
     */
    private var cardValidDate: String = ""
    /**
     * Set by the first front photo the camera returns and never cleared. It turns on the
     * name-match check in submitInfo.
     */
    private var uploadIdCard: Boolean = false

    override fun getModelClass(): Class<CertificationVM> {
        return CertificationVM::class.java
    }

    /**
     * The record requested here arrives through certificationEntity and is bound by
     * bindCertificationInfo.
     */
    override fun initEventAndData() {
        initClick()
        mViewModel.getCertificationInfo()
    }

    /**
     * Registers this fragment as the listener for the two card images, the submit button and the
     * two sex options, all dispatched in onClick.
     */
    private fun initClick() {
        requireView().findViewById<ImageView>(R.id.iv_cardFront).filterFasterClick(this)
        requireView().findViewById<ImageView>(R.id.iv_cardVerso).filterFasterClick(this)
        requireView().findViewById<Button>(R.id.btn_submit).filterFasterClick(this)
        requireView().findViewById<CheckedTextView>(R.id.six_man).filterFasterClick(this)
        requireView().findViewById<CheckedTextView>(R.id.six_woman).filterFasterClick(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_certification
    }

    override fun initObserver() {
        super.initObserver()
        // Each upload reply string is loaded as an image by uploadResult.
        mViewModel.uploadResult.observe(this) {
            uploadResult(it)
        }
        // The submit reply value itself is ignored. Any reply only triggers a new fetch through
        // getCertificationInfoV2.
        mViewModel.submitResult.observe(this) {
            mViewModel.getCertificationInfoV2()
        }
        mViewModel.certificationEntity.observe(this) {
            certificationEntity = it
            bindCertificationInfo()
        }
        mViewModel.ocrIdCardFrontResult.observe(this) {
            // Only the first recognised card is used. A null or empty list shows a retry message
            // and leaves the form unchanged.
            if (it.cards.isNullOrEmpty()) {
                showMsg("无法识别您上传的身份证照片，请您调整后重新上传")
            } else {
                // The OCR name is stored on the record rather than shown, for the match check in
                // submitInfo, and it is dropped if no record has arrived yet. Any gender other
                // than the exact male string selects six_woman.
                it.cards!![0].let { dataCard ->
                    certificationEntity?.ocrName = dataCard.name
                    requireView().findViewById<AppCompatEditText>(R.id.userID)
                        .setText(dataCard.id_card_number)
                    if (dataCard.gender == "男") {
                        checkSix(requireView().findViewById(R.id.six_man))
                    } else {
                        checkSix(requireView().findViewById(R.id.six_woman))
                    }
                }
            }
        }
        mViewModel.ocrIdCardBackResult.observe(this) {
            if (it.cards.isNullOrEmpty()) {
                showMsg("无法识别您上传的身份证照片，请您调整后重新上传")
            } else {
                it.cards!![0].let { data ->
                    if (data.valid_date.isNullOrEmpty()) {
                        showMsg("无法识别您上传的身份证有效期，请您调整后重新上传")
                    } else {
                        cardValidDate = data.valid_date ?: ""
                        requireView().findViewById<TextView>(R.id.validateDate).text =
                            cardValidDate
                    }
                }
            }
        }
    }

    /**
     * Saves the URL for the side named by imgIndex, then loads it into that side's image view. The
     * hint text and camera button are hidden, and the retake label shown, only once Glide reports
     * the image ready. After a failed load they stay as they were.
     */
    private fun uploadResult(it: String) {
        if (imgIndex == "IDCardFront") {
            agentCardFrontUrl = it
        } else {
            agentCardVersoUrl = it
        }
        Glide.with(mContext).load(it).fitCenter().listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                if (imgIndex == "IDCardFront") {
                    requireView().findViewById<TextView>(R.id.tv01).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.butAgain1).visibility = View.VISIBLE
                    requireView().findViewById<FloatingActionButton>(R.id.ic_camera1).hide()
                } else {
                    requireView().findViewById<TextView>(R.id.tv02).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.butAgain2).visibility = View.VISIBLE
                    requireView().findViewById<FloatingActionButton>(R.id.ic_camera2).hide()
                }
                // Returning false lets Glide still set the drawable on the target view.
                return false
            }
        }).into(
            requireView().findViewById<ImageView>(
                if (imgIndex == "IDCardFront") R.id.iv_cardFront
                else R.id.iv_cardVerso
            )
        )
    }


    /**
     * Binds the record to the form. stateCode 1 stops here with a dialog: whichever button is
     * pressed, the host activity finishes, and AddressActivity is started first only when data is
     * true.
     */
    private fun bindCertificationInfo() {
        certificationEntity?.apply {
            if (stateCode == 1) {
                ComToastDialog.newInstance("温馨提示", "请先添加收货地址！", "添加地址")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                AddressActivity.start(requireContext())
                            }
                            requireActivity().finish()
                        }
                    })
                    .show(childFragmentManager)
                return
            }
            showViews(requireView().findViewById<LinearLayout>(R.id.layout_certification))
            requireView().findViewById<TextView>(R.id.userName).text = agentName
            requireView().findViewById<TextView>(R.id.userPhone).text = agentPho
            requireView().findViewById<TextView>(R.id.userAddress).text = address?.fullAddress
            requireView().findViewById<AppCompatEditText>(R.id.userID).setText(agentCardNum)
            requireView().findViewById<TextView>(R.id.validateDate).text = validityUntil
            requireView().findViewById<CheckedTextView>(R.id.six_man).isChecked = agentSex == 1
            requireView().findViewById<CheckedTextView>(R.id.six_woman).isChecked = agentSex == 2

            // Seeding the upload fields from the record lets a record that already has both images
            // pass the image check in submitInfo without new photos.
            agentCardFrontUrl = agentCardFront
            agentCardVersoUrl = agentCardVerso
            Glide.with(mContext).load(agentCardFront)
                .into(requireView().findViewById<ImageView>(R.id.iv_cardFront))
            Glide.with(mContext).load(agentCardVerso)
                .into(requireView().findViewById<ImageView>(R.id.iv_cardVerso))

            // state picks the mode. 0 allows a first submit and 2 or 4 a resubmit with retake
            // labels shown. Any other value, for example 3, hides the hints, disables userID, both
            // sex options and both card images, and shows stateName on a disabled button.
            when (state) {
                0 -> {
                    showViews(requireView().findViewById<LinearLayoutCompat>(R.id.layout_example))
                    requireView().findViewById<Button>(R.id.btn_submit).apply {
                        text = "提交信息"
                        isEnabled = true
                        background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_sure)
                    }
                }
                2, 4 -> {
                    showViews(
                        requireView().findViewById<LinearLayoutCompat>(R.id.layout_example),
                        requireView().findViewById<TextView>(R.id.butAgain1),
                        requireView().findViewById<TextView>(R.id.butAgain2)
                    )
                    goneViews(
                        requireView().findViewById<FloatingActionButton>(R.id.ic_camera1),
                        requireView().findViewById<FloatingActionButton>(R.id.ic_camera2),
                        requireView().findViewById<TextView>(R.id.tv01),
                        requireView().findViewById<TextView>(R.id.tv02)
                    )
                    requireView().findViewById<Button>(R.id.btn_submit).apply {
                        text = "重新提交"
                        isEnabled = true
                        background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_sure)
                    }
                }
                else -> {
                    goneViews(
                        requireView().findViewById<LinearLayoutCompat>(R.id.layout_example),
                        requireView().findViewById<FloatingActionButton>(R.id.ic_camera1),
                        requireView().findViewById<FloatingActionButton>(R.id.ic_camera2),
                        requireView().findViewById<TextView>(R.id.butAgain1),
                        requireView().findViewById<TextView>(R.id.butAgain2),
                        requireView().findViewById<TextView>(R.id.tv01),
                        requireView().findViewById<TextView>(R.id.tv02)
                    )
                    enabledViews(
                        false,
                        requireView().findViewById<AppCompatEditText>(R.id.userID),
                        requireView().findViewById<CheckedTextView>(R.id.six_man),
                        requireView().findViewById<CheckedTextView>(R.id.six_woman),
                        requireView().findViewById<ImageView>(R.id.iv_cardFront),
                        requireView().findViewById<ImageView>(R.id.iv_cardVerso)
                    )
                    requireView().findViewById<Button>(R.id.btn_submit).apply {
                        text = stateName
                        isEnabled = false
                        background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_disabled)
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both sex options go through checkSix so exactly one of them ends up checked.
            R.id.six_man, R.id.six_woman -> {
                checkSix(v)
            }
            R.id.iv_cardFront -> {
                takeCardPic("IDCardFront")
            }
            R.id.iv_cardVerso -> {
                takeCardPic("IDCardBack")
            }
            R.id.btn_submit -> {
                submitInfo()
            }
        }
    }

    /**
     * six_man is checked only when v is that exact view. Any other view, including null, checks
     * six_woman.
     */
    private fun checkSix(v: View?) {
        if (v == requireView().findViewById<CheckedTextView>(R.id.six_man)) {
            requireView().findViewById<CheckedTextView>(R.id.six_man).isChecked = true
            requireView().findViewById<CheckedTextView>(R.id.six_woman).isChecked = false
        } else {
            requireView().findViewById<CheckedTextView>(R.id.six_man).isChecked = false
            requireView().findViewById<CheckedTextView>(R.id.six_woman).isChecked = true
        }
    }

    /**
     * Checks run in order and stop at the first failure. Both card URLs must be set, the ID number
     * must pass checkByteIdCard, and, once a front photo was taken, agentName must equal ocrName.
     */
    private fun submitInfo() {
        if (agentCardFrontUrl == null || agentCardVersoUrl == null) {
            showMsg("请上传身份证照片")
            return
        }
        if (!checkByteIdCard(requireView().findViewById<AppCompatEditText>(R.id.userID).text.toString())) {
            showMsg("请上传正确的身份证号码")
            return
        }
        if (uploadIdCard) {
            if (certificationEntity?.agentName != certificationEntity?.ocrName) {
                ComToastDialog.newInstance(
                    "温馨提示",
                    resources.getString(R.string.certification_name_equals)
                )
                    .hideCancel(true).show(childFragmentManager)
                return
            }
        }
        // Name and phone come from the displayed text views. agentSex is 1 when six_man is checked
        // and 2 otherwise, so with neither checked it sends 2.
        val jsonO = JsonObject()
        jsonO.addProperty(
            "agentName",
            requireView().findViewById<TextView>(R.id.userName).text.toString()
        )
        jsonO.addProperty(
            "agentPho",
            requireView().findViewById<TextView>(R.id.userPhone).text.toString()
        )
        jsonO.addProperty(
            "agentSex",
            if (requireView().findViewById<CheckedTextView>(R.id.six_man).isChecked) 1 else 2
        )
        jsonO.addProperty(
            "agentCardNum",
            requireView().findViewById<AppCompatEditText>(R.id.userID).text.toString()
        )
        jsonO.addProperty("agentCardFront", agentCardFrontUrl)
        jsonO.addProperty("agentCardVerso", agentCardVersoUrl)
        jsonO.addProperty("cardValidDate", cardValidDate)
        // The outcome comes back through submitResult, observed in initObserver.
        mViewModel.submitAttrchInfo(jsonO.toString())
    }

    /**
     * Opens the camera only once the OCR singleton holds a non-empty access token. contentType
     * names both the output file through getSaveFile and the side echoed back in the result
     * intent.
     */
    private fun takeCardPic(contentType: String) {
        val accessToken = OCR.getInstance(MDApplication.getInstance()).accessToken
        if (accessToken == null || TextUtils.isEmpty(accessToken.accessToken)) {
            showMsg("OCR token 正在拉取，请稍后再试 ")
            return
        }
        val intent = Intent(requireContext(), CameraActivity::class.java)
        intent.putExtra(
            "outputFilePath",
            getSaveFile(requireContext(), contentType).absolutePath
        )
        intent.putExtra("contentType", contentType)
        intent.putExtra(
            "nativeToken",
            OCR.getInstance(MDApplication.getInstance()).license
        )
        intent.putExtra("nativeEnable", true)
        // The reply is matched in onActivityResult by REQUEST_CODE_CAMERA.
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    /**
     * Only an OK result for REQUEST_CODE_CAMERA whose intent carries contentType is handled. The
     * file path is rebuilt from contentType the same way takeCardPic built it, and that file's
     * bytes go to uploadPictureBase64.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                val contentType = data.getStringExtra("contentType") ?: return
                imgIndex = contentType
                val cardPic =
                    getSaveFile(requireContext(), imgIndex).absolutePath
                if (!TextUtils.isEmpty(imgIndex)) {
                    if (imgIndex == "IDCardFront") {
                        // Only a front shot arms the name check. A back shot leaves uploadIdCard
                        // unchanged.
                        uploadIdCard = true
                    }
                    mViewModel.uploadPictureBase64(
                        loadImgByteFromPath(cardPic),
                        imgIndex
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Ties startActivityForResult in takeCardPic to the check in onActivityResult.
         */
        private const val REQUEST_CODE_CAMERA = 102
    }
}
