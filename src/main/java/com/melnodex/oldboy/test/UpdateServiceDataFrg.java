/*
 * Builds its views in code: a title, an update button, a status line and a scrolling list. It
 * compares the server's config keys with the values AppConfig holds. Once the activity exists, the
 * fragment registers as an AppConfig listener and fetches the config, and every later config
 * update fetches it again. Replies come through postShow, which moves the drawing onto the UI
 * thread before showConfig fills the list and the status line.
 */
package com.melnodex.oldboy.test;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;
import com.melnodex.oldboy.utils.AppConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Test page: the server config. It lists every key the server sends with the value the app holds
 * for it (AppConfig), marks the keys whose held value is not the server's, and "更新配置" makes
 * the app fetch the config again.
 */
public class UpdateServiceDataFrg extends Fragment implements AppConfig.ConfigListener {

    private TextView statusTv;
    private TextView contentTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView titleTv = new TextView(getActivity());
        titleTv.setTextSize(18);
        titleTv.setTextColor(Color.BLACK);
        // The title is the name of a CommonBean passed in the arguments. With no arguments, no
        // bean or an empty name, it falls back to the fixed heading.
        CommonBean bean = getArguments() == null ? null : CommonBean.getBeanFmBundle(getArguments());
        titleTv.setText(bean != null && !TextUtils.isEmpty(bean.mName) ? bean.mName : "服务器配置");
        root.addView(titleTv);

        Button updateBtn = new Button(getActivity());
        updateBtn.setText("更新配置");
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only marks the wait. The list itself is reloaded from onConfigUpdate, not here.
                statusTv.setText("更新中…");
                AppConfig.getInstance().update();
            }
        });
        root.addView(updateBtn);

        statusTv = new TextView(getActivity());
        statusTv.setTextColor(Color.DKGRAY);
        root.addView(statusTv);

        ScrollView scrollView = new ScrollView(getActivity());
        contentTv = new TextView(getActivity());
        contentTv.setTextColor(Color.BLACK);
        contentTv.setTextIsSelectable(true);
        scrollView.addView(contentTv);
        // A height of 0 with weight 1 gives the scroll view all the height left under the title,
        // the button and the status line.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with removeListener in onDestroyView. statusTv and contentTv already exist here
        // because onCreateView has run.
        AppConfig.getInstance().addListener(this);
        loadServerConfig();
    }

    @Override
    public void onDestroyView() {
        AppConfig.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onConfigUpdate() {
        if (statusTv != null) {
            // Posting to the view runs the reload on the UI thread, whatever thread the callback
            // came from, since loadServerConfig writes to the text views.
            statusTv.post(new Runnable() {
                @Override
                public void run() {
                    loadServerConfig();
                }
            });
        }
    }

    /**
     * Asks the server for the config, to learn its keys, and lists them.
     */
    private void loadServerConfig() {
        UploadConfig request = ApiEndpoints.getConfigRequest();
        // Without a request there is nothing to fetch. The list is cleared, and the status tells
        // whether AppConfig has loaded a config at all.
        if (request == null) {
            showConfig(null);
            return;
        }
        statusTv.setText("加载中…");
        RequestFactory.newJsonRequest().asyncGet(request, new HttpCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                // Only the "data" object of the reply is listed. A reply without it shows the same
                // as an empty reply.
                postShow(data.optJSONObject("data"), null);
            }

            @Override
            public void onEmpty() {
                postShow(null, null);
            }
        }, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onError(HttpError error) {
                // The list is cleared and the error text replaces the status, because postShow
                // sets it after showConfig has run.
                postShow(null, "请求失败: " + error);
            }
        });
    }

    private void postShow(final JSONObject serverConfig, final String error) {
        if (contentTv == null) {
            return;
        }
        // The HTTP callbacks are not assumed to run on the UI thread, so the drawing is posted to
        // the view.
        contentTv.post(new Runnable() {
            @Override
            public void run() {
                if (contentTv == null) {
                    return;
                }
                showConfig(serverConfig);
                if (error != null) {
                    statusTv.setText(error);
                }
            }
        });
    }

    private void showConfig(JSONObject serverConfig) {
        AppConfig appConfig = AppConfig.getInstance();
        if (serverConfig == null) {
            statusTv.setText(appConfig.isLoaded() ? "服务器没有返回配置" : "还没有配置");
            contentTv.setText("");
            return;
        }
        List<String> keys = new ArrayList<>();
        Iterator<String> it = serverConfig.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        int differ = 0;
        for (String key : keys) {
            String held = appConfig.getStringValue(key);
            // A JSON null becomes Java null, so it matches a held null. Other values go through
            // optString, so numbers and booleans compare as text; for example, 5 becomes "5".
            String server = serverConfig.opt(key) == JSONObject.NULL ? null : serverConfig.optString(key);
            sb.append(key).append(" = ").append(held);
            // Example: held "1" with server value 2 prints "a = 1   (服务器: 2)" and counts one
            // difference. Held and server both null prints "a = null" with no mark.
            if (!TextUtils.equals(held, server)) {
                sb.append("   (服务器: ").append(server).append(')');
                differ++;
            }
            sb.append('\n');
        }
        contentTv.setText(sb.toString());
        // Three keys with one difference read "3 项, 1 项与服务器不同"; with no differences it reads only
        // "3 项".
        statusTv.setText(keys.size() + " 项" + (differ > 0 ? ", " + differ + " 项与服务器不同" : ""));
    }
}
