/*
 * Holds one brand's cart for the cart screen: product lines, gift bundles, reward and honey-gift
 * configs and mall info. Brand fields come from BrandBean, and the class is Java Serializable.
 */
package com.garvinex.main.mvvm.order.entity

import com.garvinex.main.mvvm.order.entity.comm.BrandBean
import com.garvinex.main.mvvm.order.entity.comm.HoneyBeanProducts
import com.garvinex.main.mvvm.order.entity.comm.MaterialProducts
import com.garvinex.main.mvvm.order.entity.comm.ProductBean

import java.io.Serializable
import java.util.ArrayList

class CartsEntity(
    var id: Int,var state: Int,//4是正常，0是过期  截单
    var actContent: String?, var carts: ArrayList<ProductBean>?,
    //T5G赠送商品活动
    var rewardConfig: RewardConfig?,
    //赠品包
    var cartsList: ArrayList<MaterialProducts>?,
    //蜂蜜3.0赠品
    var config: BrandBean.BrandConfig?,
    //学院优选直播间一元购活动（右下角浮层活动入口）交易服数量
    var shoppmall_count: Int, var shopmallInfo: HoneyBeanProducts?,
    var coverImgBox: String//持有人宣传卡
): BrandBean(), Serializable
