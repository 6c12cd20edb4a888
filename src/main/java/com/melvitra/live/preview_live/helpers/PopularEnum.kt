/*
 * Each interaction kind pairs a type code with the popularity points it adds.
 */
package com.melvitra.live.preview_live.helpers

//各互动模块对应的人气积分
enum class PopularEnum(
    /**人气类型*/
    val popularType: Int,
    /**该人气类型对应的人气值*/
    val popularValue: Int
) {
    TRANSPORT(1, 5),
    LIKE(2, 1),
    COMMENT(3, 1),
    SEND_GIFT(4, 100),
    ENTER_ROOM(5, 1),

}
