/*
 * Groups three mutable HomeActivityBean lists and a flag; only officialAvtivity can be reassigned.
 */
package com.garvinex.main.mvvm.main.entity

data class HomeActivityEntity(var officialAvtivity: MutableList<HomeActivityBean>, val promotionActivity: MutableList<HomeActivityBean>, val topActivity: MutableList<HomeActivityBean>, val isbigShow: Boolean)
