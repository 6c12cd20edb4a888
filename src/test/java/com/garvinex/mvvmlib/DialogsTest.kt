/*
 * Checks three dialogs built on SimpleDialog, hosted by a bare AppCompatActivity. Each dialog is
 * shown through the activity's fragment manager, typed into and tapped through its own view. The
 * main looper is idled after showing and after each tap, so listeners and dismissals have run
 * before the assertions. A valid confirm hands the result to the listener and removes the dialog,
 * so isAdded becomes false. A refused confirm shows a toast, keeps the dialog added and never
 * calls the listener.
 */
package com.garvinex.mvvmlib

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.commdialog.InputDialog
import com.garvinex.mvvmlib.commdialog.InputNumberDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * JUnit creates a new DialogsTest for each test method, so each test gets its own activity and
     * fragment manager.
     */
    private val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Returns the dialog itself so a caller can chain show with newInstance and setOnClickListener
     * in one expression.
     */
    private fun <D : SimpleDialog> D.shown(): D {
        show(screen.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    private fun SimpleDialog.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Writes straight into the dialog's content field without idling; the confirm tap that follows
     * does the idling.
     */
    private fun SimpleDialog.type(text: String) =
        requireView().findViewById<EditText>(R.id.content).setText(text)

    @Test
    fun choiceDialogHandsBackTheTappedChoiceAndHidesEmptyOnes() {
        var chosen: Int? = null
        val dialog = ChoiceDialog.newInstance("拍照", "相册")
            .setOnClickListener(View.OnClickListener { chosen = it.id }).shown()
        // Two texts were given and the choice0 slot is expected hidden while choice2 shows, so
        // slots with no text must be hidden.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.choice0).visibility)
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.choice2).visibility)
        dialog.click(R.id.choice2)
        assertEquals(R.id.choice2, chosen)
        // The tap both reports the tapped view's id and dismisses the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun inputDialogRefusesEmptyTextAndHandsBackTheInput() {
        var given: String? = null
        val dialog = InputDialog.newInstance("取消原因", "请输入")
            .setOnClickListener(View.OnClickListener { given = (it as EditText).text.toString() }).shown()
        dialog.click(R.id.btn_sure)
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast())
        // The listener was never reached: a refused confirm leaves given untouched.
        assertNull(given)
        assertTrue(dialog.isAdded)

        // A null hint is accepted; the typed text still comes back through the listener as the
        // EditText's text.
        val second = InputDialog.newInstance("取消原因", null)
            .setOnClickListener(View.OnClickListener { given = (it as EditText).text.toString() }).shown()
        second.type("地址填错了")
        second.click(R.id.btn_sure)
        assertEquals("地址填错了", given)
        assertFalse(second.isAdded)
    }

    @Test
    fun inputNumberDialogKeepsTheCountWithinItsLimits() {
        val counts = mutableListOf<Int>()
        val listener = object : ResponseListener<Int> {
            override fun response(data: Int) { counts.add(data) }
        }
        // Each call builds a fresh dialog starting at "1" with a maximum of 20, types the text and
        // confirms; minLimit true is what rejects zero.
        fun dialog(text: String, minLimit: Boolean = true) =
            InputNumberDialog.newInstance("1", 20, minLimit).setOnClickListener(listener).shown()
                .apply { type(text); click(R.id.btn_sure) }

        val empty = dialog("")
        assertEquals("请填写数量", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isAdded)

        val zero = dialog("0")
        assertEquals("最少选购一件", ShadowToast.getTextOfLatestToast())
        // A refused count is rewritten in the field, below the minimum to "1" and above the
        // maximum to "20", and neither reaches the listener.
        assertEquals("1", zero.requireView().findViewById<EditText>(R.id.content).text.toString())

        val tooMany = dialog("35")
        assertEquals("最多选择20件", ShadowToast.getTextOfLatestToast())
        assertEquals("20", tooMany.requireView().findViewById<EditText>(R.id.content).text.toString())
        // Three refusals so far, none of them reported.
        assertTrue(counts.isEmpty())

        assertFalse(dialog("0", minLimit = false).isAdded)
        assertFalse(dialog("12").isAdded)
        // Only the two accepted confirms arrive, in order: 0 with minLimit off, then 12.
        assertEquals(listOf(0, 12), counts)
    }
}
