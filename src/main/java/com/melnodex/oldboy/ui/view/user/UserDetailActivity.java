/*
 * Shows a user's profile page: a collapsing header with avatar, blurred background, counts and
 * description, a post-list tab, and follow or edit controls. start parks the UserBean in
 * ObjectCache and passes its key. preCreate reads the bean back and closes the page if it is
 * unusable. initData and initListeners wire the views, and initViews binds the cached data and
 * asks the presenter to reload the user. The userBean field is shared by every handler and is
 * replaced by showUser and by EventBus events. The selected state of the follow buttons, set by
 * updateFollowState, decides whether a tap follows or unfollows.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.common.image.CommonImageLoader;
import com.melnodex.common.format.NumberFormatter;
import com.melnodex.common.util.ObjectCache;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.event.model.RefreshEvent;
import com.melnodex.oldboy.event.model.BaseEvent;
import com.melnodex.oldboy.event.model.UserFollowEvent;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.common.utils.StringUtils;
import com.melnodex.oldboy.module.contract.UserInfoContract;
import com.melnodex.oldboy.module.dialog.CustomAlertDialog;
import com.melnodex.oldboy.module.presenter.UserDetailPresenter;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.adapter.TabsAdapter;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.controller.LongPressController;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.community.PostListFrg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends BaseActivity<UserDetailPresenter> implements UserInfoContract.UserInfoView, View.OnClickListener {
    private static final String userIdentifyKey = "key_user_identify";
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView topBgImage;
    private TextView titleNameTv;
    private ImageView userHeadImage;
    private TextView attentionNumTv;
    private TextView attentionPromptTv;
    TextView fansNumTv;
    private FrameLayout attentionTopLayout;
    private TextView attentionTopTv;
    private ProgressBar attentionTopProgress;
    private FrameLayout attentionTitleLayout;
    private TextView attentionTitleTv;
    private ProgressBar attentionTitleProgress;
    private TextView editTopTv;
    private TextView descTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Current profile data, read by every handler. It is replaced by showUser and by
     * onMessageEvent when the page belongs to the signed-in user.
     */
    UserBean userBean;
    private TextView topTitleNameTv;
    private TextView fansPromptTv;
    private TabsAdapter tabsAdapter;


    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    protected void initFlags() {
        //沉浸式状态栏设置
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Above KitKat the status and navigation bars become translucent. From API 21 the
            // status bar is also fully transparent, so the header image can draw beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Layout-fullscreen with stable insets lets the content extend under the status bar while
        // keeping inset values fixed.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }


    @Override
    protected void preCreate() {
        // The extra holds the ObjectCache key written by start, and -1 means no key was passed.
        int userIdentify = getIntent().getIntExtra(userIdentifyKey, -1);
        userBean = (UserBean) ObjectCache.get(userIdentify);
        //数据错误处理
        if (userBean == null) {
            ToastUtils.show("无法打开页面！");
            finish();
            return;
        }
        //用户id与token均无效
        if (userBean.getSuid() <= 0 && StringUtils.isEmpty(userBean.getUtoken())) {
            ToastUtils.show("用户信息错误！");
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        collapsingToolbar = findViewById(R.id.collapsing_toolbar_view);
        topBgImage = findViewById(R.id.top_bg_iv);
        View appBarView = findViewById(R.id.appbar_view);
        View topBgLayout = findViewById(R.id.top_bg_rl);
        titleNameTv = findViewById(R.id.title_name_tv);
        topTitleNameTv = findViewById(R.id.top_title_name_tv);
        userHeadImage = findViewById(R.id.user_head_iv);
        attentionNumTv = findViewById(R.id.attention_num_tv);
        attentionPromptTv = findViewById(R.id.attention_prompt_tv);
        fansNumTv = findViewById(R.id.fans_num_tv);
        fansPromptTv = findViewById(R.id.fans_prompt_tv);
        attentionTopLayout = findViewById(R.id.attention_top_fl);
        attentionTopTv = findViewById(R.id.attention_top_tv);
        attentionTopProgress = findViewById(R.id.attention_top_pb);
        attentionTitleLayout = findViewById(R.id.attention_title_fl);
        attentionTitleTv = findViewById(R.id.attention_title_tv);
        attentionTitleProgress = findViewById(R.id.attention_title_pb);
        editTopTv = findViewById(R.id.edit_top_tv);
        descTv = findViewById(R.id.desc_tv);
        tabLayout = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.pager_view);
        // The header measurements are handled by LayoutReadyListener once the top background has
        // been laid out.
        topBgLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, topBgLayout, appBarView));
        tabsAdapter = new TabsAdapter(this, getSupportFragmentManager(), viewPager);
        // A single tab listing this user's posts. The suid and token from the cached bean select
        // the author.
        tabsAdapter.addTab("", "", PostListFrg.class,
                PostListFrg.buildArguments(true, userBean.getSuid(), userBean.getUtoken(), null, 999999991));
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        //简单的设置tabLayout是否可见
        if (tabsAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }
        // Extra click targets for editing apply only to one's own page. Other users get the follow
        // controls instead.
        if (UserManager.getInstance().isSelf(userBean)) {
            editTopTv.setVisibility(View.VISIBLE);
            attentionTitleLayout.setVisibility(View.GONE);
            attentionTitleTv.setVisibility(View.GONE);
            attentionTopLayout.setVisibility(View.GONE);
            attentionTopTv.setVisibility(View.GONE);
            descTv.setOnClickListener(this);
            userHeadImage.setOnClickListener(this);
            topTitleNameTv.setOnClickListener(this);
        } else {
            editTopTv.setVisibility(View.GONE);
            //更新关注状态
            if (UserManager.getInstance().isLogin()) {
                updateFollowState(userBean.isIs_followee());
            } else {
                updateFollowState(false);
            }

        }
        // Runs after the branch above. For another user it sets the follow state again from
        // UserManager.isFollowing, so that value, not the cached isIs_followee, is what shows.
        updateActionButtons();
        initListeners();
    }

    private void updateActionButtons() {
        if (UserManager.getInstance().isSelf(userBean)) {
            //自己就显示编辑按钮
            editTopTv.setVisibility(View.VISIBLE);
            attentionTitleLayout.setVisibility(View.GONE);
            attentionTitleTv.setVisibility(View.GONE);
            attentionTopLayout.setVisibility(View.GONE);
            attentionTopTv.setVisibility(View.GONE);
        } else {
            editTopTv.setVisibility(View.GONE);
            updateFollowState(UserManager.getInstance().isFollowing(userBean.getSuid()));
        }
    }


    private void initListeners() {
        findViewById(R.id.title_back_iv).setOnClickListener(v -> finish());
        //标题栏关注按钮转发点击到顶部关注按钮
        attentionTitleTv.setOnClickListener(v -> {
            if (attentionTopTv != null) {
                attentionTopTv.performClick();
            }
        });

        attentionTopTv.setOnClickListener(v -> {
            if (attentionTopTv == null || attentionTitleTv == null) {
                return;
            }
            // Guests are sent to login instead of sending a request.
            if (!UserManager.getInstance().isLogin()) {
                UserLoginActivity.start(this, false);
                return;
            }
            if(UserManager.getInstance().isSelf(userBean)){
                ToastUtils.show("对自己不能进行该操作哦");
                return;
            }

            // The selected state set by updateFollowState means the user is already followed, so
            // this tap asks before unfollowing. An unselected button follows at once with no
            // dialog.
            if (attentionTopLayout.isSelected()) {
                //显示是否取消关注dialog
                new CustomAlertDialog.Builder(this).setCancelable(true).setCanceledOnTouchOutside(true).setMessage("您确定要取消关注吗？").setLeftButton("确定", dialog -> {

                    // The suid is captured before the request so that the success listener gets
                    // the id that was actually unfollowed.
                    int suid = userBean.getSuid();
                    //取消关注接口
                    RequestFactory.newStringRequest().asyncGet(ApiEndpoints.getCancelFollowRequest(suid), new FollowSuccessListener(this, suid), error -> {
                        if (!StringUtils.isEmpty(error.message)) {
                            ToastUtils.show(error.message);
                        } else {
                            ToastUtils.show("取消关注失败");
                        }
                        // On failure the follow buttons leave the progress state and become
                        // tappable again.
                        setFollowProgress(false);

                    });
                    dialog.dismiss();
                }).setRightButton("取消", null).show();
            } else {
                //关注接口
                RequestFactory.newStringRequest().asyncGet(ApiEndpoints.getFollowRequest(userBean.getSuid()), new FollowFailureListener(this), error -> {
                    if (!StringUtils.isEmpty(error.message)) {
                        ToastUtils.show(error.message);
                    } else {
                        ToastUtils.show("关注失败");
                    }
                    setFollowProgress(false);
                });
            }
        });
        //编辑资料点击事件
        editTopTv.setOnClickListener(v -> {
            if (userBean != null) {
                // The avatar is shared with the edit screen as a transition element under its
                // transition name.
                Pair<View, String> pair1 = Pair.create((View) userHeadImage, ViewCompat.getTransitionName(userHeadImage));
                EditUserInfoActivity.start(this, userBean, pair1);
                UmengAnalytics.Ins_Analytics.sendEvent("EVENT_EDIT_USER_INFO");
            }
        });
        //头像长按事件
        userHeadImage.setOnLongClickListener(v -> {

            // The long-press menu exists only for admins. Returning false otherwise lets the
            // normal click handling go on.
            if (userBean != null && UserManager.getInstance().isAdmin()) {
                LongPressController.showMenu(this, userBean);
                return true;
            }
            return false;
        });
        //动画过渡
        ((AppBarLayout) findViewById(R.id.appbar_view)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (attentionTitleLayout == null || titleNameTv == null) {
                    return;
                }
                // The scroll range is split into thirds. The title name and title follow button
                // fade in only over the last third. For a range of 300, unitSplit is 100 and a
                // verticalOffset of -250 gives offset 50 and alpha 0.5. An offset of -300 gives
                // alpha 1.0, and anything short of -200 gives zero or less.
                int unitSplit = appBarLayout.getTotalScrollRange() / 3;
                int offset = Math.abs(verticalOffset) - unitSplit - unitSplit;
                attentionTitleLayout.setAlpha(offset * 1.0f / unitSplit);
                titleNameTv.setAlpha(offset * 1.0f / unitSplit);

                // The title controls are enabled only once they start to show, at two thirds of
                // the collapse. This stops taps on invisible views.
                if (Math.abs(verticalOffset) >= unitSplit * 2) {
                    attentionTitleLayout.setEnabled(true);
                    titleNameTv.setEnabled(true);
                } else {
                    attentionTitleLayout.setEnabled(false);
                    titleNameTv.setEnabled(false);
                }
            }

        });


        //关注数点击监听
        attentionNumTv.setOnClickListener(view -> {
            if (UserManager.getInstance().isSelf(userBean)) {
                UserFollowActivity.start(this, 1001);
            }
        });
        //关注标签点击监听
        attentionPromptTv.setOnClickListener(view -> {
            if (attentionNumTv != null) {
                attentionNumTv.performClick();
            }
        });
        //粉丝数点击监听
        fansNumTv.setOnClickListener(view -> {
            if (UserManager.getInstance().isSelf(userBean)) {
                UserFollowActivity.start(this, 1000);
            }
        });
        //粉丝数标签点击监听
        fansPromptTv.setOnClickListener(view -> {
            if (fansNumTv != null) {
                fansNumTv.performClick();
            }
        });

    }

    /**
     * Binds the cached userBean into the header views. It can be called again whenever userBean
     * changes.
     */
    private void bindUserInfo() {

        if (userBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(userBean.getBg())) {
            // The background is loaded only when set. It is blurred with the arguments 8 and 2 and
            // loaded at 500 by 500.
            CommonImageLoader.load(this, userBean.getBg(), topBgImage, CommonImageLoader.ImageOptionsBuilder.create().setBlur(8, 2).setSize(500, 500));
        }
        // The avatar prefers icon and falls back to picurl when icon is empty.
        if (!TextUtils.isEmpty(userBean.getIcon())) {
            ImageLoaderUtils.displayImage(userBean.getIcon(), userHeadImage);
        } else {
            ImageLoaderUtils.displayImage(userBean.getPicurl(), userHeadImage);

        }

        titleNameTv.setText(userBean.getName());
        topTitleNameTv.setText(userBean.getName());
        fansNumTv.setText(NumberFormatter.format(userBean.getFollower_count()));
        attentionNumTv.setText(NumberFormatter.format(userBean.getFollowee_count()));
        // An empty description shows an invitation to add one.
        if (!StringUtils.isEmpty(userBean.getDesp())) {
            descTv.setText(userBean.getDesp());
        } else {
            descTv.setText("用一句话来介绍一下自己吧～");
        }

    }

    /**
     * The bean is not put in the Intent itself. ObjectCache stores it and hands back the int key
     * that preCreate uses to read it again.
     */
    public static void start(Context cx, UserBean data) {
        Intent it = new Intent(cx, UserDetailActivity.class);
        it.putExtra(userIdentifyKey, ObjectCache.put(data));
        cx.startActivity(it);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 with RESULT_OK means the profile was changed, so the user is reloaded
        // from the server.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            //信息已更改
            if (userBean != null) {
                presenter.loadUser(userBean.getSuid());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The description, name and avatar all open the edit screen. These listeners are set only
        // on one's own page.
        switch (id) {
            case R.id.desc_tv:
            case R.id.top_title_name_tv:
            case R.id.user_head_iv:
                if (userBean != null) {
                    Pair<View, String> pair1 = Pair.create((View) userHeadImage, ViewCompat.getTransitionName(userHeadImage));
                    EditUserInfoActivity.start(this, userBean, pair1);
                    UmengAnalytics.Ins_Analytics.sendEvent("EVENT_EDIT_USER_INFO");
                }
                break;
        }
    }


    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // A refresh replaces the bean with the global user data and rebinds, but only on one's own
        // page.
        if (event instanceof RefreshEvent) {
            //更新用户数据
            if (UserManager.getInstance().isSelf(userBean)) {
                userBean = UserManager.USER_DATA;
                bindUserInfo();
            }
        } else if (event instanceof UserFollowEvent) {
            //更新用户数据
            if (UserManager.getInstance().isSelf(userBean)) {
                userBean = UserManager.USER_DATA;
            }
            updateActionButtons();
        }
    }

    /**
     * Shows the cached data at once, then asks the presenter to load fresh data for the same suid.
     */
    @Override
    protected void initViews() {
        bindUserInfo();
        if (userBean != null) {
            presenter.loadUser(userBean.getSuid());
        }
    }

    /**
     * Switches both follow buttons between a disabled spinner and their normal text. Both buttons
     * always change together.
     */
    void setFollowProgress(boolean show) {
        if (show) {
            attentionTitleLayout.setEnabled(false);
            attentionTopLayout.setEnabled(false);
            attentionTitleProgress.setVisibility(View.VISIBLE);
            attentionTopProgress.setVisibility(View.VISIBLE);
            attentionTitleTv.setVisibility(View.GONE);
            attentionTopTv.setVisibility(View.GONE);
        } else {
            // Only the hide branch checks for null views.
            if (attentionTitleLayout == null || attentionTopProgress == null) {
                return;
            }
            attentionTitleLayout.setEnabled(true);
            attentionTopLayout.setEnabled(true);
            attentionTitleProgress.setVisibility(View.GONE);
            attentionTopProgress.setVisibility(View.GONE);
            attentionTitleTv.setVisibility(View.VISIBLE);
            attentionTopTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a freshly loaded user. The self check runs on the old bean, before it is replaced
     * below.
     */
    @Override
    public void showUser(UserBean data) {
        //如果是自己就返回自己的信息
        if (UserManager.getInstance().isSelf(userBean)) {
            // The loaded data lacks the session token and the full followee list, so both are
            // copied from the signed-in user before saving.
            data.setUtoken(UserManager.getInstance().getToken());
            //重置 all_followees
            UserBean currentUser = UserManager.USER_DATA;
            if (currentUser != null) {
                data.setAll_followees(currentUser.getAll_followees());
            }
            UserManager.getInstance().saveUser(data);
        } else {
            //重新更新关注数据
            updateFollowState(data.isIs_followee());
        }
        // Replaced only after the self check and the save, so bindUserInfo draws the new data.
        userBean = data;
        //显示用户基本信息
        bindUserInfo();
    }

    /**
     * Resets both follow buttons to visible with no spinner and sets their selected state and
     * text. It does nothing on one's own page.
     */
    void updateFollowState(boolean follow) {
        //如果不是自己的页面才显示关注按键
        if (!UserManager.getInstance().isSelf(userBean)) {
            //显示关注按钮背景
            attentionTitleLayout.setVisibility(View.VISIBLE);
            attentionTitleTv.setVisibility(View.VISIBLE);
            attentionTitleProgress.setVisibility(View.GONE);
            attentionTopLayout.setVisibility(View.VISIBLE);
            attentionTopTv.setVisibility(View.VISIBLE);
            attentionTopProgress.setVisibility(View.GONE);
            // Shown as followed only when logged in and following. A guest always sees the
            // unselected follow state, which sends the next tap down the follow path.
            if (UserManager.getInstance().isLogin() && follow) {
                attentionTopLayout.setSelected(true);
                attentionTitleLayout.setSelected(true);
                attentionTopTv.setText("已关注");
                attentionTitleTv.setText("已关注");
            } else {
                attentionTopLayout.setSelected(false);
                attentionTitleLayout.setSelected(false);
                attentionTopTv.setText("关注");
                attentionTitleTv.setText("关注");
            }

        }
    }
}
