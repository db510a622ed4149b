/*
 * Binds video rows in either a big or a small layout, chosen by the inherited bigStyle flag, and
 * wires play, praise, share and download actions on each row. A row tap notifies the optional item
 * listener, then plays the inherited playList from that position under parentBean. Downloads are
 * queued with parentBean as the owning record. When permission is missing, they first go through a
 * permission dialog and AddDownloadLoginCallback. parentBean also decides whether the praise
 * button appears.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.utils.StringUtils;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.GlobalState;
import com.melnodex.oldboy.data.mgr.ConfigMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadManager3;
import com.melnodex.oldboy.module.dialog.PermissionDialog;
import com.melnodex.oldboy.media.player.PlayerManager;
import com.melnodex.oldboy.ui.base.adapter.BaseItemListAdapter;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;
import com.melnodex.oldboy.ui.widget.NewTagSpan;
import com.melnodex.oldboy.utils.PermissionUtils;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.common.format.NumberFormatter;

public class VideoListAdapter extends BaseItemListAdapter<CommonBean> {
	private CommonBean parentBean;
	private Activity activity;

	public VideoListAdapter(Activity activity, CommonBean parentBean) {
		// Takes the style flag from AdManager and passes it on to the other constructor.
		this(activity, parentBean, AdManager.getInstance().isVideoListTypeSmall());
	}

	private int getLayoutResId() {
		int layout;
		if (bigStyle) {
			layout = R.layout.item_list_video_big;
		} else {
			layout = R.layout.item_list_video;
		}
		return layout;
	}

	public VideoListAdapter(Activity activity, CommonBean parentBean, boolean isSmallStyle) {
		// The flag is handed to the base adapter; the bigStyle and inflater used below are
		// inherited from it.
		super(isSmallStyle);

		this.activity = activity;
		this.parentBean = parentBean;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		if (convertView == null) {
			holder = new VideoViewHolder();
			convertView = inflater.inflate(getLayoutResId(), parent, false);
			holder.thumbnail = convertView.findViewById(R.id.item_big_img);
			holder.titleText = convertView.findViewById(R.id.item_title);
			holder.subtitleText = convertView.findViewById(R.id.item_subtitle);
			holder.tracksText = convertView.findViewById(R.id.item_tracks);
			holder.shareLayout = convertView.findViewById(R.id.share_ll);
			holder.shareText = convertView.findViewById(R.id.share_tv);
			holder.downloadLayout = convertView.findViewById(R.id.down_ll);
			holder.downloadText = convertView.findViewById(R.id.down_tv);
			holder.praiseLayout = convertView.findViewById(R.id.praise_ll);
			holder.praiseText = convertView.findViewById(R.id.praise_tv);
			// Only the small layout's new-icon view is looked up. The big style puts its badge
			// inside the title instead, and newIcon is read only in the small branch of
			// bindItemView.
			if (!bigStyle) {
				holder.newIcon = convertView.findViewById(R.id.iv_new_video);
			}
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}

		bindItemView(convertView, holder, position);
		return convertView;
	}

	private void bindDownloadButton(final CommonBean bean, final VideoViewHolder holder) {
		boolean show = canDownload(bean);
		holder.downloadLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			// The state is re-read from the download manager on each bind, because rows are
			// recycled and may still show another item's state.
			boolean added = DownloadManager3.getInstance().hasTask(bean.mRid);
			holder.downloadText.setText(added ? "已添加" : "下载");
			holder.downloadLayout.setSelected(added);
			holder.downloadLayout.setEnabled(!added);
			holder.downloadLayout.setOnClickListener(view -> {
				// Once the row is added, the layout is disabled, and Android then stops delivering
				// taps to this listener.
				if (PermissionUtils.hasPermission()) {
					addToDownload(bean, holder);
				} else {
					PermissionDialog dialog = new PermissionDialog(activity, false);
					dialog.show();
					dialog.setListener(new AddDownloadLoginCallback(this, bean, holder));
				}
			});
		}
	}

	private void bindItemView(View convertView, final VideoViewHolder holder, final int position) {
		final CommonBean bean = getItem(position);
		if (bean == null) {
			return;
		}

		holder.tracksText.setText(TimeFormat.formatDuration(bean.mDuration));
		holder.subtitleText.setText(NumberFormatter.formatCount(bean.mPlayCount));
		// A parent whose mRid is -10 hides the praise button; bindPraise runs only when the button
		// is shown.
		if (parentBean != null && parentBean.mRid == -10) {
			// 不显示点赞按钮
			holder.praiseLayout.setVisibility(View.GONE);
		} else {
			holder.praiseLayout.setVisibility(View.VISIBLE);
			bindPraise(bean, holder);
		}
		holder.shareLayout.setVisibility(ConfigMgr.isShareEnabled() ? View.VISIBLE : View.GONE);
		holder.shareLayout.setOnClickListener(view -> ShareHelper.getInstance().share(MainActivity.Instance, bean));
		bindDownloadButton(bean, holder);
		// Reads the item again by position at tap time, then starts playback even when no listener
		// is set.
		convertView.setOnClickListener(view -> { //item点击
			if (itemClickListener != null) {
				itemClickListener.onItemClick(view, getItem(position), position);
			}
			playVideo(parentBean, position);
		});

		if (bigStyle) {
			ImageLoaderUtils.displayImage(bean.mImgUrl, holder.thumbnail, ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_cover));
			String title = String.format("%d. %s", position + 1, bean.mName);
			if (bean.isNew) {
				// Two leading spaces are added and the span covers only the first one, so the span
				// made from the badge drawable is followed by a one-space gap. For example, "1. A"
				// becomes "  1. A" with the span on index 0.
				SpannableString spannableString = new SpannableString("  " + title);
				Drawable drawable =
						activity.getResources().getDrawable(R.drawable.icon_new_video_big);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				NewTagSpan span = new NewTagSpan(drawable);
				spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.titleText.setText(spannableString);
			} else {
				holder.titleText.setText(title);
			}
		} else {
			ImageLoaderUtils.displayImage(bean.mImgUrl, holder.thumbnail);
			holder.titleText.setText(String.format("%d. %s", position + 1, bean.mName));
			holder.newIcon.setVisibility(bean.isNew ? View.VISIBLE : View.GONE);
		}
	}

	private void bindPraise(final CommonBean bean, final VideoViewHolder holder) {
		boolean praised = PraiseController.isPraised(2, bean.mRid);
		// A praised item whose stored count is 0 shows "1" instead of a formatted 0.
		String text = praised && bean.mPraiseCount == 0 ? "1" : NumberFormatter.formatCount(
				bean.mPraiseCount);
		holder.praiseText.setText(text);
		holder.praiseLayout.setSelected(praised);
		holder.praiseLayout.setOnClickListener(view -> {
			// Login is checked first, so a tap while logged out opens the login screen and sends
			// no praise.
			if (!UserManager.getInstance().isLogin()) {
				// 没登录
				NavigationUtils.showFragment(UserLoginFrg.newInstance(), "UserLoginFrg");
				return;
			}
			if (bean == null) {
				return;
			}
			if (holder.praiseLayout == null) {
				return;
			}
			// The tap only sends the praise; this method does not change the text or the selected
			// state itself.
			PraiseController.praise(bean.mRid, -1, ResType.Video);
		});
	}

	void addToDownload(CommonBean bean, VideoViewHolder holder) {
		// The record is parentBean as given, unlike the history list, which builds a record from
		// the item's parent fields.
		DownloadManager3.getInstance().updateTask(parentBean, bean);
		holder.downloadText.setText("已添加");
		holder.downloadLayout.setSelected(true);
		holder.downloadLayout.setEnabled(false);
	}

	private boolean canDownload(CommonBean bean) {
		return bean != null && !StringUtils.isEmpty(bean.mDUrl);
	}

	private void playVideo(CommonBean channelBean, int pos) {
		GlobalState.isVideoPlayLoad = true;
		PlayerManager.getInstance().play(channelBean, this.playList, pos);
	}

	/**
	 * newIcon stays null for big-style rows.
	 */
	static class VideoViewHolder {
		private TextView titleText;
		private TextView subtitleText;
		private ImageView thumbnail;
		private TextView tracksText;
		private LinearLayout shareLayout;
		private TextView shareText;
		private LinearLayout downloadLayout;
		private TextView downloadText;
		private ImageView newIcon;
		private LinearLayout praiseLayout;
		private TextView praiseText;
	}
}
