/*
 * A LinkedList that trims its head before each add or addAll. Once it holds 200 or more items, the
 * call first drops the 50 oldest and then runs the callback set by setRemoveCall, if any.
 */
package com.melvitra.live.preview_live.util

import java.util.LinkedList

/**
 * to make sure list capacity: drops the oldest entries once the list is full
 */
class MaxCapacityList<T> : LinkedList<T>() {

    override val size: Int
        get() = super.size

    private var mCallback: Runnable? = null

    fun setRemoveCall(callback: Runnable) {
        mCallback = callback
    }

    /**
     * Synchronized, so the trim and the append happen under one lock.
     */
    @Synchronized
    override fun add(element: T): Boolean {
        makeSureCapacityEnough()
        return super.add(element)
    }

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    @Synchronized
    override fun addAll(elements: Collection<T>): Boolean {
        makeSureCapacityEnough()
        return super.addAll(elements)
    }

    @Synchronized
    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        val sizeBefore = size
        makeSureCapacityEnough()
        // Moves the target index back by the number trimmed. For example, inserting at 120 into
        // 200 items removes 50, so the insert goes to 70. An index inside the removed head becomes
        // 0, and a negative index is passed on unchanged.
        val shifted = if (index < 0) index else maxOf(0, index - (sizeBefore - size))
        return super.addAll(shifted, elements)
    }

    private fun makeSureCapacityEnough() {
        // The check runs once per call, so one addAll can take the size well past 200 until the
        // next add.
        if (size >= MAX_SIZE) {
            removeRange(0, REMOVE_COUNT)
            if (mCallback != null) {
                mCallback!!.run()
            }
        }
    }

    companion object {
        private val MAX_SIZE = 200
        private val REMOVE_COUNT = 50
    }

}
