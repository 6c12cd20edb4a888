/*
 * Centered dialog that shows three meeting figures. They are passed as strings through newInstance
 * and read back from the fragment arguments when the view is set up. It extends SimpleDialog, so
 * nothing is fetched.
 */
package com.garvinex.main.mvvm.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class MDMeetingDialog : SimpleDialog(), View.OnClickListener {

    init {
        setMargin(40)
        setGravity(Gravity.CENTER)
    }

    companion object {
        /**
         * The values are stored and shown exactly as given, so the caller formats them. Without
         * this factory the arguments are null and all three texts end up empty.
         */
        fun newInstance(count2022: String,rewardCount2022: String,count2023: String) = MDMeetingDialog().apply {
            arguments = Bundle().apply {
                putString("count2022",count2022)
                putString("rewardCount2022",rewardCount2022)
                putString("count2023",count2023)
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_md_meeting

    override fun initEventAndData() {
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        // The views are not filled in argument order. The third factory argument goes to
        // tv_meeting_count, the second to tv_meeting_reward and the first to tv_meeting_count2.
        view.findViewById<TextView>(R.id.tv_meeting_count).text = this.arguments?.getString("count2023")
        view.findViewById<TextView>(R.id.tv_meeting_reward).text = this.arguments?.getString("rewardCount2022")
        view.findViewById<TextView>(R.id.tv_meeting_count2).text = this.arguments?.getString("count2022")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
        }
    }
}
