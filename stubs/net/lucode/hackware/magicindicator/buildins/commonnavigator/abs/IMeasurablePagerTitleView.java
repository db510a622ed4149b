// A small working replacement for the MagicIndicator library (net.lucode.hackware.magicindicator),
// written from its callers in this tree: only the members they call.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that can say where its text stands inside it.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
