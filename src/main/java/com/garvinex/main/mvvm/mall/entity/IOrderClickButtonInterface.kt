/*
 * Builds the row of action buttons for a group-sale order and gives each button a click closure
 * that opens a dialog, navigates through ARouter or calls the list view-model. An implementer
 * supplies generateLocalOrderParams, which takes a snapshot of the order as LocalOrderParams. It
 * can also override hooks such as isMVOrder, isAllowChatMsg and getLackStockQuantityHint to change
 * which buttons appear or what they do. resolveClickButtons builds that snapshot once, then tests
 * its state, payment, split, ID-card and refund fields in a fixed order to assemble the list. When
 * a view-model action succeeds, its callback shows a toast and posts an event on a LiveEventBus
 * channel named for the action.
 */
package com.garvinex.main.mvvm.mall.entity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.dialog.OrderConfirmGoodsDialog
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.notNullStr

/**
 * Action methods return closures instead of acting, so building the button list never triggers an
 * action; each closure runs only when its button is clicked.
 */
interface IOrderClickButtonInterface {

    /**
     * Shown line by line in the agree-return dialog. info and address are interpolated directly,
     * so a null there prints as the text "null", while deliver_number goes through notNullStr with
     * "暂无" as the fallback.
     */
    data class ReturnGoodsInfo(
        val deliver_type: String,
        val deliver_number: String?,
        val info: String?,
        val address: String?
    )

    /**
     * Carries the activity and view-model alongside the order fields, so every closure can show
     * dialogs on context.supportFragmentManager and call the backend with no other references.
     * refundstate is the only var, and nothing here writes it.
     */
    data class LocalOrderParams(
        val context: FragmentActivity,
        val viewModel: GroupSaleOrderListVM,
        val orderId: Int,
        val orderState: Int,
        val isonlinepay: Int,
        val user_id: String?,
        val user_name: String?,
        val brand_id: Int,
        val IssplitOrder: Int,
        val hasIdcard: Int,
        var refundstate: Int,
        val deliver_type: Int,
        val residueCount: Int,
        val allowCancel: Boolean,
        val isYugou: Int,
        val localType: Int,
        val returnGoodsInfo: ReturnGoodsInfo?,
        val orderName: String?,
        val idCardInfo: IdCardInfo?
    )

    /**
     * 构建单个按钮
     */
    fun buildButton(title: String, isGray: Boolean, clickAction: () -> Unit): View {
        /**
         * Inflated with a null parent, so the caller must attach the returned view. Every call
         * creates a new view, which is why the later contains checks look for one specific chat
         * view instance.
         */
        val bbutton =
            View.inflate(MDApplication.appContext, R.layout.include_order_detail_button, null)
        bbutton.findViewById<TextView>(R.id.detail_bottom_button).text = title
        /**
         * isGray picks the secondary look, gray text on bg_dialog_cancel; otherwise the button
         * gets pink text on the stroked background.
         */
        val color = if (isGray) R.color.color_999999 else R.color.color_FF98A0
        val btnBg = if (isGray) R.drawable.bg_dialog_cancel else R.drawable.bg_dialog_sure_stroke
        bbutton.findViewById<TextView>(R.id.detail_bottom_button).setTextColor(
            MDApplication.appContext.resources.getColor(
                color
            )
        )
        bbutton.findViewById<TextView>(R.id.detail_bottom_button).setBackgroundResource(btnBg)
        /**
         * The closure was built by the caller when the button was made, so it uses the
         * LocalOrderParams captured at that moment, not data read at click time.
         */
        bbutton.findViewById<TextView>(R.id.detail_bottom_button)
            .setOnClickListener { clickAction.invoke() }
        return bbutton
    }

