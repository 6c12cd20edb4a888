/*
 * Wraps a SmartRefreshLayout and the RecyclerView inflated inside it, and keeps a page counter so
 * callers can feed it one page of results at a time. Refresh and load-more gestures are passed on
 * to the listeners set on this view, and those listeners load data and hand it to bindList.
 * bindList replaces the adapter data while the counter is on page 1 and appends it otherwise.
 * dealFinish then ends the gesture and either advances the page or marks that there is no more
 * data. onRefresh does not reset the counter, so a refresh listener must call resetPage before
 * loading.
 */
package com.garvinex.mvvmlib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvinex.mvvmlib.R;
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AutoPageRecycleView extends FrameLayout implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView mCustomRecycle;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page the next bindList call belongs to: 1 replaces the adapter's contents, any higher value
     * appends to them. It only advances in dealFinish, after a full page.
     */
    private int mPage = 1;
    /**
     * A batch with fewer items than this is taken as the last page.
     */
    private int mPageSize = 10;

    public AutoPageRecycleView(@NonNull Context context) {
        super(context);
        initInternal(context);
    }

    public AutoPageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initInternal(context);
    }

    public AutoPageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInternal(context);
    }

    public AutoPageRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInternal(context);
    }


    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    /**
     * Every constructor ends here. The layout must supply both ids, and this view registers itself
     * as both SmartRefreshLayout listeners so it can forward to the ones set later.
     */
    private void initInternal(Context context) {
        View.inflate(context, R.layout.custom_view_bind_recycle, this);
        mSmartRefreshLayout = findViewById(R.id.mCustomSmartRefresh);
        mCustomRecycle = findViewById(R.id.mCustomRecycle);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    public void setCustomBackground(Drawable background) {
        mSmartRefreshLayout.setBackground(background);
    }

    public void disableRefresh() {
        mSmartRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Auto load-more is switched off too, so that reaching the bottom of the list does not start a
     * load.
     */
    public void disableLoadMore() {
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    public RecyclerView getRecycleView() {
        return mCustomRecycle;
    }

    public void resetPage() {
        mPage = 1;
    }

    public int getCurrentPage() {
        return mPage;
    }

    public void bindList(List<Object> list, Object _adapter) {
        bindList(list, _adapter, false);
    }

    /**
     * A null list is treated as empty, which counts as a short page and ends paging. Any other
     * adapter type throws before dealFinish, so the page counter and the gesture state stay as
     * they were. With isReverse, later pages go before the existing items instead of after them.
     */
    public void bindList(List<Object> list, Object _adapter, boolean isReverse) {
        if (list == null) {
            list = new ArrayList<>();
        }
        int dataCount = list.size();
        if (_adapter instanceof MultipleViewAdapter) {
            MultipleViewAdapter adapter = (MultipleViewAdapter) _adapter;
            if (mPage == 1) {
                if(adapter.getAllData() != null){
                    adapter.getAllData().clear();
                }
                adapter.setAllData(list);
            } else {
                adapter.addData(list, isReverse);
            }
        } else if (_adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter adapter = (BaseQuickAdapter) _adapter;
            if (mPage == 1) {
                if(adapter.getData() != null){
                    adapter.getData().clear();
                }
                adapter.addData(list);
            } else {
                if (isReverse) {
                    adapter.addData(0, list);
                } else {
                    adapter.addData(list);
                }
            }
        } else {
            throw new IllegalStateException("not support adapter");
        }
        dealFinish(dataCount);
    }

    /**
     * Example with mPageSize 10: a first batch of 10 moves mPage to 2 and finishes load-more after
     * a 500 ms delay. A following batch of 4 is short, so mPage stays 2 and load-more finishes in
     * the no-more-data state.
     */
    private void dealFinish(int dataCount) {
        if (dataCount < mPageSize) {
            mSmartRefreshLayout.setNoMoreData(true);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mPage += 1;
            mSmartRefreshLayout.setNoMoreData(false);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore(500);
        }
    }

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * The listener set through setOnLoadMoreListener loads page getCurrentPage() and passes the
     * result to bindList.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (this.onLoadMoreListener != null) {
            this.onLoadMoreListener.onLoadMore(refreshLayout);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (this.onRefreshListener != null) {
            this.onRefreshListener.onRefresh(refreshLayout);
        }
    }
}
