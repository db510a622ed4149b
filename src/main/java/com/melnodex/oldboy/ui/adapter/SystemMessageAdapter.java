/*
 * Binds each system message into a row with its title, its formatted time and its reason text.
 */
package com.melnodex.oldboy.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.UserSysMessageBean;
import com.melnodex.oldboy.ui.controller.ControllerManager;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<UserSysMessageBean, BaseViewHolder> {

    public SystemMessageAdapter(List<UserSysMessageBean> items) {
        super(R.layout.item_list_sys_msg, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSysMessageBean item, int position) {
        helper.setText(R.id.tv_title,item.getTitle());
        // Multiplying by 1000L makes the product a long, so a large int time cannot overflow; for
        // example, 5 becomes 5000 before formatTime.
        helper.setText(R.id.tv_time, ControllerManager.getInstance().formatTime(item.getTime()*1000L));
        helper.setText(R.id.tv_desp, item.getReason());
    }
}
