/*
 * Receives aliPay's raw result map, delivered on the main dispatcher.
 */
package com.garvinex.main.util

interface AliPayResultCallback {
    fun aliPayResult(result: MutableMap<String, String>)
}
