/*
 * Click listener fixed to one position of a BooklistAdapter. It reads the adapter's listener at
 * click time and passes it the item at that position.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {

  final BooklistAdapter adapter;
  final int position;

  ItemClickListener2(BooklistAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // Uses the package-private mClickListener field, so this class must stay in the adapter's
    // package.
    adapter.mClickListener.onItemClick(adapter.getItem(position), position);
  }
}
