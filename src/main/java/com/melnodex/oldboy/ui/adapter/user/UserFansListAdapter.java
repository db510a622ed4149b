/*
 * Binds each UserBean to a row showing the author avatar and name, plus a cancel-follow button
 * whose visibility is fixed for the whole adapter by the constructor flag.
 */
package com.melnodex.oldboy.ui.adapter.user;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

public class UserFansListAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    private boolean showCancelButton = false;

    public UserFansListAdapter(@Nullable List<UserBean> data, boolean showCancelButton) {
        super(R.layout.item_user_fans_list, data);
        this.showCancelButton = showCancelButton;
    }


    @Override
    protected void convert(BaseViewHolder helper, UserBean item, int position) {
        if (item == null)
            return;

        ImageLoaderUtils.displayAuthorImage(item.getPicurl(), helper.getView(R.id.iv_user_author));
        helper.setText(R.id.tv_user_name, item.getName());
        // Every row shows or hides the button together, and the child click is registered either
        // way, so the adapter's item-child click listener receives taps on it.
        helper.setVisible(R.id.btn_cancel_follow, showCancelButton);
        helper.addOnClickListener(R.id.btn_cancel_follow);
    }
}
