/*
 * Forwards two leaderboard queries to MainClient.service and returns the HeroRankBean lists
 * unchanged.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.promotion.entity.HeroRankBean
import com.garvinex.mvvmlib.http.base.BaseResponse

object PromotionRepository {
    /**
     *  排行榜查询
     */
    suspend fun leaderBoardLists(): BaseResponse<List<HeroRankBean>> {
        return MainClient.service.getLeaderBoardLists()
    }

    /**
     *  供应商查询自己下级排行榜
     */
    suspend fun subLeaderBoardLists(agentId: String): BaseResponse<List<HeroRankBean>> {
        // agentId is passed through with no checks.
        return MainClient.service.getSubLeaderBoardLists(agentId)
    }
}
