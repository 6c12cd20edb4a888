package com.melvitra.live.preview_live.util

/**
 * Match incoming messages on value, not ordinal. Codes start at -1, skip 18 and jump to 10000, so
 * ordinal and value differ.
 */
enum class CustomImMsgTypeEnum(var value: Int) {
    INIT_ROOM_HINT(-1), // 初始化直播间成功
    USER_LIKE(0), // 点赞
    ANCHOR_UPDATE_PRODUCT(1), // 主播更新商品状态
    NORMAL_MSG(2), // 普通文字消息
    USER_BUYING_INFO(3), // 用户正在购买的信息
    USER_RECEIVE_REDPKG(4), // 用户领取红包被被通知
    USER_ENTER_ROOM(5), // 普通用户进入直播间（不是一轮弹一个）
    RECEIVED_NEW_REDPKG(6), // 【私聊】收到新的红包
    LIVE_FINISHED(7), // 直播结束
    START_LIVE_AGAIN(8), // 主播恢复开播
    SEND_REDPKG(9), // 发出红包
    ADD_POPULAR(10), // 新增人气
    BAN_SPEAK_ALL(11), // 全体禁言
    BAN_SPEAK_SINGLE(12), // 单个禁言
    LOTTERY_DRAW(13), // 抽奖
    LIVE_PAUSE(14), // 直播暂停
    PAY_OVER(15), // 完成支付
    PRODUCT_SOLD_OUT(16), // 商品售罄
    USER_SEND_GIFT(17), // 用户赠送多个礼物
    POPULAR_TOTAL(19), // 总热度
    PUSH_SHARE(20), // 推送分享
    REDPKG_OUT(21), // 红包领取完
    SETUP_MANAGER(22), // 设置管理员、取消管理员
    NOTIFY_WEB_COULD_REWARD(23), // 【私聊】web 通知手机端 可以打赏了
    MANAGER_NOTIFY_USER_REWARD(24), // 【私聊】主播 加冕为 管理员 并通知该用户
    REWARD_OUT(25), // 打赏金额领取完
    USER_RECEIVE_REWARD(26), // 用户抢打赏
    UPDATE_TOTAL_ZAN_COUNT(27), // 公屏更新点赞数
    START_LIVE_WHEN_MANULLAY_PAUSE(28), // 主动暂停之后 再次回到这个页面
    START_LIVE_WHEN_EXCEPTION_EXIT(29), // 异常退出后，用户断网重连后需要在此重新开播
    UPDATE_LIVEORDER_SINGLE_WHEN_RECOMMEND_CHANGED(30), // 更新直播秒杀列表  因为推荐商品有新增或移除

    /**
     * Codes from 10000 up form a separate range from the 0..30 block above.
     */
    TOTAL_LIKE_NUM(10000), // 更新当前直播间的点赞人数
    ONLINE_USERS(10001); // 当前直播间在线用户数


}
