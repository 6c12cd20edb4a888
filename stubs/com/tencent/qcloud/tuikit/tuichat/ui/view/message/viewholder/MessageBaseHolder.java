// Stand-in for TUIKit's tuichat (not served here): base of the chat list's message view holders.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

/**
 * Holder of one message row; the chat list calls layoutViews to show a message in it.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {

    public MessageBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void layoutViews(TUIMessageBean msg, int position);
}
