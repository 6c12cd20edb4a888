package com.garvinex.main.mvvm.mall.entity

import com.google.gson.annotations.SerializedName

import com.garvinex.main.util.BuildStrByComma

/*"Proid": "商品Id", "orderProid":"商品在订单中的Id", "brandid": "品牌id", "Count": "商品数量",
"pName": "商品名字", "pPrice": "商品售价", "costPrice": "商品成本",
"pmarkupPrice": "商品供货价", "profitPrice": "利润", "IsStar": "是否五星产品",
"pCoverImage": "商品封面图", "canChoiceDeliver":"是否可选发货人","deliver":"发货人id",
"deliver_name":"发货人的名字","shipper":["可以发货的人"],"deliverList":["可以显示的发货人名称"],
"deliver_num":"物流单号", "SendBackCount":"退回件数","SendBackName":"退回的名字",
"SendBackAddress":"退回地址","SendBackPhone":"退回手机号"*/
data class GroupSaleExtendEntity(
        @SerializedName("Count") val count: Int,
        val IsStar: Boolean,
        val Proid: Int,
        val SendBackAddress: String,
        val SendBackCount: String,
        val SendBackName: String,
        val SendBackPhone: String,
        val brandid: Int,
        val canChoiceDeliver: Int,
        val costPrice: Double,
        val deliver: Int,
        val deliverList: List<Any>,
        val deliver_name: String,
        val deliver_num: String,
        val id: Int,
        val orderProid: Int,
        val pCoverImage: String,
        val pName: String,
        val pPrice: Double,
        val pmarkupPrice: Double,
        val profitPrice: Double,
        val shipper: List<Int>,
        //订单中的商品状态(0：未发货，1：已发货，2：退货中，3：已退货, 20:取消退款等待商家收货, 21：取消退款不需要商家收货)
        var listOrderState: Int
) : BuildStrByComma.Builder {

    /**
     * This entity's contribution to a comma-joined string built through BuildStrByComma is its id
     * alone, not Proid or orderProid. Any field change leaves the joined output unchanged unless
     * id changes. For example, two items with id 7 and 12 would appear as "7,12".
     */
    override fun getBuildString(): String {
        // The Int is written in plain decimal, so a negative id keeps its minus sign in the
        // output.
        return id.toString()
    }

}
