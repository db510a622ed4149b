/*
 * MVP contract for a user screen: the view renders a UserBean, and the abstract presenter, bound
 * to that view type, reacts to a selected position.
 */
package com.melnodex.oldboy.module.contract;

import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.ui.base.mvp.BasePresenter;
import com.melnodex.oldboy.ui.base.mvp.BaseView;

public interface UserInfoContract {

    interface UserInfoView extends BaseView {

        /**
         * 更新数据
         */
        void showUser(UserBean user);

    }

    abstract class UserInfoPresenter extends BasePresenter<UserInfoView> {
        public abstract void onItemSelected(int position);
    }

}
