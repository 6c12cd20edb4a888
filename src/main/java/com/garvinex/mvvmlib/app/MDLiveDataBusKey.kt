/*
 * Holds one process-wide singleton of string constants and one mutable flag, shared by any code
 * that imports this object. The constants carry no logic here. Code that uses the same constant on
 * both sides of an exchange always matches, because the match depends only on the string value.
 * Most keys are compile-time constants; a few are static fields, so the two kinds differ in how
 * changes reach calling code.
 */
package com.garvinex.mvvmlib.app

/**
 * A Kotlin object is created once per class loader on first access, so every caller reads the same
 * fields and never builds its own copy.
 */
object MDLiveDataBusKey {
    var REFRESH_TRY = false

    /**
     * Code that uses this key matches on the value "refreshNotice", not on the constant's name. A
     * new key needs a value that no other constant here already uses, or the two would be
     * indistinguishable.
     */
    const val SHOW_NOTICE_IMAGE: String = "refreshNotice"
    const val HAS_DISAGREE_LAST_TIME: String = "has_disagree_last_time"
    const val HAS_AGREE_READ_PHONE: String = "has_agree_read_phone"

    //刷新商品界面 购物车界面
    const val REFRESH_SHOPPING_CART_FRAGMENT: String = "refreshShoppingCartFragment"

    //刷新我的界面
    const val REFRESH_MINE_FRAGMENT: String = "refreshMineFragment"

    @JvmField
    val REFRESH_H5_PAGE: String = "reLoadPage"
    @JvmField
    val REFRESH_PUZZLE_ORDER: String = "refreshExchangeOrderActivity"
    @JvmField
    val REFRESH_ORDER_DETAIL: String = "refreshOrderDetail"
    @JvmField
    val REFRESH_MINE_OPEN_DATA: String = "refreshMineOpenData"
    @JvmField
    val REFRESH_HOME_DATA: String = "refreshHomeData"

    //刷新拼团订单列表
    const val REFRESH_EXCHANGE_GROUP_ORDER: String = "refreshExchangeGroupOrderActivity"

    //刷新拼团订单详情
    const val REFRESH_EXCHANGE_GROUP_CONFIRM: String = "refreshExchangeGroupOrderConfirm"

    //刷新积分订单列表
    const val REFRESH_INTEGRAL_ORDER: String = "refreshIntegralOrderActivity"

    //免费的，虚拟商品成功支付刷新
    const val REFRESH_ORDER_STATUS: String = "refresh_order_status"

    //说明支付成功
    @JvmField
    val PAY_WX_AND_ALIPAY: String = "COMMAND_PAY_BY_WX"

    //说明支付失败
    @JvmField
    val PAY_WX_AND_ALIPAY_FAIL: String = "COMMAND_PAY_BY_WX_FAIL"

    /**
     * These keys use short camelCase values, unlike the snake_case values of the live keys further
     * down. Any code that persisted data under one of these values depends on that exact text, so
     * renaming the value breaks lookups of data already stored.
     */
    const val TOKEN: String = "token"
    const val TOKEN_TIME: String = "tokenTime"
    const val USER_ID: String  = "userId"
    const val HEAD_IMG: String  = "headImg"
    const val NICK_NAME: String  = "nickName"
    const val DEVICE_ID: String  = "deviceId"
    const val IM_LOGIN_STATUS: String  = "imLoginStatus"
    const val PHONE: String  = "phone"
    /**
     * The constant's name differs from its value, which is just "uid". SUPERIOR_SAVED pairs with
     * it as "uidSaved".
     */
    const val SUPERIOR_UID: String  = "uid"
    const val SUPERIOR_SAVED: String  = "uidSaved"
    //文件上传成功
    const val REFRESH_IMAGE_SELECT_CODE: String  = "refreshImageSelectCode"

    //整个协议订单刷新
    const val REFRESH_PROTOCOL: String  = "refreshProtocol"

    //公共：刷新批量绑定状态
    const val REFRESH_MULTIPLE_BOUND_STATUS: String = "refresh_multiple_bound_status"

    /**
     * The value "livePermission" is the only thing that counts when keys are compared.
     */
    const val HAVE_LIVE_PERM: String = "livePermission"

    const val REFRESH_LIVE_NOTICE_BANNER: String = "refresh_live_notice_banner"

