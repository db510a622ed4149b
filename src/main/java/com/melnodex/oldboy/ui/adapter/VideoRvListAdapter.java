/*
 * Binds video rows in a large or compact layout and attaches share and praise actions to each. The
 * praise control shows as selected when PraiseController already records a praise for the item's
 * mRid. Tapping it sends users who are not logged in to the login screen, and for logged-in users
 * it sends a praise for the video.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.thirdparty.umeng.ShareHelper;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.utils.TimeFormat;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;

import java.util.List;

public class VideoRvListAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    private Activity activity;
    private CommonBean sourceBean;

    private boolean isBigLayout = true;

    public VideoRvListAdapter(Activity activity, @Nullable CommonBean sourceBean, @Nullable List<CommonBean> list, boolean isBigLayout) {
        // The layout is fixed for the adapter's whole life, so both layouts need every view id
        // that convert looks up.
        super(isBigLayout ? R.layout.item_list_video_big_v2 : R.layout.item_list_video, list);
        this.activity = activity;
        this.sourceBean = sourceBean;
        this.isBigLayout = isBigLayout;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item, int position) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.item_tracks, TimeFormat.formatVideoDuration(item.mDuration));
        helper.setText(R.id.item_subtitle, NumberFormatter.formatCount(item.mPlayCount));
        helper.getView(R.id.share_ll).setOnClickListener(arg0 -> {
            // Shares through MainActivity.Instance rather than the activity passed to the
            // constructor.
            ShareHelper.getInstance().share(MainActivity.Instance, item);
        });

        final LinearLayout praiseLayout = helper.getView(R.id.praise_ll);
        final TextView praiseTv = helper.getView(R.id.praise_tv);
        final boolean hasPraised = PraiseController.isPraised(2, item.mRid);
        // A praised item whose count is still 0 shows "1", so the user's own praise is counted;
        // otherwise the count is formatted as usual.
        praiseTv.setText((hasPraised && item.mPraiseCount == 0) ? "1" : NumberFormatter.formatCount(item.mPraiseCount));
        praiseLayout.setSelected(hasPraised);
        praiseLayout.setOnClickListener(arg0 -> {
            // Login is checked first: without it the login fragment is shown and no praise is
            // sent.
            if (!UserManager.getInstance().isLogin()) {
                NavigationUtils.showFragment(UserLoginFrg.newInstance(), "UserLoginFrg");
                return;
            }
            if (item == null) {
                return;
            }
            if (praiseLayout == null) {
                return;
            }
            // The row is not updated here; its selected state and count change only when it is
            // bound again.
            PraiseController.praise(item.mRid, -1, ResType.Video);
        });

        ImageLoaderUtils.displayImageWithPlaceholder(item.mImgUrl, (ImageView) helper.getView(R.id.item_big_img), R.drawable.default_dance_square_cover);
        if (item.isNew) {
            helper.setVisible(R.id.iv_new_icon, true);
        } else {
            helper.setVisible(R.id.iv_new_icon, false);
        }
        // Unlike in the portrait list, titles here are not numbered.
        helper.setText(R.id.item_title, item.mName);
    }
}
