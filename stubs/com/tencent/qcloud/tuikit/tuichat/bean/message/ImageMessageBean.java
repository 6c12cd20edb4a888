// Stand-in for TUIKit's tuichat (not served here): bean of an image message (path or URL, and size).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * The image's path (a local path or a URL) and its size in pixels: from the first image the IM
 * server made, when there is one, else as set by the caller (0 until then).
 */
public class ImageMessageBean extends TUIMessageBean {
    private String dataPath;
    private int imgWidth;
    private int imgHeight;

    public ImageMessageBean() {
    }

    @Override
    public String onGetDisplayString() {
        return "[图片]";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        V2TIMImageElem elem = v2TIMMessage == null ? null : v2TIMMessage.getImageElem();
        if (elem == null) {
            return;
        }
        dataPath = elem.getPath();
        List<V2TIMImageElem.V2TIMImage> images = elem.getImageList();
        if (images != null && !images.isEmpty()) {
            imgWidth = images.get(0).getWidth();
            imgHeight = images.get(0).getHeight();
        }
    }

    public String getDataPath() {
        return dataPath;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
