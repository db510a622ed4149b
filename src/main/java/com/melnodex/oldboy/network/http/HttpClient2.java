/*
 * Sends HTTP requests through a shared OkHttpClient with 20-second connect, read and write
 * timeouts. getString and postString block and return the body text. The async methods enqueue a
 * call and pass results to the caller's callback through a wrapper that closes the response when
 * no callback is given. uploadFiles instead builds a new client whose timeouts grow with the total
 * file size, and wraps the multipart body so a ProgressListener sees upload progress.
 */
package com.melnodex.oldboy.network.http;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient2 {
    /**
     * Created lazily by getInstance without synchronization.
     */
    private static HttpClient2 self;

    private OkHttpClient client;

    private HttpClient2() {
        client = new OkHttpClient.Builder()
                .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Builds a separate client on each call, with all three timeouts set in minutes; uploadFiles
     * uses it in place of the 20-second shared client.
     */
    public OkHttpClient createClient(int minutes) {
        return new OkHttpClient.Builder()
                .writeTimeout(minutes, TimeUnit.MINUTES)
                .readTimeout(minutes, TimeUnit.MINUTES)
                .connectTimeout(minutes, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Enqueues the callback as it is, without a wrapper, so unlike getWithCallback there is no
     * handling of a null callback.
     */
    public void getAsync(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }

    public static HttpClient2 getInstance() {
        if (null == self) {
            self = new HttpClient2();
        }
        return self;
    }

    /**
     * Blocks the calling thread and returns the body for any status code, so only transport errors
     * throw IOException; string() reads the body and closes it.
     */
    public String getString(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public String postString(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public void getWithCallback(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        Callback wrpCallback = new PlainCallbackWrapper(this, callback);
        call.enqueue(wrpCallback);
    }

    /**
     * Async posts text params with callback
     */
    public void postForm(String url, FormBody.Builder form, Callback cb) {
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Call call = client.newCall(request);
        FormCallbackWrapper wrapper = new FormCallbackWrapper(this, cb);
        call.enqueue(wrapper);
    }

    // Timeout in minutes: 10, plus 10 for every full 100 MB
    private int timeoutMinutes(long fltLen) {
        // Integer division truncates: 50 MB gives 0*10+10 = 10 minutes, and 250 MB gives 2*10+10 =
        // 30 minutes.
        int timeoutMinutes = (int) ((fltLen / 1024) / 1024 / 100) * 10 + 10;
        return timeoutMinutes;
    }

    /**
     * Async uploads multiple files and text params with callback
     */
    public void uploadFiles(String url, Map<String, String> params, Map<String, File> files, Callback callback, ProgressListener downCb) {
        // params and files must be non-null. Each file becomes a part named by its map key, with
        // the file's own name and an octet-stream type.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // Accumulates all the file length calculation timeouts
        long tlen = 0;
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File f = entry.getValue();
            RequestBody filebody = RequestBody.create(MediaType.parse("application/octet-stream"), f);
            builder.addFormDataPart(entry.getKey(), f.getName(), filebody);
            // Lengths are summed only to size the timeout; the files themselves are read later,
            // when the body is written.
            tlen += f.length();
        }

        /* Calculate the total upload time by uploading the file size and set the timeout */
        ProgressRequestBody body = ProgressBodyFactory.wrap(builder.build(), downCb);
        // Progress is reported while OkHttp writes the body; downCb may be null.
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient newClient = createClient(timeoutMinutes(tlen));
        Call call = newClient.newCall(request);
        MultipartCallbackWrapper wrapper = new MultipartCallbackWrapper(this, callback);
        call.enqueue(wrapper);
    }

    /**
     * Async uploads one file and text params with callback
     */
    public void uploadFile(String url, Map<String, String> params, String fieldName, File file, Callback callback) {
        // Pack into upload net body
        RequestBody filebody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Builder b = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            b.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file part is added after the text params. This method uses the shared 20-second
        // client, so no size-based timeout applies.
        b.addFormDataPart(fieldName, file.getName(), filebody);
        MultipartBody body = b.build();

        // Build post request
        Request request = new Request.Builder().url(url).post(body).build();

        // Submit request to execution
        Call call = client.newCall(request);

        // Async callback
        FileCallbackWrapper wrapper = new FileCallbackWrapper(this, callback);
        call.enqueue(wrapper);
    }

}
