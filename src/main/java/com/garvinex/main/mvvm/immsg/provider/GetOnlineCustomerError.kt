/*
 * One shared object fills the Throwable callback slot for the online customer request.
 */
package com.garvinex.main.mvvm.immsg.provider

// Failures are ignored.
internal object GetOnlineCustomerError : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {}}
