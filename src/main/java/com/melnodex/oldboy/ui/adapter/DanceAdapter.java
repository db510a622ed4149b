/*
 * Binds dance list rows for a list view and reuses each row's views through a holder stored as the
 * view tag. Only the row at selectedPosition expands. That row shows the bottom bar and the
 * circular play control, mirrors the item's play status and progress, and shows the video count
 * and download state. Click handlers are created again on every bind and each receives the
 * adapter, the item and the position. When letter headers are on, a row shows its first character
 * only where it differs from the previous row's.
 */
package com.melnodex.oldboy.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.image.CommonImageLoader;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.audio.CirclePlay;
import com.melnodex.ui.widget.DuoImageView;

/**
 * 舞曲列表适配器
 */
public class DanceAdapter extends BaseDanceListAdapter<DanceBean> {
    /**
     * -1 matches no position, so no row is expanded until a real position is set.
     */
    private int selectedPosition = -1;
    private CommonBean commonBean;
    /**
     * Fixed at construction; when false, every row's letter header is hidden.
     */
    private final boolean showLetterHeader;
    /**
     * Public so it can be read outside the adapter; overwritten each time the selected row is
     * bound.
     */
    public CirclePlay circlePlayView;

    public DanceAdapter(CommonBean list, boolean showLetterHeader) {
        commonBean = list;
        this.showLetterHeader = showLetterHeader;
    }

    /**
     * Only stores the value; rows pick it up the next time getView binds them.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DanceViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so child views are looked up once
        // per inflated row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(MainActivity.Instance).inflate(R.layout.item_dance_list, parent, false);
            holder = new DanceViewHolder();
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.letterTv = convertView.findViewById(R.id.tv_line);
            holder.newTv = convertView.findViewById(R.id.tv_new);
            holder.playCountTv = convertView.findViewById(R.id.hot_play_tv);
            holder.picImage = convertView.findViewById(R.id.iv_dance_pic);
            holder.bottomLayout = convertView.findViewById(R.id.ll_bottom);
            holder.circlePlay = convertView.findViewById(R.id.mCirclePlayView);
            holder.videoListBtn = convertView.findViewById(R.id.btn_video_list);
            holder.contentLayout = convertView.findViewById(R.id.ll_content);
            holder.downBtn = convertView.findViewById(R.id.btn_down);
            holder.artistTv = convertView.findViewById(R.id.tv_artist);
            holder.durationTv = convertView.findViewById(R.id.duration_tv);

            convertView.setTag(holder);
        } else {
            holder = (DanceViewHolder) convertView.getTag();
        }

        final DanceBean item = getItem(position);
        holder.titleTv.setText(item.getTitle());
        holder.contentLayout.setOnClickListener(new CheckedDanceClickListener(this, item, position));

        // Both branches set visibility because a recycled row keeps whatever the previous item
        // left in it.
        if (item.getHotAudio().isNew) {
            holder.newTv.setVisibility(View.VISIBLE);
        } else {
            holder.newTv.setVisibility(View.GONE);
        }

        holder.playCountTv.setText(NumberFormatter.formatCount(item.getHotAudio().mPlayCount));
        CommonImageLoader.loadImage(App.getContext(), item.getThumb(), holder.picImage, R.drawable.default_dance_square_cover);
        // An empty artist falls back to the label "佚名".
        holder.artistTv.setText(TextUtils.isEmpty(item.getHotAudio().mArtist) ? "佚名" : item.getHotAudio().mArtist);
        holder.durationTv.setText(TimeFormat.formatAudioDuration(item.getHotAudio().mDuration));

        // Only the selected row fills the expanded controls; other rows just hide them, leaving
        // their hidden contents as last bound.
        if (selectedPosition == position) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.circlePlay.setVisibility(View.VISIBLE);
            // Overwritten on each bind of the selected row, so it ends up referring to the most
            // recently bound selected view.
            circlePlayView = holder.circlePlay;
            holder.circlePlay.setDuration(item.getDuration());
            holder.circlePlay.setProgress(item.getProgress());
            holder.circlePlay.setOnClickListener(new DanceClickListener(this, item, position));

            // Status values outside 0 to 3 leave the control in the state the recycled view
            // already had.
            switch (item.getPlayStatus()) {
                // 空闲
                case 0:
                    holder.circlePlay.reset();
                    break;
                // 播放中
                case 1:
                    holder.circlePlay.play();
                    break;
                // 暂停
                case 2:
                    holder.circlePlay.pause();
                    break;
                // 出错
                case 3:
                    holder.circlePlay.error();
                    break;
            }

            // The count becomes a string, e.g. 12 gives "12", which buildVideoCountSpan then
            // bolds.
            holder.videoListBtn.setText(buildVideoCountSpan(item.getVideoCnt() + ""));

            // A task already present for this audio's mRid shows "已添加" and disables the button.
            if (DownloadManager3.getInstance().hasTask(item.getHotAudio().mRid)) {
                holder.downBtn.setText("已添加");
                holder.downBtn.setEnabled(false);
            } else {
                holder.downBtn.setText("下载舞曲");
                holder.downBtn.setEnabled(true);
            }
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.circlePlay.setVisibility(View.GONE);
        }

        // These two listeners are attached on every row, selected or not.
        holder.videoListBtn.setOnClickListener(new VideoListClickListener(this, item, position));
        holder.downBtn.setOnClickListener(new DanceTapListener(this, item, position));

        if (showLetterHeader) {
            holder.letterTv.setText(item.getFirstChar() + "");

            // Example: with first characters A, A, B at positions 0, 1, 2, the header shows at 0
            // (first row) and at 2 (changes from A), and hides at 1.
            if (position == 0) {
                holder.letterTv.setVisibility(View.VISIBLE);
            } else {
                final DanceBean item2 = getItem(position - 1);
                if (item.getFirstChar() == item2.getFirstChar()) {
                    holder.letterTv.setVisibility(View.GONE);
                } else {
                    holder.letterTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.letterTv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Wraps the count in "查看…个视频" and bolds just the count. For "12" the text is "查看12个视频",
     * indexOf finds "12" at 2, and characters 2 to 4 are bold. The prefix holds no digits, so for
     * the numeric counts getView passes, the first match is the inserted count.
     */
    private SpannableStringBuilder buildVideoCountSpan(String count) {
        String text = "查看" + count + "个视频";
        int firstIndex = text.indexOf(count);
        int lastIndex = firstIndex + count.length();
        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        spanText.setSpan(bold, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private static class DanceViewHolder {
        /**
         * 标题
         */
        private TextView titleTv;
        /**
         * 首字母
         */
        private TextView letterTv;
        /**
         * 是否是最新
         */
        private TextView newTv;
        /**
         * 播放次数
         */
        private TextView playCountTv;
        /**
         * 缩略图
         */
        private DuoImageView picImage;

        private LinearLayout bottomLayout;

        private CirclePlay circlePlay;

        private Button videoListBtn;

        private LinearLayout contentLayout;

        private Button downBtn;

        private TextView artistTv;

        private TextView durationTv;
    }

}
