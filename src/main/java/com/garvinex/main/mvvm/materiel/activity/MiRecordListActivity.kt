/*
 * Shows a paged list of records under two summed totals, with the data coming from MiRecordListVM.
 * initEventAndData attaches the refresh listeners and the adapter, then initRequest asks for page
 * 1 with totalCount -1. Results come back through two LiveData fields watched in initObserver. The
 * request methods and that observer share currentPage, loadedPage and totalCount: currentPage
 * decides whether an arriving page replaces the list or is added to it, loadedPage holds the last
 * page that arrived, and totalCount is read from page 1 and sent with every later request.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.MiRecordListEntity
import com.garvinex.main.mvvm.materiel.vm.MiRecordListVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_mi_record.*

class MiRecordListActivity : BaseViewModelActivity<MiRecordListVM>(), OnLoadMoreListener,
    OnRefreshListener {
    //总记录条数
    private var totalCount: Int = -1

    //当前页码
    private var currentPage: Int = 1
    // Last page the observer actually received; 0 means none has arrived yet. After page 1 arrives
    // it is 1, so load-more asks for page 2.
    private var loadedPage: Int = 0

    //蜜豆记录列表
    private val adapter by lazy {
        // Created lazily, so it is first built when initEventAndData sets its empty view. Each row
        // is bound from item_mi_record.
        object : BaseQuickAdapter<MiRecordListEntity.ListDataBean, BaseViewHolder>(
            R.layout.item_mi_record
        ) {
            override fun convert(holder: BaseViewHolder, item: MiRecordListEntity.ListDataBean) {
                holder.setText(R.id.tv_mi_name, item.title)
                holder.setText(R.id.tv_mi_time, item.date)

                // Only isAdd == 1 gets a "+" prefix and the first color. Any other value shows num
                // unchanged in the second color.
                if (item.isAdd == 1) {
                    holder.setText(R.id.tv_mi_num, "+" + item.num.toString())
                    holder.setTextColor(R.id.tv_mi_num, Color.parseColor("#ffff98a0"))
                } else {
                    holder.setText(R.id.tv_mi_num, item.num.toString())
                    holder.setTextColor(R.id.tv_mi_num, Color.parseColor("#ff666666"))
                }

                //按来源显示图标
                when (item.source) {
                    1000 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_sign)
                    1001 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_sign)
                    1002 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_learn)
                    1003 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_report)
                    1004 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_fans)
                    1005 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_game)
                    1006 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_lottery)
                    1007 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_sign)
                    1008 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_shop)
                    1009 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_shop)
                    1010 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_game)
                    1011 -> holder.setImageResource(R.id.iv_mi_type, R.mipmap.goods_icon_midou_record_shop)
                    else -> {

                    }
                }

            }
        }
    }

    companion object {
        /**
         * Builds a plain explicit Intent with no extras, so the screen needs nothing from its
         * caller.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, MiRecordListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("蜜豆记录")
    }

    override fun getModelClass(): Class<MiRecordListVM> {
        return MiRecordListVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_mi_record
    }

    // Listeners and the adapter are attached before initRequest, so the first response lands in a
    // RecyclerView that is already bound. The empty view shows while the adapter has no items.
    override fun initEventAndData() {

        record_refreshLayout.setOnRefreshListener(this)
        record_refreshLayout.setOnLoadMoreListener(this)

        record_recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(View.inflate(this, R.layout.view_empty_list, null))
        record_recyclerView.adapter = adapter

        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // On the first call this sends page 1 and totalCount -1, the same values onRefresh resets
        // to.
        mViewModel.getInterGralList(totalCount, currentPage)
    }

    override fun initObserver() {
        super.initObserver()

        // Null emissions are ignored and leave loadedPage as it was.
        mViewModel.miRecordListEntity.observe(this, Observer {
            if (it != null) {
                loadedPage = currentPage
                // Page 1 replaces the list and stores the server count. Any later page is added to
                // the end. For example, refresh then one load-more gives page 1 via setNewData,
                // then page 2 via addData.
                if (currentPage > 1) {
                    adapter.addData(it.listData)
                } else {
                    totalCount = it.count
                    adapter.setNewData(it.listData)
                }
            }
        })

        mViewModel.getInterGralLogEntity.observe(this, Observer {
            if (it != null) {
                // Both sums are shown through Utils.formatToSepara, not as raw values.
                tv_my_num.text = Utils.formatToSepara(it.sumAdd)
                tv_used_num.text = Utils.formatToSepara(it.sumReduce)
            }
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is advanced before the request is sent, so the observer sees currentPage
        // > 1 and appends the result. It follows the last page that arrived, so a failed page is
        // asked for again.
        currentPage = loadedPage + 1
        mViewModel.getInterGralList(totalCount, currentPage)
        // The footer closes after a fixed 1000 ms delay, whether or not the response has arrived
        // by then.
        record_refreshLayout.finishLoadMore(1000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // loadedPage is not reset here. It becomes 1 again once page 1 arrives.
        currentPage = 1
        totalCount = -1
        mViewModel.getInterGralList(totalCount, currentPage)
        record_refreshLayout.finishRefresh(1000)
    }
}
