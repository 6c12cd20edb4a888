/*
 * Groups two mutable lists of ProductHotBean with two read-only lists of ProductImgBean; only the
 * first two can be changed in place.
 */
package com.garvinex.main.mvvm.main.entity

data class ProductHotListEntity(
    val mzList: MutableList<ProductHotBean>,
    val djkList: MutableList<ProductHotBean>,
    val mzimgList: List<ProductImgBean>,
    val djkimgList: List<ProductImgBean>
)
