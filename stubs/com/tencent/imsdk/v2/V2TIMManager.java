// Stand-in for the Tencent IM SDK V2 (not served here): SDK entry point and an in-memory IM service in this process (init, login, groups, message delivery, conversations).
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM service lives in this process: initSDK succeeds, login succeeds locally and remembers the
 * user (there is no server to check the user signature), joined groups are remembered until
 * logout, a sent message comes back to its sender's callback and to the incoming-message listeners
 * when it is addressed to the logged-in user or to a joined group, and each user's conversation
 * list holds the conversations messages were sent or received in. Users who are not logged in here
 * (customers on their own apps) send through sendTextFrom. Callbacks and listeners run on the main
 * thread, after the call has returned.
 */
public class V2TIMManager {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    private Handler mainHandler;
    private boolean initialized;
    private String loginUser;
    private final Set<String> joinedGroups = new HashSet<>();
    /**
     * Conversation id to conversation, per user id (a user's list comes back when they log in
     * again), in the order of their last messages, the latest last.
     */
    private final Map<String, LinkedHashMap<String, V2TIMConversation>> conversationsByUser = new HashMap<>();
    private final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    /**
     * Starts the SDK; always succeeds. The listener then hears onConnecting and onConnectSuccess.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, final V2TIMSDKListener listener) {
        synchronized (this) {
            initialized = true;
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnecting();
                    listener.onConnectSuccess();
                }
            });
        }
        return true;
    }

    /**
     * Stops the SDK and logs out; the conversation lists are kept.
     */
    public void unInitSDK() {
        synchronized (this) {
            initialized = false;
            loginUser = null;
            joinedGroups.clear();
        }
    }

    /**
     * Logs userID in (replacing any logged-in user). Fails with 6013 before initSDK and 6017 for an
     * empty user id; the signature is not checked, since no server is there to check it.
     */
    public void login(String userID, String userSig, final V2TIMCallback callback) {
        int error;
        synchronized (this) {
            if (!initialized) {
                error = ERR_SDK_NOT_INITIALIZED;
            } else if (TextUtils.isEmpty(userID)) {
                error = ERR_INVALID_PARAMETERS;
            } else {
                error = 0;
                if (!userID.equals(loginUser)) {
                    joinedGroups.clear();
                }
                loginUser = userID;
            }
        }
        answer(callback, error);
    }

    /**
     * Logs the user out and leaves the joined groups; fails with 6014 when nobody is logged in.
     */
    public void logout(final V2TIMCallback callback) {
        int error;
        synchronized (this) {
            if (loginUser == null) {
                error = ERR_SDK_NOT_LOGGED_IN;
            } else {
                error = 0;
                loginUser = null;
                joinedGroups.clear();
            }
        }
        answer(callback, error);
    }