    const val LIVE_LOTTERY_DRAW_ADD: String = "live_lottery_draw_add"
    /**
     * The trailing underscore appears only in the identifier; the string value has none.
     */
    const val LIVE_NOTICE_DELETE_BANNER_: String = "live_notice_delete_banner"
    const val LIVE_NOTICE_DELETE_MANAGER: String = "live_notice_delete_manager"
    const val LIVE_NOTICE_DELETE_ORDER: String = "live_notice_delete_order"

    const val LIVE_LOTTERY_DRAW_CHOOSE_SUCCESS: String = "live_lottery_draw_choose_success"
    const val LIVE_LOTTERY_DRAW_DELETE: String = "live_lottery_draw_delete"
    //直播 关闭直播
    const val LIVE_CLOSE: String = "live_close"
    //直播 暂停直播
    const val LIVE_START_PAUSE: String = "live_start_pause"
    /**
     * No type is written here, so String is inferred; a const val can only hold a primitive or a
     * String.
     */
    const val MATERIAL_SHOP_REFRESH_ORDER = "material_shop_refresh_order"
        /**
         * The deeper indentation has no effect; this is still a top-level member of the object.
         */
        const val PREFERENTIAL_REFRESH_ORDER_DETAIL: String = "preferential_refresh_order_detail"

    //创建自增预售已购人数刷新
        const val PREFERENTIAL_REFRESH_BUY_COUNT: String = "preferential_refresh_buy_count"

    const val REFRESH_PREFERENTIAL_ORDER_DETAIL: String = "refresh_preferential_order_detail"

    //直播刷新回放预览 公告页面
    const val LIVE_FINISH_PREVIEW_NOTICE_ACTIVITY: String = "live_finish_preview_notice_activity"
    //直播刷新回放 公告页面
    const val LIVE_FINISH_NOTICE_ACTIVITY: String = "live_finish_notice_activity"
    //聊天相关
    const val CHAT_END_CONVERSATION: String = "chat_end_conversation"

    /**
     * The name and the value use the same wording, as most of the snake_case keys do, so the value
     * can be found from the name.
     */
    const val CHAT_TRANSFER_CHAT_OWNER: String = "chat_transfer_chat_owner"

    //中转工具 消息会话状态刷新
    const val REFRESH_CHAT_MSG_UNREAD_COUNT: String = "refresh_chat_msg_unread_count"
    //订单刷新标题
    const val LIVE_ORDER_REFRESH_TITLE: String = "live_order_refresh_title"
    //订单刷新小橙车标题
    const val LIVE_REFRESH_LIVE_ORDER_TITLE = "live_refresh_live_order_title"
    /**
     * The misspellings in the name are repeated in the value; fixing only one of the two would
     * change what callers match on.
     */
    const val LIVE_REFRESH_REDPKD_LOTTERYDAW_STATUS: String = "live_refresh_redpkd_lotterydaw_status"
    const val LIVE_REFRESH_REDPKD_SEND_STATUS: String = "live_refresh_redpkd_send_status"
    //设置直播已结束
    const val LIVE_ALREADY_FINISHED: String = "live_already_finished"

    //刷新订单总条数
    const val LIVE_ORDER_REFRESH_TOTAL_COUNT: String = "live_order_refresh_total_count"

    //刷新直播未读条数
    const val LIVE_REFRESH_UNREAD_MSG_COUNT: String = "live_refresh_unread_msg_count"
    //Tab刷新首页公告
    const val LIVE_REFRESH_NOTICE: String = "live_refresh_notice"

    //设置为人气账号 发送文本消息
    const val LIVE_POPULAR_BY_ANCHOR_SEND_TEXT = "live_popular_by_anchor_send_text"
    /**
     * Like the keys around it, this value's type is inferred as String.
     */
    const val LIVE_ADD_ANCHOR_HEART_ANIM = "live_add_anchor_heart_anim"
    const val LIVE_RESORT_ORDER_SUCCESS = "live_resort_order_success"
    const val LIVE_RESORT_ORDER_SUCCESS_AND_WAIT = "live_resort_order_success_and_wait"
    //直播 设置悬浮购买组件是否显示
    const val LIVE_REFRESH_BOUGHT_INFO_VISIBLE = "live_refresh_bought_info_visible"

