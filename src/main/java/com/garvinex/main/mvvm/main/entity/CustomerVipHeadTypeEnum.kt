/*
 * Gives each head type an Int value: NEW is 0 and TOTAL is 1.
 */
package com.garvinex.main.mvvm.main.entity

enum class CustomerVipHeadTypeEnum(val value: Int) {
    NEW(0),
    TOTAL(1)
}
