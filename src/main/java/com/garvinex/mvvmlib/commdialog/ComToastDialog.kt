/*
 * Shows a prompt dialog whose text and primary-button choice come from the arguments bundle that
 * newInstance fills, and which initEventAndData reads back once SimpleDialog has inflated the
 * layout. The builder-style setters store their flags in fields. Each setter also pushes its flag
 * to the view when mView already exists, and initEventAndData applies the fields again, so the
 * setters work before or after show. Both buttons go through respond, which tells the listener
 * first and then closes the dialog.
 */
package com.garvinex.mvvmlib.commdialog

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garvinex.mvvmlib.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

/**
 * Prompt with an optional title, a message and two buttons. The left (confirm) button reports
 * true and the right (cancel) button false to the listener, then the dialog closes; the close
 * icon only closes it.
 */
class ComToastDialog : SimpleDialog() {

    /**
     * When this is null, the buttons only close the dialog.
     */
    private var responseListener: ResponseListener<Boolean>? = null
    private var cancelHidden = false
    private var closeHidden = false
    /**
     * This is kept in a field because setContentGravity may run before the view exists;
     * initEventAndData applies it to the content view.
     */
    private var contentGravity = Gravity.CENTER

    init {
        // The width stays 0, so SimpleDialog sizes the window to the screen width less 40dp on
        // each side; for example, 1080px at density 3 gives 1080 - 2*120 = 840px.
        setMargin(40)
    }

    override fun getLayoutId(): Int = R.layout.mvvm_dialog_com_toast

    fun setOnResponseListener(listener: ResponseListener<Boolean>): ComToastDialog {
        responseListener = listener
        return this
    }

    /**
     * May be called before or after show; the flag is applied once the view exists.
     */
    fun hideCancel(hide: Boolean): ComToastDialog {
        cancelHidden = hide
        applyHidden()
        return this
    }

    fun hideClose(hide: Boolean): ComToastDialog {
        closeHidden = hide
        applyHidden()
        return this
    }

    /**
     * false keeps back and outside taps from closing the dialog.
     */
    fun setCanCancel(canCancel: Boolean): ComToastDialog {
        setOutCancel(canCancel)
        return this
    }

    fun setContentGravity(gravity: Int): ComToastDialog {
        contentGravity = gravity
        // Before inflation mView is null and this line does nothing; the stored gravity is then
        // used in initEventAndData.
        mView?.findViewById<TextView>(R.id.mvvm_toast_content)?.gravity = gravity
        return this
    }

    override fun initEventAndData() {
        val args = requireArguments()
        val view = requireView()
        val title = args.getString(TITLE)
        view.findViewById<TextView>(R.id.mvvm_toast_title)!!.apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.mvvm_toast_content)!!.apply {
            text = args.getCharSequence(CONTENT)
            gravity = contentGravity
        }
        view.background = roundRect(R.color.mvvm_toast_bg, 10f)

        val confirm = view.findViewById<TextView>(R.id.mvvm_toast_confirm)!!
        val cancel = view.findViewById<TextView>(R.id.mvvm_toast_cancel)!!
        confirm.text = args.getString(LEFT_TEXT) ?: getString(R.string.mvvm_toast_confirm)
        cancel.text = args.getString(RIGHT_TEXT) ?: getString(R.string.mvvm_toast_cancel)
        // Only 2 makes the right button the filled one; any other value, including the default 1,
        // styles the left button as primary.
        val rightIsPrimary = args.getInt(PRIMARY_BUTTON) == 2
        styleButton(confirm, !rightIsPrimary)
        styleButton(cancel, rightIsPrimary)

        confirm.setOnClickListener { respond(true) }
        cancel.setOnClickListener { respond(false) }
        view.findViewById<ImageView>(R.id.mvvm_toast_close)!!
            .setOnClickListener { dismissAllowingStateLoss() }
        // This runs again here because hideCancel or hideClose called before show found no view
        // and only stored their flags.
        applyHidden()
    }

    /**
     * The listener sees the result before the dialog is dismissed; dismissAllowingStateLoss also
     * closes it after the host has saved its state.
     */
    private fun respond(result: Boolean) {
        responseListener?.response(result)
        dismissAllowingStateLoss()
    }

    private fun applyHidden() {
        // Without a view the flags stay stored until initEventAndData calls this.
        val view = mView ?: return
        view.findViewById<View>(R.id.mvvm_toast_cancel)!!.visibility =
            if (cancelHidden) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.mvvm_toast_close)!!.visibility =
            if (closeHidden) View.GONE else View.VISIBLE
    }

    private fun styleButton(button: TextView, primary: Boolean) {
        button.background =
            roundRect(if (primary) R.color.mvvm_toast_primary else R.color.mvvm_toast_secondary, 20f)
        button.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (primary) R.color.mvvm_toast_primary_text else R.color.mvvm_toast_secondary_text
            )
        )
    }

    private fun roundRect(colorRes: Int, radiusDp: Float) = GradientDrawable().apply {
        setColor(ContextCompat.getColor(requireContext(), colorRes))
        // The radius is given in dp and converted to pixels; for example, 10dp at density 3
        // becomes 30px.
        cornerRadius = radiusDp * resources.displayMetrics.density
    }

    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        private const val LEFT_TEXT = "leftText"
        private const val RIGHT_TEXT = "rightText"
        private const val PRIMARY_BUTTON = "primaryButton"

        /**
         * A null or empty title hides the title; null button texts fall back to 确定 (left) and
         * 取消 (right). primaryButton picks the filled button: 1 the left one, 2 the right one.
         */
        fun newInstance(
            title: String? = null,
            content: CharSequence?,
            leftText: String? = null,
            rightText: String? = null,
            primaryButton: Int = 1
        ) = ComToastDialog().apply {
            // These keys are read back in initEventAndData through requireArguments, which needs
            // this bundle to be set.
            arguments = Bundle().apply {
                putString(TITLE, title)
                putCharSequence(CONTENT, content)
                putString(LEFT_TEXT, leftText)
                putString(RIGHT_TEXT, rightText)
                putInt(PRIMARY_BUTTON, primaryButton)
            }
        }
    }
}
