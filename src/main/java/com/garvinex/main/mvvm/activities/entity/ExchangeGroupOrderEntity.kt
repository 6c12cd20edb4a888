/*
 * Four distinct string codes, "1" to "4", for group order states.
 */
package com.garvinex.main.mvvm.activities.entity

const val GROUP_NEED_PAY = "1"
const val GROUP_NEED_SHIPPED = "2"
const val GROUP_SHIPPED = "3"
const val GROUP_CANCELED = "4"
