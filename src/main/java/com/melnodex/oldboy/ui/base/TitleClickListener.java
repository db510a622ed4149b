/*
 * Routes title-bar clicks to the fragment by view id: the left image button, the right image
 * button and the right text button each get their own callback, and any other id is ignored.
 */
package com.melnodex.oldboy.ui.base;

import android.view.View;

import com.melnodex.oldboy.R;

class TitleClickListener implements View.OnClickListener {
    final BaseTitleFrg fragment;

    TitleClickListener(BaseTitleFrg frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_left_btn: // 左按钮
                fragment.onLeftBtnClick();
                break;
            case R.id.iv_right_btn:
                fragment.onRightBtnClick();
                break;
            case R.id.tv_right_btn:
                fragment.onRightTextClick();
                break;

            default:
                break;
        }
    }
}
