/*
 * Adds, subtracts and multiplies any two Numbers in BigDecimal and returns a Double. The top-level
 * functions and the Number extensions only forward to DoubleUtil. JvmName keeps each extension
 * from clashing on the JVM with the two-argument function of the same name.
 */
package com.garvinex.main.util

import java.math.BigDecimal

/**
 * Exact decimal arithmetic for prices: each value goes through its decimal string, so
 * 0.3 - 0.1 gives 0.2 rather than 0.19999999999999998.
 */
object DoubleUtil {
    @JvmStatic
    fun sub(a: Number, b: Number): Double = a.toBigDecimal().subtract(b.toBigDecimal()).toDouble()

    @JvmStatic
    fun add(a: Number, b: Number): Double = a.toBigDecimal().add(b.toBigDecimal()).toDouble()

    @JvmStatic
    fun mul(a: Number, b: Number): Double = a.toBigDecimal().multiply(b.toBigDecimal()).toDouble()

    private fun Number.toBigDecimal() = BigDecimal(this.toString())
}

fun doubleAdd(a: Number, b: Number): Double = DoubleUtil.add(a, b)

fun doubleSub(a: Number, b: Number): Double = DoubleUtil.sub(a, b)

fun doubleMul(a: Number, b: Number): Double = DoubleUtil.mul(a, b)

@JvmName("doubleAddOf")
fun Number.doubleAdd(other: Number): Double = DoubleUtil.add(this, other)

@JvmName("doubleSubOf")
fun Number.doubleSub(other: Number): Double = DoubleUtil.sub(this, other)

@JvmName("doubleMulOf")
fun Number.doubleMul(other: Number): Double = DoubleUtil.mul(this, other)

fun Number.mul(other: Number): Double = DoubleUtil.mul(this, other)
