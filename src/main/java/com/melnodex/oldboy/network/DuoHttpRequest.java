package com.melnodex.oldboy.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.processor.DataProcessor;
import com.melnodex.oldboy.network.cache.CacheCategories;
import com.melnodex.oldboy.network.cache.CacheDatabase;
import com.melnodex.oldboy.utils.Encryptor;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request to the app's server, described by an UploadConfig from ApiEndpoints: prefix is the
 * full URL, path the cache key (set only for cacheable requests), url the tag that groups the
 * cached pages of one list, expireSeconds how long a cached reply stays good.
 * <p>
 * The async calls run on a worker thread and deliver every callback on the main thread:
 * DataCallback.onData gets a still-good cached reply (and then nothing is fetched);
 * otherwise ResultCallback.onEmpty tells that the request goes out with nothing to show yet, and
 * ResultCallback.onSuccess or ErrorCallback.onError follow with the server's answer. The sync
 * calls block and call back on the calling thread before they return.
 * <p>
 * The *Json* posts send their parameters as a form; the *Encrypt posts send the JSON text as the
 * one form field "data", encoded by Encryptor.
 */
public class DuoHttpRequest<T, P extends DataProcessor<T>> {
    private static final String NETWORK_ERROR = "网络连接失败，请检查网络";

    private static OkHttpClient client;
    private static ExecutorService executor;
    private static Handler mainHandler;

    private final P processor;

