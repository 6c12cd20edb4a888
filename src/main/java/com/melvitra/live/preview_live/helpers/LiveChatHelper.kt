/*
 * Bridges Tencent IM group messages to the live room UI. Each incoming message is decoded into a
 * TransportImBean by LiveUtil and passed through five resolvers in turn; each resolver switches on
 * live_type and posts LiveEventBus events, saves local preferences or adds popularity counts to an
 * injected LivePopularCaculateHelper. The companion object holds stateless helpers: joining and
 * leaving the IM group, and building a styled SpannableStringBuilder for a message, with a gift
 * layout and a text layout. The popularity helper is the only instance state, so it must be set
 * before messages arrive or popularity updates are silently skipped.
 */
package com.melvitra.live.preview_live.helpers

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import com.melvitra.live.view.span.RadiusBackgroundSpan
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.priceFormat2
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Registered with the IM SDK as an advanced message listener; only onRecvNewMessage is overridden,
 * so other SDK callbacks keep the base class behaviour.
 */
class LiveChatHelper : V2TIMAdvancedMsgListener() {

    /**
     * Optional sink for popularity increments; every addNumber call goes through ?. and does
     * nothing while this is null.
     */
    private var mLivePopularCalculateHelper: LivePopularCaculateHelper? = null

    companion object {
        /**
         * Leaves the group without reporting the outcome, since both callbacks are empty; callers
         * cannot tell success from failure.
         */
        fun quitGroup(mGroupId: String) {
            V2TIMManager.getInstance().quitGroup(mGroupId, object : V2TIMCallback {
                override fun onSuccess() {}
                override fun onError(code: Int, desc: String?) {}
            })
        }

        /**
         * Runs block only after the SDK reports a successful join; on failure block is never
         * invoked, so callers must not rely on it for cleanup.
         */
        fun joinGroup(mGroupId: String, block: () -> Unit) {
            V2TIMManager.getInstance()
                .joinGroup(mGroupId, "no reason", object : V2TIMCallback {
                    override fun onSuccess() {
                        LogUtil.d("加入房间成功")
                        block()
                    }

                    override fun onError(code: Int, desc: String?) {
                        LogUtil.d("加入房间failed:$desc")
                        // For error code 6014 the stored imLoginStatus preference entry is
                        // removed; other error codes are only logged.
                        if (code == 6014) {
                            SPUtils.remove(
                                MDApplication.appContext, "imLoginStatus"
                            )
                        }
                    }
                })

        }

        /**
         * 构造礼物消息
         */
        private fun buildGiftMsg(
            imCustomBean: TransportImBean
        ): SpannableStringBuilder {
            // Gift layout: the sender name plus a fixed cheering phrase, followed by the amount
            // wrapped in a rounded background span.
            val spannableStrBuilder = SpannableStringBuilder()

            spannableStrBuilder.append(imCustomBean.nicheng + "为主播加油  ")

            val radiusBackgroundSpan = RadiusBackgroundSpan(
                MDApplication.appContext,
                Color.parseColor("#69D7F7"),
                2f.dp2px(),
                11
            )
            // start is taken before the amount is appended, so the span covers exactly the "¥ "
            // prefix and the formatted amount and nothing of the name text.
            val start = spannableStrBuilder.length
            spannableStrBuilder.append("¥ " + imCustomBean.money?.priceFormat2())
            spannableStrBuilder.setSpan(
                radiusBackgroundSpan,
                start,
                spannableStrBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

            )

            return spannableStrBuilder
        }

        /**
         * 用户发送的普通消息
         */
        @SuppressLint("ResourceAsColor")
        private fun buildNormalTextMsg(
            imCustomBean: TransportImBean?
        ): SpannableStringBuilder {
            val spannableStrBuilder = SpannableStringBuilder("")
            // Flag precedence: isController is checked after iszhubo, so a bean marked as both
            // ends up with flag 2 and shows the admin badge instead of the anchor badge.
            var userName: String? = null

            val msgType = imCustomBean?.live_type
            var flag = -1 //-1 普通用户 1:主播 2:管理员
            if (imCustomBean != null && imCustomBean.iszhubo == true) flag = 1
            if (imCustomBean != null && imCustomBean.isController) flag =
                2
            //系统默认提示消息
            if (msgType == CustomImMsgTypeEnum.INIT_ROOM_HINT.value) {
                // Room hint messages return the raw content only, with no name, colour or role
                // badge, even when the sender flags are set.
                spannableStrBuilder.append(imCustomBean?.content)
                return spannableStrBuilder
            }
            //普通消息
            if (msgType == CustomImMsgTypeEnum.NORMAL_MSG.value) {
                //设置用户名

                userName = imCustomBean?.nicheng
                // An empty or null nickname skips the name part entirely; the role badge and
                // content below are still appended.
                if (!TextUtils.isEmpty(userName)) {
                    userName += ": "
                    spannableStrBuilder.append(userName)
                    val end = spannableStrBuilder.length

                    // Anchor and admin names get a light blue colour and everyone else white; the
                    // span runs from index 0 to end, the point just after ": ".
                    val foregrondColorSpan = when (flag) {
                        1, 2 -> ForegroundColorSpan(
                            Color.parseColor("#47D9FF")
                        )
                        else -> {
                            ForegroundColorSpan(
                                Color.parseColor("#FFFFFF")
                            )
                        }
                    }
                    spannableStrBuilder.setSpan(
                        foregrondColorSpan,
                        0,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }
            }

            //身份标识
            if (flag != -1) {
                // The badge is added for any message type that gets here, not only NORMAL_MSG.
                // Example: anchor "A" sending "hi" produces "A: " in blue, then "主播" on a pink
                // rounded background, then " hi".
                val start = spannableStrBuilder.length
                when (flag) {
                    1 -> spannableStrBuilder.append("主播")
                    2 -> spannableStrBuilder.append("管理员")
                }

                val radiusBackgroundSpan = RadiusBackgroundSpan(
                    MDApplication.appContext,
                    Color.parseColor("#FF98A0"),
                    2f.dp2px(),
                    8
                )
                spannableStrBuilder.setSpan(
                    radiusBackgroundSpan,
                    start,
                    spannableStrBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

                )
                // The space is appended after setSpan, so it stays outside the badge background
                // and separates the badge from the content.
                spannableStrBuilder.append(" ")
            }

            //消息内容
            spannableStrBuilder.append(imCustomBean?.content ?: "")

            return spannableStrBuilder
        }

        /**
         * 弹幕数据处理
         */
        fun buildChatBarrage(
            msg: V2TIMMessage?
        ): SpannableStringBuilder {
            // The bean may be null if the message cannot be decoded; in that case msgType is null
            // and the call falls through to buildNormalTextMsg, which copes with a null bean.
            val imCustomBean = LiveUtil.getTransportBean(msg)
            val msgType = imCustomBean?.live_type

            val validMsg =
                msgType == CustomImMsgTypeEnum.INIT_ROOM_HINT.value || msgType == CustomImMsgTypeEnum.NORMAL_MSG.value
            // In effect only USER_SEND_GIFT gets the gift layout. Room hints, normal messages and
            // every other type all go to buildNormalTextMsg.
            return if (validMsg) {
                buildNormalTextMsg(imCustomBean)
            } else {
                if (msgType == CustomImMsgTypeEnum.USER_SEND_GIFT.value) { //礼物消息
                    // The !! cannot fail here, because matching the gift type means live_type was
                    // read from a non-null bean.
                    buildGiftMsg(
                        imCustomBean!!
                    )
                } else buildNormalTextMsg(imCustomBean)
            }

        }
    }


    /**
     * Injects the popularity helper; a later call replaces the earlier one.
     */
    fun setCalculateHelper(helper: LivePopularCaculateHelper) {
        mLivePopularCalculateHelper = helper
    }

    //新收到IM消息
    override fun onRecvNewMessage(msg: V2TIMMessage?) {
        // A single message is wrapped in a list so it can use the list-based filtering path; a
        // null message does nothing.
        val msgList = ArrayList<V2TIMMessage>()
        msg?.let {
            msgList.add(msg)
            val filterList = filterValidMsg(msgList)
            filterCommendMsg(filterList)
        }

    }

    /**
     * 过滤出有效直播互动的消息
     */
    private fun filterValidMsg(msgList: ArrayList<V2TIMMessage>): MutableList<V2TIMMessage> {
        // Builds a new list that holds every message from the input in the same order.
        return mutableListOf<V2TIMMessage>().apply {
            msgList.forEach { imMsg ->
                add(imMsg)
            }
        }
    }

    /**
     * 过滤指令消息,做业务指令区分处理
     * 为了方便管理,在此只过滤出需要重点做处理的业务指令
     * 再将未处理的指令分类
     */
    private fun filterCommendMsg(msg: List<V2TIMMessage>?) {
        // Every resolver sees every message. Each one handles only the live_type values in its own
        // when block and ignores the rest, so the order of the five calls only matters for the
        // order in which events are posted.
        msg?.let {
            it.forEach { imMsg ->
                val imCustomBean = LiveUtil.getTransportBean(imMsg)
                // 拆分阅读逻辑
                resolveFirstBatchMsg(imCustomBean, imMsg)
                resolveSecondBatchMsg(imCustomBean)
                resolveThirdBatchMsg(imCustomBean)
                resolveFourthBatchMsg(imMsg, imCustomBean)
                resolveFifthBatchMsg(imCustomBean)
            }
        }
    }

    /**
     * 拆分后的第一批消息
     */
    private fun resolveFirstBatchMsg(imCustomBean: TransportImBean?, imMsg: V2TIMMessage) {
        // imCustomBean?.live_type is null when the bean is null, so a branch keyed to a non-null
        // enum value is reached only with a bean present; the !! calls in these branches rely on
        // that.
        imCustomBean?.live_type.run {
            when (this) {
                CustomImMsgTypeEnum.USER_LIKE.value  //用户点赞
                -> {
                    // 主播来个爱心飞纸
                    LiveEventBus.get("live_add_anchor_heart_anim", Int::class.java)
                        .post(imCustomBean!!.zannum)
                    mLivePopularCalculateHelper?.addNumber(
                        number = imCustomBean.zannum,
                        type = PopularEnum.LIKE
                    )
                }

                CustomImMsgTypeEnum.USER_BUYING_INFO.value //用户购买试听会刷新购买信息
                -> LiveEventBus.get("live_refresh_boughtinfo_from_msg", SimpleUserBean::class.java)
                    .post(
                        SimpleUserBean(
                            "",
                            imCustomBean!!.photo,
                            false,
                            imCustomBean.nicheng
                        )
                    )

                CustomImMsgTypeEnum.NORMAL_MSG.value //用户发送的普通消息
                -> {
                    // Each chat message adds one COMMENT point, whatever its length.
                    mLivePopularCalculateHelper?.addNumber(
                        number = 1,
                        type = PopularEnum.COMMENT
                    )//添加人气值

                    // The raw V2TIMMessage is forwarded, wrapped in a list, rather than the
                    // decoded bean; gift messages are posted to the same channel further down.
                    LiveEventBus.get("add_new_msg", List::class.java).post(arrayListOf(imMsg))

                }

                CustomImMsgTypeEnum.USER_RECEIVE_REDPKG.value //用户领取了直播红包
                -> {
                    // Barrage style 2 is used for red packet pickups; extra is built from the raw
                    // money value, not the formatted price used in buildGiftMsg.
                    GiftBarrageBean().apply {
                        this.userName = imCustomBean!!.nicheng
                        extra = "领取了${imCustomBean.money}红包"
                        type = 2
                    }.run {
                        LiveEventBus.get("live_show_left_barrage_info", GiftBarrageBean::class.java)
                            .post(this)
                    }
                    //刷新小程序红包图标角标
                    LiveEventBus.get<Any>("live_refresh_redpkg_count_by_small_program").post(null)


                } else -> {

                }
            }
        }
    }

    /**
     * 拆分的第二批消息
     */

    private fun resolveSecondBatchMsg(imCustomBean: TransportImBean?) {
        imCustomBean?.live_type.run {
            when (this) {
                // Room entry does three things in order: one ENTER_ROOM popularity point, the full
                // bean posted for entry handling, and a style-1 left barrage with the user's name.
                CustomImMsgTypeEnum.USER_ENTER_ROOM.value  //用户进入房间
                -> {
                    //添加人气值
                    mLivePopularCalculateHelper?.addNumber(
                        number = 1,
                        type = PopularEnum.ENTER_ROOM
                    )

                    LiveEventBus.get("live_user_enter_room", TransportImBean::class.java)
                        .post(imCustomBean)

                    // 显示到左侧弹幕
                    GiftBarrageBean().apply {
                        this.userName = imCustomBean!!.nicheng
                        type = 1
                    }.run {
                        LiveEventBus.get("live_show_left_barrage_info", GiftBarrageBean::class.java)
                            .post(this)
                    }

                }

                CustomImMsgTypeEnum.RECEIVED_NEW_REDPKG.value //收到新的直播红包
                ->

                    //刷新小程序红包图标角标
                    LiveEventBus.get<Any>("live_refresh_redpkg_count_by_small_program").post(null)


                // The LIVE_FINISHED and SEND_REDPKG branches are matched but do nothing, so these
                // types produce no event.
                CustomImMsgTypeEnum.LIVE_FINISHED.value //直播被强制中止
                -> {

                }
                CustomImMsgTypeEnum.SEND_REDPKG.value  //发放直播红包
                -> {
                }
            }
        }
    }


    /**
     *拆分的第三批消息
     */
    private fun resolveThirdBatchMsg(imCustomBean: TransportImBean?) {
        imCustomBean?.live_type.run {
            when (this) {
                CustomImMsgTypeEnum.ADD_POPULAR.value //添加虚拟人气
                -> {

                }
                // The ban state is reduced to 1 or 0. Example: type 1 or 3 gives 1 (everyone
                // muted), and type 2 or 0 gives 0.
                CustomImMsgTypeEnum.BAN_SPEAK_ALL.value //禁言全部用户
                -> {
                    //1:状态为全部禁言,  0为可发言
                    val isBanAll =
                        if (imCustomBean!!.type == 1 || imCustomBean.type == 3) 1 else 0
                    //保存到本地
                    SPUtils.put(MDApplication.appContext, "live_last_ban_all_status", isBanAll)
                    // The value is saved to preferences before it is posted, so an observer that
                    // reads the preference when the event arrives sees the new state.
                    LiveEventBus.get("live_refresh_ban_all_status", Int::class.java)
                        .post(isBanAll)//刷新禁言全部的状态

                }

            }
        }
    }

    /**
     * 拆分的第四批消息
     */
    private fun resolveFourthBatchMsg(imMsg: V2TIMMessage, imCustomBean: TransportImBean?) {
        imCustomBean?.live_type.run {
            when (this) {
                // The whole bean is forwarded so observers can read whatever fields they need for
                // the remaining order count.
                CustomImMsgTypeEnum.PAY_OVER.value  //付费已结束
                -> {
                    LiveEventBus.get(
                        "live_refresh_live_order_surplus_count",
                        TransportImBean::class.java
                    ).post(imCustomBean)

                }


                CustomImMsgTypeEnum.PRODUCT_SOLD_OUT.value  //收到商品卖出消息
                -> {
                }


                // The popularity gain equals the gift amount truncated to an integer. Example: a
                // money value of 12.9 becomes 12 points; a null money passes null as the number.
                CustomImMsgTypeEnum.USER_SEND_GIFT.value //用户发送的礼物消息
                -> {
                    // 添加人气值
                    mLivePopularCalculateHelper?.addNumber(
                        number = imCustomBean!!.money?.toDouble()?.toInt(),
                        type = PopularEnum.SEND_GIFT
                    )
                    // LiveUtil fills in the gift details and sends them, and then the raw message
                    // is forwarded to the chat list like a normal message.
                    LiveUtil.fillGiftInfoAndSend(imCustomBean!!)
                    LiveEventBus.get("add_new_msg", List::class.java).post(arrayListOf(imMsg))

                }
                CustomImMsgTypeEnum.POPULAR_TOTAL.value //课程热度总和
                -> {
                }

                // A share adds one TRANSPORT popularity point and posts no other event.
                CustomImMsgTypeEnum.PUSH_SHARE.value  //某人给课程分享了,暂时只更新人气值
                -> {
                    // 添加人气值
                    mLivePopularCalculateHelper?.addNumber(
                        number = 1,
                        type = PopularEnum.TRANSPORT
                    )
                }

                else -> {}

            }
        }
    }

    /**
     * 拆分的第五批消息
     */
    private fun resolveFifthBatchMsg(imCustomBean: TransportImBean?) {
        imCustomBean?.live_type.run {
            when (this) {
                // A red packet running out and a prize running out both only refresh the badge
                // count; neither shows a barrage.
                CustomImMsgTypeEnum.REDPKG_OUT.value //红包领取完毕
                -> {
                    // 刷新小程序红包图标角标
                    LiveEventBus.get<Any>("live_refresh_redpkg_count_by_small_program").post(null)

                }


                CustomImMsgTypeEnum.REWARD_OUT.value //奖品领取完毕
                -> {
                    // 刷新小程序红包图标角标
                    LiveEventBus.get<Any>("live_refresh_redpkg_count_by_small_program").post(null)

                }


                CustomImMsgTypeEnum.USER_RECEIVE_REWARD.value //用户领取了奖品
                -> {
                    // Barrage style 3 is used for prize pickups, with a fixed text instead of an
                    // amount.
                    GiftBarrageBean().apply {
                        this.userName = imCustomBean!!.nicheng
                        extra = "领取了奖品"
                        type = 3 //样式类型
                    }.run {
                        LiveEventBus.get("live_show_left_barrage_info", GiftBarrageBean::class.java)
                            .post(this)
                    }
                    //刷新小程序红包图标角标
                    LiveEventBus.get<Any>("live_refresh_redpkg_count_by_small_program").post(null)
                } else -> {

                }
            }
        }
    }


}
