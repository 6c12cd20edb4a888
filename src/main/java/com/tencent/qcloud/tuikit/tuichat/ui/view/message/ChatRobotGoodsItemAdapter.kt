/*
 * Binds one product row of a robot reply, writing the image, name and formatted price of a
 * CustomRobotOrderListBean into the row; CustomRobotOrderMessageHolder decides which slice of the
 * product list this adapter receives.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.priceFormat
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.CustomRobotOrderListBean

class ChatRobotGoodsItemAdapter(layoutResId: Int, data: List<CustomRobotOrderListBean>?) : BaseQuickAdapter<CustomRobotOrderListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CustomRobotOrderListBean?) {
        ImageUtil.showImage(
                MDApplication.getInstance(),
                item?.imageUrl,
                helper.getView(R.id.robot_item_image), R.mipmap.placeholder_img_square_small
        )
        helper.setText(R.id.robot_item_name, item?.productName)
        // A null item or null price sets null text, not a formatted value.
        helper.setText(R.id.robot_item_price, item?.productPrice?.priceFormat())
    }
}