    public DuoHttpRequest(P processor) {
        this.processor = processor;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "DuoHttpRequest");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void postToMain(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public void asyncGet(UploadConfig config, HttpCallbacks.ResultCallback<T> resultCallback,
                         HttpCallbacks.ErrorCallback errorCallback) {
        asyncGet(config, null, false, resultCallback, errorCallback, false);
    }

    public void asyncGet(UploadConfig config, HttpCallbacks.DataCallback<T> cacheCallback, boolean useCache,
                         HttpCallbacks.ResultCallback<T> resultCallback, HttpCallbacks.ErrorCallback errorCallback) {
        asyncGet(config, cacheCallback, useCache, resultCallback, errorCallback, false);
    }

    /**
     * @param useCache a still-good cached reply goes to cacheCallback instead of a new fetch
     * @param reset    a refresh: the cache is not read, and the cached pages with the same tag
     *                 are dropped when the new reply is stored
     */
    public void asyncGet(UploadConfig config, HttpCallbacks.DataCallback<T> cacheCallback, boolean useCache,
                         HttpCallbacks.ResultCallback<T> resultCallback, HttpCallbacks.ErrorCallback errorCallback,
                         boolean reset) {
        enqueue(config, null, cacheCallback, useCache, resultCallback, errorCallback, reset);
    }

    /**
     * Sends the parameters and ignores the answer (logs and reports).
     *
     * @param encrypt send them as one encoded JSON field "data"
     */
    public void asyncJsonPost(UploadConfig config, Map<String, ?> params, boolean encrypt) {
        RequestBody body = encrypt ? encryptedBody(new JSONObject(params)) : formBody(params);
        enqueue(config, body, null, false, null, null, false);
    }

    public void asyncJsonPost(UploadConfig config, Map<String, ?> params,
                              HttpCallbacks.ResultCallback<T> resultCallback, HttpCallbacks.ErrorCallback errorCallback) {
        enqueue(config, formBody(params), null, false, resultCallback, errorCallback, false);
    }

    /**
     * Like the six-argument asyncGet, with json sent encoded as the body.
     */
    public void asyncJsonPostEncrypt(UploadConfig config, JSONObject json, HttpCallbacks.DataCallback<T> cacheCallback,
                                     HttpCallbacks.ResultCallback<T> resultCallback,
                                     HttpCallbacks.ErrorCallback errorCallback, boolean reset, boolean useCache) {
        enqueue(config, encryptedBody(json), cacheCallback, useCache, resultCallback, errorCallback, reset);
    }

    /**
     * Blocks; the raw reply, or null when the request failed.
     */
    public byte[] syncJsonGet(UploadConfig config) {
        try {
            return fetch(config, null).getBytes("UTF-8");
        } catch (HttpError | IOException e) {
            return null;
        }
    }

    public void syncJsonPost(UploadConfig config, Map<String, ?> params,
                             HttpCallbacks.ResultCallback<T> resultCallback, HttpCallbacks.ErrorCallback errorCallback) {
        execute(config, formBody(params), resultCallback, errorCallback);
    }

    public void syncJsonPostEncrypt(UploadConfig config, JSONObject json,
                                    HttpCallbacks.ResultCallback<T> resultCallback, HttpCallbacks.ErrorCallback errorCallback) {
        execute(config, encryptedBody(json), resultCallback, errorCallback);
    }

    private void execute(UploadConfig config, RequestBody body,
                         HttpCallbacks.ResultCallback<T> resultCallback, HttpCallbacks.ErrorCallback errorCallback) {
        if (resultCallback != null) {
            resultCallback.onEmpty();
        }
        T data;
        try {
            data = processor.process(fetch(config, body));
        } catch (HttpError e) {
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
            return;
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(data);
        }
    }

    private void enqueue(final UploadConfig config, final RequestBody body,
                         final HttpCallbacks.DataCallback<T> cacheCallback, final boolean useCache,
                         final HttpCallbacks.ResultCallback<T> resultCallback,
                         final HttpCallbacks.ErrorCallback errorCallback, final boolean reset) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                String cacheKey = config.getPath();
                if (useCache && !reset && cacheCallback != null && !TextUtils.isEmpty(cacheKey)) {
                    String cached = CacheDatabase.getInstance().get(CacheCategories.CATEGORY_HTTP, cacheKey);
                    if (cached != null) {
                        try {
                            final T data = processor.process(cached);
                            postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    cacheCallback.onData(data);
                                }
                            });
                            return;
                        } catch (HttpError e) {
                            // A stored reply that no longer reads is fetched again.
                        }
                    }
                }
                if (resultCallback != null) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onEmpty();
                        }
                    });
                }
                try {
                    String content = fetch(config, body);
                    final T data = processor.process(content);
                    if (!TextUtils.isEmpty(cacheKey)) {
                        CacheDatabase cache = CacheDatabase.getInstance();
                        if (reset) {
                            cache.delete(CacheCategories.CATEGORY_HTTP, config.getUrl());
                        }
                        cache.put(CacheCategories.CATEGORY_HTTP, config.getUrl(), cacheKey, content,
                                config.getExpireSeconds());
                    }
                    if (resultCallback != null) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onSuccess(data);
                            }
                        });
                    }
                } catch (final HttpError e) {
                    if (errorCallback != null) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                errorCallback.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The reply text of a GET (body null) or POST to config's prefix. Any status but 2xx is an
     * HttpError with the server's "msg" when the reply carries one.
     */
    private static String fetch(UploadConfig config, RequestBody body) throws HttpError {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(config.getPrefix());
            if (body != null) {
                builder.post(body);
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            throw new HttpError(HttpError.CODE_NETWORK, NETWORK_ERROR, e);
        }
        try (Response response = client().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String content = responseBody != null ? responseBody.string() : "";
            if (!response.isSuccessful()) {
                String message = null;
                try {
                    message = new JSONObject(content).optString("msg", null);
                } catch (Exception e) {
                    // Not JSON: the status line says it.
                }
                throw new HttpError(response.code(), TextUtils.isEmpty(message) ? response.message() : message);
            }
            return content;
        } catch (IOException e) {
            throw new HttpError(HttpError.CODE_NETWORK, NETWORK_ERROR, e);
        }
    }

    private static RequestBody formBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    private static RequestBody encryptedBody(JSONObject json) {
        return new FormBody.Builder()
                .add("data", Encryptor.encrypt(json != null ? json.toString() : "{}"))
                .build();
    }
}
