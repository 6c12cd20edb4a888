/*
 * Each constant's Int value equals its ordinal plus one.
 */
package com.garvinex.main.mvvm.main.entity

/** VIP客户的排序方式 */

enum class CustomVipSortTypeEnum(val value : Int) {
    REGISTER_TIME(1),
    VISIT_TIMES(2),
    COST_MONEY(3),
    INVITE_NUM(4)
}
