package com.garvinex.main.mvvm.order.entity

import com.garvinex.main.mvvm.order.entity.comm.BrandBean
import com.garvinex.main.mvvm.order.entity.comm.LevelBean
import com.garvinex.main.mvvm.order.entity.comm.ProductBean

//物品详情的实例化对象
data class GoodsDetailEntity(
    var config: BrandBean.BrandConfig,//配置实例化类
    var banners: List<Banner>,
    var detail: ProductBean,
    var totalPrice: Double,//总价格
    var totalPriceAgo: Double,
    var totalCount: Int,//总数量
    var totalProductValue: Double,//全部的商品价值
    var orderRedbag: Double,//红包价格
    var matchProducts: List<ProductBean>,
    var miDouCount: String,
    var dataDetail: MGoodsDetail,
    var listData: List<MGoodsListDataDetail>,
    var cartsDetail: CartsDetail,
    var productState: ProductBean.ProductState
) : LevelBean()
