/*
 * Declares a list-reset callback whose default body does nothing, so overriding it is optional.
 */
package com.garvinex.main.mvvm.materiel.interfaces

/**
 * @description    : 重置列表
 */
interface IOrderListResetInterface {
    fun reset() {

    }
}
