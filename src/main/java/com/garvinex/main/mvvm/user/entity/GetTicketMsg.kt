package com.garvinex.main.mvvm.user.entity

/**
 * Name and Num keep capitalised property names; totalPrice is a String, not a number.
 */
data class GetTicketMsg(val  Name : String,
                         val  Num : Int,
                         val  totalPrice : String)
