/*
 * Supplies the MVP fragment base for the feed screens: onCreateView inflates the layout once,
 * registers on the event bus when asked, wraps the root in a StatusView, attaches a presenter,
 * runs initView and onViewCreated, then tries the lazy load. onLazyLoad runs once per created
 * view, either when the page becomes visible or, with lazy loading off, right away. onDestroyView
 * detaches the presenter, unregisters and resets the flags so the next view loads again. The
 * BaseView callbacks map onto the status view: showContent shows its loading state, showEmpty
 * hides it, showError shows its empty state and setRetryListener shows the failure state.
 */
package com.melnodex.oldboy.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.ui.base.mvp.BasePresenter;
import com.melnodex.oldboy.ui.base.mvp.BaseView;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.utils.PresenterFactory;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.LoadingDialog;

public abstract class BaseFragmentV2<P extends BasePresenter> extends Fragment implements BaseView {

    protected P presenter;
    private static final int SOFT_INPUT_SHOW = 0;
    private static final int SOFT_INPUT_HIDDEN = 1;
    //  软键盘timeout和sleep interval
    private static final int TIMEOUT_MS = 3 * 1000;
    private static final int SCROLL_DELAY_MS = 50;
    /**
     * Tag，一般定为getClass().getSimpleName()
     **/
    public String tag = getClass().getSimpleName();
    /**
     * 页面视图
     **/
    protected View rootView;
    /**
     * 视图是否已创建
     **/
    private boolean isViewCreated = false;
    /**
     * 是否已经懒加载过数据
     **/
    private boolean isLazyLoaded = false;

    public boolean isViewInitialized = false;
    public StatusView statusHelper;

    public Activity activity;
    /**
     * 公共参数
     **/
    public CommonBean commonBean;
    protected InputMethodManager inputMethodManager;

    @SuppressLint("HandlerLeak")
    Handler handler = new FragmentV2SoftInputHandler(this);
    int softInputMode = SOFT_INPUT_SHOW;
    boolean hasPendingLoad = false;

    //
    //#####################MVP相关实现#####################//
    protected void initPresenter() {
        presenter = (P) PresenterFactory.create(this,0);
        if (presenter != null){
            presenter.attachView(this);
        }
    }
    //#####################Fragment生命周期方法#####################//

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context throws ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A fragment created without arguments leaves commonBean unset and gets no initArguments
        // call.
        if (arguments != null) {
            commonBean = CommonBean.getBeanFmBundle(arguments);
            initArguments(arguments);
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView, so a view recreated from the back stack reuses the
        // inflated layout instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);

        }
        // Registration happens in every onCreateView and is undone in every onDestroyView, keeping
        // the two calls paired per view.
        if (useEventBus()) {
            /*
             * 订阅EventBus
             */
            EventBus.register(this);
        }
        statusHelper = new StatusView(rootView);
        initPresenter();
        //初始化页面
        isViewCreated = true;
        initView(savedInstanceState);
        onViewCreated(rootView);

        tryLazyLoad();
        isViewInitialized = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Resetting isLazyLoaded lets the next created view run onLazyLoad again.
        isLazyLoaded = false;
        //取消presenter的注册
        if (presenter != null) {
            presenter.detachView();
            // Nulled so that initPresenter on the next view creates and attaches a fresh
            // presenter.
            presenter = null;
        }
        //取消事件总线的注册
        if (useEventBus()) {
            EventBus.unregister(this);
        }
        if (statusHelper != null) {
            statusHelper = null;
        }
    }

    //#####################一些工具方法#####################//
    public FragmentActivity getSafeActivity() {
        FragmentActivity activity = super.getActivity();
        // Falls back to the main activity's static instance while getActivity is null, such as
        // when the fragment is not attached.
        return activity == null ? MainActivity.Instance : activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the view exists; tryLazyLoad ignores it then, and
        // onCreateView retries once the view is created.
        tryLazyLoad();
    }

    /**
     * 尝试懒加载
     */
    private void tryLazyLoad() {
        // Example with lazy loading on: a pager page created off screen has hint false, so nothing
        // loads; when setUserVisibleHint(true) arrives, onLazyLoad runs and isLazyLoaded blocks
        // any repeat until onDestroyView.
        if (!isViewCreated)
            return;
        if (isLazyEnabled()) {
            //如果允许懒加载
            if (getUserVisibleHint()) {
                if (!isLazyLoaded) {
                    //当前可见时未曾加载过数据
                    isLazyLoaded = true;
                    onLazyLoad();
                }
            }
        } else {
            if (!isLazyLoaded) {
                isLazyLoaded = true;
                onLazyLoad();
            }
        }
    }

    public void showTip(String msg) {
        if (statusHelper != null) {
            statusHelper.setReloadText(msg);
        }
    }

    public void showHint(String msg) {
        if (statusHelper != null) {
            statusHelper.setEmptyText(msg);
        }

    }

    public void setStatus(int resId){
        if (statusHelper!= null){
            statusHelper.setEmptyIconRes(resId);
        }
    }

    public void setErrorClickListener(View.OnClickListener clickListener) {
        if (statusHelper != null) {
            statusHelper.setClickListener(clickListener);
        }
    }

    public void navigateToSettings(){
        NavigationUtils.navigateToSettings(getSafeActivity());
    }

    //============MVP回调=============//
    @Override
    public void setRetryListener(View.OnClickListener listener) {
        if (statusHelper != null) {
            statusHelper.showFailed(listener);
        }
    }

    @Override
    public void showLoading() {
        // Uses getSafeActivity so the dialog still gets a context while the fragment is detached.
        LoadingDialog.show(getSafeActivity());
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showEmpty() {
        if (statusHelper != null) {
            statusHelper.hide();
        }
    }

    @Override
    public void showContent() {
        if (statusHelper != null) {
            statusHelper.showLoading();
        }
    }

    @Override
    public void showError() {
        if (statusHelper != null) {
            statusHelper.showEmpty();
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialog.hide();
    }

    protected void postViewMessage(int what, View target) {
        // msg.obj carries the target view; the message is only queued, so the handler handles it
        // after this method returns.
        Message msg = handler.obtainMessage(what);
        msg.obj = target;
        handler.sendMessage(msg);
    }

    //#####################抽象方法#####################//
    /**
     * 获取当前layout id
     *
     * @return id
     */
    protected abstract int getLayoutId();

    /**
     * 执行懒加载的动作
     */
    protected abstract void onLazyLoad();

    /**
     * 初始化参数
     *
     * @param arguments Fragment自带的参数代码块
     */
    protected void initArguments(Bundle arguments) {
    }

    /**
     * 是否使用EventBus
     *
     * @return true则调用EventBusUtils.register注册，false则不注册
     * @see EventBus#register(Object)
     */
    protected abstract boolean useEventBus();

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 在{@link #initView(Bundle)}后执行的方法
     *
     * @param rootView 页面根View
     */
    protected void onViewCreated(View rootView) {
    }

    /**
     * 是否允许懒加载，默认为true。
     * 即setUserVisibleHint()后开始请求数据。否则立即开始请求数据
     *
     * @return true, 懒加载。
     */
    protected boolean isLazyEnabled() {
        return true;
    }
}
