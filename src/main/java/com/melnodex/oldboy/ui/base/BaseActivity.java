/*
 * Provides the Activity base for MVP screens: onCreate runs a fixed sequence of hooks that
 * subclasses fill in, creates a presenter through PresenterFactory and attaches this view to it,
 * and onDestroy detaches it again. Subclasses returning true from useEventBus are registered on
 * the event bus after the layout is set and unregistered on destroy. Loading and toast calls go to
 * shared helpers, while the empty, content, error and retry callbacks do nothing here. Pause and
 * resume are reported in pairs to the analytics helper.
 */
package com.melnodex.oldboy.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;
import com.melnodex.oldboy.ui.base.mvp.BasePresenter;
import com.melnodex.oldboy.ui.base.mvp.BaseView;
import com.melnodex.oldboy.ui.utils.PresenterFactory;
import com.melnodex.oldboy.ui.widget.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

/**
 * 描述：Activity基类，MVP结构中的Base部分。
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {

    protected P presenter;

    private Activity currentActivity;

    //#####################MVP相关实现#####################//
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the framework handling so the share SDK can complete flows it started
        // from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // preCreate runs before super.onCreate, ahead of everything the platform does in onCreate.
        preCreate();
        super.onCreate(savedInstanceState);
        initFlags();
        // initFlags may finish the activity; returning here skips the layout, event bus
        // registration, presenter and every init hook.
        if (isFinishing()) {
            return;
        }

        setContentView(getLayoutId());

        if (useEventBus()) {
            // 放到setContentView后边
            EventBus.register(this);
        }

        currentActivity = this;

        // Activity 启动方式，处理意图数据
        Intent intent = getIntent();
        // handleIntent runs before initPresenter and initData, so values read from the intent are
        // ready for both.
        if (intent != null) {
            handleIntent(intent);
        }

        initPresenter();

        // initData, initListeners and initViews run in that order, all after the presenter exists.
        initData(savedInstanceState);
        initListeners(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
        // Detach is skipped when the factory returned no presenter.
        if (presenter != null){
            presenter.detachView();
        }
        if (useEventBus()) {
            EventBus.unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        UmengAnalytics.Ins_Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        UmengAnalytics.Ins_Analytics.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void initPresenter() {
        // The cast is unchecked, so a factory result of another presenter type fails only where P
        // is used; a null result leaves presenter null and skips attachView.
        presenter = (P) PresenterFactory.create(this,0);
        if (presenter != null){
            presenter.attachView(this);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {

    }

    // ===========================================================
    // Abstract Methods
    // ===========================================================

    /**
     * 是否使用EventBus
     *
     * @return true则调用EventBusUtils.register注册，false则不注册
     * @see EventBus#register(Object)
     */
    protected abstract boolean useEventBus();

    /**
     * 获取当前Activity的layout id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData(final Bundle savedInstanceState);

    /**
     * 初始化参数
     */
    protected void initFlags() {
    }

    /**
     * 处理Activity start意图数据
     *
     * @param intent
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * 执行在   setContentView() 之前的方法
     */
    protected void preCreate() {
    }


    protected void initListeners(final Bundle savedInstanceState){

    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

}
