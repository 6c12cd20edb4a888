/*
 * Passes a fast reply list on to a callback that takes a star-projected list, without copying it.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity

internal class GetReplyListSuccess (private val success: (List<*>) -> Unit) : (List<FastReplyEntity>) -> Unit {
  override fun invoke(p1: List<FastReplyEntity>) {
    return success(p1)
  }}
