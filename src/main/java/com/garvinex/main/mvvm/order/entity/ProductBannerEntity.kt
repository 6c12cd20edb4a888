/*
 * Banner entry whose comma-separated goodsIds string is split on first use into a cached list of
 * IDs.
 */
package com.garvinex.main.mvvm.order.entity

data class ProductBannerEntity(
    val bannerImg: String,
    val goodsIds: String,
    val id: Int,
    val typeName: String,
    var splitGoodsId: List<String>?
){
    val splitGoods:List<String> get() {
       return if (splitGoodsId.isNullOrEmpty()){
            // A null or empty cache triggers the split, so "1,2" gives ["1","2"].
            splitGoodsId = goodsIds.split(",")
            splitGoodsId?:ArrayList()
        }else{
            splitGoodsId?:ArrayList()
        }
    }
}
