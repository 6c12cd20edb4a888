// Stand-in for the Tencent IM SDK V2 (not served here): base of a message element; elements chain after the message's first one.
package com.tencent.imsdk.v2;

/**
 * One element of a message. A message has a first element (text, image or custom) and may carry
 * more elements appended after it.
 */
public class V2TIMElem {
    private V2TIMElem nextElem;

    /**
     * Appends an element at the end of this element's chain. Null, this element itself or an
     * element already in the chain is ignored, so the chain never loops.
     */
    public void appendElem(V2TIMElem elem) {
        if (elem == null) {
            return;
        }
        V2TIMElem last = this;
        while (true) {
            if (last == elem) {
                return;
            }
            if (last.nextElem == null) {
                break;
            }
            last = last.nextElem;
        }
        last.nextElem = elem;
    }

    /**
     * The element appended right after this one, or null.
     */
    public V2TIMElem getNextElem() {
        return nextElem;
    }
}
