/*
 * Shows a dialog anchored to the bottom of the screen, with up to four option buttons whose labels
 * come from the fragment arguments written by newInstance. initEventAndData fills each button from
 * its argument, hides any button whose label is empty, and routes every option and the close
 * button to this dialog's onClick. onClick passes the clicked view to the listener set through
 * setOnClickListener and then dismisses, so callers tell the options apart by view id.
 */
package com.garvinex.mvvmlib.commdialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button

import com.garvinex.mvvmlib.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class ChoiceDialog : SimpleDialog(), View.OnClickListener {


    /**
     * Receives the clicked view, including the close button; when it is null, clicks only dismiss
     * the dialog.
     */
    private var onClickListener: View.OnClickListener? = null

    init {
        setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutId(): Int = R.layout.dialog_choice

    fun setOnClickListener(onClickListener: View.OnClickListener): ChoiceDialog {
        this.onClickListener = onClickListener
        return this
    }

    override fun initEventAndData() {
        // Labels must be set before the visibility checks below, because those checks read the
        // labels back; a missing argument gives empty text, so that button is hidden.
        requireView().findViewById<Button>(R.id.choice0).text = arguments?.getString("text0")
        requireView().findViewById<Button>(R.id.choice1).text = arguments?.getString("text1")
        requireView().findViewById<Button>(R.id.choice2).text = arguments?.getString("text2")
        requireView().findViewById<Button>(R.id.choice3).text = arguments?.getString("text3")
        requireView().findViewById<Button>(R.id.choice0).visibility =
            if (requireView().findViewById<Button>(R.id.choice0).text.toString().isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<Button>(R.id.choice1).visibility =
            if (requireView().findViewById<Button>(R.id.choice1).text.toString().isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<Button>(R.id.choice2).visibility =
            if (requireView().findViewById<Button>(R.id.choice2).text.toString().isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<Button>(R.id.choice3).visibility =
            if (requireView().findViewById<Button>(R.id.choice3).text.toString().isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<Button>(R.id.choice0).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.choice1).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.choice2).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.choice3).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_close).setOnClickListener(this)
    }

    companion object {
        /**
         * text1 and text2 are required, while text3 and text0 default to empty, so a call with two
         * arguments shows only the middle two buttons.
         */
        fun newInstance(text1: String, text2: String, text3: String = "", text0: String = "") =
            ChoiceDialog().apply {
                val b = Bundle()
                b.putString("text0", text0)
                b.putString("text1", text1)
                b.putString("text2", text2)
                b.putString("text3", text3)

                arguments = b
            }
    }

    /**
     * Dismisses after every click, whichever button it came from.
     */
    override fun onClick(v: View?) {
        onClickListener?.onClick(v)
        dismiss()
    }
}
