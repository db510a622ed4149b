/*
 * Adapter for a numbered list of search hot keys. createHolder finds the text view and the number
 * view of a cell. bindHolder writes each item's name with its 1-based rank, and the cell layout
 * comes from getLayoutId.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.adapter.ViewHolders.TwoTextHolder;
import com.melnodex.oldboy.ui.base.adapter.BaseHolderAdapter;

public class HotkeyAdapter extends BaseHolderAdapter<TwoTextHolder> {

  public HotkeyAdapter(Context context) {
    super(context);
  }

  public HotkeyAdapter(Context context, int layoutRes_) {
    super(context, layoutRes_);
  }

  @Override
  protected TwoTextHolder createHolder(View convertView) {
    TwoTextHolder holder = new TwoTextHolder();
    holder.titleView = (TextView) convertView.findViewById(R.id.content_tv);
    holder.countView = (TextView) convertView.findViewById(R.id.number_tv);
    // The holder is stored on the view tag and read back, so the returned object is the same
    // holder that was just built.
    convertView.setTag(holder);
    return (TwoTextHolder) convertView.getTag();
  }

  @Override
  protected void bindHolder(TwoTextHolder holder, int position) {
    if (mItems == null || mItems.size() == 0) {
      return;
    }
    // A null item keeps its rank number but shows an empty title.
    CommonBean bean = getItem(position);
    // The rank is 1-based: position 0 shows "1".
    String num = String.valueOf(position + 1);
    String text = bean != null ? bean.mName : "";
    holder.titleView.setText(text);
    holder.countView.setText(num);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_search_hotkey;
  }
}
