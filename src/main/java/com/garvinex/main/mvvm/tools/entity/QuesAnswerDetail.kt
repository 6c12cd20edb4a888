/*
 * Combines a ListData, the last and next values in NextData, and a banner URL string.
 */
package com.garvinex.main.mvvm.tools.entity

data class QuesAnswerDetail(
    var listData: ListData,
    var nextData: NextData,
    val bannerUrl: String
)
