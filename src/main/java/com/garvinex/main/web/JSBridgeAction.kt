/*
 * Holds the action names as compile-time String constants, gathered in one object so every place
 * that matches an action uses the same spelling. Because each value is a `const val`, it is
 * inlined where it is used and can serve as a `when` branch label.
 */
package com.garvinex.main.web

/**
 * All 33 values are distinct. They must stay distinct if they label branches of one `when`,
 * because a repeated string would make the later branch unreachable. Match on the value rather
 * than the constant name, since several names differ from their strings: GO_MINE is "jumpMine",
 * JUMP_PUZZLE_PAY is "jumpRechargeGoldPay" and JUMP_AUTH is "authentication". JUMP_EXCHANGE_ZONE
 * and JUMP_EXCHANGE_ZONE_520 share the same doc text but hold different strings.
 */
object JSBridgeAction {
    /**
     * 刷新token
     */
    const val REFRESH_TOKEN_ACTION = "refreshToken"
    /**
     * 返回首页
     */
    const val GO_HOME = "goHome"

    /**
     * 跳转我的
     */
    const val GO_MINE = "jumpMine"

    /**
     * 跳转店铺
     */
    const val JUMP_STORE = "jumpStore"
    /**
     * 店家工具
     */
    const val GO_TOOL = "jumpTools"

    /**
     * 店铺全部订单
     */
    const val JUMP_SHOP_ORDER = "jumpShopkeeperOrder"

    /**
     * 店家车队
     */
    const val GO_CAR = "jumpShopkeeperCar"

    /**
     * 活动收款页面
     */
    const val JUMP_PAY_SHOP = "jumpPayShop"

    /**
     * 退货包邮支付
     */
    const val JUMP_POSTAGE_PAY = "jumpExchangePostagePay"

    /**
     *  充值活动支付页面
     */
    const val JUMP_SHOP_RECHARGE = "jumpRechargeActivityPay"

    /**
     * 调起支付宝未注册支付
     */
    const val A_KEY_REGISTER_PAY = "aKeyRegisterPay"

    /**
     * 下载图片
     */
    const val DOWN_IMG = "downImg"

    /**
     * 调起物流订单轮询
     */
    const val JUMP_ACT_LOGISTICS = "jumpActLogistics"

    /**
     * 跳转中心兑换区
     */
    const val JUMP_EXCHANGE_ZONE = "jumpExchangeZone"

    /**
     * 跳转中心兑换区
     */
    const val JUMP_EXCHANGE_ZONE_520 = "jumpExchangeZone520"

    /**
     * 转向拼团
     */
    const val JUMP_EXCHANGE_ZONE_GROUP = "jumpExchangeZoneGroup"

    /**
     * 拼团快捷支付
     */
    const val JUMP_GROUP_PLUS_PAY = "jumpGroupPlusPay"

    /**
     * 拼图 获取金豆 充值
     */
    const val JUMP_PUZZLE_PAY = "jumpRechargeGoldPay"

    /**
     * 拼图金豆兑换金币码
     */
    const val JUMP_PUZZLE_COIN_EXCHANGE = "exchangeGold"

    /**
     * 拼图去往兑换礼品列表
     */
    const val JUMP_GROUP_PLUS_LIST = "jumpGroupExchangePlusList"

    /**
     * 跳转兑换订单
     */
    const val JUMP_EXCHANGE_ORDER = "jumpExchangeOrderList"

    /**
     * 到积分商城
     */
    const val JUMP_INTEGRAL_MALL = "jumpIntegralMall"

    /**
     * 拼团报名免费得
     */
    const val JUMP_SIGNUP_PAY = "jumpSignUpActivityPay"


    /**
     * 零售可视化完成支付
     */
    const val JUMP_RETAIL_PAY = "jumpRetailPay"

    /**
     * 报名免费得支付成功
     */
    const val JUMP_PAY_SUCCESS = "jumpOrderPaySuccess"

    /**
     * 原生微信支付
     */
    const val JUMP_NATIVE_PAY = "jumpNativePay"

    /**
     * 原生分享
     */
    const val JUMP_NATIVE_SHARE = "jumpNativeShare"


    /**
     * 原生认证
     */
    const val JUMP_AUTH = "authentication"

    /**
     * 调起爆款支付
     */
    const val JUMP_EXPLOSIVE_PAY = "jumpExplosivePay"

    /**
     * 跳转零售支付成功
     */
    const val JUMP_LINGSHOU_PAY_SUCCESS = "jumpLingShouOrderPaySuccess"

    /**
     * 调起游新旅拼支付方式
     */
    const val JUMP_NEWTRAVEL_PAY = "jumpNewTravelPay"



    /**
     * 注册绿色通道结果反馈
     */
    const val REGISTER_GREEN_RESULT = "registerGreenResult"
    /**
     * 注册绿色通道成功
     */
    const val GREEN_REGISTER_SUCCESS = "greenRegisteredSuccessFully"
}
