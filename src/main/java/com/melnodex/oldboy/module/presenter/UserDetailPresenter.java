package com.melnodex.oldboy.module.presenter;

import com.melnodex.oldboy.data.bean.BaseResponse;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.parser.UserResponseParser;
import com.melnodex.oldboy.module.contract.UserInfoContract;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;

import com.melnodex.common.utils.StringUtils;

/**
 * Loads a user's profile (type=userinfo) for the user detail page and hands it to the view.
 */
public class UserDetailPresenter extends UserInfoContract.UserInfoPresenter {

    /**
     * Asks the server for the user suid. The reply arrives on the main thread; a view detached by
     * then gets nothing.
     */
    public void loadUser(int suid) {
        RequestFactory.newStringRequest().asyncGet(ApiEndpoints.getUserInfoRequest(suid),
                new HttpCallbacks.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        if (view == null) {
                            return;
                        }
                        BaseResponse<UserBean> response = UserResponseParser.getInstance().parseUserResponse(json);
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            view.showUser(response.getData());
                        } else if (response != null && !StringUtils.isEmpty(response.getMsg())) {
                            view.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onEmpty() {
                    }
                }, error -> {
                    if (view != null && !StringUtils.isEmpty(error.message)) {
                        view.showToast(error.message);
                    }
                });
    }

    /**
     * The detail page has a single tab (the user's posts), so a tab change needs no loading.
     */
    @Override
    public void onItemSelected(int position) {
    }
}