    /**
     * 构建聊天按钮
     */
    fun buildChatButtons(
        context: FragmentActivity,
        viewModel: GroupSaleOrderListVM,
        mType: Int
    ): MutableList<View> {
        val item = generateLocalOrderParams(context, viewModel, mType)
        // The chat service is looked up by route path; the cast needs that route to be registered
        // with an IChatRequestProvider implementation.
        val mIChatRequestProvider =
            ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
        // startChat passes empty strings in place of a null user_id or user_name, plus an empty
        // third argument.
        val chatItemView = buildButton(getChatMsgStr(), true, startChat(mIChatRequestProvider, item))
        val btns = mutableListOf<View>()
        // The list is new and empty here, so the result is one chat button when isAllowChatMsg
        // returns true and an empty list otherwise.
        if (!btns.contains(chatItemView) && isAllowChatMsg()) {
            btns.add(chatItemView)
        }
        return btns
    }

    /**
     * 解析显示按钮
     */
    fun resolveClickButtons(
        context: FragmentActivity,
        viewModel: GroupSaleOrderListVM,
        mType: Int
    ): MutableList<View> {
        // Built once, so every button closure below shares this snapshot; tapping after the order
        // changes still uses the old values until the buttons are rebuilt.
        val item = generateLocalOrderParams(context, viewModel, mType)
        val mIChatRequestProvider =
            ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
        // Created up front but added only by the ID-card branches or the final check, so it
        // appears at most once.
        val chatItemView = buildButton(getChatMsgStr(), true, startChat(mIChatRequestProvider, item))
        val btns = mutableListOf<View>()
        //取消订单
        if (item.allowCancel || (item.orderState == 0 && item.isYugou == 0)) {
            // Shown when allowCancel is set, or for orderState 0 with isYugou 0 even if
            // allowCancel is false. The click goes through confirmStockBeforeCancel, whose default
            // opens the reason dialog directly.
            btns.add(
                buildButton("取消订单", true, confirmStockBeforeCancel(item))
            )
        }

        //是否需要上传身份证
        if (ifNeedUploadIdcard(item)) {
            // Added without consulting isAllowChatMsg, so when an upload is required the chat
            // button is present even if that hook returns false, and it sits just before the
            // upload button.
            btns.add(chatItemView)
            // Type 1 is passed here and type 2 for a re-upload; both go to the upload route with
            // the order id and the possibly null idCardInfo.
            btns.add(buildButton("上传身份证", false, gotoIndentify(item, 1)))
        }

        // True when isMVOrder holds, orderState is 0 and both names are non-empty but differ, for
        // example orderName "A" against id_card_name "B"; a null idCardInfo makes it false.
        if (ifNeedReUploadIdcard(item)) {
            if (!btns.contains(chatItemView)) btns.add(chatItemView)
            btns.add(buildButton("重新上传身份证", false, gotoIndentify(item, 2)))
        }

        //确认订单
        if (item.orderState == 0 && item.isonlinepay == 1 && item.IssplitOrder == 0) {
            // Inserted at index 0 so it leads the row. Example: orderState 0, isonlinepay 1,
            // IssplitOrder 0, allowCancel true and isMVOrder false give [确认订单, 取消订单, 留言].
            btns.add(
                0,
                buildButton("确认订单", false, confirmOrder(item))
            )
        }

        //在线分单
        if (item.orderState == 0 && item.isonlinepay == 1 && item.IssplitOrder == 1 && MDConfig.IDENTITY_LEVEL >= Level.LARGE_LEVEL.key) {
            // Differs from the confirm branch only by IssplitOrder 1 and the identity-level check,
            // so at most one of the two is inserted first. The click opens the split route with
            // activityType 2.
            btns.add(0, buildButton("在线分单", false, splitOrder(item)))
        }

        //确认收货
        if (item.localType == 3 && item.orderState == 2 && item.refundstate == 0) {
            // Confirm-receipt and resend-code always appear together, and only for localType 3,
            // orderState 2 and refundstate 0.
            btns.add(buildButton("确认收货", false, showConfirmGoodsDialog(item)))
            btns.add(buildButton("重新发送收货验证码", false, sendSms(item)))
        }

        //同意/拒绝退货
        if (item.orderState == 2 && item.refundstate == RefundStatus.MDBulkOrderRefundStateReturnGoods) {
            // Agree is added before refuse. Refusing requires a non-empty reason; agreeing does
            // not ask for one.
            btns.add(buildButton("同意退货", false, toastAgreeReturnGoods(item)))
            btns.add(buildButton("拒绝退货", false, showRefuseReturnGoodsDialog(item)))
        }

        // Agreeing shows a warning dialog first; refusing opens the reason input dialog.
        if (item.orderState == 2 && item.refundstate == RefundStatus.MDBulkOrderRefundStateLogistics) {
            btns.add(buildButton("同意退款", false, toastAgreeRefund(item)))
            btns.add(buildButton("拒绝退款", false, toastRefuseRefund(item)))
        }

        // Skipped when an ID-card branch already added the chat view; otherwise the trailing chat
        // button depends on isAllowChatMsg.
        if (!btns.contains(chatItemView) && isAllowChatMsg()) {
            btns.add(chatItemView)
        }
        return btns
    }


