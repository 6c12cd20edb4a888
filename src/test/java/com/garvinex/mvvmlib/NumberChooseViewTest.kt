/*
 * Clicks NumberChooseView's add and subtract buttons and records each value its listener reports.
 * The listener is set while the test instance is built, so every click in each test is recorded, a
 * subtract at zero included.
 */
package com.garvinex.mvvmlib

import android.view.View
import com.garvinex.mvvmlib.widget.NumberChooseView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NumberChooseViewTest {

    private val view = NumberChooseView(RuntimeEnvironment.getApplication())
    private val add = view.findViewById<View>(R.id.addBtn)
    private val sub = view.findViewById<View>(R.id.subBtn)
    private val changes = mutableListOf<Int>().also { list -> view.setListener { list.add(it) } }

    @Test
    fun stepsStayBetweenZeroAndTheMaximum() {
        view.setMaxNum(3)
        // At zero the subtract button is hidden, not just disabled.
        assertEquals(View.INVISIBLE, sub.visibility)
        repeat(3) { add.performClick() }
        assertFalse(add.isEnabled)
        assertEquals(View.VISIBLE, sub.visibility)
        repeat(4) { sub.performClick() }
        assertEquals(0, view.currentNum)
        assertEquals(View.INVISIBLE, sub.visibility)
        assertTrue(add.isEnabled)
        // Three adds reach the maximum of 3; the fourth subtract finds 0 and still reports 0,
        // giving seven entries.
        assertEquals(listOf(1, 2, 3, 2, 1, 0, 0), changes)
    }

    @Test
    fun firstStepUsesTheFirstOperationBase() {
        view.setFirstOpBase(5)
        view.setOpBaseNum(2)
        add.performClick()
        add.performClick()
        sub.performClick()
        sub.performClick()
        // From 0 the first add uses the first base, to 5, the next adds 2, to 7; subtracting goes
        // 7 to 5, then 5 straight to 0, so the first base is undone in one step.
        assertEquals(listOf(5, 7, 5, 0), changes)
    }
}
