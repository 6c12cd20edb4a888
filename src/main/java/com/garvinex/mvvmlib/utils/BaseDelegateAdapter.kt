package com.garvinex.mvvmlib.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder

/**
 * vlayout 子 Adapter 基类
 * Every row inflates the same layout; the row count is fixed at construction. Subclasses bind the
 * rows in onBindViewHolder.
 *
 * @param layoutHelper 该区域的布局方式
 * @param layoutId 条目布局
 * @param count 条目数量
 */
abstract class BaseDelegateAdapter(
    private val layoutHelper: LayoutHelper,
    @LayoutRes private val layoutId: Int,
    private val count: Int
) : DelegateAdapter.Adapter<BaseViewHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    /**
     * The layout id is the view type, so holders are only reused between rows of the same layout,
     * also across sub adapters.
     */
    override fun getItemViewType(position: Int): Int = layoutId

    override fun getItemCount(): Int = count
}
