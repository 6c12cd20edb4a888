// Stand-in for MagicIndicator, which is not served here: the mark a CommonNavigator draws under its titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * An indicator of a {@link net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator};
 * when it is a view it is laid over the whole title row, under the titles.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Told where every title is, one entry per title index, after each layout of the titles. */
    void onPositionDataProvide(List<PositionData> dataList);
}
