// Stand-in for MagicIndicator, which is not served here: where one title sits in a CommonNavigator, for its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * The bounds of one title view, in the coordinates of the indicator drawn under the titles.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
