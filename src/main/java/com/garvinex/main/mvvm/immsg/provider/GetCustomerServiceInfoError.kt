/*
 * Turns a Throwable handler into a callback that receives only the exception's message, which may
 * be null.
 */
package com.garvinex.main.mvvm.immsg.provider

internal class GetCustomerServiceInfoError (private val error: (String?) -> Unit) : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {
    return error(p1.message)
  }}
