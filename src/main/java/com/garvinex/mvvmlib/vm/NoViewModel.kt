/*
 * An empty BaseViewModel subclass that adds no state or behavior.
 */
package com.garvinex.mvvmlib.vm

class NoViewModel : BaseViewModel() {
}
