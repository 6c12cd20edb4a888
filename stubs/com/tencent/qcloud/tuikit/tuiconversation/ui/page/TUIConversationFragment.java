// Stand-in for TUIKit's tuiconversation (not served here): the conversation list page: the IM conversation list in a RecyclerView built in code; a tap opens the chat page.
package com.tencent.qcloud.tuikit.tuiconversation.ui.page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUIConstants;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the logged-in user's IM conversations (V2TIMManager.getConversationManager()), latest last
 * message first, each with its name, last message and time, and reloads when a conversation
 * opens or changes. Tapping one starts TUIC2CChatActivity or TUIGroupChatActivity through TUICore
 * with the chat id, name and type.
 */
public class TUIConversationFragment extends Fragment {
    private static final int PAGE_SIZE = 100;

    private ConversationAdapter adapter;
    /** Counts reloads, so the pages of an older reload are dropped. */
    private int loadGeneration;

    private final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            reload();
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            reload();
        }
    };

    public TUIConversationFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        reload();
    }

    @Override
    public void onDestroyView() {
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
        loadGeneration++;
        adapter = null;
        super.onDestroyView();
    }

    private void reload() {
        loadPage(0, ++loadGeneration, new ArrayList<V2TIMConversation>());
    }

    private void loadPage(long nextSeq, final int generation, final List<V2TIMConversation> loaded) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_SIZE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        if (generation != loadGeneration || adapter == null) {
                            return;
                        }
                        loaded.addAll(result.getConversationList());
                        if (result.isFinished()) {
                            adapter.setItems(loaded);
                        } else {
                            loadPage(result.getNextSeq(), generation, loaded);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // nobody logged in: no conversations
                        if (generation == loadGeneration && adapter != null) {
                            adapter.setItems(new ArrayList<V2TIMConversation>());
                        }
                    }
                });
    }

    private static String summaryOf(V2TIMMessage message) {
        if (message == null) {
            return "";
        }
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return message.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return "[图片]";
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                V2TIMCustomElem elem = message.getCustomElem();
                return TextUtils.isEmpty(elem.getDescription()) ? "[自定义消息]" : elem.getDescription();
            default:
                return "";
        }
    }

    private static void openChat(View view, V2TIMConversation conversation) {
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        Bundle bundle = new Bundle();
        bundle.putString(TUIConstants.TUIChat.CHAT_ID, group ? conversation.getGroupID() : conversation.getUserID());
        bundle.putString(TUIConstants.TUIChat.CHAT_NAME, conversation.getShowName());
        bundle.putInt(TUIConstants.TUIChat.CHAT_TYPE, conversation.getType());
        TUICore.startActivity(view.getContext(), group ? "TUIGroupChatActivity" : "TUIC2CChatActivity", bundle);
    }

    private static class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {
        private final List<V2TIMConversation> items = new ArrayList<>();

        void setItems(List<V2TIMConversation> conversations) {
            items.clear();
            items.addAll(conversations);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConversationHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ConversationHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView summary;
        private final TextView time;

        ConversationHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            int padH = dp(row, 16);
            int padV = dp(row, 12);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(parent.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            summary = new TextView(parent.getContext());
            summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            summary.setTextColor(Color.parseColor("#999999"));
            summary.setSingleLine(true);
            summary.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(summary);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            time = new TextView(parent.getContext());
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(Color.parseColor("#999999"));
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeParams.leftMargin = padH;
            row.addView(time, timeParams);
        }

        void bind(final V2TIMConversation conversation) {
            V2TIMMessage last = conversation.getLastMessage();
            title.setText(conversation.getShowName());
            summary.setText(summaryOf(last));
            time.setText(last == null ? "" : DateTimeUtil.getTimeFormatText(new Date(last.getTimestamp() * 1000)));
            itemView.setOnClickListener(v -> openChat(v, conversation));
        }

        private static int dp(View view, int dp) {
            return Math.round(dp * view.getResources().getDisplayMetrics().density);
        }
    }
}
