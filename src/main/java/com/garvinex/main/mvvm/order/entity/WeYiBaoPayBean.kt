/*
 * Carries four mutable, non-null strings; being a data class, instances compare by value.
 */
package com.garvinex.main.mvvm.order.entity

data class WeYiBaoPayBean (
        var appid: String,
        var prePayTn: String,
        var miniProgramPath: String,
        var miniProgramOrgId: String
)
