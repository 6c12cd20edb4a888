/*
 * A home search screen that shows three groups of labels and a result list, all requests going
 * through ToolSearchVM with the same labId. On setup the search field's keyboard action is wired,
 * the adapter is bound to the RecyclerView, and the label groups are requested. The observers
 * route the replies: dataLv fills the label groups, resultLv fills the result list, and delResult
 * triggers a fresh label request. Submitting text or tapping a history or classify label hides the
 * label panel and asks for results. The delete button asks for confirmation before clearing
 * history.
 */
package com.garvinex.main.mvvm.main.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.SearchItemManager
import com.garvinex.main.mvvm.tools.entity.SearchItem
import com.garvinex.main.mvvm.tools.entity.SearchItemBean
import com.garvinex.main.mvvm.tools.entity.SearchList
import com.garvinex.main.mvvm.tools.vm.ToolSearchVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.LabelsView
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 首页搜索框
 */
class HomeSearchActivity : BaseViewModelActivity<ToolSearchVM>(),TextView.OnEditorActionListener {
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,HomeSearchActivity::class.java))
        }
    }
    /**
     * Passed to every view model request here and never reassigned.
     */
    private  var labId=69
    private val adapter : MultipleViewAdapter by lazy {  MultipleViewAdapter() }

    override fun getModelClass(): Class<ToolSearchVM> =ToolSearchVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility=View.GONE
    }

    override fun getLayout(): Int =R.layout.activity_tool_search
    override fun initEventAndData() {
        findViewById<EditText>(R.id.search_et).setOnEditorActionListener(this)
        adapter.initRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        val manager=SearchItemManager()
        // SearchList items in the result list are drawn by this one SearchItemManager.
        adapter.register(SearchList::class.java,manager,1,2,4,
            5,69)
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getSelItem(labId)
    }
    override fun initObserver() {
        // Null payloads are skipped, so the labels keep whatever they last showed.
        mViewModel.dataLv.observe(this) {it ->
            if(it!=null){
                setTabData(it)
            }
        }
        // A null or empty result still reaches setAllData and the list is still shown; the toast
        // is the only extra step.
        mViewModel.resultLv.observe(this){it->
            if(it.isNullOrEmpty()){
                showMsg("无相关搜索记录")
            }
            adapter.setAllData(it)
            showViews(findViewById<RecyclerView>(R.id.recyclerView))
        }
        // Reloading after a delete lets the history group pick up the cleared state.
        mViewModel.delResult.observe(this){
            mViewModel.getSelItem(labId)
        }
    }

    /**
     * Expects at least three groups: index 0 is classify, 1 is find and 2 is history, and fewer
     * would throw. An empty group hides its header, so empty history hides both layout_useless and
     * the history labels.
     */
    private fun setTabData(items:List<SearchItem>){
        if(items[2].data.isEmpty()){
            goneViews(findViewById<LinearLayout>(R.id.layout_useless),findViewById<LabelsView>(R.id.tag_search_history))
        }else{
            showViews(findViewById<LinearLayout>(R.id.layout_useless),findViewById<LabelsView>(R.id.tag_search_history))
        }
        if(items[1].data.isEmpty()){
            goneViews(findViewById<TextView>(R.id.tv_find_info))
        }else{
            showViews(findViewById<TextView>(R.id.tv_find_info))
        }
        if(items[0].data.isEmpty()){
            goneViews(findViewById<TextView>(R.id.tv_classify_info))
        }else{
            showViews(findViewById<TextView>(R.id.tv_classify_info))
        }
        // Each label shows its bean's name.
        findViewById<LabelsView>(R.id.tag_search_history).setLabels(items[2].data,{_, _:Int, data:SearchItemBean -> data.name })
        findViewById<LabelsView>(R.id.tag_search_find).setLabels(items[1].data,{_, _:Int, data:SearchItemBean -> data.name})
        findViewById<LabelsView>(R.id.tag_search_classify).setLabels(items[0].data,{_, _:Int, data:SearchItemBean -> data.name})
        //labels.setLabels()传递标签内容集合
        findViewById<LabelsView>(R.id.tag_search_history).setOnLabelClickListener { _,data,_ ->goneViews(findViewById<LinearLayout>(R.id.layout_item))
            val item=data as SearchItemBean
            findViewById<EditText>(R.id.search_et).setText(item.name)
            mViewModel.getSelData(labId,item.name) }
        // A find tap opens the goods detail for the bean's id and starts no search.
        findViewById<LabelsView>(R.id.tag_search_find).setOnLabelClickListener { _, data, _ ->
           HomeGoodsDetailActivity.start(this,((data as SearchItemBean).id) )
        }
        // A classify tap fills the field with the label name, but getGoodsByType is given only
        // labId.
        findViewById<LabelsView>(R.id.tag_search_classify).setOnLabelClickListener { _,data,_ ->goneViews(findViewById<LinearLayout>(R.id.layout_item))
            val text= findViewById<EditText>(R.id.search_et)
            text.setText((data as SearchItemBean).name)
            mViewModel.getGoodsByType(labId)
        }
    }

    /**
     * Only IME_ACTION_SEARCH is consumed, and it returns true even when nothing is searched. Other
     * actions return false so the default handling runs.
     */
    override fun onEditorAction(textView: TextView, actionId: Int, p2: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideKeyboard(findViewById<EditText>(R.id.search_et),this)
            // Empty text shows a prompt and sends no request; text of only spaces counts as
            // non-empty and is searched.
            if(textView.text.isEmpty()){
                showMsg("请输入搜索关键词")
            }else{
                goneViews(findViewById<LinearLayout>(R.id.layout_item))
                mViewModel.getSelData(labId,textView.text.toString()) }
             return true
                }
        return false
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id){
            R.id.tv_cancel->finish()
            // Only a true response calls delHistory; the delResult observer then reloads the
            // labels.
            R.id.delete_iv->{
                ComToastDialog.newInstance("提示","确认删除历史记录吗")
                    .setOnResponseListener(object :ResponseListener<Boolean>{
                        override fun response(data: Boolean) {
                            if(data){
                                mViewModel.delHistory(labId)
                            }

                        }
                    }).show(supportFragmentManager)
            }
        }
    }
}
