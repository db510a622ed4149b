/*
 * Collects a response body in memory and hands it to a BytesCallback. handleStatus opens a fresh
 * buffer, handleData appends to it, and handleComplete delivers the bytes when the error is 0.
 * Data that arrives before handleStatus is dropped, and each new status call discards bytes
 * gathered earlier.
 */
package com.melnodex.oldboy.http;

import com.melnodex.oldboy.net.impl.DefaultDataHandler;

import java.io.ByteArrayOutputStream;

public class BytesResponseHandler extends DefaultDataHandler {

    /**
     * Only the starting capacity; ByteArrayOutputStream grows past it as data arrives.
     */
    private static final int BUFFER_SIZE = 2048;

    private ByteArrayOutputStream buffer = null;

    public void setCallback(BytesCallback callback) {
        this.callback = callback;
    }

    private BytesCallback callback = null;

    public BytesResponseHandler() {
        this(null);
    }

    public BytesResponseHandler(BytesCallback callback) {
        setCallback(callback);
    }

    @Override
    public boolean handleData(byte[] data, int offset, int length) {
        if (buffer != null) {
            buffer.write(data, offset, length);
        }
        return true;
    }

    @Override
    public boolean handleStatus(int code, int total) {
        buffer = new ByteArrayOutputStream(BUFFER_SIZE);
        return true;
    }

    @Override
    public void handleComplete(int error, int httpRequest) throws Exception {
        if (buffer != null)
            buffer.close();

        // Bytes reach the callback only when error is 0 and a callback is set. If onReceived
        // throws, the exception propagates before the buffer reference is cleared.
        if (error == 0 && callback != null) {
            byte[] bytes = buffer.toByteArray();
            callback.onReceived(bytes);
        }

        // 释放缓冲区
        buffer = null;
    }

    public interface BytesCallback {
        /**
         * Get the bytes
         */
        public void onReceived(byte[] bytes) throws Exception;
    }
}
