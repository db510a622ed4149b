/*
 * Pairs a tab title with the fragment shown for that tab.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v4.app.Fragment;

public class FragmentTab {

  public String title;
  public Fragment fragment;

  public FragmentTab(String title, Fragment fragment) {
    this.title = title;
    this.fragment = fragment;
  }
}
