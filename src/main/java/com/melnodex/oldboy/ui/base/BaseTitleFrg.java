package com.melnodex.oldboy.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.event.EventBus;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

/**
 * Fragment with an optional title bar. Subclasses build the page in createView or
 * createContentView; a non-empty getTitle puts it under a title bar (back button, title, right
 * button and right text).
 */
public abstract class BaseTitleFrg extends BaseFragment {

    /**
     * 页面参数，来自arguments
     */
    public CommonBean parentBean;

    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            parentBean = CommonBean.getBeanFmBundle(arguments);
        }
        // Pages hear the app's events in onMessageEvent (BaseFragment's @Subscribe) while they live.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        initView(savedInstanceState);
        View view = createView(container);
        onViewCreated(view);
        return addTitleBar(view, container);
    }

    /**
     * Runs before createView, for reading arguments that building the page needs.
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * Runs right after createView, with the page it returned.
     */
    protected void onViewCreated(View view) {
    }

    protected LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getSafeActivity());
        }
        return inflater;
    }

    public FragmentActivity getHostActivity() {
        return getSafeActivity();
    }

    /**
     * Builds the page; by default the page is the content view.
     */
    protected View createView(ViewGroup container) {
        return createContentView(container);
    }

    /**
     * Puts the page under a title bar when getTitle is not empty; otherwise the page stands
     * alone.
     */
    protected View addTitleBar(View page, ViewGroup container) {
        String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            return page;
        }
        View root = getInflater().inflate(R.layout.fragment_base_title, container, false);
        ((TextView) root.findViewById(R.id.tv_fragment_title)).setText(title);
        TitleClickListener listener = new TitleClickListener(this);
        root.findViewById(R.id.iv_left_btn).setOnClickListener(listener);
        root.findViewById(R.id.iv_right_btn).setOnClickListener(listener);
        root.findViewById(R.id.tv_right_btn).setOnClickListener(listener);
        ((ViewGroup) root.findViewById(R.id.title_content_fl)).addView(page);
        return root;
    }

    protected View createContentView(ViewGroup container) {
        return null;
    }

    /**
     * 标题，为空时没有标题栏
     */
    protected String getTitle() {
        return null;
    }

    protected void onLeftBtnClick() {
        NavigationUtils.goBack(getSafeActivity());
    }

    /**
     * The back key on this page; by default the same as the title bar's back button.
     */
    protected void onBackPressed() {
        onLeftBtnClick();
    }

    protected void onRightBtnClick() {
    }

    protected void onRightTextClick() {
    }

    /**
     * Shows the soft input for view, retrying until the window takes it (see
     * FragmentSoftInputHandler).
     */
    protected void showSoftInput(int delayMs, View view) {
        softInputMode = 0;
        hasPendingLoad = false;
        android.os.Message msg = handler.obtainMessage(SOFT_INPUT_SHOW, view);
        handler.sendMessageDelayed(msg, delayMs);
    }
}
