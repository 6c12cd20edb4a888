package com.garvinex.main.mvvm.integral.entity

/**
 * Only isFirst and isLast are var, so they can change after construction; the rest is fixed.
 */
data class ExpressBean (val DelieveType: Int,
                        val DelieveNum: String,
                        var isFirst: Boolean,
                        var isLast: Boolean)
