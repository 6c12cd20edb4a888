/*
 * Groups read-only Int price figures: applied product and guarantee prices, their should-pay
 * variants, several deductions, a prize balance and the total to pay.
 */
package com.garvinex.main.mvvm.main.entity

data class Price(
    val applyGuaranteePrice: Int,
    val applyProductPrice: Int,
    val childProductDeductionPrice: Int,
    val guaranteeDeductionPrice: Int,
    val myProductDeductionPrice: Int,
    val prizeBalance: Int,
    val shouldPayApplyGuaranteePrice: Int,
    val shouldPayApplyProductPrice: Int,
    val totalPayPrice: Int,
    val childDeductionPrice: Int,
    val totalProductDeductionPrice: Int
)
