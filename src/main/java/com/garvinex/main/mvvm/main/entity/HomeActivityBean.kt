/*
 * Mutable item model that reports its itemType as its layout code through MultipleLayoutSupport.
 * Snake_case and camelCase fields such as show_img and showImg are separate properties, and
 * nothing here keeps them in sync. The build() factory supplies a default instance.
 */
package com.garvinex.main.mvvm.main.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class HomeActivityBean(
    var itemType: Int,
    var code: String,
    var title: String,
    var IsShow: Boolean,
    var IsClick: Boolean,
    var show_img: String,
    var showImg: String,
    var click_actiontype: Int,
    var clickActionType: Int,
    var click_goto: String?,
    var clickGoto: String?,
    var click_goto_params1: String?,
    var clickGotoParams1: String?,
    var click_goto_params2: String?,
    var goto_params1: HomePicRuleEntity,
    var goto_params2: HomePicRuleEntity,
    var doubleTwelveCountTime: DoubleTwelveCountTime?
) : MultipleLayoutSupport {
    /**
     * Returns itemType unchanged, so reassigning itemType changes the layout code this item
     * reports.
     */
    override fun getMultipleLayoutCode(): Int {
        return itemType
    }

    companion object {
        /**
         * Each call creates a new instance with itemType 1, both flags true, both action types 0,
         * every string empty, two empty HomePicRuleEntity values and no countdown.
         */
        fun build(): HomeActivityBean {
            return HomeActivityBean(
                1,
                "", "", true, true, "", "",
                0, 0,"","", "",
                "", "",
                HomePicRuleEntity("", "")
                , HomePicRuleEntity("", "")
                ,null
            )
        }
    }

}
