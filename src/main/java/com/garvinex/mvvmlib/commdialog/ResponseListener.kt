/*
 * A fun interface, so a lambda can serve as a callback for a single result.
 */
package com.garvinex.mvvmlib.commdialog

fun interface ResponseListener<T> {

    fun response(data: T);
}
