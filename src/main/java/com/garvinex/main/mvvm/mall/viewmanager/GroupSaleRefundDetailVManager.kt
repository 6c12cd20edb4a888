/*
 * Binds one group-sale refund order onto a single layout: receiver details, the returned products,
 * refund status, labelled refund and order fields, contact buttons and a grid of proof images.
 * onBindViewHolder does all of the work. It reads each field from GroupSaleOrderDetailEntity and
 * passes most text through the two span builders, which prefix a grey label. The refund state
 * chooses both the status title and hint and the refund-type wording. Call dials the buyer, chat
 * opens a conversation through a service looked up by router path, and tapping a proof image opens
 * a full-screen viewer.
 */
package com.garvinex.main.mvvm.mall.viewmanager

import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.DetailProduct
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.main.mvvm.mall.entity.RefundStatus
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.component.photoview.PhotoViewActivity

class GroupSaleRefundDetailVManager(val context: FragmentActivity): MultipleViewManager<GroupSaleOrderDetailEntity>() {
    /**
     * Resolved only on the first chat tap, so a screen where chat is never used never looks the
     * service up.
     */
    private val mIChatRequestProvider:IChatRequestProvider by lazy {
        ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
    }
    /**
     * layoutCode is ignored, so every item uses the same refund detail layout.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.group_sale_order_refund_detail
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: GroupSaleOrderDetailEntity
    ) {
        holder.setText(R.id.goods_receiver, "收货人: ${data.address.username}")
        holder.setText(R.id.goods_receiver_phone, data.address.userpho)
        val address = data.address
        holder.setText(R.id.goods_receiver_address, "收货地址: ${address.useraddress}")
        val goodsReceive = holder.getView<RecyclerView>(R.id.refund_goods_recycle)
        // A new layout manager and adapter are set on every bind, so the nested list always shows
        // the current entity's products.
        goodsReceive.layoutManager = LinearLayoutManager(context)
        val adapter =
            object : BaseQuickAdapter<DetailProduct, BaseViewHolder>(R.layout.item_group_sale_order_detail_product, data.product) {
                override fun convert(helper: BaseViewHolder, item: DetailProduct) {
                    context.setupDetailProduct(item, helper)
                }
            }
        // Holders are rebound, and adding a divider on each bind would stack dividers and thicken
        // the gaps, so one is added only when none exists.
        if (goodsReceive.itemDecorationCount == 0) {
            goodsReceive.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        goodsReceive.adapter = adapter

        holder.setText(R.id.refund_status, getRefundStatusStr(data).first)
        holder.setText(R.id.refund_status_hint, getRefundStatusStr(data).second)
        // States of 25 or above read as a plain refund and all lower states as a goods return,
        // independent of the status mapping below.
        holder.setText(R.id.refund_type, getRefundTopLabelStr("退款类型:", if (data.refundstate >= 25) "退款" else "退货"))
        holder.setText(R.id.refund_reason, getRefundTopLabelStr("退款原因:", data.refund_reason))
        holder.setText(R.id.refuse_refund_reason, getRefundTopLabelStr("拒绝退款原因:", data.no_refund_reason))
        // The flag passed is true only when a refusal reason is present.
        holder.setGone(R.id.refuse_refund_reason, !data.no_refund_reason.isNullOrEmpty())
        holder.setText(R.id.refund_amount, getRefundTopLabelStr("退款金额:", data.totalAmount.priceFormat().toString(), R.color.color_FF98A0))
        holder.setText(R.id.refund_buyer_name, getRefundBottomLabelStr("买家姓名:", data.order.name))
        holder.setText(R.id.refund_buyer_phone, getRefundBottomLabelStr("买家电话:", data.order.phone))
        holder.setText(R.id.refund_order_number, getRefundBottomLabelStr("订单编号:", data.order.mi_order_num))
        holder.setText(R.id.refund_deliver_type, getRefundBottomLabelStr("配送方式:",data.deliver_typeName))
        holder.setText(R.id.refund_order_time, getRefundBottomLabelStr("下单时间:", data.order.create_date))
        // This label is two characters longer than the others, so it gets a shorter spacer than
        // the default.
        holder.setText(R.id.refund_apply_time, getRefundBottomLabelStr("申请退款时间:", data.order.audit_time, "         "))
        holder.setOnClickListener(R.id.refund_call) {
            Utils.call(context, data.order.phone)
        }
        holder.setOnClickListener(R.id.refund_chat) {
            // The fair user id is converted to a string for the chat provider, and the buyer's
            // name is passed for display.
            mIChatRequestProvider.startChat(context,data.fairUserId.toString(),"",data.order.name)
        }

        holder.setGone(R.id.refund_proof_recycle, !data.refund_proof.isNullOrEmpty())
        val imageRecycle = holder.getView<RecyclerView>(R.id.refund_proof_recycle)
        // Proof images are laid out four per row.
        imageRecycle.layoutManager = GridLayoutManager(context,4)
        if (!data.refund_proof.isNullOrEmpty()) {
            // proof image urls are joined with "##"
            val list = data.refund_proof!!.split("##")
            val proofImageAdapter =
                ProofImageAdapter(R.layout.item_proof_image, list)
            proofImageAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(TUIChatService.getAppContext(), PhotoViewActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The position indexes the same list the adapter was built from, so the tapped
                // cell's URL is what gets opened.
                intent.putExtra("image_preview_path", list[position])
                intent.putExtra("is_http",true)
                intent.putExtra("is_origin_image",true)
                TUIChatService.getAppContext().startActivity(intent)
            }
            imageRecycle.adapter = proofImageAdapter
        }
    }

    /**
     * Maps refundstate to a status title and an optional hint. Any state not listed falls through
     * to the "refund complete" title with an empty hint.
     */
    private fun getRefundStatusStr(data: GroupSaleOrderDetailEntity): Pair<String, String> {
        return when (data.refundstate) {
            RefundStatus.MDBulkOrderRefundStateReturnGoods -> Pair("退货退款处理中", "买家已发起退货申请，请尽快处理")
            RefundStatus.MDBulkOrderRefundStateAgreeReturnGoods -> Pair("退货退款处理中", "您已同意退货申请，等待买家退货")
            RefundStatus.MDBulkOrderRefundStateRefusedToGoods -> Pair("拒绝退货申请", "")
            RefundStatus.MDBulkOrderRefundStateLogistics -> Pair("退货退款处理中", "买家已退货，请确认收到退货商品后退款")
            RefundStatus.MDBulkOrderRefundStateAgreePrice -> Pair("同意退款申请", "您已同意退款申请")
            RefundStatus.MDBulkOrderRefundStateRefusedPrice -> Pair("拒绝退货退款", "")
            RefundStatus.MDBulkOrderRefundStatePriceComple -> Pair("退款成功", "")
            RefundStatus.MDBulkOrderRefundStatePriceError -> Pair("退款失败", "")
            RefundStatus.MDBulkOrderRefundStateCancelGoods -> Pair("取消退货", "")
            else -> Pair("退款完成", "")
        }
    }

    /**
     * The label is appended with no colour call, and the spacer and the content are each followed
     * by a grey colour call. The default spacer is sixteen spaces wide.
     */
    private fun getRefundBottomLabelStr(label: String, content: String?, space: String = "                "): SpannableStringBuilder {
        return SpanUtils()
            .append(label)
            .append(space).setForegroundColor(context.resources.getColor(R.color.color_999999))
            .append(content).setForegroundColor(context.resources.getColor(R.color.color_999999)).create()
    }

    /**
     * The label and a fixed eight-space gap are grey, and the content uses color1, which the
     * refund amount overrides with a pink tone. Null content is shown as an empty string.
     */
    private fun getRefundTopLabelStr(label: String, content: String?, color1: Int = R.color.color_333333): SpannableStringBuilder {
        return SpanUtils()
            .append("$label        ").setForegroundColor(context.resources.getColor(R.color.color_999999))
            .append(content?:"").setForegroundColor(context.resources.getColor(color1)).create()
    }
}
