/*
 * Callback that receives the GridModelBean of a tapped functionality grid cell.
 */
package com.garvinex.main.mvvm.main.adapter

import com.garvinex.main.mvvm.main.entity.GridModelBean

interface OnItemFunctionalityClickListener {
    fun onItemClick(bean: GridModelBean)
}
