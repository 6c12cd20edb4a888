/*
 * Shows a dialog for entering a quantity, filled in first from the count argument and capped by
 * the max argument. On confirm, the text is parsed as an Int. If it is zero under the minimum rule
 * or above the cap, the field is corrected and the dialog stays open; otherwise the value goes to
 * the ResponseListener. autoCancel decides whether a valid confirm also dismisses, while close and
 * cancel dismiss without a response.
 */
package com.garvinex.mvvmlib.commdialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import com.garvinex.mvvmlib.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.filterFasterClick

class InputNumberDialog : SimpleDialog(), View.OnClickListener {


    /**
     * Declared with in-variance, so a listener for Int or a supertype such as Number or Any can be
     * passed.
     */
    private var onClickListener: ResponseListener<in Int>? = null


    private var autoCancel:Boolean = false;

    /**
     * Overwritten from the minLimit argument when the view is set up, so newInstance is where this
     * is effectively chosen.
     */
    var hasMinLimit:Boolean = true;

    init {
        setMargin(30)
        // Overrides the field's false default, so a valid confirm dismisses the dialog unless
        // setAutoDismiss(false) is called.
        autoCancel = true
    }

    fun setAutoDismiss(autoDismiss: Boolean){
        autoCancel = autoDismiss;
    }

    override fun getLayoutId(): Int = R.layout.dialog_input_num

    fun setOnClickListener(onClickListener: ResponseListener<in Int>): InputNumberDialog {
        this.onClickListener = onClickListener
        return this
    }

    override fun initEventAndData() {
        val bd = arguments
        hasMinLimit =  bd?.getBoolean("minLimit",true)?:true;
        requireView().findViewById<EditText>(R.id.content).setText(bd?.getString("count"))
        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_sure).filterFasterClick(this);
    }

    companion object {
        fun newInstance(count: String,  max: Int = 500,minLimit: Boolean  = true) =
            InputNumberDialog().apply {
                val b = Bundle()
                b.putString("count",count);
                b.putInt("max",max);
                b.putBoolean("minLimit",minLimit)
                arguments = b
            }
    }

    override fun onClick(v: View?) {

        if (v != null && v.id == requireView().findViewById<Button>(R.id.btn_sure).id) {
            val text = requireView().findViewById<EditText>(R.id.content).text
            if (text.isEmpty()) {
                ToastUtil.shortShow("请填写数量")
                return;
            }

            val inputCount = requireView().findViewById<EditText>(R.id.content).text.toString().toInt();
            // newInstance always stores max, so the 500 fallback applies only when arguments are
            // null.
            val maxCount = arguments?.getInt("max") ?: 500;

            //是否需要对最小值做限制
            if (hasMinLimit && inputCount == 0) {
                ToastUtil.shortShow("最少选购一件")
                requireView().findViewById<EditText>(R.id.content).setText("1")
                return;
            }

            // Example: with max 500, entering 600 shows a toast, rewrites the field to 500 and
            // waits for another confirm.
            if (inputCount > maxCount) {
                ToastUtil.shortShow("最多选择${maxCount}件")
                requireView().findViewById<EditText>(R.id.content).setText(maxCount.toString());
                return;
            }

            onClickListener?.response(
                requireView().findViewById<EditText>(R.id.content).text.toString().toInt()
            )

            if(autoCancel){
                dismiss();
            }
        } else if(v != null && (v.id == R.id.btn_close || v.id == R.id.btn_cancel)){
            dismiss()
        }
    }
}
