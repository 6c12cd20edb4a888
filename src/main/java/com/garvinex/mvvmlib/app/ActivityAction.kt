package com.garvinex.mvvmlib.app

/**
 * In-app actions a home activity or banner can point to; key is the action key the server sends
 * in click_goto.
 */
enum class ActivityAction(val key: String, val value: String) {
    ACTION_APP_SHOP("ACTION_APP_SHOP", "采购订货"),
    ACTION_APP_FJS("ACTION_APP_FJS", "FJS专区"),
    ACTION_APP_XM("ACTION_APP_XM", "XM专区"),
    ACTION_APP_MW("ACTION_APP_MW", "MW专区"),
    ACTION_APP_TRY("ACTION_APP_TRY", "免费试用"),
    ACTION_APP_DHZQ("ACTION_APP_DHZQ", "兑换专区"),
    ACTION_APP_CZ("ACTION_APP_CZ", "充值"),
    ACTION_APP_MCGQ("ACTION_APP_MCGQ", "买充购券"),
    ACTION_MAIN_PRODUCT_DETAIL("ACTION_MAIN_PRODUCT_DETAIL", "商品详情")
}
