/*
 * Robolectric tests call the app's `RequestFactory` against a local server started once for the
 * class. `Outcome` implements the data, result and error callbacks at once and records each call's
 * name in order, so tests assert exact sequences such as `[empty, success]`. Its `await`
 * alternates real sleeps with advancing the paused main looper, so replies posted from network
 * threads get delivered. Further tests cover a synchronous post on a worker thread, writing an
 * upload body twice, and the host setting that every app URL is built from.
 */
package com.melnodex.oldboy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnodex.oldboy.base.http.HttpError;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.parser.CommonBeanParser;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The request layer against the stand-in server on this machine: parsed beans come back, a
 * refused request and an unreachable host reach the error callback, the cache answers a repeated
 * request, and every host the app names points at the host setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * Set once by `ensureRunning` before any test; `hostSettingIsHonoured` compares it with the
     * host system property.
     */
    private static String origin;

    @BeforeClass
    public static void startServer() throws Exception {
        origin = StandInServer.ensureRunning();
    }

    /** What reached the callbacks, on the main thread. */
    static class Outcome<T> implements HttpCallbacks.DataCallback<T>, HttpCallbacks.ResultCallback<T>,
            HttpCallbacks.ErrorCallback {
        /**
         * Each callback appends its name here, so tests can tell a cached answer (`[data]`) from a
         * fresh one (`[empty, success]`).
         */
        final List<String> calls = new ArrayList<>();
        T data;
        HttpError error;
        boolean done;

        @Override
        public void onData(T t) {
            // Each recording callback fails the test if it runs off the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            calls.add("data");
            data = t;
            done = true;
        }

        @Override
        public void onSuccess(T t) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            calls.add("success");
            data = t;
            done = true;
        }

        /**
         * `onEmpty` does not set `done`, so an empty answer alone never ends `await`.
         */
        @Override
        public void onEmpty() {
            calls.add("empty");
        }

        @Override
        public void onError(HttpError e) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            calls.add("error");
            error = e;
            done = true;
        }

        /**
         * Up to 200 rounds of 50 ms sleep plus 50 ms of looper time, about 10 s of wall time,
         * before failing with "no callback came".
         */
        Outcome<T> await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                Thread.sleep(50);
                // The main looper is paused under Robolectric; callbacks posted to it run only
                // when it is advanced here.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue("no callback came", done);
            return this;
        }
    }

    @Test
    public void listRequestReturnsParsedBeans() throws Exception {
        Outcome<JSONObject> outcome = new Outcome<>();
        RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getCollListRequest(1, 0, 30), outcome, outcome);
        outcome.await();

        assertNull(outcome.error);
        assertEquals("[empty, success]", outcome.calls.toString());
        CommonBeanList list = CommonBeanParser.getInstance().parse(outcome.data, "");
        assertTrue(list.size() > 1);
        for (CommonBean bean : list) {
            // Every parsed bean must carry a positive id and a non-empty name.
            assertTrue(bean.mRid > 0);
            assertFalse(bean.mName.isEmpty());
        }
    }

    @Test
    public void cachedReplyAnswersRepeatedRequest() throws Exception {
        Outcome<JSONObject> first = new Outcome<>();
        // The same request is made three times with the same extra arguments; only the third adds
        // a trailing flag.
        RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getHotKeyRequest(0, 5), first, true, first, first);
        first.await();
        assertEquals("[empty, success]", first.calls.toString());

        Outcome<JSONObject> second = new Outcome<>();
        RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getHotKeyRequest(0, 5), second, true, second, second);
        second.await();
        // The repeat is answered by `onData` alone, with no `onEmpty` or `onSuccess`, and below it
        // is shown to hold the same JSON as the first reply.
        assertEquals("[data]", second.calls.toString());
        assertEquals(first.data.toString(), second.data.toString());

        // A refresh goes to the server again.
        Outcome<JSONObject> refresh = new Outcome<>();
        RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getHotKeyRequest(0, 5), refresh, true, refresh, refresh, true);
        refresh.await();
        assertEquals("[empty, success]", refresh.calls.toString());
    }

    @Test
    public void refusedRequestReachesErrorCallback() throws Exception {
        // The server answers {"code":1,"msg":...}: there is no such post.
        Outcome<JSONObject> outcome = new Outcome<>();
        RequestFactory.newJsonRequest().asyncGet(ApiEndpoints.getResDetailRequest(1, 987654), outcome, outcome);
        outcome.await();

        assertNotNull(outcome.error);
        // The code from the server's reply body surfaces as the error code.
        assertEquals(1, outcome.error.getCode());
        assertFalse(outcome.error.getMessage().isEmpty());
        assertFalse(outcome.calls.contains("success"));
    }

    @Test
    public void unreachableHostReachesErrorCallback() throws Exception {
        int port;
        // Binding port 0 picks a free port; once the socket is closed nothing listens there, so
        // the connection fails and the error is reported with `CODE_NETWORK`.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Outcome<String> outcome = new Outcome<>();
        RequestFactory.newStringRequest().asyncGet(new UploadConfig("http://127.0.0.1:" + port + "/bama/service/s.php?type=getconfig"),
                outcome, outcome);
        outcome.await();

        assertNotNull(outcome.error);
        assertEquals(HttpError.CODE_NETWORK, outcome.error.getCode());
    }

    @Test
    public void syncPostCallsBackBeforeReturning() throws Exception {
        final Outcome<String> outcome = new Outcome<>();
        final java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("data", "{\"to_post_id\":5001,\"text\":\"\"}");
        // `syncJsonPost` runs on a worker thread, and its callbacks fire on that thread before it
        // returns. So joining the thread is enough, with no looper idling, and the anonymous
        // callbacks skip `Outcome`'s main-thread checks.
        Thread worker = new Thread(() -> RequestFactory.newStringRequest().syncJsonPost(
                ApiEndpoints.getCommentRequest(10001), params, new HttpCallbacks.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        outcome.data = data;
                        outcome.done = true;
                    }

                    @Override
                    public void onEmpty() {
                    }
                }, e -> {
                    outcome.error = e;
                    outcome.done = true;
                }));
        worker.start();
        // Bounded at 10 s; if the request has not finished by then, `done` is still false and the
        // assertion fails.
        worker.join(10000);
        assertTrue(outcome.done);
        // The String processor hands the reply on as it came: an empty comment is refused.
        JSONObject reply = new JSONObject(outcome.data);
        assertTrue(reply.getInt("code") != 0);
        assertFalse(reply.getString("msg").isEmpty());
    }

    @Test
    public void uploadBodySentAgainGoesWholeToTheNewRequest() throws Exception {
        // As HttpClient2.uploadFiles builds it: a form with a file part, wrapped for progress.
        java.io.File file = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(file.toPath(), new byte[64 * 1024]);
        okhttp3.RequestBody form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("uid", "10001")
                .addFormDataPart("file", file.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file))
                .build();
        List<Long> progress = new ArrayList<>();
        // The progress listener records the bytes sent so far at each report.
        okhttp3.RequestBody body = com.melnodex.oldboy.network.http.ProgressBodyFactory.wrap(form, (sent, total, done) -> progress.add(sent));

        // A retry or a 307/308 redirect writes the body a second time, into the new request.
        okio.Buffer first = new okio.Buffer();
        body.writeTo(first);
        okio.Buffer again = new okio.Buffer();
        body.writeTo(again);

        // Both writes must produce the full declared length, so a second write, as a retry would
        // make, is not short or empty.
        assertEquals(body.contentLength(), again.size());
        assertEquals(body.contentLength(), first.size());
        // `readUtf8` drains each buffer, so the sizes are checked before this comparison.
        assertEquals(first.readUtf8(), again.readUtf8());
        // The last progress report must equal the total length.
        assertEquals(body.contentLength(), (long) progress.get(progress.size() - 1));
    }

    @Test
    public void hostSettingIsHonoured() {
        assertEquals(origin, System.getProperty(ApiEndpoints.HOST_PROPERTY));
        assertTrue(ApiEndpoints.getServiceUrl().startsWith(origin + "/bama"));
        assertTrue(ApiEndpoints.getPrivacyPolicyUrl().startsWith(origin + "/bama/"));
        assertTrue(ApiEndpoints.getPinduoduoRouterRequest().getPrefix().startsWith(origin));
        // Upload URLs go to the `/up/` path on the same origin.
        assertTrue(Uploader.buildUploadUrl("", "/sdcard/DCIM/a.jpg", false).startsWith(origin + "/up/"));
        // `host` maps another origin to the configured one.
        assertEquals(origin, ApiEndpoints.host("http://files.example"));
    }
}
