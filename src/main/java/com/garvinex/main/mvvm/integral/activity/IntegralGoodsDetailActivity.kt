/*
 * Shows one points-mall good. The header shows the caller's points balance from the extras, and a
 * detail request by good id fills the image, name, price, specifications, freight and description.
 * When the detail arrives, its content goes to a second rich-text request under slot 1, and the
 * richText1 result fills the content view. The two requests therefore run one after the other.
 */
package com.garvinex.main.mvvm.integral.activity

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.vm.IntegralMallAndCartVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 积分商城商品详情，由 "/integral/goodsDetail" 打开，extras "goodId"、"myAccountIntegral"
 */
class IntegralGoodsDetailActivity : BaseViewModelActivity<IntegralMallAndCartVM>() {

    override fun getModelClass(): Class<IntegralMallAndCartVM> = IntegralMallAndCartVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("商品详情")
    }

    override fun getLayout(): Int = R.layout.activity_integral_goods_detail

    override fun initEventAndData() {
        // A missing "myAccountIntegral" extra shows as 0.0, formatted by priceFormat2.
        findViewById<TextView>(R.id.tv_my_integral).text =
            "我的积分：" + intent.getDoubleExtra("myAccountIntegral", 0.0).priceFormat2()
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // A missing "goodId" still sends the request, with an empty id.
        mViewModel.getIntegralGoodsDetail(intent.getStringExtra("goodId") ?: "")
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.integralGoodBean.observe(this) {
            Glide.with(this).load(it.coverImg).placeholder(R.mipmap.placeholder_img_square_big)
                .into(findViewById<ImageView>(R.id.iv_goods_img))
            findViewById<TextView>(R.id.tv_goods_name).text = it.goodsName
            findViewById<TextView>(R.id.tv_goods_price).text = it.fraction.priceFormat2() + "积分"
            findViewById<TextView>(R.id.tv_goods_specifications).text = "规格：" + it.specifications
            findViewById<TextView>(R.id.tv_goods_freight).text = "运费：" + it.freight
            findViewById<TextView>(R.id.tv_goods_describe).text = it.describe
            // The detail request opts out of the last-success event; the rich text sends it.
            mViewModel.getRichText(1, it.content)
        }
        // Only slot 1 is observed, matching the 1 passed to getRichText above.
        mViewModel.richText1.observe(this) {
            findViewById<TextView>(R.id.tv_goods_content).text = it
        }
    }
}
