/*
 * Binds a quick-reply entry into a row of a multi-type list: its text, a checked or unchecked
 * mark, and an action button whose label and handler come from setMode and setAction. Mode 1
 * labels the button "发送" and any other mode "修改"; both call the same action with the bound entry.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.viewmanger;

import android.view.View;

import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder;
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity;

import kotlin.jvm.functions.Function1;

public class FastReplayViewManager extends MultipleViewManager<FastReplyEntity> {
    private int mode;
    private Function1<FastReplyEntity, Void> action;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAction(Function1<FastReplyEntity, Void> action) {
        this.action = action;
    }

    @Override
    public int getLayoutResId(int layoutCode) {
        return R.layout.item_fast_reply;
    }

    @Override
    public void onBindViewHolder(MultipleViewHolder holder, int position, FastReplyEntity data) {
        holder.setText(R.id.mFastReplyText, data.getReplyMsg());
        holder.setImageResource(R.id.mFastReplyCheckImg, data.isChecked() ?
                R.drawable.fast_reply_checked : R.drawable.fast_reply_uncheck
        );
        // Default entries keep the mark's space as INVISIBLE in mode 2 and drop it as GONE
        // otherwise; other entries pass mode == 2 to setGone.
        if (data.getIsDefault() == 1) {
            holder.getView(R.id.mFastReplyCheckImg).setVisibility(mode == 2 ? View.INVISIBLE : View.GONE);
        } else {
            holder.setGone(R.id.mFastReplyCheckImg, mode == 2);
        }
        holder.setText(R.id.mItemFastReplyAction, mode == 1 ? "发送" : "修改");
        holder.setOnClickListener(R.id.mItemFastReplyAction, v -> {
            if (action != null) {
                action.invoke(data);
            }
        });
    }
}
