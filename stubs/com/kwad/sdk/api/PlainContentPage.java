/* Plain stand-in for the Kuaishou SDK (com.kwad.sdk.api): only the members the app calls; ad loads hand back one plain ad for the position id asked, or no-fill for an empty one; the content page is a plain list fragment of a page of videos fetched from the content host (the stand-in server named by -Doldboy.host). */
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.ads.PlainAds;

/**
 * The page over a feed of videos. Once its fragment shows, the first page of the feed is fetched
 * from the content host (the stand-in server named by -Doldboy.host, request type=ks_content) on a
 * worker thread; no answer or an empty one is a load error. The fragment lists the titles; once
 * loaded and visible the first item is entered and starts playing, a tap moves to another item (the
 * one before is completed and left), and hiding the page pauses the current item.
 */
class PlainContentPage implements KsContentPage {
    private static final String TAG = "KsContentPage";
    private static final int PAGE_SIZE = 10;

    private final long posId;
    final List<String> titles = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();
    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();
    private PageListener pageListener;
    private VideoListener videoListener;
    private ContentListFragment fragment;
    private ContentItem current;

    PlainContentPage(long posId) {
        this.posId = posId;
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new ContentListFragment();
            fragment.page = this;
        }
        return fragment;
    }

    @Override
    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    @Override
    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** Called when the fragment's list is shown: fetches the feed, the result on the main thread. */
    void load() {
        for (OnPageLoadListener l : loadListeners) {
            l.onLoadStart(this, 0);
        }
        new Thread(() -> {
            JSONArray list = fetch();
            PlainAds.post(() -> onLoaded(list));
        }, "ks-content").start();
    }

    private JSONArray fetch() {
        String host = System.getProperty("oldboy.host");
        if (host == null) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(host + "/bama/service/s.php?type=ks_content&pos="
                    + posId + "&pg=0&ps=" + PAGE_SIZE).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("list");
        } catch (IOException | JSONException e) {
            Log.w(TAG, "feed: " + e);
            return null;
        }
    }

    private void onLoaded(JSONArray list) {
        if (list == null || list.length() == 0) {
            for (OnPageLoadListener l : loadListeners) {
                l.onLoadError(this, list == null ? "network error" : "no content");
            }
            return;
        }
        titles.clear();
        durations.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject video = list.optJSONObject(i);
            titles.add(video.optString("name"));
            durations.add(video.optLong("duration"));
        }
        if (fragment != null) {
            fragment.refresh();
        }
        for (OnPageLoadListener l : loadListeners) {
            l.onLoadFinish(this, titles.size());
        }
        if (fragment != null && fragment.getView() != null && fragment.getUserVisibleHint()) {
            enter(0);
        }
    }

    void enter(int position) {
        if (current != null) {
            if (current.position == position) {
                return;
            }
            if (videoListener != null) {
                videoListener.onVideoPlayCompleted(current);
            }
            if (pageListener != null) {
                pageListener.onPageLeave(current);
            }
        }
        ContentItem item = new ContentItem();
        item.id = "content-" + position;
        item.position = position;
        item.materialType = 1;
        item.videoDuration = durations.get(position);
        current = item;
        if (pageListener != null) {
            pageListener.onPageEnter(item);
        }
        if (videoListener != null) {
            videoListener.onVideoPlayStart(item);
        }
    }

    void onVisibilityChanged(boolean visible) {
        if (current == null) {
            if (visible && fragment != null && fragment.getView() != null && !titles.isEmpty()) {
                enter(0);
            }
            return;
        }
        if (visible) {
            if (pageListener != null) {
                pageListener.onPageResume(current);
            }
            if (videoListener != null) {
                videoListener.onVideoPlayResume(current);
            }
        } else {
            if (pageListener != null) {
                pageListener.onPagePause(current);
            }
            if (videoListener != null) {
                videoListener.onVideoPlayPaused(current);
            }
        }
    }
}
