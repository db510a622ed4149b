/*
 * Holds the state and listeners shared by network tasks, leaving the URL and the connection
 * methods to subclasses. State moves through the PS_ constants and is read and written under the
 * task's lock. The listener fields are plain references that a subclass uses to report start, end,
 * progress, status and response data.
 */
package com.melnodex.oldboy.net.impl;

import java.io.IOException;

public abstract class NetTask implements NetConnection {

    public interface LifecycleListener {
        void onStart(NetTask task);

        void onEnd(NetTask task);
    }

    public interface ProgressListener {
        void onProgressChanged(NetTask task, int dataLen, int totalLen);
    }

    public interface ResponseListener {

        public boolean onResponseStart(String url, int statusCode, int contentLength);

        public boolean onResponseData(byte[] data, int offset, int length);

        public void onResponseEnd(int errorCode, int dataLength) throws IOException, Exception;
    }

    public interface StatusListener {

        void onStatusChanged(NetTask task, int errorCode, int responseCode);
    }

    public static final int PS_UNINITLIZED = -1;
    public static final int PS_INITILIZED = 0;
    public static final int PS_CONNECTING = 1;
    public static final int PS_CONNECTED = 2;
    public static final int PS_IOACCESS = 3;

    /**
     * The constants are ordered, so a state of PS_CONNECTED or PS_IOACCESS counts as connected in
     * isConnected; a new task starts at PS_INITILIZED.
     */
    protected int state = PS_UNINITLIZED;

    protected LifecycleListener lifecycleListener = null;

    protected ResponseListener responseListener = null;

    protected ProgressListener progressListener = null;

    protected StatusListener statusListener = null;

    public NetTask() {
        state = PS_INITILIZED;
    }

    protected synchronized void setState(int state) {
        this.state = state;
    }

    public boolean isConnected() {
        return getState() >= PS_CONNECTED;
    }

    public synchronized int getState() {
        return state;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Protected, so only subclasses and classes in this package can install the raw response
     * listener.
     */
    protected void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public abstract String getUrl();
}
