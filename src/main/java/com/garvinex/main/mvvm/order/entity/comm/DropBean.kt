package com.garvinex.main.mvvm.order.entity.comm

/**
 * One choice of a drop-down grid: name is shown, id is what the selection sends; isChoiced is
 * toggled by the grid.
 */
data class DropBean(var name: String, var id: String, var isChoiced: Boolean = false)
