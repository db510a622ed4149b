/*
 * Base fragment that switches among loading, content, failed and empty screens inside one
 * RelativeLayout and fills them from a JSON request. createView builds the screens, resets data,
 * marks the view created and may start the first request. Subclasses supply buildRequest and
 * parseResponse, and handleResponse applies the state that parseResponse returns. The loading flag
 * allows only one request at a time through doRequest or loadData. loadRequested limits the
 * automatic first load to once per view, and onDestroyView clears it so a recreated view loads
 * again.
 */
package com.melnodex.oldboy.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.ui.base.adapter.BaseDanceListAdapter;

import java.util.List;

import org.json.JSONObject;

import com.melnodex.common.utils.StringUtils;

public abstract class LoadableFrg extends BaseTitleFrg {
    protected static final String CONTENT_VIEW_ID = "content_view_id";
    /**
     * setState shows exactly one of the four screens for each non-idle state, and STATE_IDLE hides
     * all of them.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_CONTENT = 2;
    protected static final int STATE_FAILED = 3;
    protected static final int STATE_EMPTY = 4;
    private RelativeLayout mainLayout = null;
    private View contentView = null;
    private View failedView = null;
    private View loadingView = null;
    private View emptyView = null;
    private TextView emptyText;
    private Button emptyButton;
    private ImageView emptyIcon;
    /**
     * Set once a response parses to STATE_CONTENT; while it is true, errors and empty results
     * leave the current screen in place.
     */
    boolean dataLoaded = false;
    protected boolean loadRequested = false;
    /**
     * Guards doRequest and loadData against overlapping requests; the listeners reset it when a
     * response or an error arrives.
     */
    public boolean loading = false;
    /**
     * createView sets STATE_IDLE before building the screens, so they all start hidden until
     * setState is called again.
     */
    protected int state = STATE_LOADING;
    private boolean viewCreated = false;
    private boolean userVisible = false;

    public int page = 0;
    protected int pageSize = 30;

    /**
     * Visibility is synced to the current state, because setState may already have run before this
     * view existed.
     */
    private void initContentView() {
        contentView = createContentView(mainLayout);
        mainLayout.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
    }

    /**
     * A custom empty view replaces the one from the layout; when it returns null the layout's
     * default is kept, so the layout must contain that default.
     */
    private void initEmptyView() {
        View view = createEmptyView(mainLayout);
        if (view != null) {
            mainLayout.removeView(emptyView);
            mainLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView = view;
        }
        emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
    }

    /**
     * Same replace-or-keep rule as the empty view.
     */
    private void initFailedView() {
        View view = createFailedView(mainLayout);
        if (view != null) {
            mainLayout.removeView(failedView);
            mainLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            failedView = view;
        }
        failedView.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
    }

