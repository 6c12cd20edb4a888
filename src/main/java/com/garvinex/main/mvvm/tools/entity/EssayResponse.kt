/*
 * Pairs one response's list of ToolsEssay items with a separate count value.
 */
package com.garvinex.main.mvvm.tools.entity

data class EssayResponse(val listData: List<ToolsEssay>, val listCount: Int)
