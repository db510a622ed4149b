/*
 * Shows posts from followed users, but only to a logged-in user. A logged-out user sees a login
 * prompt in the error view instead, and a logged-in user gets UserAttentionPostListSubFrg(0, 0)
 * placed in content_fl. subFragment also records whether that child is attached. It is created
 * when still null by onResume or a follow event, created in initView, and removed and set to null
 * by a RefreshAllEvent received while logged out. onLazyLoad does nothing because the child does
 * the loading.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.RefreshAllEvent;
import com.melnodex.oldboy.event.model.UserFollowEvent;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;
import com.melnodex.oldboy.ui.view.user.UserAttentionPostListSubFrg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAttentionPostListFrg extends BaseFragmentV2 {

    UserAttentionPostListSubFrg subFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.user_attention_post_list;
    }

    public static UserAttentionPostListFrg newInstance() {
        Bundle b = new Bundle();
        UserAttentionPostListFrg frg = new UserAttentionPostListFrg();
        frg.setArguments(b);
        return frg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The error view is reused as a login prompt; tapping it goes to
        // UserAttentionLoginClickListener.
        if (!UserManager.getInstance().isLogin()) {
            showTip("立即登陆");
            showHint("您还没有登陆\n登陆账号，查看您关注的精彩内容");
            setStatus(R.drawable.icon_empty_view_upload);
            setErrorClickListener(new UserAttentionLoginClickListener(this));
            showError();
        } else {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // No null check is made here; replace swaps out whatever is already in content_fl.
            subFragment = UserAttentionPostListSubFrg.newInstance(0, 0);
            transaction.replace(R.id.content_fl, subFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof UserFollowEvent) {
            // After a follow while logged in, showEmpty replaces the login prompt and the child is
            // attached if it is missing.
            if (UserManager.getInstance().isLogin()) {
                showEmpty();
                if (subFragment == null) {
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    subFragment = UserAttentionPostListSubFrg.newInstance(0, 0);
                    transaction.replace(R.id.content_fl, subFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } else if (event instanceof RefreshAllEvent) {
            if (!UserManager.getInstance().isLogin()) {
                showTip("去登陆");
                showHint("您还没有登陆\n登陆账号，查看您关注的精彩内容");
                setStatus(R.drawable.icon_empty_view_upload);
                setErrorClickListener(new UserAttentionLoginButtonListener(this));
                showError();
                if (subFragment != null) {
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.remove(subFragment);
                    transaction.commitAllowingStateLoss();
                    // Set to null so the null checks in onResume and onMessageEvent will create a
                    // new child.
                    subFragment = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches a login that happened while the fragment was off screen and attaches the child
        // if it is missing.
        if (UserManager.getInstance().isLogin()) {
            showEmpty();
            if (subFragment == null) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                subFragment = UserAttentionPostListSubFrg.newInstance(0, 0);
                transaction.replace(R.id.content_fl, subFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        // Must stay true, or onMessageEvent never receives the follow and refresh events.
        return true;
    }
}
