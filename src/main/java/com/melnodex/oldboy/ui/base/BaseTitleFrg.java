package com.melnodex.oldboy.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.NavigationUtils;

/**
 * Fragment with an optional title bar. Subclasses either build the whole page in createView, or
 * give the page body in createContentView; a non-null getTitle then puts it under a title bar
 * (back button, title, right button and right text).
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = createView(container);
        onViewCreated(view);
        return view;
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
     * Builds the page. Without a title the page is the content view itself.
     */
    protected View createView(ViewGroup container) {
        String title = getTitle();
        if (title == null) {
            return createContentView(container);
        }
        View root = getInflater().inflate(R.layout.fragment_base_title, container, false);
        ((TextView) root.findViewById(R.id.tv_fragment_title)).setText(title);
        TitleClickListener listener = new TitleClickListener(this);
        root.findViewById(R.id.iv_left_btn).setOnClickListener(listener);
        root.findViewById(R.id.iv_right_btn).setOnClickListener(listener);
        root.findViewById(R.id.tv_right_btn).setOnClickListener(listener);
        ViewGroup contentLayout = (ViewGroup) root.findViewById(R.id.title_content_fl);
        View content = createContentView(contentLayout);
        if (content != null) {
            contentLayout.addView(content);
        }
        return root;
    }

    protected View createContentView(ViewGroup container) {
        return null;
    }

    /**
     * 标题，null表示没有标题栏
     */
    protected String getTitle() {
        return null;
    }

    protected void onLeftBtnClick() {
        NavigationUtils.goBack(getSafeActivity());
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
