/*
 * Fills a video list in which one position can be marked as selected. getView caches a ViewHolder
 * on each recycled view, and bindView picks the background from the selection and fills the title
 * and cover from the item. setSelectedPosition changes the selection and refreshes only the old
 * and new rows through ListViewUtils.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.ui.utils.ListViewUtils;
import com.melnodex.ui.widget.round.RoundedImageView;

public class SelectableVideoAdapter extends BaseDanceListAdapter<CommonBean> {

  /**
   * -1 means nothing is selected yet.
   */
  private int mSelectedPosition = -1;

  public void setSelectedPosition(ListView list, int newPosition) {
    // Reselecting the current position returns early, so no row is redrawn.
    if (newPosition == mSelectedPosition) {
      return;
    }
    final int oldPosition = mSelectedPosition;
    mSelectedPosition = newPosition;
    // The old row is refreshed first so it loses the highlight, then the new row gains it. This
    // avoids a full notifyDataSetChanged.
    ListViewUtils.updateItem(list, this, oldPosition);
    ListViewUtils.updateItem(list, this, newPosition);
  }

  public boolean isSelected(int position) {
    return mSelectedPosition == position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.video_item_gallery_image, parent, false);
      holder = new ViewHolder();
      holder.coverView = (RoundedImageView) convertView.findViewById(R.id.video_image_item);
      holder.titleView = (TextView) convertView.findViewById(R.id.video_text_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    bindView(convertView, holder, position);
    return convertView;
  }

  private void bindView(View convertView, ViewHolder holder, int position) {
    // Both branches set a background, because a recycled view may carry the selected one from
    // another position.
    if (mSelectedPosition == position) {
      convertView.setBackgroundResource(R.drawable.bg_video_playlist_selected_item);
    } else {
      convertView.setBackgroundResource(R.drawable.bg_video_playlist_item);
    }
    CommonBean bean = getItem(position);
    // The title and cover are set only when an item exists at this position.
    if (bean != null) {
      holder.titleView.setText(bean.mName);
      ImageLoaderUtils.displayImage(bean.mImgUrl, holder.coverView);
    }
  }

  private class ViewHolder {

    RoundedImageView coverView;
    TextView titleView;
  }
}
