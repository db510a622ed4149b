/*
 * Shows an empty, loading or failed status inside a parent view, inflating the ViewStub with id
 * loadingView the first time any show method runs. The three modes share the same icon, text,
 * progress bar, load view and button, and each show call resets all of them, so the last call
 * wins. Setters only store values that the next show call applies. Gravity is read only at
 * inflation, so it must be set before the first show. If the parent is null or has no such stub,
 * every show call does nothing.
 */
package com.melnodex.oldboy.ui.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.ViewUtils;

public class StatusView {
    private View parentView;
    private View loadingView;
    private ImageView iconView;
    private TextView emptyTextView;
    private View loadView;
    private ProgressBar progressBar;
    private TextView buttonView;
    private String emptyText = "暂无数据";
    private String reloadText = "重新加载";
    private int emptyIconRes = R.drawable.icon_empty_indicate;
    private View.OnClickListener retryListener;
    private View.OnClickListener clickListener;
    private String failedText = "重新加载";
    private int failedIconRes = R.drawable.icon_load_failed;
    private String loadingText = "正在加载";
    private int loadingIconRes = R.drawable.icon_loading;
    private int buttonBgRes = 0;
    private int failedBgRes = 0;
    private int retryTextColorRes = 0;
    private int textColorRes = 0;
    private int gravity = Gravity.CENTER;

    public StatusView(View parentView) {
        this.parentView = parentView;
    }


    private void ensureInflated() {
        // inflate takes the stub out of the hierarchy, so the loadingView null check is what stops
        // this from running a second time.
        if (loadingView == null && parentView != null) {
            ViewStub stub = (ViewStub) parentView.findViewById(R.id.loadingView);
            if (stub != null) {
                loadingView = stub.inflate();
                iconView = (ImageView) loadingView.findViewById(R.id.load_view_iv);
                loadView = loadingView.findViewById(R.id.load_view_load);
                emptyTextView = (TextView) loadingView.findViewById(R.id.load_view_tv);
                progressBar = (ProgressBar) loadingView.findViewById(R.id.load_view_progress);
                buttonView = (TextView) loadingView.findViewById(R.id.load_view_btn);
                LinearLayout ll=(LinearLayout)loadingView.findViewById(R.id.load_view);
                ll.setGravity(this.gravity);
                // Only an exact CENTER_HORIZONTAL gets the 100 dp top padding; combined flags such
                // as CENTER_HORIZONTAL with TOP do not match.
                if (this.gravity == Gravity.CENTER_HORIZONTAL) {
                    ll.setPadding(0, ViewUtils.dpToPx(App.getContext(), 100.0F), 0, 0);
                }
            }
        }
    }

    private void updateEmptyText(String text) {
        if (emptyTextView == null) {
            return;
        }

        // Null or empty text hides the text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(text)) {
            emptyTextView.setText(text);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    private void setIcon(int iconRes) {
        if (iconView == null) {
            return;
        }
        // Zero or negative resource ids hide the icon.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the first successful show, since nothing has been inflated yet.
     */
    public void hide() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The button shows only after setClickListener; with no listener it stays hidden.
     */
    public void showEmpty() {
        if (loadingView == null) {
            ensureInflated();
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        setIcon(emptyIconRes);
        setProgressVisible(false);
        updateEmptyText(emptyText);
        loadView.setVisibility(View.VISIBLE);
        setButton(reloadText, buttonBgRes, retryTextColorRes, clickListener);
    }

    public void showLoading() {
        if (loadingView == null) {
            ensureInflated();
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        setIcon(loadingIconRes);
        setProgressVisible(true);
        loadView.setVisibility(View.VISIBLE);

        updateEmptyText(loadingText);
        setButton("", 0, 0, null);
    }


    public void setFailedIconRes(int failedIconRes) {
        this.failedIconRes = failedIconRes;
    }

    public void setLoadingIconRes(int loadingIconRes) {
        this.loadingIconRes = loadingIconRes;
    }

    private void setProgressVisible(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setButton(String text, int bgRes, int textColorRes, View.OnClickListener listener) {
        if (buttonView == null) {
            return;
        }
        // Both text and a listener are needed; showLoading passes empty text to hide the button.
        if (TextUtils.isEmpty(text) || listener == null) {
            buttonView.setVisibility(View.GONE);
            return;
        }
        buttonView.setText(text);
        buttonView.setVisibility(View.VISIBLE);
        // A zero value leaves the current background or colour, so a style set by an earlier call
        // persists.
        if (bgRes > 0) {
            buttonView.setBackgroundResource(bgRes);
        }
        if (textColorRes > 0) {
            buttonView.setTextColor(App.getContext().getResources().getColorStateList(textColorRes));
        }
        buttonView.setOnClickListener(listener);
    }

    public void setButtonBgRes(int bgRes) {
        this.buttonBgRes = bgRes;
    }

    public void setRetryTextColor(int colorRes) {
        this.retryTextColorRes = colorRes;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setEmptyText(String text) {
        this.emptyText = text;
    }

    public void setReloadText(String reloadText) {
        this.reloadText = reloadText;
    }

    public void setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }

    public void setFailedText(String text) {
        this.failedText = text;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setLoadingText(String loadingText){
        this.loadingText = loadingText;
    }

    /**
     * The message text is hidden and the load view is gone, leaving the failed icon and the button
     * with failedText; a null listener hides the button as well.
     */
    public void showFailed(View.OnClickListener listener) {
        if (loadingView == null) {
            ensureInflated();
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        setIcon(failedIconRes);
        setProgressVisible(false);
        updateEmptyText("");
        loadView.setVisibility(View.GONE);
        // The listener is stored, not only used here, so a later showEmpty shows its button with
        // this same listener.
        this.clickListener = listener;
        setButton(failedText, failedBgRes, textColorRes, this.clickListener);
    }
}