    /**
     * 生成订单参数
     */
    fun generateLocalOrderParams(
        context: FragmentActivity,
        viewModel: GroupSaleOrderListVM,
        mType: Int
    ): LocalOrderParams

    /**
     * 聊天文字
     */
    fun getChatMsgStr(): String = "留言"

    /**
     * Gates only the chat button added at the end of a list; the ID-card branches add it
     * regardless.
     */
    fun isAllowChatMsg() = true

    /**
     * 详细地址
     */
    fun getDetailAddress(): String

    /**
     * 取消订单确认库存数量
     */
    fun confirmStockBeforeCancel(item: LocalOrderParams): () -> Unit = {
        showCancelOrderDialog(item)
    }

    /**
     * 库存不足提示
     */
    fun getLackStockQuantityHint(): String = ""

    /**
     * With the default false, both ID-card checks fail, so no upload buttons appear and
     * confirmOrder skips both ID-card warnings. ifNeedUploadIdcard also requires orderState 0,
     * isonlinepay 1, IssplitOrder 0 and hasIdcard 0.
     */
    fun isMVOrder(): Boolean = false

    /**
     * 是否需要上传身份证
     */
    fun ifNeedUploadIdcard(item: LocalOrderParams) =
        item.orderState == 0 && item.isonlinepay == 1 && item.IssplitOrder == 0 && item.hasIdcard == 0 && isMVOrder()

    /**
     * 如果名字前后不一致，需重新上传
     */
    fun ifNeedReUploadIdcard(item: LocalOrderParams) =
        !item.orderName.isNullOrEmpty() && !item.idCardInfo?.id_card_name.isNullOrEmpty()
                && item.orderName != item.idCardInfo?.id_card_name
                && isMVOrder() && item.orderState == 0

    /**
     * 取消订单
     */
    fun showCancelOrderDialog(item: LocalOrderParams) {
        // The typed text is sent as the cancel reason without an emptiness check. The toast and
        // the "group_sale_cancel_order" event fire only in the view-model's success callback.
        showInputDialog(item) {
            item.viewModel.cancelOrder(
                item.orderId.toString(),
                it
            ) {
                ToastUtil.shortShow("已成功取消")
                LiveEventBus.get<Any>("group_sale_cancel_order").post(item.orderId.toString())
            }
        }
    }

    /**
     * 获取配送方式名称
     */
    fun getOrderDeliverName(deliver_type: Int?) =
        when (deliver_type) {
            // A null or unknown deliver_type falls back to the same label as 1.
            1 -> "快递"
            2 -> "当面交货"
            3 -> "同城发货"
            else -> "快递"
        }

    /**
     * Placed in the companion so callers can get the shipper label without an implementation
     * instance; any type other than 1 or 2 gives an empty string.
     */
    companion object {
        /**
         * 获取发货方名称
         */
        fun getDeliverRootName(type: Int) =
            when (type) {
                1 -> "公司发货"
                2 -> "店主发货"
                else -> ""
            }
    }

