/*
 * Fragment that shows a news feed in a WebView and opens each tapped article in a separate
 * WebViewActivity. onCreateView inflates the layout and calls loadPage, which applies the
 * settings, installs the custom WebViewClient and loads the feed url. The client tells user taps
 * from redirects by the WebView hit-test type: an unknown type is left for the WebView to load,
 * and anything else launches the activity and is recorded in analytics.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.kuaixiu.WebViewActivity;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.thirdparty.umeng.UmengAnalytics;

public class WebNewsFrg extends Fragment {
    private static final String TAG = "WebNewsFrg";
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Built by passing the base host through ApiEndpoints.host and appending a fixed path and
     * query.
     */
    private String url = ApiEndpoints.host("http://cpu.baidu.com") + "/1021/YOUR_APP_ID?chk=1";
    /**
     * Decides, for each navigation the page starts, whether the WebView loads it in place or hands
     * it to WebViewActivity.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.debug(TAG, "override url:" + request.getUrl());
            // Reads the field webView, which loadPage assigns before the first load, so it is set
            // whenever this callback runs.
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult != null) {
                Logger.debug(TAG, "hittype:" + hitTestResult.getType());
            }
            // An unknown hit type means no link element was touched, and the code treats that as a
            // redirect that the WebView loads in place. Intercepting it would open redirects
            // inside the feed as separate activities.
            if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                Logger.debug(TAG, "hitType is 0, 认为是302跳转");
                return false;
            }
            String linkUrl = request.getUrl().toString();
            Logger.debug(TAG, "open WebViewActivity, url = " + linkUrl);
            UmengAnalytics.Ins_Analytics.sendEvent("EVENT_READ_NEWS");
            // The tapped URL is passed to WebViewActivity under the "url" extra.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", linkUrl);
            getActivity().startActivity(intent);
            // 返回false意味着浏览器自己加载这个url，返回true则表示程序处理
            return true;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview,container,false);

        loadPage(v);
        return v;
    }

    private void loadPage(View v) {
        webView = (WebView) v.findViewById(R.id.webview_content);
        // Settings are applied before loadUrl so the first page load already runs with JavaScript
        // and DOM storage enabled.
        configureSettings(webView);
        webView.requestFocus(View.FOCUS_DOWN);//获取焦点
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    private void configureSettings(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用JS脚本
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Zoom is switched off completely: no pinch zoom and no built-in controls.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);//不显示webview缩放按钮
        webSettings.setDomStorageEnabled(true);//DOM Storage
    }
}
