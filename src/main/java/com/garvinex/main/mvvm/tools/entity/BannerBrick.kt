/*
 * Wraps a list of ToolsBanner entries as a single data object.
 */
package com.garvinex.main.mvvm.tools.entity

data class BannerBrick(val data: List<ToolsBanner>)
