/*
 * Runs each request as one blocking call on HttpURLConnection. run opens the connection, adds a
 * Range header or POST body, reports the status, streams the reply in 8 KB blocks to the response
 * and progress listeners, and maps statuses and exceptions to NetworkError codes. State moves
 * through PS_CONNECTING, PS_CONNECTED and PS_IOACCESS back to PS_INITILIZED, while cancel, called
 * from another thread, sets a flag and disconnects.
 */
package com.melnodex.oldboy.net.impl;

import com.melnodex.oldboy.network.NetworkError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The NetTask for http and https, on HttpURLConnection: tells the listeners of start, status,
 * each block of the reply and the end, and answers with a NetworkError code.
 */
public class HttpTask extends NetTask {
    /**
     * Connect and read each time out after 20 seconds, which ends the call as
     * CONNECT_TIMEOUT_FOR_IO_ERROR.
     */
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;

    private String url;
    /**
     * Both are volatile because cancel may run on another thread while run blocks on the
     * connection.
     */
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int fetch(String url, long startPos, long endPos) throws Exception {
        return run(url, startPos, endPos, null, null);
    }

    @Override
    public int post(String url, byte[] content, String httpBodyType) throws Exception {
        // A null body becomes an empty one so that run still sends a POST; run treats a null body
        // as a GET.
        return run(url, 0, -1, content == null ? new byte[0] : content, httpBodyType);
    }

    @Override
    public boolean cancel() {
        canceled = true;
        // Copied to a local first, because run's finally may set the field to null between the
        // check and the disconnect.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        return true;
    }

    private int run(String url, long startPos, long endPos, byte[] body, String bodyType) throws Exception {
        this.url = url;
        // Cleared at the start so a cancel of an earlier request on this task does not stop this
        // one.
        canceled = false;
        if (lifecycleListener != null) {
            lifecycleListener.onStart(this);
        }
        int code;
        int length = 0;
        try {
            setState(PS_CONNECTING);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // A Range header goes out only for a partial request: startPos 100 with endPos -1
            // gives bytes=100-, startPos 0 with endPos 499 gives bytes=0-499, and 0 with -1 sends
            // none.
            if (startPos > 0 || endPos >= 0) {
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + (endPos >= 0 ? String.valueOf(endPos) : ""));
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (bodyType != null) {
                    conn.setRequestProperty("Content-Type", bodyType);
                }
                // The body is written and its stream closed before getResponseCode, which then
                // reads the reply.
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            setState(PS_CONNECTED);
            // This is -1 when the server gives no length, and listeners receive it unchanged as
            // total.
            int total = conn.getContentLength();
            if (statusListener != null) {
                statusListener.onStatusChanged(this, status >= 400 ? NetworkError.UNKNOWN : NetworkError.SUCCESS, status);
            }
            // Error statuses leave the body unread, so length is still 0 when onResponseEnd is
            // called.
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                code = NetworkError.NOT_FOUND_404;
            } else if (status >= 400) {
                code = NetworkError.UNKNOWN;
            } else {
                // With no response listener the body is still read for progress. A listener that
                // returns false skips the reading, yet the code stays SUCCESS.
                boolean go = responseListener == null || responseListener.onResponseStart(url, status, total);
                setState(PS_IOACCESS);
                code = NetworkError.SUCCESS;
                if (go) {
                    InputStream in = conn.getInputStream();
                    try {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            // Checked after each read, so a block that arrives after cancel is
                            // neither counted nor passed on.
                            if (canceled) {
                                code = NetworkError.CANCEL;
                                break;
                            }
                            length += n;
                            if (responseListener != null && !responseListener.onResponseData(buffer, 0, n)) {
                                code = NetworkError.CANCEL;
                                break;
                            }
                            if (progressListener != null) {
                                progressListener.onProgressChanged(this, length, total);
                            }
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (UnknownHostException e) {
            // UnknownHostException, SocketTimeoutException and FileNotFoundException are
            // IOException subclasses, so they are caught ahead of the general case below.
            NetworkError.EXCEPTION = e;
            code = NetworkError.HOST_NAME_RESOLVE_ERROR;
        } catch (SocketTimeoutException e) {
            NetworkError.EXCEPTION = e;
            code = NetworkError.CONNECT_TIMEOUT_FOR_IO_ERROR;
        } catch (FileNotFoundException e) {
            NetworkError.EXCEPTION = e;
            code = NetworkError.NOT_FOUND_404;
        } catch (IOException e) {
            NetworkError.EXCEPTION = e;
            // A disconnect from cancel makes the blocking I/O throw, and the flag turns that into
            // CANCEL instead of CONNECT_ERROR.
            code = canceled ? NetworkError.CANCEL : NetworkError.CONNECT_ERROR;
        } finally {
            // Runs on every path, releasing the connection and returning the state to
            // PS_INITILIZED before the end callbacks.
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
            connection = null;
            setState(PS_INITILIZED);
        }
        if (responseListener != null) {
            responseListener.onResponseEnd(code, length);
        }
        if (lifecycleListener != null) {
            lifecycleListener.onEnd(this);
        }
        return code;
    }
}
