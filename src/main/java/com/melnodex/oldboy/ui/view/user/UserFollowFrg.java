/*
 * Shows a paged, single-column list of users, either followers or followees depending on the list
 * id in its arguments. The base feed fragment asks getRequest for each page request and hands
 * replies to parseResponse. parseResponse fills userList and refreshes the adapter that
 * createAdapter builds lazily over that same list. For the followee list, FollowEvent messages
 * arriving on the main thread add or remove users in place, so follow actions taken elsewhere show
 * up here. userList exists only from onCreateView to onDestroyView.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.FollowEvent;
import com.melnodex.oldboy.data.bean.FollowListBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.module.dialog.CustomAlertDialog;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.adapter.user.UserFansListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.controller.FollowController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserFollowFrg extends BaseFeedFragment {

    private static final String KEY_LIST_ID = "key_list_id";
    /**
     * Holds LIST_FANS_ID or LIST_ATTS_ID from UserFollowActivity. isFansList() is the only test
     * made on it, so any other value behaves as the followee list.
     */
    private int listType;
    private List<UserBean> userList;
    private boolean isFansList() {
        return listType == UserFollowActivity.LIST_FANS_ID;
    }
    public static UserFollowFrg newInstance(final int listId) {
        UserFollowFrg userFansFrg = new UserFollowFrg();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LIST_ID, listId);
        userFansFrg.setArguments(bundle);
        return userFansFrg;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    /**
     * Asks for confirmation before unfollowing the user at position; a negative position is
     * ignored. The item is read from the adapter only when the user confirms, not when the dialog
     * opens. Confirming cancels the follow through FollowController and closes the dialog. The
     * right button has no listener of its own.
     */
    void showCancelFollowDialog(final int position) {
        if (createAdapter() == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        new CustomAlertDialog.Builder(getSafeActivity())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage("您确定要取消关注吗？")
                .setLeftButton("确定", dialog -> {
                    //返回正确条目
                    UserBean userBean = (UserBean) createAdapter().getItem(position);
                    if (userBean != null) {
                        //取消关注
                        FollowController.cancelFollow(userBean, 0);
                    }
                    dialog.dismiss();
                })
                .setRightButton("取消", null).show();
    }
    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Taps on an item's child views and taps on the whole item go to separate listeners, both
        // built with this fragment.
        createAdapter().setOnItemChildClickListener(new ItemChildClickListener(this));
        createAdapter().setOnItemClickListener(new FollowItemClickListener(this));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built once and then cached in the adapter field. It is handed userList, so onCreateView
        // must already have created that list. The second argument is true only for the followee
        // list.
        if (adapter == null) {
            adapter = new UserFansListAdapter(userList, !isFansList());
        }
        return adapter;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initArguments(final Bundle mBundle) {
        // A missing key reads as 0, which counts as the followee list.
        this.listType = mBundle.getInt(KEY_LIST_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }
    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final
    Bundle savedInstanceState) {
        // Each new view gets a fresh empty list, which parseResponse and onMessageEvent both write
        // into.
        userList = new ArrayList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the list together with the view; the next onCreateView makes a new one.
        if (userList != null) {
            userList.clear();
            userList = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseEvent event) {
        if (event instanceof FollowEvent) {
            FollowEvent followEvent = (FollowEvent) event;
            UserBean userBean = followEvent.getUser();
            // Events are dropped once the fragment is invalid or when they carry no user.
            if (isInvalid() || userBean == null) {
                return;
            }
            if (!isFansList()) {//如果当前fragment页面，展示的是我的关注列表
                //拿到当前条目在集合中的位置
                int targetPosition = CollectionUtils.indexOf(userList, new UserMatchPredicate(this, userBean));
                // Acts only when the list would actually change. A follow with the user absent
                // (position -1) appends the user. An unfollow with the user present (say position
                // 3) removes index 3. A follow for someone already listed, or an unfollow for
                // someone not listed, does nothing, so no user is added twice.
                if (followEvent.isFollowed() ? targetPosition < 0 : targetPosition >= 0) {
                    if (followEvent.isFollowed()) {
                        //关注操作就直接添加即可
                        createAdapter().addData(userBean);
                    } else {
                        //移除该条目
                        createAdapter().remove(targetPosition);
                    }
                    //如果集合是空，需要显示相应状态
                    if (CollectionUtils.isEmpty(userList)) {
                        showError();
                    } else {
                        showEmpty();
                    }
                }
            }
        }
    }


    @Override
    protected UploadConfig getRequest() {
        // currentPage and pageSize come from the base feed fragment. The fans list uses the
        // follower endpoint; every other list id uses the followee endpoint.
        if (isFansList()) {//如果当前fragment页面，展示的是我的粉丝列表
            return ApiEndpoints.getFollowerListRequest(currentPage, pageSize);
        }
        return ApiEndpoints.getFolloweeListRequest(currentPage, pageSize);
    }

    @Override
    protected void parseResponse(JSONObject response, final boolean isRefresh) {
        if (this.isInvalid()) {
            return;
        }
        FollowListBean result = null;
        // A parse failure shows a toast and leaves result null. The steps below still run, so the
        // adapter refreshes and loading ends with no further pages.
        try {
            result = JSON.parseObject(response.toString(), FollowListBean.class);
        } catch (Exception e) {
            ToastUtils.showToast("数据解析错误");
        }
        // On a refresh the old items are dropped first, even when the reply turns out to be a
        // failure. On a load-more the new page is appended instead.
        if (isRefresh) {
            userList.clear();
        }
        if (result != null && result.isSuccess()) {
            FollowListBean.DataBean dataBean = result.getData();
            if (dataBean != null && !CollectionUtils.isEmpty(dataBean.getUser())) {
                userList.addAll(dataBean.getUser());
            }
        }
        createAdapter().notifyDataSetChanged();
        // Another page is offered only when the reply parsed, has data, and that data says
        // has_more; any missing part counts as the end of the list.
        onLoadComplete(result != null && result.getData() != null && result.getData().isHas_more());
    }
    @Override
    protected int getDataCount() {
        // Reports how many users are loaded so far, taken straight from userList.
        return userList.size();
    }
}
