/*
 * Collects a response body in memory and hands the complete bytes to a callback. A buffer is
 * created when the status arrives and filled by each data chunk. On completion with error code 0
 * the buffer becomes an array for the callback, and afterwards it is dropped so the next response
 * starts fresh.
 */
package com.melnodex.oldboy.net.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteArrayConnection extends DefaultDataHandler {

    public interface ByteArrayCallback {
        public void onBytes(byte[] bytes) throws Exception;
    }

    private static final int BUFFER_SIZE = 2048;

    private ByteArrayOutputStream buffer = null;

    private ByteArrayCallback callback = null;

    public ByteArrayConnection() {
        this(null);
    }

    public void setCallback(ByteArrayCallback callback) {
        this.callback = callback;
    }

    public ByteArrayConnection(ByteArrayCallback callback) {
        setCallback(callback);
    }

    @Override
    public boolean handleData(byte[] data, int offset, int len) {
        // Chunks that arrive before any status are dropped, since no buffer exists yet.
        if (null != buffer) {
            buffer.write(data, offset, len);
        }
        return true;
    }

    @Override
    public boolean handleStatus(int errorCode, int contentLength) {
        // A new buffer replaces any earlier one whatever the error code; 2048 bytes is only its
        // starting capacity.
        buffer = new ByteArrayOutputStream(BUFFER_SIZE);
        return true;
    }

    @Override
    public void handleComplete(int errorCode, int dataLength) {
        if (null != buffer) {
            try {
                buffer.close();
            } catch (IOException e) {
                return;
            }
            if (errorCode == 0) {
                if (null != callback) {
                    byte[] data = buffer.toByteArray();
                    try {
                        callback.onBytes(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            buffer = null;
        }
    }
}
