// Stand-in for TUIKit's tuichat (not served here): holder of a message row with content; subclasses fill their own content views.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

/**
 * layoutViews hands the message to layoutVariableViews, where the subclass fills the views of its
 * content layout.
 */
public abstract class MessageContentHolder extends MessageEmptyHolder {

    public MessageContentHolder(View itemView) {
        super(itemView);
    }

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        super.layoutViews(msg, position);
        layoutVariableViews(msg, position);
    }

    /**
     * Gives view a fixed width in pixels.
     */
    protected void changeViewWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }
}