    /**
     * 分单
     */
    fun splitOrder(item: LocalOrderParams): () -> Unit = {
        ARouter.getInstance().build("/user/chainSplitOrder")
            .withString("orderId", item.orderId.toString())
            .withInt("activityType", 2)
            .navigation()
    }

    fun confirmOrder(item: LocalOrderParams): () -> Unit = {
        if (getLackStockQuantityHint().isNotEmpty()) {
            // Checks run in order: a non-empty stock hint wins, then a missing ID card, then a
            // name mismatch, and navigation happens only when all pass. getLackStockQuantityHint
            // is called at click time, so an override can reflect current stock.
            ToastUtil.show(getLackStockQuantityHint())
        } else if (ifNeedUploadIdcard(item)) {
            ToastUtil.show("本订单含澳洲直邮商品，顾客未上传身份证，您暂时无法处理订单，您可联系TA上传或代为上传身份证噢")
        } else if (ifNeedReUploadIdcard(item)) {
            ToastUtil.show("本订单含澳洲直邮商品，顾客未上传身份证，您暂时无法处理订单，您可联系TA上传或代为上传身份证噢")
        } else {
            ARouter.getInstance()
                .build("/mall/GroupMallOrderConfirm")
                .withString("orderId", item.orderId.toString())
                .navigation()
        }
    }

    /**
     * 上传身份证
     */
    fun gotoIndentify(item: LocalOrderParams, type: Int): () -> Unit = {
        ARouter.getInstance()
            .build("/mall/GroupMallOrderUploadIdcard")
            .withInt("type", type)
            .withString("orderId", item.orderId.toString())
            .withSerializable("idCardInfo", item.idCardInfo)
            .navigation()
    }

    /**
     * 聊天
     */
    fun startChat(mIChatRequestProvider: IChatRequestProvider, item: LocalOrderParams): () -> Unit = {
        mIChatRequestProvider.startChat(
            item.context,
            item.user_id?.toString() ?: "",
            "",
            item.user_name ?: ""
        )
    }

