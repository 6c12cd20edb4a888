package com.garvinex.main.mvvm.mall.entity

/**
 * Codes are not contiguous: 2, 6, 7 and 8 have no constant here.
 */
enum class GroupSaleCategoryEnum(val value:Int) {

    UNPROCESS(1),    // 未处理
    HAD_DELIVERED(3),    // 已发货
    HAD_COMPLETED(4),   // 已完成
    HAD_CANCELED(5),  //  已作废(关闭)
    HAD_SPLIT_ORDER(9),     //  已拆单
}
