/*
 * Fills a list of CommonBean cells from a CommonBeanList. When the list reports more data, one
 * extra trailing "all" cell follows the items. getView inflates a cell once and caches a
 * ViewHolder on its tag, then bindView fills either a normal item or the trailing cell. Clicks
 * reach an optional OnItemClickListener through ItemClickListener2.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

public class BooklistAdapter extends BaseDanceListAdapter<CommonBean> {

  private static final String TAG = "BooklistSnapAdapter";
  OnItemClickListener mClickListener = null;
  protected int mSelectedIndex = 0;
  private boolean mHasMore = false;
  private String mSortKey;

  public int getSelectedIndex() {
    return mSelectedIndex;
  }

  @Override
  public int getCount() {
    // The extra slot exists only while mHasMore is true. For example, 4 items with more data give
    // 5 cells, and position 4 becomes the "all" cell.
    return mDataList == null ? 0
        : (mHasMore ? mDataList.size() + 1 : mDataList.size());
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.item_home_header, parent, false);
      ViewHolder holder = new ViewHolder();
      holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
      holder.coverView = (ImageView) convertView.findViewById(R.id.item_img);
      holder.tracksView = (TextView) convertView.findViewById(R.id.item_tracks);
      holder.typeIconView = (ImageView) convertView.findViewById(R.id.item_type_icon);
      convertView.setTag(holder);
    }
    bindView(convertView, (ViewHolder) convertView.getTag(), position);
    return convertView;
  }

  /**
   * data must not be null, because its HasMore() is read straight away. Notifying here redraws all
   * cells with the new count.
   */
  public void setData(CommonBeanList data, String key) {
    mDataList = data;
    mHasMore = data.HasMore();
    mSortKey = key;
    notifyDataSetChanged();
  }

  protected void bindView(View view, ViewHolder holder, int position) {
    if (mDataList == null || mDataList.size() == 0) {
      return;
    }
    // Position equal to the list size is the extra cell. That index is only valid when mHasMore
    // added it in getCount.
    if (mHasMore && position == mDataList.size()) {
      holder.titleView.setText("全部");
      holder.coverView.setImageResource(R.drawable.icon_all_album);
      holder.tracksView.setText("");
    } else {
      final CommonBean bean = mDataList.get(position);
      holder.titleView.setText(bean.mName);
      // The cover options use a square placeholder, built afresh on each bind.
      ImageLoaderUtils.displayImage(bean.mImgUrl, holder.coverView,
          ImageLoaderUtils
              .buildOptions(R.drawable.default_dance_square_cover, 10));
      holder.tracksView.setText(bean.mChildCount + "个视频");
    }
    // A click listener is attached only if one was set before this bind. setOnItemClickListener
    // does not trigger a redraw, so cells already drawn get it on their next bind.
    if (mClickListener != null) {
      // A new listener captures this position. For the "all" cell that position equals the list
      // size.
      view.setOnClickListener(new ItemClickListener2(this, position));
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mClickListener = listener;
  }

  protected class ViewHolder {

    public TextView titleView;
    public ImageView coverView;
    public TextView tracksView;
    public ImageView typeIconView;
  }

  /**
   * Callback for a tapped cell, given the cell's position in the list.
   */
  public interface OnItemClickListener {

    public void onItemClick(final CommonBean bean, int position);
  }
}
