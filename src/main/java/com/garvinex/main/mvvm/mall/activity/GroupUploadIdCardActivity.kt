/*
 * Collects the front and back of an ID card and turns them into OCR data through the view model,
 * then submits it for an order. Images come from two places. If the intent carries an IdCardInfo,
 * its comma-separated URLs are analyzed front first, then back. Tapping a side launches the OCR
 * camera, and onActivityResult uploads and analyzes the captured file. Both paths end in
 * setupFrontResult or setupBackResult. These fill the shared fields that the confirm button checks
 * before calling updateUserIdcardInfo.
 */
package com.garvinex.main.mvvm.mall.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.ui.camera.CameraActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.IdCardInfo
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.main.mvvm.order.entity.OCRidCard
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.getSaveFile
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 上传身份证页面
 */
class GroupUploadIdCardActivity : BaseViewModelActivity<GroupSaleOrderListVM>() {

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("上传身份证").setRightIconVisible(true)

    }
    /**
     * Holds the OCR result of the front side only; confirm refuses to submit while it is null.
     */
    private var mIdCard: OCRidCard? = null
    private val orderId by lazy { intent.getStringExtra("orderId") ?: "" }
    /**
     * Defaults to 1; the value 2 swaps the hint to the re-upload text.
     */
    private val mType by lazy { intent.getIntExtra("type", 1) }
    private var mIdCardFrontImgPath = ""
    private var mIdCardBackImgPath = ""
    /**
     * Validity date taken from the back side's OCR; an empty value blocks confirm.
     */
    private var validDate = ""

    override fun getModelClass() = GroupSaleOrderListVM::class.java
    override fun getLayout() = R.layout.activity_group_upload_id_card

    override fun initEventAndData() {
        if (mType == 2) {
            findViewById<TextView>(R.id.upload_idcard_hint).text =
                getString(R.string.reupload_idcard_hint)
        }
        val item = this.intent.getSerializableExtra("idCardInfo")

        if (item != null) {
            val itemObj = item as IdCardInfo
            // For "a,b" front is "a" and back is "b"; a single URL "a" with no comma makes both
            // front and back "a".
            val front = itemObj.id_card_url.split(",").firstOrNull()
            val back = itemObj.id_card_url.split(",").lastOrNull()
            mViewModel.analyzeUploadPic(front){ imgUrl, idCard ->
                setupFrontResult(idCard, imgUrl)
                // The back is analyzed only inside the front's callback, so the two requests run
                // one after the other.
                analyzeBack(back)
            }
        }
    }

    private fun analyzeBack(back: String?) {
        mViewModel.analyzeUploadPic(back){ imgUrl, idCard ->
            setupBackResult(idCard, imgUrl)
        }
    }

    override fun initObserver() {
        super.initObserver()
    }

    /**
     * contentType: IDCardFront 或 IDCardBack
     * 调起身份证拍照
     */
    private fun takeCardPic(contentType: String) {
        // Without a fetched OCR access token the camera is not opened; the user gets a retry
        // message instead.
        if (null == OCR.getInstance(MDApplication.getInstance()).accessToken
            || TextUtils.isEmpty(OCR.getInstance(MDApplication.getInstance()).accessToken.accessToken)
        ) {
            showMsg("OCR token 正在拉取，请稍后再试 ")
            return
        } else {
            val intent = Intent(this, CameraActivity::class.java)
            // The output file is named by content type, so onActivityResult can find the same file
            // from the content type the camera returns.
            intent.putExtra(
                CameraActivity.KEY_OUTPUT_FILE_PATH,
                getSaveFile(application, contentType).absolutePath
            )
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, contentType)
            intent.putExtra(
                CameraActivity.KEY_NATIVE_TOKEN,
                OCR.getInstance(MDApplication.getInstance()).license
            )
            intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true)
            // Request code 102 is the one onActivityResult checks for.
            startActivityForResult(intent, 102)
        }


    }

    /**
     * 拍照结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //拍照
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            val imgIndex = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE) ?: return
            // Rebuilds the saved-file path from the returned content type, which matches the path
            // passed to the camera.
            val filePath = getSaveFile(this, imgIndex).absolutePath
            if (!TextUtils.isEmpty(imgIndex)) {
                if (imgIndex == CameraActivity.CONTENT_TYPE_ID_CARD_FRONT) {//身份证正面
                    mViewModel.uploadPicAndAnalyze(filePath){ imgUrl, idCard ->
                        setupFrontResult(idCard, imgUrl)
                    }
                } else {//身份证反面
                    mViewModel.uploadPicAndAnalyze(filePath){ imgUrl, idCard ->
                        setupBackResult(idCard, imgUrl)
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupBackResult(idCard: OCRidCard, imgUrl: String?) {
        // Uses the first recognized card's valid_date, or an empty string when OCR found no card.
        validDate = idCard.cards?.firstOrNull()?.valid_date ?: ""
        mIdCardBackImgPath = imgUrl ?: ""
        ImageUtil.showImageWithCorner(
            this,
            mIdCardBackImgPath,
            findViewById(R.id.upload_back_img)
        )

    }

    private fun setupFrontResult(idCard: OCRidCard, imgUrl: String?) {
        // Replaces any earlier front result, so a retaken photo overrides the preloaded one.
        mIdCard = idCard
        mIdCardFrontImgPath = imgUrl ?: ""
        ImageUtil.showImageWithCorner(
            this,
            mIdCardFrontImgPath,
            findViewById(R.id.upload_front_img)
        )
        // Name and ID number come from the first recognized card and stay null when no card was
        // found.
        findViewById<TextView>(R.id.upload_idcard_realname).text =
            idCard.cards?.firstOrNull()?.name
        findViewById<TextView>(R.id.upload_idcard_number).text =
            idCard.cards?.firstOrNull()?.id_card_number
    }

    override fun clickButtonActivity(v: View) {
        when (v.id) {
            R.id.upload_back_container -> {//身份证反面拍照
                takeCardPic(CameraActivity.CONTENT_TYPE_ID_CARD_BACK)
            }

            R.id.upload_front_container -> {//身份证正面拍照
                takeCardPic(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
            }

            R.id.upload_img_confirm -> {
                // Checks run in a fixed order: front image, back image, front OCR data, then
                // validity date. Only the first missing item is reported.
                if (mIdCardFrontImgPath.isEmpty()) {
                    ToastUtil.shortShow("请上传身份证正面照")
                    return
                }
                if (mIdCardBackImgPath.isEmpty()) {
                    ToastUtil.shortShow("请上传身份证反面照")
                    return
                }
                if (mIdCard == null) {
                    ToastUtil.shortShow("身份信息不完整，请重新上传")
                    return
                }
                if (validDate.isEmpty()) {
                    ToastUtil.shortShow("身份信息有限期限不完整，请重新上传")
                    return
                }
                // Copies the back-side validity date into the front card object, so the single
                // OCRidCard sent to the view model carries both sides' data.
                mIdCard?.cards?.firstOrNull()?.valid_date = validDate
                mViewModel.updateUserIdcardInfo(
                    mIdCard,
                    mIdCardFrontImgPath,
                    mIdCardBackImgPath,
                    orderId
                ){
                    ToastUtil.shortShow("已成功上传身份证信息")
                    // Posts the orderId under "group_sale_identify_auth" so listeners can react to
                    // this order's upload before this screen finishes.
                    LiveEventBus.get("group_sale_identify_auth", String::class.java)
                        .post(orderId)
                    finish()
                }
            }
        }
    }

}
