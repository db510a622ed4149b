/*
 * Builds one row per comment of a post for a ListLinearLayout: the author's name as a clickable
 * span, followed by the comment text, then up to nine media thumbnails in three rows. getView
 * inflates a fresh row on each call, hides every media slot and row, then reveals only the slots
 * the comment's media count needs. bindMedia loads each thumbnail and attaches a
 * MediaClickListener, which reads the post held here when a thumbnail is clicked.
 */
package com.melnodex.oldboy.ui.view.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.widget.ClickSpanTextView.ClickSpanMovementMethod;
import com.melnodex.oldboy.ui.widget.ListLinearLayout;

public class CommentListAdapter extends ListLinearLayout.BaseListAdapter<CommentBean> {

	/**
	 * The post whose comments back this adapter; MediaClickListener reads its media and author on
	 * a thumbnail click.
	 */
	PostBean post;

	public CommentListAdapter(Activity context, @NonNull PostBean post) {
		// The post is dereferenced here, before it is stored, so it must not be null.
		super(context, post.getComment());
	    this.post = post;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated every time, so each row starts from the
		// layout's defaults; the ViewHolder lint suppression covers this.
		View item = View.inflate(context, R.layout.item_post_comment, null);
		CommentBean comment = dataList.get(position);

		// A row with no comment or no author is returned as the bare inflated layout, with no text
		// or media bound.
		if (comment == null || comment.getUser() == null)
			return item;

		TextView tvComment = (TextView) item.findViewById(R.id.content_tv);

		tvComment.setText(buildNameText(comment.getUser(),
				comment.getText()));

		// Taps on the name span go through ClickSpanMovementMethod, while the TextView's own click
		// and long-click handling is turned off.
		tvComment.setMovementMethod(ClickSpanMovementMethod.getInstance());
		tvComment.setClickable(false);
		tvComment.setLongClickable(false);

		View media_row1_ll = item.findViewById(R.id.media_row1_ll);
		View media_row2_ll = item.findViewById(R.id.media_row2_ll);
		View media_row3_ll = item.findViewById(R.id.media_row3_ll);
		// Every row and slot is hidden first, so only the slots the switch below reaches end up
		// visible.
		media_row1_ll.setVisibility(View.GONE);
		media_row2_ll.setVisibility(View.GONE);
		media_row3_ll.setVisibility(View.GONE);

		View img1_fl = item.findViewById(R.id.img1_fl);
		img1_fl.setVisibility(View.GONE);
		View img2_fl = item.findViewById(R.id.img2_fl);
		img2_fl.setVisibility(View.GONE);
		View img3_fl = item.findViewById(R.id.img3_fl);
		img3_fl.setVisibility(View.GONE);
		View img4_fl = item.findViewById(R.id.img4_fl);
		img4_fl.setVisibility(View.GONE);
		View img5_fl = item.findViewById(R.id.img5_fl);
		img5_fl.setVisibility(View.GONE);
		View img6_fl = item.findViewById(R.id.img6_fl);
		img6_fl.setVisibility(View.GONE);
		View img7_fl = item.findViewById(R.id.img7_fl);
		img7_fl.setVisibility(View.GONE);
		View img8_fl = item.findViewById(R.id.img8_fl);
		img8_fl.setVisibility(View.GONE);
		View img9_fl = item.findViewById(R.id.img9_fl);
		img9_fl.setVisibility(View.GONE);

		// With no media the row ends here, with all media slots hidden.
		if (comment.getMedia() == null || comment.getMedia().size() == 0)
			return item;
		
		// Cases fall through: a given media count also fills every lower slot
		switch (comment.getMedia().size()) {
		// Worked case: with 5 media the switch enters at case 5 and falls through to case 1,
		// binding media indices 4 down to 0 into slots 5 to 1 and showing rows 2 and 1, while row
		// 3 stays hidden. A count above 9 matches no case, so no media is shown.
		case 9:
			bindMedia(comment, 8, (ImageView) item.findViewById(R.id.media9_iv),
					(ImageView) item.findViewById(R.id.img9_video_iv));
			img9_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media9_iv)
					.setVisibility(View.VISIBLE);
		case 8:
			bindMedia(comment, 7, (ImageView) item.findViewById(R.id.media8_iv),
					(ImageView) item.findViewById(R.id.img8_video_iv));
			img8_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media8_iv)
					.setVisibility(View.VISIBLE);
		case 7:
			bindMedia(comment, 6, (ImageView) item.findViewById(R.id.media7_iv),
					(ImageView) item.findViewById(R.id.img7_video_iv));
			img7_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media7_iv)
					.setVisibility(View.VISIBLE);
			// Row three is shown whenever the count is 7 or more.
			media_row3_ll.setVisibility(View.VISIBLE);
		case 6:
			bindMedia(comment, 5, (ImageView) item.findViewById(R.id.media6_iv),
					(ImageView) item.findViewById(R.id.img6_video_iv));
			img6_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media6_iv)
					.setVisibility(View.VISIBLE);
		case 5:
			bindMedia(comment, 4, (ImageView) item.findViewById(R.id.media5_iv),
					(ImageView) item.findViewById(R.id.img5_video_iv));
			img5_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media5_iv)
					.setVisibility(View.VISIBLE);
		case 4:
			bindMedia(comment, 3, (ImageView) item.findViewById(R.id.media4_iv),
					(ImageView) item.findViewById(R.id.img4_video_iv));
			img4_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media4_iv)
					.setVisibility(View.VISIBLE);
			// Row two is shown whenever the count is 4 or more.
			media_row2_ll.setVisibility(View.VISIBLE);
		case 3:
			bindMedia(comment, 2, (ImageView) item.findViewById(R.id.media3_iv),
					(ImageView) item.findViewById(R.id.img3_video_iv));
			img3_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media3_iv)
					.setVisibility(View.VISIBLE);
		case 2:
			bindMedia(comment, 1, (ImageView) item.findViewById(R.id.media2_iv),
					(ImageView) item.findViewById(R.id.img2_video_iv));
			img2_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media2_iv)
					.setVisibility(View.VISIBLE);
		case 1:
			bindMedia(comment, 0, (ImageView) item.findViewById(R.id.media1_iv),
					(ImageView) item.findViewById(R.id.img1_video_iv));
			img1_fl.setVisibility(View.VISIBLE);
			item.findViewById(R.id.media1_iv)
					.setVisibility(View.VISIBLE);
			// Row one is shown for any count from 1 to 9.
			media_row1_ll.setVisibility(View.VISIBLE);
		}

		return item;
	}
	
	/**
	 * Click span over the author's name; a tap opens UserDetailActivity for that user, but only
	 * when both the adapter's context and the user are set.
	 */
	private class UserNameSpan extends ClickableSpan {

		private UserBean user;

		public UserNameSpan(UserBean user) {
			this.user = user;
		}

		@Override
		public void onClick(View widget) {
			if (context != null && user != null) {
				UserDetailActivity.start(context, user);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.rgb(81, 171, 233));
			ds.setUnderlineText(false);
		}

	}
	
	/**
	 * Returns the name, a full-width colon, then the text, with a null name or text replaced by an
	 * empty string. For name "ab" and text "hi" the result is "ab：hi", with the span over
	 * characters 0 to 2, so only the name is clickable. An empty name gives a zero-length span.
	 */
	private CharSequence buildNameText(UserBean user, String text) {

		String itemName = "";
		if (user != null && user.getName() != null) {
			itemName = user.getName();
		}

		String itemText = text == null ? "" : text;

		SpannableString data = new SpannableString(itemName + "：" + itemText);

		// INCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its end.
		data.setSpan(new UserNameSpan(user), 0, itemName.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return data;
	}

	/**
	 * Binds media item pos of the comment into imageView. It returns without touching any view if
	 * the post, comment, media list or item is missing, or if pos is out of range. The video icon
	 * shows only when the item's video flag is 1. The click listener passes pos on to the post's
	 * media preview.
	 */
	private void bindMedia(CommentBean cb, int pos, ImageView imageView,
			ImageView video_icon) {
		if (post == null || cb == null || cb.getMedia() == null
				|| cb.getMedia().size() <= pos
				|| cb.getMedia().get(pos) == null)
			return;

		PostMediaBean pmb = cb.getMedia().get(pos);
		video_icon.setVisibility(pmb.getVideo() == 1 ? View.VISIBLE
				: View.GONE);
		ImageLoaderUtils.displayImage(pmb.getUrl(), imageView);
		imageView.setOnClickListener(new MediaClickListener(this, pos));

	}

}
