/*
 * Pairs a fixed count with a mutable inside flag and title set after construction.
 */
package com.garvinex.main.mvvm.activities.entity

data class PreferentialOrderDetailPickUpHint(val count: Int) {
    var inside = false
    var title = ""
}
