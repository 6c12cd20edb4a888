/*
 * Shows the tracking history of one parcel. The tracking number, company code and goods image
 * arrive as intent extras set by start(). The image is loaded with Glide, and a list adapter with
 * an empty view is set up before the request. expressInfoLV then either fills the list and a
 * status label, or, on an error status, shows an error label and the number from the intent. The
 * copy button puts the tracking number on the clipboard.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.adapter.ExpressAdapter
import com.garvinex.main.mvvm.order.vm.ExpressInfoVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_express_info.*

class ExpressInfoActivity : BaseViewModelActivity<ExpressInfoVM>() {
    override fun getModelClass(): Class<ExpressInfoVM> {
        return ExpressInfoVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("物流信息")
            .setRightIconVisible(true)
    }

    private var expressNum = ""
    private var imgUrl = ""
    private var expressCode = 0
    override fun initEventAndData() {

        // Missing extras fall back to an empty string and code 0, and the request is still sent
        // with those values.
        expressNum = intent.getStringExtra("expressNum") ?: ""
        imgUrl = intent.getStringExtra("imgUrl") ?: ""
        expressCode = intent.getIntExtra("expressCode", 0)

        Glide.with(this).load(imgUrl).placeholder(R.mipmap.avatar_default_placeholder)
            .into(goods_avatar)

        adapter = ExpressAdapter()
        adapter.setEmptyView(View.inflate(mContext, R.layout.view_empty_list, null))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)


        initRequest()


    }

    private lateinit var adapter: ExpressAdapter

    override fun initRequest() {
        super.initRequest()
        mViewModel.getExpressInfo(expressNum, expressCode)
    }

    override fun initObserver() {
        mViewModel.expressInfoLV.observe(this, {
            // The copy button becomes visible only once a response arrives, whatever its status.
            showViews(copyTv)
            // Status 0 counts as success. deliverystatus is a string code from "0" to "6" mapped
            // to a label, and any other value gives an empty label.
            if (it.status == 0) {
                adapter.setNewData(it.result.list)
                status.text = when (it.result.deliverystatus) {
                    "0" -> {
                        "快递收件(揽件)"
                    }
                    "1" -> {
                        "在途中"
                    }
                    "2" -> {
                        "正在派件"
                    }
                    "3" -> {
                        "已签收"
                    }
                    "4" -> {
                        "派送失败"
                    }
                    "5" -> {
                        "疑难件"
                    }
                    "6" -> {
                        "退件签收"
                    }
                    else -> {
                        ""
                    }
                }

                // A null company name or number prints as empty. For example, a null number leaves
                // nothing after the colon.
                express_no.text = "${it.result.expName ?: ""}:${it.result.number ?: ""}"
            } else {
                // Error codes 201, 203, 204, 205 and 207 have fixed labels. Any other non-zero
                // status leaves the label empty, though the server message still appears in a
                // toast.
                status.text = when (it.status) {
                    201 -> "快递单号错误"
                    203 -> "快递公司不存在"
                    204 -> "快递公司识别失败"
                    205 -> "没有信息"
                    207 -> "该单号被限制，错误单号"
                    else -> {
                        ""
                    }
                }

                // With no result, the number passed in the intent is shown instead of the
                // server's.
                express_no.text = "快递单号:" + expressNum
                ToastUtil.shortShow(it.msg)
            }


        })
    }

    override fun getLayout(): Int {
        return R.layout.activity_express_info
    }


    companion object {
        fun start(
            context: Context,
            expressNum: String,
            imgUrl: String?,
            expressCode: Int
        ) {
            val intent = Intent(context, ExpressInfoActivity::class.java)
            intent.putExtra("expressNum", expressNum)
            intent.putExtra("imgUrl", imgUrl)
            intent.putExtra("expressCode", expressCode)
            context.startActivity(intent)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.copyTv -> {
                // The confirmation toast appears only when Utils.copy returns true.
                if (Utils.copy(expressNum)) {
                    ToastUtil.shortShow("物流单号已复制到粘贴板")
                }
            }
        }
    }

}
