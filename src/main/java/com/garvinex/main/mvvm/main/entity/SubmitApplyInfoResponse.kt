/*
 * Pairs two Int values, applyId and payType, both declared var so they can be reassigned after
 * construction.
 */
package com.garvinex.main.mvvm.main.entity

data class SubmitApplyInfoResponse(
    var applyId: Int,
    var payType:Int
)
