// Stand-in for TUIKit's tuichat (not served here): the one-to-one chat page as the app's tuichat joins it: server history, sending on the IM stand-in with the upload service, quick replies, order cards, transfer and end; views built in code.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider;
import com.garvinex.mvvmlib.utils.ToastUtil;
import com.garvinex.mvvmlib.vm.BaseViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.ITUINotification;
import com.tencent.qcloud.tuicore.TUIConstants;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomCommonMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.service.ChatMsgService;
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatFastReplyDialog;
import com.tencent.qcloud.tuikit.tuichat.ui.view.MultipleCustomOnlineDialog;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.FastReplyMsgAdapter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.CustomGoodsMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.CustomOrdersMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.CustomRobotOrderMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Extras: chatId (the server's chat), chatName, customerUserId (the customer; the chat id when
 * absent). The page loads the chat's history through IChatRequestProvider.getC2cChatMsgList (which
 * reports the chat's id with "event_chat_refresh"), shows the customer's new IM messages, sends
 * text, quick replies and order cards on the IM service and hands each sent message to
 * ChatMsgService, which uploads it to the chat; "转移会话" opens MultipleCustomOnlineDialog, "结束会话"
 * ends the chat, and the page closes once the chat is handed over or ended
 * ("event_conversation_delete"). Custom messages are shown by the holder of their businessID:
 * "goods" goods cards, "order" order cards, "text_robot_goods" the robot's order flow.
 */
public class TUIC2CChatActivity extends AppCompatActivity {
    public static final String BUSINESS_GOODS = "goods";
    public static final String BUSINESS_ORDER = "order";
    public static final String BUSINESS_ROBOT = "text_robot_goods";
    private static final int REQUEST_ORDER = 2002;
    private static final int PAGE_SIZE = 20;

    private final BaseViewModel viewModel = new BaseViewModel();
    private IChatRequestProvider provider;
    private String chatId;
    private String chatName;
    private String customerUserId;
    private final MessageAdapter messages = new MessageAdapter();
    private final FastReplyMsgAdapter replies = new FastReplyMsgAdapter();
    private RecyclerView messageList;
    private EditText input;