    private void initLoadingView() {
        View view = createLoadingView(mainLayout);
        if (view != null) {
            mainLayout.removeView(loadingView);
            mainLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = view;
        }
        loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by createView before the first load, so each new view starts at page 0 with nothing
     * counted as loaded.
     */
    private void resetState() {
        page = 0;
        dataLoaded = false;
        refreshData();
    }

    /**
     * Example: with the defaults (canLoadNow true, shouldLoadOnVisible false) shouldLoad is false,
     * so the request starts as soon as the view exists. If a subclass returns true from both, the
     * load waits until setUserVisibleHint(true) sets userVisible. In either case it loads only
     * once per view.
     */
    private void maybeLoad() {
        boolean shouldLoad = canLoadNow() && shouldLoadOnVisible();
        if (viewCreated && (shouldLoad == false || userVisible) && !loadRequested) {
            loadRequested = true;
            requestData();
        }
    }

    /**
     * The default parseResponse returns STATE_LOADING, so a subclass that does not override it
     * stays on the loading screen.
     */
    void handleResponse(JSONObject json, boolean isRefresh) {
        int result = parseResponse(json, isRefresh);
        if (result == LoadableFrg.STATE_CONTENT) {
            dataLoaded = true;
        }
        setState(result);
    }

    /**
     * Unlike doRequest, it passes null and false as the second and third arguments and uses the
     * refresh listeners, which handle the JSON with isRefresh true and never show the failed
     * screen on error.
     */
    public void loadData() {
        UploadConfig config = buildRequest(true);
        if (!loading && config != null) {
            loading = true;
            RequestFactory.newJsonRequest().asyncGet(config, null, false,
                    new LoadableRefreshSuccessListener(this),
                    new LoadableRefreshErrorListener(this));
        }
    }

    /**
     * Unlike resetState, this leaves page and dataLoaded untouched before requesting again.
     */
    protected void retry() {
        refreshData();
        requestData();
    }

    /**
     * Uses widgets found in createView, so it must run after the view is created; it only restyles
     * the empty screen and does not change state.
     */
    protected void showSearchEmpty() {
        emptyIcon.setImageResource(R.drawable.search_empty);
        emptyText.setText("没有搜索结果");
        emptyButton.setVisibility(View.GONE);
    }

    /**
     * When this is false, becoming visible does not set userVisible either.
     */
    protected boolean canLoadNow() {
        return true;
    }

    protected boolean shouldLoadOnVisible() {
        return false;
    }

    /**
     * Clearing these lets the next createView or visibility hint trigger a fresh first load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        userVisible = false;
        dataLoaded = false;
        loadRequested = false;
    }

    protected abstract void refreshData();

    /**
     * Return one of the STATE_ constants; handleResponse applies it and sets dataLoaded for
     * STATE_CONTENT.
     */
    protected int parseResponse(JSONObject json, boolean isRefresh) {
        return STATE_LOADING;
    }

    /**
     * Returning null makes doRequest and loadData do nothing. refresh is true from requestData and
     * loadData, and false from fetchData.
     */
    protected UploadConfig buildRequest(boolean refresh) {
        return null;
    }

    protected void onRequestError(HttpError error, boolean isRefresh) {
        return;
    }

    protected View createEmptyView(ViewGroup container) {
        return null;
    }

    protected View createFailedView(ViewGroup container) {
        return null;
    }

    protected View createLoadingView(ViewGroup container) {
        return null;
    }

    protected abstract View createContentView(ViewGroup container);


    protected View.OnClickListener getRetryListener() {
        return null;
    }

    protected String getRetryText() {
        return "";
    }

    protected int getEmptyIconRes() {
        return 0;
    }

    protected String getEmptyText() {
        return "暂无相关数据";
    }

    /**
     * isRefresh is false here, so an empty result does not bring up the loading screen.
     */
    public void fetchData() {
        doRequest(buildRequest(false), false);
    }

    /**
     * Visibility is recorded only when the fragment becomes visible, and userVisible stays true
     * until onDestroyView. If this arrives before createView, maybeLoad waits for viewCreated, and
     * createView calls it again.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && canLoadNow()) {
            userVisible = true;
            maybeLoad();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected int getState() {
        return state;
    }

    protected void requestData() {
        doRequest(buildRequest(true), true);
    }

    /**
     * Order matters: widgets are looked up, setState(IDLE) hides the defaults, the init methods
     * add the content and any custom screens synced to IDLE, data is reset, and only then is
     * viewCreated set so maybeLoad can start.
     */
    @Override
    public final View createView(ViewGroup container) {
        View root = getInflater().inflate(R.layout.loadable_fragment,
                container, false);
        failedView = root.findViewById(R.id.load_failed_layout);
        loadingView = root.findViewById(R.id.loading_layout);
        emptyView = root.findViewById(R.id.empty_data_layout);
        mainLayout = (RelativeLayout) root.findViewById(R.id.main_layout);
        emptyText = (TextView) root.findViewById(R.id.empty_tv);
        emptyText.setText(getEmptyText());
        emptyButton = (Button) root.findViewById(R.id.btn_empty);
        // The empty-screen button appears only when getRetryText is non-empty, and its listener
        // from getRetryListener may be null.
        if (StringUtils.isEmpty(getRetryText())) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(getRetryText());
            emptyButton.setOnClickListener(getRetryListener());
        }
        emptyIcon = (ImageView) root.findViewById(R.id.empty_indicacte_iv);
        int iconRes = getEmptyIconRes();
        // A zero icon id keeps the image from the layout.
        if (iconRes != 0 && emptyIcon != null) {
            emptyIcon.setImageResource(iconRes);
        }
        TextView failedBtn = (TextView) root.findViewById(R.id.btn_reload);
        if (failedBtn != null) {
            failedBtn.setOnClickListener(new RetryClickListener(this));
        }
        setState(STATE_IDLE);

        initContentView();
        initFailedView();
        initLoadingView();
        initEmptyView();
        resetState();

        viewCreated = true;
        maybeLoad();
        return mainLayout;
    }

    /**
     * Null checks let this run before every screen exists.
     */
    public void setState(int state) {
        this.state = state;
        if (loadingView != null) {
            loadingView.setVisibility((state == STATE_LOADING) ? View.VISIBLE
                    : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility((state == STATE_CONTENT) ? View.VISIBLE
                    : View.GONE);
        }
        if (failedView != null) {
            failedView.setVisibility((state == STATE_FAILED) ? View.VISIBLE
                    : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility((state == STATE_EMPTY) ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * isRefresh reaches only LoadableRequestListener, where it decides whether an empty result
     * shows the loading screen; the parsed JSON is always handled with isRefresh false.
     */
    protected void doRequest(UploadConfig config, boolean isRefresh) {
        if (!loading && config != null) {
            loading = true;
            RequestFactory.newJsonRequest().asyncGet(config,
                    new LoadableSuccessListener(this), true,
                    new LoadableRequestListener(this, isRefresh),
                    new LoadableErrorListener(this));
        }
    }

    /**
     * Meant as a parseResponse return value: null gives STATE_FAILED, an empty list gives
     * STATE_EMPTY without touching the adapter, and a list of, say, 3 items is set on the adapter
     * and gives STATE_CONTENT.
     */
    protected final <T> int setListData(BaseDanceListAdapter<T> adapter, List<T> data) {
        if (data == null) {
            return STATE_FAILED;
        }
        if (data.size() == 0) {
            return STATE_EMPTY;
        }
        adapter.setData(data);
        return STATE_CONTENT;
    }

}
