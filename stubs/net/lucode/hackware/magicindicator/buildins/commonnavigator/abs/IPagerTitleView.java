// Stand-in for MagicIndicator, which is not served here: a title of a CommonNavigator, told how selected it is.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of a {@link net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator}.
 * {@code leftToRight} is true while the pager moves towards higher page indices.
 */
public interface IPagerTitleView {

    /** This title's page became the selected one. */
    void onSelected(int index, int totalCount);

    /** This title's page stopped being the selected one. */
    void onDeselected(int index, int totalCount);

    /** This title's page is being scrolled away: 0 means fully current, 1 fully gone. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** This title's page is being scrolled in: 0 means not in at all, 1 fully current. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
