/*
 * Shows mini program QR hints, built from the card id that the view model loads. The first load
 * runs at init and another runs on each pull to refresh. The observer then rebuilds the root
 * container: a card id of 0 inflates the not-logged-in layout with two QR codes, and any other
 * value inflates the logged-in layout with one QR code and three entry buttons. In both layouts a
 * long press on a QR code shares a mini program page. A back image, shown only when the "showBack"
 * argument is true, finishes the hosting activity.
 */
package com.garvinex.main.mvvm.order.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.vm.ShopMiniHintVm
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.permission.EasyPermission
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.showViews
import kotlinx.android.synthetic.main.fragment_superv_hint_logined.view.*
import kotlinx.android.synthetic.main.fragment_superv_hint_notlogin.view.*
import kotlinx.android.synthetic.main.fragment_superv_hint_root.*
import java.io.File

class SuperVOrderMiniProgramHintFragment : BaseViewModelFragment<ShopMiniHintVm>(), View.OnClickListener {
    /**
     * This is a nullable Boolean: with no arguments it is null, which counts as false below.
     */
    private val isShowBack by lazy {
        arguments?.getBoolean("showBack", false)
    }

    /**
     * 还不是super v,提示使用小程序
     */
    companion object {
        // 未登录二维码
        const val QR_CODE_URL_NOT_LOGIN = "http://assets.example/images/qr_not_login.jpg"

        // 已登录二维码
        const val QR_CODE_URL_LOGINED = "http://assets.example/images/qr_logined.png"

        // 打开mp首页

        const val MIDAN_MANAGE_SHOP = "pages/index/index"

        // superv登记体验

        const val SUPER_V_ORDER_MINI_PAGE = "packageE/pages/experience/index"
    }

    override fun getModelClass() = ShopMiniHintVm::class.java

    override fun initObserver() {
        super.initObserver()

        // Every emission clears the root first, so repeated refreshes replace the layout rather
        // than stacking copies.
        mViewModel.couponCodeCreate.observe(this) { data ->
            superv_hint_root.removeAllViews()
            if (data.cardId == 0) {  // 未登录
                // When a root is passed, View.inflate attaches the layout to it and returns the
                // root itself. The view lookups below therefore search the whole container.
                val notLoginView = View.inflate(mContext, R.layout.fragment_superv_hint_notlogin, superv_hint_root)
                ImageUtil.showImage(mContext, QR_CODE_URL_NOT_LOGIN, notLoginView.image_code_not_login)
                ImageUtil.showImage(mContext, QR_CODE_URL_LOGINED, notLoginView.image_code_logined)
                // 两个都可长按分享小程序
                notLoginView.image_code_not_login.setOnLongClickListener {
                    // Returning true from the long press consumes it, so no normal click follows.
                    shareMiniProgram(MIDAN_MANAGE_SHOP, "YOUR_MINI_PROGRAM_ID")
                    true
                }
                notLoginView.image_code_logined.setOnLongClickListener {
                    shareMiniProgram(SUPER_V_ORDER_MINI_PAGE)
                    true
                }
                showBackView(notLoginView)
            } else {
                // Any card id other than 0 lands here, including negative ones.
                val loginedView = View.inflate(mContext, R.layout.fragment_superv_hint_logined, superv_hint_root)
                ImageUtil.showImage(mContext, QR_CODE_URL_LOGINED, loginedView.image_code)

                loginedView.go_to_order.setOnClickListener(this)
                loginedView.go_to_order2.setOnClickListener(this)
                loginedView.go_to_order3.setOnClickListener(this)
                loginedView.image_code.setOnLongClickListener {
                    shareMiniProgram(SUPER_V_ORDER_MINI_PAGE)
                    true
                }
                showBackView(loginedView)
            }
        }
    }

    /**
     * The view passed in is the inflated root, whichever of the two layouts was inflated. Both
     * must contain back_img or the lookup fails.
     */
    private fun showBackView(loginedView: View) {
        val backImgView = loginedView.findViewById<ImageView>(R.id.back_img)
        LogUtil.d("log params:${isShowBack}")
        // The explicit comparison with true is needed because isShowBack is nullable.
        if (isShowBack == true) {
            showViews(backImgView)
        } else {
            goneView(backImgView)
        }
        backImgView.setOnClickListener {
            mActivity.finish()
        }
    }

    private fun saveToLocal(view: View) {
        EasyPermission.init(requireActivity())
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    var bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    var canvas = Canvas(bitmap)

                    view.draw(canvas)

                    val resultFile =
                        android.os.Environment.getExternalStorageDirectory().toString() + File.separator + "smallProgram" + File.separator + "smallProgram_${System.currentTimeMillis()}_scan_code.png"
                    ImageUtil.save(bitmap, resultFile, Bitmap.CompressFormat.PNG)
                    mContext.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$resultFile")
                        )
                    )
                    ToastUtil.shortShow("已成功保存图片到相册")
                }
            }
    }

    private fun refreshData() {
        mViewModel.getCardIdInfo()
    }

    override fun initEventAndData() {
        // 配置下拉刷新
        smart_refresh_layout.apply {
            this.setEnableRefresh(true)
            this.setEnableAutoLoadMore(false)
            this.setEnableLoadMore(false)
            // Each pull reloads the data, but the spinner is closed after a fixed 200 ms whether
            // or not the request has finished.
            this.setOnRefreshListener {
                refreshData()
                smart_refresh_layout.finishRefresh(200)
            }
        }

        // Starts the first load, which then drives the observer set up in initObserver.
        refreshData()
    }

    override fun getLayoutId() = R.layout.fragment_superv_hint_root

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.go_to_order, R.id.go_to_order2 -> {
            }

            R.id.go_to_order3 -> {
            }
        }
    }
}
