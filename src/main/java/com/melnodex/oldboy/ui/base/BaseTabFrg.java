/*
 * Subclass of BaseSwipeTabFragment that adds no members or behavior of its own.
 */
package com.melnodex.oldboy.ui.base;

public class BaseTabFrg extends BaseSwipeTabFragment {
}
