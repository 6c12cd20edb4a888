/*
 * Holds one tool entry; the count defaults to zero.
 */
package com.garvinex.main.mvvm.user.entity

import com.garvinex.main.R

data class Tools(
    val id: Int,
    val res: Int,
    val name: String,
    val num: Int = 0,
    val color: Int = R.color.color_666666
){
    /**
     * Set after construction; equals, hashCode and copy ignore it.
     */
    var picUrl: String? = null
}
