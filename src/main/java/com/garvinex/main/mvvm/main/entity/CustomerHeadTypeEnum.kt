package com.garvinex.main.mvvm.main.entity

/**
 * value is the numeric code for each header type, separate from ordinal, so reordering entries
 * keeps codes stable.
 */
enum class CustomerHeadTypeEnum(val value: Int) {
    //总人数
    CUSTOMER_NUM(1),

    //成为VIP顾客
    SHOP_IN_VIP(2),

    //进店平均消费
    SHOP_IN_COST(3),

    //进店平均到访次数
    SHOP_IN_VISIT(4),

    //标记沟通
    MARK_COMMUNICATION(5)


}
