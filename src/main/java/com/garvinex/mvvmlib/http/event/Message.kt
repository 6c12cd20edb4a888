package com.garvinex.mvvmlib.http.event

/**
 * @desc :事件Event
 */
data class Message(var code: Int = 0,var msg: String="",var arg1: Int=0,var arg2: Int=0,var obj: Any ?= null)
