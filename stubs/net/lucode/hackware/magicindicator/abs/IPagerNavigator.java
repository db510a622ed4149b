// A small working replacement for the MagicIndicator library (net.lucode.hackware.magicindicator),
// written from its callers in this tree: only the members they call.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows: it hears the pager's events.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
