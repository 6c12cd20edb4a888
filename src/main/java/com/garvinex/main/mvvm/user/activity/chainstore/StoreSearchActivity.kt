/*
 * Lets the user search chain store agents by keyword. Observers are attached first and the stored
 * search history is loaded into label chips. Pressing the keyboard's search action or tapping a
 * history chip calls getStoreSearchResult and hides the history layout, and the results then fill
 * the list. Each result row can request a store card, which shares a mini-program page carrying
 * the cardId, or it can open the management screen for that agent. Clearing the history asks for
 * confirmation first.
 */
package com.garvinex.main.mvvm.user.activity.chainstore

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.ChainSoreManageAdapter
import com.garvinex.main.mvvm.user.entity.AgentListBean
import com.garvinex.main.mvvm.user.vm.ChainStoreVM
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_store_search.*

/**
 * 店铺搜索界面
 */
class StoreSearchActivity : BaseViewModelActivity<ChainStoreVM>() {

    override fun getModelClass(): Class<ChainStoreVM> {
        return ChainStoreVM::class.java
    }


    override fun getLayout(): Int {
        return R.layout.activity_store_search
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The title bar is hidden, so tv_cancel is the way to close the screen.
        multipleTitleBar.visibility = View.GONE
    }

    override fun initEventAndData() {
        initView()
    }

    private fun initView() {
        search_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed (returns true). Other editor actions return
                // false and get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(search_et, this@StoreSearchActivity)
                    val text = search_et.text
                    // Only an empty box is rejected, so a query of only spaces is still sent as
                    // typed.
                    if (text.isEmpty()) {
                        showMsg("请输入搜索关键词")
                    } else {
                        mViewModel.getStoreSearchResult(search_et.text.toString())
                        // The history area stays hidden after a search, and nothing on this screen
                        // shows it again.
                        findViewById<View>(R.id.layout).goneViews()
                    }
                    return true

                }
                return false
            }
        })
        // The chip's data is cast to String and copied into the box, so the box matches the query
        // being run.
        labelsView.setOnLabelClickListener { label, data, position ->
            search_et.setText(data as String)
            mViewModel.getStoreSearchResult(data)
            findViewById<View>(R.id.layout).goneViews()

        }

        recyclerView.adapter = adapter
        //设置空布局，如果数据为空的时候显示
        adapter.setEmptyView(View.inflate(mContext, R.layout.view_empty_list_white, null))
        recyclerView.layoutManager = LinearLayoutManager(this)


    }


    override fun initObserver() {

        mViewModel.apply {
            searchHistoryLV.observe(this@StoreSearchActivity) {
                labelsView.setLabels(it.searchList)
            }
            searchResultLV.observe(this@StoreSearchActivity) {
                adapter.setNewData(it)
            }
            delHistoryLV.observe(this@StoreSearchActivity) {
                // Chips are cleared only when the delete response reports success, so a failed
                // delete keeps them.
                if (it.isSuccess) labelsView.setLabels(null)
            }
            chainStoreCard.observe(this@StoreSearchActivity) {
                // The card's cardId goes into the page path as a query parameter.
                shareMiniProgram("pages/store/index?cardID=${it.cardId}")
            }
        }
        // History is requested after all four observers are attached.
        mViewModel.getStoreSearchHistory()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_cancel -> finish()
            R.id.deleteHistoryIv -> {
                // delHistory runs only when the dialog answers true.
                ComToastDialog.newInstance("提示", "确认删除历史记录吗")
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    mViewModel.delHistory()
                                }
                            }

                        })
                        .show(supportFragmentManager)
            }
        }
    }

    private val adapter by lazy {
        // The adapter gets the fragment manager and a listener for the two row buttons.
        ChainSoreManageAdapter(false, supportFragmentManager, object : ChainSoreManageAdapter.OnItemButtonClickListener{
            override fun onChainAgentShopClick(item: AgentListBean) {
                // This only requests the card. The sharing happens later in the chainStoreCard
                // observer.
                mViewModel.getChainStoreCard(item.agentId)
            }

            override fun onChainAgentNextClick(item: AgentListBean) {
                // Opens /user/chainStoreManage and passes the row's agentId and brandId as string
                // extras.
                ARouter.getInstance().build("/user/chainStoreManage").withString("agentId", item.agentId).withString("brandId", item.brandId).navigation()
            }

        })

    }

}
