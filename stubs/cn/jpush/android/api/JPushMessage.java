// Stand-in for the JPush SDK, which is not served here: the result of an alias or tag operation as handed to JPushMessageReceiver.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of an alias or tag operation. An error code of 0 means success; the alias or tags are set
 * only for a successful query.
 */
public class JPushMessage {
    private String alias;
    private Set<String> tags;
    private int errorCode;
    private int sequence;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
