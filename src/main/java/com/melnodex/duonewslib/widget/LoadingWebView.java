/*
 * Wraps a WebView so its owner hears about page loads, errors, titles and full-screen video
 * through one ClientProxy instead of its own WebViewClient and WebChromeClient. initSettings must
 * be called to install the clients; until then, and after release, nothing reaches the proxy.
 * Every callback checks the proxy for null, so it can be set or cleared at any time.
 */
package com.melnodex.duonewslib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that tells its owner, through a ClientProxy, when a page starts, finishes or fails
 * to load, its title, and when the page asks for a full-screen view (a video) and lets it go.
 */
public class LoadingWebView extends WebView {

    public interface ClientProxy {
        void onReceivedTitle(String title);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onLoadError();

        void onPageStarted();

        void onPageFinished();

        void onHideCustomView();
    }

    /**
     * Receiver of every report; setting it to null silences the reports without removing the
     * clients.
     */
    private ClientProxy clientProxy;

    public LoadingWebView(Context context) {
        super(context);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClientProxy(ClientProxy clientProxy) {
        this.clientProxy = clientProxy;
    }

    /**
     * Settings for web pages with scripts and storage, and the clients that report to the proxy.
     */
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load in this same view and the default navigation is stopped; other
                // schemes (intent:, tel: and so on) get false, so the WebView goes on with them as
                // usual.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (clientProxy != null) {
                    clientProxy.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (clientProxy != null) {
                    clientProxy.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors from the older callback, which passes only an error code and the failing
                // URL, are all treated as a failed page.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (clientProxy != null) {
                    clientProxy.onLoadError();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page counts, not a failed image or script inside it.
                if (request.isForMainFrame() && clientProxy != null) {
                    clientProxy.onLoadError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (clientProxy != null) {
                    clientProxy.onReceivedTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The full-screen view a page offers, such as a playing video, goes to the proxy
                // without calling super; with no proxy set it is not shown.
                if (clientProxy != null) {
                    clientProxy.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (clientProxy != null) {
                    clientProxy.onHideCustomView();
                }
            }
        });
    }

    /**
     * Stops the page and frees the view; it is not used again afterwards.
     */
    public void release() {
        // The proxy is dropped first so nothing reported while the page is torn down reaches an
        // owner that is going away.
        clientProxy = null;
        stopLoading();
        setWebViewClient(null);
        setWebChromeClient(null);
        setDownloadListener(null);
        // A blank page and cleared history leave no earlier page to run or return to before
        // destroy(), which must come last because the view can't be used after it.
        loadUrl("about:blank");
        clearHistory();
        removeAllViews();
        destroy();
    }
}
