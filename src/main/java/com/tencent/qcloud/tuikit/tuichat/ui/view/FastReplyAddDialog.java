/*
 * Dialog for writing or editing one quick-reply text. Passing an entity prefills the field. On
 * confirm, the trimmed text is written into that entity, or into a new one, and handed to the
 * function set by setStringFunction, then the dialog closes. The cancel and close buttons only
 * dismiss.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view;

import android.widget.EditText;

import com.garvinex.mvvmlib.ui.base.SimpleDialog;
import com.garvinex.mvvmlib.utils.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity;

import kotlin.jvm.functions.Function1;

public class FastReplyAddDialog extends SimpleDialog {
    private Function1<FastReplyEntity, Void> stringFunction;
    private FastReplyEntity replyEntity;

    public FastReplyAddDialog(FastReplyEntity replyEntity) {
        this.replyEntity = replyEntity;
    }

    public FastReplyAddDialog() {
    }

    public FastReplyAddDialog setStringFunction(Function1<FastReplyEntity, Void> stringFunction) {
        this.stringFunction = stringFunction;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_fast_reply;
    }

    @Override
    protected void initEventAndData() {
        EditText contentView = getMView().findViewById(R.id.content);
        // The cursor moves to the end of the prefilled text so typing appends; the null check
        // avoids calling length on a missing message.
        if (replyEntity != null) {
            contentView.setText(replyEntity.getReplyMsg());
            if (replyEntity.getReplyMsg() != null) {
                contentView.setSelection(replyEntity.getReplyMsg().length());
            }
        }
        getMView().findViewById(R.id.btn_sure).setOnClickListener(v -> {
            // Without a callback, confirm skips validation and simply dismisses.
            if (stringFunction != null) {
                // Blank or whitespace-only input shows a toast and returns before dismiss, so the
                // dialog stays open.
                if (contentView.getText().toString().trim().isEmpty()) {
                    ToastUtil.shortShow("请输入内容");
                    return;
                }
                if(replyEntity == null){
                    replyEntity = new FastReplyEntity();
                }
                // The passed-in entity is changed in place, so the caller's object already holds
                // the new text.
                replyEntity.setReplyMsg(contentView.getText().toString().trim());
                stringFunction.invoke(replyEntity);
            }
            dismiss();
        });
        getMView().findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
        });

        getMView().findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
        });
    }

}
