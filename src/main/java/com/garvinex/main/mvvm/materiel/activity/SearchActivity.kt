/*
 * A search screen that keeps past keywords in a LitePal table and shows up to ten of them as
 * tappable tabs. Submitting a search from the keyboard saves the keyword if it is new, while
 * tapping a tab reuses a stored keyword. Both paths put the keyword in the "keyWord" extra of a
 * RESULT_OK intent and then finish. The delete button wipes the table and hides the history area.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.SearchHistory
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_search.*
import org.litepal.crud.DataSupport

class SearchActivity : SimpleActivity(), TextView.OnEditorActionListener {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_search
    }


    override fun initEventAndData() {
        search_et.setOnEditorActionListener(this)
        readHistory()
    }

    private fun readHistory() {
        val allHistory = DataSupport.findAll(SearchHistory::class.java)
        // Clearing first keeps a repeated call from adding the same tabs twice.
        auto_history.removeAllViews()
        val size = allHistory.size
        if (size > 0) {
            layout_useless.visibility = View.VISIBLE
            // Show at most 10 history entries
            val maxSize = if (size > 10) {
                10
            } else {
                size
            }
            // The range is inclusive, so with 14 stored rows maxSize is 10 and the indices run
            // 0..9, taking the first ten rows in the order findAll returns them.
            for (i in 0..maxSize - 1) {
                val history = allHistory[i]
                val v = layoutInflater.inflate(R.layout.tab_search, null, false)
                val historyText = v.findViewById<TextView>(R.id.tab_tv)
                historyText.text = history.key
                v.setOnClickListener {
                    // Each tab's listener captures its own history row, so the key returned is the
                    // one that was tapped.
                    setResult(RESULT_OK, Intent(this, OrderListActivity::class.java).putExtra("keyWord", history.key))
                    finish()
                }
                auto_history.addView(v)
            }
        } else {
            layout_useless.visibility = View.GONE
        }

    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {

        // Any other IME action returns false, leaving default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            Utils.hideKeyboard(search_et, this)
            val key = textView.text
            var matchCount = 0
            val allHistory = DataSupport.findAll(SearchHistory::class.java)
            // Counts rows whose key equals the typed text exactly, so a case-only difference
            // counts as a new keyword.
            allHistory.filter { it.key == key.toString() }.forEach { matchCount++ }
            // Save the keyword only if it is not already in the history
            if (matchCount == 0) {
                val search = SearchHistory(key.toString())
                search.save()
            }
            setResult(RESULT_OK, Intent(this, OrderListActivity::class.java).putExtra("keyWord", key.toString()))
            finish()
            return true
        }
        return false
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.delete_iv -> {
                // Clearing the table, the tab views and the header together keeps the screen in
                // step with the now-empty history.
                DataSupport.deleteAll(SearchHistory::class.java)
                auto_history.removeAllViews()
                layout_useless.visibility = View.GONE
            }
            R.id.tv_cancel -> {
                finish()
            }
        }
    }
}