    //直播 设置悬浮购买组件内容
    const val LIVE_REFRESH_BOUGHT_INFO = "live_refresh_bought_info"
    //滚动到实足未读条目
    const val LIVE_SCROLL_FIRST_UNREAD_MSG = "live_scroll_first_unread_msg"
    //直播 设置人气值重置刷新人气
    const val LIVE_REFRESH_POPULAR_RESET = "live_refresh_popular_reset"
    //直播 刷新直播订单
    const val LIVE_REFRESH_LIVE_ORDER = "live_refresh_live_order"
    //直播 刷新直播订单
    const val LIVE_REFRESH_LIVE_ORDER_SURPLUS_COUNT = "live_refresh_live_order_surplus_count"
    //弹幕：滚动底部
    const val LIVE_BARRAGE_REFRESH_SCROLL_BOTTOM_STATUS = "live_barrage_refresh_scroll_bottom_status"
    //刷新推荐商品状态
    const val LIVE_RECOMMEND_STATUS_CHANGED = "live_recommend_status_changed"
    /**
     * As a const val, any change to this value only reaches callers that are recompiled.
     */
    const val LIVE_SHARE_NOTIFY_STATUS = "live_share_notify_status"
    //创建的群聊 禁言
    const val LIVE_REFRESH_BAN_ALL_STATUS = "live_refresh_ban_all_status"
    //删除订单 刷新之前的最后一条消息 不过滤订单
    const val LIVE_REFRESH_BOUGHTINFO_FROM_MSG = "live_refresh_boughtinfo_from_msg"
    /**
     * This key follows the same naming pattern as the other live keys.
     */
    const val LIVE_MANAGER_CHANGE_CHECKED_STATUS = "live_manager_change_checked_status"
    //是否显示网络noti
    const val LIVE_SHOW_NET_ERROR_WARNING = "live_show_net_error_warning"

    /**
     * This key is still a plain string constant and stores nothing itself.
     */
    const val LIVE_THIS_TIME_ID = "live_this_time_id"
    //开启直播 vip拼团列表返回后刷新同用户总条目
    const val REFRESH_VIP_NEW_TOTAL = "refresh_vip_new_total"

    //IM中被踢状态广播（需要冒泡至登录界面）
    const val LIVE_NOTIFY_USER_IM_KICK_OUT = "live_notify_user_im_kick_out"

    //订单页 直播订单删除(退款成功）
    const val LIVE_ORDER_START_DELETE_SUCCESS = "live_order_start_delete_success"

    //设置管理员 设置成功界面刷新
    const val LIVE_SELECT_MANAGER_SUCCESSED = "live_select_manager_successed"

    //直播 从通信队列中回来了用户进入通信
    const val LIVE_USER_ENTER_ROOM = "live_user_enter_room"

    //刷新首页公告角标
    const val HOME_NOTIFY_REFRESH_CATS = "home_notify_refresh_cats"

    //展示礼物和弹幕动画
    const val LIVE_SHOW_GIFT_BARRAGE_ANIMATION = "live_show_gift_barrage_animation"

    //展示左侧信息栏动画
    const val LIVE_SHOW_LEFT_BARRAGE_INFO = "live_show_left_barrage_info"

    @JvmField
    val REFRESH_HOME_DIALOG: String = "refreshHomeDialog"

    @JvmField
    val GROUP_SALE_REFUSE_GOODS: String = "group_sale_refuse_goods" //拒绝收货

    @JvmField
    val GROUP_SALE_AGREE_RETURN_GOODS: String = "group_sale_agree_return_goods" //同意退货

    @JvmField
    val GROUP_SALE_AGREE_REFUND: String = "group_sale_agree_refund" //同意退款

    @JvmField
    val GROUP_SALE_REFUSE_REFUND: String = "group_sale_refuse_refund" //拒绝退款

    @JvmField
    val GROUP_SALE_CANCEL_ORDER: String = "group_sale_cancel_order" //取消订单

    @JvmField
    val GROUP_SALE_CONFIRM_RECEIVE_GOODS: String = "group_sale_confirm_receive_goods" //确认收货

    @JvmField
    val GROUP_SALE_CONFIRM_ORDER: String = "group_sale_confirm_order" //确认订单

    /**
     * This value is the only one in its block without a trailing note.
     */
    @JvmField
    val GROUP_SALE_SPLIT_ORDER_SUCCESS: String = "group_sale_split_order_success"

    @JvmField
    val GROUP_SALE_IDENTIFY_AUTH: String = "group_sale_identify_auth" //电子签，分账签到

    /**
     * The trailing Chinese note gives the meaning, and the value follows the same group_sale_
     * prefix as the rest of the block.
     */
    @JvmField
    val GROUP_SALE_REFRESH_SMS_COUNT: String = "group_sale_refresh_sms_count" //短信余额刷新
}
