/*
 * Holds one bank record; only Code can be reassigned, and both timestamps are kept as plain
 * strings.
 */
package com.garvinex.main.mvvm.user.entity

data class WithDrawBankEntity (
    val Id: Long,
    var Code: String,
    val Name: String,
    val ShortName: String,
    val CreateTime: String,
    val UpdateTime: String
)