    /**
     * The logged-in user id, or null.
     */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /**
     * Joins the group, so its messages reach this user; fails with 6014 when nobody is logged in,
     * 6017 for an empty group id.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int error;
        synchronized (this) {
            error = groupCallError(groupID);
            if (error == 0) {
                joinedGroups.add(groupID);
            }
        }
        answer(callback, error);
    }

    /**
     * Leaves the group; fails with 6014 when nobody is logged in, 6017 for an empty group id.
     */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        int error;
        synchronized (this) {
            error = groupCallError(groupID);
            if (error == 0) {
                joinedGroups.remove(groupID);
            }
        }
        answer(callback, error);
    }

    private int groupCallError(String groupID) {
        if (loginUser == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        return TextUtils.isEmpty(groupID) ? ERR_INVALID_PARAMETERS : 0;
    }

    String sendMessage(final V2TIMMessage message, String receiver, String groupID, boolean onlineUserOnly,
                       final V2TIMSendCallback<V2TIMMessage> callback) {
        final int error;
        String sender;
        synchronized (this) {
            sender = loginUser;
            if (!initialized) {
                error = ERR_SDK_NOT_INITIALIZED;
            } else if (loginUser == null) {
                error = ERR_SDK_NOT_LOGGED_IN;
            } else if (message == null || (TextUtils.isEmpty(groupID) && TextUtils.isEmpty(receiver))) {
                error = ERR_INVALID_PARAMETERS;
            } else {
                error = 0;
            }
            if (error != 0 && message != null) {
                message.onSendFailed();
            }
        }
        if (error != 0) {
            if (callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error, errorText(error));
                    }
                });
            }
        } else {
            deliver(sender, message, receiver, groupID, onlineUserOnly, callback);
        }
        return message == null ? null : message.getMsgID();
    }

    /**
     * The IM service sending a text for an account that is not logged in here, as its server side
     * sends for a user (e.g. a customer writing to an agent from the customer's own app): delivered
     * as sendMessage delivers, to the receiver's listeners when the receiver is the logged-in user.
     */
    public V2TIMMessage sendTextFrom(String sender, String receiver, String text) {
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, elem, sender);
        deliver(sender, message, receiver, null, false, null);
        return message;
    }

    /**
     * Sends message from sender: it becomes the last message of the sender's conversation and, one
     * to one, of the receiver's; the logged-in user's conversation listeners hear of the change to
     * their list, and the message listeners get it when it is addressed to the logged-in user or to
     * a group they joined.
     */
    private void deliver(String sender, final V2TIMMessage message, String receiver, String groupID, boolean onlineUserOnly,
                         final V2TIMSendCallback<V2TIMMessage> callback) {
        boolean deliver;
        V2TIMConversation conversation = null;
        boolean newConversation = false;
        synchronized (this) {
            boolean toGroup = !TextUtils.isEmpty(groupID);
            message.onSent(sender, toGroup ? null : receiver, toGroup ? groupID : null, System.currentTimeMillis() / 1000);
            deliver = loginUser != null && (toGroup ? joinedGroups.contains(groupID) : loginUser.equals(receiver));
            if (!onlineUserOnly) {
                int type = toGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
                boolean newForSender = putLast(sender, type, toGroup ? groupID : receiver, message);
                boolean newForReceiver = !toGroup && !receiver.equals(sender) && putLast(receiver, type, sender, message);
                if (sender.equals(loginUser)) {
                    conversation = conversationsOf(sender).get(V2TIMConversation.idOf(type, toGroup ? groupID : receiver));
                    newConversation = newForSender;
                } else if (!toGroup && receiver.equals(loginUser)) {
                    conversation = conversationsOf(receiver).get(V2TIMConversation.idOf(type, sender));
                    newConversation = newForReceiver;
                }
            }
        }
        final boolean delivered = deliver;
        final V2TIMConversation changed = conversation;
        final boolean isNew = newConversation;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                if (changed != null) {
                    List<V2TIMConversation> list = Collections.singletonList(changed);
                    for (V2TIMConversationListener listener : conversationListeners) {
                        if (isNew) {
                            listener.onNewConversation(list);
                        } else {
                            listener.onConversationChanged(list);
                        }
                    }
                }
                if (delivered) {
                    for (V2TIMAdvancedMsgListener listener : msgListeners) {
                        listener.onRecvNewMessage(message);
                    }
                }
            }
        });
    }

    /** Makes message the last of the user's conversation with target (a user or group); true when that conversation is new. */
    private boolean putLast(String user, int type, String target, V2TIMMessage message) {
        LinkedHashMap<String, V2TIMConversation> conversations = conversationsOf(user);
        V2TIMConversation conversation = conversations.remove(V2TIMConversation.idOf(type, target));
        boolean isNew = conversation == null;
        if (isNew) {
            conversation = new V2TIMConversation(type, type == V2TIMConversation.V2TIM_GROUP ? null : target,
                    type == V2TIMConversation.V2TIM_GROUP ? target : null);
        }
        conversation.setLastMessage(message);
        conversations.put(V2TIMConversation.idOf(type, target), conversation);
        return isNew;
    }

    void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        final V2TIMConversationResult result;
        synchronized (this) {
            if (loginUser == null) {
                result = null;
            } else {
                List<V2TIMConversation> all = new ArrayList<>(conversationsOf(loginUser).values());
                Collections.reverse(all);
                int from = (int) Math.max(0, Math.min(nextSeq, all.size()));
                int to = (int) Math.min(all.size(), (long) from + Math.max(0, count));
                result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
            }
        }
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onError(ERR_SDK_NOT_LOGGED_IN, errorText(ERR_SDK_NOT_LOGGED_IN));
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private LinkedHashMap<String, V2TIMConversation> conversationsOf(String user) {
        LinkedHashMap<String, V2TIMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) {
            msgListeners.add(listener);
        }
    }

    void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        msgListeners.remove(listener);
    }

    void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    void removeConversationListener(V2TIMConversationListener listener) {
        conversationListeners.remove(listener);
    }

    private void answer(final V2TIMCallback callback, final int error) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, errorText(error));
                }
            }
        });
    }

    private static String errorText(int code) {
        switch (code) {
            case ERR_SDK_NOT_INITIALIZED:
                return "sdk not initialized";
            case ERR_SDK_NOT_LOGGED_IN:
                return "not logged in";
            default:
                return "invalid parameters";
        }
    }

    private void post(Runnable task) {
        Handler handler;
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(task);
    }
}
