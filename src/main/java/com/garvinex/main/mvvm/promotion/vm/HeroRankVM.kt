/*
 * Builds the flat, mixed-type item list for a hero-rank screen from leaderboard data fetched
 * through PromotionRepository, and publishes it through dataLV. getData picks the overall boards
 * when agentId is null or empty, otherwise the sub-boards for that agent. Both builders put one
 * leading header item first, then flatten each board into a title item followed by either its
 * entries plus a divider item or a single empty-state item. They differ only in which listId
 * values map to which icon and title type.
 */
package com.garvinex.main.mvvm.promotion.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.R
import com.garvinex.main.http.repository.PromotionRepository
import com.garvinex.main.mvvm.promotion.entity.HeroRankBean
import com.garvinex.main.mvvm.promotion.entity.HeroRankChildBean
import com.garvinex.main.mvvm.promotion.entity.HeroTitle
import com.garvinex.mvvmlib.vm.BaseViewModel

class HeroRankVM : BaseViewModel() {
    
    /**
     * Holds the whole flattened list; each result replaces the previous list rather than appending
     * to it.
     */
    val dataLV: MutableLiveData<List<Any>> = MutableLiveData()
    
    fun getData(agentId: String?) {
        // An empty string counts the same as null, so "" loads the overall boards.
        if (agentId.isNullOrEmpty()) {
            getLeaderBoardLists()
        } else {
            getSubLeaderBoardLists(agentId)
        }
    }
    
    /**
     * 获取总榜单
     */
    private fun getLeaderBoardLists() {
        launchOnlyResult({
            PromotionRepository.leaderBoardLists()
        }, {
            val allData = arrayListOf<Any>()
            // Header item placed once at index 0, before any board, even when the response has no
            // boards.
            allData.add(HeroTitle("争霸赛", 0, 0, 0, 0, false))
            it.forEach { bean: HeroRankBean ->
                val icon: Int
                val titleType: Int
                // Example: a board with listId 2 and three entries adds its title with titleType 2
                // and the zzb icon, the three entries, then a divider, which is five items.
                when (bean.listId) {
                    1 -> {
                        titleType = 1
                        icon = R.mipmap.hero_rank_tzb
                    }
                    2 -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_zzb
                    }
                    3 -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_szb
                    }
                    4 -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_fjb
                    }
                    // Ids 31 and 32 get titleType 3 here and in the sub-board mapping alike.
                    31, 32 -> {
                        titleType = 3
                        icon = R.mipmap.hero_rank_tzb
                    }
                    else -> {
                        // Any unmapped id still gets a title, shown as type 2 with the tzb icon.
                        titleType = 2
                        icon = R.mipmap.hero_rank_tzb
                    }
                }
                allData.add(HeroTitle(bean.listName, bean.listCount, icon, titleType, bean.listId))
                val listDatas: List<HeroRankChildBean>? = bean.list
                // The empty-state item takes the divider's place, so an empty board adds exactly
                // two items: its title and this item.
                if (listDatas.isNullOrEmpty()) {
                    //无数据
                    allData.add(HeroRankChildBean(0))
                } else {
                    allData.addAll(listDatas)
                    //增加空布局做分割使用
                    allData.add(HeroRankChildBean(-1))
                }
            }
            dataLV.value = allData
        })
    }
    
    /**
     * 获取分榜单
     */
    private fun getSubLeaderBoardLists(agentId: String) {
        launchOnlyResult({
            // Same flattening as the overall boards, but the request is scoped to agentId.
            PromotionRepository.subLeaderBoardLists(agentId)
        }, {
            val allData = arrayListOf<Any>()
            allData.add(HeroTitle("争霸赛", 0, 0, 0, 0, false))
            it.forEach { bean: HeroRankBean ->
                val icon: Int
                val titleType: Int
                // Sub-board ids run 11 to 15; id 11 is the only title type 1 here, with its own
                // hhb icon.
                when (bean.listId) {
                    11 -> {
                        titleType = 1
                        icon = R.mipmap.hero_rank_hhb
                    }
                    12 -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_tzb
                    }
                    13 -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_zzb
                    }
                    14 -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_szb
                    }
                    15 -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_fjb
                    }
                    31, 32 -> {
                        titleType = 3
                        icon = R.mipmap.hero_rank_tzb
                    }
                    else -> {
                        titleType = 2
                        icon = R.mipmap.hero_rank_tzb
                    }
                }
                allData.add(HeroTitle(bean.listName, bean.listCount, icon, titleType, bean.listId))
                val listDatas: List<HeroRankChildBean>? = bean.list
                if (listDatas.isNullOrEmpty()) {
                    //无数据
                    allData.add(HeroRankChildBean(0))
                } else {
                    allData.addAll(listDatas)
                    //增加空布局做分割使用
                    allData.add(HeroRankChildBean(-1))
                }
            }
            // The list is published only after every board has been flattened, so observers never
            // see a partial list.
            dataLV.value = allData
        })
    }
    
}
