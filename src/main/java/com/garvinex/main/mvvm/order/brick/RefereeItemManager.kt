/*
 * Binds the referee row: the referrer's name, code, level and editable phone, an optional superior
 * block, an optional default-referee block, and two mutually exclusive check options. Every user
 * choice goes out through onEditReferee(text, code). Code 1 means a complete typed phone, 2 means
 * the default referee was picked, and 3 means the typed referee was picked.
 */
package com.garvinex.main.mvvm.order.brick

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.ReferUserInfo
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class RefereeItemManager(
    val onEditReferee: (String, Int) -> Unit,
) : MultipleViewManager<ReferUserInfo>() {

    /**
     * One watcher instance is shared by every row this manager binds, so removing and re-adding it
     * on bind keeps a recycled EditText from holding it twice.
     */
    private var mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(it: Editable?) {
            // Report only once a full 11-digit phone number has been entered
            if (!it.isNullOrEmpty() && it.toString().length == 11) {
                // The check is on length alone: replacing one digit of an 11-digit number reports
                // again, while a 12-digit entry never reports.
                onEditReferee(it.toString(), 1)
            }
        }
    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_referee

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ReferUserInfo) {
        holder
            .setText(R.id.referUserName, data.userName)
            .setText(R.id.referUserCode, data.userCode)
            .setText(R.id.referUserLevelName, data.levelName)

        val refereeEt = holder.getView<EditText>(R.id.referee_et)
        refereeEt.isEnabled = data.canEdit
        // setText only runs when the text differs, so an unchanged field keeps its cursor and
        // raises no text-change events.
        if (refereeEt.text.toString() != data.userPhone) refereeEt.setText(data.userPhone)
        refereeEt.removeTextChangedListener(mTextWatcher)
        // Rows that cannot be edited are left without the watcher, so they never report code 1.
        if (data.canEdit) refereeEt.addTextChangedListener(mTextWatcher)


        val superior = data.superior
        val refereeInfoDefault = data.refereeInfoDefault

        holder.setGone(R.id.referUserLayout2, superior != null)
        holder.setGone(R.id.layoutDefaultRefer, refereeInfoDefault != null)
        holder.setGone(R.id.checkReferee, refereeInfoDefault != null)
        superior?.let {
            holder.setText(R.id.referUserName2, superior.userName)
                .setText(R.id.referUserCode2, superior.userCode)
                .setText(R.id.referUserLevelName2, superior.levelName)
                .setText(R.id.referee_et2, superior.userPhone)
        }

        refereeInfoDefault?.let {
            holder.setText(R.id.tvAgentName, it.agentName)
                .setText(R.id.tvAgentPhone, it.agentPho)
                .setText(R.id.tvAgentCode, "授权编码：${it.agentCode}")
                .setText(R.id.tvAgentLevel, "授权等级：${it.agentLevel}")
        }

        // checkDefault 2 checks the default option, 1 checks the own-referee option, and any other
        // value leaves both unchecked.
        holder.setChecked(R.id.checkRefereeDefault, data.checkDefault == 2)
            .setChecked(R.id.checkReferee, data.checkDefault == 1)

        val checkRefereeDefault = holder.getView<AppCompatCheckedTextView>(R.id.checkRefereeDefault)
        val checkReferee = holder.getView<AppCompatCheckedTextView>(R.id.checkReferee)

        checkRefereeDefault.setOnClickListener {
            if (!checkRefereeDefault.isChecked) {
                checkRefereeDefault.isChecked = true
                checkReferee.isChecked = false
                // When there is no default referee, an empty string is sent with code 2.
                onEditReferee(data.refereeInfoDefault?.agentPho ?: "", 2)
            }
        }

        checkReferee.setOnClickListener {
            if (!checkReferee.isChecked) {
                checkRefereeDefault.isChecked = false
                checkReferee.isChecked = true
                // Code 3 sends whatever the phone field holds at tap time, even if it is shorter
                // than 11 digits.
                onEditReferee(refereeEt.text.toString(), 3)
            }
        }
    }
}
