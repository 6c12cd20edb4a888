/*
 * Shows a bottom dialog with one agent's totals and a paged list of shopkeepers. buildDialog packs
 * the board entry, brand, date range and isTotal into arguments. initEventAndData reads them back,
 * fills the header, requests page 1, wires up refresh and load-more, and then registers the
 * observer. currentPage and loadedPage are shared between the listeners and the observer, and
 * currentPage decides whether a response replaces the list or extends it.
 */
package com.garvinex.main.mvvm.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.AchieveShopkeeperAdapter
import com.garvinex.main.mvvm.user.entity.AchieveBoard
import com.garvinex.main.mvvm.user.vm.AchieveVM
import com.garvinex.main.widget.CircleImageView
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AchieveShopkeeperDialog : BaseViewModelDialog<AchieveVM>(), View.OnClickListener {

    companion object {
        /**
         * isTotal defaults to 0, which makes the dialog show the date range; the same value goes
         * unchanged into every request.
         */
        fun buildDialog(
            achieveBoard: AchieveBoard,
            brandId: String,
            startDate: String,
            endDate: String,
            isTotal: Int = 0
        ): AchieveShopkeeperDialog {
            val dialog = AchieveShopkeeperDialog()
            val bundle = Bundle()
            bundle.putParcelable("achieveBoard", achieveBoard);
            bundle.putString("brandId", brandId);
            bundle.putString("startDate", startDate);
            bundle.putString("endDate", endDate);
            bundle.putInt("isTotal", isTotal)
            dialog.arguments = bundle
            return dialog
        }
    }

    private val adapter: AchieveShopkeeperAdapter by lazy { AchieveShopkeeperAdapter() }
    /**
     * Page sent with the most recent request; refresh resets it to 1.
     */
    private var currentPage: Int = 1
    /**
     * Last page whose response arrived. It stays 0 until one does, so a load-more after an empty
     * first attempt asks for page 1 again, and that page replaces the list.
     */
    private var loadedPage: Int = 0

    init {
        setHeight(550)
        setGravity(Gravity.BOTTOM)
    }

    override fun getModelClass() = AchieveVM::class.java
    override fun getLayoutId() = R.layout.dialog_achieve_shopkeeper

    override fun initEventAndData() {
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // Installed before any data arrives, so an empty or missing first page shows this view
        // rather than a blank list.
        adapter.setEmptyView(View.inflate(mContext,R.layout.view_empty_list,null))
        // A missing argument returns here before the header, the first request and initObserver,
        // which leaves only the empty list and the close button working.
        val startDate = arguments?.getString("startDate") ?: return
        val endDate = arguments?.getString("endDate") ?: return
        val isTotal = arguments?.getInt("isTotal") ?: return
        val brandId = arguments?.getString("brandId") ?: return
        val achieveBoard = arguments?.getParcelable<AchieveBoard>("achieveBoard") ?: return
        view.findViewById<TextView>(R.id.tv_name).text = achieveBoard.realName
        view.findViewById<TextView>(R.id.tv_code).text = achieveBoard.agentCode ?: achieveBoard.agentPho
        Glide.with(mContext).load(achieveBoard.headImg).error(R.mipmap.placeholder_img_square_small).into(view.findViewById<CircleImageView>(R.id.iv_photo))
        view.findViewById<TextView>(R.id.tv_agentName).text = if (achieveBoard.agentLevel==Level.BLUE_LEVEL.key) Level.PINK_LEVEL.value  else if (achieveBoard.agentLevel==Level.PINK_LEVEL.key) Level.GREEN_LEVEL.value else Level.NEW_LEVEL.value
        // The date range is written only when isTotal is 0; otherwise tv_date keeps its layout
        // text.
        if (isTotal==0){
            view.findViewById<TextView>(R.id.tv_date).text = String.format("$startDate - $endDate")
        }
        mViewModel.apply {
            getAchieveShopDetail(achieveBoard.agentId,brandId,startDate,endDate,currentPage,isTotal)
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                currentPage=1
                // The indicator closes after a 100 ms delay without waiting for the response,
                // which arrives later through the observer.
                view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(100)
                mViewModel.apply {
                    getAchieveShopDetail(achieveBoard.agentId,brandId,startDate,endDate,currentPage,isTotal)
                }
            }
            setOnLoadMoreListener {
                // Set before requesting, so the observer sees a page above 1 and appends; it
                // follows the last page that arrived, so a failed page is requested again.
                currentPage = loadedPage + 1
                view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(100)
                mViewModel.apply {
                    getAchieveShopDetail(achieveBoard.agentId,brandId,startDate,endDate,currentPage,isTotal)
                }
            }
        }
        // Registered after the first request has started; LiveData still delivers its latest value
        // once the observer becomes active, so the first page is not lost.
        initObserver()
    }

    fun initObserver() {
        mViewModel.apply {
            achieveShopDetail.observe(this@AchieveShopkeeperDialog) {
                // Null values are ignored, so the totals, the list and loadedPage stay as they
                // were.
                it?.let {
                    loadedPage = currentPage
                    view.findViewById<TextView>(R.id.tv07).text = String.format("¥${it.teamPerf}")
                    view.findViewById<TextView>(R.id.tv08).text = String.format("¥${it.income}")
                    view.findViewById<TextView>(R.id.tv09).text = String.format("¥${it.personalPerf}")
                    // Page 1 replaces the list, so a refresh drops the earlier pages. Any later
                    // page is appended; for example, a load-more after page 2 adds page 3's
                    // subList to the end.
                    if (currentPage > 1) {
                        adapter.addData(it.subList)
                    } else {
                        adapter.setNewData(it.subList)
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
        }
    }
}
