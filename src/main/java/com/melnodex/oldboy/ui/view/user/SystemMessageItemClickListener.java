/*
 * Opens the account-forbid web page when a system message of type 2001 or 2000 is tapped, with the
 * title chosen by type. Other types do nothing.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.bean.UserSysMessageBean;
import com.melnodex.oldboy.kuaixiu.WebViewActivity;
import com.melnodex.oldboy.network.ApiEndpoints;

/**
 * Click listener for SystemMessageFrg — handles forbidden/exception messages.
 */
class SystemMessageItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final SystemMessageFrg fragment;

    SystemMessageItemClickListener(SystemMessageFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The message is read from the fragment's shared list, which is the list the adapter was
        // built with, so positions line up.
        UserSysMessageBean message = fragment.messages.get(position);
        // Both types load the same forbid URL and differ only in the title: "账号异常" for 2001 and
        // "用户信息违规" for 2000.
        if (message.getType() == 2001) {
            Intent intent = new Intent(fragment.getSafeActivity(), WebViewActivity.class);
            intent.putExtra("url", ApiEndpoints.getUserForbidUrl());
            intent.putExtra("title", "账号异常");
            fragment.getSafeActivity().startActivity(intent);
        } else if (message.getType() == 2000) {
            Intent intent = new Intent(fragment.getSafeActivity(), WebViewActivity.class);
            intent.putExtra("url", ApiEndpoints.getUserForbidUrl());
            intent.putExtra("title", "用户信息违规");
            fragment.getSafeActivity().startActivity(intent);
        }
    }
}
