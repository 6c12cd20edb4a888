// Stand-in for the JMLink SDK, which is not served here: the callback of a deferred deep-link replay.
package cn.jiguang.jmlinksdk.api;

/**
 * Told whether a link that was opened before the app was installed could be replayed.
 */
public interface ReplayCallback {
    void onSuccess();

    void onFailed();
}
