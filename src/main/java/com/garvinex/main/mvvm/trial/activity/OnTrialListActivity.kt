/*
 * Shows a paged list of trial offers in a pull-to-refresh list and opens the apply or detail
 * screen for a chosen item. Refresh and load-more set currentPage and ask OnTrialListVM for that
 * page. The observer on onTryListEntity then replaces the rows when currentPage is 1 and appends
 * them otherwise, recording the page in loadedPage. onResume also reloads page 1 when the shared
 * REFRESH_TRY flag is set, then clears it. Each row's look follows oType: 1 upcoming, 2 running
 * with an apply button, 3 ended.
 */
package com.garvinex.main.mvvm.trial.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.trial.entity.OnTryListEntity
import com.garvinex.main.mvvm.trial.vm.OnTrialListVM
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class OnTrialListActivity : BaseViewModelActivity<OnTrialListVM>() ,
    OnLoadMoreListener, OnRefreshListener{


    companion object {
        /**
         * Opens the list with an explicit intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, OnTrialListActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun getModelClass(): Class<OnTrialListVM> {
       return OnTrialListVM::class.java

    }

    /**
     * The page last requested; the observer uses it alone to choose between appending and
     * replacing. loadedPage is the page whose data last arrived, and stays 0 until any has.
     */
    private var currentPage = 1
    private var loadedPage = 0
    override fun getLayout(): Int {
        return R.layout.activity_try_list

    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("试用列表").setRightIconVisible(true)

    }

    override fun initEventAndData() {
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.record_recyclerView).layoutManager =
            LinearLayoutManager(this)
        // Row views are reused, so every bind resets the text, visibility, status styling and
        // click listeners from the current item.
        val adapter = object : BaseQuickAdapter<OnTryListEntity, BaseViewHolder>(R.layout.item_try_list) {
            override fun convert(holder: BaseViewHolder, item: OnTryListEntity) {
                holder.setText(R.id.tv_product_name, item.oName)
                holder.setText(R.id.tv_apply, "${item.oPeople}人申请")

                holder.setText(R.id.tv_product_name, item.oName)

                // mContext here belongs to the adapter; the placeholder shows while the image at
                // oImage loads.
                Glide.with(this.mContext).
                load(item.oImage)
                    .placeholder(R.mipmap.placeholder_img_rectangle_big).into(
                holder.getView<ImageView>(R.id.tv_img))

                //根据状态显示时间，已结束时隐藏
                holder.setGone(R.id.tv_time, !(item.oType == 3))

               //是否显示可申请按钮
                holder.setVisible(R.id.btn_try, item.oType == 2)
                //设置申请试用按钮文字
                holder.setText(R.id.btn_try, item.btnStr)
                // Each branch sets the label, background and icon together, so a reused row keeps
                // none of another status's style. For oType 1 with oApplyon 3, the time line reads
                // 距开始:3天.
                when (item.oType) {
                    1 -> {
                        holder.setText(R.id.tv_status, "预告期")
                        holder.setBackgroundRes(R.id.tv_status, R.mipmap.try_gray_bg)
                        (holder.getView(R.id.tv_status) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.try_icon_end, 0, 0, 0)
                        holder.setText(R.id.tv_time, "距开始:" + item.oApplyon + "天")

                    }
                    2 -> {

                        holder.setText(R.id.tv_status, "火热进行中")
                        holder.setBackgroundRes(R.id.tv_status, R.mipmap.try_red_bg)
                        (holder.getView(R.id.tv_status) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.try_icon_hot, 0, 0, 0)
                        holder.setText(R.id.tv_time, "距结束:" + item.oApplyover + "天")
                    }
                    // No time text is set, because tv_time is hidden for this status above.
                    3 -> {

                        holder.setText(R.id.tv_status, "已结束")
                        holder.setBackgroundRes(R.id.tv_status, R.mipmap.try_gray_bg)
                        (holder.getView(R.id.tv_status) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.mipmap.try_icon_end, 0, 0, 0)

                    }
                }


                (holder.getView(R.id.btn_try) as Button).setOnClickListener {
                    //申请
                    ApplyTrialActivity.start(mContext,item.oid,item.oImage)
                }
                // The whole row opens the detail screen by oid, while the button above goes to the
                // apply screen with oid and image.
                holder.itemView.setOnClickListener {
                OnTrialDetailActivity.start(mContext,item.oid)
                }
            }
        }
        findViewById<RecyclerView>(R.id.record_recyclerView).adapter = adapter
        // loadedPage is stamped before the choice. After a refresh then one load-more, currentPage
        // runs 1 then 2, so the first result replaces the rows, the second is appended, and
        // loadedPage ends at 2.
        mViewModel.onTryListEntity.observe(this,androidx.lifecycle.Observer { it ->
            loadedPage = currentPage
            if (currentPage > 1) {

                adapter.addData(it) /** 添加数据 */

            } else {

                adapter.setNewData(it) /** 刷新数据并更新ui */
            }
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, so the observer sees a value above 1 and appends;
        // it follows the last page that arrived, so a failed page is requested again.
        currentPage = loadedPage + 1
        mViewModel.getOnTryList(currentPage)
        // The spinner closes after a fixed 1000 ms, whether or not the page has arrived.
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).finishLoadMore(1000)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mViewModel.getOnTryList(currentPage)
        // Setting page 1 first makes the observer replace all rows. As with load-more, the
        // indicator stops on a 1000 ms delay rather than on the response.
        findViewById<SmartRefreshLayout>(R.id.record_refreshLayout).finishRefresh(1000)
    }

    override fun onResume() {
        super.onResume()
        // REFRESH_TRY is a shared static flag, so any code can ask for a reload here. Clearing it
        // after the request stops later resumes from reloading again.
        if (MDLiveDataBusKey.REFRESH_TRY){
            currentPage=1
            mViewModel.getOnTryList(currentPage)
            MDLiveDataBusKey.REFRESH_TRY=false
        }

    }
}
