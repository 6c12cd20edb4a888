/*
 * Searches achievement records by keyword within one brand and one date range. Launch extras seed
 * the brand and the dates. As the user types, the view model is asked for keyword suggestions,
 * which fill the shared list. Picking a suggestion or a history label, pressing search, or
 * changing the brand or dates calls getSearchList, and its results swap the list over to the order
 * amount adapter. The flag field lets code-driven setText calls skip the suggestion request, and
 * it is set back to true whenever a search result arrives.
 */
package com.garvinex.main.mvvm.user.activity.achievement

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.AchieveOrderAmountAdapter
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.main.mvvm.user.vm.AchieveVM
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_achieve_search.*

class AchieveSearchActivity : BaseViewModelActivity<AchieveVM>(), TextView.OnEditorActionListener, TextWatcher{

    companion object {
        /**
         * Puts the three extras under the keys that initEventAndData reads back.
         */
        fun start(context: Context, brandId: String, startDateStr: String, endDateStr: String) {
            val intent = Intent()
            intent.setClass(context, AchieveSearchActivity::class.java)
            intent.putExtra("brandId", brandId)
            intent.putExtra("endDateStr", endDateStr)
            intent.putExtra("startDateStr", startDateStr)
            context.startActivity(intent)
        }
    }

    // Placeholders only: initEventAndData overwrites both dates, and a missing extra becomes an
    // empty string rather than this value.
    var startDateStr = "2019-12"
    var endDateStr = "2019-12"
    var brandId = Category.MZ.key
    // Set to false just before the text is set in code, so the onTextChanged that follows does not
    // request suggestions.
    var flag = true
    override fun getModelClass(): Class<AchieveVM> = AchieveVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
    }

    override fun getLayout(): Int = R.layout.activity_achieve_search

    override fun initEventAndData() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(View.inflate(this, R.layout.view_empty_list, null))
        search_et.addTextChangedListener(this)
        search_et.setOnEditorActionListener(this)
        // A missing brand extra falls back to the MZ key.
        brandId = intent.getStringExtra("brandId")?:Category.MZ.key
        startDateStr = intent.getStringExtra("startDateStr")?:""
        endDateStr = intent.getStringExtra("endDateStr")?:""
        // Start "2019-11" and end "2019-12" display as "2019-11~2019-12".
        tv_date.text = String.format("$startDateStr~$endDateStr")
        // Any brandId other than the MZ key shows the DJK label.
        tv_brand.text = if (brandId == Category.MZ.key) Category.MZ.value else Category.DJK.value
        // If either identity level equals the new level, brand switching is disabled and the
        // compound drawables are cleared.
        if (MDConfig.MZ_IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
            tv_brand.isEnabled = false
            tv_brand.setCompoundDrawables(null, null, null, null)
        }
        if (MDConfig.DJK_IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
            tv_brand.isEnabled = false
            tv_brand.setCompoundDrawables(null, null, null, null)
        }
        mViewModel.getSearchHistoryList()
    }

    override fun initObserver() {
        super.initObserver()
        // After a deletion succeeds, the history is reloaded so the labels reflect it.
        mViewModel.deleteSearchSuccess.observe(this) { mViewModel.getSearchHistoryList() }
        mViewModel.searchHistory.observe(this){
            it?.run {
                // A null list leaves the labels from the previous emission in place.
                if (searchList == null) return@observe
                tag_search_history.setLabels(searchList)
                // The listener is set again on every emission. A tap clears flag before setText,
                // so only the full search runs and no suggestion request is made.
                tag_search_history.setOnLabelClickListener { label, data, position ->
                    flag = false
                    search_et.setText(data as String)
                    mViewModel.getSearchList(brandId,search_et.text.toString(),startDateStr, endDateStr)
                }
            }
        }
        mViewModel.searchColumnLV.observe(this) {
            it?.run {
                // Suggestions and results share one RecyclerView, and each emission installs its
                // own adapter.
                recyclerView.adapter = columnAdapter
                showViews(recyclerView)
                columnAdapter.setNewData(searchColumnList)
            } }
        mViewModel.searchList .observe(this) {
            it?.run {
                showViews(
                    layout_brand,
                    layout_title,
                    recyclerView
                )
                recyclerView.adapter = adapter
                // The current filters are passed to the adapter before its data is replaced.
                adapter.setDate(startDateStr , endDateStr, brandId)
                adapter.setNewData(it) }
            // Runs even when the emitted value is null, so the next typed character requests
            // suggestions again.
            flag = true
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id) {
            R.id.tv_cancel -> {
                finish()
            }
            R.id.delete_iv -> {
                // History is deleted only when the dialog responds with true.
                ComToastDialog.newInstance("提示","确认删除历史记录吗").setOnResponseListener(object : ResponseListener<Boolean>{
                    override fun response(data: Boolean) {
                        if (data) mViewModel.deleteSearchHistory()
                    }
                }).show(supportFragmentManager)
            }
            R.id.tv_brand -> {         //品牌选择
                ChoiceDialog.newInstance(Category.MZ.value, Category.DJK.value).setOnClickListener {
                        // Only Button clicks act. Any Button click re-runs the search with the
                        // current brandId, even one that matched neither choice.
                        if (it is Button) {
                            when(it.id) {
                                R.id.choice1 -> {
                                    brandId = Category.MZ.key
                                    tv_brand.text = Category.MZ.value
                                }
                                R.id.choice2 -> {
                                    brandId = Category.DJK.key
                                    tv_brand.text = Category.DJK.value
                                }
                            }
                            mViewModel.getSearchList(brandId,search_et.text.toString(),startDateStr, endDateStr)
                        }
                    }.show(supportFragmentManager) }
            // The picked range replaces both dates, updates the label and re-runs the search with
            // the current keyword.
            R.id.tv_date -> { SelectDateDialog.newInstance(startDateStr, endDateStr).setListener(object : SelectDateDialog.OnDatePickListener{
                    override fun onDatePick(startDate: String, endDate: String) {
                        startDateStr = startDate
                        endDateStr = endDate
                        tv_date.text = String.format("$startDateStr~$endDateStr")
                        mViewModel.getSearchList(brandId,search_et.text.toString(),startDateStr, endDateStr)
                    }}).show(supportFragmentManager) }
        }
    }

    // Only the IME search action is consumed. The keyboard is hidden in both branches, and empty
    // text shows a prompt instead of querying.
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideKeyboard(search_et,this)
            if (textView.text.isEmpty()) {
                showMsg("请输入搜索关键词") }else{
                mViewModel.getSearchList(brandId,search_et.text.toString(),startDateStr, endDateStr)
            }
            return true }
        return false
    }

    // Called on every change, including setText from label, suggestion and history taps.
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Cleared text brings back the history view and empties both adapters, so stale results
        // are not left behind.
        if (s.isEmpty()) {
            showViews(
                tag_search_history,
                layout_useless,
                layout_brand
            )
            goneViews(recyclerView)
            adapter.setNewData(listOf())
            columnAdapter.setNewData(listOf())
        }
        else{
            // When flag is false the text came from code, so the suggestion request is skipped.
            // The history views are hidden either way.
            if (flag) mViewModel.getSearchColumnList(brandId,s.toString())
            goneViews(
                tag_search_history,
                layout_useless,
                layout_brand,
                layout_title)
        }
    }

    // Created lazily on first use, which happens in initEventAndData once the activity exists.
    private val adapter by lazy { AchieveOrderAmountAdapter(supportFragmentManager) }
    private val columnAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_achieve_search) {
            override fun convert(holder: BaseViewHolder, string: String) {
                holder.setText(R.id.tvName, string)
                // Each binding sets a listener that captures its own row's string, so a recycled
                // view searches for the keyword it currently shows.
                holder.itemView.setOnClickListener {
                    flag = false
                    search_et.setText(string)
                    mViewModel.getSearchList(brandId,search_et.text.toString(),startDateStr, endDateStr)
                }
            }
        }
    }

    // Empty bodies that the TextWatcher interface requires.
    override fun afterTextChanged(p0: Editable) {}
    override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
}
