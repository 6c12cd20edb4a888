/*
 * Pairs one bond application with its list of follow-up records.
 */
package com.garvinex.main.mvvm.user.entity

data class BondApplyDetail(
        val detail: BondApplyBean,
        val fllow: List<BondFollow>
)
