/*
 * Hosts the signed-in user's comment list. It sets the themed status bar and the title, checks for
 * a login and a positive server id, then places a UserCommentFragment for that id into content_fl.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

/**
 * 我的评论页面
 */

public class UserCommentActivity extends FragmentActivity {
    public static void start(Context cx) {
        Intent it = new Intent(cx, UserCommentActivity.class);
        cx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);

        TextView nameTv = (TextView) findViewById(R.id.title_name_tv);

        nameTv.setText("我的评论");

        // Checked before the stored user is read; finish plus return stops the rest of onCreate,
        // so no fragment or listener is set up for a guest.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.show("还没有登录！");
            finish();
            return;
        }
        UserBean userBean = UserManager.getInstance().getUser();
        // A server id of zero or less only shows a toast and returns, so no comment fragment is
        // added.
        if (userBean.getSuid() <= 0) {
            ToastUtils.show("用户信息错误！");
            return;
        }
        UserCommentFragment fragment = UserCommentFragment.newInstance(userBean.getSuid());
        // commitAllowingStateLoss lets the replace go through even after state was saved. The
        // class-name tag lets the fragment be looked up again by tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fl, fragment, UserCommentFragment.class.getName()).commitAllowingStateLoss();
        findViewById(R.id.title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
