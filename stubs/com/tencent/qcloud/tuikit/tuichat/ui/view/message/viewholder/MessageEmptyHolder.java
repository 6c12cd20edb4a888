// Stand-in for TUIKit's tuichat (not served here): message holder with a content frame that holds the message type's own layout.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

/**
 * msgContentFrame is the row's frame tagged CONTENT_FRAME_TAG, or a frame added to the row when
 * the row is a ViewGroup without one; the subclass's getVariableLayout() is inflated into it when
 * the holder is made, so its views can be found from itemView.
 */
public abstract class MessageEmptyHolder extends MessageBaseHolder {
    public static final String CONTENT_FRAME_TAG = "msg_content_frame";

    protected FrameLayout msgContentFrame;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        View frame = itemView.findViewWithTag(CONTENT_FRAME_TAG);
        if (frame instanceof FrameLayout) {
            msgContentFrame = (FrameLayout) frame;
        } else if (itemView instanceof ViewGroup) {
            msgContentFrame = new FrameLayout(itemView.getContext());
            msgContentFrame.setTag(CONTENT_FRAME_TAG);
            ((ViewGroup) itemView).addView(msgContentFrame, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int layout = getVariableLayout();
        if (layout != 0 && msgContentFrame != null) {
            LayoutInflater.from(itemView.getContext()).inflate(layout, msgContentFrame, true);
        }
    }

    /**
     * Layout resource of the message type's content; 0 for none.
     */
    public abstract int getVariableLayout();

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
    }
}
