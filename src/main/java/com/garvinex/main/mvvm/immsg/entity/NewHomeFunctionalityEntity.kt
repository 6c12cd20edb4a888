/*
 * Groups a mutable GridModelBean list with an itemBg value and label.
 */
package com.garvinex.main.mvvm.immsg.entity

import com.garvinex.main.mvvm.main.entity.GridModelBean

data class NewHomeFunctionalityEntity(
    val datas : MutableList<GridModelBean>,
    val itemBg : Int,
    val label : String
)
