// Stand-in for TUIKit's tuiconversation (not served here): the conversation list page as the app's tuichat joins it: the chat server's conversations (IChatRequestProvider.getChatList) in a RecyclerView built in code; a tap opens the chat page.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUIConstants;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Lists the agent's conversations as the chat server has them (IChatRequestProvider.getChatList,
 * which maps them onto ConversationInfo's list fields), each with its customer's name and unread
 * count, and reloads when the page shows again or an IM conversation opens or changes. Tapping one
 * starts TUIC2CChatActivity through TUICore with the chat's id, name and customer.
 */
public class TUIConversationFragment extends Fragment {
    private static final int PAGE_SIZE = 100;

    private ConversationAdapter adapter;
    /** Counts reloads, so the answer of an older reload is dropped. */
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
    }

    @Override
    public void onResume() {
        super.onResume();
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
        final int generation = ++loadGeneration;
        // The list comes from the app's chat server through the ARouter service
        // "/service/imChatHttp" in this stub, unlike TUIKit, whose conversation list is loaded
        // from the IM SDK's conversation manager; only the first page of up to PAGE_SIZE rows is
        // ever asked for.
        IChatRequestProvider provider = (IChatRequestProvider) ARouter.getInstance().build("/service/imChatHttp").navigation();
        provider.getChatList("", 1, PAGE_SIZE, list -> {
            if (generation == loadGeneration && adapter != null) {
                List<ConversationInfo> items = new ArrayList<>();
                for (Object o : list) items.add((ConversationInfo) o);
                adapter.setItems(items);
            }
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE);
    }

    private static void openChat(View view, ConversationInfo conversation) {
        Bundle bundle = new Bundle();
        bundle.putString(TUIConstants.TUIChat.CHAT_ID, conversation.getConversationId());
        bundle.putString(TUIConstants.TUIChat.CHAT_NAME, conversation.getTitle());
        bundle.putString("customerUserId", conversation.getId());
        bundle.putInt(TUIConstants.TUIChat.CHAT_TYPE, V2TIMConversation.V2TIM_C2C);
        TUICore.startActivity(view.getContext(), "TUIC2CChatActivity", bundle);
    }

    private static class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {
        private final List<ConversationInfo> items = new ArrayList<>();

        void setItems(List<ConversationInfo> conversations) {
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
        private final TextView unread;

        ConversationHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            int padH = dp(row, 16);
            int padV = dp(row, 12);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            title = new TextView(parent.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            unread = new TextView(parent.getContext());
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            row.addView(unread);
        }

        /**
         * A row here shows only the title and the unread count, unlike TUIKit's rows, which also
         * show the avatar, the last message and its time.
         */
        void bind(final ConversationInfo conversation) {
            title.setText(conversation.getTitle());
            unread.setText(String.valueOf(conversation.getUnRead()));
            unread.setVisibility(conversation.getUnRead() > 0 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(v -> openChat(v, conversation));
        }

        private static int dp(View view, int dp) {
            return Math.round(dp * view.getResources().getDisplayMetrics().density);
        }
    }
}
