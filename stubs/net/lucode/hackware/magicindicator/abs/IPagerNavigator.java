// Stand-in for MagicIndicator, which is not served here: what a MagicIndicator shows and hands its pager's page events to.
package net.lucode.hackware.magicindicator.abs;

/**
 * The body of a {@link net.lucode.hackware.magicindicator.MagicIndicator}: told the pager's page
 * events and when it is put into or taken out of the indicator.
 */
public interface IPagerNavigator {

    /** Called when the indicator starts showing this navigator. */
    void onAttachToMagicIndicator();

    /** Called when the indicator stops showing this navigator. */
    void onDetachFromMagicIndicator();

    /** Rebuilds the navigator from its data. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
