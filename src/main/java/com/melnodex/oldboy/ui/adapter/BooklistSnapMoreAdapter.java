/*
 * Shows CommonBean cells that can fold down to a fixed maximum. While collapsed, the count is
 * capped at mMaxCount, and the last slot turns into a "more" label when items are hidden. While
 * expanded, every item shows, followed by a trailing "collapse" label. toggleExpanded switches
 * between the two states and redraws, and getView chooses one of three cell kinds by position and
 * state.
 */
package com.melnodex.oldboy.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

public class BooklistSnapMoreAdapter extends BaseDanceListAdapter<CommonBean> {

  private static final String TAG = "BooklistSnapAdapter";
  private static final int[] COLORS = new int[]{Color.rgb(255, 135, 40), Color.rgb(132, 71, 148),
      Color.rgb(243, 97, 99), Color.rgb(86, 157, 224), Color.rgb(43, 198, 200), Color.rgb(96, 194, 73),
      Color.rgb(218, 159, 0)};
  private static final int TEXT_COLOR = Color.rgb(0x33, 0x33, 0x33);
  protected int mSelectedIndex = 0;
  protected int mMaxCount = Integer.MAX_VALUE;
  protected boolean mCollapsed = true;
  private String mSubtitle;

  /**
   * maxCount is the number of slots shown while collapsed, including the "more" slot.
   */
  public BooklistSnapMoreAdapter(int maxCount) {
    mMaxCount = maxCount;
  }

  public void setData(CommonBeanList data, String subtitle) {
    mDataList = data;
    mSubtitle = subtitle;
    notifyDataSetChanged();
  }

  public int getSelectedIndex() {
    return mSelectedIndex;
  }

  /**
   * Starts collapsed. Each call flips the state and redraws with the new count.
   */
  public void toggleExpanded() {
    mCollapsed = !mCollapsed;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Example: with 10 items and mMaxCount 6, collapsed gives 6 cells and expanded gives 11 cells.
    // In the expanded case, cell 10 is the "collapse" label.
    int count = mDataList == null ? 0 : mDataList.size();
    if (mCollapsed) {
      count = Math.min(count, mMaxCount);
    } else if (count > 0) {
      // The extra expanded slot is added only when there are items, so an empty list stays at 0.
      count++;
    }
    return count;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.item_home_header, parent, false);
      ViewHolder holder = new ViewHolder();
      holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
      holder.coverView = (ImageView) convertView.findViewById(R.id.item_img);
      holder.tracksView = (TextView) convertView.findViewById(R.id.item_tracks);
      holder.typeIconView = (ImageView) convertView.findViewById(R.id.item_type_icon);
      convertView.setTag(holder);
    }
    ViewHolder holder = (ViewHolder) convertView.getTag();
    if (mDataList == null || mDataList.size() == 0) {
      return null;
    }
    // Clears the cover, track text and type icon first, because recycled cells may still show a
    // previous item and the label branches do not set them.
    holder.coverView.setImageResource(0);
    holder.tracksView.setText("");
    holder.typeIconView.setImageResource(0);
    // The "more" label replaces the last collapsed slot only when the list is longer than the cap.
    // With 10 items and cap 6, slot 5 shows the label and items 5 to 9 stay hidden.
    if (mCollapsed && position == (mMaxCount - 1) && mDataList.size() > mMaxCount) {
      // show "more"
      holder.titleView.setTextColor(TEXT_COLOR);
      holder.titleView.setText("更多>>");
    } else if (!mCollapsed && position == mDataList.size()) {
      // show "collapse"
      holder.titleView.setTextColor(TEXT_COLOR);
      holder.titleView.setText("收起<<");
    } else {
      final CommonBean bean = mDataList.get(position);
      holder.titleView.setText(bean.mName);
      // An mRid of -1 marks an item with no cover, so the cover is left cleared.
      if (bean.mRid != -1) {
        ImageLoaderUtils.displayImage(bean.mImgUrl, holder.coverView,
            ImageLoaderUtils
                .buildOptions(R.drawable.default_dance_square_cover, 0));
      } else {
        holder.coverView.setImageResource(0);
      }
      holder.tracksView.setText(bean.mChildCount + "个视频");
      // The type icon is set only for video children. Otherwise it stays cleared from above.
      if (ResType.Video == bean.mChildType) {
        holder.typeIconView.setImageResource(R.drawable.icon_video);
      }
    }
    return convertView;
  }

  class ViewHolder {

    public TextView titleView;
    private ImageView coverView;
    private TextView tracksView;
    private ImageView typeIconView;
  }
}
