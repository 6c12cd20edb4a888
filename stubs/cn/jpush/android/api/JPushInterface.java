// Stand-in for the JPush SDK, which is not served here: alias and tag calls; with no JPush server to reach, each one ends in the SDK's timeout code 6002, broadcast to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

/**
 * Entry point of the push SDK. Alias and tag operations are asynchronous: their result reaches the
 * app's {@link cn.jpush.android.service.JPushMessageReceiver} as a broadcast, matched to the call by
 * its sequence number.
 */
public class JPushInterface {
    /** Action of the broadcast that carries operation results to the app's JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Extra of that broadcast: {@link #OPERATION_ALIAS} or {@link #OPERATION_TAG}. */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final int OPERATION_ALIAS = 1;
    public static final int OPERATION_TAG = 2;

    /** The SDK's code for an operation that got no answer from the server. */
    private static final int ERROR_TIMEOUT = 6002;

    public static void setAlias(Context context, int sequence, String alias) {
        sendOfflineResult(context, OPERATION_ALIAS, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        sendOfflineResult(context, OPERATION_ALIAS, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        sendOfflineResult(context, OPERATION_ALIAS, sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sendOfflineResult(context, OPERATION_TAG, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        sendOfflineResult(context, OPERATION_TAG, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        sendOfflineResult(context, OPERATION_TAG, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        sendOfflineResult(context, OPERATION_TAG, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        sendOfflineResult(context, OPERATION_TAG, sequence);
    }

    /**
     * No connection to the push server can be made, so the operation fails with the timeout code;
     * the result goes to the app's own receivers only.
     */
    private static void sendOfflineResult(Context context, int operation, int sequence) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .addCategory(packageName)
                .setPackage(packageName)
                .putExtra(EXTRA_OPERATION, operation)
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ERROR_CODE, ERROR_TIMEOUT);
        context.sendBroadcast(intent);
    }
}
