/*
 * Holds two separate mutable GridModelBean lists; copy() shares them rather than duplicating.
 */
package com.garvinex.main.mvvm.immsg.entity

import com.garvinex.main.mvvm.main.entity.GridModelBean

data class NewHomeFunctionalityEntityExtra(
    val openData : MutableList<GridModelBean>,

    val toolData : MutableList<GridModelBean>
)
