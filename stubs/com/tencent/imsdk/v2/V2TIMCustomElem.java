// Stand-in for the Tencent IM SDK V2 (not served here): the custom element of a custom message (bytes of the app's own format).
package com.tencent.imsdk.v2;

/**
 * Custom payload: data in the app's own format, plus a description (the summary shown for it) and
 * extension bytes.
 */
public class V2TIMCustomElem extends V2TIMElem {
    private byte[] data;
    private String description;
    private byte[] extension;

    public V2TIMCustomElem() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte[] getExtension() {
        return extension;
    }

    public void setExtension(byte[] extension) {
        this.extension = extension;
    }
}
