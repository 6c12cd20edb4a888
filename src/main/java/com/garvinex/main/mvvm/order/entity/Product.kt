/*
 * Product data model that also serves as a list row. Sorting orders products by cart count. A
 * factory builds banner rows that share the same list as products. Each row's view type comes
 * straight from displayType.
 */
package com.garvinex.main.mvvm.order.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Product(
    val brandId: Int,
    val brandTypeId: Int,
    val buyedCount: String,
    val levePirces: List<LevelPrice>,
    var priceAgo: Double,
    var price: Double,
    val productContent: String,
    val productEffect: String,
    val productID: Int,
    val productName: String,
    val productUrl: String,
    val productValue: Double,
    val retailPrice: Double,
    var cartsProductCount: Int,
    val room: Room?,
    val sort: Int,
    var buyNumBase: Int = 1,
    val productState: ProductStatus?,
    val displayTypeImg: String,
    val displayType: Int,
    var bannerImageUrl: String,
    var bannerTypeName: String,
    val deliveryTimeStr: String,
    val bannerEntityId: Int, //banner 类型id
    var productCode: String?,
    var coverImgBox: String
):Comparable< Product>,MultiItemEntity {
    /**
     * Sorts in descending order of cartsProductCount. With counts 5 and 2, comparing the first to
     * the second gives 2 - 5 = -3, so the product with 5 comes first.
     */
    override fun compareTo(other: Product): Int {
        return other.cartsProductCount - cartsProductCount
    }

    companion object{
        fun buildBannerEntity(
            bannerImage: String?,
            bannerTypeName: String?,
            bannerEntityId: Int
        ): Product {
            // Banner rows carry productID -1 and displayType 100, so itemType reports 100. A null
            // image or type name becomes an empty string.
            return Product(
                0,
                0,
                "",
                arrayListOf(),
                0.0,
                0.0,
                "",
                "",
                -1,
                "",
                "",
                0.0,
                0.0,
                0,
                null,
                0,
                buyNumBase = 0,
                displayType = 100, //MultiType 类型
                bannerImageUrl = bannerImage ?: "",
                bannerTypeName = bannerTypeName ?: "",
                deliveryTimeStr = "",
                bannerEntityId = bannerEntityId,
                productState = null,
                productCode = "",
                displayTypeImg = "",
                coverImgBox = ""
            )
        }
    }

    /**
     * The multi-item adapter reads this to choose the row layout, so changing displayType changes
     * how the row is drawn.
     */
    override val itemType: Int
        get() = displayType
}
