// Stand-in for SmartRefreshLayout 1.1.x, which is not served here: the classic refresh header, an arrow and a line of text that follow the pull and the refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Refresh header: "pull down to refresh" with a down arrow, "release to refresh" with the arrow
 * turned up, a spinner while refreshing, then "refresh done". Put it in a SmartRefreshLayout (as a
 * child in XML) to use it instead of the layout's plain spinner header.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    static final String PULLING = "下拉可以刷新";
    static final String RELEASE = "释放立即刷新";
    static final String REFRESHING = "正在刷新...";
    static final String FINISH = "刷新完成";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(PULLING, false, false, true);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                show(PULLING, false, false, true);
                break;
            case ReleaseToRefresh:
                show(RELEASE, true, false, true);
                break;
            case Refreshing:
                show(REFRESHING, false, true, false);
                break;
            case RefreshFinish:
                show(FINISH, false, false, false);
                break;
            default:
                break;
        }
    }
}
