// Stand-in for the Tencent IM SDK V2 (not served here): the image element of an image message (local path and the images the server made).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Image element: the path the message was created from, and the images the IM server produced
 * from the upload (thumbnail, large, original, each with its URL and size). There is no upload
 * server here, so that list stays empty.
 */
public class V2TIMImageElem extends V2TIMElem {
    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /**
     * One server-made image of the element.
     */
    public static class V2TIMImage {
        private final String url;
        private final int width;
        private final int height;

        V2TIMImage(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
