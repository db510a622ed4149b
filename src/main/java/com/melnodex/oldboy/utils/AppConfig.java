package com.melnodex.oldboy.utils;

import android.text.TextUtils;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.network.ApiEndpoints;
import com.melnodex.oldboy.network.HttpCallbacks;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.network.UploadConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server config (type=getconfig): a flat set of switches and values, {"code":0,"data":{...}}.
 * The last one received is stored, so a start without network keeps the previous values; before
 * the first one, the config the app ships with is in use. The
 * config is asked for when the instance is first made; the listeners hear of every new one, on
 * the main thread. getValue hands back the JSON value as it came (String, Integer, ...), or null
 * for a key the config does not have.
 */
public class AppConfig {
    private static final String KEY_STORED_CONFIG = "key_server_config";

    public interface ConfigListener {
        void onConfigUpdate();
    }

    private static AppConfig instance;

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private volatile JSONObject values;

    private AppConfig() {
        String stored = SharedPrefsUtil.getString2(KEY_STORED_CONFIG);
        if (TextUtils.isEmpty(stored)) {
            stored = readDefaults();
        }
        if (!TextUtils.isEmpty(stored)) {
            try {
                values = new JSONObject(stored);
            } catch (JSONException e) {
                values = null;
            }
        }
    }

    /**
     * The config the app ships with (res/raw/default_config.json), in use until the server's comes.
     */
    private static String readDefaults() {
        try (InputStream in = App.getContext().getResources().openRawResource(R.raw.default_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            instance.update();
        }
        return instance;
    }

    /**
     * Asks the server for the config again.
     */
    public void update() {
        UploadConfig request = ApiEndpoints.getConfigRequest();
        if (request == null) {
            return;
        }
        RequestFactory.newJsonRequest().asyncGet(request, new HttpCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject config = data.optJSONObject("data");
                if (config != null) {
                    setValues(config);
                }
            }

            @Override
            public void onEmpty() {
            }
        }, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onError(HttpError error) {
                // The stored config stays in use.
            }
        });
    }

    private void setValues(JSONObject config) {
        values = config;
        SharedPrefsUtil.putString(KEY_STORED_CONFIG, config.toString());
        for (ConfigListener listener : listeners) {
            listener.onConfigUpdate();
        }
    }

    /**
     * True once a config has been received, now or at an earlier start.
     */
    public boolean isLoaded() {
        return values != null;
    }

    public Object getValue(String key) {
        JSONObject config = values;
        if (config == null || key == null) {
            return null;
        }
        Object value = config.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * The value as text, or null for a missing key.
     */
    public String getStringValue(String key) {
        Object value = getValue(key);
        return value != null ? value.toString() : null;
    }

    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * The state the server sets for the TT ad SDK ("reinit" asks to init it again).
     */
    public String getAdSdkState() {
        return getTtState();
    }

    public String getBdState() {
        return getStringValue("bd_sdk_state");
    }

    public String getTxState() {
        return getStringValue("tx_sdk_state");
    }

    public String getTtState() {
        return getStringValue("tt_sdk_state");
    }

    /**
     * Whether the Youku lists show the ad items their server sends (config
     * "yk_short_video_ad_enable").
     */
    public boolean getYkAdConfig() {
        return "true".equalsIgnoreCase(getStringValue("yk_short_video_ad_enable"));
    }
}
