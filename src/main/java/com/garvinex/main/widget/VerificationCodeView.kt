/*
 * An EditText limited to maxLength characters by a LengthFilter and kept to one line. Its
 * TextWatcher compares the text length before and after each change. A longer text calls
 * inputComplete, a shorter one calls deleteContent, and an equal length, such as a replacement,
 * calls neither. clearInputContent empties the field, which counts as a deletion when the field
 * had text.
 */
package com.garvinex.main.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input for a verification code of up to maxLength characters. The listener hears of every
 * character typed (inputComplete, the caller checks the length it needs) and of every deletion.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface InputCompleteListener {
        fun inputComplete()
        fun deleteContent()
    }

    var maxLength = 6
        set(value) {
            // Setting maxLength replaces all input filters with this one LengthFilter, so filters
            // set elsewhere are removed.
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }

    private var inputCompleteListener: InputCompleteListener? = null

    /** The code typed so far. */
    val inputContent: String
        get() = text?.toString() ?: ""

    init {
        // Assigning here runs the setter, so the default of 6 also installs the filter. The
        // property initializer on its own does not call the setter.
        maxLength = 6
        isSingleLine = true
        addTextChangedListener(object : TextWatcher {
            // This holds the length captured just before each edit. The parameter of the same name
            // in onTextChanged is a different value.
            private var before = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                before = s?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                // Example: typing a third digit goes from 2 to 3 and calls inputComplete. Pasting
                // six digits into an empty field is a single change from 0 to 6, so it calls
                // inputComplete once.
                if (length > before) {
                    inputCompleteListener?.inputComplete()
                } else if (length < before) {
                    inputCompleteListener?.deleteContent()
                }
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        inputCompleteListener = listener
    }

    fun clearInputContent() {
        setText("")
    }
}