    private final ITUINotification chatRefreshed = (key, subKey, param) -> {
        Object id = param == null ? null : param.get("chatId");
        if (id != null && !TextUtils.isEmpty(id.toString()) && !id.toString().equals(chatId)) {
            chatId = id.toString();
            startUploads();
        }
    };
    private final ITUINotification chatDeleted = (key, subKey, param) -> {
        if (param != null && String.valueOf(param.get("chatId")).equals(chatId)) finish();
    };
    private final ITUINotification repliesChanged = (key, subKey, param) -> loadReplies();
    private final V2TIMAdvancedMsgListener incoming = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg != null && customerUserId.equals(msg.getSender())) show(bean(msg));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra(TUIConstants.TUIChat.CHAT_ID);
        chatName = getIntent().getStringExtra(TUIConstants.TUIChat.CHAT_NAME);
        customerUserId = getIntent().getStringExtra("customerUserId");
        if (customerUserId == null) customerUserId = chatId == null ? "" : chatId;
        provider = (IChatRequestProvider) ARouter.getInstance().build("/service/imChatHttp").navigation();
        setContentView(layout());

        TUICore.registerEvent("event_chat_root", "event_chat_refresh", chatRefreshed);
        TUICore.registerEvent("event_chat_root", "event_conversation_delete", chatDeleted);
        TUICore.registerEvent("event_key_chat_view", "event_key_sub_refresh_fastreply", repliesChanged);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(incoming);
        startUploads();
        // Loads one page of 20 history messages from the app's server and never asks for more,
        // whereas TUIKit's chat page reads history from the IM SDK and fetches older pages as the
        // list scrolls up.
        provider.getC2cChatMsgList(TUILogin.getUserId() == null ? "" : TUILogin.getUserId(), customerUserId, "0", 1, PAGE_SIZE, list -> {
            for (Object m : list) show((TUIMessageBean) m);
            return Unit.INSTANCE;
        }, error -> {
            ToastUtil.shortShow(error);
            return Unit.INSTANCE;
        });
        loadReplies();
    }

    @Override
    protected void onDestroy() {
        TUICore.unRegisterEvent("event_chat_root", "event_chat_refresh", chatRefreshed);
        TUICore.unRegisterEvent("event_chat_root", "event_conversation_delete", chatDeleted);
        TUICore.unRegisterEvent("event_key_chat_view", "event_key_sub_refresh_fastreply", repliesChanged);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(incoming);
        stopService(new Intent(this, ChatMsgService.class));
        super.onDestroy();
    }

    /**
     * Builds every view in code, whereas TUIKit's chat page inflates a layout resource and hosts
     * the chat in a fragment.
     */
    private View layout() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = text(chatName);
        title.setTextSize(18);
        page.addView(title);
        page.addView(row(button("转移会话", v -> transfer()), button("结束会话", v -> provider.endMultipleConversation(chatId))));
        messageList = new RecyclerView(this);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(messages);
        page.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        RecyclerView replyList = new RecyclerView(this);
        replyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        replies.setOnItemClickListener((parent, view, position, id) -> sendText(replies.getData().get(position).getReplyMsg()));
        replyList.setAdapter(replies);
        page.addView(replyList);
        input = new EditText(this);
        page.addView(row(input, button("发送", v -> {
            if (TextUtils.isEmpty(input.getText().toString().trim())) return;
            sendText(input.getText().toString());
            input.setText("");
        })));
        page.addView(row(button("快捷回复", v -> fastReplies()), button("推荐订单", v ->
                ARouter.getInstance().build("/user/customerSelectOrder").withString("chatId", chatId).navigation(this, REQUEST_ORDER))));
        return page;
    }

    private TextView text(String s) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setPadding(16, 8, 16, 8);
        return t;
    }

    private TextView button(String s, View.OnClickListener l) {
        TextView t = text(s);
        t.setOnClickListener(l);
        return t;
    }

    private LinearLayout row(View... views) {
        LinearLayout r = new LinearLayout(this);
        for (View v : views) r.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return r;
    }

    /** (Re)starts the upload service with this chat's id. */
    private void startUploads() {
        if (!TextUtils.isEmpty(chatId)) startService(new Intent(this, ChatMsgService.class).putExtra("chatId", chatId));
    }

    private void loadReplies() {
        provider.getReplyList(viewModel, list -> {
            replies.getData().clear();
            List<FastReplyEntity> items = new ArrayList<>();
            for (Object o : list) items.add((FastReplyEntity) o);
            replies.addData(items);
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE);
    }

    private void fastReplies() {
        ChatFastReplyDialog dialog = new ChatFastReplyDialog();
        dialog.setSendFunc(reply -> {
            sendText(reply.getReplyMsg());
            return null;
        });
        dialog.show(getSupportFragmentManager());
    }

    private void transfer() {
        MultipleCustomOnlineDialog dialog = new MultipleCustomOnlineDialog();
        Bundle args = new Bundle();
        args.putString("chatId", chatId);
        args.putString("name", chatName);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK && data != null) {
            ChatSelectOrderBean order = (ChatSelectOrderBean) data.getSerializableExtra("selectOrders");
            if (order != null) sendCard(BUSINESS_ORDER, order);
        }
    }

    private void sendText(String text) {
        send(ChatMessageBuilder.buildTextMessage(text));
    }

    /** A custom message {businessID, data} holding the card's bean. */
    private void sendCard(String businessID, ChatSelectOrderBean bean) {
        bean.setBusinessID(businessID);
        JsonObject card = new JsonObject();
        card.addProperty("businessID", businessID);
        card.add("data", new Gson().toJsonTree(bean));
        send(ChatMessageBuilder.buildCustomMessage(card.toString(), "[订单]", null));
    }

    private void send(final TUIMessageBean bean) {
        V2TIMManager.getMessageManager().sendMessage(bean.getV2TIMMessage(), customerUserId, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        bean.setV2TIMMessage(message);
                        show(bean);
                        ChatMsgService.Companion.addTaskBean(bean);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.shortShow("消息发送失败:" + desc);
                    }
                });
    }

    private void show(TUIMessageBean bean) {
        messages.items.add(bean);
        messages.notifyItemInserted(messages.items.size() - 1);
        messageList.scrollToPosition(messages.items.size() - 1);
    }

    private static TUIMessageBean bean(V2TIMMessage msg) {
        TUIMessageBean bean = msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM ? new CustomMessageBean() : new TextMessageBean();
        bean.setV2TIMMessage(msg);
        return bean;
    }

    /** The businessID of a custom message, or null. */
    private static String businessOf(TUIMessageBean bean) {
        V2TIMMessage msg = bean.getV2TIMMessage();
        if (msg == null || msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return null;
        try {
            return new Gson().fromJson(new String(msg.getCustomElem().getData()), CustomCommonMessage.class).getBusinessID();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Text rows (sender and text) and the card rows of the custom messages. */
    private class MessageAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
        final List<TUIMessageBean> items = new ArrayList<>();
        private final Map<String, Integer> types = new HashMap<>();

        MessageAdapter() {
            types.put(BUSINESS_GOODS, 1);
            types.put(BUSINESS_ORDER, 2);
            types.put(BUSINESS_ROBOT, 3);
        }

        @Override
        public int getItemViewType(int position) {
            Integer type = types.get(String.valueOf(businessOf(items.get(position))));
            return type == null ? 0 : type;
        }

        @NonNull
        @Override
        public MessageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            switch (viewType) {
                case 1:
                    return new CustomGoodsMessageHolder(row);
                case 2:
                    return new CustomOrdersMessageHolder(row);
                case 3:
                    return new CustomRobotOrderMessageHolder(row);
                default:
                    return new TextHolder(row);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MessageBaseHolder holder, int position) {
            holder.layoutViews(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** A message shown as its sender's name (the customer's, or "我" for this side) and its text. */
    private class TextHolder extends MessageBaseHolder {
        private final TextView sender = text("");
        private final TextView content = text("");

        TextHolder(LinearLayout row) {
            super(row);
            row.addView(sender);
            row.addView(content);
        }

        @Override
        public void layoutViews(TUIMessageBean msg, int position) {
            boolean self = "1".equals(msg.getTempIsSelf()) || msg.getTempIsSelf() == null && !customerUserId.equals(msg.getSenderUserId());
            sender.setText(self ? "我" : TextUtils.isEmpty(msg.getTempNickName()) ? chatName : msg.getTempNickName());
            content.setText(msg.onGetDisplayString());
        }
    }
}
