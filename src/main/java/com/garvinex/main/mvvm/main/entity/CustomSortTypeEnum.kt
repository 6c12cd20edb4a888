/*
 * Customer sort options; compare by value, since codes don't follow ordinal.
 */
package com.garvinex.main.mvvm.main.entity

enum class CustomSortTypeEnum(val value: Int) {
    COST_SHOP_IN_MONEY(3),
    COST_TIME(1),
    INVITE_NUM(7),
    VISIT_TIME(2),
    COST_SHOP_IN_TIMES(4),
    VISIT_SHOP_IN_TIMES(5),
    INTEGRAL(6)
}
