/*
 * RecyclerView adapter listing quick-reply entries as single text rows. addData appends entries
 * and redraws the whole list. Each row shows the reply, cut to ten characters plus an ellipsis
 * when longer, and a tap reports the row index through an AdapterView item-click listener. getData
 * returns the backing list itself.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity;

import java.util.ArrayList;
import java.util.List;

public class FastReplyMsgAdapter extends RecyclerView.Adapter<FastReplyMsgAdapter.FastReplyHolder> {
    private AdapterView.OnItemClickListener onItemClickListener;
    private List<FastReplyEntity> mDatas = new ArrayList<>();

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<FastReplyEntity> getData() {
        return mDatas;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows every entry
     * twice.
     */
    public void addData(List<FastReplyEntity> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FastReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout parameters of its root element are not
        // taken from the XML.
        return new FastReplyHolder(
                View.inflate(parent.getContext(), R.layout.item_fastreply_chat, null)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull FastReplyHolder holder, int position) {

        String showText = mDatas.get(position).getReplyMsg();

        // Long replies are shortened to their first 10 characters
        if (!TextUtils.isEmpty(showText) && showText.length() > 10) {
            // A 13-character reply is shown as its first 10 characters followed by "...", 13
            // visible characters in total; a reply of exactly 10 stays untouched.
            showText = showText.substring(0, 10) + "...";
        }
        holder.mChatFastReplyBottomText.setText(showText);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Only the position is meaningful here: parent and view are null and id is 0. The
                // position is the one captured when the row was bound.
                onItemClickListener.onItemClick(null, null, position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    static class FastReplyHolder extends RecyclerView.ViewHolder {
        TextView mChatFastReplyBottomText;

        public FastReplyHolder(@NonNull View itemView) {
            super(itemView);
            mChatFastReplyBottomText = itemView.findViewById(R.id.mChatFastReplyBottomText);
        }
    }
}
