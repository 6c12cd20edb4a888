package com.garvinex.main.mvvm.user.entity

/**
 * state uses its own 1 to 5 scale, which differs from the store status codes in StoreInfoEntity.
 */
data class StoreNumber(
        var authcode: String,
        var state: Int// 1 认证中   ，2已认证,3,续费，4营业中 5已过期
)
