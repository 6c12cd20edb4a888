/*
 * Callback that reports which title was clicked, by its index.
 */
package com.garvinex.main.util

interface TitleOnclickListener {
    fun onTitleClick(index: Int)
}
