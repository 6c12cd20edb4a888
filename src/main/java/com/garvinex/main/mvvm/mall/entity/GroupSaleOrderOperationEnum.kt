/*
 * Gives each order operation an Int code; CHANGE_IDENTIFY_INTO_DONE, code 1, is the only one.
 */
package com.garvinex.main.mvvm.mall.entity

enum class GroupSaleOrderOperationEnum(val value: Int) {
    //手动完结
    CHANGE_IDENTIFY_INTO_DONE(1)
}
