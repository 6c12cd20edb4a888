package com.garvinex.main.mvvm.order.entity

import com.melvitra.video.banner.bean.BannerBean

/**
 *@ 商超列表Entity
 **/
data class MGoodsListDataDetail(
    var suppliesName: String,
    var productImage: String,
    var id: Int,
    var price: Double,
    var supplies_id: Int,
    var supplies_match_id: Int,
    var shoppmallName: String,
    var miPrice: Int,
    var shoppmall_id: Int,
    var shoppmall_match_id: Int
) : BannerBean()
