/*
 * Describes one product shared by orders, the shopping cart and favorites, building on
 * BannerBean's fields and Serializable so whole instances can be passed along. Sorting a list uses
 * compareTo, which puts products with a larger cartsProductCount first. Every instance reports the
 * same cart type, and an optional ProductState holds per-product status.
 */
package com.garvinex.main.mvvm.order.entity.comm

import com.melvitra.video.banner.bean.BannerBean
import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.mvvmlib.app.ShoppingCart
import java.io.Serializable

/**
 *订单/购物车/我的收藏-商品信息 Base class
 */
open class ProductBean : BannerBean(), Comparable<ProductBean>, Serializable, IShoppingCartType {
    /**
     * 商品ID
     */
    var productID = 0
        /**
         * Any caller can read this, but only code inside this class can assign it; the price
         * fields, productValue and brandId follow the same rule.
         */
        private set

    /**
     * 商品数量
     */
    var productCount = 0

    /**
     * 商品价格（返利价格）
     */
    var price = 0.0
        private set

    /**
     * 商品市场价
     */
    var priceAgo = 0.0
        private set

    /**
     * 当前客户的购买价格
     */
    var retailPrice = 0.0
        private set

    /**
     * 订单ID
     */
    var orderId = 0

    /**
     * 下单类型
     */
    var state = 0

    /**
     * Has no description, and its private setter keeps it read-only to callers.
     */
    var productValue = 0.0
        private set

    /**
     * 购物车商品状态
     */
    var productState: ProductState? = null

    /**
     * 商品名称
     */
    val productName = ""

    /**
     * 商品描述H5图
     */
    val productUrl = ""

    /**
     * 商品描述纯文本
     */
    val productContent = ""

    /**
     * 商品描述
     */
    val productEffectDetail = ""

    /**
     * 销量
     */
    var buyedCount: String? = ""

    /**
     * 后台价格备注
     */
    val addPrice = ""

    /**
     * 商品详情
     */
    val productIntro = ""

    /**
     * 验证码
     */
    var productCheckurl: String? = ""

    /**
     * 举报
     */
    var productReporturl: String? = ""

    /**
     * 秒杀-产生的固定参数
     */
    var sourceType = 0

    /**
     * 预览商品取的参数ID
     */
    val recordUrl = ""

    /**
     * 增加数量>基数
     */
    var buyNumBase = 1

    /**
     * 商品特性1特产2保健
     */
    var proState = 1

    /**
     * 配送时间-固定,产生的内容.
     */
    var deliveryTimeStr = ""

    /**
     * 商品编码
     */
    var productCode = ""

    /**
     * 商品图片组内容
     */
    var coverImgBox = ""

    /**
     * 品牌
     */
    var brandId = 0
        private set

    /**
     * 是否自提；0-否，1-是，默认接口0
     */
    var deliveryMethod = 0

    /**
     * 自提点Id，默认0
     */
    var pickupType = 0

    /**
     * 购物车中的商品数量，用于排序
     */
    var cartsProductCount = 0
    /**
     * Orders by cartsProductCount from largest to smallest: with this at 5 and the other at 2, the
     * result is 2 - 5 = -3, so this product sorts first.
     */
    override fun compareTo(productBean: ProductBean): Int {
        return productBean.cartsProductCount - cartsProductCount
    }

    /**
     * Fixed to the DH key for every instance, whatever the other fields hold.
     */
    override val cartType: Int
        get() = ShoppingCart.DH.key

    /**
     * Per its field comment, productState 0 means no special tag, 1 means sold out and 2 means the
     * product does not exist.
     */
    class ProductState {
        /**
         * 商品状态  -- 预留用户客户端预警.// 0-商品未设置特殊标签,1-商品售罄,2-商品不存在
         */
        var productState = 0

        /**
         * 商品预警URL
         */
        var productWarnUrl: String? = null

        /**
         * 商品描述信息
         */
        var productNotice: String? = null

        /**
         * 商品id
         */
        var productID = 0
    }
}
