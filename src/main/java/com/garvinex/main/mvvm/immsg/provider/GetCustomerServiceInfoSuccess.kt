/*
 * Lets a success callback typed to take Any receive customer service info results directly,
 * passing the object through unchanged.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.tencent.qcloud.tuikit.tuichat.bean.CustomerServiceInfo

internal class GetCustomerServiceInfoSuccess (private val success: (Any) -> Unit) : (CustomerServiceInfo) -> Unit {
  override fun invoke(p1: CustomerServiceInfo) {
    return success(p1)
  }}
