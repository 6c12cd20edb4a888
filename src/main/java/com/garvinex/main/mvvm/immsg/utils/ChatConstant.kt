/*
 * Groups integer codes for message element kinds, for chat item kinds whose left values 1–3 and
 * right values 4–6 never overlap, and for two selection codes.
 */
package com.garvinex.main.mvvm.immsg.utils

object ChatConstant {

    /**
     * 默认消息格式
     */
    const val ELEMENT_TEXT = 1
    const val ELEMENT_CUSTOM = 2
    const val ELEMENT_IMG = 3

    /**
     * 左侧Item
     */
    const val LEFT_TEXT = 1
    const val LEFT_IMG = 2
    const val LEFT_GOODS = 3

    /**
     * 右侧Item
     */
    const val RIGHT_TEXT = 4
    const val RIGHT_IMG = 5
    const val RIGHT_GOODS = 6

    const val SELECT_FAST_REPLY = 2001
    const val SELECT_RECOMMEND_ORDER = 2002

}
