/*
 * Handles a tap on the prompt to go follow users in the attention message list. It first closes
 * the hosting message screen when that screen is a UserMessageActivity. It then switches the main
 * screen to the community tab and, if that tab's current fragment is the post list, calls
 * selectTab(1) on it.
 */
package com.melnodex.oldboy.ui.view.user;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.community.PostAllFragment;

class AttentionClickListener implements View.OnClickListener {
    final UserAttentionPostListSubFrg fragment;

    AttentionClickListener(UserAttentionPostListSubFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getSafeActivity() != null && fragment.getSafeActivity() instanceof UserMessageActivity) {
            fragment.getSafeActivity().finish();
        }
        MainActivity m = MainActivity.getInstance();
        // With no main screen instance there is nothing to switch to, so the analytics event and
        // the tab change are both skipped.
        if (m == null) {
            return;
        }

        UmengAnalytics.Ins_Analytics.sendEvent("user_attention_message", "click_go_attention");
        m.controllerManager.getTabController().showCommunityTab();
        Fragment fragment = m.controllerManager.getTabController().getCurrentFragment();
        if (fragment instanceof PostAllFragment) {
            ((PostAllFragment) fragment).selectTab(1);
        }
    }
}
