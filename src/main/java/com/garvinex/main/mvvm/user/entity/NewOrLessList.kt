/*
 * Holds three integer counts plus an agent list that may be null.
 */
package com.garvinex.main.mvvm.user.entity

data class NewOrLessList(
    val chainStoreDjk: Int,
    val chainStoreMz: Int,
    val chainStoreTotal: Int,
    val nllist: List<NewOrLessAgent>?
)
