/*
 * Nine mutable integer counts, each defaulting to zero, so a no-argument constructor exists.
 */
package com.garvinex.main.mvvm.materiel.entity

data class OrderStateCountBean(
    var State1: Int = 0,
    var State2: Int = 0,
    var State3: Int = 0,
    var State4: Int = 0,
    var State5: Int = 0,
    var State6: Int = 0,
    var State7: Int = 0,
    var State8: Int = 0,
    var State9: Int = 0
)
