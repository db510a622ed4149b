/*
 * Fills a list whose rows each hold two album cells, so item positions run two per row. getView
 * inflates a double-cell row once, builds an AlbumRowHolder from its two halves and keeps it as
 * the row's tag, then binds items 2·row and 2·row+1 through bindItem. Each bound cell stores its
 * item position as a tag and shares one click listener from the base adapter.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AlbumGridAdapter extends BaseDanceListAdapter<CommonBean> {

  /**
   * Uses the same placeholder for a missing URL and while loading, and caches images both in
   * memory and on disk.
   */
  DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.drawable.default_dance_square_cover) // resource or drawable
      .showImageOnLoading(R.drawable.default_dance_square_cover) // resource or drawable
      .cacheInMemory(true).cacheOnDisk(true).build();

  /**
   * A null item hides the cell with INVISIBLE, which keeps its space, and returns early. Every
   * other branch makes the cell VISIBLE again, because row views are recycled and may come back
   * hidden.
   */
  protected void bindItem(final AlbumCellHolder holder, int pos) {
    final CommonBean bean = getItem(pos);
    if (bean == null) {
      holder.root.setVisibility(View.INVISIBLE);
      return;
    }
    holder.root.setVisibility(View.VISIBLE);
    ImageLoaderUtils.displayImage(bean.mImgUrl, holder.cover, mImageOptions);
    // Numbering is 1-based, so pos 0 shows as "1. name".
    holder.title.setText(String.format("%d. %s", pos + 1, bean.mName));
    // The isEnd flag chooses the prefix in front of the child count and the episode suffix.
    String text = (bean.isEnd ? "共" : "更新至") + bean.mChildCount + "集";
    holder.subtitle.setText(text);
    // The click listener reads this tag to find the item position, since one listener is shared by
    // every cell.
    holder.root.setTag(pos);
    holder.root.setOnClickListener(mOnClickListener);

    // Visibility is set again on each bind so that a recycled cell always shows its score.
    holder.score.setVisibility(View.VISIBLE);
    holder.score.setText(bean.mScore + "分");
  }

  @Override
  public int getCount() {
    if (mDataList == null) {
      return 0;
    } else {
      // Rounds up, so an odd count still gets a row. For example, 5 items give (5+1)/2 = 3 rows,
      // and row 2 asks for positions 4 and 5. Position 5 has no item and goes through bindItem's
      // null branch.
      return (mDataList.size() + 1) / 2;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.item_list_double_album, parent, false);
      AlbumRowHolder holder = new AlbumRowHolder();
      holder.first = createViewHolder((View) convertView.findViewById(R.id.item_first));
      holder.second = createViewHolder((View) convertView.findViewById(R.id.item_sec));
      convertView.setTag(holder);
    }
    AlbumRowHolder holder = (AlbumRowHolder) convertView.getTag();
    // With no data the row comes back unbound. getCount already returns 0 for a null list.
    if (mDataList == null || mDataList.size() == 0) {
      return convertView;
    }
    bindItem(holder.first, position * 2);
    bindItem(holder.second, position * 2 + 1);

    return convertView;
  }

  /**
   * Finds every child view of one cell once, so later binds skip the findViewById lookups.
   */
  protected AlbumCellHolder createViewHolder(View convertView) {
    AlbumCellHolder holder = new AlbumCellHolder();
    holder.root = (View) convertView;
    holder.cover = (ImageView) convertView.findViewById(R.id.item_cover);
    holder.title = (TextView) convertView.findViewById(R.id.item_title);
    holder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
    holder.playButton = (ImageView) convertView.findViewById(R.id.btn_play);
    holder.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
    holder.score = (TextView) convertView.findViewById(R.id.tv_score);
    holder.sourceIcon = (ImageView) convertView.findViewById(R.id.icon_source);
    return holder;
  }

  /**
   * View references for one cell half of a row, filled by createViewHolder.
   */
  protected static class AlbumCellHolder {

    public View root;
    public ImageView cover;
    public TextView title;
    public TextView subtitle;
    public CheckBox checkBox;
    public ImageView playButton;
    public TextView playCount;
    public TextView score;
    public ImageView sourceIcon;
  }

  /**
   * Both cells of a row, kept together as the row view's tag.
   */
  protected static class AlbumRowHolder {

    public AlbumCellHolder first;
    public AlbumCellHolder second;
  }
}