    /**
     * 同意退款
     */
    fun toastAgreeRefund(item: LocalOrderParams): () -> Unit = {
        ComToastDialog.newInstance(
            "提示",
            "为避免您的损失！请确认收到\n用户所退商品并检查无误后再操作退款噢！",
            "确认退款"
        )
            .setCanCancel(false)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                // The dialog cannot be dismissed without a choice. A false response does nothing;
                // true sends refund action 1, whereas refusing sends 2.
                override fun response(data: Boolean) {
                    if (data) {
                        item.viewModel.refundGroupSaleOrder(
                            item.orderId.toString(),
                            1
                        ) {
                            ToastUtil.shortShow("同意退款成功")
                            LiveEventBus.get<Any>("group_sale_agree_refund").post(item.orderId.toString())
                        }
                    }
                }
            })
            .show(item.context.supportFragmentManager)
    }

    /**
     * 同意退货
     */
    fun toastAgreeReturnGoods(item: LocalOrderParams): () -> Unit = {
        val content = SpanUtils()
            .append("该订单已发货！\n")
            .setForegroundColor(
                MDApplication.getInstance()
                    .resources.getColor(R.color.color_333333)
            )
            .append("发货方式: ${item.returnGoodsInfo?.deliver_type}" + "\n")
            .setForegroundColor(
                MDApplication.getInstance()
                    .resources.getColor(R.color.color_333333)
            )
            .append("快递单号: ${notNullStr(item.returnGoodsInfo?.deliver_number, "暂无")}" + "\n")
            .setForegroundColor(
                MDApplication.getInstance()
                    .resources.getColor(R.color.color_333333)
            )
            .append("退货信息: ${item.returnGoodsInfo?.info}" + "\n")
            .setForegroundColor(
                MDApplication.getInstance()
                    .resources.getColor(R.color.color_ff5144)
            )
            .append("退货地址: ${item.returnGoodsInfo?.address}")
            .setForegroundColor(
                MDApplication.getInstance()
                    .resources.getColor(R.color.color_ff5144)
            )
            .create()
        ComToastDialog.newInstance("提示", content, "同意退货")
            .setCanCancel(false)
            .setContentGravity(Gravity.START)
            .setOnResponseListener(object : ResponseListener<Boolean> {
                // Agreeing calls returnGroupSaleOrder with action 1 and an empty reason; refusing
                // sends 2 with the typed reason.
                override fun response(data: Boolean) {
                    if (data) {
                        item.viewModel.returnGroupSaleOrder(
                            item.orderId.toString(),
                            1,
                            ""
                        ) {
                            ToastUtil.shortShow("同意退货成功")
                            LiveEventBus.get<Any>("group_sale_agree_return_goods")
                                .post(item.orderId.toString())
                        }
                    }
                }
            })
            .show(item.context.supportFragmentManager)
    }

    /**
     * 拒绝售后
     */
    fun toastRefuseRefund(item: LocalOrderParams): () -> Unit = {
        showInputDialog(item) { it ->
            item.viewModel.refundGroupSaleOrder(
                item.orderId.toString(),
                2
            ) {
                // Reached only after the input dialog returns text; the refund call uses action 2.
                ToastUtil.shortShow("已拒绝退款")
                LiveEventBus.get<Any>("group_sale_refuse_refund").post(item.orderId.toString())
            }
        }
    }

    /**
     * Private, so implementers cannot replace it. An empty reason shows a toast and makes no
     * request.
     */
    private fun showRefuseReturnGoodsDialog(item: LocalOrderParams): () -> Unit = {
        showInputDialog(item) {
            if (it.isEmpty()) {
                ToastUtil.shortShow("请输入原因")
            } else {
                item.viewModel.returnGroupSaleOrder(
                    item.orderId.toString(),
                    2,
                    it
                ) {
                    ToastUtil.shortShow("已拒绝退货")
                    LiveEventBus.get<Any>("group_sale_refuse_goods").post(item.orderId.toString())
                }
            }
        }
    }

    /**
     * 输入框弹窗
     */
    fun showInputDialog(any: LocalOrderParams, block: (String) -> Unit) {
        // block runs only when the listener receives an EditText, and gets that view's current
        // text, which may be empty.
        InputDialog.newInstance("填写原因", "点击输入内容")
            .setOnClickListener { view1 ->
                if (view1 is EditText)
                    block.invoke(view1.text.toString())
            }.show(any.context.supportFragmentManager)
    }

    /**
     * 发送短信
     */
    fun sendSms(item: LocalOrderParams): () -> Unit = {
        if (item.residueCount <= 0) {
            // With residueCount 0 or below, no dialog opens; with 3, the prompt states that 3
            // codes remain.
            ToastUtil.shortShow("当前暂无短信可以发送")
        } else {
            ComToastDialog.newInstance(
                "提示",
                "您总共还可以向顾客发送${item.residueCount}条收货验证码，确定发送吗？"
            )
                .setCanCancel(true)
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            item.viewModel.notifyUserSendSms(
                                item.orderId.toString(),
                                item.deliver_type
                            ) {
                                ToastUtil.shortShow("发送成功")
                                // Posts null as the payload; unlike the other events, it carries
                                // no order id.
                                LiveEventBus.get<Any>("group_sale_refresh_sms_count").post(null)
                            }
                        }
                    }
                }).show(item.context.supportFragmentManager)
        }
    }

    /**
     * The order id and deliver_type reach the dialog through its arguments bundle; the confirm
     * block only posts "group_sale_confirm_receive_goods" with the order id.
     */
    fun showConfirmGoodsDialog(item: LocalOrderParams): () -> Unit = {
        val dialog = OrderConfirmGoodsDialog()
        val bundle = Bundle()
        bundle.putString("orderId", item.orderId.toString())
        bundle.putInt("deliverType", item.deliver_type)
        dialog.arguments = bundle
        dialog.setConfirmBlock {
            LiveEventBus.get<Any>("group_sale_confirm_receive_goods").post(item.orderId.toString())
        }.show(item.context.supportFragmentManager)
    }
}
