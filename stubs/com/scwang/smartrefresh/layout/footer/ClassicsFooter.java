// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the classic load-more footer, an arrow and a line of text that follow the pull and the loading, or say that all is loaded.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Load-more footer: "pull up to load more" with an up arrow, "release to load" with the arrow
 * turned down, a spinner while loading, then "load done"; once all data is loaded it only says
 * so. Put it in a SmartRefreshLayout (as a child in XML) to use it instead of the layout's plain
 * spinner footer.
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    static final String PULLING = "上拉加载更多";
    static final String RELEASE = "释放立即加载";
    static final String LOADING = "正在加载...";
    static final String FINISH = "加载完成";
    static final String NOTHING = "没有更多数据了";

    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(PULLING, true, false, true);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                show(NOTHING, false, false, false);
            } else {
                show(PULLING, true, false, true);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                show(PULLING, true, false, true);
                break;
            case ReleaseToLoad:
                show(RELEASE, false, false, true);
                break;
            case Loading:
                show(LOADING, false, true, false);
                break;
            case LoadFinish:
                show(FINISH, false, false, false);
                break;
            default:
                break;
        }
    }
}
